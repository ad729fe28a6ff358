/*
 * Stand-in for the device-insight UDP receiver that UdpSender sends the EID datagram to (the
 * address is not in the code; its default here is insight.example:9000), and a UDP destination
 * for the app's UDP relay (UdpProxyServer). A UDP socket on 127.0.0.1 that records every datagram
 * and, with echo set, sends it back.
 *
 * Start: UdpReceiver.start(port) (0 = any free port), then point the app at it with the system
 * property cloudsecurity.insight.udp = "127.0.0.1:" + port(). Or run main [port].
 */
package stub;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UdpReceiver {
    /** Send each datagram back to its sender. */
    public static volatile boolean echo;
    private static final List<byte[]> received = new ArrayList<>();
    private static DatagramSocket socket;

    private UdpReceiver() {
    }

    public static synchronized int start(int port) throws IOException {
        if (socket != null) {
            return socket.getLocalPort();
        }
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        DatagramSocket s = socket;
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[65535];
            while (!s.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    s.receive(packet);
                    byte[] data = Arrays.copyOf(buffer, packet.getLength());
                    synchronized (received) {
                        received.add(data);
                        received.notifyAll();
                    }
                    if (echo) {
                        s.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                    }
                } catch (IOException e) {
                    if (s.isClosed()) {
                        return;
                    }
                }
            }
        }, "UdpReceiver");
        t.setDaemon(true);
        t.start();
        return s.getLocalPort();
    }

    public static synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public static synchronized int port() {
        return socket.getLocalPort();
    }

    /** The datagrams received, oldest first. */
    public static List<byte[]> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Waits up to millis for at least count datagrams; the datagrams received. */
    public static List<byte[]> await(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (received) {
            while (received.size() < count && System.currentTimeMillis() < end) {
                received.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(received);
        }
    }

    public static void reset() {
        echo = false;
        synchronized (received) {
            received.clear();
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("cloudsecurity.insight.udp=127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 9000));
        Thread.currentThread().join();
    }
}
