/*
 * Keeps one session over the app database and exposes it and its per-table DAOs. attach, or its
 * alias init, must run before any getter gives a non-null result; until then getDaoSession and
 * every DAO getter return null. SessionProvider holds the single instance, so every store that
 * reads DAOs through it shares the connection opened here.
 */
package unnamed;

import android.content.Context;

import com.telvetor.cloudsecurity.dao.ActionLogInfoDao;
import com.telvetor.cloudsecurity.dao.AppLogInfoDao;
import com.telvetor.cloudsecurity.dao.AppUsageStatisticInfoDao;
import com.telvetor.cloudsecurity.dao.ApplicationInfoDao;
import com.telvetor.cloudsecurity.dao.ApptTrafficStatisticInfoDao;
import com.telvetor.cloudsecurity.dao.DaoMaster;
import com.telvetor.cloudsecurity.dao.DaoSession;
import com.telvetor.cloudsecurity.dao.PeriodicalAppUsageStatisticInfoDao;
import com.telvetor.cloudsecurity.dao.PushNotificationDataDao;
import com.telvetor.cloudsecurity.dao.RedirectUrlSessionInfoDao;
import com.telvetor.cloudsecurity.dao.SessionLogStatisticInfoDao;

/**
 * Opens the app's database once per process and hands out its DAOs.
 */
public final class SessionManager {
    /**
     * File name given to the open helper; changing it points the app at a different database file
     * and leaves the existing data behind.
     */
    public static final String DATABASE_NAME = "cloud_security.db";

    private DaoSession daoSession;
    /**
     * Application context the open session belongs to; attach compares it by identity to decide
     * whether it must open again.
     */
    private Context application;

    /** Opens the database on the first call for the application; later calls keep the open session. */
    public synchronized void attach(Context context) {
        // A null context is ignored. Any activity or service of the same application resolves to
        // the same application context, so the database is opened only once. A different
        // application context opens a new session that replaces the old one.
        if (context != null && context.getApplicationContext() != application) {
            application = context.getApplicationContext();
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(application, DATABASE_NAME);
            // The new session replaces daoSession, so DAOs fetched earlier keep pointing at the
            // previous session.
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public void init(Context context) {
        attach(context);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public ActionLogInfoDao getActionLogInfoDao() {
        // Null until attach has opened the session; SettingsStore rejects that null in its
        // constructor.
        return daoSession == null ? null : daoSession.getActionLogInfoDao();
    }

    public AppLogInfoDao getAppLogInfoDao() {
        return daoSession == null ? null : daoSession.getAppLogInfoDao();
    }

    public AppUsageStatisticInfoDao getAppUsageStatisticInfoDao() {
        return daoSession == null ? null : daoSession.getAppUsageStatisticInfoDao();
    }

    public ApplicationInfoDao getApplicationInfoDao() {
        return daoSession == null ? null : daoSession.getApplicationInfoDao();
    }

    public ApptTrafficStatisticInfoDao getApptTrafficStatisticInfoDao() {
        return daoSession == null ? null : daoSession.getApptTrafficStatisticInfoDao();
    }

    public PeriodicalAppUsageStatisticInfoDao getPeriodicalAppUsageStatisticInfoDao() {
        return daoSession == null ? null : daoSession.getPeriodicalAppUsageStatisticInfoDao();
    }

    public PushNotificationDataDao getPushNotificationDataDao() {
        return daoSession == null ? null : daoSession.getPushNotificationDataDao();
    }

    public RedirectUrlSessionInfoDao getRedirectUrlSessionInfoDao() {
        return daoSession == null ? null : daoSession.getRedirectUrlSessionInfoDao();
    }

    public SessionLogStatisticInfoDao getSessionLogStatisticInfoDao() {
        return daoSession == null ? null : daoSession.getSessionLogStatisticInfoDao();
    }
}
