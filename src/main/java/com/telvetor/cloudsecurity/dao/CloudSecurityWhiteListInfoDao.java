/*
 * Persists CloudSecurityWhiteListInfo rows, each holding a hash text, its data, a timestamp, a
 * type and a category, through greenDAO. Properties, createTable, both bindValues overloads and
 * both readEntity overloads share one column order; reads use cursor offset plus ordinal and binds
 * use ordinal plus one. Every column is a nullable text or a nullable Long, so each is bound only
 * when present and read as null when its cell is NULL.
 */
package com.telvetor.cloudsecurity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvetor.cloudsecurity.model.CloudSecurityWhiteListInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLOUD_SECURITY_WHITE_LIST_INFO": the white-list hashes (global list, fixed entries
 * and the ones the proxy hands back).
 */
public class CloudSecurityWhiteListInfoDao extends AbstractDao<CloudSecurityWhiteListInfo, Long> {

    public static final String TABLENAME = "CLOUD_SECURITY_WHITE_LIST_INFO";

    /**
     * Properties of entity CloudSecurityWhiteListInfo.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * createTable puts no UNIQUE constraint on SHA256_DATA, so the same hash can be stored in
         * several rows.
         */
        public final static Property Sha256Data = new Property(1, String.class, "sha256Data", false, "SHA256_DATA");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        /**
         * Boxed Long, so NULL is allowed in the column and preserved as null on read.
         */
        public final static Property TimeStamp = new Property(3, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Category = new Property(5, String.class, "category", false, "CATEGORY");
    }

    public CloudSecurityWhiteListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets a caller run this against a database that already has the table
        // without an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_SECURITY_WHITE_LIST_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SHA256_DATA\" TEXT," + // 1: sha256Data
                "\"DATA\" TEXT," + // 2: data
                "\"TIME_STAMP\" INTEGER," + // 3: timeStamp
                "\"TYPE\" TEXT," + // 4: type
                "\"CATEGORY\" TEXT);"); // 5: category
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_SECURITY_WHITE_LIST_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudSecurityWhiteListInfo entity) {
        // Null fields are skipped rather than bound, so clearing first is what leaves them as SQL
        // NULL instead of the previous entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite picks the next rowid for the INTEGER PRIMARY KEY
            // column on insert.
            stmt.bindLong(1, id);
        }
        String sha256Data = entity.getSha256Data();
        if (sha256Data != null) {
            stmt.bindString(2, sha256Data);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            // timeStamp goes to bind index 4, its ordinal 3 plus one; a null value leaves the
            // column NULL rather than 0.
            stmt.bindLong(4, timeStamp);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(6, category);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudSecurityWhiteListInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sha256Data = entity.getSha256Data();
        if (sha256Data != null) {
            stmt.bindString(2, sha256Data);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(4, timeStamp);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(6, category);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key cell yields null rather than the 0 that getLong alone would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CloudSecurityWhiteListInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, so the entity constructor's parameter order has to
        // match it; each NULL cell becomes null.
        return new CloudSecurityWhiteListInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sha256Data
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timeStamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // category
        );
    }

    @Override
    public void readEntity(Cursor cursor, CloudSecurityWhiteListInfo entity, int offset) {
        // Overwrites every field of the given entity, id included, so a reused instance keeps
        // nothing from the row it held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSha256Data(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimeStamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategory(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(CloudSecurityWhiteListInfo entity, long rowId) {
        // Example: inserting with a null id that SQLite stores as row 3 leaves the entity's id set
        // to 3, so later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CloudSecurityWhiteListInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CloudSecurityWhiteListInfo entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO's update calls to rewrite existing rows of this table.
        return true;
    }
}
