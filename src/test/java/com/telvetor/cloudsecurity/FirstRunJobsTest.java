/*
 * Drives MainActivity through the first-run screens in one test, moving between screens with
 * onResultError and clicks. Each step is checked by the fragment class that
 * BaseActivity.currentFragment holds. The test runs first signed out, then as a signed-in member
 * without and with usage access, then as an admin, and finally opens the terms from the menu. The
 * helpers click a view of the current fragment and then idle the main looper, so every assertion
 * sees the screen the click led to.
 */
package com.telvetor.cloudsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvetor.cloudsecurity.fragments.DashboardFragment;
import com.telvetor.cloudsecurity.fragments.LoginFragment;
import com.telvetor.cloudsecurity.fragments.MenuTermOfUseFragment;
import com.telvetor.cloudsecurity.fragments.OnBoardingMISFragment;
import com.telvetor.cloudsecurity.fragments.OnBoardingMembersFragment;
import com.telvetor.cloudsecurity.fragments.OthersFragment;
import com.telvetor.cloudsecurity.fragments.TermOfUseFragment;
import com.telvetor.cloudsecurity.fragments.TutorialFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.AppHelper;
import unnamed.AppPrefs;
import unnamed.Destination.ScreenName;
import unnamed.IntroductionFragment;

/** J10: introduction, user agreement, tutorial (usage access), terms of use, onboarding (member, admin). */
@RunWith(RobolectricTestRunner.class)
public class FirstRunJobsTest {
    /**
     * Asset page that both the first-run terms screen and the menu's terms screen must load.
     */
    private static final String GDPR = "file:///android_asset/gdpr.html";

    @Before
    public void startStandIns() throws Exception {
        StandIns.start();
        // Cleared so that a fragment left by an earlier test cannot satisfy this test's first
        // assertion.
        BaseActivity.currentFragment = null;
    }

    @After
    public void stopStandIns() throws Exception {
        StandIns.stop();
    }

    @Test
    public void firstRun() throws Exception {
        Intent intro = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("FRAGMENT", ScreenName.INTRDUCTIONFRAGMENT);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intro).setup();
        MainActivity main = controller.get();
        idle();
        assertTrue(current() instanceof IntroductionFragment);
        click(R.id.btn_start);
        assertTrue(current() instanceof LoginFragment);
        // onResultError with a screen name switches to that screen; from the user agreement, OK
        // returns to Login while still signed out.
        main.onResultError(ScreenName.USERAGREEMENT);
        idle();
        click(R.id.ok);
        assertTrue(current() instanceof LoginFragment);

        // From here the app is signed in as a member.
        StandIns.signIn("folk", "alice@example.com");
        AppPrefs prefs = AppPrefs.INSTANCE;
        // Usage access is denied, so the introduction's start leads to the tutorial instead of the
        // terms.
        usageAccess(AppOpsManager.MODE_IGNORED);
        main.onResultError(ScreenName.INTRDUCTIONFRAGMENT);
        idle();
        click(R.id.btn_start);
        assertTrue(current() instanceof TutorialFragment);
        click(R.id.action_button);
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming stands for coming back from the system settings, after which the
        // now allowed access moves the app on to the terms.
        controller.pause().resume();
        idle();
        assertTrue(current() instanceof TermOfUseFragment);
        assertEquals(GDPR, loadedUrl());
        click(R.id.btn_acknowledge);
        assertTrue(current() instanceof OnBoardingMembersFragment);
        // A member's onboarding has two pages.
        pagesThenClose(2);

        // Setting the first-time flag again and switching to the admin identity makes the same
        // acknowledge lead to the admin onboarding.
        prefs.setFirstTimeOnboardingPage(true);
        prefs.setAccountIdentity(AppHelper.ServiceMode.MIS);
        main.onResultError(ScreenName.TERMOFUSEFRAGMENT);
        idle();
        click(R.id.btn_acknowledge);
        assertTrue(current() instanceof OnBoardingMISFragment);
        pagesThenClose(3);
        // Closing the admin onboarding cleared the flag, so the terms now lead straight to the
        // dashboard.
        main.onResultError(ScreenName.TERMOFUSEFRAGMENT);
        idle();
        click(R.id.btn_acknowledge);
        assertTrue(current() instanceof DashboardFragment);
        assertFalse(prefs.isFirstTimeOnboardingPage());

        main.onResultError(ScreenName.OTHERSFRAGMENT);
        idle();
        click(R.id.ll_terms);
        assertTrue(current() instanceof MenuTermOfUseFragment);
        assertEquals(GDPR, loadedUrl());
        // Back from the menu's terms returns to the menu screen rather than leaving the activity.
        main.onBackPressed();
        idle();
        assertTrue(current() instanceof OthersFragment);
    }

    /** Next through the pages (each scroll drawn to its end); the last page's Close opens the dashboard. */
    private static void pagesThenClose(int pages) {
        ViewPager pager = current().getView().findViewById(R.id.view_pager_tutorial);
        TextView next = current().getView().findViewById(R.id.tv_next);
        // For pages = 3 the loop clicks Next twice, expecting items 1 and then 2, after which the
        // label must read Close.
        for (int page = 1; page < pages; page++) {
            assertEquals("Next", next.getText().toString());
            click(R.id.tv_next);
            // Advances the looper clock by one second so the pager's smooth scroll has time to run
            // before its position is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pager.computeScroll();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals("Close", next.getText().toString());
        click(R.id.tv_next);
        assertTrue(current() instanceof DashboardFragment);
    }

    private static void usageAccess(int mode) {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // Sets the usage-stats app op mode for this process's uid and the app's package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), mode);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment current() {
        return BaseActivity.currentFragment;
    }

    private static void click(int id) {
        // Idles after the click so that fragment transactions and handlers it posted have run
        // before the caller asserts.
        current().getView().findViewById(id).performClick();
        idle();
    }

    private static String loadedUrl() {
        // Last URL loaded into the current fragment's web view, as the Robolectric shadow recorded
        // it.
        return shadowOf((WebView) current().getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
