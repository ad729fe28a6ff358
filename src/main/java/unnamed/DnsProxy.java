/*
 * The VPN side calls onDnsRequest for each captured query. The query's id is swapped for this
 * proxy's own 16-bit counter, the asker is recorded under that id, and the payload is sent
 * upstream from the socket. The run loop, on its own thread, receives each answer, matches it by
 * id, restores the app's id and builds new IP and UDP headers with the addresses swapped before
 * handing the packet to LocalVpnService. start protects the socket only when a service instance
 * already exists, and stop closes the socket, which ends the loop.
 */
package unnamed;

import android.util.Log;

import com.telvetor.cloudsecurity.core.LocalVpnService;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the apps' DNS queries caught in the VPN (UDP port 53): each query goes to the upstream
 * DNS server from a socket kept out of the VPN, and the answer is written back into the VPN as if
 * it came from the server the app asked. The addresses answered are kept by name, for the proxy
 * connections that reconnect to a host directly.
 */
public final class DnsProxy implements Runnable {
    private static final String TAG = DnsProxy.class.getSimpleName();
    /**
     * System property "host:port" of the upstream DNS server. Unset, each query goes to the
     * server it was sent to.
     */
    public static final String UPSTREAM_PROPERTY = "cloudsecurity.dns.upstream";
    /**
     * Ten seconds: a query still unanswered after this is dropped during the next onDnsRequest,
     * since expiry runs there rather than on a timer.
     */
    private static final long QUERY_TIMEOUT_NANOS = 10_000_000_000L;
    /**
     * Static, so learned names survive a stop and restart and are shared by all instances. A later
     * A record for the same name overwrites the earlier address.
     */
    private static final Map<String, Integer> ipByHost = new ConcurrentHashMap<>();

    private final DatagramSocket socket;
    /**
     * Keyed by the rewritten id, so two apps that picked the same query id do not collide.
     */
    private final Map<Integer, Query> queries = new ConcurrentHashMap<>();
    /**
     * Wraps from 65535 to 0, so an id comes back after 65536 queries, and put then replaces any
     * entry still held under it.
     */
    private int nextId;
    private volatile boolean stopped;

    private static final class Query {
        final int clientIp;
        final short clientPort;
        final int serverIp;
        final short serverPort;
        final int id;
        final long time = System.nanoTime();

        Query(int clientIp, short clientPort, int serverIp, short serverPort, int id) {
            this.clientIp = clientIp;
            this.clientPort = clientPort;
            this.serverIp = serverIp;
            this.serverPort = serverPort;
            this.id = id;
        }
    }

    public DnsProxy() throws SocketException {
        // Port 0 lets the system pick any free local port.
        socket = new DatagramSocket(0);
    }

    public void start() {
        LocalVpnService service = LocalVpnService.Companion.getInstance();
        if (service != null) {
            service.protect(socket);
        }
        Thread thread = new Thread(this, "DnsProxyThread");
        thread.start();
    }

    public void stop() {
        // The flag is set before closing, so when receive throws because of the close, the run
        // loop sees stopped and does not log an error.
        stopped = true;
        socket.close();
    }

    public boolean isStopped() {
        return stopped;
    }

    /** The address an answer gave this host name, or 0. */
    public int resolveRealIp(String host) {
        Integer ip = ipByHost.get(host);
        return ip == null ? 0 : ip;
    }

    public void onDnsRequest(IpHeader ipHeader, UdpHeader udpHeader, DnsPacket dnsPacket) {
        try {
            // The UDP length includes its own 8-byte header, so the DNS payload is the total minus
            // 8 and starts 8 bytes past the UDP offset. For example, a total of 40 gives a 32-byte
            // payload.
            int length = udpHeader.getTotalLength() - 8;
            int start = udpHeader.getOffset() + 8;
            byte[] payload = Arrays.copyOfRange(udpHeader.getData(), start, start + length);
            int id;
            // Synchronized so that two concurrent requests never draw the same id.
            synchronized (this) {
                id = nextId = (nextId + 1) & 0xFFFF;
            }
            long now = System.nanoTime();
            for (Iterator<Query> it = queries.values().iterator(); it.hasNext(); ) {
                if (now - it.next().time > QUERY_TIMEOUT_NANOS) {
                    it.remove();
                }
            }
            queries.put(id, new Query(ipHeader.getSourceIp(), udpHeader.getSourcePort(), ipHeader.getDestinationIp(),
                    udpHeader.getDestinationPort(), dnsPacket.getHeader().getId()));
            // Only the copy is rewritten, so the captured packet keeps the app's original id.
            IpUtils.writeShort(payload, 0, id);
            socket.send(new DatagramPacket(payload, length, upstream(ipHeader.getDestinationIp(), udpHeader.getDestinationPort() & 0xFFFF)));
        } catch (IOException e) {
            Log.e(TAG, "DNS query not sent: " + e);
        }
    }

    private static InetSocketAddress upstream(int serverIp, int serverPort) throws IOException {
        // The property must hold a colon with a numeric port after the last one. It is read on
        // every query, so a change takes effect on the next send.
        String upstream = System.getProperty(UPSTREAM_PROPERTY);
        if (upstream != null && !upstream.isEmpty()) {
            int colon = upstream.lastIndexOf(':');
            return new InetSocketAddress(upstream.substring(0, colon), Integer.parseInt(upstream.substring(colon + 1)));
        }
        return new InetSocketAddress(IpUtils.intToInetAddress(serverIp), serverPort);
    }

    /** Reads the upstream's answers and writes each into the VPN, addressed to the app that asked. */
    @Override
    public void run() {
        // Layout: the IP header sits at 0 (20 bytes, no options), the UDP header at 20 and the DNS
        // payload at 28. Receiving straight into offset 28 leaves room to write both headers in
        // front without copying.
        byte[] buffer = new byte[2000];
        IpHeader ipHeader = new IpHeader(buffer, 0);
        UdpHeader udpHeader = new UdpHeader(buffer, 20);
        DatagramPacket packet = new DatagramPacket(buffer, 28, buffer.length - 28);
        while (!stopped) {
            try {
                // Reset on every pass, because receive shrinks the packet length to the size of
                // the last datagram.
                packet.setLength(buffer.length - 28);
                socket.receive(packet);
                int length = packet.getLength();
                DnsPacket answer = DnsPacket.fromBuffer(ByteBuffer.wrap(buffer, 28, length));
                // Answers that do not parse, carry an unknown id or have already expired are
                // skipped. Because remove takes the entry out, a duplicate reply to the same id is
                // ignored.
                Query query = answer == null ? null : queries.remove(answer.getHeader().getId());
                if (query == null) {
                    continue;
                }
                remember(answer);
                // Puts back the id the app sent, so the app matches this reply to its query.
                IpUtils.writeShort(buffer, 28, query.id);
                ipHeader.setDefault();
                ipHeader.setProtocol(17);
                // 28 covers the 20-byte IP header and the 8-byte UDP header, so a 32-byte answer
                // gives a total of 60.
                ipHeader.setTotalLength(28 + length);
                ipHeader.setSourceIp(query.serverIp);
                ipHeader.setDestinationIp(query.clientIp);
                udpHeader.setSourcePort(query.serverPort);
                udpHeader.setDestinationPort(query.clientPort);
                udpHeader.setTotalLength(8 + length);
                LocalVpnService service = LocalVpnService.Companion.getInstance();
                if (service != null) {
                    service.sendUdpPacket(ipHeader, udpHeader);
                }
            } catch (IOException e) {
                if (!stopped) {
                    Log.e(TAG, "DNS answer not read: " + e);
                }
                // Any read error ends the loop, including the one caused by the close in stop. The
                // flag is set afterwards, so isStopped reports true.
                break;
            }
        }
        stopped = true;
    }

    /** Keeps the addresses of the A records under the name that was asked. */
    private static void remember(DnsPacket answer) {
        if (answer.getQuestions().length == 0) {
            return;
        }
        // The first question's name keys every A record in the answer, including records whose own
        // name is a CNAME target. When there are several A records, the last one read stays.
        String host = answer.getQuestions()[0].getDomain();
        for (DnsPacket.Resource resource : answer.getAnswers()) {
            if (resource.getType() == 1 && resource.getData().length == 4) {
                ipByHost.put(host, IpUtils.readInt(resource.getData(), 0));
            }
        }
    }
}
