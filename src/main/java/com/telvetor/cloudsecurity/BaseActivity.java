/*
 * Abstract base for the app's activities. onCreate inflates getLayoutId, binds views with
 * ButterKnife and gathers shared helpers: cloud tracker, session manager, logger, navigator and a
 * fragment transaction. It then registers the activity as the global context and calls setUpViews
 * last, so subclasses configure views only after every field is ready. It also offers a reusable
 * loading dialog that closes on a timer, a progress-dialog builder, a static currentFragment
 * shared by all instances, and the same fixed font scale and unknown-orientation restart as the
 * application class.
 */
package com.telvetor.cloudsecurity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import unnamed.AppContextProvider;
import unnamed.AppPrefs;
import unnamed.AppHelper;
import unnamed.Logger;
import unnamed.SecurityCloudManager;
import unnamed.ScreenMetrics;
import unnamed.SessionManager;
import unnamed.SessionProvider;
import unnamed.WhiteListManager;
import kotlin.Unit;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Filled only by initScreenSize from ScreenMetrics; they stay 0 until a subclass calls it,
     * since onCreate does not.
     */
    public int screenWidth, screenHeight;
    public Logger logger;
    public WhiteListManager navigator;
    public FragmentTransaction fragmentTransaction;
    public SecurityCloudManager tracker;
    public SessionManager sessionManager;
    /**
     * Created lazily by showLoadView and reused by every later call.
     */
    public AlertDialog loadingDialog;


    public final Unit initScreenSize() {

        ScreenMetrics.Companion companion = ScreenMetrics.INSTANCE;
        this.screenWidth = companion.getScreenWidth();
        this.screenHeight = companion.getScreenHeight();

        return Unit.INSTANCE;
    }

    public final Logger getLogger() {
        return this.logger;
    }

    public final void setFragmentTransaction(FragmentTransaction fragmentTransaction) {
        this.fragmentTransaction = fragmentTransaction;
    }

    public abstract int getLayoutId();

    public abstract void setUpViews();

    public final FragmentTransaction getFragmentTransaction() {
        return this.fragmentTransaction;
    }

    public final WhiteListManager getNavigator() {
        return this.navigator;
    }

    public final SecurityCloudManager getTracker() {
        return this.tracker;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1f) {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }

        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Unlike the application class, the restart check here runs before super; when fontScale
        // is not 1, only the superclass call happens.
        if (newConfig.fontScale == 1f) {
            int configOrientation = newConfig.orientation;

            if (configOrientation != Configuration.ORIENTATION_LANDSCAPE && configOrientation != Configuration.ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    public final SecurityCloudManager getPresenter() {
        // Always returns null in this class.
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before ButterKnife.bind, which resolves the bindings against the
        // inflated views.
        this.setContentView(this.getLayoutId());
        ButterKnife.bind(this);
        this.tracker = SecurityCloudManager.factory.getInstance(this);
        // When SessionProvider returns null, the attach is skipped and subclasses see a null
        // sessionManager.
        this.sessionManager = SessionProvider.get();
        if (this.sessionManager != null) {
            this.sessionManager.attach(this);
        }

        logger = Logger.INSTANCE.init(this);

        this.navigator = new WhiteListManager();
        FragmentManager fragmentManager = getFragmentManager();
        this.fragmentTransaction = fragmentManager.beginTransaction();
        AppPrefs.INSTANCE.setAppContext(this.getApplicationContext());
        AppContextProvider.Companion companion = AppContextProvider.INSTANCE;
        // AppPrefs receives the application context, while AppContextProvider receives this
        // activity, so the latter follows whichever activity was created last.
        companion.setContext(this);

        AppHelper companion1 = AppHelper.INSTANCE;
        companion1.resetDisplayDensity(this);

        setUpViews();
    }

    /**
     * Returns a non-cancelable builder whose message comes from a string resource; the caller must
     * create and show the dialog.
     */
    public final androidx.appcompat.app.AlertDialog.Builder buildProgressDialog(int messageId) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = (new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle)).setCancelable(false);
        alertDialog = alertDialog.setMessage(getString(messageId));
        return alertDialog;
    }

    public final void dismissDialog() {
        if (this.loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    public final AlertDialog getLoadingDialog() {
        return this.loadingDialog;
    }

    /**
     * Static target for the timeout lambda; it does nothing when no dialog was created.
     */
    static void dismissOnTimeout(BaseActivity baseActivity) {
        baseActivity.dismissDialog();
    }

    public final void showLoadView(View view) {
        if (loadingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder = builder.setCancelable(false);
            builder = builder.setView(R.layout.window_progress);
            loadingDialog = builder.create();
            Window window = loadingDialog.getWindow();
            // A ColorDrawable of 0 is fully transparent, so only the window_progress layout shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The loading dialog closes itself after 30 seconds
        Handler handler = new Handler();
        BaseActivity activity = this;
        handler.postDelayed(() -> dismissOnTimeout(activity), 30000);
    }

    public static final class Companion {
        public Companion() {
        }

        public final Fragment getCurrentFragment() {
            return BaseActivity.currentFragment;
        }

        public final void setCurrentFragment(Fragment fragment) {
            BaseActivity.currentFragment = fragment;
        }
    }
    /**
     * Shared by all BaseActivity instances through Companion; this class never clears it.
     */
    public static Fragment currentFragment;
    public static final Companion Companion = new Companion();

}
