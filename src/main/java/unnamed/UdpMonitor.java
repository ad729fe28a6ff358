/*
 * Scans the NAT session table while holding the NatSessionManager class lock. It hands each idle
 * UDP entry's port key to clearExpiredUdpSessions and leaves other protocols alone.
 */
package unnamed;

/** Run every 30 s by LocalVpnService: ends the UDP NAT sessions idle for longer than the session timeout. */
public final class UdpMonitor implements Runnable {
    @Override
    public void run() {
        long now = System.nanoTime();
        synchronized (NatSessionManager.class) {
            // Walks from the last index down, so an entry removed at i does not shift the entries
            // still to be visited.
            for (int i = NatSessionManager.sessions.size() - 1; i >= 0; i--) {
                SessionEntry session = NatSessionManager.sessions.valueAt(i);
                if ("UDP".equals(session.getProtocol()) && now - session.getLastActiveTime() > NatSessionManager.SESSION_TIMEOUT_NANOS) {
                    NatSessionManager.clearExpiredUdpSessions(session.getPortKey());
                }
            }
        }
    }
}
