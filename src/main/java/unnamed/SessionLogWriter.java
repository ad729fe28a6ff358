/*
 * Rows reach the table through write, writeResponseLog and writeSessionLog, and leave only through
 * flush. An upload calls buildSessionLog, which clears changedSinceBuild and records the newest
 * exported key in lastBuiltKey, and calls flush once the file is accepted. Any update made in
 * between adds its key to changedSinceBuild, so flush spares that row. Both fields are static, so
 * every instance shares one build and flush cycle.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.telvetor.cloudsecurity.dao.SessionLogStatisticInfoDao;
import com.telvetor.cloudsecurity.model.SessionLogStatisticInfo;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session log: one SessionLogStatisticInfo row per TCP/UDP session, keyed by its request time
 * stamp, kept until the server has received it in session.log.
 */
public final class SessionLogWriter {
    /**
     * Newest key the last buildSessionLog put in the file; flush removes the rows up to it, so rows
     * written while the file was uploading stay for the next upload.
     */
    private static volatile Long lastBuiltKey;

    /**
     * Keys of rows written again since the last buildSessionLog; flush keeps them so their newer
     * values go up with the next upload.
     */
    private static final Set<Long> changedSinceBuild =
            Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());

    private static void markChanged(Long key) {
        if (key != null) {
            changedSinceBuild.add(key);
        }
    }

    public final SessionLogStatisticInfoDao dao;

    /**
     * Throws when the session is not attached.
     */
    public SessionLogWriter() {
        this.dao = NullChecks.requireNonNull(SessionProvider.getSession().getSessionLogStatisticInfoDao());
    }

    /**
     * A row written again (a UDP session closing) replaces the one with its key.
     */
    public void write(SessionLogStatisticInfo info) {
        dao.insertOrReplace(info);
        markChanged(info.getSessionRequestTimeStamp());
    }

    public void write(List<SessionLogStatisticInfo> infos) {
        dao.insertOrReplaceInTx(infos);
    }

    /**
     * Same as write.
     */
    public void writeLog(SessionLogStatisticInfo info) {
        write(info);
    }

    /**
     * Sets the proxy's reply code on the session that started at startTime.
     */
    public void writeResponseLog(long startTime, int code) {
        // The request time stamp is the primary key, so the row is loaded directly. A row already
        // flushed gives null, and the code is dropped.
        SessionLogStatisticInfo info = dao.load(startTime);
        if (info != null) {
            info.setSessionResponseCode(code);
            dao.update(info);
            markChanged(startTime);
        }
    }

    /**
     * Sets the traffic of the latest session to this destination (domain or IP) when its
     * connection closes.
     */
    public void writeSessionLog(String destination, long bytesSent, long bytesReceived) {
        if (destination == null) {
            return;
        }
        // Matches the destination against either the domain or the IP column and takes the newest
        // request. With two sessions open to one host, the later one gets the traffic.
        List<SessionLogStatisticInfo> rows = dao.queryBuilder()
                .whereOr(SessionLogStatisticInfoDao.Properties.DestinationDomain.eq(destination),
                        SessionLogStatisticInfoDao.Properties.DestinationIPAddress.eq(destination))
                .orderDesc(SessionLogStatisticInfoDao.Properties.SessionRequestTimeStamp).limit(1).list();
        if (!rows.isEmpty()) {
            SessionLogStatisticInfo info = rows.get(0);
            info.setSessionTrafficUp(bytesSent);
            info.setSessionTrafficDown(bytesReceived);
            info.setSessionEndTime(System.currentTimeMillis());
            dao.update(info);
            markChanged(info.getSessionRequestTimeStamp());
        }
    }

    public List<SessionLogStatisticInfo> getSessionLogs() {
        return dao.loadAll();
    }

    /**
     * The rows not yet uploaded, oldest first. from and to are the period the caller reports; the
     * rows are not cut to it, because rows left by a failed upload before from must still go up.
     */
    public JsonArray buildSessionLog(long from, long to) {
        // Cleared before the rows are read, so only updates made after this snapshot protect a row
        // from flush.
        changedSinceBuild.clear();
        List<SessionLogStatisticInfo> rows = dao.queryBuilder()
                .orderAsc(SessionLogStatisticInfoDao.Properties.SessionRequestTimeStamp).list();
        Gson gson = new Gson();
        JsonArray sessionLogs = new JsonArray();
        for (SessionLogStatisticInfo row : rows) {
            sessionLogs.add(gson.toJsonTree(row));
        }
        if (!rows.isEmpty()) {
            lastBuiltKey = rows.get(rows.size() - 1).getSessionRequestTimeStamp();
        }
        return sessionLogs;
    }

    /**
     * After a successful upload: removes the rows the uploaded file held.
     */
    public void flush() {
        Long upTo = lastBuiltKey;
        if (upTo != null) {
            // Example: a build exports keys 100, 200 and 300, so lastBuiltKey is 300. During the
            // upload writeResponseLog(200, …) marks 200, and a new row 400 arrives. flush then
            // deletes 100 and 300 and keeps 200 and 400.
            dao.queryBuilder().where(SessionLogStatisticInfoDao.Properties.SessionRequestTimeStamp.le(upTo),
                    SessionLogStatisticInfoDao.Properties.SessionRequestTimeStamp.notIn(changedSinceBuild))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // The bulk delete bypasses the entity cache, so detachAll drops cached copies of
            // deleted rows that load could otherwise still return.
            dao.detachAll();
        }
    }
}
