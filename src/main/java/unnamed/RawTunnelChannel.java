/*
 * The first constructor marks the app's socket connected at once. The second leaves connected
 * false until onRefresh sees finishConnect succeed. isForwarding reports that flag, and
 * handleIncoming, forwardData and onClose do no work of their own.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/** A plain relay side: the app's accepted socket, or a direct connection to the destination. */
public final class RawTunnelChannel extends ProxyConnection {
    private boolean connected;

    /** The app's side, already connected. */
    public RawTunnelChannel(SocketChannel channel, Selector selector) {
        super(channel, selector);
        connected = true;
    }

    /** A direct connection to the destination, opened by connect(). */
    public RawTunnelChannel(InetSocketAddress address, Selector selector) {
        super(address, selector);
    }

    @Override
    public void handleIncoming(ByteBuffer data) {
    }

    @Override
    public boolean isForwarding() {
        return connected;
    }

    @Override
    public void forwardData(ByteBuffer data) {
    }

    /** The connect finished: both sides start reading; a failed connect ends both. */
    @Override
    public void onRefresh() {
        try {
            if (getChannel() != null && getChannel().finishConnect()) {
                // onConnected runs before registerBoth, so the flag is already set when both sides
                // are registered.
                onConnected();
                registerBoth();
                return;
            }
        } catch (Exception e) {
            Logger.INSTANCE.log(logTag, "direct connect to " + getRemoteAddress() + " failed: " + e);
        }
        // Reached on a thrown error, a null channel or finishConnect returning false; all three
        // end with dispose.
        dispose();
    }

    @Override
    public void onConnected() {
        connected = true;
    }

    @Override
    public void onClose() {
    }
}
