/*
 * Each instance binds the session's DAO at construction. recordBlock and saveBlockedSession add
 * rows, and checkBlock looks up the newest row for one destination. The list getters return copies
 * newest first, optionally split by the IsIPAddress flag, and clear empties the table.
 */
package unnamed;

import com.telvetor.cloudsecurity.dao.BlockedSessionInfoDao;
import com.telvetor.cloudsecurity.dao.DaoSession;
import com.telvetor.cloudsecurity.model.BlockedSessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The sessions blocked with the proxy's code (301, 412, 451), newest first. A destination blocked
 * once is blocked locally with the same code until the white list is fetched again (clear).
 */
public final class SessionBlocker {
    public final BlockedSessionInfoDao dao;

    /**
     * Throws when the session is not attached.
     */
    public SessionBlocker() {
        // requireNonNull makes a null DaoSession throw here rather than at the first query.
        DaoSession daoSession = SessionProvider.getSession().getDaoSession();
        this.dao = NullChecks.requireNonNull(daoSession).getBlockedSessionInfoDao();
    }

    public void recordBlock(BlockedSessionInfo info) {
        dao.insert(info);
    }

    /**
     * Same as recordBlock.
     */
    public void saveBlockedSession(BlockedSessionInfo info) {
        recordBlock(info);
    }

    /**
     * The code of the latest recorded block of this destination, 0 when it has none.
     */
    public int checkBlock(String destination) {
        // A null destination counts as never blocked.
        if (destination == null) {
            return 0;
        }
        // Takes only the newest row by Timestamp, so after blocks with 451 and then 301 the answer
        // is 301.
        List<BlockedSessionInfo> rows = dao.queryBuilder()
                .where(BlockedSessionInfoDao.Properties.SessionDestination.eq(destination))
                .orderDesc(BlockedSessionInfoDao.Properties.Timestamp).limit(1).list();
        return rows.isEmpty() ? 0 : rows.get(0).getCode();
    }

    public ArrayList<BlockedSessionInfo> getBlockedSessions() {
        return new ArrayList<>(dao.queryBuilder().orderDesc(BlockedSessionInfoDao.Properties.Timestamp).list());
    }

    public ArrayList<BlockedSessionInfo> getBlockedIps() {
        return blocked(true);
    }

    public ArrayList<BlockedSessionInfo> getBlockedWebs() {
        return blocked(false);
    }

    private ArrayList<BlockedSessionInfo> blocked(boolean ipAddress) {
        // true selects the rows stored as IP addresses for getBlockedIps, and false the domain
        // rows for getBlockedWebs.
        return new ArrayList<>(dao.queryBuilder().where(BlockedSessionInfoDao.Properties.IsIPAddress.eq(ipAddress))
                .orderDesc(BlockedSessionInfoDao.Properties.Timestamp).list());
    }

    public void clear() {
        dao.deleteAll();
    }
}
