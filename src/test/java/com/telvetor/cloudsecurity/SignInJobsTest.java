/*
 * Drives the sign-in screens of MainActivity and SplashActivity under Robolectric against the
 * local servers that StandIns starts before each test and stops after it. Each test opens a
 * screen, clicks views in the fragment held by BaseActivity.currentFragment, and hands the sign-in
 * page's redirects straight to that screen's web view client, so no page is fetched. Replies from
 * the network arrive on other threads. Each step therefore idles the main looper, or polls with
 * StandIns.idleUntil until the expected fragment, dialog or toast appears. Results are checked in
 * AppPrefs and against the token and mail records that CloudServer keeps.
 */
package com.telvetor.cloudsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvetor.cloudsecurity.dialog.ForgetAccessKeyDialog;
import com.telvetor.cloudsecurity.fragments.ForgetAccessKeyFragment;
import com.telvetor.cloudsecurity.fragments.LicenseExpiredFragment;
import com.telvetor.cloudsecurity.fragments.LoginFragment;
import com.telvetor.cloudsecurity.fragments.MemberLicenseExpiredFragment;
import com.telvetor.cloudsecurity.fragments.MemberSSOFragment;
import com.telvetor.cloudsecurity.fragments.NeedHelpFragment;
import com.telvetor.cloudsecurity.fragments.NoLicenseFoundFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stub.CloudServer;
import unnamed.AppHelper;
import unnamed.AppPrefs;
import unnamed.Destination.ScreenName;

/** J5 Login screen, J6 admin sign-in in a web view, J9 forget access key; then their refusals. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * Accounts used across the tests; CloudServer.issueCode and accessKey mint the codes and keys
     * for them.
     */
    private static final String ADMIN = "admin@example.com", ALICE = "alice@example.com", BOB = "bob@example.com";

    /**
     * BaseActivity.currentFragment is static, so it is cleared before each test; otherwise
     * current() could return a fragment left over from the previous test.
     */
    @Before
    public void startStandIns() throws Exception {
        StandIns.start();
        BaseActivity.currentFragment = null;
    }

    /**
     * Stops every server that start() started, so none outlives the test.
     */
    @After
    public void stopStandIns() throws Exception {
        StandIns.stop();
    }

    /** J5: need help, forget access key, member sign-in in the web view, admin sign-in by custom tab and deep link. */
    @Test
    public void loginScreen() throws Exception {
        MainActivity main = open(ScreenName.LOGINFRAGMENT);
        click(R.id.need_help);
        assertTrue(current() instanceof NeedHelpFragment);
        // The help screen loads a fixed page, so the exact URL is compared.
        assertEquals("https://help.example/web-help-app/index.html#page/h_Intro.html#ww1264104", loadedUrl());
        // onBackPressed pops the fragment, and idling lets the pop finish before the next click
        // reads current().
        main.onBackPressed();
        idle();
        click(R.id.forget_access_key);
        assertTrue(current() instanceof ForgetAccessKeyFragment);
        main.onBackPressed();
        idle();
        assertTrue(current() instanceof LoginFragment);

        // The member sign-in runs in MemberSSOFragment's web view. redirect hands it the callback
        // that the page would make, with a code issued by CloudServer. Registration then finishes
        // off the main thread, so the test polls for up to 15 s. It ends on NoLicenseFoundFragment
        // because the account has no licence.
        click(R.id.login);
        assertTrue(current() instanceof MemberSSOFragment);
        assertTrue(loadedUrl().startsWith("https://auth.portal.example/login?"));
        redirect("astra://callback.rb/?code=" + CloudServer.issueCode(ALICE));
        assertTrue(StandIns.idleUntil(() -> current() instanceof NoLicenseFoundFragment, 15_000));
        assertSignedIn(AppHelper.ServiceMode.FOLK, ALICE);

        // As these tests use it, onResultError moves the host to the named screen; idling lets
        // that transaction run.
        main.onResultError(ScreenName.LOGINFRAGMENT);
        idle();
        // The admin button opens the sign-in page outside the app as an ACTION_VIEW intent.
        // Robolectric records that intent without starting anything, so only its action and URL
        // can be checked.
        click(R.id.ll_admin_login);
        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertTrue(tab.getDataString().startsWith("https://account.example/oauth2/authorize?"));
        // The sign-in page's callback opens the app with the admin code.
        Uri link = Uri.parse("astra://callback.rb/admin/?code=" + CloudServer.issueCode(ADMIN));
        // SplashActivity takes the callback deep link, signs in, and starts MainActivity with the
        // target screen in the FRAGMENT extra. No MainActivity is built here, so that started
        // intent is the sign of success.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // getNextStartedActivity removes each intent it returns, so every poll reads the next one,
        // and intents started before the one naming NOLICENSEFOUNDFRAGMENT are skipped.
        assertTrue(StandIns.idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getSerializableExtra("FRAGMENT") == ScreenName.NOLICENSEFOUNDFRAGMENT;
        }, 30_000));
        assertSignedIn(AppHelper.ServiceMode.MIS, ADMIN);
        // assertSignedIn does not read the user name, so it is checked here.
        assertEquals("Admin", AppPrefs.INSTANCE.getUserName());
    }

    /** J6: the admin sign-in page in SSOFragment's web view; its redirect registers the admin. */
    @Test
    public void adminSignInWebView() {
        // Login is opened first so that onResultError has a host; SSOFragment loads the admin
        // authorize page in its own web view, not in a custom tab.
        MainActivity main = open(ScreenName.LOGINFRAGMENT);
        main.onResultError(ScreenName.SSOFRAGMENT);
        idle();
        assertTrue(loadedUrl().startsWith("https://account.vendor.example/oauth2/authorize?"));
        // The /admin/ path in the callback makes the app register as MIS rather than FOLK.
        redirect("astra://callback.rb/admin/?code=" + CloudServer.issueCode(ADMIN));
        assertTrue(StandIns.idleUntil(() -> current() instanceof NoLicenseFoundFragment, 15_000));
        assertSignedIn(AppHelper.ServiceMode.MIS, ADMIN);
    }

    /** J9: this device has no member key, so the screen offers the e-mail dialog, whose refusals are told apart; then an enrolled device. */
    @Test
    public void forgetAccessKey() throws Exception {
        open(ScreenName.LOGINFRAGMENT);
        click(R.id.forget_access_key);
        click(R.id.send_btn);
        // The dialog may appear only after a network reply, hence the poll.
        assertTrue(StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ForgetAccessKeyDialog, 15_000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.email_et);
        View send = dialog.findViewById(R.id.send_btn);
        // An address with no dot after the @ leaves send disabled; the full address enables it.
        email.setText("bob@example");
        assertFalse(send.isEnabled());
        email.setText(BOB);
        assertTrue(send.isEnabled());
        // A successful send dismisses the dialog and returns to Login.
        send.performClick();
        assertTrue(StandIns.idleUntil(() -> current() instanceof LoginFragment, 15_000));
        assertFalse(dialog.isShowing());

        // the same address again within a minute (610), then an address no member has (609)
        String[][] refusals = {{BOB, "Too many requests. Please try again later."}, {"nobody@example.com", "This e-mail address is not registered."}};
        // Each round reopens the screen from Login, where the previous send left the app. The poll
        // also requires isShowing, because getLatestDialog still returns the last dismissed
        // dialog.
        for (String[] refusal : refusals) {
            click(R.id.forget_access_key);
            click(R.id.send_btn);
            assertTrue(StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ForgetAccessKeyDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 15_000));
            Dialog again = ShadowDialog.getLatestDialog();
            ((EditText) again.findViewById(R.id.email_et)).setText(refusal[0]);
            again.findViewById(R.id.send_btn).performClick();
            // The address is the assertion message, so a failure names the refusal whose toast
            // never appeared.
            assertTrue(refusal[0], StandIns.idleUntil(() -> refusal[1].equals(ShadowToast.getTextOfLatestToast()), 15_000));
        }

        // Once this device is enrolled with a member key, send mails the key without asking for an
        // address. sentMail then holds the earlier address and this one, in that order, and the
        // screen stays where it is.
        enrolOnServer(ALICE);
        click(R.id.forget_access_key);
        click(R.id.send_btn);
        assertTrue(StandIns.idleUntil(() -> CloudServer.sentMail().size() == 2, 15_000));
        assertEquals(List.of(BOB, ALICE), CloudServer.sentMail());
        assertTrue(current() instanceof ForgetAccessKeyFragment);

        // the server out of reach: the failure is told with the generic error
        CloudServer.stop();
        click(R.id.send_btn);
        String error = RuntimeEnvironment.getApplication().getString(R.string.error_msg);
        assertTrue(StandIns.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()), 15_000));
    }

    /** Refusals: an error redirect means an expired licence; a code the server refuses leads back to Login. */
    @Test
    public void signInRefusals() {
        MainActivity main = open(ScreenName.LOGINFRAGMENT);
        click(R.id.login);
        // An error redirect carries no code. Here 601 in the member sign-in leads to
        // MemberLicenseExpiredFragment, and 600 in the admin SSOFragment leads to
        // LicenseExpiredFragment.
        redirect("astra://error=601");
        assertTrue(StandIns.idleUntil(() -> current() instanceof MemberLicenseExpiredFragment, 5_000));

        main.onResultError(ScreenName.SSOFRAGMENT);
        idle();
        redirect("astra://error=600");
        assertTrue(StandIns.idleUntil(() -> current() instanceof LicenseExpiredFragment, 5_000));

        // An admin's code in the member sign-in: the server answers 403 {40302}.
        main.onResultError(ScreenName.MEMBERSSOFRAGMENT);
        idle();
        redirect("astra://callback.rb/?code=" + CloudServer.issueCode(ADMIN));
        // The poll matches the message text as well as the type, so an earlier AlertDialog cannot
        // satisfy it.
        assertTrue(StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()).contains("40302"), 15_000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(current() instanceof LoginFragment);
        assertFalse(AppPrefs.INSTANCE.getPrefBoolean(main, "LOGIN_STATUS"));
        assertEquals("", AppPrefs.INSTANCE.getUserToken());
    }

    /**
     * Builds MainActivity through setup with the start screen in the FRAGMENT extra, then idles so
     * that current() returns the first fragment.
     */
    private static MainActivity open(ScreenName screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("FRAGMENT", screen);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment current() {
        return BaseActivity.currentFragment;
    }

    /**
     * Looks the id up in the current fragment's view only, not the whole activity; idling runs
     * whatever the click posted.
     */
    private static void click(int id) {
        current().getView().findViewById(id).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Robolectric's shadow records the last URL passed to loadUrl; nothing is fetched.
     */
    private static String loadedUrl() {
        return shadowOf(webView(current().getView())).getLastLoadedUrl();
    }

    /** The redirect the sign-in page makes, into the screen's web view client. */
    private static void redirect(String url) {
        WebView web = webView(current().getView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle();
    }

    /**
     * The token must be one that CloudServer issued and still accepts, and a refresh token must be
     * present.
     */
    private static void assertSignedIn(AppHelper.ServiceMode identity, String email) {
        AppPrefs prefs = AppPrefs.INSTANCE;
        assertEquals(identity, prefs.getAccountIdentity());
        assertEquals(email, prefs.getUserAccount());
        assertTrue(prefs.getPrefBoolean(RuntimeEnvironment.getApplication(), "LOGIN_STATUS"));
        assertTrue(CloudServer.isValidToken(prefs.getUserToken()));
        assertFalse(prefs.getUserRefreshToken().isEmpty());
    }

    /** This device was enrolled earlier with the member's key (the server's state, not the app's). */
    private static void enrolOnServer(String email) throws Exception {
        // Sends the registration body the app sends for a member: the member's access key, with
        // this device's session info as node_uuid, so the server ties this device to that member.
        HttpURLConnection c = (HttpURLConnection) new URL(CloudServer.url() + "user_manage/v2/register/folk").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"code\":\"" + CloudServer.accessKey(email) + "\",\"node_uuid\":\""
                + AppPrefs.INSTANCE.getSessionInfo() + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }
}
