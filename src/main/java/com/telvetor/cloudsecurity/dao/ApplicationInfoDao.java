/*
 * Maps ApplicationInfo objects to rows of a five-column SQLite table through greenDAO, which calls
 * these methods to create or drop the table, bind entity fields into statements, rebuild entities
 * from cursors and write back the id SQLite assigns. All fields besides the Long id are strings,
 * bound and read directly with no conversion. Every method keeps one column order: a property's
 * ordinal is its cursor offset and, plus one, its bind index, so category is offset 4 and bind 5.
 * Changing a column means changing createTable, Properties, both bindValues and both readEntity
 * methods together.
 */
package com.telvetor.cloudsecurity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvetor.cloudsecurity.model.ApplicationInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "APPLICATION_INFO".
*/
public class ApplicationInfoDao extends AbstractDao<ApplicationInfo, Long> {

    /**
     * createTable and dropTable write this name literally in their SQL, so a rename must change
     * all three places.
     */
    public static final String TABLENAME = "APPLICATION_INFO";

    /**
     * Properties of entity ApplicationInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes id the key greenDAO uses for load, update
         * and delete, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * appPackageSha256 is at ordinal 1, offset 1 and bind 2; its column is UNIQUE in
         * createTable.
         */
        public final static Property AppPackageSha256 = new Property(1, String.class, "appPackageSha256", false, "APP_PACKAGE_SHA256");
        public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
        public final static Property AppPackage = new Property(3, String.class, "appPackage", false, "APP_PACKAGE");
        /**
         * Ordinal 4 is the last; a new property would take ordinal 5, offset 5 and bind index 6.
         */
        public final static Property Category = new Property(4, String.class, "category", false, "CATEGORY");
    }


    public ApplicationInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so rerunning it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so a null id on insert gets a
        // generated value; APP_PACKAGE_SHA256 is UNIQUE, so a second row with the same non-null
        // value is rejected, while NULL values may repeat.
        db.execSQL("CREATE TABLE " + constraint + "\"APPLICATION_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP_PACKAGE_SHA256\" TEXT UNIQUE ," + // 1: appPackageSha256
                "\"APP_NAME\" TEXT," + // 2: appName
                "\"APP_PACKAGE\" TEXT," + // 3: appPackage
                "\"CATEGORY\" TEXT);"); // 4: category
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLICATION_INFO\"";
        db.execSQL(sql);
    }

    /** Binds the entity's column values to a wrapped statement. */
    @Override
    public final void bindValues(DatabaseStatement stmt, ApplicationInfo entity) {
        // Statements are reused, and null fields are skipped below, so clearing keeps a previous
        // entity's values out of columns that are null now; cleared parameters read as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound and goes in as NULL, letting SQLite pick the row id.
            stmt.bindLong(1, id);
        }
 
        String appPackageSha256 = entity.getAppPackageSha256();
        if (appPackageSha256 != null) {
            stmt.bindString(2, appPackageSha256);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
 
        String appPackage = entity.getAppPackage();
        if (appPackage != null) {
            stmt.bindString(4, appPackage);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(5, category);
        }
    }

    /** Binds the entity's column values to a raw SQLite statement. */
    @Override
    public final void bindValues(SQLiteStatement stmt, ApplicationInfo entity) {
        // Mirrors the DatabaseStatement variant step for step, for a raw Android SQLiteStatement;
        // the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appPackageSha256 = entity.getAppPackageSha256();
        if (appPackageSha256 != null) {
            stmt.bindString(2, appPackageSha256);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
 
        String appPackage = entity.getAppPackage();
        if (appPackage != null) {
            stmt.bindString(4, appPackage);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(5, category);
        }
    }

    /** Reads the id column at the given offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this DAO read from a cursor whose row has other columns first; _id is at
        // offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Builds an entity from the cursor row starting at the given offset. */
    @Override
    public ApplicationInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong and getString cannot report SQL
        // NULL as a Java null.
        ApplicationInfo entity = new ApplicationInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appPackageSha256
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appPackage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // category
        );
        return entity;
    }
    
    /** Stores the inserted row id as the entity's id and returns it. */
    @Override
    public final Long updateKeyAfterInsert(ApplicationInfo entity, long rowId) {
        // For an entity inserted with a null id this is where it gets the generated id: rowId 3
        // sets id to 3 and returns 3.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's id, or null when the entity is null. */
    @Override
    public Long getKey(ApplicationInfo entity) {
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
    public void readEntity(Cursor cursor, ApplicationInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppPackageSha256(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppPackage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public boolean hasKey(ApplicationInfo entity) {
        // Dereferences the entity, so it must not be null; a null id counts as having no key.
        return entity.getId() != null;
    }
}
