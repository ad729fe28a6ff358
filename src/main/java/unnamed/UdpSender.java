/*
 * Each send starts its own thread, which resolves the destination, opens a socket, protects it
 * through the network helper and sends one datagram. The thread and socket of the latest send are
 * kept so that stop and isRunning can reach them.
 */
package unnamed;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/** Sends the device-insight datagram (the EID payload built on a network change) to the device-insight UDP receiver. */
public final class UdpSender {
    private static final String TAG = UdpSender.class.getSimpleName();
    /** System property "host:port" of the device-insight receiver; unset, DEFAULT_DESTINATION. */
    public static final String DESTINATION_PROPERTY = "cloudsecurity.insight.udp";
    public static final String DEFAULT_DESTINATION = "insight.example:9000";

    /**
     * Volatile because send's thread writes socket while stop and isRunning read both fields from
     * other threads; only the most recent send is tracked.
     */
    private volatile Thread thread;
    private volatile DatagramSocket socket;

    public boolean isRunning() {
        Thread t = thread;
        return t != null && t.isAlive();
    }

    public void stop() {
        DatagramSocket s = socket;
        if (s != null) {
            // Closing the socket makes a send in progress throw, and the catch in send logs it.
            s.close();
        }
        Thread t = thread;
        if (t != null) {
            t.interrupt();
        }
    }

    /** Sends the bytes as one datagram from a background thread. */
    public void send(final byte[] data) {
        Thread t = new Thread(() -> {
            String destination = System.getProperty(DESTINATION_PROPERTY, DEFAULT_DESTINATION);
            // Splits the destination at the last colon: "insight.example:9000" gives host
            // "insight.example" and port 9000. A value without a colon, or with a non-numeric
            // port, throws and is only logged.
            int colon = destination.lastIndexOf(':');
            try (DatagramSocket s = new DatagramSocket()) {
                socket = s;
                NetworkHelperFactory.getHelper().protect(s);
                s.send(new DatagramPacket(data, data.length,
                        new InetSocketAddress(destination.substring(0, colon), Integer.parseInt(destination.substring(colon + 1)))));
            } catch (Exception e) {
                Log.e(TAG, "device insight datagram not sent: " + e);
            }
        }, "UdpSenderThread");
        thread = t;
        t.start();
    }
}
