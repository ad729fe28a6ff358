/*
 * Maps RedirectUrlSessionInfo objects to a four-column SQLite table through greenDAO's
 * AbstractDao: an id, a timestamp, a unique destination string and a NOT NULL flag. createTable
 * and dropTable manage the schema. AbstractDao uses bindValues to write an entity into a
 * statement, readEntity to read it back, and updateKeyAfterInsert to store the new row id. The
 * bind indices, cursor offsets and Properties ordinals share one column order and must change
 * together.
 */
package com.telvetor.cloudsecurity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvetor.cloudsecurity.model.RedirectUrlSessionInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "REDIRECT_URL_SESSION_INFO".
 */
public class RedirectUrlSessionInfoDao extends AbstractDao<RedirectUrlSessionInfo, Long> {

    /**
     * createTable and dropTable repeat this name as literal SQL, so all three must be kept equal.
     */
    public static final String TABLENAME = "REDIRECT_URL_SESSION_INFO";

    /**
     * Passes the config and session straight to AbstractDao; this class adds only the column mapping for
     * this table.
     */
    public RedirectUrlSessionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SESSION_DESTINATION is UNIQUE, so a plain insert of a destination already in the table
        // fails, while rows with a NULL destination do not clash. _id is INTEGER PRIMARY KEY, so a
        // NULL id on insert gets a rowid from SQLite. IS_IPADDRESS is NOT NULL because it stores a
        // primitive boolean.
        db.execSQL("CREATE TABLE " + constraint + "\"REDIRECT_URL_SESSION_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIMESTAMP\" INTEGER," + // 1: timestamp
                "\"SESSION_DESTINATION\" TEXT UNIQUE ," + // 2: sessionDestination
                "\"IS_IPADDRESS\" INTEGER NOT NULL );"); // 3: isIPAddress
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REDIRECT_URL_SESSION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, RedirectUrlSessionInfo entity) {
        // Clearing first stops a reused statement from carrying the previous entity's values into
        // parameters skipped here as null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        String sessionDestination = entity.getSessionDestination();
        if (sessionDestination != null) {
            stmt.bindString(3, sessionDestination);
        }
        // The flag is always bound, as 1 or 0, so the NOT NULL column never receives NULL.
        stmt.bindLong(4, entity.getIsIPAddress() ? 1L: 0L);
    }

    /**
     * Same mapping as the DatabaseStatement overload, for a raw Android SQLiteStatement; the two
     * must stay in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, RedirectUrlSessionInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        String sessionDestination = entity.getSessionDestination();
        if (sessionDestination != null) {
            stmt.bindString(3, sessionDestination);
        }
        stmt.bindLong(4, entity.getIsIPAddress() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read; SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RedirectUrlSessionInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the entity's first column, so with offset 0 the
        // destination comes from column 2 and the flag from column 3; the flag is true for any
        // non-zero value.
        RedirectUrlSessionInfo entity = new RedirectUrlSessionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timestamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sessionDestination
            cursor.getShort(offset + 3) != 0 // isIPAddress
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(RedirectUrlSessionInfo entity, long rowId) {
        // rowId is the rowid SQLite returns after insert, which equals _id for this INTEGER
        // PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RedirectUrlSessionInfo entity) {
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
     * Properties of entity RedirectUrlSessionInfo.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property SessionDestination = new Property(2, String.class, "sessionDestination", false, "SESSION_DESTINATION");
        /**
         * The only primitive property, boolean.class, matching the NOT NULL column and the 1 or 0
         * encoding.
         */
        public final static Property IsIPAddress = new Property(3, boolean.class, "isIPAddress", false, "IS_IPADDRESS");
    }

    /**
     * Refills an existing entity in place from the same positions, overwriting all four fields.
     */
    @Override
    public void readEntity(Cursor cursor, RedirectUrlSessionInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSessionDestination(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsIPAddress(cursor.getShort(offset + 3) != 0);
    }

    @Override
    public boolean hasKey(RedirectUrlSessionInfo entity) {
        // There is no null check on the entity, unlike getKey; an entity whose id is still null
        // has not been inserted.
        return entity.getId() != null;
    }
}
