/*
 * Maps AppUsageStatisticInfo objects to an eleven-column SQLite table through greenDAO, storing
 * eight list-valued fields as TEXT. On writes, bindValues passes each non-null list through its
 * converter's convertToDatabaseValue and binds the resulting string; on reads, both readEntity
 * methods hand each non-NULL TEXT column to the matching convertToEntityProperty. The converters
 * are instance fields created with the DAO and shared by every bind and read on it. Columns keep
 * one order throughout: a property's ordinal is its cursor offset and, plus one, its bind index,
 * so activityStoppedTimes is offset 10 and bind 11.
 */
package com.telvetor.cloudsecurity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvetor.cloudsecurity.model.ActivityStoppedTime;
import com.telvetor.cloudsecurity.model.ActivityStoppedTimeListConverter;
import com.telvetor.cloudsecurity.model.AppUsageStatisticInfo;
import com.telvetor.cloudsecurity.model.BackgroundTime;
import com.telvetor.cloudsecurity.model.BackgroundTimeListConverter;
import com.telvetor.cloudsecurity.model.ConfigurationChangeTime;
import com.telvetor.cloudsecurity.model.ConfigurationChangeTimeListConverter;
import com.telvetor.cloudsecurity.model.ForegroundServiceStartTime;
import com.telvetor.cloudsecurity.model.ForegroundServiceStartTimeListConverter;
import com.telvetor.cloudsecurity.model.ForegroundServiceStopTime;
import com.telvetor.cloudsecurity.model.ForegroundServiceStopTimeListConverter;
import com.telvetor.cloudsecurity.model.ForegroundTime;
import com.telvetor.cloudsecurity.model.ForegroundTimeListConverter;
import com.telvetor.cloudsecurity.model.StandbyBucketChangedTime;
import com.telvetor.cloudsecurity.model.StandbyBucketChangedTimeListConverter;
import com.telvetor.cloudsecurity.model.UserInteractionTime;
import com.telvetor.cloudsecurity.model.UserInteractionTimeListConverter;

import java.util.ArrayList;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "APP_USAGE_STATISTIC_INFO".
*/
public class AppUsageStatisticInfoDao extends AbstractDao<AppUsageStatisticInfo, Long> {

    /**
     * createTable and dropTable repeat this name literally in their SQL, so a rename must change
     * all three places.
     */
    public static final String TABLENAME = "APP_USAGE_STATISTIC_INFO";

    /**
     * Properties of entity AppUsageStatisticInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes id the key greenDAO uses for load, update
         * and delete, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * activityClassName sits at ordinal 1, offset 1 and bind 2; createTable declares its
         * column UNIQUE.
         */
        public final static Property ActivityClassName = new Property(1, String.class, "activityClassName", false, "ACTIVITY_CLASS_NAME");
        public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
        /**
         * The list-valued properties are declared with String.class, the type of the stored TEXT
         * column, not the ArrayList type the entity holds.
         */
        public final static Property MovedToBackgroundTime = new Property(3, String.class, "movedToBackgroundTime", false, "MOVED_TO_BACKGROUND_TIME");
        public final static Property MovedToForegroundTime = new Property(4, String.class, "movedToForegroundTime", false, "MOVED_TO_FOREGROUND_TIME");
        public final static Property ConfigurationChangeTime = new Property(5, String.class, "configurationChangeTime", false, "CONFIGURATION_CHANGE_TIME");
        public final static Property UserInteractionTimes = new Property(6, String.class, "userInteractionTimes", false, "USER_INTERACTION_TIMES");
        public final static Property StandbyBucketChangedTimes = new Property(7, String.class, "standbyBucketChangedTimes", false, "STANDBY_BUCKET_CHANGED_TIMES");
        public final static Property ForegroundServiceStartTimes = new Property(8, String.class, "foregroundServiceStartTimes", false, "FOREGROUND_SERVICE_START_TIMES");
        public final static Property ForegroundServiceStopTimes = new Property(9, String.class, "foregroundServiceStopTimes", false, "FOREGROUND_SERVICE_STOP_TIMES");
        /**
         * Ordinal 10 is the last; a new property would take ordinal 11, cursor offset 11 and bind
         * index 12.
         */
        public final static Property ActivityStoppedTimes = new Property(10, String.class, "activityStoppedTimes", false, "ACTIVITY_STOPPED_TIMES");
    }

    /**
     * Each converter serves one column in both directions, so text written by it is only ever read
     * back by it; this one handles MOVED_TO_BACKGROUND_TIME, bind index 4 and cursor offset 3.
     */
    public final BackgroundTimeListConverter backgroundTimeListConverter = new BackgroundTimeListConverter();
    public final ForegroundTimeListConverter foregroundTimeListConverter = new ForegroundTimeListConverter();
    public final ConfigurationChangeTimeListConverter configurationChangeTimeListConverter = new ConfigurationChangeTimeListConverter();
    /**
     * Handles USER_INTERACTION_TIMES, bind index 7 and cursor offset 6.
     */
    public final UserInteractionTimeListConverter userInteractionTimeListConverter = new UserInteractionTimeListConverter();
    public final StandbyBucketChangedTimeListConverter standbyBucketChangedTimeListConverter = new StandbyBucketChangedTimeListConverter();
    public final ForegroundServiceStartTimeListConverter foregroundServiceStartTimeListConverter = new ForegroundServiceStartTimeListConverter();
    public final ForegroundServiceStopTimeListConverter foregroundServiceStopTimeListConverter = new ForegroundServiceStopTimeListConverter();
    /**
     * These initializers run as part of construction, so every converter exists once the
     * constructor returns and before greenDAO binds or reads through this instance.
     */
    public final ActivityStoppedTimeListConverter activityStoppedTimeListConverter = new ActivityStoppedTimeListConverter();

    /**
     * greenDAO supplies the table configuration and the owning session.
     */
    public AppUsageStatisticInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so rerunning it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so a null id on insert gets a
        // generated value; ACTIVITY_CLASS_NAME is UNIQUE, so a second row with the same non-null
        // name is rejected, while NULL names may repeat. The list columns are plain TEXT with no
        // check on the converters' format.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_USAGE_STATISTIC_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACTIVITY_CLASS_NAME\" TEXT UNIQUE ," + // 1: activityClassName
                "\"APP_NAME\" TEXT," + // 2: appName
                "\"MOVED_TO_BACKGROUND_TIME\" TEXT," + // 3: movedToBackgroundTime
                "\"MOVED_TO_FOREGROUND_TIME\" TEXT," + // 4: movedToForegroundTime
                "\"CONFIGURATION_CHANGE_TIME\" TEXT," + // 5: configurationChangeTime
                "\"USER_INTERACTION_TIMES\" TEXT," + // 6: userInteractionTimes
                "\"STANDBY_BUCKET_CHANGED_TIMES\" TEXT," + // 7: standbyBucketChangedTimes
                "\"FOREGROUND_SERVICE_START_TIMES\" TEXT," + // 8: foregroundServiceStartTimes
                "\"FOREGROUND_SERVICE_STOP_TIMES\" TEXT," + // 9: foregroundServiceStopTimes
                "\"ACTIVITY_STOPPED_TIMES\" TEXT);"); // 10: activityStoppedTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_USAGE_STATISTIC_INFO\"";
        db.execSQL(sql);
    }

    /** Binds the entity's column values to a wrapped statement. */
    @Override
    public final void bindValues(DatabaseStatement stmt, AppUsageStatisticInfo entity) {
        // Statements are reused, and null fields are skipped below, so clearing stops a previous
        // entity's values from leaking into columns that are null now; cleared parameters read as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound and goes in as NULL, letting SQLite pick the row id.
            stmt.bindLong(1, id);
        }
 
        String activityClassName = entity.getActivityClassName();
        if (activityClassName != null) {
            stmt.bindString(2, activityClassName);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
 
        // A null list is skipped and stored as NULL; an empty list is still converted and bound,
        // so on read it comes back through the converter rather than as null.
        ArrayList<BackgroundTime> movedToBackgroundTime = entity.getMovedToBackgroundTime();
        if (movedToBackgroundTime != null) {
            // Bind index 4 pairs with cursor offset 3 in both readEntity methods; shifting one
            // without the others would swap columns.
            stmt.bindString(4, backgroundTimeListConverter.convertToDatabaseValue(movedToBackgroundTime));
        }
 
        ArrayList<ForegroundTime> movedToForegroundTime = entity.getMovedToForegroundTime();
        if (movedToForegroundTime != null) {
            stmt.bindString(5, foregroundTimeListConverter.convertToDatabaseValue(movedToForegroundTime));
        }
 
        ArrayList<ConfigurationChangeTime> configurationChangeTime = entity.getConfigurationChangeTime();
        if (configurationChangeTime != null) {
            // configurationChangeTime is the property's name as it stands, singular unlike the
            // Times fields, and goes to bind index 6.
            stmt.bindString(6, configurationChangeTimeListConverter.convertToDatabaseValue(configurationChangeTime));
        }
 
        ArrayList<UserInteractionTime> userInteractionTimes = entity.getUserInteractionTimes();
        if (userInteractionTimes != null) {
            stmt.bindString(7, userInteractionTimeListConverter.convertToDatabaseValue(userInteractionTimes));
        }
 
        ArrayList<StandbyBucketChangedTime> standbyBucketChangedTimes = entity.getStandbyBucketChangedTimes();
        if (standbyBucketChangedTimes != null) {
            // Index 8 pairs with offset 7 and STANDBY_BUCKET_CHANGED_TIMES.
            stmt.bindString(8, standbyBucketChangedTimeListConverter.convertToDatabaseValue(standbyBucketChangedTimes));
        }
 
        ArrayList<ForegroundServiceStartTime> foregroundServiceStartTimes = entity.getForegroundServiceStartTimes();
        if (foregroundServiceStartTimes != null) {
            stmt.bindString(9, foregroundServiceStartTimeListConverter.convertToDatabaseValue(foregroundServiceStartTimes));
        }
 
        ArrayList<ForegroundServiceStopTime> foregroundServiceStopTimes = entity.getForegroundServiceStopTimes();
        if (foregroundServiceStopTimes != null) {
            stmt.bindString(10, foregroundServiceStopTimeListConverter.convertToDatabaseValue(foregroundServiceStopTimes));
        }
 
        ArrayList<ActivityStoppedTime> activityStoppedTimes = entity.getActivityStoppedTimes();
        if (activityStoppedTimes != null) {
            // Index 11 is the last of the eleven columns; a new column would bind at 12 and read
            // at offset 11.
            stmt.bindString(11, activityStoppedTimeListConverter.convertToDatabaseValue(activityStoppedTimes));
        }
    }

    /** Binds the entity's column values to a raw SQLite statement. */
    @Override
    public final void bindValues(SQLiteStatement stmt, AppUsageStatisticInfo entity) {
        // Mirrors the DatabaseStatement variant step for step, for a raw Android SQLiteStatement;
        // the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String activityClassName = entity.getActivityClassName();
        if (activityClassName != null) {
            stmt.bindString(2, activityClassName);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
 
        ArrayList<BackgroundTime> movedToBackgroundTime = entity.getMovedToBackgroundTime();
        if (movedToBackgroundTime != null) {
            // Android's SQLiteStatement.bindString throws IllegalArgumentException for a null
            // value, so the converter must return a string for every non-null list it gets.
            stmt.bindString(4, backgroundTimeListConverter.convertToDatabaseValue(movedToBackgroundTime));
        }
 
        ArrayList<ForegroundTime> movedToForegroundTime = entity.getMovedToForegroundTime();
        if (movedToForegroundTime != null) {
            stmt.bindString(5, foregroundTimeListConverter.convertToDatabaseValue(movedToForegroundTime));
        }
 
        ArrayList<ConfigurationChangeTime> configurationChangeTime = entity.getConfigurationChangeTime();
        if (configurationChangeTime != null) {
            stmt.bindString(6, configurationChangeTimeListConverter.convertToDatabaseValue(configurationChangeTime));
        }
 
        ArrayList<UserInteractionTime> userInteractionTimes = entity.getUserInteractionTimes();
        if (userInteractionTimes != null) {
            stmt.bindString(7, userInteractionTimeListConverter.convertToDatabaseValue(userInteractionTimes));
        }
 
        ArrayList<StandbyBucketChangedTime> standbyBucketChangedTimes = entity.getStandbyBucketChangedTimes();
        if (standbyBucketChangedTimes != null) {
            stmt.bindString(8, standbyBucketChangedTimeListConverter.convertToDatabaseValue(standbyBucketChangedTimes));
        }
 
        ArrayList<ForegroundServiceStartTime> foregroundServiceStartTimes = entity.getForegroundServiceStartTimes();
        if (foregroundServiceStartTimes != null) {
            stmt.bindString(9, foregroundServiceStartTimeListConverter.convertToDatabaseValue(foregroundServiceStartTimes));
        }
 
        ArrayList<ForegroundServiceStopTime> foregroundServiceStopTimes = entity.getForegroundServiceStopTimes();
        if (foregroundServiceStopTimes != null) {
            stmt.bindString(10, foregroundServiceStopTimeListConverter.convertToDatabaseValue(foregroundServiceStopTimes));
        }
 
        ArrayList<ActivityStoppedTime> activityStoppedTimes = entity.getActivityStoppedTimes();
        if (activityStoppedTimes != null) {
            stmt.bindString(11, activityStoppedTimeListConverter.convertToDatabaseValue(activityStoppedTimes));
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
    public AppUsageStatisticInfo readEntity(Cursor cursor, int offset) {
        // isNull is checked before each converter call, so converters only receive non-null
        // strings and a NULL column yields a null field, never a list built from nothing.
        AppUsageStatisticInfo entity = new AppUsageStatisticInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // activityClassName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appName
            cursor.isNull(offset + 3) ? null : backgroundTimeListConverter.convertToEntityProperty(cursor.getString(offset + 3)), // movedToBackgroundTime
            cursor.isNull(offset + 4) ? null : foregroundTimeListConverter.convertToEntityProperty(cursor.getString(offset + 4)), // movedToForegroundTime
            cursor.isNull(offset + 5) ? null : configurationChangeTimeListConverter.convertToEntityProperty(cursor.getString(offset + 5)), // configurationChangeTime
            cursor.isNull(offset + 6) ? null : userInteractionTimeListConverter.convertToEntityProperty(cursor.getString(offset + 6)), // userInteractionTimes
            cursor.isNull(offset + 7) ? null : standbyBucketChangedTimeListConverter.convertToEntityProperty(cursor.getString(offset + 7)), // standbyBucketChangedTimes
            cursor.isNull(offset + 8) ? null : foregroundServiceStartTimeListConverter.convertToEntityProperty(cursor.getString(offset + 8)), // foregroundServiceStartTimes
            cursor.isNull(offset + 9) ? null : foregroundServiceStopTimeListConverter.convertToEntityProperty(cursor.getString(offset + 9)), // foregroundServiceStopTimes
            cursor.isNull(offset + 10) ? null : activityStoppedTimeListConverter.convertToEntityProperty(cursor.getString(offset + 10)) // activityStoppedTimes
        );
        return entity;
    }
    
    /** Stores the inserted row id as the entity's id and returns it. */
    @Override
    public final Long updateKeyAfterInsert(AppUsageStatisticInfo entity, long rowId) {
        // For an entity inserted with a null id this is where it gets the generated id: rowId 12
        // sets id to 12 and returns 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's id, or null when the entity is null. */
    @Override
    public Long getKey(AppUsageStatisticInfo entity) {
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

    @Override
    public void readEntity(Cursor cursor, AppUsageStatisticInfo entity, int offset) {
        // Refreshes an existing entity from the row at offset instead of building a new one; every
        // field is overwritten, with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityClassName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Each list setter receives the converter's result for the stored text or null; nothing
        // from the entity's earlier list value is kept or merged.
        entity.setMovedToBackgroundTime(cursor.isNull(offset + 3) ? null : backgroundTimeListConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setMovedToForegroundTime(cursor.isNull(offset + 4) ? null : foregroundTimeListConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setConfigurationChangeTime(cursor.isNull(offset + 5) ? null : configurationChangeTimeListConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setUserInteractionTimes(cursor.isNull(offset + 6) ? null : userInteractionTimeListConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setStandbyBucketChangedTimes(cursor.isNull(offset + 7) ? null : standbyBucketChangedTimeListConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setForegroundServiceStartTimes(cursor.isNull(offset + 8) ? null : foregroundServiceStartTimeListConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setForegroundServiceStopTimes(cursor.isNull(offset + 9) ? null : foregroundServiceStopTimeListConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setActivityStoppedTimes(cursor.isNull(offset + 10) ? null : activityStoppedTimeListConverter.convertToEntityProperty(cursor.getString(offset + 10)));
    }

    @Override
    public boolean hasKey(AppUsageStatisticInfo entity) {
        // Dereferences the entity, so it must not be null; a null id counts as having no key.
        return entity.getId() != null;
    }
}
