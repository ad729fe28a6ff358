/*
 * Shows a forum page inside a WebView, under a toolbar with a back icon. onCreateView inflates and
 * binds the layout, then calls setupWebView and setupToolbar in that order. setupWebView loads the
 * page and shows a loading indicator, which the chrome client dismisses at full progress. It also
 * hands SSL errors to ForumSslPinningClient. Going back reports an error result that names the
 * others screen.
 */
package com.telvetor.cloudsecurity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;

import unnamed.AppHelper;
import unnamed.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination;
import unnamed.ResultCallbacks;

/**
 * Fragment fragment_forum.xml
 */

public final class ForumFragment extends BaseFragment {

    public final static String TAG = ForumFragment.class.getSimpleName();

    @BindView(R.id.wv_faq)
    public WebView wvFaq;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setRootLayout must come before binding and setup, since both read the root back through
        // getRootLayout.
        setRootLayout(inflater.inflate(R.layout.fragment_forum, container, false));

        ButterKnife.bind(this, Objects.requireNonNull(getRootLayout()));

        setupWebView();
        setupToolbar();

        return getRootLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void setupToolbar() {

        if (getTitleView() != null)
            getTitleView().setText(getString(R.string.menu_forum));
        if (getToolbarLayout() != null)
            getToolbarLayout().setVisibility(View.VISIBLE);
        if (getToolbarLayout() != null)
            getToolbarLayout().setBackgroundColor(getResources().getColor(R.color.default_bg));
        if (getRightIcon() != null)
            getRightIcon().setVisibility(View.GONE);
        if (getLeftIcon() != null)
            getLeftIcon().setVisibility(View.VISIBLE);
        if (getLeftIcon() != null)
            getLeftIcon().setImageResource(R.drawable.back_icon);
    }

    /**
     * Relies on ButterKnife.bind having filled wvFaq. If wvFaq is still null, the checks below
     * skip every WebView step.
     */
    public final void setupWebView() {
        AppHelper.INSTANCE.logScreenView(getCurrentActivity(), TAG);

        WebSettings settings;
        if (wvFaq != null)
            settings = wvFaq.getSettings();
        else
            settings = null;
        if (settings != null) {
            // DOM storage is enabled on this settings object before the page load is requested.
            settings.setDomStorageEnabled(true);
        }
        if (wvFaq != null)
            wvFaq.loadUrl("https://forum.example/categories/security");

        if (wvFaq != null && wvFaq.getSettings() != null)
            wvFaq.getSettings().setJavaScriptEnabled(true);

        // The indicator is shown after loadUrl and before the chrome client is attached. It is
        // dismissed only when progress reaches exactly 100, so it stays up if the page never
        // reports that value.
        showLoading(getRootLayout());

        if (wvFaq != null)
            wvFaq.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        dismissLoading();
                    }
                }
            });

        if (wvFaq != null)
            wvFaq.setWebViewClient(new ForumSslPinningClient());
    }

    @Override
    public void navigateBack() {
        super.navigateBack();

        ResultCallbacks resultCallbacks = this.getResultCallbacks();
        if (resultCallbacks != null) {
            // The back action is reported through onResultError, with OTHERSFRAGMENT as the screen
            // name; no keyboard is hidden first.
            resultCallbacks.onResultError(Destination.ScreenName.OTHERSFRAGMENT);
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
}
