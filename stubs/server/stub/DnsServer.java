/*
 * Stand-in for the upstream DNS server the app's DnsProxy forwards the device's queries to (by
 * default the server each query was sent to). A UDP server on 127.0.0.1 answering A queries from
 * its hosts table (name -> IPv4 address), NXDOMAIN for other names; it records the names asked.
 *
 * Start: DnsServer.start(port) (0 = any free port), then point the app at it with the system
 * property cloudsecurity.dns.upstream = "127.0.0.1:" + port(). Or run main [port].
 */
package stub;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DnsServer {
    /** Name -> IPv4 address ("a.b.c.d"). */
    public static final Map<String, String> hosts = new ConcurrentHashMap<>();
    private static final List<String> asked = new ArrayList<>();
    private static DatagramSocket socket;

    private DnsServer() {
    }

    public static synchronized int start(int port) throws IOException {
        if (socket != null) {
            return socket.getLocalPort();
        }
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        DatagramSocket s = socket;
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[1500];
            while (!s.isClosed()) {
                try {
                    DatagramPacket query = new DatagramPacket(buffer, buffer.length);
                    s.receive(query);
                    byte[] answer = answer(Arrays.copyOf(buffer, query.getLength()));
                    if (answer != null) {
                        s.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
                    }
                } catch (IOException | RuntimeException e) {
                    if (s.isClosed()) {
                        return;
                    }
                }
            }
        }, "DnsServer");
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

    /** The names asked, oldest first. */
    public static List<String> asked() {
        synchronized (asked) {
            return new ArrayList<>(asked);
        }
    }

    public static void reset() {
        hosts.clear();
        synchronized (asked) {
            asked.clear();
        }
    }

    /** The reply to one query: its question, and one A record when the name is in the table. */
    static byte[] answer(byte[] q) throws IOException {
        if (q.length < 12 || (q[2] & 0x80) != 0) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        int p = 12;
        for (int len; (len = q[p] & 0xFF) != 0; p += len + 1) {
            if (name.length() > 0) {
                name.append('.');
            }
            name.append(new String(q, p + 1, len, java.nio.charset.StandardCharsets.US_ASCII));
        }
        int questionEnd = p + 5;
        int type = ((q[p + 1] & 0xFF) << 8) | (q[p + 2] & 0xFF);
        synchronized (asked) {
            asked.add(name.toString());
        }
        String ip = hosts.get(name.toString().toLowerCase());
        boolean found = ip != null && type == 1;
        byte[] r = Arrays.copyOf(q, questionEnd + (found ? 16 : 0));
        r[2] = (byte) (0x80 | (q[2] & 0x01));
        // 0x83 sets Recursion Available and RCODE 3 (NXDOMAIN), so this stub reports every name
        // missing from hosts as nonexistent, whereas a real upstream resolver would look it up.
        r[3] = (byte) (ip == null ? 0x83 : 0x80);
        r[6] = 0;
        r[7] = (byte) (found ? 1 : 0);
        r[8] = r[9] = r[10] = r[11] = 0;
        if (found) {
            // This stub always builds the same record: a pointer to the name at offset 12, type A,
            // class IN, a TTL fixed at 60 seconds and a 4-byte address, whereas a real server
            // gives each record its own TTL.
            byte[] record = {(byte) 0xC0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4};
            System.arraycopy(record, 0, r, questionEnd, 12);
            System.arraycopy(InetAddress.getByName(ip).getAddress(), 0, r, questionEnd + 12, 4);
        }
        return r;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("cloudsecurity.dns.upstream=127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 5353));
        Thread.currentThread().join();
    }
}
