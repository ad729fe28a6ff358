package unnamed;

import com.telvetor.cloudsecurity.dao.RedirectUrlSessionInfoDao;
import com.telvetor.cloudsecurity.model.RedirectUrlSessionInfo;

/**
 * Reads and clears stored redirect session records through the session's DAO.
 */
public final class RedirectUrlSessionStore {
    public static final String tag = RedirectUrlSessionStore.class.getSimpleName();
    public final RedirectUrlSessionInfoDao dao;

    public static final Companion Companion = new Companion(null);

    public RedirectUrlSessionStore() {
        SessionManager session = SessionProvider.getSession();
        RedirectUrlSessionInfoDao dao = (session != null ? session.getRedirectUrlSessionInfoDao() : null);
        // Rejects a missing session or DAO here, so the later null checks on dao never see null.
        jg0.c(dao);
        this.dao = dao;
    }

    public final boolean isStored(RedirectUrlSessionInfo logInfo) {
        RedirectUrlSessionInfoDao dao = this.dao;
        Long id = dao == null ? null : dao.u(logInfo);

        // A null id counts as stored, and so does any nonzero id; only an id of 0 counts as not
        // stored.
        return id == null ? true : (id != null && (id != 0L));
    }

    public final void clearAll() {
        RedirectUrlSessionInfoDao dao = this.dao;
        if (dao != null) {
            dao.g();
        }

    }

    /**
     * True when any record has this session destination; false with no DAO or no query builder.
     */
    public final boolean existsForDestination(String destination) {
        RedirectUrlSessionInfoDao dao = this.dao;
        if (dao != null) {
            g31 qb = dao.G();
            d21 property = RedirectUrlSessionInfoDao.Properties.SessionDestination;
            jg0.e(property, "SessionDestination");

            RedirectUrlSessionInfo data = null;
            if (qb != null) {
                g31 where = qb.o(property.a(destination));
                if (where != null) {
                    data = (RedirectUrlSessionInfo) where
                            .n();
                }
            }
            return (data != null);
        } else
            return false;


    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(bt marker) {
            this();
        }
    }
}
