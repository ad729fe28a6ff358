/*
 * Shows one description line above a list of blocked-website hits. onCreateView inflates the
 * layout, binds the views, styles the toolbar and then fills the content. setupContent rebuilds a
 * MISOverview from the JSON string in the arguments, picks the description text from the time
 * range and hands the overview to the adapter with the BLOCKED_WEBSITE record type. The back key
 * reports OVERVIEWFRAGMENT through onResultError.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.adapter.OverviewWebsiteIPDetailAdapter;
import com.telvetor.cloudsecurity.model.MISOverview;

import unnamed.AppHelper;
import unnamed.BaseFragment;
import unnamed.Destination;
import unnamed.ResultCallbacks;

/**
 * Lists the blocked-website hits of the overview passed in its arguments (MIS_OVERVIEW,
 * DAY_PERIOD), the twin of BlockIPsHitFragment.
 */
public final class BlockWebsitesHitFragment extends BaseFragment {

    /**
     * The simple class name, passed to logScreenView as the screen name.
     */
    public static final String TAG = BlockWebsitesHitFragment.class.getSimpleName();
    @BindView(R.id.rv_member_hit)
    public RecyclerView rvMemberHit;
    @BindView(R.id.tv_des)
    public TextView tvDes;
    public OverviewWebsiteIPDetailAdapter adapter;
    public MISOverview overview;
    public AppHelper.TimeRange dayPeriod;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This has to run first, because both bind and the return value read getContentView.
        setContentView(inflater.inflate(R.layout.fragment_member_hit, container, false));
        ButterKnife.bind(this, getContentView());
        setupToolbar();
        // setupContent writes tvDes and rvMemberHit, which are null until bind has run, so it must
        // stay after bind.
        setupContent();
        return getContentView();
    }

    public final void setupContent() {
        AppHelper.INSTANCE.logScreenView(getAttachedActivity(), TAG);
        Bundle arguments = getArguments();
        // If MIS_OVERVIEW is missing, getString returns null and Gson's fromJson of a null string
        // returns null, so overview would be null when it reaches the adapter.
        overview = new Gson().fromJson(arguments.getString("MIS_OVERVIEW"), MISOverview.class);
        String period = arguments.getString("DAY_PERIOD");
        // valueOf needs the exact constant name and throws IllegalArgumentException for any other
        // text. A missing DAY_PERIOD leaves dayPeriod null.
        dayPeriod = period != null ? AppHelper.TimeRange.valueOf(period) : null;
        // Only LAST_DAY selects the one-day text. Any other range, and a null dayPeriod, selects
        // the last-7-days text. For example, DAY_PERIOD "LAST_DAY" shows blocked_websites_hit_des.
        tvDes.setText(dayPeriod == AppHelper.TimeRange.LAST_DAY
                ? getString(R.string.blocked_websites_hit_des)
                : getString(R.string.blocked_websites_hit_des_last_7_days));
        Activity activity = getAttachedActivity();
        rvMemberHit.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new OverviewWebsiteIPDetailAdapter(activity);
        // The adapter takes the overview together with a TrafficRecordType, and this screen passes
        // BLOCKED_WEBSITE.
        adapter.setData(overview, AppHelper.TrafficRecordType.BLOCKED_WEBSITE);
        rvMemberHit.setAdapter(adapter);
    }

    /** Shows the title bar with the back icon and the title; hides the right-hand icons. */
    public final void setupToolbar() {
        // Each toolbar getter may return null, so every part is checked before it is styled.
        View titleBar = getTitleBarLayout();
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(getResources().getColor(R.color.default_bg));
        }
        ImageView back = getToolbarHome();
        if (back != null) {
            back.setImageResource(R.drawable.back_icon);
            back.setVisibility(View.VISIBLE);
        }
        TextView title = getToolbarTitle();
        if (title != null) {
            title.setText(R.string.blocked_website_hit);
            title.setTextColor(getResources().getColor(R.color.text_label_color));
        }
        if (getToolbarMenu() != null) getToolbarMenu().setVisibility(View.GONE);
        if (getToolbarSetting() != null) getToolbarSetting().setVisibility(View.GONE);
    }

    /** Back returns to the overview. */
    @Override
    public void navigateBack() {
        // The base handling runs first, and the screen name is reported afterwards. Without
        // callbacks, only the base handling happens.
        super.navigateBack();
        ResultCallbacks callbacks = getResultCallbacks();
        if (callbacks != null) callbacks.onResultError(Destination.ScreenName.OVERVIEWFRAGMENT);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The transparent menu is inflated after the base menu.
        inflater.inflate(R.menu.menu_transparent, menu);
    }
}
