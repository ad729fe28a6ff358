/*
 * Keeps a process-wide table of NAT sessions keyed by port key, and each method takes the class
 * lock. createSession adds entries, while getSession and the byte counters refresh an entry's
 * last-active time. The clear methods remove all entries, only expired TCP ones, or the UDP ones
 * for one port. When expired TCP sessions that are also statistics records are swept, they are
 * handed to a SessionLogWriter.
 */
package unnamed;

import android.util.SparseArray;

import com.telvetor.cloudsecurity.model.SessionLogStatisticInfo;

import java.util.ArrayList;
import java.util.Objects;

public final class NatSessionManager {
    public static final int MAX_SESSIONS = 1000;
    /**
     * Three minutes: 60,000,000,000 ns is one minute, and times 3 gives 180,000,000,000 ns.
     */
    public static final long SESSION_TIMEOUT_NANOS = 60_000_000_000L * 3;
    public static final SparseArray<SessionEntry> sessions = new SparseArray<>();
    public static final NatSessionManager INSTANCE = new NatSessionManager();
    public static final String TAG = NatSessionManager.class.getSimpleName();

    public static synchronized void clearAllSessions() {
        sessions.clear();
    }

    public static synchronized void clearExpiredSessions() {
        int before = sessions.size();
        final long now = System.nanoTime();
        final ArrayList<SessionLogStatisticInfo> sessionStatisticInfoRecords = new ArrayList<>();
        // Walks from the end so that removeAt only shifts entries already visited.
        for (int i = sessions.size() - 1; i > -1; i--) {
            SessionEntry session = sessions.valueAt(i);
            if (null == session) {
                continue;
            }
            // A TCP session idle for longer than the timeout is dropped; for example, one last
            // active 200 s ago exceeds the 180 s limit.
            if (now - session.getLastActiveTime() > SESSION_TIMEOUT_NANOS && Objects.equals(session.getProtocol(), "TCP")) {//只保留UDP
                SessionLogStatisticInfo sessionLogStatisticInfoRecord = ((Object) session instanceof SessionLogStatisticInfo) ? (SessionLogStatisticInfo) (Object) session : null;
                if (null != sessionLogStatisticInfoRecord) {
                    sessionStatisticInfoRecords.add(sessionLogStatisticInfoRecord);
                }
                new StringBuilder().append("clearExpiredSessions: remove portKey: ").append(sessions.keyAt(i) & 0xFFFF);

                sessions.removeAt(i);
            }
        }
        // Runs after the sweep even when nothing expired, passing a possibly empty list.
        new SessionLogWriter().write(sessionStatisticInfoRecords);
        int now1 = sessions.size();

        new StringBuilder().append("clearExpiredSessions: ").append(before).append(" -> ").append(now1);
    }

    /** Ends the UDP session of this port key. */
    public static synchronized void clearExpiredUdpSessions(int i) {
        // Walks backward for the same reason as clearExpiredSessions; every UDP entry with a
        // matching port key is removed, not just the first.
        for (int i2 = sessions.size() - 1; i2 > -1; i2--) {
            SessionEntry sessionEntry = sessions.valueAt(i2);
            try {
                if (Objects.equals(sessionEntry.getProtocol(), "UDP") && sessionEntry.getPortKey() == i) {
                    sessions.removeAt(i2);
                }
            } catch (NullPointerException e) {
                String str = TAG;
                Logger.INSTANCE.log(str, "clearExpiredUDPSessions=null port=" + i);
            }
        }
    }

    /**
     * A session under port key i (the app's source port) from local address i2 to remote address
     * i3 and port s; protocol is "TCP" or "UDP".
     */
    public static synchronized SessionEntry createSession(int i, int i2, int i3, short s, String protocol) {
        // Sweeping starts only above 1000 entries and drops only idle TCP sessions, so the table
        // can still grow past that size.
        if (sessions.size() > MAX_SESSIONS) {
            clearExpiredSessions();
        }
        SessionEntry sessionEntry = new SessionEntry();
        sessionEntry.setLastActiveTime(System.nanoTime());
        sessionEntry.setRemoteIp(i3);
        sessionEntry.setRemotePort(s);
        sessionEntry.setLocalIp(i2);
        sessionEntry.setProtocol(protocol);
        sessionEntry.setPortKey(i);
        sessionEntry.setCreateTime(System.currentTimeMillis());
        // The remote host is the address until the first payload names it.
        sessionEntry.setIpInfo(IpUtils.resolveIpInfo(i3));
        // put replaces any existing session under the same port key.
        sessions.put(i, sessionEntry);
        return sessionEntry;
    }

    /**
     * Reading a session counts as activity and pushes back its expiry; an unknown key returns
     * null.
     */
    public static synchronized SessionEntry getSession(int i) {
        SessionEntry session = sessions.get(i);
        if (session != null) {
            session.setLastActiveTime(System.nanoTime());
        }
        return sessions.get(i);
    }

    /**
     * Unknown port keys are ignored; otherwise the byte count is added and the session is marked
     * active.
     */
    public static synchronized void addOutgoingBytes(int i, int i2) {
        SessionEntry session = sessions.get(i);
        if (session != null) {
            session.setLastActiveTime(System.nanoTime());
            session.setOutgoingBytes(session.getOutgoingBytes() + i2);
        }
    }

    public static synchronized void addIncomingBytes(int i, int i2) {
        SessionEntry session = sessions.get(i);
        if (session != null) {
            session.setLastActiveTime(System.nanoTime());
            session.setIncomingBytes(session.getIncomingBytes() + i2);
        }
    }
}
