/*
 * Shows the list of blocked IP hits from an overview passed in the fragment's arguments.
 * onCreateView inflates the layout, binds the list and description views and styles the toolbar.
 * setupContent then decodes the overview JSON and the day period, picks the description text and
 * fills the list through an adapter. onCreate and onDestroy register and unregister the fragment
 * on the Otto bus, and back navigation reports OVERVIEWFRAGMENT to the host's result callbacks.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.content.Context;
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

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.adapter.OverviewWebsiteIPDetailAdapter;
import com.telvetor.cloudsecurity.model.MISOverview;

import unnamed.AppHelper;
import unnamed.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import com.google.gson.Gson;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultCallbacks;

public final class BlockIPsHitFragment extends BaseFragment {

    public static final Companion Companion = new Companion(null);
    public static final String TAG = BlockIPsHitFragment.class.getSimpleName();
    @BindView(R.id.rv_member_hit)
    public RecyclerView rvMemberHit;
    @BindView(R.id.tv_des)
    public TextView tvDes;
    /**
     * Created in setupContent only when the base activity exists; otherwise it stays null and the
     * list gets no adapter.
     */
    public OverviewWebsiteIPDetailAdapter adapter;

    /**
     * Decoded from the MIS_OVERVIEW argument; Gson returns null when that string is missing.
     */
    public MISOverview overview;

    public BlockIPsHitFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater.inflate(R.layout.fragment_member_hit, container, false));
        View rootView = getRootView();
        Intrinsics.checkNotNull(rootView);
        // Must run before setupContent, which reads the bound rvMemberHit and tvDes fields.
        ButterKnife.bind(this, rootView);
        setupBlockedIpToolbar();
        setupContent();
        return getRootView();
    }

    /**
     * Null when no DAY_PERIOD argument was passed.
     */
    public AppHelper.TimeRange dayPeriod;
    public final void setupContent() {
        AppHelper.INSTANCE.logScreenView(getBaseActivity(), TAG);

        // Requires the arguments to have been set; a null Bundle here throws NullPointerException
        // on getString.
        Bundle arguments = getArguments();
        overview = new Gson().fromJson(arguments.getString("MIS_OVERVIEW"), MISOverview.class);
        String period = arguments.getString("DAY_PERIOD");
        // valueOf throws IllegalArgumentException if the string is not the exact name of a
        // TimeRange constant.
        dayPeriod = period != null
                ? AppHelper.TimeRange.valueOf(period)
                : null;

        if (tvDes != null) {
            // Only LAST_DAY selects the one-day text; any other range, including null, falls back
            // to the last-seven-days text.
            tvDes.setText(dayPeriod == AppHelper.TimeRange.LAST_DAY
                    ? getString(R.string.blocked_ips_hit_des)
                    : getString(R.string.blocked_ips_hit_des_last_7_days));
        }

        // LinearLayoutManager lays the rows out vertically by default, one row per entry.
        if (rvMemberHit != null) rvMemberHit.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        Activity activity = getBaseActivity();
        adapter = activity != null ? new OverviewWebsiteIPDetailAdapter(activity) : null;
        if (adapter != null) {
            // Tells the adapter to show the overview's blocked-IP records.
            adapter.setData(overview, AppHelper.TrafficRecordType.BLOCKED_IP);
        }
        if (rvMemberHit != null) rvMemberHit.setAdapter(adapter);
    }

    /**
     * Enables the end, setting and right-text controls, shows the title bar on the default
     * background, and shows the back arrow and title. It then hides the end and setting icons
     * while leaving the end view enabled.
     */
    public final void setupBlockedIpToolbar() {
        View endView = getToolbarEndView();
        if(endView != null) endView.setEnabled(true);
        View secondView = getToolbarSetting();
        if (secondView != null) secondView.setEnabled(true);
        TextView textView = getToolbarTextRight();
        if (textView != null) textView.setEnabled(true);
        View containerView = getTitleBarLayout();
        if (containerView != null) containerView.setVisibility(View.VISIBLE);
        View bgView = getTitleBarLayout();
        if (bgView != null)
            bgView.setBackgroundColor(getResources().getColor(R.color.default_bg));
        ImageView backIconView = getBackButton();
        if(backIconView != null) backIconView.setImageResource(R.drawable.back_icon);
        ImageView backButton = getBackButton();
        if(backButton != null) backButton.setVisibility(View.VISIBLE);
        TextView titleView = getTitleView();
        if(titleView != null) {
            Context context = getBaseActivity();
            // The title is set to null when no base activity is attached.
            titleView.setText(context != null ? context.getString(R.string.blocked_ip_hit) : null);
        }
        TextView titleColorView = getTitleView();
        if(titleColorView != null) titleColorView.setTextColor(getResources().getColor(R.color.text_label_color));
        ImageView endImageView = getToolbarEndView();
        if(endImageView != null) endImageView.setVisibility(View.GONE);
        ImageView secondImageView = getToolbarSetting();
        if(secondImageView != null) secondImageView.setVisibility(View.GONE);
        View endButton = getToolbarEndView();
        if(endButton != null) endButton.setEnabled(true);
    }

    @Override
    public void navigateBack() {
        super.navigateBack();
        // A missing callback is skipped, so back navigation still completes after
        // super.navigateBack.
        ResultCallbacks parent = getResultCallbacks();
        if (parent != null) {
            parent.onResultError(Destination.ScreenName.OVERVIEWFRAGMENT);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_transparent, menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Each level of the bus lookup is null-checked, so registration is skipped rather than
        // failing when no bus exists.
        EventBusProvider instance = EventBusProvider.Companion.getInstance();
        if (instance != null) {
            Bus eventBus = instance.getEventBus();
            if (eventBus != null) eventBus.register(this);
        }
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate, so the fragment leaves the bus when it is destroyed.
        EventBusProvider instance = EventBusProvider.Companion.getInstance();
        if (instance != null) {
            Bus eventBus = instance.getEventBus();
            if (eventBus != null) eventBus.unregister(this);
        }
    }

    /**
     * Holder for the static Companion field; its marker constructor delegates to the default one.
     */
    public static final class Companion {
        public Companion() { }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
