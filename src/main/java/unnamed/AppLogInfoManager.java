/*
 * Stores app log rows through a greenDAO DAO taken from the current session and prunes them two
 * ways. One way removes rows older than a fixed age. The other caps the table near 10,000 rows by
 * timestamp. Each prune runs as a query followed by a transactional delete.
 */
package unnamed;

import com.telvetor.cloudsecurity.dao.AppLogInfoDao;
import com.telvetor.cloudsecurity.model.AppLogInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public final class AppLogInfoManager {

    public final AppLogInfoDao dao;

    public static final Companion companion = new Companion(null);

    public static final String TAG = AppLogInfoManager.class.getSimpleName();

    public AppLogInfoManager() {
        // With no session the DAO is null, and that null is passed to requireNonNull before it is
        // stored.
        SessionManager sessionManager = SessionProvider.getSession();

        AppLogInfoDao appLogInfoDao = sessionManager != null ? sessionManager.getAppLogInfoDao() : null;

        NullChecks.requireNonNull(appLogInfoDao);

        dao = appLogInfoDao;
    }

    public final void deleteOldLogs() {
        try {
            Calendar instance = Calendar.getInstance();
            // Field 10 is Calendar.HOUR, so this moves the cutoff back 72 hours. Rows whose
            // TimeStamp is strictly below that instant are deleted.
            instance.add(10, -72);

            QueryBuilder<AppLogInfo> queryBuilder = this.dao.queryBuilder();

            Property property = AppLogInfoDao.Properties.TimeStamp;

            // The query builder can be null, so the filter is only built when one exists.
            QueryBuilder<AppLogInfo> filtered = queryBuilder != null ? queryBuilder.where(property.lt(instance.getTimeInMillis())) : null;

            NullChecks.requireNonNull(filtered);

            List<AppLogInfo> delete = filtered.list();

            this.dao.deleteInTx(delete);

            Logger logger = Logger.INSTANCE;
            String TAG = AppLogInfoManager.TAG;

            logger.log(TAG, "deleteDataBefore24Hr size=" + delete.size());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void trimExcessLogs() {
        QueryBuilder<AppLogInfo> queryBuilder = this.dao.queryBuilder();

        Property property = AppLogInfoDao.Properties.TimeStamp;

        Long timeStamp;
        QueryBuilder<AppLogInfo> ordered = queryBuilder != null ? queryBuilder.orderDesc(property) : null;

        NullChecks.requireNonNull(ordered);

        // The ordered list is built before the try block, so a failure while listing reaches the
        // caller. Index 0 holds the newest row.
        List<AppLogInfo> sorted = ordered.list();

        try {
            // Example: with 10,005 rows and distinct timestamps, index 10000 holds the 10,001st
            // newest row. The 4 rows before it in time are deleted, which leaves 10,001 rows. Rows
            // that share the cutoff timestamp are kept.
            if (dao.loadAll().size() > 10000) {
                // Entries older than the 10001st newest one are removed.
                AppLogInfo cutoffLog = sorted.get(10000);

                List<AppLogInfo> list;

                if (cutoffLog == null) {
                    timeStamp = null;
                } else {
                    timeStamp = cutoffLog.getTimeStamp();
                }

                // This reuses the builder that already has the descending order and adds the
                // strict less-than filter to it.
                list = queryBuilder.where(property.lt(timeStamp)).list();
                dao.deleteInTx(list);

                Logger logger = Logger.INSTANCE;
                String TAG = AppLogInfoManager.TAG;
                logger.log(TAG, "deleteDataOver10000Size size=" + list.size());
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    public final ArrayList<AppLogInfo> getAllLogs() {
        // Returns a new mutable list of every row, so changes to it do not touch the DAO.
        return new ArrayList<>(this.dao.loadAll());
    }

    public final boolean saveLog(AppLogInfo log) {
        dao.insertInTx(log);
        // Returns false after every insert, so the return value does not signal success.
        return false;
    }
    /**
     * Holds no state; it exists only as the static companion instance.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
