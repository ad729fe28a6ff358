package com.telvetor.cloudsecurity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvetor.cloudsecurity.model.AppLogInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "APP_LOG_INFO".
*/
public class AppLogInfoDao extends AbstractDao<AppLogInfo, Long> {

    /**
     * Name of the table created and dropped below; it has to match the quoted name used in the SQL
     * strings.
     */
    public static final String TABLENAME = "APP_LOG_INFO";

    /**
     * Properties of entity AppLogInfo.
     */
    public static class Properties {
        /**
         * Column indexes are zero-based, while the bind positions in d and e are the index plus
         * one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeStamp = new Property(1, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property LogString = new Property(2, String.class, "logString", false, "LOG_STRING");
    }


    public AppLogInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. TIME_STAMP has no
        // UNIQUE constraint here, so several log lines may share a timestamp.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_LOG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME_STAMP\" INTEGER," + // 1: timeStamp
                "\"LOG_STRING\" TEXT);"); // 2: logString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_LOG_INFO\"";
        db.execSQL(sql);
    }

    /** Binds the entity's column values to a wrapped statement. */
    @Override
    public final void bindValues(DatabaseStatement stmt, AppLogInfo entity) {
        // Resets the bindings so that a null field below is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the row id comes from AUTOINCREMENT on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(2, timeStamp);
        }
 
        String logString = entity.getLogString();
        if (logString != null) {
            stmt.bindString(3, logString);
        }
    }

    /** Binds the entity's column values to a raw SQLite statement. */
    @Override
    public final void bindValues(SQLiteStatement stmt, AppLogInfo entity) {
        // Clears the bindings left by the previous entity before the nullable fields are bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(2, timeStamp);
        }
 
        String logString = entity.getLogString();
        if (logString != null) {
            stmt.bindString(3, logString);
        }
    }

    /** Reads the id column at the given offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id sits at the offset itself; the offset allows reading from a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Builds an entity from the cursor row starting at the given offset. */
    @Override
    public AppLogInfo readEntity(Cursor cursor, int offset) {
        AppLogInfo entity = new AppLogInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timeStamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // logString
        );
        return entity;
    }
    
    /** Stores the inserted row id as the entity's id and returns it. */
    @Override
    public final Long updateKeyAfterInsert(AppLogInfo entity, long rowId) {
        // Copies the id SQLite generated back onto the entity after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's id, or null when the entity is null. */
    @Override
    public Long getKey(AppLogInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true reports a Long key taken from the insert row id, which matches O.
        return true;
    }

    @Override
    public void readEntity(Cursor cursor, AppLogInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeStamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLogString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public boolean hasKey(AppLogInfo entity) {
        return entity.getId() != null;
    }
}
