/*
 * Maps ApptTrafficStatisticInfo entities to and from one SQLite table through greenDAO: Properties
 * gives each column an ordinal, createTable defines the columns in that order, bindValues writes
 * an entity into an insert or update statement, and the readEntity methods rebuild one from a
 * cursor row. The two nested beans pass through converter instances owned by this DAO in both
 * directions, stored as text columns. All of these share one column order, so adding or moving a
 * column means changing each of them together.
 */
package com.telvetor.cloudsecurity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvetor.cloudsecurity.model.ApptTrafficStatisticInfo;
import com.telvetor.cloudsecurity.model.MobileBeanConverter;
import com.telvetor.cloudsecurity.model.WifiBeanConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APPT_TRAFFIC_STATISTIC_INFO"; the mobile and wifi beans are stored as JSON.
*/
public class ApptTrafficStatisticInfoDao extends AbstractDao<ApptTrafficStatisticInfo, Long> {

    public static final String TABLENAME = "APPT_TRAFFIC_STATISTIC_INFO";

    /**
     * Properties of entity ApptTrafficStatisticInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key; reads use cursor offset plus the ordinal, while statement bind
         * indexes are the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        /**
         * Primitive int properties map to NOT NULL columns, so they are always bound and read
         * without null checks; a zero value is stored as 0.
         */
        public final static Property Metered = new Property(2, int.class, "metered", false, "METERED");
        public final static Property Roaming = new Property(3, int.class, "roaming", false, "ROAMING");
        public final static Property State = new Property(4, int.class, "state", false, "STATE");
        public final static Property Tag = new Property(5, int.class, "tag", false, "TAG");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        public final static Property Wifi = new Property(7, String.class, "wifi", false, "WIFI");
    }

    /**
     * Writing and reading both go through these instances, so a bean's stored text is whatever its
     * converter produces and must be parseable by the same converter.
     */
    private final MobileBeanConverter mobileConverter = new MobileBeanConverter();
    private final WifiBeanConverter wifiConverter = new WifiBeanConverter();

    public ApptTrafficStatisticInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets a caller run this against a database that already has the table
        // without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPT_TRAFFIC_STATISTIC_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PACKAGE_NAME\" TEXT," + // 1: packageName
                "\"METERED\" INTEGER NOT NULL ," + // 2: metered
                "\"ROAMING\" INTEGER NOT NULL ," + // 3: roaming
                "\"STATE\" INTEGER NOT NULL ," + // 4: state
                "\"TAG\" INTEGER NOT NULL ," + // 5: tag
                "\"MOBILE\" TEXT," + // 6: mobile
                "\"WIFI\" TEXT);"); // 7: wifi
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPT_TRAFFIC_STATISTIC_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApptTrafficStatisticInfo entity) {
        // Null fields are skipped rather than bound, so clearing first is what makes them SQL
        // NULL; a reused statement would otherwise keep the previous entity's value in that slot.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so on insert SQLite picks the next rowid for the INTEGER
            // PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
        stmt.bindLong(3, entity.getMetered());
        stmt.bindLong(4, entity.getRoaming());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getTag());
        ApptTrafficStatisticInfo.MobileBean mobile = entity.getMobile();
        if (mobile != null) {
            // Bind index 7 is the MOBILE column, ordinal 6; a null bean is not passed to the
            // converter and the column stays NULL.
            stmt.bindString(7, mobileConverter.convertToDatabaseValue(mobile));
        }
        ApptTrafficStatisticInfo.WifiBean wifi = entity.getWifi();
        if (wifi != null) {
            stmt.bindString(8, wifiConverter.convertToDatabaseValue(wifi));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApptTrafficStatisticInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
        stmt.bindLong(3, entity.getMetered());
        stmt.bindLong(4, entity.getRoaming());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getTag());
        ApptTrafficStatisticInfo.MobileBean mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobileConverter.convertToDatabaseValue(mobile));
        }
        ApptTrafficStatisticInfo.WifiBean wifi = entity.getWifi();
        if (wifi != null) {
            stmt.bindString(8, wifiConverter.convertToDatabaseValue(wifi));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key cell yields null rather than the 0 that getLong alone would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ApptTrafficStatisticInfo readEntity(Cursor cursor, int offset) {
        ApptTrafficStatisticInfo entity = new ApptTrafficStatisticInfo();
        // An empty entity is filled by the overload below, so field reading lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ApptTrafficStatisticInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // These NOT NULL columns are read with getInt directly; bindValues always binds them, so
        // rows it wrote never hold NULL here.
        entity.setMetered(cursor.getInt(offset + 2));
        entity.setRoaming(cursor.getInt(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setTag(cursor.getInt(offset + 5));
        // A NULL cell gives a null bean without calling the converter. Example: with offset 0,
        // MOBILE is read from cursor column 6 and WIFI from column 7.
        entity.setMobile(cursor.isNull(offset + 6) ? null : mobileConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setWifi(cursor.isNull(offset + 7) ? null : wifiConverter.convertToEntityProperty(cursor.getString(offset + 7)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ApptTrafficStatisticInfo entity, long rowId) {
        // Example: inserting with a null id that SQLite stores as row 42 leaves the entity's id
        // set to 42, so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ApptTrafficStatisticInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ApptTrafficStatisticInfo entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO's update calls to rewrite existing rows of this table.
        return true;
    }
}
