/*
 * One static NetworkHelper is shared by all callers. Whatever service was last passed to
 * setVpnService is the one that protect uses.
 */
package unnamed;

import android.net.VpnService;

import java.net.DatagramSocket;

/** Holds the running VPN service for the parts whose sockets must stay out of the VPN. */
public final class NetworkHelperFactory {
    private static final NetworkHelper helper = new NetworkHelper();

    private NetworkHelperFactory() {
    }

    public static NetworkHelper getHelper() {
        return helper;
    }

    public static final class NetworkHelper {
        private volatile VpnService vpnService;

        public void setVpnService(VpnService vpnService) {
            this.vpnService = vpnService;
        }

        public VpnService getVpnService() {
            return vpnService;
        }

        /** Keeps the socket out of the VPN while one runs; false when none does. */
        public boolean protect(DatagramSocket socket) {
            // Read once into a local, so a concurrent setVpnService(null) cannot clear it between
            // the null check and the call.
            VpnService service = vpnService;
            return service != null && service.protect(socket);
        }
    }
}
