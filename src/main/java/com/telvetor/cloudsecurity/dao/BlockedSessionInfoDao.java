/*
 * Moves BlockedSessionInfo entities between greenDAO and one SQLite table: Properties numbers the
 * nine columns, createTable defines them in that same order, the bindValues overloads write an
 * entity's fields into a statement, and the readEntity overloads either build a new entity through
 * its all-fields constructor or overwrite an existing one. Every method relies on the shared
 * column order, so a new column needs matching edits in each of them. The boolean flag is kept as
 * an integer 1 or 0.
 */
package com.telvetor.cloudsecurity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvetor.cloudsecurity.model.BlockedSessionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BLOCKED_SESSION_INFO": one row per session the proxy or the local policy blocked.
 */
public class BlockedSessionInfoDao extends AbstractDao<BlockedSessionInfo, Long> {

    public static final String TABLENAME = "BLOCKED_SESSION_INFO";

    /**
     * Properties of entity BlockedSessionInfo.
     */
    public static class Properties {
        /**
         * Ordinals drive cursor reads as offset plus ordinal and bind indexes as ordinal plus one;
         * for example sessionDestination is ordinal 7, cursor column offset+7 and bind index 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CountryName = new Property(1, String.class, "countryName", false, "COUNTRY_NAME");
        public final static Property CityName = new Property(2, String.class, "cityName", false, "CITY_NAME");
        public final static Property CountryCode = new Property(3, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property Category = new Property(4, String.class, "category", false, "CATEGORY");
        /**
         * code is a primitive int, so its column is NOT NULL and it is bound on every write, even
         * when 0.
         */
        public final static Property Code = new Property(5, int.class, "code", false, "CODE");
        /**
         * timestamp is a boxed Long, so unlike code it may be NULL in the table and reads back as
         * null.
         */
        public final static Property Timestamp = new Property(6, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property SessionDestination = new Property(7, String.class, "sessionDestination", false, "SESSION_DESTINATION");
        /**
         * A primitive boolean, kept in a NOT NULL INTEGER column rather than a native boolean
         * type.
         */
        public final static Property IsIPAddress = new Property(8, boolean.class, "isIPAddress", false, "IS_IPADDRESS");
    }

    public BlockedSessionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets a caller run this against a database that already has the table
        // without an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLOCKED_SESSION_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COUNTRY_NAME\" TEXT," + // 1: countryName
                "\"CITY_NAME\" TEXT," + // 2: cityName
                "\"COUNTRY_CODE\" TEXT," + // 3: countryCode
                "\"CATEGORY\" TEXT," + // 4: category
                "\"CODE\" INTEGER NOT NULL ," + // 5: code
                "\"TIMESTAMP\" INTEGER," + // 6: timestamp
                "\"SESSION_DESTINATION\" TEXT," + // 7: sessionDestination
                "\"IS_IPADDRESS\" INTEGER NOT NULL );"); // 8: isIPAddress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOCKED_SESSION_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlockedSessionInfo entity) {
        // Null fields below are skipped rather than bound, so clearing first is what leaves them
        // as SQL NULL; without it a reused statement keeps the previous entity's values in those
        // slots.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite picks the next rowid for the INTEGER PRIMARY KEY
            // column on insert.
            stmt.bindLong(1, id);
        }
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(2, countryName);
        }
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(3, cityName);
        }
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(4, countryCode);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(5, category);
        }
        // Always bound; a zero code is stored as 0, never as NULL.
        stmt.bindLong(6, entity.getCode());
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(7, timestamp);
        }
        String sessionDestination = entity.getSessionDestination();
        if (sessionDestination != null) {
            stmt.bindString(8, sessionDestination);
        }
        // true is written as 1 and false as 0; the readers turn any nonzero value back into true.
        stmt.bindLong(9, entity.getIsIPAddress() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlockedSessionInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(2, countryName);
        }
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(3, cityName);
        }
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(4, countryCode);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(5, category);
        }
        stmt.bindLong(6, entity.getCode());
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(7, timestamp);
        }
        String sessionDestination = entity.getSessionDestination();
        if (sessionDestination != null) {
            stmt.bindString(8, sessionDestination);
        }
        stmt.bindLong(9, entity.getIsIPAddress() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key cell yields null rather than the 0 that getLong alone would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BlockedSessionInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, so the entity constructor's parameter order has to
        // match it; nullable cells are checked with isNull first so a missing value stays null
        // instead of 0.
        return new BlockedSessionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // countryName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category
            cursor.getInt(offset + 5), // code
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // timestamp
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sessionDestination
            cursor.getShort(offset + 8) != 0 // isIPAddress
        );
    }

    @Override
    public void readEntity(Cursor cursor, BlockedSessionInfo entity, int offset) {
        // Overwrites every field of the given entity, id included, so a reused instance keeps
        // nothing from the row it held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCountryName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountryCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCode(cursor.getInt(offset + 5));
        entity.setTimestamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSessionDestination(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any nonzero stored value reads back as true: 1 gives true, 0 gives false.
        entity.setIsIPAddress(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(BlockedSessionInfo entity, long rowId) {
        // Example: inserting with a null id that SQLite stores as row 7 leaves the entity's id set
        // to 7, so later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BlockedSessionInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BlockedSessionInfo entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO's update calls to rewrite existing rows of this table.
        return true;
    }
}
