/*
 * Robolectric tests drive the app's start-up through SplashActivity into MainActivity, then check
 * what AppPrefs holds, which fragment BaseActivity.currentFragment points at, and which dialog,
 * toast or intent appears. setUp clears the static fragment, the dialog and toast shadows and the
 * prefs context, so results from an earlier test cannot leak in; tearDown ends every activity the
 * Screens helper opened and only then calls StandIns.stop. In Screens.launch, SplashActivity is
 * built, the helper waits for the next started activity, collects component-less intents in
 * elsewhere, builds the named activity with the same intent, then destroys the splash. When one
 * test launches several times, it calls closeAll between launches so queued intents and the
 * current fragment start empty each time.
 */
package com.telvetor.cloudsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvetor.cloudsecurity.fragments.AccountServiceFragment;
import com.telvetor.cloudsecurity.fragments.DashboardFragment;
import com.telvetor.cloudsecurity.fragments.LoginFragment;
import com.telvetor.cloudsecurity.fragments.NoLicenseFoundFragment;
import com.telvetor.cloudsecurity.fragments.OthersFragment;
import com.telvetor.cloudsecurity.fragments.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stub.CloudServer;
import unnamed.AppHelper;
import unnamed.AppPrefs;
import unnamed.Destination.ScreenName;

/** J1-J4: the launch, deep links and push notifications into SplashActivity, and MainActivity as the host. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so every test gets its own opened
     * and elsewhere lists.
     */
    private final Screens screens = new Screens();
    /**
     * Taken from screens so the test and the helper use the same RuntimeEnvironment application.
     */
    private final Application app = screens.app;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // currentFragment is static, so a fragment left by a previous test could pass the
        // instanceof checks below.
        BaseActivity.currentFragment = null;
        // Reset so getLatestDialog and getTextOfLatestToast only see what this test produces.
        ShadowDialog.reset();
        ShadowToast.reset();
        // AppPrefs is a singleton; it is pointed at this test's application before any activity
        // reads or writes prefs.
        AppPrefs.INSTANCE.setAppContext(app);
    }

    @After
    public void tearDown() throws Exception {
        // Activities are ended before StandIns.stop is called.
        screens.closeAll();
        StandIns.stop();
    }

    /** J1: update check fails (no Play Store here), ping, push token, device meta info, then Login. */
    @Test
    public void j1LaunchStoresDeviceInfoAndOpensLoginWhenSignedOut() {
        Activity next = screens.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(next instanceof MainActivity);
        assertTrue(BaseActivity.currentFragment instanceof LoginFragment);
        // After the launch path, the push token and device UUID must both be stored and non-empty.
        assertFalse(AppPrefs.INSTANCE.getFcmRegToken().isEmpty());
        assertFalse(AppPrefs.INSTANCE.getDeviceUuid().isEmpty());
        // The device meta info is kept as a JSON string, so it is parsed before its fields are
        // compared.
        JsonObject meta = JsonParser.parseString(AppPrefs.INSTANCE.getDeviceMetaInfo()).getAsJsonObject();
        assertEquals("Android", meta.get("platform").getAsString());
        assertEquals(Build.MODEL, meta.get("model").getAsString());
        // This is compared as an exact string, so it must change whenever the app's agent version
        // value changes.
        assertEquals("1.2.4.250613", meta.get("agent_ver").getAsString());
    }

    /** J1 error paths: the ping refused (server down) ends in an alert whose "send log" mails the zipped log and
     *  whose OK closes the app; no network ends in an alert too. */
    @Test
    public void launchAlertsWhenPingFailsOrNoNetwork() throws Exception {
        CloudServer.stop();
        screens.open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Polls until an alert exists, giving up at the 20_000 limit; the assert fails if none
        // appears.
        assertTrue(StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 20_000));
        assertEquals(app.getString(R.string.alert_app_upgrade_error), Screens.message(ShadowDialog.getLatestDialog()));
        // button2 is the negative button of an alert, here the "send log" action.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
        // The started intent carries the mail intent in EXTRA_INTENT, so it is unwrapped before
        // the attachment is checked.
        Intent mail = screens.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.telvetor.cloudsecurity.fileprovider/external/cloudSecurityAppLogFile.txt",
                mail.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Cleared so the next getLatestDialog cannot return the first alert again.
        ShadowDialog.reset();
        // The controller's activity is kept so it can be checked for finishing after OK.
        Activity splash = screens.open(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        assertTrue(StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 20_000));
        // button1 is the positive button, OK.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity returns null when nothing is queued; the mail intent was already
        // taken off the queue by nextIntent above.
        assertEquals("nothing opens", null, shadowOf(app).getNextStartedActivity());

        ShadowDialog.reset();
        // A null active network info makes the device look offline to ConnectivityManager.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        screens.open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10_000));
        assertEquals(app.getString(R.string.alert_network), Screens.message(ShadowDialog.getLatestDialog()));
    }

    /** J2: admin sign-in code, logout link, member enrolment link; a wrong code is reported. */
    @Test
    public void j2DeepLinksSignInAdminLogOutAndEnrolMember() {
        String admin = "astra://callback.rb/admin?code=" + CloudServer.issueCode("admin@example.com");
        screens.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(admin)));
        assertTrue("the licence stand-in refuses", BaseActivity.currentFragment instanceof NoLicenseFoundFragment);
        assertEquals(AppHelper.ServiceMode.MIS, AppPrefs.INSTANCE.getAccountIdentity());
        assertEquals("admin@example.com", AppPrefs.INSTANCE.getUserAccount());
        assertFalse(AppPrefs.INSTANCE.getUserToken().isEmpty());
        // closeAll empties the queue of started intents and the current fragment, so the logout
        // launch only follows its own intents.
        screens.closeAll();

        screens.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("astra://callback.rb/logout/")));
        assertTrue(BaseActivity.currentFragment instanceof LoginFragment);
        assertEquals("", AppPrefs.INSTANCE.getUserToken());
        assertFalse(AppPrefs.INSTANCE.getPrefBoolean(app, "LOGIN_STATUS"));
        // elsewhere is never cleared by closeAll, so index 0 holds only if the admin launch
        // started no component-less intent.
        assertTrue("sent home", screens.elsewhere.get(0).hasCategory(Intent.CATEGORY_HOME));
        screens.closeAll();

        String member = "astra://callback.rb/folk/" + CloudServer.accessKey("alice@example.com");
        screens.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(member)));
        assertTrue(BaseActivity.currentFragment instanceof NoLicenseFoundFragment);
        assertEquals(AppHelper.ServiceMode.FOLK, AppPrefs.INSTANCE.getAccountIdentity());
        assertEquals("alice@example.com", AppPrefs.INSTANCE.getUserAccount());
        assertTrue(AppPrefs.INSTANCE.getPrefBoolean(app, "LOGIN_STATUS"));
        screens.closeAll();

        // open is used instead of launch because the wrong code restarts SplashActivity; its
        // intent is only inspected, not built.
        screens.open(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("astra://callback.rb/admin?code=wrong")));
        assertEquals(SplashActivity.class.getName(), screens.nextIntent().getComponent().getClassName());
        // The toast is the generic error text with the server's code appended, e.g. "...(40001)".
        assertEquals(app.getString(R.string.error_msg) + "(40001)", ShadowToast.getTextOfLatestToast());
    }

    /** J3: a push notification's NOTIFY_DATA opens the Dashboard, the members or the Settings screen. */
    @Test
    public void j3PushNotificationRoutesToDashboardMembersOrSettings() throws Exception {
        // A null node signs this device in through StandIns.signIn.
        Screens.signIn("mis", "admin@example.com", null);
        // descriptions[i] pairs with shown[i]; for i = 1 the push "A folk joined your plan" must
        // open AccountServiceFragment.
        String[] descriptions = {"2 threats were blocked", "A folk joined your plan", "Allowlist updated"};
        Class<?>[] shown = {DashboardFragment.class, AccountServiceFragment.class, SettingsFragment.class};
        for (int i = 0; i < descriptions.length; i++) {
            // The JSON is built by concatenation; none of these descriptions contain a quote, so
            // the JSON stays valid.
            Intent push = new Intent(Intent.ACTION_MAIN)
                    .putExtra("NOTIFY_DATA", "{\"messageDescription\":\"" + descriptions[i] + "\"}");
            assertTrue(screens.launch(push) instanceof MainActivity);
            // Exact class equality, so a subclass of the expected fragment would fail.
            assertEquals(shown[i], BaseActivity.currentFragment.getClass());
            screens.closeAll();
        }
    }

    /** J4: bottom tabs, toolbar home and menu buttons, and the back key, in one MainActivity. */
    @Test
    public void j4MainActivitySwitchesTabsAndHandlesToolbarAndBack() throws Exception {
        Screens.signIn("mis", "admin@example.com", null);
        // The FRAGMENT extra picks the screen MainActivity shows first.
        ActivityController<MainActivity> controller = screens.open(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("FRAGMENT", ScreenName.DASHBOARDFRAGMENT));
        MainActivity main = controller.get();
        assertTrue(BaseActivity.currentFragment instanceof DashboardFragment);
        // turning the device to landscape is handled in place (configChanges); Android throws
        // SuperNotCalledException unless the activity calls through to Activity.onConfigurationChanged
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Cleared first so a true value afterwards proves this configuration change reached the
        // super call.
        ReflectionHelpers.setField(main, "mCalled", false);
        controller.configurationChange(landscape);
        assertTrue("super called", ReflectionHelpers.<Boolean>getField(main, "mCalled"));
        assertTrue(BaseActivity.currentFragment instanceof DashboardFragment);
        // click only asserts the view is non-null, so visibility is checked separately.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_members).getVisibility());
        Screens.click(main.findViewById(R.id.img_members));
        assertTrue(BaseActivity.currentFragment instanceof AccountServiceFragment);
        Screens.click(main.findViewById(R.id.img_others));
        assertTrue(BaseActivity.currentFragment instanceof OthersFragment);
        // ll_settings belongs to OthersFragment's view, not the activity's layout.
        Screens.click(BaseActivity.currentFragment.getView().findViewById(R.id.ll_settings));
        assertTrue(BaseActivity.currentFragment instanceof SettingsFragment);
        main.onBackPressed();
        // Idling the main looper lets the back navigation finish before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("back from Settings", BaseActivity.currentFragment instanceof OthersFragment);
        Screens.click(main.findViewById(R.id.img_dashboard));
        assertTrue(BaseActivity.currentFragment instanceof DashboardFragment);

        // The looper is idled after onResultError so its work is done before the toolbar buttons
        // are clicked.
        main.onResultError(ScreenName.IPPROTECTIONFRAGMENT);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.click(MainActivity.Companion.getToolbarMenu());
        assertEquals(app.getString(R.string.ip_block_alert_msg), Screens.message(ShadowDialog.getLatestDialog()));
        // Dismissed before the home click, so the dialog does not stay open while the toolbar is
        // used.
        ShadowDialog.getLatestDialog().dismiss();
        Screens.click(MainActivity.Companion.getToolbarHome());
        assertTrue("home from IP protection", BaseActivity.currentFragment instanceof DashboardFragment);
    }

    /** Opens the app's activities as Android would and follows where they go (also used by LicenceJobsTest). */
    static final class Screens {
        final Application app = RuntimeEnvironment.getApplication();
        /**
         * Controllers still alive; closeAll ends them, and launch removes the splash it ends
         * itself.
         */
        final List<ActivityController<?>> opened = new ArrayList<>();
        /**
         * Started intents with no component, collected by follow; they stay until the Screens
         * instance is dropped.
         */
        final List<Intent> elsewhere = new ArrayList<>();

        <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
            // setup takes the activity through create, start, resume and makes it visible.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            return controller;
        }

        /** Starts SplashActivity with the intent, builds the app's activity it starts next (others go to
         *  elsewhere) and ends the splash, which has finished. */
        Activity launch(Intent intent) {
            ActivityController<SplashActivity> splash = open(SplashActivity.class, intent);
            Activity next = follow();
            // Removed before it is destroyed so closeAll does not destroy it a second time.
            opened.remove(splash);
            splash.pause().stop().destroy();
            return next;
        }

        Activity follow() {
            Intent next = nextIntent();
            // Skips component-less intents; each nextIntent call asserts, so if none names an
            // activity the test fails at the time limit.
            while (next.getComponent() == null) {
                elsewhere.add(next);
                next = nextIntent();
            }
            try {
                // The next activity is built with the started intent itself, so its extras and
                // data reach it; asSubclass throws if the class is not an Activity.
                return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).get();
            } catch (ClassNotFoundException e) {
                // A missing class fails the test instead of surfacing as a checked exception.
                throw new AssertionError(e);
            }
        }

        Intent nextIntent() {
            // A one-element array lets the lambda store the intent, since lambdas can only capture
            // effectively final locals.
            Intent[] next = new Intent[1];
            assertTrue("an activity is started", StandIns.idleUntil(
                    () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 20_000));
            return next[0];
        }

        /** Ends every activity opened, so none stays registered on the app's bus. */
        void closeAll() {
            for (ActivityController<?> controller : opened) {
                controller.pause().stop().destroy();
            }
            opened.clear();
            // Drops started intents that were never followed, so the next launch does not pick
            // them up.
            shadowOf(app).clearNextStartedActivities();
            BaseActivity.currentFragment = null;
        }

        static void click(View view) {
            assertNotNull(view);
            view.performClick();
            // Idling after the click runs posted work such as fragment transactions before the
            // caller asserts.
            shadowOf(Looper.getMainLooper()).idle();
        }

        static String message(Dialog dialog) {
            assertNotNull(dialog);
            // android.R.id.message is the alert's message TextView.
            return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        }

        /** Registers a device of the account ("mis" or "folk") with the cloud stand-in; node null = this device,
         *  signed in as StandIns.signIn leaves it. */
        static JsonObject signIn(String kind, String email, String node) throws Exception {
            if (node == null) {
                return StandIns.signIn(kind, email);
            }
            // Only "mis" uses issueCode; any other kind uses accessKey.
            String code = kind.equals("mis") ? CloudServer.issueCode(email) : CloudServer.accessKey(email);
            // The kind becomes the last path segment, e.g. "folk" posts to
            // user_manage/v2/register/folk with the code and node UUID in the body.
            return StandIns.call("POST", "user_manage/v2/register/" + kind, "{\"code\":\"" + code + "\",\"node_uuid\":\"" + node + "\"}", null);
        }
    }
}
