/*
 * Runs LocalVpnService under Robolectric with its packet device replaced by two OS pipes; the test
 * writes hand-built IPv4 packets into one pipe and reads the service's packets from the other,
 * while StandIns runs local cloud, DNS, UDP and proxy servers. Tests go from a signed-in state
 * through the main screen's fragments to check the VPN's start, restart and stop, the allow-list
 * download, and DNS, UDP and TCP handling. Each test gets a fresh WorkManager, a cleared NAT table
 * and a loopback echo server. tearDown stops the service before closing the pipes and stops the
 * servers last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.gson.Gson;
import com.telvetor.cloudsecurity.BaseActivity;
import com.telvetor.cloudsecurity.MainActivity;
import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.StandIns;
import com.telvetor.cloudsecurity.core.LocalVpnService;
import com.telvetor.cloudsecurity.core.VpnDeviceStandIn;
import com.telvetor.cloudsecurity.dao.ApplicationInfoDao;
import com.telvetor.cloudsecurity.fragments.WebSiteProtectionFragment;
import com.telvetor.cloudsecurity.model.CloudSecurityWhiteListInfo;
import com.telvetor.cloudsecurity.model.DeviceMetaInfo;
import com.telvetor.cloudsecurity.model.LicenseStatus;
import com.telvetor.cloudsecurity.services.VpnServiceWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import stub.CloudProxy;
import stub.DnsServer;
import stub.UdpReceiver;

/** J15-J17 through the VPN service, with the device, DNS, UDP, proxy and cloud-server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VpnJobsTest {
    /**
     * The VPN's virtual address as an int: the source of every built packet and the expected
     * destination of every reply.
     */
    private int appIp;
    private static final int LOCAL = IpUtils.ipStringToInt("127.0.0.1");
    private Application app;
    private ServiceController<LocalVpnService> service;
    private FileOutputStream toService;
    private FileInputStream fromService;
    /**
     * Bytes read from the service but not yet returned; kept across nextPacket calls because one
     * read may hold part of a packet or more than one.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private ServerSocket echo;
    /**
     * Pipe ends this test owns, closed in tearDown once the service has stopped.
     */
    private final ArrayList<ParcelFileDescriptor> ends = new ArrayList<>();
    /**
     * Every activity built, so tearDown can destroy them.
     */
    private final ArrayList<ActivityController<MainActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        appIp = IpUtils.ipStringToInt(ProxyRouter.Companion.getInstance().getVirtualIp().getAddress());
        StandIns.start();
        CloudProxy.reset();
        DnsServer.reset();
        UdpReceiver.echo = true;
        AppPrefs.INSTANCE.setAppContext(app);
        DeviceMetaInfo meta = new DeviceMetaInfo(); // stored at the app's start, as SplashActivity does
        meta.setBrand(Build.BRAND);
        AppPrefs.INSTANCE.setDeviceMetaInfo(new Gson().toJson(meta));
        SessionProvider.get().attach(app);
        NatSessionManager.clearAllSessions();
        // isRunning is static and would otherwise carry over from an earlier test's service.
        LocalVpnService.isRunning = false;
        SecurityCloudManager.setLicense(null); // no licence until a test's licence answer
        // WorkManager outlives a test: this test's restart workers run in a WorkManager of its own
        if (WorkManagerImpl.isInitialized()) {
            WorkManager.getInstance(app).cancelAllWork().getResult().get();
        }
        // Clearing the static default instance and the delegate makes the next getInstance build a
        // new WorkManager, so restarts() counts only this test's workers.
        Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        WorkManagerImpl.setDelegate(null);
        WorkManager.getInstance(app);
        // Listens on a free loopback port with a backlog of 50; TCP flows reach it either through
        // the proxy or directly.
        echo = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // Serves one connection at a time and writes back each read until the client closes; once
        // echo is closed, accept throws and the loop ends. The thread is a daemon, so it never
        // keeps the JVM running.
        Thread t = new Thread(() -> {
            while (!echo.isClosed()) {
                try (Socket s = echo.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] b = new byte[1024];
                    for (int n; (n = in.read(b)) > 0; ) {
                        s.getOutputStream().write(b, 0, n);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping first lets the service thread finish while its pipes are still open.
        stopService();
        for (ParcelFileDescriptor end : ends) {
            end.close();
        }
        for (ActivityController<MainActivity> screen : screens) {
            screen.destroy();
        }
        echo.close();
        UdpReceiver.echo = false;
        StandIns.stop();
    }

    @Test
    public void turnsTheVpnOnAndOff() throws Exception {
        signedIn("admin@example.com", "MIS");
        // behind the licence gate: the app holds the licence and the Login screen gets the "licence granted" event
        MainActivity main = screen(Destination.ScreenName.LOGINFRAGMENT);
        LicenseStatus licence = new LicenseStatus();
        SecurityCloudManager.setLicense(licence);
        EventBusProvider.Companion.getInstance().getEventBus().post(new SsoEvent(SsoEvent.LicenseEventType.GET_LICENSE_STATUS, "ok", licence));
        // Waits up to 15 seconds for the screen to ask for VPN consent; the test expects request
        // code 1985.
        assertTrue(StandIns.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 15_000));
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1985, consent.requestCode);

        // With prepare returning null, the app treats consent as already given.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null);
        // Robolectric only records the service start the activity makes, so the test starts the
        // service itself from the recorded intent.
        startService(shadowOf(app).getNextStartedService());
        assertTrue(StandIns.idleUntil(() -> LocalVpnService.isRunning, 5000));
        // A reply addressed to appIp, read from IP bytes 16 to 19, shows the tunnel is carrying
        // traffic.
        send(ip(17, LOCAL, udp(5353, 53, dnsQuery(7, "vpn.example.org"))));
        assertEquals(appIp, IpUtils.readInt(nextPacket(10_000), 16));
        TextView state = screen(Destination.ScreenName.DASHBOARDFRAGMENT).findViewById(R.id.tv_protection_state);
        assertEquals(app.getString(R.string.protection_on), state.getText().toString());

        // the service ends (the system stopped it): the restart worker starts it again
        stopService();
        // The service ended while still switched on, so one restart worker succeeds and asks for a
        // start; the test again runs the recorded intent.
        assertTrue(StandIns.idleUntil(() -> restarts() == 1, 15_000));
        Intent restarted = shadowOf(app).getNextStartedService();
        assertNotNull(restarted);
        // Clearing the recorded starts lets the final null check see only starts made after this
        // point.
        shadowOf(app).clearStartedServices();
        startService(restarted);
        assertTrue(StandIns.idleUntil(() -> LocalVpnService.isRunning, 5000));

        // switched off by hand in Settings: the tunnel closes and no worker restarts it
        Switch vpn = screen(Destination.ScreenName.SETTINGSFRAGMENT).findViewById(R.id.switch_vpnservice);
        vpn.setPressed(true);
        // Unchecking opens a confirm dialog, and its positive button turns the VPN off.
        vpn.setChecked(false);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LocalVpnService.isRunning);
        send(ip(17, LOCAL, udp(5353, 53, dnsQuery(8, "vpn.example.org"))));
        // With the VPN off, no reply comes within one second.
        assertNull(nextPacket(1000));
        stopService();
        // The second restart worker still succeeds but starts no service.
        assertTrue(StandIns.idleUntil(() -> restarts() == 2, 15_000));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void fetchesAndStoresTheGlobalAllowLists() throws Exception {
        signedIn("alice@example.com", "FOLK");
        ShadowVpnService.setPrepareResult(null);
        MainActivity main = screen(Destination.ScreenName.LOGINFRAGMENT);
        // The login click and the licence event lead the app to fetch both allow lists before it
        // starts the VPN.
        main.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBusProvider.Companion.getInstance().getEventBus().post(new SsoEvent(SsoEvent.LicenseEventType.GET_LICENSE_STATUS, "ok", new LicenseStatus()));
        // both lists arrive and are stored; then the VPN starts (consent given before)
        assertTrue(StandIns.idleUntil(() -> shadowOf(app).peekNextStartedService() != null, 15_000));
        ArrayList<String> domains = new ArrayList<>();
        for (CloudSecurityWhiteListInfo row : new WhiteListManager().toList()) {
            domains.add(row.getSha256Data());
        }
        // Stored entries are SHA-256 hex digests of the names and addresses the cloud server sent.
        assertTrue(domains.containsAll(Arrays.asList(sha256("update.example.org"), sha256("mail.example.org"), sha256("1.1.1.1"), sha256("cdn.example.net"))));
        // Two application rows are stored, one found by the SHA-256 of the package name
        // com.android.chrome.
        assertTrue(StandIns.idleUntil(() -> new AppInfoCollector().dao.count() == 2, 5000));
        assertNotNull(new AppInfoCollector().dao.queryBuilder().where(ApplicationInfoDao.Properties.AppPackageSha256.eq(sha256("com.android.chrome"))).unique());
        // The list version the server sent is kept in prefs.
        assertEquals("1.2", AppPrefs.INSTANCE.getString("WHITE_LIST_VERSION"));
    }

    @Test
    public void filtersTrafficThroughTheDevice() throws Exception {
        signedIn("admin@example.com", "MIS");
        // Started directly, because signedIn already stored the proxy address.
        startService(new Intent(app, LocalVpnService.class));

        // DNS: the query is answered from the upstream and the queried name is recorded
        DnsServer.hosts.put("mail.example.org", "127.0.0.1");
        send(ip(17, LOCAL, udp(5353, 53, dnsQuery(0x4242, "mail.example.org"))));
        byte[] answer = nextPacket(10_000);
        assertEquals(appIp, IpUtils.readInt(answer, 16));
        assertEquals(0x4242, IpUtils.readShort(answer, 28));
        assertEquals(LOCAL, IpUtils.readInt(answer, answer.length - 4));
        // Answering a DNS query also records the queried name in the redirect store.
        assertTrue(new RedirectUrlSessionStore().existsForDestination("mail.example.org"));

        // UDP: forwarded to its destination and the reply comes back to the app
        send(ip(17, LOCAL, udp(6000, UdpReceiver.port(), "ping-udp".getBytes(StandardCharsets.US_ASCII))));
        byte[] reply = nextPacket(10_000);
        // The reply's ports are swapped: the source at 20 is the receiver's port and the
        // destination at 22 is 6000, with the echoed payload from byte 28.
        assertEquals(UdpReceiver.port(), IpUtils.readShort(reply, 20));
        assertEquals(6000, IpUtils.readShort(reply, 22));
        assertEquals("ping-udp", new String(reply, 28, reply.length - 28, StandardCharsets.US_ASCII));

        // TCP through the cloud proxy: an allowed host is relayed, a blocked one is cut and recorded
        CloudProxy.hosts.put("news.example.org", "127.0.0.1:" + echo.getLocalPort());
        CloudProxy.verdicts.put("blocked.example", 451);
        CloudProxy.verdicts.put("localhost", 204);
        assertEquals("ok", tcpFlow(http("news.example.org"), "ok"));
        // 204: the proxy sends the app to the host directly
        assertEquals("go", tcpFlow(http("localhost"), "go"));
        // A cut session gives null because nothing, or only a reset, comes back.
        assertEquals(null, tcpFlow(http("blocked.example"), "no"));
        // a private host goes direct (no Host in the first payload: the address is the host)
        assertEquals("direct", tcpFlow("0123456789abcdef".getBytes(StandardCharsets.US_ASCII), "direct"));
        // the block is kept: the next session to that host is cut without asking the proxy
        assertEquals(null, tcpFlow(http("blocked.example"), "no"));
        // Three handshakes: news, localhost and the first blocked.example; the direct flow and the
        // second blocked one never reach the proxy.
        assertEquals(3, CloudProxy.handshakes().size());

        MainActivity main = screen(Destination.ScreenName.DASHBOARDFRAGMENT);
        main.findViewById(R.id.ll_website_protection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView blocked = ((WebSiteProtectionFragment) BaseActivity.currentFragment).rvRecent;
        // The website protection list shows the one blocked host once, though it was cut twice.
        assertEquals(1, blocked.getAdapter().getItemCount());
    }

    // ---- the signed-in state and the service

    /** The state a signed-in app is in: a device registered with the cloud server, its token, the proxy's address. */
    private void signedIn(String email, String kind) throws Exception {
        // The kind is passed in lower case, e.g. MIS becomes mis.
        StandIns.signIn(kind.toLowerCase(), email);
        // PROXY_URL points the app at the local CloudProxy.
        AppPrefs.INSTANCE.setPrefString(app, "PROXY_URL", CloudProxy.address());
    }

    private MainActivity screen(Destination.ScreenName name) {
        // FRAGMENT picks the screen to open; setup runs create, start and resume, and idling the
        // main looper runs what they posted.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("FRAGMENT", name)).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** How many restart workers have run. */
    private int restarts() {
        try {
            int n = 0;
            for (WorkInfo w : WorkManager.getInstance(app).getWorkInfosByTag(VpnServiceWorker.class.getName()).get()) {
                // WorkManager tags each request with its worker class name, so this counts
                // succeeded restart runs; returning -1 on failure keeps idleUntil waiting.
                n += w.getState() == WorkInfo.State.SUCCEEDED ? 1 : 0;
            }
            return n;
        } catch (Exception e) {
            return -1;
        }
    }

    private static String sha256(String text) throws Exception {
        return AppHelper.INSTANCE.bytesToHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private void startService(Intent intent) throws Exception {
        // The test writes app packets to in[1] and the service reads them from in[0]; the service
        // writes to out[1] and the test reads out[0].
        ParcelFileDescriptor[] in = ParcelFileDescriptor.createPipe();
        ParcelFileDescriptor[] out = ParcelFileDescriptor.createPipe();
        ends.addAll(Arrays.asList(in[1], out[0], out[1]));
        // Leftover bytes from an earlier service would otherwise be taken as the start of the next
        // packet.
        pending.reset();
        VpnDeviceStandIn.fromApps = in[0];
        VpnDeviceStandIn.toApps = out[1];
        toService = new FileOutputStream(in[1].getFileDescriptor());
        fromService = new FileInputStream(out[0].getFileDescriptor());
        LocalVpnService.Companion.setCloudServerName(AppHelper.INSTANCE.getProxyUrl());
        // startCommand with flags 0 and start id 1 runs the service's start path.
        service = Robolectric.buildService(LocalVpnService.class, intent).create().startCommand(0, 1);
    }

    /** Destroys the service and waits for its work thread to finish its teardown. */
    private void stopService() {
        if (service != null) {
            service.destroy();
            service = null;
            // Waits up to 10 seconds until no thread named VPNServiceThread is alive, so a new
            // start or the pipe closes don't overlap the old thread; the result is not checked.
            StandIns.idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("VPNServiceThread")), 10_000);
        }
    }

    // ---- packets through the device stand-in: one packet, then its reply

    private void send(byte[] packet) throws Exception {
        toService.write(packet);
        toService.flush();
    }

    /** The next packet the VPN writes to the apps, or null after millis. */
    private byte[] nextPacket(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        byte[] b = new byte[4096];
        while (System.currentTimeMillis() < end) {
            byte[] have = pending.toByteArray();
            // A packet is whole once 20 header bytes are in and the buffer holds the IPv4 total
            // length read from offset 2; any extra bytes stay in pending for the next call.
            if (have.length >= 20 && have.length >= IpUtils.readShort(have, 2)) {
                int length = IpUtils.readShort(have, 2);
                pending.reset();
                pending.write(have, length, have.length - length);
                return Arrays.copyOf(have, length);
            }
            // When a read brings nothing, the loop sleeps 20 ms before checking the deadline
            // again.
            int n = fromService.read(b);
            if (n > 0) {
                pending.write(b, 0, n);
            } else {
                Thread.sleep(20);
            }
        }
        return null;
    }

    /** One TCP session: the app's first segment through the device, then its socket to the local proxy port; what comes back for sent. */
    private String tcpFlow(byte[] firstPayload, String sent) throws Exception {
        try (Socket s = new Socket()) {
            // Binding first fixes the local port that goes into the built segment as its source
            // port, so when this socket connects from that port the service can match it to the
            // session the segment made.
            s.bind(new InetSocketAddress("127.0.0.1", 0));
            send(ip(6, LOCAL, tcp(s.getLocalPort(), echo.getLocalPort(), firstPayload)));
            byte[] redirected = nextPacket(10_000);
            assertEquals(appIp, IpUtils.readInt(redirected, 16));
            s.setSoTimeout(10_000);
            // The service sends the segment back to appIp with the destination port rewritten to
            // its local proxy port, read here from offset 22.
            s.connect(new InetSocketAddress("127.0.0.1", IpUtils.readShort(redirected, 22)), 5000);
            OutputStream out = s.getOutputStream();
            out.write(sent.getBytes(StandardCharsets.US_ASCII));
            byte[] b = new byte[sent.length()];
            int n = 0;
            // Reads until sent.length bytes arrive or the stream ends.
            for (int r; n < b.length && (r = s.getInputStream().read(b, n, b.length - n)) > 0; ) {
                n += r;
            }
            // No bytes or a socket reset both give null, the result expected for a cut session.
            return n == 0 ? null : new String(b, 0, n, StandardCharsets.US_ASCII);
        } catch (java.net.SocketException e) {
            return null;
        }
    }

    private static byte[] http(String host) {
        return ("GET / HTTP/1.1\r\nHost: " + host + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
    }

    private byte[] ip(int protocol, int destination, byte[] transport) {
        byte[] p = new byte[20 + transport.length];
        // 0x45 is IPv4 with a 5-word, 20-byte header; byte 8 is a TTL of 64.
        p[0] = 0x45;
        IpUtils.writeShort(p, 2, p.length);
        p[8] = 64;
        p[9] = (byte) protocol;
        IpUtils.writeInt(p, 12, appIp);
        IpUtils.writeInt(p, 16, destination);
        System.arraycopy(transport, 0, p, 20, transport.length);
        return p;
    }

    private static byte[] udp(int from, int to, byte[] payload) {
        byte[] u = new byte[8 + payload.length];
        IpUtils.writeShort(u, 0, from);
        IpUtils.writeShort(u, 2, to);
        // The UDP length covers the 8-byte header plus the payload; the checksum stays 0, which in
        // IPv4 means no checksum.
        IpUtils.writeShort(u, 4, u.length);
        System.arraycopy(payload, 0, u, 8, payload.length);
        return u;
    }

    private static byte[] tcp(int from, int to, byte[] payload) {
        byte[] t = new byte[20 + payload.length];
        IpUtils.writeShort(t, 0, from);
        IpUtils.writeShort(t, 2, to);
        // 0x50 gives a 20-byte header and 0x18 sets PSH and ACK, so the segment carries the
        // payload with sequence and acknowledgment numbers left at 0.
        t[12] = 0x50;
        t[13] = 0x18;
        System.arraycopy(payload, 0, t, 20, payload.length);
        return t;
    }

    /**
     * The same message layout as in the parser test: id, flags with recursion desired, one
     * question, labels, root byte, type 1 and class 1.
     */
    private static byte[] dnsQuery(int id, String name) {
        ByteArrayOutputStream q = new ByteArrayOutputStream();
        q.write(id >> 8);
        q.write(id);
        q.writeBytes(new byte[]{1, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        for (String label : name.split("\\.")) {
            q.write(label.length());
            q.writeBytes(label.getBytes(StandardCharsets.US_ASCII));
        }
        q.writeBytes(new byte[]{0, 0, 1, 0, 1});
        return q.toByteArray();
    }
}
