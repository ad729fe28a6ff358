/*
 * Builds one DAO per table for a single session: each gets its own copy of the master's DaoConfig
 * with an identity scope of the requested type, and each entity class is registered against its
 * DAO so the base session's generic calls reach the right table. The getters return these same DAO
 * instances for the life of the session, and all of them work on the one Database passed in.
 */
package com.telvetor.cloudsecurity.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session every DAO of the app belongs to: one DaoConfig and one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each field is final and set once in the constructor, so a session's DAOs never change after
     * it is built.
     */
    private final ActionLogInfoDao actionLogInfoDao;
    private final BlockedSessionInfoDao blockedSessionInfoDao;
    private final CloudSecurityWhiteListInfoDao cloudSecurityWhiteListInfoDao;
    private final AppLogInfoDao appLogInfoDao;
    private final AppUsageStatisticInfoDao appUsageStatisticInfoDao;
    private final ApplicationInfoDao applicationInfoDao;
    private final ApptTrafficStatisticInfoDao apptTrafficStatisticInfoDao;
    private final PeriodicalAppUsageStatisticInfoDao periodicalAppUsageStatisticInfoDao;
    private final PushNotificationDataDao pushNotificationDataDao;
    private final RedirectUrlSessionInfoDao redirectUrlSessionInfoDao;
    private final SessionLogStatisticInfoDao sessionLogStatisticInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base session keeps this database, which every DAO built below uses.
        super(db);
        actionLogInfoDao = new ActionLogInfoDao(config(daoConfigMap, ActionLogInfoDao.class, type), this);
        appLogInfoDao = new AppLogInfoDao(config(daoConfigMap, AppLogInfoDao.class, type), this);
        appUsageStatisticInfoDao = new AppUsageStatisticInfoDao(config(daoConfigMap, AppUsageStatisticInfoDao.class, type), this);
        applicationInfoDao = new ApplicationInfoDao(config(daoConfigMap, ApplicationInfoDao.class, type), this);
        apptTrafficStatisticInfoDao = new ApptTrafficStatisticInfoDao(config(daoConfigMap, ApptTrafficStatisticInfoDao.class, type), this);
        periodicalAppUsageStatisticInfoDao = new PeriodicalAppUsageStatisticInfoDao(config(daoConfigMap, PeriodicalAppUsageStatisticInfoDao.class, type), this);
        pushNotificationDataDao = new PushNotificationDataDao(config(daoConfigMap, PushNotificationDataDao.class, type), this);
        redirectUrlSessionInfoDao = new RedirectUrlSessionInfoDao(config(daoConfigMap, RedirectUrlSessionInfoDao.class, type), this);
        sessionLogStatisticInfoDao = new SessionLogStatisticInfoDao(config(daoConfigMap, SessionLogStatisticInfoDao.class, type), this);

        // These two are created after the rest but still before registration, so every registerDao
        // call below receives a constructed DAO.
        blockedSessionInfoDao = new BlockedSessionInfoDao(config(daoConfigMap, BlockedSessionInfoDao.class, type), this);
        cloudSecurityWhiteListInfoDao = new CloudSecurityWhiteListInfoDao(config(daoConfigMap, CloudSecurityWhiteListInfoDao.class, type), this);
        // Maps each entity class to its DAO, so generic session calls such as insert or load on an
        // entity pick the matching table.
        registerDao(com.telvetor.cloudsecurity.model.BlockedSessionInfo.class, blockedSessionInfoDao);
        registerDao(com.telvetor.cloudsecurity.model.CloudSecurityWhiteListInfo.class, cloudSecurityWhiteListInfoDao);
        registerDao(com.telvetor.cloudsecurity.model.ActionLogInfo.class, actionLogInfoDao);
        registerDao(com.telvetor.cloudsecurity.model.AppLogInfo.class, appLogInfoDao);
        registerDao(com.telvetor.cloudsecurity.model.AppUsageStatisticInfo.class, appUsageStatisticInfoDao);
        registerDao(com.telvetor.cloudsecurity.model.ApplicationInfo.class, applicationInfoDao);
        registerDao(com.telvetor.cloudsecurity.model.ApptTrafficStatisticInfo.class, apptTrafficStatisticInfoDao);
        registerDao(com.telvetor.cloudsecurity.model.PeriodicalAppUsageStatisticInfo.class, periodicalAppUsageStatisticInfoDao);
        registerDao(com.telvetor.cloudsecurity.model.PushNotificationData.class, pushNotificationDataDao);
        registerDao(com.telvetor.cloudsecurity.model.RedirectUrlSessionInfo.class, redirectUrlSessionInfoDao);
        registerDao(com.telvetor.cloudsecurity.model.SessionLogStatisticInfo.class, sessionLogStatisticInfoDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloned so initIdentityScope sets up a scope for this session only, leaving the master's
        // template untouched for later sessions; if the DAO class was not registered in DaoMaster,
        // map.get returns null and clone throws.
        DaoConfig config = map.get(daoClass).clone();
        // Example: IdentityScopeType.Session gives this DAO an identity cache, while None gives it
        // none and every load builds new objects.
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Each getter returns the DAO built in the constructor; no new DAO is made per call.
     */
    public BlockedSessionInfoDao getBlockedSessionInfoDao() { return blockedSessionInfoDao; }

    public CloudSecurityWhiteListInfoDao getCloudSecurityWhiteListInfoDao() { return cloudSecurityWhiteListInfoDao; }

    public ActionLogInfoDao getActionLogInfoDao() { return actionLogInfoDao; }

    public AppLogInfoDao getAppLogInfoDao() { return appLogInfoDao; }

    public AppUsageStatisticInfoDao getAppUsageStatisticInfoDao() { return appUsageStatisticInfoDao; }

    public ApplicationInfoDao getApplicationInfoDao() { return applicationInfoDao; }

    public ApptTrafficStatisticInfoDao getApptTrafficStatisticInfoDao() { return apptTrafficStatisticInfoDao; }

    public PeriodicalAppUsageStatisticInfoDao getPeriodicalAppUsageStatisticInfoDao() { return periodicalAppUsageStatisticInfoDao; }

    public PushNotificationDataDao getPushNotificationDataDao() { return pushNotificationDataDao; }

    public RedirectUrlSessionInfoDao getRedirectUrlSessionInfoDao() { return redirectUrlSessionInfoDao; }

    public SessionLogStatisticInfoDao getSessionLogStatisticInfoDao() { return sessionLogStatisticInfoDao; }
}
