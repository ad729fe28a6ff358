/*
 * Wraps the table of per-activity usage records. Records are written one per class name, read back
 * one by one or all together as a JSON array for the upload, and wiped together with the traffic
 * table once the upload has gone through. The DAO is taken from the session once, when the tracker
 * is built.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.telvetor.cloudsecurity.dao.AppUsageStatisticInfoDao;
import com.telvetor.cloudsecurity.dao.ApptTrafficStatisticInfoDao;
import com.telvetor.cloudsecurity.model.AppUsageStatisticInfo;

import java.util.List;

/**
 * The app usage events per activity class, collected from UsageStatsManager and sent in app.log.
 */
public final class AnalyticsTracker {
    public final AppUsageStatisticInfoDao dao;

    /**
     * Throws when the session is not attached.
     */
    public AnalyticsTracker() {
        // The DAO is kept in a final field, so this instance keeps using it even if the session
        // later hands out another.
        this.dao = NullChecks.requireNonNull(SessionProvider.getSession().getAppUsageStatisticInfoDao());
    }

    /**
     * Every stored record, as app.log's packages_active.
     */
    public JsonArray getActivePackagesJson() {
        // By default Gson names each JSON key after a field of AppUsageStatisticInfo. An empty
        // table gives an empty array rather than null.
        Gson gson = new Gson();
        JsonArray packagesActive = new JsonArray();
        for (AppUsageStatisticInfo info : dao.loadAll()) {
            packagesActive.add(gson.toJsonTree(info));
        }
        return packagesActive;
    }

    /**
     * The record of this activity class, null when it has none.
     */
    public AppUsageStatisticInfo getAppUsage(String className) {
        // limit(1) stops at the first match, and when no row matches, the empty list leads to the
        // null result.
        List<AppUsageStatisticInfo> rows = dao.queryBuilder()
                .where(AppUsageStatisticInfoDao.Properties.ActivityClassName.eq(className)).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * ACTIVITY_CLASS_NAME is UNIQUE: the record of a class already stored is replaced.
     */
    public void saveAppUsage(AppUsageStatisticInfo info) {
        dao.insertOrReplace(info);
    }

    /**
     * After app.log reached the server: drops what it carried (usage records and traffic rows), so
     * the next file holds only what came after.
     */
    public void send() {
        dao.deleteAll();
        // The traffic DAO is fetched fresh from the session and skipped when absent. The usage
        // DAO, in contrast, was required when the tracker was built.
        ApptTrafficStatisticInfoDao trafficDao = SessionProvider.getSession().getApptTrafficStatisticInfoDao();
        if (trafficDao != null) {
            trafficDao.deleteAll();
        }
    }
}
