/*
 * A thin wrapper over the application-info DAO. Rows are added by insert-or-replace, and any of
 * three calls empties the whole table.
 */
package unnamed;

import com.telvetor.cloudsecurity.dao.ApplicationInfoDao;
import com.telvetor.cloudsecurity.model.ApplicationInfo;

/**
 * The app list: the apps of the global allow list, one row per package hash.
 */
public final class AppInfoCollector {
    public final ApplicationInfoDao dao;

    /**
     * Throws when the session is not attached.
     */
    public AppInfoCollector() {
        this.dao = NullChecks.requireNonNull(SessionProvider.getSession().getApplicationInfoDao());
    }

    /**
     * APP_PACKAGE_SHA256 is UNIQUE: an app already listed is replaced by the new entry.
     */
    public void add(ApplicationInfo info) {
        dao.insertOrReplace(info);
    }

    /**
     * Empties the list before the global lists are fetched again; collect and reset are the same
     * step under the names the sign-in flows use.
     */
    public void clear() {
        dao.deleteAll();
    }

    public void collect() {
        // Nothing is gathered here; the rows come later, one at a time, through add.
        clear();
    }

    public void reset() {
        clear();
    }
}
