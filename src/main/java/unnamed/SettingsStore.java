/*
 * Reads and writes the action log table through the session's action-log DAO, which the
 * constructor fetches once and keeps.
 */
package unnamed;

import com.telvetor.cloudsecurity.dao.ActionLogInfoDao;
import com.telvetor.cloudsecurity.model.ActionLogInfo;

import java.util.ArrayList;

/**
 * The action log (service on/off, records reset, members added or deleted), newest first.
 */
public final class SettingsStore {
    public final ActionLogInfoDao dao;

    /**
     * Throws when the session is not attached.
     */
    public SettingsStore() {
        // Resolved at construction, so a store built before attach fails here rather than on first
        // use.
        this.dao = NullChecks.requireNonNull(SessionProvider.getSession().getActionLogInfoDao());
    }

    public ArrayList<ActionLogInfo> getActionLogs() {
        // Copied into a new ArrayList, so callers may change the list without touching the query
        // result.
        return new ArrayList<>(dao.queryBuilder().orderDesc(ActionLogInfoDao.Properties.TimeStamp).list());
    }

    /**
     * TIME_STAMP is UNIQUE: an entry logged in the same millisecond as an earlier one replaces it.
     */
    public void addActionLog(ActionLogInfo info) {
        dao.insertOrReplace(info);
    }

    /**
     * Same as addActionLog.
     */
    public void saveActionLog(ActionLogInfo info) {
        addActionLog(info);
    }
}
