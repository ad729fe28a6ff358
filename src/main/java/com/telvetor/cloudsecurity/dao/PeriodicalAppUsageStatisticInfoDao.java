/*
 * Maps PeriodicalAppUsageStatisticInfo objects to rows of one SQLite table of five nullable
 * INTEGER columns, through greenDAO's AbstractDao. createTable and dropTable manage the schema.
 * AbstractDao then calls bindValues to write an entity into an insert or update statement, and
 * readKey or readEntity to turn a cursor row back into an object; updateKeyAfterInsert copies the
 * new row id into the entity. Column position is the shared contract: the CREATE TABLE order, bind
 * indices 1 to 5, cursor offsets 0 to 4 and the Properties ordinals all describe one layout and
 * must change together.
 */
package com.telvetor.cloudsecurity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvetor.cloudsecurity.model.PeriodicalAppUsageStatisticInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "PERIODICAL_APP_USAGE_STATISTIC_INFO".
 */
public class PeriodicalAppUsageStatisticInfoDao extends AbstractDao<PeriodicalAppUsageStatisticInfo, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name literally, so renaming the table
     * means editing all three.
     */
    public static final String TABLENAME = "PERIODICAL_APP_USAGE_STATISTIC_INFO";

    /**
     * Passes the config and session straight to AbstractDao; this class adds only the column mapping for
     * this table.
     */
    public PeriodicalAppUsageStatisticInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing; with false, execSQL
        // fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it is the rowid and an insert with a NULL id
        // gets a fresh one. TIME_STAMP is UNIQUE, so a plain insert of a second row with the same
        // timestamp fails, while several rows may still hold NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"PERIODICAL_APP_USAGE_STATISTIC_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME_STAMP\" INTEGER UNIQUE ," + // 1: timeStamp
                "\"TOTAL_TRAFFIC\" INTEGER," + // 2: totalTraffic
                "\"RX_TRAFFIC\" INTEGER," + // 3: rxTraffic
                "\"TX_TRAFFIC\" INTEGER);"); // 4: txTraffic
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERIODICAL_APP_USAGE_STATISTIC_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PeriodicalAppUsageStatisticInfo entity) {
        // The statement is reused, so clearing comes first: a field skipped below as null would
        // otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(2, timeStamp);
        }
 
        Long totalTraffic = entity.getTotalTraffic();
        if (totalTraffic != null) {
            stmt.bindLong(3, totalTraffic);
        }
 
        Long rxTraffic = entity.getRxTraffic();
        if (rxTraffic != null) {
            stmt.bindLong(4, rxTraffic);
        }
 
        Long txTraffic = entity.getTxTraffic();
        if (txTraffic != null) {
            stmt.bindLong(5, txTraffic);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement; both
     * must keep identical indices.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PeriodicalAppUsageStatisticInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(2, timeStamp);
        }
 
        Long totalTraffic = entity.getTotalTraffic();
        if (totalTraffic != null) {
            stmt.bindLong(3, totalTraffic);
        }
 
        Long rxTraffic = entity.getRxTraffic();
        if (rxTraffic != null) {
            stmt.bindLong(4, rxTraffic);
        }
 
        Long txTraffic = entity.getTxTraffic();
        if (txTraffic != null) {
            stmt.bindLong(5, txTraffic);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL there yields null rather than whatever getLong would
        // return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PeriodicalAppUsageStatisticInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column: with offset 0 the traffic
        // values come from 2, 3 and 4, with offset 5 from 7, 8 and 9.
        PeriodicalAppUsageStatisticInfo entity = new PeriodicalAppUsageStatisticInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timeStamp
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // totalTraffic
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // rxTraffic
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // txTraffic
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(PeriodicalAppUsageStatisticInfo entity, long rowId) {
        // rowId is the new row's SQLite rowid, which for an INTEGER PRIMARY KEY is the _id itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PeriodicalAppUsageStatisticInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity PeriodicalAppUsageStatisticInfo.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal equals the cursor offset read in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeStamp = new Property(1, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property TotalTraffic = new Property(2, Long.class, "totalTraffic", false, "TOTAL_TRAFFIC");
        public final static Property RxTraffic = new Property(3, Long.class, "rxTraffic", false, "RX_TRAFFIC");
        public final static Property TxTraffic = new Property(4, Long.class, "txTraffic", false, "TX_TRAFFIC");
    }

    /**
     * Refills an existing entity in place from the same positions, overwriting every field,
     * including with null.
     */
    @Override
    public void readEntity(Cursor cursor, PeriodicalAppUsageStatisticInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeStamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTotalTraffic(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRxTraffic(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTxTraffic(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    /**
     * Unlike getKey, this has no null check, so the entity must not be null; an entity without an
     * id counts as not yet stored.
     */
    @Override
    public boolean hasKey(PeriodicalAppUsageStatisticInfo entity) {
        return entity.getId() != null;
    }
}
