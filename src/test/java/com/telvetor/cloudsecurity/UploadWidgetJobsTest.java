/*
 * Checks the jobs that run without a screen: the periodic task that uploads app usage, traffic and
 * session logs, the home-screen widget, and what is sent on a network change. Tests seed rows with
 * StatisticsJobsTest.row and upload, let the main looper or a worker run, then read what the
 * server aggregated through get, which calls it with the signed-in user's token. The widget is
 * inspected two ways: drawing wraps the app context so every TextView the widget inflates is
 * collected, and shown reads the bitmap set on the widget's image view. setUp clears
 * ApplicationConstant's static launch count and context, and tearDown stops the periodic task so
 * it cannot run into the next test.
 */
package com.telvetor.cloudsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvetor.cloudsecurity.model.BlockedSessionInfo;
import com.telvetor.cloudsecurity.services.PeriodicalUploadLogsServiceWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.CloudServer;
import stub.UdpReceiver;
import unnamed.AppPrefs;
import unnamed.SecurityCloudManager;
import unnamed.SessionBlocker;
import unnamed.SessionLogWriter;
import unnamed.SessionProvider;

/** J23-J25: periodic upload of app and session statistics, the home-screen widget, network change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadWidgetJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        AppPrefs.INSTANCE.setAppContext(app);
        SessionProvider.get().attach(app);
        ApplicationConstant.launchCount = 0;
        ApplicationConstant.appContext = null;
    }

    @After
    public void tearDown() throws Exception {
        ApplicationConstant.Companion.stopPeriodicTask();
        StandIns.stop();
    }

    /** J23: the periodic task collects app usage and traffic and uploads them with the session logs. */
    @Test
    public void periodicTaskUploadsAppAndSessionStatistics() throws Exception {
        StandIns.signIn("folk", "bob@example.com");
        StandIns.deviceTraffic(app, 1 << 20);
        // A resumed event for SplashActivity a minute ago is the app usage the task must find and
        // write to app.log.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(app.getPackageName()).setClass(SplashActivity.class.getName())
                .setTimeStamp(System.currentTimeMillis() - 60_000).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        SessionLogWriter sessions = new SessionLogWriter();
        sessions.write(StatisticsJobsTest.row("news.example", "203.0.113.66", 200, 6000));
        sessions.write(StatisticsJobsTest.row("phish.example", "198.51.100.7", 451, 0));

        // Starts the periodic task; the two five-minute idles advance the looper clock so its
        // delayed runs fire.
        ApplicationConstant.putVPN(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(StandIns.idleUntil(() -> sessions.getSessionLogs().isEmpty(), 10_000));
        String appLog = new String(Files.readAllBytes(app.getFilesDir().toPath().resolve("app.log")));
        assertTrue(appLog, appLog.contains(SplashActivity.class.getName()));

        // The server's last-day statistics reflect the uploads: news.example visited,
        // phish.example blocked with 451, and the app's own package used.
        JsonObject stats = JsonParser.parseString(get("stats/v2/home/lastday/x")).getAsJsonObject();
        JsonObject visited = stats.getAsJsonObject("mostvisited"), blocked = stats.getAsJsonObject("topblocked");
        assertEquals("news.example", visited.getAsJsonArray("website").get(0).getAsJsonObject().get("target_domain_fld").getAsString());
        assertEquals("phish.example", blocked.getAsJsonArray("website").get(0).getAsJsonObject().get("target_domain").getAsString());
        assertEquals(app.getPackageName(), visited.getAsJsonArray("app").get(0).getAsJsonObject().get("package_name").getAsString());
    }

    /** J24: the widget draws the admin's overview from the server, and a member's blocks recorded on the device. */
    @Test
    public void widgetShowsAdminOverviewAndMemberBlocks() throws Exception {
        StandIns.signIn("mis", "admin@example.com");
        // Two blocked rows carry a domain and one carries only an IP, which is why the widget
        // draws 2 and 1.
        StatisticsJobsTest.upload(StatisticsJobsTest.row("phish.example", "198.51.100.7", 451, 0),
                StatisticsJobsTest.row("malware.example", "198.51.100.8", 451, 0), StatisticsJobsTest.row(null, "203.0.113.66", 451, 0));
        StandIns.deviceTraffic(app, 3 << 20);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(NewAppWidget.class, R.layout.new_app_widget);
        List<TextView> drawn = new ArrayList<>();
        // onUpdate gets the collecting context. Its two TextViews are filled once the admin
        // statistics arrive, so the test waits for two.
        new NewAppWidget().onUpdate(drawing(drawn), widgets, new int[]{id});
        assertTrue(StandIns.idleUntil(() -> drawn.size() == 2, 10_000));
        assertEquals(List.of("2", "1"), texts(drawn)); // blocked websites, blocked IPs
        assertNotNull(shown(widgets, id));

        // For a member the counts come from blocks recorded on this device: one website and no IP.
        StandIns.signIn("folk", "bob@example.com");
        BlockedSessionInfo blocked = new BlockedSessionInfo();
        blocked.setSessionDestination("phish.example");
        blocked.setTimestamp(System.currentTimeMillis());
        new SessionBlocker().recordBlock(blocked);
        drawn.clear();
        // No wait is needed here, because the member's counts are in place when onUpdate returns.
        new NewAppWidget().onUpdate(drawing(drawn), widgets, new int[]{id});
        assertEquals(List.of("1", "0"), texts(drawn));
    }

    /** J25: a network change sends the device-insight identifier over UDP once signed in. */
    @Test
    public void networkChangeSendsDeviceInsightIdentifier() throws Exception {
        // Clears earlier packets so the awaits see only this test's.
        UdpReceiver.reset();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UdpReceiver.await(1, 1000).isEmpty()); // not signed in: nothing sent

        StandIns.signIn("folk", "bob@example.com");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Packet layout as read here. Byte 1 is a salt, and bytes 2 to 4, each XORed with it,
        // spell EID. Bytes 5 and 6 are a big-endian length XORed with salt * 257, which puts the
        // salt in both bytes (salt 0x12 gives mask 0x1212). The rest is the identifier, each byte
        // XORed with the salt.
        byte[] p = UdpReceiver.await(1, 5000).get(0);
        // & 0xff reads the byte as 0 to 255; a negative salt would make salt * 257 the wrong mask.
        int salt = p[1] & 0xff;
        assertEquals("EID", new String(new byte[]{(byte) (p[2] ^ salt), (byte) (p[3] ^ salt), (byte) (p[4] ^ salt)}));
        byte[] eid = Arrays.copyOfRange(p, 7, p.length);
        for (int i = 0; i < eid.length; i++) {
            eid[i] ^= salt;
        }
        assertEquals(eid.length, ((p[5] & 0xff) << 8 | (p[6] & 0xff)) ^ (salt * 257));
        assertEquals(AppPrefs.INSTANCE.getDeviceInsightEid(), new String(eid));
    }

    /** Rules of uploads and the widget: a refused upload (the hourly worker's) keeps its rows for the next; switched off, the widget says so. */
    @Test
    public void refusedUploadKeepsRowsAndSwitchedOffWidgetSaysSo() throws Exception {
        StandIns.signIn("folk", "bob@example.com");
        SessionLogWriter sessions = new SessionLogWriter();
        sessions.write(StatisticsJobsTest.row("news.example", "203.0.113.66", 200, 4000));
        // The worker is built directly, with an executor that runs tasks on the calling thread.
        AppPrefs.INSTANCE.setPrefBoolean(app, "PERIODICAL_UPLOAD_LOGS_WORKER", true); // as after the periodic task's first run
        PeriodicalUploadLogsServiceWorker worker = new PeriodicalUploadLogsServiceWorker(app, new WorkerParameters(UUID.randomUUID(),
                Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, null, null, null, null));
        String token = AppPrefs.INSTANCE.getUserToken();
        // The server answers 401 to this token; the worker's upload logs that and keeps the row.
        AppPrefs.INSTANCE.setUserToken("revoked");
        worker.doWork();
        assertTrue(StandIns.idleUntil(() -> ShadowLog.getLogsForTag(SecurityCloudManager.getTag()).stream()
                .anyMatch(log -> log.msg.startsWith("uploadSessionStatistics") && log.msg.contains("not 200 ok = 401")), 10_000));
        // The refused row is still stored, ready for the next run.
        assertEquals(1, sessions.getSessionLogs().size());
        AppPrefs.INSTANCE.setUserToken(token);
        worker.doWork();
        assertTrue(StandIns.idleUntil(() -> sessions.getSessionLogs().isEmpty(), 10_000));
        JsonObject top = JsonParser.parseString(get("stats/v2/home/lastday/x")).getAsJsonObject()
                .getAsJsonObject("mostvisited").getAsJsonArray("website").get(0).getAsJsonObject();
        // row splits 4000 bytes into 2000 up and 2000 down, and the server's src_io_all is their
        // sum.
        assertEquals(4000, top.get("src_io_all").getAsLong());

        // With the VPN switched off by hand, a newly made widget shows the disabled notice instead
        // of an overview.
        AppPrefs.INSTANCE.setPrefBoolean(app, "MANUAL_VPN_OFF", true);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(NewAppWidget.class, R.layout.new_app_widget);
        assertEquals(View.VISIBLE, shadowOf(widgets).getViewFor(id).findViewById(R.id.tv_service_is_disabled).getVisibility());
        assertNull(shown(widgets, id)); // the logo, no overview drawn
    }

    private static String get(String path) throws Exception {
        // Reads the server directly with the same bearer token the app uses, so the result is what
        // the signed-in user would see.
        return new OkHttpClient().newCall(new Request.Builder().url(CloudServer.url() + path)
                .header("Authorization", "Bearer " + AppPrefs.INSTANCE.getUserToken()).build()).execute().body().string();
    }

    /** What the widget shows. */
    private static Bitmap shown(AppWidgetManager widgets, int id) {
        ImageView image = shadowOf(widgets).getViewFor(id).findViewById(R.id.imageView);
        // Null unless the image view holds a BitmapDrawable.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /** The app's context, whose inflater keeps the text views it makes: the texts the widget draws into its picture. */
    private Context drawing(List<TextView> texts) {
        // Only the layout inflater service is replaced; every other service comes from the app.
        return new ContextWrapper(app) {
            private LayoutInflater inflater;

            @Override
            public Object getSystemService(String name) {
                if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
                    return super.getSystemService(name);
                }
                if (inflater == null) {
                    // cloneInContext(this) keeps the wrapper as the inflater's context. It is made
                    // once, so every inflation through this context feeds the same list.
                    inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                    inflater.setFactory((tag, context, attrs) -> {
                        // Returning null for any other tag lets the inflater build that view as
                        // usual.
                        if (!tag.equals("TextView")) {
                            return null;
                        }
                        TextView text = new TextView(context, attrs);
                        texts.add(text);
                        return text;
                    });
                }
                return inflater;
            }
        };
    }

    /**
     * Texts in the order the views were inflated, which is the order the assertions compare.
     */
    private static List<String> texts(List<TextView> views) {
        return views.stream().map(view -> view.getText().toString()).collect(Collectors.toList());
    }
}
