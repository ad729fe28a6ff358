/*
 * Shows a web form in a WebView for the delete-account screen. onCreateView inflates the shared
 * forum layout and binds wvFaq through ButterKnife. It then calls setupWebView, which starts the
 * page load behind a loading indicator, and setupToolbar, which styles the host toolbar. A
 * WebChromeClient calls onPageLoaded once progress reaches 100 to hide the indicator, and
 * DeleteAccountSslErrorClient decides what happens on certificate errors. Going back reports to
 * the result callbacks with the settings screen as the target.
 */
package com.telvetor.cloudsecurity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

public final class DeleteAccountFragment extends BaseFragment {
    /**
     * An empty holder created once when the class loads; it carries no state or behaviour.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Filled by DeleteAccountFragment_ViewBinding during ButterKnife.bind and set back to null on
     * unbind, which is why every use below checks it for null first.
     */
    @BindView(R.id.wv_faq)
    public WebView wvFaq;

    public static final String TAG = DeleteAccountFragment.class.getSimpleName();

    /**
     * Static so the anonymous WebChromeClient in setupWebView can reach hideLoading; it undoes the
     * showLoading call made there.
     */
    public static final void onPageLoaded(DeleteAccountFragment deleteAccountFragment) {
        deleteAccountFragment.hideLoading();

    }

    @Override
    public void navigateBack() {
        // super runs first; a report is sent only if result callbacks are registered, and nothing
        // is sent otherwise.
        super.navigateBack();
        // The screen name goes through onResultError with no Bundle, so it is all the receiver
        // learns from this screen.
        ResultCallbacks callbacks = getResultCallbacks();
        if (callbacks != null) {
            callbacks.onResultError(Destination.ScreenName.SETTINGSFRAGMENT);
        }
    }

    /**
     * Enables the right-side controls, then hides both right icons. Each getter may return null
     * when the host has no such view, so every step is guarded on its own.
     */
    public final void setupToolbar() {
        View rightIcon = getRightIcon();
        if (rightIcon != null) {
            rightIcon.setEnabled(true);
        }
        View secondRightIcon = getSecondRightIcon();
        if (secondRightIcon != null) {
            secondRightIcon.setEnabled(true);
        }
        TextView rightTextButton = getRightTextButton();
        if (rightTextButton != null) {
            rightTextButton.setEnabled(true);
        }
        View toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        View toolbar2 = getToolbar();
        if (toolbar2 != null) {
            toolbar2.setBackgroundColor(getResources().getColor(R.color.default_bg));
        }
        ImageView leftIcon = getLeftIcon();
        if (leftIcon != null) {
            leftIcon.setImageResource(R.drawable.back_icon);
        }
        ImageView leftIcon2 = getLeftIcon();
        if (leftIcon2 != null) {
            leftIcon2.setVisibility(View.VISIBLE);
        }
        TextView title = getTitleView();
        if (title != null) {
            title.setText(getString(R.string.delete_account));
        }
        TextView title2 = getTitleView();
        if (title2 != null) {
            title2.setTextColor(getResources().getColor(R.color.text_label_color));
        }
        ImageView rightIcon2 = getRightIcon();
        if (rightIcon2 != null) {
            rightIcon2.setVisibility(View.GONE);
        }
        ImageView secondRightIcon2 = getSecondRightIcon();
        if (secondRightIcon2 != null) {
            secondRightIcon2.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the screen view and shows loading before loadUrl. JavaScript, the chrome client and the
     * certificate-error client are then attached within this same method.
     */
    public final void setupWebView() {
        AppHelper.INSTANCE.logScreenView(getHostActivity(), TAG);
        // This indicator is cleared only by onPageLoaded. If the page never reports progress 100,
        // it stays on screen.
        showLoading(getRootView());
        WebView webView = this.wvFaq;
        if (webView != null) {
            webView.loadUrl("https://forms.office.com/pages/responsepage.aspx?id=YOUR_FORM_ID");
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
                    // Lower progress values are ignored; only a report of exactly 100 hides the
                    // indicator.
                    if (progress == 100) {
                        DeleteAccountFragment.onPageLoaded(DeleteAccountFragment.this);
                    }
                }
            });
        }
        WebView webView4 = this.wvFaq;
        if (webView4 != null) {
            // Routes certificate errors to DeleteAccountSslErrorClient, which cancels the load in
            // every case except one match it checks.
            webView4.setWebViewClient(new DeleteAccountSslErrorClient());
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored and this overload just delegates; the static Companion
         * field uses it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        super.onCreateOptionsMenu(menu, menuInflater);
        // Adds the transparent menu's items to the menu that super has already been handed.
        menuInflater.inflate(R.menu.menu_transparent, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with attachToRoot false so the fragment system attaches it itself; the view is
        // stored as the root view that later getters and showLoading use.
        setRootView(layoutInflater.inflate(R.layout.fragment_forum, viewGroup, false));
        View rootView = getRootView();
        // Throws if setRootView did not keep the inflated view, before any binding is attempted.
        Intrinsics.checkNotNull(rootView);
        // Binding must come before setupWebView, which reads wvFaq. If the order were reversed,
        // the field would still be null and the load would be skipped silently.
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
