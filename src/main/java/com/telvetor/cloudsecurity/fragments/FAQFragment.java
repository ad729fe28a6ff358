/*
 * Shows a forum FAQ page in a WebView with JavaScript on, behind a loading indicator that a
 * WebChromeClient clears once progress reaches 100. onCreateView inflates the shared forum layout,
 * binds wvFaq, then runs setupWebView and setupToolbar. Certificate errors go to
 * FAQSslErrorClient, and going back reports to the result callbacks with the dashboard as the
 * target.
 */
package com.telvetor.cloudsecurity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;

import unnamed.AppHelper;
import unnamed.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultCallbacks;

public final class FAQFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);

    /**
     * Set by FAQFragment_ViewBinding and null after unbind, so every use checks it first.
     */
    @BindView(R.id.wv_faq)
    public WebView wvFaq;

    public static final String TAG = FAQFragment.class.getSimpleName();

    /**
     * Static so the WebChromeClient can reach hideLoading; it balances showLoading in
     * setupWebView.
     */
    public static final void onPageLoaded(FAQFragment faqFragment) {
        faqFragment.hideLoading();

    }

    @Override
    public void navigateBack() {
        super.navigateBack();
        // Only the screen name is reported, through onResultError, with no Bundle; nothing is sent
        // if no callbacks exist.
        ResultCallbacks callbacks = getResultCallbacks();
        if (callbacks != null) {
            callbacks.onResultError(Destination.ScreenName.DASHBOARDFRAGMENT);
        }
    }

    /**
     * Hides the right icon and swaps its image to a transparent drawable, and shows the menu icon
     * on the left. Toolbar visibility and colours are left as they already were.
     */
    public final void setupToolbar() {
        TextView title = getTitleView();
        if (title != null) {
            title.setText("FAQ");
        }
        ImageView rightIcon = getRightIcon();
        if (rightIcon != null) {
            rightIcon.setVisibility(View.INVISIBLE);
        }
        ImageView rightIcon2 = getRightIcon();
        if (rightIcon2 != null) {
            rightIcon2.setImageResource(R.drawable.transparent);
        }
        ImageView leftIcon = getLeftIcon();
        if (leftIcon != null) {
            leftIcon.setVisibility(View.VISIBLE);
        }
        ImageView leftIcon2 = getLeftIcon();
        if (leftIcon2 != null) {
            leftIcon2.setImageResource(R.drawable.nav_icon_menu);
        }
    }

    public final void setupWebView() {
        AppHelper.INSTANCE.logScreenView(getHostActivity(), TAG);
        // Cleared only by onPageLoaded; a load that never reports progress 100 leaves it on
        // screen.
        showLoading(getRootView());
        WebView webView = this.wvFaq;
        if (webView != null) {
            webView.loadUrl("https://businessforum.vendor.example/categories/security-faq");
        }
        WebView webView2 = this.wvFaq;
        if (webView2 != null) {
            WebSettings settings = webView2.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(true);
            }
        }
        WebView webView3 = this.wvFaq;
        if (webView3 != null) {
            webView3.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    Intrinsics.checkNotNullParameter(webView, "view");
                    // Lower progress reports are ignored; only exactly 100 hides the indicator.
                    if (progress == 100) {
                        FAQFragment.onPageLoaded(FAQFragment.this);
                    }
                }
            });
        }
        WebView webView4 = this.wvFaq;
        if (webView4 != null) {
            // Sends certificate errors to FAQSslErrorClient, which cancels all but one checked
            // case.
            webView4.setWebViewClient(new FAQSslErrorClient());
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Uses the same layout and WebView id as DeleteAccountFragment; only the address, the
        // toolbar setup and the back target differ.
        setRootView(layoutInflater.inflate(R.layout.fragment_forum, viewGroup, false));
        View rootView = getRootView();
        Intrinsics.checkNotNull(rootView);
        // Must come before setupWebView, which reads wvFaq; unbound, that field is null and the
        // load is skipped.
        ButterKnife.bind(this, rootView);
        setupWebView();
        setupToolbar();
        return getRootView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
