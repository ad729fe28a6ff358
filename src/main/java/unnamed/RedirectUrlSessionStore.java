/*
 * Stores redirect session records through a DAO taken from the shared session at construction. It
 * writes with insert-or-replace, deletes all rows, and checks whether a destination already has a
 * record.
 */
package unnamed;

import com.telvetor.cloudsecurity.dao.RedirectUrlSessionInfoDao;
import com.telvetor.cloudsecurity.model.RedirectUrlSessionInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RedirectUrlSessionStore {
    public static final String tag = RedirectUrlSessionStore.class.getSimpleName();
    public final RedirectUrlSessionInfoDao dao;

    public static final Companion Companion = new Companion(null);

    public RedirectUrlSessionStore() {
        SessionManager session = SessionProvider.getSession();
        RedirectUrlSessionInfoDao dao = (session != null ? session.getRedirectUrlSessionInfoDao() : null);
        // Throws when there is no session or DAO, so construction fails instead of leaving dao
        // null.
        Intrinsics.checkNotNull(dao);
        this.dao = dao;
    }

    /**
     * SESSION_DESTINATION is UNIQUE: a destination already stored gets the new time stamp instead
     * of failing the insert.
     */
    public final boolean isStored(RedirectUrlSessionInfo logInfo) {
        // Any nonzero row id returned by the DAO counts as stored.
        return dao.insertOrReplace(logInfo) != 0L;
    }

    /**
     * Same as isStored.
     */
    public final void insert(RedirectUrlSessionInfo logInfo) {
        isStored(logInfo);
    }

    public final void clearAll() {
        RedirectUrlSessionInfoDao dao = this.dao;
        if (dao != null) {
            // Removes every stored record, not only those for one destination.
            dao.deleteAll();
        }

    }

    public final boolean existsForDestination(String destination) {
        RedirectUrlSessionInfoDao dao = this.dao;
        if (dao != null) {
            RedirectUrlSessionInfo data = dao.queryBuilder()
                    .where(RedirectUrlSessionInfoDao.Properties.SessionDestination.eq(destination)).unique();
            // A null from unique() means no row has this destination.
            return (data != null);
        } else
            return false;


    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
