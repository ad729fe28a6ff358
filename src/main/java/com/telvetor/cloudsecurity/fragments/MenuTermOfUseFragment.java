/*
 * Shows a terms page bundled in the app's assets in a WebView, below a visible toolbar with a back
 * button. setupWebView hides the acknowledge button. When a click does reach onViewClicked, the
 * first acknowledgement clears the onboarding flag and opens the MIS or members onboarding screen
 * depending on account identity; later acknowledgements open the dashboard. Back always reports
 * the others screen. All navigation goes through ResultCallbacks.onResultError.
 */
package com.telvetor.cloudsecurity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.util.Objects;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.R;

import unnamed.AppPrefs;
import unnamed.AppHelper;
import unnamed.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination.ScreenName;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultCallbacks;

public final class MenuTermOfUseFragment extends BaseFragment {
    @BindView(R.id.btn_acknowledge)
    public Button acknowledgeButton;

    @BindView(R.id.webview)
    public WebView webview;

    public static final String TAG = MenuTermOfUseFragment.class.getSimpleName();
    public static final MenuTermOfUseFragment.Companion Companion = new Companion((DefaultConstructorMarker)null);

    public final void setupWebView()  {
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app. Bound fields are used directly, so this must run after ButterKnife.bind.
        this.webview.setWebViewClient(new WebViewClient());
        this.webview.loadUrl("file:///android_asset/gdpr.html");
        this.acknowledgeButton.setVisibility(View.GONE);
    }

    /**
     * Unlike MemberSSOFragment.resetToolbar, no accessor is null-checked, so every toolbar view
     * from BaseFragment must exist or this throws.
     */
    public final void setupToolbar() {
        super.getToolbar().setVisibility(View.VISIBLE);
        super.getToolbar().setBackgroundColor(getResources().getColor(R.color.default_bg));

        super.getBackButton().setImageResource(R.drawable.back_icon);
        super.getBackButton().setVisibility(View.VISIBLE);
        super.getToolbarTitle().setText(getString(R.string.toolbar_title_terms_of_use));
        super.getToolbarTitle().setTextColor(getResources().getColor(R.color.text_label_color));

        super.getSettingsButton().setVisibility(View.GONE);
        super.getToolbarSetting().setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )  {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.setContentView(inflater.inflate(R.layout.fragment_term_of_use, container, false));
        ButterKnife.bind((BaseFragment) this, Objects.requireNonNull(super.getFragmentView()));

        // Setup runs after bind because both methods use the bound views and the toolbar.
        this.setupWebView();
        this.setupToolbar();

        return super.getFragmentView();
    }

    @OnClick
    public final void onViewClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (view.getId() == R.id.btn_acknowledge) {
            AppPrefs prefs = AppPrefs.INSTANCE;
            ResultCallbacks callbacks;
            Object navigation;
            // The flag is cleared before navigating. For example, a first tap with MIS identity
            // opens ONBOARDINGMISFRAGMENT, and the next tap opens DASHBOARDFRAGMENT.
            if (prefs.isFirstTimeOnboardingPage()) {
                prefs.setFirstTimeOnboardingPage(false);
                if (prefs.getAccountIdentity() == AppHelper.ServiceMode.MIS) {
                    callbacks = this.getResultCallbacks();
                    navigation = ScreenName.ONBOARDINGMISFRAGMENT;
                } else {
                    callbacks = this.getResultCallbacks();
                    navigation = ScreenName.ONBOARDINGMEMBERSFRAGMENT;
                }
            } else {
                callbacks = this.getResultCallbacks();
                navigation = ScreenName.DASHBOARDFRAGMENT;
            }
            // callbacks is not null-checked, so a missing ResultCallbacks throws here.
            callbacks.onResultError((ScreenName)navigation);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause()   {
        super.onPause();
    }

    @Override
    public void navigateBack() {
        super.navigateBack();

        ResultCallbacks onResultListener = getResultCallbacks();
        // Throws if no ResultCallbacks is set, after the base navigateBack has already run.
        Intrinsics.checkNotNull(onResultListener);
        onResultListener.onResultError((ScreenName) ScreenName.OTHERSFRAGMENT);
    }

    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
