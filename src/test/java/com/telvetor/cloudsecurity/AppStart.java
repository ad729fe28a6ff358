package com.telvetor.cloudsecurity;

import android.app.Activity;

import android.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from its launcher activity, as Android would, with the
 * stand-ins of stubs/server on this machine; prints each screen it reaches and saves a PNG of it
 * under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Before
    public void startStandIns() throws Exception {
        StandIns.start();
    }

    @After
    public void stopStandIns() throws Exception {
        StandIns.stop();
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String last = "SplashActivity";
        System.out.println("screen: " + last + " -> " + StandIns.snapshot(activity, "0-SplashActivity"));
        long end = System.currentTimeMillis() + 30_000;
        int shot = 0;
        while (System.currentTimeMillis() < end) {
            // The condition never holds, so each pass lets the app run for the full 500 ms before
            // the screen is checked.
            StandIns.idleUntil(() -> false, 500);
            Activity next = StandIns.nextStarted();
            if (next != null) {
                activity = next;
            }
            Fragment fragment = BaseActivity.currentFragment;
            // Only MainActivity screens add the fragment. "MainActivity / DashboardFragment" as
            // the third change is saved as "3-MainActivity-DashboardFragment"; the splash shot is
            // number 0.
            String screen = activity.getClass().getSimpleName()
                    + (activity instanceof MainActivity && fragment != null ? " / " + fragment.getClass().getSimpleName() : "");
            if (!screen.equals(last)) {
                last = screen;
                System.out.println("screen: " + screen + " -> "
                        + StandIns.snapshot(activity, (++shot) + "-" + screen.replace(" / ", "-")));
            }
        }
    }
}
