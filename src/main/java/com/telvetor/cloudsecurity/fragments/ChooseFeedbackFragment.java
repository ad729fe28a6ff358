/*
 * Builds the feedback topic rows at runtime and routes a tap to the feedback form. onCreateView
 * inflates and binds the layout, then creates one ItemChooseFeedback per TOPICS pair, fills its
 * title and message, and appends it to llFeedbackTopics in array order. Each row's listener
 * captures the resolved title text and calls openSendFeedback, which wraps it in a Bundle for
 * onResultReceived. The back key reports OTHERSFRAGMENT through onResultError.
 */
package com.telvetor.cloudsecurity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.view.ItemChooseFeedback;

import unnamed.AppHelper;
import unnamed.BaseFragment;
import unnamed.Destination;
import unnamed.ResultCallbacks;

/**
 * Lists the feedback topics; tapping one opens SendFeedbackFragment with that topic as its
 * "sendFeedBackTitle" argument.
 */
public final class ChooseFeedbackFragment extends BaseFragment {

    public static final String TAG = ChooseFeedbackFragment.class.getSimpleName();
    /** Topic titles, each with the explanation shown when its row is opened. */
    private static final int[][] TOPICS = {
            {R.string.send_feed_back_topic_1, R.string.send_feed_back_topic_1_msg},
            {R.string.send_feed_back_topic_2, R.string.send_feed_back_topic_2_msg},
            {R.string.send_feed_back_topic_3, R.string.send_feed_back_topic_3_msg},
            {R.string.send_feed_back_topic_4, R.string.send_feed_back_topic_4_msg},
            {R.string.send_feed_back_topic_5, R.string.send_feed_back_topic_5_msg},
            {R.string.send_feed_back_topic_6, R.string.send_feed_back_topic_6_msg},
            {R.string.send_feed_back_topic_7, R.string.send_feed_back_topic_7_msg},
            {R.string.send_feed_back_topic_8, R.string.send_feed_back_topic_8_msg},
    };

    /**
     * The container that the generated rows are appended to.
     */
    @BindView(R.id.ll_feedback_topics)
    public LinearLayout llFeedbackTopics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater.inflate(R.layout.fragment_choose_feedback, container, false));
        // Binding must come before the loop, because the loop adds rows to llFeedbackTopics.
        ButterKnife.bind(this, getContentView());
        AppHelper.INSTANCE.logScreenView(getAttachedActivity(), TAG);
        setupToolbar();
        // Each pair holds the title resource at index 0 and the message resource at index 1.
        for (int[] topic : TOPICS) {
            // The title is resolved to a String here, so the click listener captures the text
            // rather than the resource id.
            final String title = getString(topic[0]);
            // The row is created in code, so it gets no attribute set.
            ItemChooseFeedback item = new ItemChooseFeedback(getAttachedActivity(), null);
            item.tvTitle.setText(title);
            // The message is passed as a resource id to setText(int).
            item.tvMsg.setText(topic[1]);
            item.setOnClickListener(v -> openSendFeedback(title));
            // Every onCreateView inflates a fresh layout, so recreating the view does not
            // duplicate rows.
            llFeedbackTopics.addView(item);
        }
        return getContentView();
    }

    /** Opens the feedback form for the chosen topic. */
    public final void openSendFeedback(String title) {
        // The key is a plain string literal, so it has to change together with the code that reads
        // it.
        Bundle bundle = new Bundle();
        bundle.putString("sendFeedBackTitle", title);
        ResultCallbacks callbacks = getResultCallbacks();
        // Unlike the plain navigation calls, which use onResultError with only a screen name, this
        // call carries a Bundle. If no callbacks are set, the tap does nothing.
        if (callbacks != null) callbacks.onResultReceived(Destination.ScreenName.SENDFEEDBACKFRAGMENT, bundle);
    }

    /** Shows the title bar with the back icon and the title; hides the right-hand icons. */
    public final void setupToolbar() {
        View titleBar = getTitleBarLayout();
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(getResources().getColor(R.color.default_bg));
        }
        if (getToolbarHome() != null) {
            getToolbarHome().setImageResource(R.drawable.back_icon);
            getToolbarHome().setVisibility(View.VISIBLE);
        }
        if (getToolbarTitle() != null) {
            getToolbarTitle().setText(R.string.toolbar_title_choose_feedback);
            getToolbarTitle().setTextColor(getResources().getColor(R.color.text_label_color));
        }
        if (getToolbarMenu() != null) getToolbarMenu().setVisibility(View.GONE);
        if (getToolbarSetting() != null) getToolbarSetting().setVisibility(View.GONE);
    }

    /** Back returns to the others tab, where feedback is entered. */
    @Override
    public void navigateBack() {
        super.navigateBack();
        ResultCallbacks callbacks = getResultCallbacks();
        if (callbacks != null) callbacks.onResultError(Destination.ScreenName.OTHERSFRAGMENT);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_transparent, menu);
    }
}
