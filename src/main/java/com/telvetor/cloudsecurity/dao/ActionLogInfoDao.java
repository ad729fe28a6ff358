/*
 * Maps ActionLogInfo objects to rows of a four-column SQLite table through greenDAO, which calls
 * these methods to create or drop the table, bind entity fields into insert and update statements,
 * rebuild entities from query cursors and write back the id SQLite assigns. Every method keeps one
 * column order: a property's ordinal is its cursor offset from the start of the row and, plus one,
 * its bind index, so id is offset 0 and bind 1 and actionLogType is offset 3 and bind 4. Changing
 * a column means changing createTable, Properties, both bindValues and both readEntity methods
 * together.
 */
package com.telvetor.cloudsecurity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvetor.cloudsecurity.model.ActionLogInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "ACTION_LOG_INFO".
*/
public class ActionLogInfoDao extends AbstractDao<ActionLogInfo, Long> {

    /**
     * createTable and dropTable write this same name literally in their SQL, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "ACTION_LOG_INFO";

    /**
     * Properties of entity ActionLogInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes id the key greenDAO uses for load, update
         * and delete; it is stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeStamp = new Property(1, Long.class, "timeStamp", false, "TIME_STAMP");
        /**
         * Ordinal 2 maps to cursor offset 2 and bind index 3, the same pairing used for every
         * property here.
         */
        public final static Property ActionDescription = new Property(2, String.class, "actionDescription", false, "ACTION_DESCRIPTION");
        public final static Property ActionLogType = new Property(3, String.class, "actionLogType", false, "ACTION_LOG_TYPE");
    }


    public ActionLogInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted with a null
        // id gets a generated one; TIME_STAMP is UNIQUE, so a second row with an equal non-null
        // timestamp is rejected, while several NULL timestamps are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTION_LOG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME_STAMP\" INTEGER UNIQUE ," + // 1: timeStamp
                "\"ACTION_DESCRIPTION\" TEXT," + // 2: actionDescription
                "\"ACTION_LOG_TYPE\" TEXT);"); // 3: actionLogType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTION_LOG_INFO\"";
        db.execSQL(sql);
    }

    /** Binds the entity's column values to a wrapped statement. */
    @Override
    public final void bindValues(DatabaseStatement stmt, ActionLogInfo entity) {
        // Statements are reused between entities, and a null field is skipped below, so without
        // clearing it would keep the value bound for the previous entity; cleared parameters read
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound and so goes in as NULL, which lets SQLite choose the row
            // id on insert.
            stmt.bindLong(1, id);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(2, timeStamp);
        }
 
        String actionDescription = entity.getActionDescription();
        if (actionDescription != null) {
            stmt.bindString(3, actionDescription);
        }
 
        String actionLogType = entity.getActionLogType();
        if (actionLogType != null) {
            stmt.bindString(4, actionLogType);
        }
    }

    /** Binds the entity's column values to a raw SQLite statement. */
    @Override
    public final void bindValues(SQLiteStatement stmt, ActionLogInfo entity) {
        // Same binding as the DatabaseStatement variant above, for a raw Android SQLiteStatement;
        // the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(2, timeStamp);
        }
 
        String actionDescription = entity.getActionDescription();
        if (actionDescription != null) {
            stmt.bindString(3, actionDescription);
        }
 
        String actionLogType = entity.getActionLogType();
        if (actionLogType != null) {
            stmt.bindString(4, actionLogType);
        }
    }

    /** Reads the id column at the given offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this DAO read its columns from a cursor row that holds other columns
        // before them; _id is at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Builds an entity from the cursor row starting at the given offset. */
    @Override
    public ActionLogInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong and getString cannot report SQL
        // NULL as a Java null.
        ActionLogInfo entity = new ActionLogInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timeStamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // actionDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // actionLogType
        );
        return entity;
    }
    
    /** Stores the inserted row id as the entity's id and returns it. */
    @Override
    public final Long updateKeyAfterInsert(ActionLogInfo entity, long rowId) {
        // For an entity inserted with a null id this is how it learns the generated id: rowId 7
        // sets id to 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's id, or null when the entity is null. */
    @Override
    public Long getKey(ActionLogInfo entity) {
        // Accepts a null entity and returns null, unlike hasKey below.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        // A constant true, so greenDAO treats these entities as modifiable in place.
        return true;
    }

    /**
     * Refreshes an existing entity from the row at offset instead of building a new one; every
     * field is overwritten, with null where the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, ActionLogInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeStamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setActionDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActionLogType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public boolean hasKey(ActionLogInfo entity) {
        // Dereferences the entity, so it must not be null; an entity with a null id counts as
        // having no key.
        return entity.getId() != null;
    }
}
