/*
 * Drives the signed-in app under Robolectric through its dashboard, overview, threat statistics,
 * protection and log screens, and checks what each screen shows for data the test put in first.
 * Each test signs in through StandIns and seeds data with row and upload, or with SessionBlocker,
 * SettingsStore and launched pushes. It then opens MainActivity with open, moves with click and
 * back, and reads the screens with listOf and texts. The static BaseActivity.currentFragment tells
 * which screen is in front, and the static shown holds the one activity controller so tearDown can
 * take it down. open, click and back each idle the main looper, so posted work has run before the
 * next assertion.
 */
package com.telvetor.cloudsecurity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.telvetor.cloudsecurity.core.LocalVpnService;
import com.telvetor.cloudsecurity.dialog.MemberHitDialog;
import com.telvetor.cloudsecurity.fragments.ActivityLogsFragment;
import com.telvetor.cloudsecurity.fragments.DashboardFragment;
import com.telvetor.cloudsecurity.fragments.MemberHitsFragment;
import com.telvetor.cloudsecurity.fragments.OthersFragment;
import com.telvetor.cloudsecurity.fragments.OverviewFragment;
import com.telvetor.cloudsecurity.fragments.SettingsFragment;
import com.telvetor.cloudsecurity.fragments.ThreatStatisticsFragment;
import com.telvetor.cloudsecurity.fragments.WebSiteProtectionFragment;
import com.telvetor.cloudsecurity.model.ActionLogInfo;
import com.telvetor.cloudsecurity.model.BlockedSessionInfo;
import com.telvetor.cloudsecurity.model.PushNotificationData;
import com.telvetor.cloudsecurity.model.SessionLogStatisticInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;

import unnamed.AppHelper;
import unnamed.AppPrefs;
import unnamed.Destination;
import unnamed.NotificationStore;
import unnamed.SecurityCloudManager;
import unnamed.SessionBlocker;
import unnamed.SessionLogWriter;
import unnamed.SessionProvider;
import unnamed.SettingsStore;

/** J18-J22: dashboard and others menu, overview, threat statistics, website/IP protection, logs. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {
    private Application app;
    /**
     * Static so the static open helper can set it. open sets it and setUp clears it, so tearDown
     * destroys only the activity this test opened.
     */
    private static ActivityController<MainActivity> shown;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        AppPrefs.INSTANCE.setAppContext(app);
        SessionProvider.get().attach(app);
        // Static and carried over between tests, so it is cleared here; otherwise an earlier
        // test's fragment could satisfy the instanceof checks below.
        BaseActivity.currentFragment = null;
        shown = null;
    }

    @After
    public void tearDown() throws Exception {
        if (shown != null) {
            shown.pause().stop().destroy(); // its screens leave the event bus
        }
        StandIns.stop();
    }

    /** J18: the dashboard opens the protection and statistics screens; the others tab its menu. */
    @Test
    public void dashboardAndOthersMenuOpenTheirScreens() throws Exception {
        StandIns.signIn("mis", "admin@example.com");
        MainActivity main = open(Destination.ScreenName.DASHBOARDFRAGMENT);
        assertTrue(BaseActivity.currentFragment instanceof DashboardFragment);
        // The VPN is not yet running, so the state reads off; the overview entry is visible for
        // the "mis" account.
        assertEquals(app.getString(R.string.protection_off), ((TextView) main.findViewById(R.id.tv_protection_state)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_overview).getVisibility());
        click(main, R.id.ll_website_protection);
        assertTrue(BaseActivity.currentFragment instanceof WebSiteProtectionFragment);
        // Each back returns to the dashboard so that its next entry can be clicked.
        back(main);
        click(main, R.id.ll_threat_statistics);
        assertTrue(BaseActivity.currentFragment instanceof ThreatStatisticsFragment);
        back(main);
        click(main, R.id.ll_overview);
        assertTrue(BaseActivity.currentFragment instanceof OverviewFragment);

        click(main, R.id.img_others);
        assertTrue(BaseActivity.currentFragment instanceof OthersFragment);
        click(main, R.id.ll_activity_logs);
        assertTrue(BaseActivity.currentFragment instanceof ActivityLogsFragment);
        back(main);
        assertTrue(BaseActivity.currentFragment instanceof OthersFragment);
        click(main, R.id.ll_settings);
        assertTrue(BaseActivity.currentFragment instanceof SettingsFragment);

        // The account becomes FOLK and the service is marked running only around the dashboard
        // click, so the redrawn dashboard hides the overview and reads on. The flag is reset
        // before the assertions, so no later test sees it running.
        AppPrefs.INSTANCE.setAccountIdentity(AppHelper.ServiceMode.FOLK);
        LocalVpnService.isRunning = true;
        click(main, R.id.img_dashboard);
        LocalVpnService.isRunning = false;
        assertEquals(View.GONE, main.findViewById(R.id.ll_overview).getVisibility());
        assertEquals(app.getString(R.string.protection_on), ((TextView) main.findViewById(R.id.tv_protection_state)).getText().toString());
    }

    /** J19: the admin overview from the server's statistics and its five detail lists. */
    @Test
    public void overviewShowsTopListsAndOpensTheirDetails() throws Exception {
        // Alice's one blocked row goes up first, under her own sign-in, so the admin overview has
        // a second member to rank.
        StandIns.signIn("folk", "alice@example.com");
        upload(row("malware.example", "203.0.113.66", 451, 0));
        // The admin's rows are sent under a different device UUID from Alice's.
        AppPrefs.INSTANCE.setDeviceUuid("admin-device");
        StandIns.signIn("mis", "admin@example.com");
        upload(row("phish.example", "198.51.100.7", 451, 0), row("phish.example", "198.51.100.7", 451, 0),
                row(null, "203.0.113.66", 451, 0), row(null, "198.51.100.7", 451, 0),
                row("news.example", "203.0.113.66", 200, 5000), row("shop.example", "203.0.113.66", 200, 3000),
                row(null, "203.0.113.66", 200, 900), row(null, "198.51.100.7", 200, 600));
        MainActivity main = open(Destination.ScreenName.DASHBOARDFRAGMENT);
        click(main, R.id.ll_overview);
        OverviewFragment overview = (OverviewFragment) BaseActivity.currentFragment;
        // The statistics arrive asynchronously and getMisOverview stays null until they do, so
        // every read of the overview waits on it.
        assertTrue(StandIns.idleUntil(() -> overview.getMisOverview() != null, 10_000));
        assertEquals("Admin", overview.tvTop1MemberHit.getText().toString());
        assertEquals("Alice", overview.tvTop2MemberHit.getText().toString());
        assertEquals("phish.example", overview.tvTop1BlockedWebsite.getText().toString());
        assertEquals("Phishing", overview.tvTop1BlockedWebsiteCategory.getText().toString());
        assertEquals("3", overview.tvBlockedWebsitesDetected.getText().toString());
        assertEquals("198.51.100.7", overview.tvTop1BlockedIp.getText().toString());
        assertEquals("news.example", overview.tvTop1WebsiteUsage.getText().toString());
        assertEquals("203.0.113.66", overview.tvTop1IpUsage.getText().toString());

        click(main, R.id.ll_see_all_member_hit);
        assertTrue(BaseActivity.currentFragment instanceof MemberHitsFragment);
        // Two members with Admin first; position 1 is Alice, whose dialog must list her
        // malware.example block.
        RecyclerView list = listOf(main, R.id.rv_member_hit, 2, "Admin");
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_logo).performClick();
        assertTrue(StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MemberHitDialog, 10_000));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("malware.example"));
        ShadowDialog.getLatestDialog().dismiss();
        back(main);
        // firsts[i] is the expected first row of the detail list opened by entries[i], and each of
        // those lists has two rows.
        String[] firsts = {"phish.example", "198.51.100.7", "news.example", "203.0.113.66"};
        int[] entries = {R.id.ll_see_all_blocked_website_hit, R.id.ll_see_all_blocked_ip_hit, R.id.ll_see_all_website_usage, R.id.ll_see_all_ip_usage};
        for (int i = 0; i < entries.length; i++) {
            // A fresh local each pass, effectively final for the lambda. After back a new overview
            // loads, so the loop waits for its statistics again before the next click.
            OverviewFragment again = (OverviewFragment) BaseActivity.currentFragment;
            assertTrue(StandIns.idleUntil(() -> again.getMisOverview() != null, 10_000));
            click(main, entries[i]);
            listOf(main, R.id.rv_member_hit, 2, firsts[i]);
            back(main);
        }
    }

    /** Rules of the overview: the top-3 bar is filled up to 100 by the rest; a refused request ends the loading state. */
    @Test
    public void overviewBarAddsUpAndRefusedRequestEndsLoading() throws Exception {
        StandIns.signIn("mis", "admin@example.com");
        // Ten blocked rows: a 4, b 3, c 2, d 1. The top three take 40, 30 and 20 percent, and the
        // fourth stacked value is the rest, 100 - 90 = 10, which here equals d's share.
        String[] sites = {"a.phish.example", "a.phish.example", "a.phish.example", "a.phish.example", "b.phish.example",
                "b.phish.example", "b.phish.example", "c.phish.example", "c.phish.example", "d.phish.example"};
        SessionLogStatisticInfo[] blocked = new SessionLogStatisticInfo[sites.length];
        for (int i = 0; i < sites.length; i++) {
            blocked[i] = row(sites[i], "198.51.100.7", 451, 0);
        }
        upload(blocked);
        MainActivity main = open(Destination.ScreenName.DASHBOARDFRAGMENT);
        click(main, R.id.ll_overview);
        OverviewFragment overview = (OverviewFragment) BaseActivity.currentFragment;
        assertTrue(StandIns.idleUntil(() -> overview.getMisOverview() != null, 10_000));
        // The first entry of the first data set is one stacked bar, and getYVals returns its
        // segments in stacking order.
        BarEntry bar = (BarEntry) overview.barchartTopBlockedWebsite.getData().getDataSets().get(0).getEntryForIndex(0);
        assertArrayEquals(new float[]{40, 30, 20, 10}, bar.getYVals(), 0.01f);

        // The server refuses this token. The request started by the 7-day title must show the
        // loading dialog at once and hide it when the request fails.
        AppPrefs.INSTANCE.setUserToken("revoked");
        main.findViewById(R.id.last_7day_title).performClick();
        assertTrue(overview.getLoadingDialog().isShowing());
        assertTrue(StandIns.idleUntil(() -> !overview.getLoadingDialog().isShowing(), 10_000));
        // The refused request leaves the earlier overview figures in place.
        assertEquals("a.phish.example", overview.tvTop1BlockedWebsite.getText().toString());
    }

    /** J20: traffic charts and the top websites and IPs, with their categories and countries. */
    @Test
    public void threatStatisticsShowTrafficAndTopLists() throws Exception {
        StandIns.signIn("folk", "bob@example.com");
        // 8 << 20 and 4 << 20 are 8 MiB and 4 MiB, and row splits each evenly into up and down
        // traffic.
        upload(row("shop.example", "198.51.100.7", 200, 8 << 20), row(null, "203.0.113.66", 200, 4 << 20));
        // These rows are written after upload has emptied the writer, so they stay on the device.
        // news.example exists only here, and with 7000 bytes against 3000 it heads the day's
        // website list.
        SessionLogWriter local = new SessionLogWriter();
        local.write(row("news.example", "198.51.100.7", 200, 7000));
        local.write(row("shop.example", "203.0.113.66", 200, 3000));
        StandIns.deviceTraffic(app, 5 << 20);
        MainActivity main = open(Destination.ScreenName.DASHBOARDFRAGMENT);
        click(main, R.id.ll_threat_statistics);
        // The lists fill after the screen's requests finish, so the test waits for a category text
        // to appear.
        assertTrue(StandIns.idleUntil(() -> texts(main.findViewById(R.id.rv_websites)).contains("News"), 10_000));
        assertEquals(10f, ((LineChart) main.findViewById(R.id.linechart)).getData().getYMax(), 0.01f); // Wi-Fi and mobile
        RecyclerView websites = listOf(main, R.id.rv_websites, 2, "news.example");
        assertTrue(texts(websites).contains("Shopping"));
        click(main, R.id.tv_tab_ip);
        // The IP tab fills on its own, so it is awaited like the websites tab before its rows are
        // read.
        assertTrue(StandIns.idleUntil(() -> texts(main.findViewById(R.id.rv_ips)).contains("Nigeria"), 10_000));
        assertTrue(texts(listOf(main, R.id.rv_ips, 2, "198.51.100.7")).contains("Russia"));

        click(main, R.id.last_7day_title);
        LineChart week = main.findViewById(R.id.last7day_linechart);
        // The last-7-days view reloads its chart and lists, and each list then holds a single row.
        assertTrue(StandIns.idleUntil(() -> week.getData() != null, 10_000));
        assertEquals(6f, week.getData().getYMax(), 0.01f);
        listOf(main, R.id.rv_ips, 1, "203.0.113.66");
        assertTrue(texts(listOf(main, R.id.rv_websites, 1, "shop.example")).contains("Shopping"));

        // the server out of reach: the failed request takes the progress away
        stub.CloudServer.stop();
        click(main, R.id.day_title);
        // Fetched after the click, because the fragment in front is the one whose loading dialog
        // must close.
        ThreatStatisticsFragment threats = (ThreatStatisticsFragment) BaseActivity.currentFragment;
        assertTrue(StandIns.idleUntil(() -> !threats.getLoadingDialog().isShowing(), 10_000));
    }

    /** J21: blocked websites and IPs, recent and frequent, with categories and places. */
    @Test
    public void protectionScreensListBlockedSessions() throws Exception {
        StandIns.signIn("mis", "admin@example.com");
        SessionBlocker blocker = new SessionBlocker();
        String[] blocked = {"phish.example", "malware.example", "phish.example", "203.0.113.66", "198.51.100.7", "203.0.113.66"};
        for (int i = 0; i < blocked.length; i++) {
            BlockedSessionInfo info = new BlockedSessionInfo();
            info.setSessionDestination(blocked[i]);
            info.setTimestamp(System.currentTimeMillis() - 60_000 * (blocked.length - i));
            // Any destination that starts with a digit is marked as an IP address.
            info.setIsIPAddress(Character.isDigit(blocked[i].charAt(0)));
            info.code = 451;
            blocker.recordBlock(info);
        }
        MainActivity main = open(Destination.ScreenName.DASHBOARDFRAGMENT);
        click(main, R.id.ll_website_protection);
        // both screens list the full session list, newest first
        assertTrue(StandIns.idleUntil(() -> texts(listOf(main, R.id.rv_recent, 6, "203.0.113.66")).contains("Phishing"), 10_000));
        // Six blocked sessions hold four distinct destinations. The pattern needs a 4 and then a
        // 6, with only non-digits around and between them.
        assertTrue(((TextView) main.findViewById(R.id.tv_count)).getText().toString().matches("\\D*4\\D+6\\D*"));
        click(main, R.id.btn_frequent);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rv_frequent).getVisibility());
        // The frequent list has one row per distinct destination, four in all.
        assertTrue(texts(listOf(main, R.id.rv_frequent, 4, "203.0.113.66")).contains("Phishing"));
        back(main);

        click(main, R.id.ll_ip_protection);
        assertTrue(StandIns.idleUntil(() -> texts(listOf(main, R.id.rv_recent, 6, "203.0.113.66")).contains("Russia"), 10_000));
        assertTrue(texts(listOf(main, R.id.rv_recent, 6, "203.0.113.66")).contains("Nigeria"));
        click(main, R.id.btn_frequent);
        assertTrue(texts(listOf(main, R.id.rv_frequent, 4, "203.0.113.66")).contains("Malware"));
        click(main, R.id.toolbar_menu);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J22: the action log grouped by day and the push notifications the app was opened from, from the others menu. */
    @Test
    public void activityLogsAndNotificationsAreListed() throws Exception {
        StandIns.signIn("mis", "admin@example.com");
        SettingsStore settings = new SettingsStore();
        // Noon today in the system zone, so minus one minute stays on the same day and minus three
        // days falls on another day, whatever time the test runs.
        long noon = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Two entries land today and one three days back, which gives two day groups with today's
        // first.
        settings.saveActionLog(new ActionLogInfo(null, noon - 3 * 86_400_000L, "VPN turned off", "SYSTEM"));
        settings.saveActionLog(new ActionLogInfo(null, noon, "Member Alice added", "ADD_MEMBER"));
        settings.saveActionLog(new ActionLogInfo(null, noon - 60_000, "VPN turned on", "SYSTEM"));
        // Each launch carries a NOTIFY_DATA JSON with title, description and timestamp, and
        // closeAll shuts those screens before the next launch.
        StartJobsTest.Screens pushes = new StartJobsTest.Screens();
        for (String title : new String[]{"Threat blocked", "New member"}) { // the app is opened from each push
            pushes.launch(new Intent(Intent.ACTION_MAIN).putExtra("NOTIFY_DATA", "{\"messageTitle\":\"" + title
                    + "\",\"messageDescription\":\"" + title + " today\",\"timeStamp\":" + noon + "}"));
            pushes.closeAll();
        }
        MainActivity main = open(Destination.ScreenName.DASHBOARDFRAGMENT);
        click(main, R.id.img_others);
        click(main, R.id.ll_activity_logs);
        ViewGroup days = main.findViewById(R.id.ll_event_log);
        assertEquals(2, days.getChildCount());
        assertTrue(texts(days.getChildAt(0)).contains("Member Alice added"));
        assertTrue(texts(days.getChildAt(1)).contains("VPN turned off"));
        back(main);
        click(main, R.id.ll_notifications);
        // Two notifications with "New member", the later launch, in the first row; the other row's
        // description is shown as well.
        assertTrue(texts(listOf(main, R.id.notification_recycleview, 2, "New member")).contains("Threat blocked today"));
        back(main);
        assertTrue(BaseActivity.currentFragment instanceof OthersFragment);
        // Opening the notifications list must leave every stored notification marked read.
        for (PushNotificationData data : new NotificationStore().getNotifications()) {
            assertTrue(data.getHasRead());
        }
    }

    // ---- state a signed-in app would be in, and the clicks a user makes

    private static long rows;

    /**
     * Builds one session-log row. bytes is split with the odd byte going down, so 7 gives 3 up and
     * 4 down, and up plus down always equals bytes. rows is static and never reset, so timestamps
     * stay distinct across every test in a run.
     */
    static SessionLogStatisticInfo row(String domain, String ip, int code, long bytes) {
        SessionLogStatisticInfo info = new SessionLogStatisticInfo();
        info.setSessionRequestTimeStamp(System.currentTimeMillis() - 60_000 + rows++); // the key: one a row
        info.setDestinationDomain(domain);
        info.setDestinationIPAddress(ip);
        info.setSessionResponseCode(code);
        info.setSessionTrafficUp(bytes / 2);
        info.setSessionTrafficDown(bytes - bytes / 2);
        return info;
    }

    /** Session logs this device recorded, sent up as the periodic upload sends them. */
    static void upload(SessionLogStatisticInfo... rows) {
        // The rows go into a fresh writer, are packed into a file by buildSessionLog and
        // createSessionLogFile, and the file is handed to the cloud manager's upload.
        SessionLogWriter writer = new SessionLogWriter();
        for (SessionLogStatisticInfo r : rows) {
            writer.write(r);
        }
        File file = AppHelper.INSTANCE.createSessionLogFile(writer.buildSessionLog(0, 0));
        SecurityCloudManager.factory.getInstance(RuntimeEnvironment.getApplication()).uploadSessionStatistics(file);
        // The upload runs asynchronously, and an empty writer marks it done. assertTrue fails if
        // idleUntil gives up before the writer empties.
        assertTrue(StandIns.idleUntil(() -> writer.getSessionLogs().isEmpty(), 10_000));
    }

    private static MainActivity open(Destination.ScreenName screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("FRAGMENT", screen);
        // setup() takes the activity through create, start and resume; the controller is kept in
        // shown for tearDown.
        shown = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = shown.get();
        // Runs what the activity posted to the main looper while starting, before the caller looks
        // at its views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing view fails here with an assertion instead of a NullPointerException on the
        // click.
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(MainActivity main) {
        // Calls the activity's back handling directly, then idles so the fragment change has taken
        // effect.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lists' times read "Today" and "Yesterday" by the calendar day, not by the day of the month alone. */
    @Test
    public void relativeTimesFollowTheCalendarDay() {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        // A month back at noon on the same day of the month; a check on the day of the month alone
        // would call it today.
        long monthAgo = today.minusMonths(1).atTime(12, 0).atZone(zone).toInstant().toEpochMilli();
        long yesterday = today.minusDays(1).atTime(12, 0).atZone(zone).toInstant().toEpochMilli();
        assertFalse(AppHelper.INSTANCE.formatRelativeDateTime(app, monthAgo).startsWith(app.getString(R.string.today)));
        assertTrue(AppHelper.INSTANCE.formatRelativeDateTime(app, yesterday).startsWith(app.getString(R.string.yesterday)));
    }

    /** The screen's list, laid out, with its item count and the first row's text. */
    private static RecyclerView listOf(Activity activity, int id, int count, String first) {
        RecyclerView list = activity.findViewById(id);
        assertEquals(count, list.getAdapter().getItemCount());
        // Measuring and laying out at a fixed 480 by 800 makes the list create view holders;
        // without a layout pass findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertTrue(texts(list.findViewHolderForAdapterPosition(0).itemView).contains(first));
        return list;
    }

    /** Every text the view shows, one a line. */
    private static String texts(View view) {
        // A TextView's own text ends the recursion. Other views are searched child by child, and a
        // view that is neither adds nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
