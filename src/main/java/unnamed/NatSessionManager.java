package unnamed;

import android.util.SparseArray;

import com.telvetor.cloudsecurity.model.SessionLogStatisticInfo;

import java.util.ArrayList;
import java.util.Objects;

public final class NatSessionManager {
    public static final int MAX_SESSIONS = 1000;
    public static final long SESSION_TIMEOUT_NANOS = 60_000_000_000L * 3;
    public static final SparseArray<SessionEntry> sessions = new SparseArray<>();
    public static final NatSessionManager INSTANCE = new NatSessionManager();
    public static final String TAG = NatSessionManager.class.getSimpleName();

    public void clearAllSessions() {
        sessions.clear();
    }

    public void clearExpiredSessions() {
        int before = sessions.size();
        final long now = System.nanoTime();
        final ArrayList<SessionLogStatisticInfo> sessionStatisticInfoRecords = new ArrayList<>();
        for (int i = sessions.size() - 1; i > -1; i--) {
            SessionEntry session = sessions.valueAt(i);
            if (null == session) {
                continue;
            }
            if (now - session.getLastActiveTime() > SESSION_TIMEOUT_NANOS && Objects.equals(session.getPermissionHelperFactory(), "TCP")) {//只保留UDP
                SessionLogStatisticInfo sessionLogStatisticInfoRecord = ((Object) session instanceof SessionLogStatisticInfo) ? (SessionLogStatisticInfo) (Object) session : null;
                if (null != sessionLogStatisticInfoRecord) {
                    sessionStatisticInfoRecords.add(sessionLogStatisticInfoRecord);
                }
                new StringBuilder().append("clearExpiredSessions: remove portKey: ").append(sessions.keyAt(i) & 0xFFFF);

                sessions.removeAt(i);
            }
        }
        new SessionLogWriter().write(sessionStatisticInfoRecords);
        int now1 = sessions.size();

        new StringBuilder().append("clearExpiredSessions: ").append(before).append(" -> ").append(now1);
    }

    public void clearExpiredUdpSessions(int i) {
        for (int i2 = sessions.size() - 1; i2 > -1; i2--) {
            Object valueAt = sessions.valueAt(i2);
            Intrinsics.e(valueAt, "NatSessionManager.Sessions.valueAt(i)");
            SessionEntry sessionEntry = (SessionEntry) valueAt;
            try {
                if (Objects.equals(sessionEntry.getPermissionHelperFactory(), "UDP") && sessionEntry.getRemotePort() == i) {
                    sessions.removeAt(i2);
                }
            } catch (NullPointerException e) {
                String str = TAG;
                Logger.PermissionHelperFactory.log(str, "clearExpiredUDPSessions=null port=" + i);
            }
        }
    }

    public SessionEntry createSession(int i, int i2, int i3, short s, String domainName) {
        if (sessions.size() > MAX_SESSIONS) {
            INSTANCE.clearExpiredSessions();
        }
        SessionEntry sessionEntry = new SessionEntry();
        sessionEntry.setLastActiveTime(System.nanoTime());
        sessionEntry.setRemoteIp(i3);
        sessionEntry.setRemotePort(s);
        sessionEntry.setLocalPort(i2);
        sessionEntry.setDomain(domainName);
        sessionEntry.setPortKey(i);
        sessionEntry.setCreateTime(System.currentTimeMillis());
        if (ProxyRouter.routeTable.isProxied(i3)) {
            sessionEntry.setIpInfo(ProxyIpInfoProvider.instance.resolveIpInfo(i3));
        }
        if (sessionEntry.getIpInfo() == null) {
            sessionEntry.setIpInfo(IpUtils.resolveIpInfo(i3));
        }
        sessions.put(i, sessionEntry);
        return sessionEntry;
    }

    public SessionEntry getSession(int i) {
        SessionEntry session = sessions.get(i);
        if (session != null) {
            session.setLastActiveTime(System.nanoTime());
        }
        return sessions.get(i);
    }

    public void addOutgoingBytes(int i, int i2) {
        SessionEntry session = sessions.get(i);
        if (session != null) {
            session.setLastActiveTime(System.nanoTime());
            session.setOutgoingBytes(session.getOutgoingBytes() + i2);
        }
    }

    public void addIncomingBytes(int i, int i2) {
        SessionEntry session = sessions.get(i);
        if (session != null) {
            session.setLastActiveTime(System.nanoTime());
            session.setIncomingBytes(session.getIncomingBytes() + i2);
        }
    }
}
