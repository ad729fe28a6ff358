package com.telvetor.cloudsecurity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.CloudProxy;
import stub.CloudServer;
import stub.DnsServer;
import stub.UdpReceiver;
import unnamed.SecurityCloudManager;

/** Starts the stand-ins of stubs/server on this machine and points the app at them. */
public final class StandIns {
    private StandIns() {
    }

    public static void start() throws Exception {
        // as on a device, the running task is the app's own (MainActivity's back key reads it)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(List.of(task));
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
        CloudServer.stop();
        CloudProxy.stop();
        DnsServer.stop();
        UdpReceiver.stop();
        SecurityCloudManager.setServerUrl(null);
    }

    /** Runs the main looper until the condition holds (the app's network replies arrive on other threads). */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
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
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
