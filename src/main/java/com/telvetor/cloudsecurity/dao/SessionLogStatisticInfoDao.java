/*
 * Maps SessionLogStatisticInfo entities to rows of the SESSION_LOG_STATISTIC_INFO SQLite table
 * through greenDAO's AbstractDao. Sixteen columns are kept in one fixed order, and several places
 * must agree on it: the Properties ordinals, the column list in createTable, the bind indices in
 * both bindValues overloads (ordinal plus one) and the cursor offsets in both readEntity overloads
 * (offset plus ordinal). If they drift apart, values land in the wrong field. The
 * sessionRequestTimeStamp field doubles as the row key: it is stored in _id, and when it is null
 * on insert SQLite picks a row id that updateKeyAfterInsert writes back into the entity.
 */
package com.telvetor.cloudsecurity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvetor.cloudsecurity.model.SessionLogStatisticInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * The key type is the boxed Long because the key may be unset on a new entity; getKey and hasKey
 * both treat null as having no key.
 */
public class SessionLogStatisticInfoDao extends AbstractDao<SessionLogStatisticInfo, Long> {

    /**
     * Must equal the table name written literally in createTable and dropTable, which build their
     * SQL without this constant.
     */
    public static final String TABLENAME = "SESSION_LOG_STATISTIC_INFO";

    /**
     * Properties of entity SessionLogStatisticInfo.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The only key property: it is marked primary key and stored in _id, so its ordinal 0
         * gives bind index 1 and cursor offset 0.
         */
        public final static Property SessionRequestTimeStamp = new Property(0, Long.class, "sessionRequestTimeStamp", true, "_id");
        public final static Property SourceIPAddress = new Property(1, String.class, "sourceIPAddress", false, "SOURCE_IPADDRESS");
        public final static Property DestinationIPAddress = new Property(2, String.class, "destinationIPAddress", false, "DESTINATION_IPADDRESS");
        public final static Property DestinationDomain = new Property(3, String.class, "destinationDomain", false, "DESTINATION_DOMAIN");
        public final static Property DestinationDomainPath = new Property(4, String.class, "destinationDomainPath", false, "DESTINATION_DOMAIN_PATH");
        /**
         * A primitive int, unlike the boxed types around it, so its column is NOT NULL and it is
         * always bound and read without a null check; the same holds for ordinals 14 and 15.
         */
        public final static Property DestinationPort = new Property(5, int.class, "destinationPort", false, "DESTINATION_PORT");
        public final static Property SessionRequestStartTime = new Property(6, Long.class, "sessionRequestStartTime", false, "SESSION_REQUEST_START_TIME");
        public final static Property SessionEndTime = new Property(7, Long.class, "sessionEndTime", false, "SESSION_END_TIME");
        public final static Property SessionRequestStopTime = new Property(8, Long.class, "sessionRequestStopTime", false, "SESSION_REQUEST_STOP_TIME");
        public final static Property SessionRequestDuration = new Property(9, Long.class, "sessionRequestDuration", false, "SESSION_REQUEST_DURATION");
        public final static Property SessionRequestType = new Property(10, String.class, "sessionRequestType", false, "SESSION_REQUEST_TYPE");
        public final static Property SessionTrafficUp = new Property(11, Long.class, "sessionTrafficUp", false, "SESSION_TRAFFIC_UP");
        public final static Property SessionTrafficDown = new Property(12, Long.class, "sessionTrafficDown", false, "SESSION_TRAFFIC_DOWN");
        public final static Property SessionReqeustResult = new Property(13, String.class, "sessionReqeustResult", false, "SESSION_REQEUST_RESULT");
        public final static Property SessionResponseCode = new Property(14, int.class, "sessionResponseCode", false, "SESSION_RESPONSE_CODE");
        public final static Property ApplicationUid = new Property(15, int.class, "applicationUid", false, "APPLICATION_UID");
    }


    /**
     * Passes config and session unchanged to AbstractDao.
     */
    public SessionLogStatisticInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, which in SQLite makes it the rowid: inserting with it
        // unbound lets SQLite choose the id, while inserting a timestamp already present fails on
        // the key constraint. Only the three int properties get NOT NULL; every other column
        // accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_LOG_STATISTIC_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: sessionRequestTimeStamp
                "\"SOURCE_IPADDRESS\" TEXT," + // 1: sourceIPAddress
                "\"DESTINATION_IPADDRESS\" TEXT," + // 2: destinationIPAddress
                "\"DESTINATION_DOMAIN\" TEXT," + // 3: destinationDomain
                "\"DESTINATION_DOMAIN_PATH\" TEXT," + // 4: destinationDomainPath
                "\"DESTINATION_PORT\" INTEGER NOT NULL ," + // 5: destinationPort
                "\"SESSION_REQUEST_START_TIME\" INTEGER," + // 6: sessionRequestStartTime
                "\"SESSION_END_TIME\" INTEGER," + // 7: sessionEndTime
                "\"SESSION_REQUEST_STOP_TIME\" INTEGER," + // 8: sessionRequestStopTime
                "\"SESSION_REQUEST_DURATION\" INTEGER," + // 9: sessionRequestDuration
                "\"SESSION_REQUEST_TYPE\" TEXT," + // 10: sessionRequestType
                "\"SESSION_TRAFFIC_UP\" INTEGER," + // 11: sessionTrafficUp
                "\"SESSION_TRAFFIC_DOWN\" INTEGER," + // 12: sessionTrafficDown
                "\"SESSION_REQEUST_RESULT\" TEXT," + // 13: sessionReqeustResult
                "\"SESSION_RESPONSE_CODE\" INTEGER NOT NULL ," + // 14: sessionResponseCode
                "\"APPLICATION_UID\" INTEGER NOT NULL );"); // 15: applicationUid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_LOG_STATISTIC_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity for insert or update through greenDAO's Database wrapper. Each value goes
     * to index ordinal plus one, and a null boxed field is skipped, leaving that parameter NULL.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SessionLogStatisticInfo entity) {
        // The statement may be reused for many entities, and a skipped parameter keeps its last
        // binding, so clearing first is what turns a skipped field into NULL instead of the
        // previous entity's value.
        stmt.clearBindings();

        Long sessionRequestTimeStamp = entity.getSessionRequestTimeStamp();
        if (sessionRequestTimeStamp != null) {
            // Left unbound when null, so _id is NULL on insert and SQLite assigns the next row id.
            stmt.bindLong(1, sessionRequestTimeStamp);
        }

        String sourceIPAddress = entity.getSourceIPAddress();
        if (sourceIPAddress != null) {
            stmt.bindString(2, sourceIPAddress);
        }

        String destinationIPAddress = entity.getDestinationIPAddress();
        if (destinationIPAddress != null) {
            stmt.bindString(3, destinationIPAddress);
        }

        String destinationDomain = entity.getDestinationDomain();
        if (destinationDomain != null) {
            stmt.bindString(4, destinationDomain);
        }

        String destinationDomainPath = entity.getDestinationDomainPath();
        if (destinationDomainPath != null) {
            stmt.bindString(5, destinationDomainPath);
        }
        // Always bound, so a port of 0 is stored as 0 and never as NULL.
        stmt.bindLong(6, entity.getDestinationPort());

        Long sessionRequestStartTime = entity.getSessionRequestStartTime();
        if (sessionRequestStartTime != null) {
            stmt.bindLong(7, sessionRequestStartTime);
        }

        Long sessionEndTime = entity.getSessionEndTime();
        if (sessionEndTime != null) {
            stmt.bindLong(8, sessionEndTime);
        }

        Long sessionRequestStopTime = entity.getSessionRequestStopTime();
        if (sessionRequestStopTime != null) {
            stmt.bindLong(9, sessionRequestStopTime);
        }

        Long sessionRequestDuration = entity.getSessionRequestDuration();
        if (sessionRequestDuration != null) {
            stmt.bindLong(10, sessionRequestDuration);
        }

        String sessionRequestType = entity.getSessionRequestType();
        if (sessionRequestType != null) {
            stmt.bindString(11, sessionRequestType);
        }

        Long sessionTrafficUp = entity.getSessionTrafficUp();
        if (sessionTrafficUp != null) {
            stmt.bindLong(12, sessionTrafficUp);
        }

        Long sessionTrafficDown = entity.getSessionTrafficDown();
        if (sessionTrafficDown != null) {
            stmt.bindLong(13, sessionTrafficDown);
        }

        String sessionReqeustResult = entity.getSessionReqeustResult();
        if (sessionReqeustResult != null) {
            stmt.bindString(14, sessionReqeustResult);
        }
        // Indices 15 and 16 hold ordinals 14 and 15, both primitive ints that are bound
        // unconditionally.
        stmt.bindLong(15, entity.getSessionResponseCode());
        stmt.bindLong(16, entity.getApplicationUid());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for Android's
     * SQLiteStatement; any column change must be made in both methods with identical indices.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SessionLogStatisticInfo entity) {
        stmt.clearBindings();

        Long sessionRequestTimeStamp = entity.getSessionRequestTimeStamp();
        if (sessionRequestTimeStamp != null) {
            stmt.bindLong(1, sessionRequestTimeStamp);
        }

        String sourceIPAddress = entity.getSourceIPAddress();
        if (sourceIPAddress != null) {
            stmt.bindString(2, sourceIPAddress);
        }

        String destinationIPAddress = entity.getDestinationIPAddress();
        if (destinationIPAddress != null) {
            stmt.bindString(3, destinationIPAddress);
        }

        String destinationDomain = entity.getDestinationDomain();
        if (destinationDomain != null) {
            stmt.bindString(4, destinationDomain);
        }

        String destinationDomainPath = entity.getDestinationDomainPath();
        if (destinationDomainPath != null) {
            stmt.bindString(5, destinationDomainPath);
        }
        stmt.bindLong(6, entity.getDestinationPort());

        Long sessionRequestStartTime = entity.getSessionRequestStartTime();
        if (sessionRequestStartTime != null) {
            stmt.bindLong(7, sessionRequestStartTime);
        }

        Long sessionEndTime = entity.getSessionEndTime();
        if (sessionEndTime != null) {
            stmt.bindLong(8, sessionEndTime);
        }

        Long sessionRequestStopTime = entity.getSessionRequestStopTime();
        if (sessionRequestStopTime != null) {
            stmt.bindLong(9, sessionRequestStopTime);
        }

        Long sessionRequestDuration = entity.getSessionRequestDuration();
        if (sessionRequestDuration != null) {
            stmt.bindLong(10, sessionRequestDuration);
        }

        String sessionRequestType = entity.getSessionRequestType();
        if (sessionRequestType != null) {
            stmt.bindString(11, sessionRequestType);
        }

        Long sessionTrafficUp = entity.getSessionTrafficUp();
        if (sessionTrafficUp != null) {
            stmt.bindLong(12, sessionTrafficUp);
        }

        Long sessionTrafficDown = entity.getSessionTrafficDown();
        if (sessionTrafficDown != null) {
            stmt.bindLong(13, sessionTrafficDown);
        }

        String sessionReqeustResult = entity.getSessionReqeustResult();
        if (sessionReqeustResult != null) {
            stmt.bindString(14, sessionReqeustResult);
        }
        stmt.bindLong(15, entity.getSessionResponseCode());
        stmt.bindLong(16, entity.getApplicationUid());
    }

    /**
     * Returns the timestamp that serves as the key, or null for a null entity or one not yet given
     * a key.
     */
    @Override
    public Long getKey(SessionLogStatisticInfo entity) {
        if (entity != null) {
            return entity.getSessionRequestTimeStamp();
        } else {
            return null;
        }
    }

    /**
     * Returning true tells greenDAO that the entity's fields may be set after construction, which
     * updateKeyAfterInsert and the refreshing readEntity rely on.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new entity from the cursor's current row. offset is the column where this table's
     * columns start: 0 for a plain query, and with offset 3, destinationPort (ordinal 5) is read
     * from column 8. SQL NULL becomes null for boxed fields, while the three int fields are read
     * directly.
     */
    @Override
    public SessionLogStatisticInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order, so a new column's read must be inserted at
        // the matching position here.
        SessionLogStatisticInfo entity = new SessionLogStatisticInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sessionRequestTimeStamp
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sourceIPAddress
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // destinationIPAddress
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // destinationDomain
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // destinationDomainPath
                cursor.getInt(offset + 5), // destinationPort
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // sessionRequestStartTime
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // sessionEndTime
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // sessionRequestStopTime
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // sessionRequestDuration
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sessionRequestType
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // sessionTrafficUp
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // sessionTrafficDown
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sessionReqeustResult
                cursor.getInt(offset + 14), // sessionResponseCode
                cursor.getInt(offset + 15) // applicationUid
        );
        return entity;
    }

    /**
     * Copies the row id SQLite returned into the key field and returns it. For example, an entity
     * inserted with a null timestamp and stored as row 42 comes back with sessionRequestTimeStamp
     * 42; if a timestamp was bound, the row id equals it.
     */
    @Override
    public final Long updateKeyAfterInsert(SessionLogStatisticInfo entity, long rowId) {
        entity.setSessionRequestTimeStamp(rowId);
        return rowId;
    }

    /**
     * Reads only the key column, at offset plus 0, and returns null for SQL NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Overwrites every field of an existing entity from the row, using the same column order as
     * the constructing readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, SessionLogStatisticInfo entity, int offset) {
        entity.setSessionRequestTimeStamp(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceIPAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDestinationIPAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDestinationDomain(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDestinationDomainPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDestinationPort(cursor.getInt(offset + 5));
        entity.setSessionRequestStartTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSessionEndTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSessionRequestStopTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSessionRequestDuration(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSessionRequestType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSessionTrafficUp(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setSessionTrafficDown(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSessionReqeustResult(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSessionResponseCode(cursor.getInt(offset + 14));
        entity.setApplicationUid(cursor.getInt(offset + 15));
    }

    /**
     * A null timestamp means the entity has no key yet. Unlike getKey, this method throws
     * NullPointerException when given a null entity.
     */
    @Override
    public boolean hasKey(SessionLogStatisticInfo entity) {
        return entity.getSessionRequestTimeStamp() != null;
    }
}
