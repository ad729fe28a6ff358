package com.telvetor.cloudsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.telvetor.cloudsecurity.StartJobsTest.Screens;
import com.telvetor.cloudsecurity.core.LocalVpnService;
import com.telvetor.cloudsecurity.fragments.DeviceLimitedFragment;
import com.telvetor.cloudsecurity.fragments.LicenseExpiredFragment;
import com.telvetor.cloudsecurity.fragments.LoginFragment;
import com.telvetor.cloudsecurity.fragments.MemberLicenseExpiredFragment;
import com.telvetor.cloudsecurity.fragments.NoLicenseFoundFragment;
import com.telvetor.cloudsecurity.services.VpnServiceWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.List;

import stub.CloudServer;
import unnamed.AppHelper;
import unnamed.AppPrefs;
import unnamed.AstraAccountManager;
import unnamed.Destination.ScreenName;
import unnamed.EventBusProvider;
import unnamed.SsoEvent;
import unnamed.SsoEvent.LicenseEventType;

/** J7 (licence gate) and J8 (token renewal, forced logout), with the licence routing and token expiry rules. */
@RunWith(RobolectricTestRunner.class)
public class LicenceJobsTest {
    /**
     * Server message the app treats as the device-limit refusal. Posted as a FAIL body on the gate
     * screen it opens DeviceLimitedFragment, and as DEVICE_LIMIT data it routes there too.
     */
    private static final String DEVICE_LIMIT = "Reach the limitation of max devices per user.";
    private final Screens screens = new Screens();
    private final Application app = screens.app;
    private final AppPrefs prefs = AppPrefs.INSTANCE;
    private final Bus bus = EventBusProvider.getInstance().getEventBus();
    private final List<SsoEvent> events = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe
        public void licence(SsoEvent event) {
            events.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        BaseActivity.currentFragment = null;
        // Forgets the dialogs of earlier tests so that getLatestDialog returns only one shown
        // here.
        ShadowDialog.reset();
        prefs.setAppContext(app);
        bus.register(listener);
        // The account manager is one shared instance, and serverRepliesBecomeLicenceEvents sets
        // this flag to true, so it is reset before each test.
        AstraAccountManager.getInstance().folkTokenExpired = false; // the account manager the app's screens make
    }

    @After
    public void tearDown() throws Exception {
        // The bus outlives the test instance; without unregistering, this instance's listener
        // would keep receiving events in later tests.
        bus.unregister(listener);
        screens.closeAll();
        StandIns.stop();
    }

    /** J7: a signed-in admin's launch renews the token and meets "no licence", and no VPN starts, also not by
     *  the restart workers; refresh asks again; a fourth device of the admin is refused with the device-limit
     *  screen, whose close signs out. */
    @Test
    public void j7LicenceGateNoLicenceRefreshAndDeviceLimit() throws Exception {
        // Screens.signIn returns the server's reply; its access_token is kept to compare with the
        // token the app holds after launch.
        String signedIn = Screens.signIn("mis", "admin@example.com", null).get("access_token").getAsString();
        ShadowVpnService.setPrepareResult(null); // the VPN consent was given before
        screens.launch(new Intent(Intent.ACTION_MAIN));
        NoLicenseFoundFragment gate = (NoLicenseFoundFragment) BaseActivity.currentFragment;
        String renewed = prefs.getUserToken();
        assertNotEquals("renewed at launch", signedIn, renewed);
        VpnServiceWorker.restartVpn(app); // what the restart workers (one-time and every 15 minutes) run
        // Drains every service start that was recorded. The loop ends at null and fails on any
        // LocalVpnService start.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertNotEquals(LocalVpnService.class.getName(), started.getComponent().getClassName());
        }

        Screens.click(gate.getView().findViewById(R.id.btn_refresh));
        // The refresh replaces the gate fragment with a new instance, so waiting for a different
        // object, up to 10 s, shows that the answer arrived.
        assertTrue(StandIns.idleUntil(() -> BaseActivity.currentFragment != gate, 10_000));
        assertTrue(BaseActivity.currentFragment instanceof NoLicenseFoundFragment);
        assertNotEquals("renewed by refresh", renewed, prefs.getUserToken());
        screens.closeAll();

        // With the first device and these two, the admin holds three devices, so the launch below
        // is the fourth.
        Screens.signIn("mis", "admin@example.com", "tablet-2");
        Screens.signIn("mis", "admin@example.com", "tablet-3");
        prefs.setDeviceUuid("");
        String code = CloudServer.issueCode("admin@example.com");
        // Opens the app as the sign-in callback carrying a fresh code for the admin, so the app
        // itself performs the sign-in that the device limit refuses.
        screens.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("astra://callback.rb/admin?code=" + code)));
        assertTrue(BaseActivity.currentFragment instanceof DeviceLimitedFragment);
        Screens.click(BaseActivity.currentFragment.getView().findViewById(R.id.btn_close));
        // Close starts a view intent to the logout page, whose redirect returns to the app's
        // logout callback.
        assertTrue(screens.nextIntent().getData().toString().endsWith("logout_redirect_uri=astra://callback.rb/logout/"));
    }

    /** Licence routing by event type: SplashActivity's screen for each licence answer, and the gate screen's own. */
    @Test
    public void licenceEventsRouteToTheirScreens() {
        ActivityController<SplashActivity> splash = screens.open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Consumes the Login start so that the intents read next come from the events posted
        // below.
        screens.nextIntent(); // signed out: its own launch ends at Login; the events below come after it
        // The same LICENSE_EXPIRED event routes by account identity: the admin screen for MIS and
        // the member screen for FOLK.
        prefs.setAccountIdentity(AppHelper.ServiceMode.MIS);
        assertEquals(LicenseExpiredFragment.class, routed(LicenseEventType.LICENSE_EXPIRED, null));
        prefs.setAccountIdentity(AppHelper.ServiceMode.FOLK);
        assertEquals(MemberLicenseExpiredFragment.class, routed(LicenseEventType.LICENSE_EXPIRED, null));
        assertEquals(DeviceLimitedFragment.class, routed(LicenseEventType.DEVICE_LIMIT, DEVICE_LIMIT));
        assertEquals(NoLicenseFoundFragment.class, routed(LicenseEventType.NO_LICENSE_FOUND, null));

        bus.post(new SsoEvent(LicenseEventType.GET_LICENSE_STATUS, "ok", null));
        // GET_LICENSE_STATUS does not change screen. SplashActivity instead starts an activity for
        // result, which the assertion expects under request code 1985.
        assertEquals("VPN consent asked", 1985, shadowOf(splash.get()).getNextStartedActivityForResult().requestCode);
        // A FAIL with error_code 602 shows that code's message in a dialog and restarts
        // SplashActivity.
        bus.post(new SsoEvent(LicenseEventType.FAIL, "ok", "{\"error_code\":602,\"msg\":\"x\"}"));
        assertEquals(app.getString(R.string.error_msg_602), Screens.message(ShadowDialog.getLatestDialog()));
        assertEquals(SplashActivity.class.getName(), screens.nextIntent().getComponent().getClassName());
        screens.closeAll();

        // On the gate screen, MainActivity handles FAIL itself. The device-limit message opens the
        // device-limit screen, while 40001 shows a dialog whose positive button leads to Login.
        screens.open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("FRAGMENT", ScreenName.NOLICENSEFOUNDFRAGMENT));
        bus.post(new SsoEvent(LicenseEventType.FAIL, "ok", "{\"msg\":\"" + DEVICE_LIMIT + "\"}"));
        assertTrue(BaseActivity.currentFragment instanceof DeviceLimitedFragment);
        screens.open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("FRAGMENT", ScreenName.NOLICENSEFOUNDFRAGMENT));
        bus.post(new SsoEvent(LicenseEventType.FAIL, "ok", "{\"error_code\":40001,\"msg\":\"invalid or expired code\"}"));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(BaseActivity.currentFragment instanceof LoginFragment);
    }

    /** Licence routing by server reply: a refused code fails with the server's body; an expired licence (402)
     *  still signs in, marks the licence expired and asks the licence server, whose refusal is "no licence". */
    @Test
    public void serverRepliesBecomeLicenceEvents() {
        AstraAccountManager.getInstance().registerMIS("wrong");
        // Waits up to 10 s for the first event; the refused code must come back as FAIL with the
        // server's body, which contains 40001.
        assertTrue(StandIns.idleUntil(() -> !events.isEmpty(), 10_000));
        assertEquals(LicenseEventType.FAIL, events.get(0).getType());
        assertTrue(String.valueOf(events.get(0).getData()).contains("40001"));

        AstraAccountManager.getInstance().registerMIS(CloudServer.issueCode("expired@example.com"));
        // Waiting for exactly two events ties the checks that follow to the second request rather
        // than the first.
        assertTrue(StandIns.idleUntil(() -> events.size() == 2, 10_000));
        assertEquals(LicenseEventType.NO_LICENSE_FOUND, events.get(1).getType());
        // Even with no licence the session is stored: the token-expired flag is set, LOGIN_STATUS
        // is true and the account is saved.
        assertTrue(AstraAccountManager.getInstance().folkTokenExpired);
        assertTrue(prefs.getPrefBoolean(app, "LOGIN_STATUS"));
        assertEquals("expired@example.com", prefs.getUserAccount());
    }

    /** J8: a member's token due within the hour is renewed; once the admin removes the member, the next
     *  renewal is refused (40317) and the app signs out with a notification. */
    @Test
    public void j8RenewsTokenBeforeExpiryAndForcesLogoutWithNotification() throws Exception {
        String first = Screens.signIn("folk", "alice@example.com", null).get("access_token").getAsString();
        // 600 s left is inside the one-hour window, so checkAuthExpiration renews; success shows
        // as an expiry more than 3600 s ahead.
        prefs.setUserTokenExp(String.valueOf(nowSeconds() + 600));
        AppHelper.INSTANCE.checkAuthExpiration();
        assertTrue(StandIns.idleUntil(() -> prefs.getUserTokenExpiry() > nowSeconds() + 3600, 10_000));
        assertNotEquals(first, prefs.getUserToken());

        String admin = Screens.signIn("mis", "admin@example.com", "admin-phone").get("access_token").getAsString();
        for (JsonElement m : StandIns.call("GET", "user_manage/v2/member", null, admin).getAsJsonArray("members")) {
            JsonObject member = m.getAsJsonObject();
            if (member.get("email").getAsString().equals("alice@example.com")) {
                StandIns.call("DELETE", "user_manage/v2/member/" + member.get("acct_id").getAsInt(), null, admin);
            }
        }
        prefs.setUserTokenExp(String.valueOf(nowSeconds() + 600));
        AppHelper.INSTANCE.checkAuthExpiration();
        // The refusal signs out: the notification carries the re-login text, LOGIN_STATUS turns
        // false and the stored token is cleared.
        assertEquals(app.getString(R.string.notify_user_login_message), notificationText());
        assertFalse(prefs.getPrefBoolean(app, "LOGIN_STATUS"));
        assertEquals("", prefs.getUserToken());
    }

    /** Token expiry window: no renewal without a known expiry or with more than an hour left, renewal just
     *  inside the hour; a refresh token the server does not know signs out with "contact support". */
    @Test
    public void tokenRenewalWindowAndRefusedRenewal() throws Exception {
        Screens.signIn("folk", "bob@example.com", null);
        String token = prefs.getUserToken();
        // Expiry 0 means no known expiry, and now + 3700 leaves about 61 minutes. Neither may
        // renew, and each is checked after one second of idling.
        for (long exp : new long[] {0, nowSeconds() + 3700}) {
            prefs.setUserTokenExp(String.valueOf(exp));
            AppHelper.INSTANCE.checkAuthExpiration();
            StandIns.idleUntil(() -> false, 1000);
            assertEquals(token, prefs.getUserToken());
        }
        // now + 3500 leaves about 58 minutes, inside the hour, so this renewal must happen. The
        // boundary itself lies somewhere between the two values tried.
        prefs.setUserTokenExp(String.valueOf(nowSeconds() + 3500));
        AppHelper.INSTANCE.checkAuthExpiration();
        assertTrue(StandIns.idleUntil(() -> prefs.getUserTokenExpiry() > nowSeconds() + 3600, 10_000));
        assertNotEquals(token, prefs.getUserToken());

        // A refresh token the server does not know, with 60 s left, forces a renewal attempt that
        // the server refuses.
        prefs.setUserRefreshToken("unknown");
        prefs.setUserTokenExp(String.valueOf(nowSeconds() + 60));
        AppHelper.INSTANCE.checkAuthExpiration();
        assertEquals(app.getString(R.string.please_contact_support_message), notificationText());
        assertFalse(prefs.getPrefBoolean(app, "LOGIN_STATUS"));
    }

    /** Posts a licence event to SplashActivity and opens the screen it starts. */
    private Class<?> routed(LicenseEventType type, Object data) {
        // SplashActivity answers the event by starting MainActivity; that intent is opened here to
        // see which fragment it shows.
        bus.post(new SsoEvent(type, "ok", data));
        Intent next = screens.nextIntent();
        Activity main = screens.open(MainActivity.class, next).get();
        assertTrue(main instanceof MainActivity);
        Class<?> shown = BaseActivity.currentFragment.getClass();
        // Takes the MainActivity just opened off screens.opened and through pause, stop and
        // destroy, so each call leaves only SplashActivity open for the next event.
        screens.opened.remove(screens.opened.size() - 1).pause().stop().destroy();
        return shown;
    }

    private String notificationText() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Waits up to 10 s for a notification and reads the first one, so each test expects its
        // sign-out to post the only notification.
        assertTrue(StandIns.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 10_000));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // String.valueOf turns a missing text into "null", which then fails the equality check
        // instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static long nowSeconds() {
        // Epoch seconds, the unit these tests write the token expiry preference in.
        return System.currentTimeMillis() / 1000;
    }
}
