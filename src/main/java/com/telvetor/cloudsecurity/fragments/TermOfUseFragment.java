/*
 * Shows a local HTML page of terms inside a WebView with the toolbar and bottom tabs hidden, and
 * sends the user on when they acknowledge it. The acknowledge handler reads and clears a
 * first-time onboarding flag in AppPrefs. The first acknowledgement goes to an onboarding screen
 * chosen by account identity, and every later one goes to the dashboard. Screen changes go through
 * ResultCallbacks.onResultError with the target ScreenName.
 */
package com.telvetor.cloudsecurity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.R;

import unnamed.AppPrefs;
import unnamed.AppHelper;
import unnamed.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultCallbacks;

public final class TermOfUseFragment extends BaseFragment {
    @BindView(R.id.webview)
    public WebView webview;

    /**
     * Both views must exist: checkNotNull throws if the host has no toolbar or bottom tab layout.
     */
    public final void hideViews() {
        View toolbar =  this.getToolbar();
        Intrinsics.checkNotNull(toolbar);
        toolbar.setVisibility(View.GONE);
        View footer= this.getBottomTabLayout();
        Intrinsics.checkNotNull(footer);
        footer.setVisibility(View.GONE);
    }

    public final void setupWebView() {
        WebView wv = this.webview;
        Intrinsics.checkNotNull(wv);
        // With a plain WebViewClient set, links clicked in the page load inside this WebView
        // instead of being handed to another app.
        WebViewClient wc = new WebViewClient();
        wv.setWebViewClient(wc);
        WebView wv2 = this.webview;
        Intrinsics.checkNotNull(wv2);
        wv2.loadUrl("file:///android_asset/gdpr.html");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view  = layoutInflater.inflate(R.layout.fragment_term_of_use, viewGroup, false);
        this.setRootLayout(view);
        ButterKnife.bind(this, view);
        this.setupWebView();
        // Runs after binding and loading, so the page fills the screen without the host's toolbar
        // and tabs.
        this.hideViews();
        return getRootLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick
    public final void onViewClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (view.getId() == R.id.btn_acknowledge) {
            AppPrefs prefs = AppPrefs.INSTANCE;
            ResultCallbacks callbacks = null;
            Destination.ScreenName screenName = null;
            // The flag is cleared before navigating, so only the first acknowledgement goes to
            // onboarding.
            if (prefs.isFirstTimeOnboardingPage()) {
                prefs.setFirstTimeOnboardingPage(false);
                AppHelper.ServiceMode identity= prefs.getAccountIdentity();
                AppHelper.ServiceMode misMode =  AppHelper.ServiceMode.MIS;
                callbacks = this.getResultCallbacks();
                Intrinsics.checkNotNull(callbacks);
                // MIS accounts get the MIS onboarding screen, and every other identity gets the
                // members onboarding screen.
                screenName = identity == misMode ? Destination.ScreenName.ONBOARDINGMISFRAGMENT : Destination.ScreenName.ONBOARDINGMEMBERSFRAGMENT;

            } else {
                callbacks = this.getResultCallbacks();
                Intrinsics.checkNotNull(callbacks);
                screenName = Destination.ScreenName.DASHBOARDFRAGMENT;
            }
            callbacks.onResultError(screenName);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

      public static final Companion Companion = new Companion(null);
      public static final String TAG = TermOfUseFragment.class.getSimpleName();
}
