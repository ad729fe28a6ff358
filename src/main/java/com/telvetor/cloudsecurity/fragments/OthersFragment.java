/*
 * The "others" tab. It holds no view fields, and binding only wires the ten entry clicks to
 * onViewClicked, which maps each entry id to a screen name sent through onResultError. The toolbar
 * shows just the title. navigateBack is not overridden here, so the back key keeps BaseFragment's
 * handling.
 */
package com.telvetor.cloudsecurity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.R;

import unnamed.AppHelper;
import unnamed.BaseFragment;
import unnamed.Destination;
import unnamed.ResultCallbacks;

/**
 * The "others" tab: entries to settings, logs, notifications, news, help pages, terms and
 * feedback, the screens whose back key returns here.
 */
public final class OthersFragment extends BaseFragment {

    /**
     * The simple class name, passed to logScreenView as the screen name.
     */
    public static final String TAG = OthersFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater.inflate(R.layout.fragment_others, container, false));
        // There are no bound fields, but this call still installs the click listeners from
        // OthersFragment_ViewBinding.
        ButterKnife.bind(this, getContentView());
        AppHelper.INSTANCE.logScreenView(getAttachedActivity(), TAG);
        setupToolbar();
        return getContentView();
    }

    /** Shows the title bar with the screen title only. */
    public final void setupToolbar() {
        View titleBar = getTitleBarLayout();
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(getResources().getColor(R.color.default_bg));
        }
        // INVISIBLE keeps the icon's space, so the title stays in place.
        if (getToolbarHome() != null) getToolbarHome().setVisibility(View.INVISIBLE);
        if (getToolbarTitle() != null) {
            getToolbarTitle().setText(R.string.toolbar_title_others);
            getToolbarTitle().setTextColor(getResources().getColor(R.color.text_label_color));
        }
        if (getToolbarMenu() != null) getToolbarMenu().setVisibility(View.GONE);
        if (getToolbarSetting() != null) getToolbarSetting().setVisibility(View.GONE);
    }

    /**
     * These ten ids must match the id array in the binding, which attaches the listeners.
     */
    @OnClick({R.id.ll_settings, R.id.ll_activity_logs, R.id.ll_notifications, R.id.ll_whats_new, R.id.ll_help,
            R.id.ll_faq, R.id.ll_forum, R.id.ll_general_questions, R.id.ll_terms, R.id.ll_feedback})
    public final void onViewClicked(View view) {
        ResultCallbacks callbacks = getResultCallbacks();
        // Without callbacks, every entry tap is ignored.
        if (callbacks == null) return;
        // Every listed id has one case. Each case sends a screen name without a Bundle, and any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.ll_settings:
                callbacks.onResultError(Destination.ScreenName.SETTINGSFRAGMENT);
                break;
            case R.id.ll_activity_logs:
                callbacks.onResultError(Destination.ScreenName.ACTIVITYLOGSFRAGMENT);
                break;
            case R.id.ll_notifications:
                callbacks.onResultError(Destination.ScreenName.NOTIFICATIONFRAGMENT);
                break;
            case R.id.ll_whats_new:
                callbacks.onResultError(Destination.ScreenName.NEWSLOGSFRAGMENT);
                break;
            case R.id.ll_help:
                callbacks.onResultError(Destination.ScreenName.HELPFRAGMENT);
                break;
            case R.id.ll_faq:
                callbacks.onResultError(Destination.ScreenName.FAQFRAGMENT);
                break;
            case R.id.ll_forum:
                callbacks.onResultError(Destination.ScreenName.FORUMFRAGMENT);
                break;
            case R.id.ll_general_questions:
                callbacks.onResultError(Destination.ScreenName.GENERALQUESTIONSFRAGMENT);
                break;
            case R.id.ll_terms:
                // The terms entry maps to the menu terms-of-use screen name.
                callbacks.onResultError(Destination.ScreenName.MENUTERMOFUSEFRAGMENT);
                break;
            case R.id.ll_feedback:
                // This opens the topic picker first, not the feedback form itself.
                callbacks.onResultError(Destination.ScreenName.CHOOSEFEEDBACKFRAGMENT);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_transparent, menu);
    }
}
