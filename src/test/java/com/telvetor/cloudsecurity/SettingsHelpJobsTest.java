/*
 * Runs the Others-tab screens of MainActivity under Robolectric for a signed-in admin: settings
 * switches, the help web pages, feedback mail and the what's-new list. Each test starts from the
 * dashboard built in setUp, reaches a screen through open(), which taps the Others tab and then a
 * row, and checks BaseActivity.currentFragment. Side effects are checked where they land: settings
 * and mail on CloudServer over HTTP with the stored user token, started services and activities
 * through the application's shadow, prefs through AppPrefs, and the zipped log file on external
 * storage. Taps do not idle the main looper on their own, so the tests idle it themselves or poll
 * with StandIns.idleUntil.
 */
package com.telvetor.cloudsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telvetor.cloudsecurity.core.LocalVpnService;
import com.telvetor.cloudsecurity.fragments.AnnouncementFragment;
import com.telvetor.cloudsecurity.fragments.ChooseFeedbackFragment;
import com.telvetor.cloudsecurity.fragments.DashboardFragment;
import com.telvetor.cloudsecurity.fragments.DeleteAccountFragment;
import com.telvetor.cloudsecurity.fragments.HelpFragment;
import com.telvetor.cloudsecurity.fragments.OthersFragment;
import com.telvetor.cloudsecurity.fragments.SendFeedbackFragment;
import com.telvetor.cloudsecurity.fragments.SettingsFragment;

import net.lingala.zip4j.core.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;

import stub.CloudServer;
import unnamed.AppPrefs;
import unnamed.Destination.ScreenName;
import unnamed.SettingsStore;
import unnamed.WhatsNewFragment;

/** J26-J29: settings, help pages, feedback and what's new, run behind the licence gate from the Others tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpJobsTest {
    /**
     * This single application is shared by the helpers that read started services, prefs and
     * strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built fresh in setUp for every test and opened on the dashboard.
     */
    private MainActivity main;

    @Before
    public void signedInAdmin() throws Exception {
        StandIns.start();
        BaseActivity.currentFragment = null;
        // isRunning is static, so each test starts with the VPN marked as off.
        LocalVpnService.isRunning = false;
        // With a null result, VpnService.prepare reports the permission as granted, so turning the
        // VPN on starts the service with no consent screen in between.
        ShadowVpnService.setPrepareResult(null);
        AppPrefs.INSTANCE.setAppContext(app);
        // call() later sends AppPrefs' user token, so the sign-in comes after the prefs are given
        // their context.
        StandIns.signIn("mis", "admin@example.com");
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("FRAGMENT", ScreenName.DASHBOARDFRAGMENT)).setup().get();
    }

    @After
    public void stopStandIns() throws Exception {
        StandIns.stop();
    }

    @Test
    public void settingsSwitchesClearUpdateAndDeleteAccount() throws Exception {
        SettingsFragment settings = open(R.id.ll_settings);
        // e-mail leak: a touch sends ON to the server; the screen opened again shows the server's setting
        touch(settings.emailLeakSwitch);
        assertTrue(StandIns.idleUntil(() -> emailLeak().equals("ON"), 5000));
        // open() builds a new settings screen, which has to read the setting back from the server.
        SettingsFragment again = open(R.id.ll_settings);
        assertTrue(StandIns.idleUntil(() -> again.emailLeakSwitch.isChecked(), 5000));
        // VPN switch on starts the service; off asks first, then stops it and remembers the manual off
        shadowOf(app).clearStartedServices();
        touch(again.vpnserviceswitch);
        assertEquals(LocalVpnService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Each switch change adds an entry to the action log, and newestAction reads the latest
        // one.
        assertEquals(app.getString(R.string.turn_on_service), newestAction());
        // off, then cancel: the switch shows on again and nothing is started or stopped
        touch(again.vpnserviceswitch);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(again.vpnserviceswitch.isChecked());
        // The start above was already taken off the list, so an empty list shows that the cancel
        // started nothing.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(AppPrefs.INSTANCE.getPrefBoolean(app, "MANUAL_VPN_OFF"));
        touch(again.vpnserviceswitch);
        confirm();
        assertTrue(AppPrefs.INSTANCE.getPrefBoolean(app, "MANUAL_VPN_OFF"));
        assertEquals(app.getString(R.string.turn_off_service), newestAction());
        // clear statistics resets the count and the period, then shows the dashboard
        AppPrefs.INSTANCE.setScannedSessionsCount(42);
        AppPrefs.INSTANCE.setUnderWatchTime(1000L);
        again.clearButton.performClick();
        confirm();
        assertEquals(0, AppPrefs.INSTANCE.getScannedSessionsCount());
        // Clearing resets the watch period to the present, so it ends up later than the 1000 set
        // above.
        assertTrue(AppPrefs.INSTANCE.getUnderWatchTime() > 1000L);
        assertTrue(BaseActivity.currentFragment instanceof DashboardFragment);
        // update (offered after a new allow list) restarts the VPN
        AppPrefs.INSTANCE.setUpdateBwList(true);
        SettingsFragment third = open(R.id.ll_settings);
        LocalVpnService.isRunning = true;
        third.tvUpdate.performClick();
        // The VPN stops on the tap itself, and confirming then starts it again.
        assertFalse(LocalVpnService.isRunning);
        confirm();
        assertEquals(LocalVpnService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // delete account: confirm, then the deletion form; back returns to settings
        third.tvDeleteAccount.performClick();
        confirm();
        DeleteAccountFragment delete = current();
        // The deletion form loads in the fragment's WebView.
        assertEquals("https://forms.office.com/pages/responsepage.aspx?id=YOUR_FORM_ID", shadowOf(webView(delete)).getLastLoadedUrl());
        main.onBackPressed();
        idle();
        assertTrue(BaseActivity.currentFragment instanceof SettingsFragment);
    }

    @Test
    public void helpPagesLoadTheirAddressesAndRefuseOtherCertificates() throws Exception {
        HelpFragment help = open(R.id.ll_help);
        // The help screen lists six questions.
        assertEquals(6, help.questionAdapter.getItemCount());
        help.mForumLayout.performClick();
        idle();
        // checkPage also checks that the page's client cancels on this kind of SSL error.
        checkPage("https://forum.example/categories/security", SslError.SSL_IDMISMATCH);
        open(R.id.ll_faq);
        checkPage("https://businessforum.vendor.example/categories/security-faq", SslError.SSL_UNTRUSTED);
        open(R.id.ll_general_questions);
        checkPage("https://www.help.example/web-help-app/Astra/index.html", SslError.SSL_IDMISMATCH);
        // This error result puts the login screen up, and its need_help link opens the last help
        // page.
        main.onResultError(ScreenName.LOGINFRAGMENT);
        idle();
        current().getView().findViewById(R.id.need_help).performClick();
        idle();
        checkPage("https://help.example/web-help-app/index.html#page/h_Intro.html#ww1264104", SslError.SSL_UNTRUSTED);
    }

    @Test
    public void feedbackAndSendLogMailTheZippedAppLog() throws Exception {
        ChooseFeedbackFragment choose = open(R.id.ll_feedback);
        // There are eight feedback topics, and child 7 is the eighth, whose title is
        // send_feed_back_topic_8.
        assertEquals(8, choose.llFeedbackTopics.getChildCount());
        choose.llFeedbackTopics.getChildAt(7).findViewById(R.id.cv_bg).performClick();
        idle();
        SendFeedbackFragment send = current();
        TextView next = main.findViewById(R.id.toolbar_text_right);
        send.editSendFeeback.setText("The VPN drops on Wi-Fi");
        assertFalse(next.isEnabled()); // this topic also needs the bypass field, over 48 characters
        send.editSendFeebackBypass.setText("Bypassed app com.example.bank since 2024-05-01 on Wi-Fi");
        assertTrue(next.isEnabled());
        // Region row 1 is written to the log as USA, which the check on the mailed log relies on.
        row(send.chooseRegionRecycle, 1).performClick();
        next.performClick();
        idle();
        String title = app.getString(R.string.send_feed_back_topic_8);
        // mailedLog takes the next started activity, which must be the chooser from this send.
        String log = mailedLog("support@vendor.example", title, "ZIP_PASSWORD_PLACEHOLDER");
        assertTrue(log, log.contains("regionList.get(position)=USA"));
        app.sendBroadcast(new Intent(app, SendMailReceiver.class)); // the chooser's callback once a mail app is picked
        idle();
        assertTrue(BaseActivity.currentFragment instanceof OthersFragment);

        // "send log" from an error dialog: resending a member's key twice within a minute is refused
        JsonArray members = call("GET", "user_manage/v2/member", null).getAsJsonObject().getAsJsonArray("members");
        Bundle member = new Bundle();
        member.putString("folksBeanList", members.toString());
        member.putString("currentFolksBean", members.get(0).toString());
        member.putString("groupList", call("GET", "user_manage/v2/group", null).toString());
        main.onResultReceived(ScreenName.FOLKDETAILFRAGMENT, member);
        idle();
        View resend = current().getView().findViewById(R.id.resend_btn);
        resend.performClick();
        // Only this address's mail shows that the first resend went through.
        String email = members.get(0).getAsJsonObject().get("email").getAsString();
        assertTrue(StandIns.idleUntil(() -> CloudServer.sentMail().contains(email), 5000));
        // The current dialog is kept, so the wait below can tell a new error dialog from it.
        Dialog before = ShadowDialog.getLatestDialog();
        resend.performClick();
        assertTrue(StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000));
        // The positive button of the error dialog mails the log.
        confirm();
        log = mailedLog("support@mail.example", "Server error", "<ZIP_PASSWORD>");
        assertTrue(log, log.contains("misResendFolkKey Fail:") && log.contains("610"));
    }

    @Test
    public void whatsNewSortsByTheChosenFilterAndOpensAnnouncements() throws Exception {
        WhatsNewFragment news = open(R.id.ll_whats_new);
        // The what's-new list holds three items.
        assertEquals(3, ((RecyclerView) news.getView().findViewById(R.id.news_recycleview)).getAdapter().getItemCount());
        pickFilter(0); // Time Descending Sort
        assertEquals("New APP Version to 2.01", newsTitle(news, 0));
        pickFilter(1); // Time Ascending Sort
        assertEquals("Activities announcement", newsTitle(news, 0));
        // The chosen filter is kept in prefs under its label.
        assertEquals("Time Ascending Sort", AppPrefs.INSTANCE.getPrefString(app, "WHATS_NEW_FILTER_TYPE"));
        // Item 2 opens its announcement.
        row(news.getView().findViewById(R.id.news_recycleview), 2).findViewById(R.id.news_item).performClick();
        idle();
        assertTrue(BaseActivity.currentFragment instanceof AnnouncementFragment);
        main.onBackPressed();
        idle();
        assertTrue(BaseActivity.currentFragment instanceof WhatsNewFragment);
    }

    // ---- helpers

    /** Taps the Others tab, then the row; returns the screen it opened. */
    private <T extends Fragment> T open(int row) {
        // The Others tab is tapped each time, so open() works from any screen.
        main.findViewById(R.id.img_others).performClick();
        idle();
        current().getView().findViewById(row).performClick();
        idle();
        // The cast to T is unchecked, so a different screen fails only where the caller uses it as
        // T.
        return current();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T current() {
        // The generic return lets callers assign the current screen without a cast.
        return (T) BaseActivity.currentFragment;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive button of the dialog on screen. */
    /** A tap by the user's finger: the view is pressed while it takes the click. */
    private static void touch(View view) {
        // The view is pressed only for the duration of the click, and nothing posted is run here.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs may be AppCompat or platform AlertDialogs, and the two have separate button
        // getters.
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        idle();
    }

    private String newestAction() {
        // The entry at index 0 is taken as the newest action logged.
        return new SettingsStore().getActionLogs().get(0).getActionDescription();
    }

    private String emailLeak() {
        try {
            // Any failure gives "", so a polling check keeps waiting instead of throwing.
            return call("GET", "svc_settings/v2/all/x", null).getAsJsonObject()
                    .getAsJsonObject("service_settings").get("EMAIL_LEAK").getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    private static WebView webView(Fragment fragment) {
        View view = fragment.getView();
        // The walk goes down one level at a time, taking at each level the first child that is or
        // holds a WebView.
        while (!(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            View next = null;
            for (int i = 0; i < group.getChildCount() && next == null; i++) {
                View child = group.getChildAt(i);
                if (child instanceof WebView || child instanceof ViewGroup && hasWebView((ViewGroup) child)) next = child;
            }
            view = next;
        }
        return (WebView) view;
    }

    private static boolean hasWebView(ViewGroup group) {
        // A depth-first search that stops at the first WebView found.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView || child instanceof ViewGroup && hasWebView((ViewGroup) child)) return true;
        }
        return false;
    }

    /** The page asked for, and its client refusing a certificate other than the pinned one. */
    private void checkPage(String url, int sslError) throws Exception {
        WebView web = webView(current());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The JVM's default trust store is loaded only to get a real certificate other than the
        // pinned one.
        KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts"))) {
            // A null password loads the store without checking its integrity.
            cacerts.load(in, null);
        }
        // The certificate under the first alias will do, since it only has to differ from the
        // pinned one.
        X509Certificate other = (X509Certificate) cacerts.getCertificate(cacerts.aliases().nextElement());
        // The one-element array lets the anonymous handler record which of its methods the client
        // called.
        String[] outcome = {"none"};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                outcome[0] = "proceed";
            }

            @Override
            public void cancel() {
                outcome[0] = "cancel";
            }
        };
        // The error is given straight to the page's WebViewClient, as the WebView would deliver
        // it.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, new SslError(sslError, new SslCertificate(other), url));
        assertEquals(url, "cancel", outcome[0]);
    }

    /** The mail the app handed to the chooser: its address and subject, and the text of the zipped log it attaches. */
    private String mailedLog(String to, String subjectEnd, String password) throws Exception {
        // The app hands the mail to a chooser, which wraps the actual SEND intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(to, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(subjectEnd));
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is shared through the app's FileProvider under this name.
        assertEquals("content://com.telvetor.cloudsecurity.fileprovider/external/cloudSecurityAppLogFile.txt", attached.toString());
        // The file under the .txt name is opened as a zip, and it has to be encrypted.
        ZipFile zip = new ZipFile(new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.telvetor.cloudsecurity/cloudSecurityAppLogFile.txt"));
        assertTrue(zip.isEncrypted());
        zip.setPassword(password);
        // The log text is the appLogInfo.txt entry inside the zip.
        try (InputStream in = zip.getInputStream(zip.getFileHeader("appLogInfo.txt"))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the filter sheet from the toolbar's order icon (six options) and picks one. */
    private void pickFilter(int position) {
        // The toolbar's menu icon opens the filter sheet as a dialog.
        main.findViewById(R.id.toolbar_menu).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.category_top);
        assertEquals(6, list.getAdapter().getItemCount());
        row(list, position).performClick();
        idle();
        // Picking a filter closes the sheet.
        assertFalse(sheet.isShowing());
    }

    private static String newsTitle(Fragment news, int position) {
        // The title is read from the row at that adapter position, after row() lays the list out.
        View item = row(news.getView().findViewById(R.id.news_recycleview), position);
        return ((TextView) item.findViewById(R.id.news_title)).getText().toString();
    }

    /** The list laid out, as on screen, and the row at this position. */
    private static View row(RecyclerView list, int position) {
        // Only the list itself is laid out, at 480 by 2000, so its rows are bound before one is
        // looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // findViewHolderForAdapterPosition returns null for a row that is not bound, which would
        // fail on itemView.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A request to the cloud server with the signed-in token, as the app sends it. */
    private static JsonElement call(String method, String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(CloudServer.url() + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("Content-Type", "application/json");
        // The token is read from AppPrefs at call time, so this is always the token of the current
        // sign-in.
        http.setRequestProperty("Authorization", "Bearer " + AppPrefs.INSTANCE.getUserToken());
        if (body != null) {
            // Only a request with a body opens the output stream.
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For error codes getInputStream throws, and emailLeak catches that.
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
