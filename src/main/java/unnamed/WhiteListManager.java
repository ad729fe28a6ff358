/*
 * Wraps the white-list DAO taken from the shared session. add inserts rows, isAvailable tests
 * whether a hash is absent, toList reads all rows by id and clear empties the table.
 */
package unnamed;

import com.telvetor.cloudsecurity.dao.CloudSecurityWhiteListInfoDao;
import com.telvetor.cloudsecurity.dao.DaoSession;
import com.telvetor.cloudsecurity.model.CloudSecurityWhiteListInfo;

import java.util.ArrayList;

/**
 * The global white list (server list, fixed entries and the hashes the proxy hands back), kept in
 * the database so that it outlives the process: the VPN restarted by a worker routes by it, and
 * the sign-in flows fetch the lists again only while it is empty.
 */
public final class WhiteListManager {
    public final CloudSecurityWhiteListInfoDao dao;

    /**
     * Throws when the session is not attached.
     */
    public WhiteListManager() {
        DaoSession daoSession = SessionProvider.getSession().getDaoSession();
        // The null check is on the session, so constructing before attach throws here instead of
        // leaving a null DAO.
        this.dao = NullChecks.requireNonNull(daoSession).getCloudSecurityWhiteListInfoDao();
    }

    public void add(CloudSecurityWhiteListInfo info) {
        dao.insert(info);
    }

    /**
     * Same as add.
     */
    public void insert(CloudSecurityWhiteListInfo info) {
        add(info);
    }

    /**
     * True when no entry holds this hash yet.
     */
    public boolean isAvailable(String sha256Data) {
        // Counts matching rows in the database rather than loading them; any count above zero,
        // duplicates included, gives false.
        return dao.queryBuilder().where(CloudSecurityWhiteListInfoDao.Properties.Sha256Data.eq(sha256Data)).count() == 0;
    }

    public void clear() {
        // Removes every row in one call; toList afterwards returns an empty list.
        dao.deleteAll();
    }

    /**
     * Every entry in the order it was added.
     */
    public ArrayList<CloudSecurityWhiteListInfo> toList() {
        // Ordered by ascending id and copied into a new ArrayList that callers may change freely.
        return new ArrayList<>(dao.queryBuilder().orderAsc(CloudSecurityWhiteListInfoDao.Properties.Id).list());
    }

    /**
     * Same as toList.
     */
    public ArrayList<CloudSecurityWhiteListInfo> getItems() {
        return toList();
    }
}
