package unnamed

import com.telvetor.cloudsecurity.tunnel.Config
import java.net.InetSocketAddress
import java.nio.channels.Selector
import java.nio.channels.SocketChannel

object TunnelFactory {

    /**
     * Creates an appropriate tunnel based on destination address.
     *
     * If the destination is unresolved (domain name), creates a ProxyTunnelChannel
     * that forwards through another proxy.
     *
     * If the destination is resolved (IP address), creates a direct RawTunnelChannel.
     *
     * @param destAddress Target address (may be unresolved)
     * @param selector Selector to monitor channel events
     * @return ProxyConnection implementation (either ProxyTunnelChannel or RawTunnelChannel)
     */
    @Throws(Exception::class)
    fun createConnection(destAddress: InetSocketAddress, selector: Selector): ProxyConnection {
        // An unresolved address holds a host name that was never looked up.
        if (destAddress.isUnresolved) {
            // Domain name - forward through another proxy
            val config = ProxyRouter.instance.getConfigFor(destAddress);
            // The cast throws if getConfigFor returns null.
            return ProxyTunnelChannel(config as Config, selector);
        } else {
            // IP address - connect directly
            return RawTunnelChannel(destAddress, selector);
        }
    }

    /**
     * Wraps an existing SocketChannel as a ProxyConnection.
     */
    fun wrapChannel(channel: SocketChannel, selector: Selector): ProxyConnection {
        // Uses the given channel as is. No new connection is opened here.
        return RawTunnelChannel(channel, selector);
    }
}
