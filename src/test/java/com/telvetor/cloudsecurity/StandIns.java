/*
 * Sets up the environment the app tests run in. start() makes the Robolectric device resemble a
 * real one, starts local CloudServer, CloudProxy, DnsServer and UdpReceiver, and publishes their
 * addresses through SecurityCloudManager and cloudsecurity.* system properties; stop() stops them
 * again. signIn and call talk to CloudServer over HTTP, so start must run first. idleUntil pumps
 * the main looper while background replies arrive. nextStarted, snapshot and deviceTraffic build
 * started activities, save screens and fake the network statistics.
 */
package com.telvetor.cloudsecurity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.NetworkStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.CloudProxy;
import stub.CloudServer;
import stub.DnsServer;
import stub.UdpReceiver;
import unnamed.AppHelper;
import unnamed.AppPrefs;
import unnamed.SecurityCloudManager;

/** Starts the stand-ins of stubs/server on this machine and points the app at them. */
public final class StandIns {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private StandIns() {
    }

    public static void start() throws Exception {
        // as on a device, the running task is the app's own (MainActivity's back key reads it)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(List.of(task));
        // Installs a network statistics service that reports zero traffic for every query.
        deviceTraffic(RuntimeEnvironment.getApplication(), 0);
        // as on a device: it has a name, and the app's folder in external storage exists
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.DEVICE_NAME, "Pixel 8");
        new File(Environment.getExternalStorageDirectory(), "Android/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs();
        // Each server is started before its address is published: CloudServer's URL goes to
        // SecurityCloudManager, the others' to system properties.
        CloudServer.start(0);
        SecurityCloudManager.setServerUrl(CloudServer.url());
        CloudProxy.start(0);
        System.setProperty("cloudsecurity.proxy.pgpkey", CloudProxy.publicKey());
        DnsServer.start(0);
        System.setProperty("cloudsecurity.dns.upstream", "127.0.0.1:" + DnsServer.port());
        UdpReceiver.start(0);
        System.setProperty("cloudsecurity.insight.udp", "127.0.0.1:" + UdpReceiver.port());
    }

    public static void stop() throws Exception {
        // Stops the servers in start order, then clears the URL that start set.
        CloudServer.stop();
        CloudProxy.stop();
        DnsServer.stop();
        UdpReceiver.stop();
        SecurityCloudManager.setServerUrl(null);
    }

    /**
     * Signs this device in as the sign-in of this kind ("mis": admin code, "folk": member access key) does:
     * registers it with the cloud stand-in and stores what a signed-in app holds. Returns the reply.
     */
    public static JsonObject signIn(String kind, String email) throws Exception {
        // "mis" sends an admin code from issueCode; any other kind sends the member's access key.
        // node_uuid is this app's session info, so the device registered is this one.
        AppPrefs prefs = AppPrefs.INSTANCE;
        JsonObject reply = call("POST", "user_manage/v2/register/" + kind, "{\"code\":\""
                + (kind.equals("mis") ? CloudServer.issueCode(email) : CloudServer.accessKey(email))
                + "\",\"node_uuid\":\"" + prefs.getSessionInfo() + "\"}", null);
        // Copies the reply into AppPrefs the way a signed-in app holds it. If a field is absent,
        // Gson's get returns null and getAsString throws.
        prefs.setUserToken(reply.get("access_token").getAsString());
        prefs.setUserRefreshToken(reply.get("refresh_token").getAsString());
        prefs.setUserTokenExp(reply.get("expire_ts").getAsString());
        prefs.setUserAccount(reply.get("email").getAsString());
        prefs.setUserName(reply.get("username").getAsString());
        prefs.setUid(reply.get("user_uuid").getAsString());
        prefs.setAccountIdentity(kind.equals("mis") ? AppHelper.ServiceMode.MIS : AppHelper.ServiceMode.FOLK);
        prefs.setBoolean("LOGIN_STATUS", true);
        return reply;
    }

    /** A request to the cloud stand-in (token: a bearer token or null); its JSON reply. */
    public static JsonObject call(String method, String path, String body, String token) throws Exception {
        // Body and token are optional. For status 400 and above, getInputStream throws an
        // IOException, so a refused call surfaces as an exception rather than as a JSON error; a
        // reply that is not a JSON object also throws.
        HttpURLConnection c = (HttpURLConnection) new URL(CloudServer.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (the app's network replies arrive on other threads). */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        // Idles and tests before each sleep, so a condition that already holds returns at once,
        // and with millis 0 it is still checked once. After that it checks every 50 ms. It returns
        // false on timeout or on interruption, and in that case restores the interrupt flag.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The activity the app started last, built and shown as Android would, or null. */
    public static Activity nextStarted() {
        // Takes and removes the next recorded intent. It returns null for an implicit intent
        // without a component, such as a home or browser intent, and for a class that cannot be
        // loaded.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Saves what the activity shows as a PNG. */
    public static File snapshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out has size 0, so 480 by 800 is used instead. EXACTLY
        // specs fix that size before layout and drawing.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a file of the same name is
        // overwritten.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The device's network statistics service, counting the given traffic per hour of any interval. */
    public static void deviceTraffic(Context context, long bytesPerHour) throws Exception {
        // Session proxy that answers three methods by name; every other method returns null.
        InvocationHandler session = (proxy, method, args) -> {
            switch (method.getName()) {
                case "getSummaryForAllUid": {
                    // args[1] and args[2] bound the interval. The result is a single entry with
                    // that many received bytes and half as many sent.
                    long bytes = bytes((Long) args[1], (Long) args[2], bytesPerHour);
                    return new NetworkStats(0, 1).insertEntry(null, bytes, 1, bytes / 2, 1);
                }
                case "getTaggedSummaryForAllUid":
                    return new NetworkStats(0, 0);
                case "getHistoryIntervalForUid": {
                    // Here the interval is in args[5] and args[6]. The history is one bucket
                    // spanning the interval, at least 1 ms wide, and holding all the bytes.
                    long start = (Long) args[5], end = (Long) args[6], bytes = bytes(start, end, bytesPerHour);
                    return new NetworkStatsHistory.Builder(Math.max(1, end - start), 1)
                            .addEntry(new NetworkStatsHistory.Entry(start, 0, bytes, 1, bytes / 2, 1, 0)).build();
                }
                default:
                    return null;
            }
        };
        Object open = Proxy.newProxyInstance(INetworkStatsSession.class.getClassLoader(), new Class<?>[]{INetworkStatsSession.class}, session);
        // The service hands out the same session for any openSession* call.
        InvocationHandler service = (proxy, method, args) -> method.getName().startsWith("openSession") ? open : null;
        shadowOf((Application) context.getApplicationContext()).setSystemService(Context.NETWORK_STATS_SERVICE,
                new NetworkStatsManager(context, (INetworkStatsService) Proxy.newProxyInstance(
                        INetworkStatsService.class.getClassLoader(), new Class<?>[]{INetworkStatsService.class}, service)));
    }

    /**
     * Traffic is proportional to the interval in ms. For example, 1,800,000 ms at 2,000 bytes per
     * hour gives 1,000. A reversed interval gives 0, and start() passes 0, so every count is 0.
     */
    private static long bytes(long start, long end, long bytesPerHour) {
        return Math.max(0, end - start) * bytesPerHour / 3_600_000;
    }
}
