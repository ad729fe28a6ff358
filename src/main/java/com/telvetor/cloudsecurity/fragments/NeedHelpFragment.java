/*
 * Shows a help page inside a WebView, under a toolbar with a back icon. onCreateView inflates the
 * layout and binds wvFaq through ButterKnife before setupWebView runs, because setupWebView reads
 * that field. A loading overlay is shown while the page loads and is hidden once the page reports
 * full progress. SSL errors on the page go to CertPinningWebViewClient. Going back reports
 * LOGINFRAGMENT to the result callbacks.
 */
package com.telvetor.cloudsecurity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;

import unnamed.AppHelper;
import unnamed.BaseFragment;
import unnamed.Destination.ScreenName;

public final class NeedHelpFragment extends BaseFragment {

    /**
     * Empty holder object with no members.
     */
    public static final NeedHelpFragmentCompanion Companion = new NeedHelpFragmentCompanion();
    /**
     * Passed to logScreenView as the screen's name.
     */
    public static final String TAG = NeedHelpFragment.class.getSimpleName();

    /**
     * Filled by NeedHelpFragment_ViewBinding during ButterKnife.bind in onCreateView, so it is
     * null before that call and after unbind.
     */
    @BindView(R.id.wv_faq)
    public WebView wvFaq;

    public NeedHelpFragment() {

    }

    /**
     * The result of each BaseFragment view getter is null-checked, so a toolbar part that is
     * missing is skipped and no exception is thrown.
     */
    public final void setupToolbar() {
        if (getTitleView() != null) {
            getTitleView().setText(getString(R.string.menu_forum));
        }
        if (getToolbarView() != null) {
            getToolbarView().setVisibility(View.VISIBLE);
        }

        if (getRightIconView() != null) {
            getRightIconView().setVisibility(View.GONE);
        }

        if (getLeftIconView() != null) {
            getLeftIconView().setVisibility(View.VISIBLE);
            getLeftIconView().setImageResource(R.drawable.back_icon);
        }

        if (getToolbarView() != null) {
            getToolbarView().setBackgroundColor(getResources().getColor(R.color.default_bg));
        }
    }

    /**
     * Needs wvFaq to be bound already, because every step after the logging call uses it.
     */
    public final void setupWebView() {
        AppHelper.INSTANCE.logScreenView(getMActivity(), TAG);

        wvFaq.getSettings().setDomStorageEnabled(true);
        String url = "https://help.example/web-help-app/index.html#page/h_" +
                "Intro.html#ww1264104";
        wvFaq.loadUrl(url);

        wvFaq.getSettings().setJavaScriptEnabled(true);
        // The overlay stays up until onProgressChanged reports 100; lower values such as 40 or 99
        // leave it showing.
        showLoading(getContentView());
        wvFaq.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    hideLoading();
                }
            }
        });
        // Replaces the default client, so SSL errors on this page are decided by the pinned-hash
        // check.
        wvFaq.setWebViewClient(new CertPinningWebViewClient());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(inflater.inflate(R.layout.fragment_forum, container, false));
        // Binding must come before setupWebView, which uses wvFaq.
        ButterKnife.bind(this, getContentView());

        setupWebView();

        setupToolbar();

        return getContentView();
    }

    /**
     * After the base back navigation, LOGINFRAGMENT is reported through onResultError when a
     * callback is set.
     */
    @Override public void navigateBack() {
        super.navigateBack();
        if (getResultCallbacks() != null) {
            getResultCallbacks().onResultError(ScreenName.LOGINFRAGMENT);
        }
    }

    @Override public void onPause() {
        super.onPause();
    }

    public static final class NeedHelpFragmentCompanion {
    }

}
