/*
 * Owns the schema: createAllTables runs each DAO's createTable, the constructor registers every
 * DAO class so the base master holds one DaoConfig per DAO, and newSession passes those configs to
 * a new DaoSession. OpenHelper ties this to Android's database lifecycle through SCHEMA_VERSION.
 */
package com.telvetor.cloudsecurity.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Creates the app's tables and hands out DaoSessions over one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to both the master and OpenHelper; raising it makes OpenHelper call onUpgrade on
     * databases created with a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates every table of the schema. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ActionLogInfoDao.createTable(db, ifNotExists);
        BlockedSessionInfoDao.createTable(db, ifNotExists);
        CloudSecurityWhiteListInfoDao.createTable(db, ifNotExists);
        AppLogInfoDao.createTable(db, ifNotExists);
        AppUsageStatisticInfoDao.createTable(db, ifNotExists);
        ApplicationInfoDao.createTable(db, ifNotExists);
        ApptTrafficStatisticInfoDao.createTable(db, ifNotExists);
        PeriodicalAppUsageStatisticInfoDao.createTable(db, ifNotExists);
        PushNotificationDataDao.createTable(db, ifNotExists);
        RedirectUrlSessionInfoDao.createTable(db, ifNotExists);
        SessionLogStatisticInfoDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO class that DaoSession constructs must be registered here, because the session
        // looks up each DAO's config in the map built by these calls.
        registerDaoClass(ActionLogInfoDao.class);
        registerDaoClass(BlockedSessionInfoDao.class);
        registerDaoClass(CloudSecurityWhiteListInfoDao.class);
        registerDaoClass(AppLogInfoDao.class);
        registerDaoClass(AppUsageStatisticInfoDao.class);
        registerDaoClass(ApplicationInfoDao.class);
        registerDaoClass(ApptTrafficStatisticInfoDao.class);
        registerDaoClass(PeriodicalAppUsageStatisticInfoDao.class);
        registerDaoClass(PushNotificationDataDao.class);
        registerDaoClass(RedirectUrlSessionInfoDao.class);
        registerDaoClass(SessionLogStatisticInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so an entity loaded twice within one session
        // comes back as the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Opens the database and creates the tables on first use. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs without IF NOT EXISTS, so it expects a database that has none of these tables
            // yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // With IF NOT EXISTS an upgrade only adds tables missing from the old database; tables
            // already present keep their existing columns.
            createAllTables(db, true);
        }
    }
}
