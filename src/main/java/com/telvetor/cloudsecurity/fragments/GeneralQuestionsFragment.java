/*
 * Shows the general questions help page in a WebView, using the fragment_forum layout, under a
 * toolbar titled for general questions. The fragment registers on the Otto bus in onCreate,
 * unregisters in onDestroy, and adds menu_transparent to the options menu. onCreateView binds the
 * layout, then sets up the WebView and after it the toolbar. A loading indicator shown before the
 * page load is dismissed by the chrome client at full progress. SSL errors go to
 * GeneralQuestionsSslPinningClient, and going back hides the keyboard and reports an error result
 * that names the others screen.
 */
package com.telvetor.cloudsecurity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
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
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import unnamed.ResultCallbacks;

/**
 * Fragment fragment_forum.xml
 */

public final class GeneralQuestionsFragment extends BaseFragment {

    public final static String TAG = GeneralQuestionsFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreateView from the wv_faq id. It is null before that call
     * and after unbind.
     */
    @BindView(R.id.wv_faq)
    public WebView wvFaq;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Registration is skipped when the provider or its bus is null; onDestroy uses the same
        // checks to unregister.
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                eventBus.register(this);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_transparent, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the forum layout, so this screen depends on fragment_forum keeping its wv_faq
        // WebView.
        setRootLayout(inflater.inflate(R.layout.fragment_forum, container, false));

        ButterKnife.bind(this, Objects.requireNonNull(getRootLayout()));

        setupWebView();
        setupToolbar();

        return getRootLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                eventBus.unregister(this);
            }
        }
    }

    public final void setupToolbar() {

        // The right icon, second right icon and right text are enabled here. Both icons are hidden
        // at the end of this method, and the right text's visibility is left unchanged.
        if (getRightIcon() != null)
            getRightIcon().setEnabled(true);
        if (getSecondRightIcon() != null)
            getSecondRightIcon().setEnabled(true);
        if (getRightText() != null)
            getRightText().setEnabled(true);
        if (getToolbarLayout() != null)
            getToolbarLayout().setVisibility(View.VISIBLE);
        if (getToolbarLayout() != null)
            getToolbarLayout().setBackgroundColor(getResources().getColor(R.color.default_bg));
        if (getLeftIcon() != null)
            getLeftIcon().setImageResource(R.drawable.back_icon);
        if (getLeftIcon() != null)
            getLeftIcon().setVisibility(View.VISIBLE);
        if (getTitleView() != null)
            getTitleView().setText(getString(R.string.general_q));
        // The title text and its colour are set separately, each behind its own null check.
        if (getTitleView() != null)
            getTitleView().setTextColor(getResources().getColor(R.color.text_label_color));
        if (getRightIcon() != null)
            getRightIcon().setVisibility(View.GONE);
        if (getSecondRightIcon() != null)
            getSecondRightIcon().setVisibility(View.GONE);
    }

    public final void setupWebView() {
        AppHelper.INSTANCE.logScreenView(getCurrentActivity(), TAG);

        // Here the indicator is shown before the load is requested, and no DOM storage setting is
        // changed.
        showLoading(getRootLayout());

        if (wvFaq != null)
            wvFaq.loadUrl("https://www.help.example/web-help-app/Astra/index.html");

        if (wvFaq != null && wvFaq.getSettings() != null)
            wvFaq.getSettings().setJavaScriptEnabled(true);

        if (wvFaq != null)
            wvFaq.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        // Dismisses only at exactly 100 percent progress, so the indicator stays
                        // up if the page never reports that value.
                        dismissLoading();
                    }
                }
            });

        if (wvFaq != null)
            wvFaq.setWebViewClient(new GeneralQuestionsSslPinningClient());
    }

    @Override
    public void navigateBack() {
        super.navigateBack();

        // requireNonNull throws if the fragment has no current activity when going back, and then
        // no result is reported.
        AppHelper.INSTANCE.hideKeyboard(Objects.requireNonNull(getCurrentActivity()));

        ResultCallbacks resultCallbacks = this.getResultCallbacks();
        if (resultCallbacks != null) {
            // The back action is reported through onResultError, with OTHERSFRAGMENT as the screen
            // name.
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
