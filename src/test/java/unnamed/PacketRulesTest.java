/*
 * Builds raw IPv4, TCP, UDP, DNS, HTTP and TLS bytes by hand and feeds them to the packet classes,
 * the NAT session table, the proxy verdict reader and the router, checking each result against
 * values worked out in the test. The NAT table, AppPrefs and ProxyRouter are shared singletons, so
 * setUp clears the sessions, resets the started flag and attaches the data session before every
 * test, and tests that add router configs remove them again. The helpers at the end compute
 * checksums on their own, place payloads at the offsets the parsers expect, and drive a
 * RawTunnelChannel over a real loopback socket pair.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telvetor.cloudsecurity.model.BlockedSessionInfo;
import com.telvetor.cloudsecurity.model.CloudSecurityWhiteListInfo;
import com.telvetor.cloudsecurity.model.RedirectUrlSessionInfo;
import com.telvetor.cloudsecurity.model.SessionLogStatisticInfo;
import com.telvetor.cloudsecurity.tunnel.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules the VPN engine rests on: headers and checksums, DNS, host names, NAT sessions, proxy verdicts and routing. */
@RunWith(RobolectricTestRunner.class)
public class PacketRulesTest {
    private static final int LOCAL = IpUtils.ipStringToInt("127.0.0.1");
    private String vpnAddress;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.INSTANCE.setAppContext(app);
        // The 403 case checks that this flag turns true, so it must start out false.
        AppPrefs.INSTANCE.setStarted(false);
        SessionProvider.get().attach(app);
        // Sessions live in a static table, so entries left by an earlier test would change the
        // lookups and sizes asserted here.
        NatSessionManager.clearAllSessions();
        // The VPN's own virtual address is the source of built packets and a host the router must
        // not proxy.
        vpnAddress = ProxyRouter.Companion.getInstance().getVirtualIp().getAddress();
    }

    @Test
    public void readsAndWritesHeadersWithValidChecksums() {
        // 48 bytes: a 20-byte IP header, a 20-byte TCP header at 20, four data bytes at 40 and
        // four zero bytes, so the data length is 48 - 20 = 28.
        byte[] p = new byte[48];
        IpHeader ip = new IpHeader(p, 0);
        ip.setDefault();
        ip.setProtocol(6);
        ip.setTotalLength(p.length);
        ip.setSourceIp(IpUtils.ipStringToInt(vpnAddress));
        ip.setDestinationIp(LOCAL);
        TcpHeader tcp = new TcpHeader(p, 20);
        tcp.setSourcePort((short) 50000);
        tcp.setDestinationPort((short) 443);
        // Byte 32 is the TCP data-offset byte; 0x50 means 5 words, the 20-byte header asserted
        // below.
        p[32] = 0x50;
        System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, p, 40, 4);
        assertEquals(20, ip.getHeaderLength());
        assertEquals(28, ip.getDataLength());
        assertEquals(20, tcp.getHeaderLength());
        // Ports are stored as shorts, so 50000 reads back negative and is masked to 16 bits.
        assertEquals(50000, tcp.getSourcePort() & 0xFFFF);

        // Once a checksum is in place, summing the region it covers must give 0xFFFF: first the IP
        // header alone, then the TCP pseudo-header plus the 28-byte segment.
        assertTrue(IpUtils.computeTcpChecksum(ip, tcp));
        assertEquals(0xFFFF, sum(Arrays.copyOf(p, 20)));
        assertEquals(0xFFFF, sum(pseudoHeader(p, 28), Arrays.copyOfRange(p, 20, 48)));

        // the same bytes as a UDP datagram (an odd length is padded for the sum)
        ip.setProtocol(17);
        // Total length 47 leaves a 27-byte datagram; the UDP header reuses the port bytes already
        // written, and sum pads the odd last byte with a zero low byte.
        ip.setTotalLength(47);
        UdpHeader udp = new UdpHeader(p, 20);
        udp.setTotalLength(27);
        assertTrue(IpUtils.computeUdpChecksum(ip, udp));
        assertEquals(0xFFFF, sum(pseudoHeader(p, 27), Arrays.copyOfRange(p, 20, 47)));
        // lengths too short for the header are refused
        udp.setTotalLength(7);
        assertFalse(IpUtils.computeUdpChecksum(ip, udp));
        // 39 - 20 leaves a 19-byte segment, one short of the TCP header.
        ip.setTotalLength(39);
        assertFalse(IpUtils.computeTcpChecksum(ip, tcp));
    }

    @Test
    public void parsesDnsQueriesAndAnswers() {
        byte[] query = dnsQuery(0x1234, "mail.example.org");
        DnsPacket q = DnsPacket.fromBuffer(ByteBuffer.wrap(query));
        assertEquals(0x1234, q.getHeader().getId());
        assertEquals(1, q.getHeader().getQuestionCount());
        assertEquals("mail.example.org", q.getQuestions()[0].getDomain());
        assertEquals(1, q.getQuestions()[0].getType());
        assertEquals(0, q.getAnswers().length);

        // an answer whose name points back at the question; read from the buffer's position on
        ByteArrayOutputStream a = new ByteArrayOutputStream();
        // 28 zero bytes sit where IP and UDP headers would be; parsing from position 28 shows that
        // the name pointer 12 counts from the message start, not from the array start.
        a.writeBytes(new byte[28]);
        a.writeBytes(query);
        // The answer record: pointer 0xC0 12 to the question name at offset 12, type 1, class 1,
        // TTL bytes 0,0,1,44 giving 1*256 + 44 = 300, data length 4 and the four address bytes.
        a.writeBytes(new byte[]{(byte) 0xC0, 12, 0, 1, 0, 1, 0, 0, 1, 44, 0, 4, 127, 0, 0, 1});
        byte[] answer = a.toByteArray();
        // Header byte 2 gets the response flag, and byte 7, the low byte of the answer count,
        // becomes 1, so one answer is read.
        answer[28 + 2] = (byte) 0x81;
        answer[28 + 7] = 1;
        DnsPacket r = DnsPacket.fromBuffer((ByteBuffer) ByteBuffer.wrap(answer).position(28));
        assertEquals("mail.example.org", r.getAnswers()[0].getDomain());
        assertEquals(300, r.getAnswers()[0].getTtl());
        assertArrayEquals(new byte[]{127, 0, 0, 1}, r.getAnswers()[0].getData());

        // not a whole DNS message: too short, cut off, a name that points at itself
        assertNull(DnsPacket.fromBuffer(ByteBuffer.wrap(new byte[11])));
        // Dropping the last 6 bytes removes the name's last letter, its root byte, the type and
        // the class, so the question ends early.
        assertNull(DnsPacket.fromBuffer(ByteBuffer.wrap(Arrays.copyOf(query, query.length - 6))));
        byte[] loop = Arrays.copyOf(query, 18);
        // The question name becomes a pointer to offset 12, its own position; the parse returns
        // null instead of following it forever.
        loop[12] = (byte) 0xC0;
        loop[13] = 12;
        assertNull(DnsPacket.fromBuffer(ByteBuffer.wrap(loop)));
    }

    @Test
    public void findsTheHostOfHttpRequestsAndTlsClientHellos() {
        // A lower-case header name is still found; the port is dropped from the host but kept in
        // the URL built with the request path.
        assertArrayEquals(new String[]{"www.example.org", "http://www.example.org:8080/index.html"},
                host("GET /index.html HTTP/1.1\r\nAccept: */*\r\nhost: www.example.org:8080\r\n\r\n".getBytes(StandardCharsets.US_ASCII)));
        // With an absolute URL in the request line, the URL comes from that line while the host
        // still comes from the Host header.
        assertArrayEquals(new String[]{"proxy.example.org", "http://other.example.org/x"},
                host("GET http://other.example.org/x HTTP/1.1\r\nHost: proxy.example.org\r\n\r\n".getBytes(StandardCharsets.US_ASCII)));
        byte[] hello = clientHello("secure.example.org");
        assertArrayEquals(new String[]{"secure.example.org", "https://secure.example.org"}, host(hello));

        // A Host line after the blank line that ends the headers does not count, and a payload
        // that is neither HTTP nor TLS gives null.
        assertNull(host("GET / HTTP/1.1\r\nAccept: */*\r\n\r\nHost: late.example\r\n".getBytes(StandardCharsets.US_ASCII)));
        assertNull(host("SSH-2.0-OpenSSH_9.6\r\n".getBytes(StandardCharsets.US_ASCII)));
        // 60 bytes keep the 8-byte first extension but end exactly where the server-name extension
        // starts (11 + 32 + 7 + 2 + 8 = 60).
        assertNull(host(Arrays.copyOf(hello, 60)));
        // Byte 5 is the handshake type; any value other than the client hello's 1 gives null.
        hello[5] = 2;
        assertNull(host(hello));
    }

    @Test
    public void keepsNatSessionsUntilTheyExpire() {
        int vpn = IpUtils.ipStringToInt(vpnAddress);
        // Sessions are keyed by the app's source port, here 50000.
        SessionEntry tcp = NatSessionManager.createSession(50000, vpn, LOCAL, (short) 443, "TCP");
        assertSame(tcp, NatSessionManager.getSession(50000));
        assertEquals("127.0.0.1", tcp.getRemoteHost());
        // The asserts fix the mapping: incoming bytes are counted in getBytesSent and outgoing
        // bytes in getBytesReceived.
        NatSessionManager.addIncomingBytes(50000, 100);
        NatSessionManager.addOutgoingBytes(50000, 40);
        assertEquals(100, tcp.getBytesSent());
        assertEquals(40, tcp.getBytesReceived());

        // idle for longer than the timeout: TCP sessions go, UDP ones stay until their own end
        SessionEntry udp = NatSessionManager.createSession(5353, vpn, LOCAL, (short) 53, "UDP");
        // One nanosecond past SESSION_TIMEOUT_NANOS before now, so both sessions count as idle
        // beyond the timeout.
        long old = System.nanoTime() - NatSessionManager.SESSION_TIMEOUT_NANOS - 1;
        tcp.setLastActiveTime(old);
        udp.setLastActiveTime(old);
        NatSessionManager.clearExpiredSessions();
        assertNull(NatSessionManager.getSession(50000));
        assertNotNull(NatSessionManager.getSession(5353));
        // The UDP session is removed only by this call, made with its port 5353.
        NatSessionManager.clearExpiredUdpSessions(5353);
        assertNull(NatSessionManager.getSession(5353));

        // a full table sweeps its expired sessions before it takes a new one
        for (int port = 1; port <= NatSessionManager.MAX_SESSIONS + 1; port++) {
            NatSessionManager.createSession(port, vpn, LOCAL, (short) 80, "TCP").setLastActiveTime(old);
        }
        NatSessionManager.createSession(60000, vpn, LOCAL, (short) 80, "TCP");
        assertEquals(1, NatSessionManager.sessions.size());
    }

    @Test
    public void appliesTheProxyVerdicts() throws Exception {
        // 451, 412 and 301 block alike: a host is kept as a blocked website, an address as a blocked IP
        assertEquals(451, verdict("blocked.example", 451));
        // A fresh SessionBlocker sees the block, so blocks are not held by any single
        // SessionBlocker instance.
        assertEquals(451, new SessionBlocker().checkBlock("blocked.example"));
        assertEquals(301, verdict("127.0.0.1", 301));
        ArrayList<BlockedSessionInfo> ips = new SessionBlocker().getBlockedIps();
        assertEquals("127.0.0.1", ips.get(0).getSessionDestination());
        assertEquals(1, new SessionBlocker().getBlockedWebs().size());
        assertEquals(2, AppPrefs.INSTANCE.getBlockedIpUrlCount());

        // refusals that block nothing: 403 asks once for a token check, 504 drops idle sessions
        assertEquals(403, verdict("denied.example", 403));
        assertTrue(AppPrefs.INSTANCE.isStarted());
        // Source address 0 and a timestamp past the timeout make this session idle, so the 504
        // verdict below removes it.
        NatSessionManager.createSession(50001, 0, LOCAL, (short) 443, "TCP")
                .setLastActiveTime(System.nanoTime() - NatSessionManager.SESSION_TIMEOUT_NANOS - 1);
        assertEquals(504, verdict("slow.example", 504));
        assertNull(NatSessionManager.getSession(50001));
        assertEquals(502, verdict("refused.example", 502));
        // Both checkBlock results are 0: neither 403 nor 502 blocked its host.
        assertEquals(0, new SessionBlocker().checkBlock("denied.example") + new SessionBlocker().checkBlock("refused.example"));
        // Two blocked-session rows, one for each blocking verdict above.
        assertEquals(2, new SessionBlocker().getBlockedSessions().size());
    }

    @Test
    public void routesThroughTheProxyUnlessAllowedPrivateOrExempt() throws Exception {
        WhiteListManager allow = new WhiteListManager();
        // The allow list holds SHA-256 hex digests, not names, so the router has to hash a host
        // the same way before it can match it.
        for (String listed : new String[]{"update.example.org", "cdn.example.net"}) {
            CloudSecurityWhiteListInfo info = new CloudSecurityWhiteListInfo();
            info.setSha256Data(sha256(listed));
            allow.add(info);
        }
        assertTrue(proxied("news.example.org"));
        assertFalse(proxied("update.example.org"));
        // img.cdn.example.net is not listed itself yet goes direct, so a listed parent domain
        // covers its subdomains.
        assertFalse(proxied("img.cdn.example.net"));
        // Loopback and the VPN's own address go direct as private addresses.
        assertFalse(proxied("127.0.0.1"));
        assertFalse(proxied(vpnAddress));
        // This host is not on the allow list, yet it still goes direct.
        assertFalse(proxied("console.cloud.vendor.example"));
        // a host with a redirect record goes direct (ProxyConnection records a host the proxy answered 204 for)
        RedirectUrlSessionInfo redirected = new RedirectUrlSessionInfo();
        redirected.setSessionDestination("news.example.org");
        new RedirectUrlSessionStore().insert(redirected);
        assertFalse(proxied("news.example.org"));
        // within an hour of a proxy failure everything goes direct
        assertTrue(proxied("other.example.org"));
        // The error time is the current time in seconds, so it falls inside the window.
        AppPrefs.INSTANCE.setServerError(AppHelper.INSTANCE.getCurrentTimeSeconds());
        assertFalse(proxied("other.example.org"));

        // the proxy's "zstp" address: the default port when none is given; each address kept once
        assertEquals(new InetSocketAddress("127.0.0.1", 1234), Config.parse("zstp://127.0.0.1:1234").getTarget());
        // When no port is given, the target uses Config.DEFAULT_PORT.
        assertEquals(Config.DEFAULT_PORT, Config.parse("zstp://localhost").getTarget().getPort());
        ProxyRouter router = ProxyRouter.Companion.getInstance();
        // The router is a singleton; clearing its configs before and after keeps other tests'
        // configs out of this count and this test's configs out of theirs.
        router.getConfigs().clear();
        router.addConfig("zstp://127.0.0.1:1234");
        router.addConfig("zstp://127.0.0.1:1234");
        assertEquals(1, router.getConfigs().size());
        router.getConfigs().clear();
    }

    // ---- helpers

    /** The one's-complement sum of the parts, folded to 16 bits: 0xFFFF when a checksum in them is right. */
    private static int sum(byte[]... parts) {
        long s = 0;
        for (byte[] part : parts) {
            // Adds big-endian 16-bit words of every part into a long; an odd final byte of a part
            // becomes a word's high byte with a zero low byte.
            for (int i = 0; i < part.length; i += 2) {
                s += ((part[i] & 0xFF) << 8) | (i + 1 < part.length ? part[i + 1] & 0xFF : 0);
            }
        }
        // Folds carries back into the low 16 bits, e.g. 0x1FFFE becomes 0xFFFE + 1 = 0xFFFF.
        while ((s >> 16) != 0) {
            s = (s & 0xFFFF) + (s >> 16);
        }
        return (int) s;
    }

    /**
     * The 12-byte pseudo-header that TCP and UDP checksums cover: source and destination addresses
     * from bytes 12 to 19, a zero byte, the protocol from byte 9, and the given transport length
     * in big-endian order.
     */
    private static byte[] pseudoHeader(byte[] packet, int length) {
        byte[] h = new byte[12];
        System.arraycopy(packet, 12, h, 0, 8);
        h[9] = packet[9];
        h[10] = (byte) (length >> 8);
        h[11] = (byte) length;
        return h;
    }

    /**
     * Leaves 40 free bytes where IP and TCP headers would sit, because parseHost reads a whole
     * packet from a given offset and length.
     */
    private static String[] host(byte[] payload) {
        byte[] packet = new byte[40 + payload.length];
        System.arraycopy(payload, 0, packet, 40, payload.length);
        return HostParser.parseHost(packet, 40, payload.length);
    }

    /**
     * Builds a TLS record holding a client hello with no cipher state, an 8-byte first extension
     * and a server-name extension carrying only name.
     */
    private static byte[] clientHello(String name) {
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(new byte[]{0x16, 3, 1, 0, 0, 1, 0, 0, 0, 3, 3});
        b.writeBytes(new byte[32]);
        b.writeBytes(new byte[]{0, 0, 2, 0x13, 1, 1, 0});
        // extensions counts the first extension's 8 bytes plus the server-name extension's 9 fixed
        // bytes and the name; each length is one byte, so the sums must stay under 256.
        int extensions = 8 + 9 + n.length;
        b.writeBytes(new byte[]{0, (byte) extensions, 0, 10, 0, 4, 0, 2, 0, 29});
        b.writeBytes(new byte[]{0, 0, 0, (byte) (n.length + 5), 0, (byte) (n.length + 3), 0, 0, (byte) n.length});
        b.writeBytes(n);
        return b.toByteArray();
    }

    /**
     * Header: the id in big-endian order, flags with recursion desired, one question and no other
     * records; then the name as length-prefixed labels, the root byte 0, type 1 and class 1.
     */
    private static byte[] dnsQuery(int id, String name) {
        ByteArrayOutputStream q = new ByteArrayOutputStream();
        q.writeBytes(new byte[]{(byte) (id >> 8), (byte) id, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        for (String label : name.split("\\.")) {
            q.write(label.length());
            q.writeBytes(label.getBytes(StandardCharsets.US_ASCII));
        }
        q.writeBytes(new byte[]{0, 0, 1, 0, 1});
        return q.toByteArray();
    }

    /** The code a proxy connection waiting for its verdict reads from the proxy's 2-byte reply frame. */
    private static int verdict(String host, int code) throws Exception {
        // A real loopback pair: channel is the connection's side and proxy the far side that
        // writes the reply; try-with-resources closes all four.
        try (ServerSocketChannel server = ServerSocketChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
             SocketChannel channel = SocketChannel.open(server.getLocalAddress());
             SocketChannel proxy = server.accept();
             Selector selector = Selector.open()) {
            RawTunnelChannel connection = new RawTunnelChannel(channel, selector);
            // The returned codes show that in state 1 onReadable treats the reply as a verdict.
            connection.setState(1);
            // An unresolved address keeps the host string with no lookup, so the verdict is
            // recorded against names like blocked.example as given.
            connection.destAddress = InetSocketAddress.createUnresolved(host, 443);
            // The last two bytes carry the code in big-endian order: 451 is written as 1 and 0xC3,
            // since 1*256 + 195 = 451.
            proxy.write(ByteBuffer.wrap(new byte[]{0, 2, 0, 2, (byte) (code >> 8), (byte) code}));
            channel.configureBlocking(false);
            SelectionKey key = channel.register(selector, SelectionKey.OP_READ, connection);
            // Waits up to 5 seconds for the reply to become readable, then calls onReadable once.
            selector.select(5000);
            int read = connection.onReadable(key);
            // Every verdict case here ends the connection.
            assertTrue(connection.disposed);
            return read;
        }
    }

    private static boolean proxied(String host) {
        // A dotted numeric host also passes its address as an int; a name passes 0.
        int ip = host.matches("[0-9.]+") ? IpUtils.ipToInt(host) : 0;
        // shouldProxy takes the host, the address and a session log entry, in this order.
        return ProxyRouter.Companion.getInstance().shouldProxy(new ArrayList<>(Arrays.asList(host, ip, new SessionLogStatisticInfo())));
    }

    private static String sha256(String text) throws Exception {
        return AppHelper.INSTANCE.bytesToHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
