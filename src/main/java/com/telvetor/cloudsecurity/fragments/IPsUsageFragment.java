/*
 * Shows a list of IP usage records built from an overview object passed as JSON in the fragment
 * arguments. onCreateView inflates the layout and binds the list and description views. It then
 * calls setupToolbar to style the shared toolbar, and setupContent to parse the arguments, pick
 * the description and fill the list. Binding therefore has to come first. The description depends
 * on the time range read from the arguments. The fragment joins the app event bus in onCreate and
 * leaves it in onDestroy. Back navigation reports the overview screen to the host's result
 * callbacks.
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
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import com.google.gson.Gson;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Destination;
import unnamed.ResultCallbacks;

/**
 * This will display the ip usage  details.
 */
public final class IPsUsageFragment extends BaseFragment {

    /**
     * Filled by the generated view binding during onCreateView. It is null before then, which is
     * why setupContent checks it before use.
     */
    @BindView(R.id.rv_member_hit)
    public RecyclerView rvMemberHit;
    @BindView(R.id.tv_des)
    public TextView tvDes;
    public OverviewWebsiteIPDetailAdapter adapter;
    /**
     * Parsed from the MIS_OVERVIEW argument in setupContent. It stays null if that key is absent,
     * because Gson returns null for null input.
     */
    public MISOverview overview;
    /**
     * Parsed from the DAY_PERIOD argument. It is null when that argument is missing, and that
     * selects the last-7-days description.
     */
    public AppHelper.TimeRange dayPeriod;

    /**
     * Companion.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * This is TAG.
     */
    public static final String TAG = IPsUsageFragment.class.getSimpleName();

    /**
     * Navigates back to the overview screen.
     */
    @Override
    public void navigateBack() {
        // After the base class handles back, the callbacks are asked for the overview screen.
        // Nothing happens if no callbacks are set.
        super.navigateBack();
        ResultCallbacks callbacks = getResultCallbacks();
        if (callbacks != null) {
            callbacks.onResultError(Destination.ScreenName.OVERVIEWFRAGMENT);
        }
    }

    /**
     * This is setup Toolbar.
     */
    public final void setupToolbar() {
        // Each toolbar part comes from the base class and may be null, so every step is guarded
        // and a missing part is simply skipped.
        View rightIcon = getToolbarRightIcon();
        if (rightIcon != null) {
            // The right icons are enabled here but hidden further down, so on this screen they end
            // up enabled yet not visible.
            rightIcon.setEnabled(true);
        }
        View secondRightIcon = getToolbarSetting();
        if (secondRightIcon != null) {
            secondRightIcon.setEnabled(true);
        }
        TextView rightText = getToolbarRightText();
        if (rightText != null) {
            rightText.setEnabled(true);
        }
        View toolbar = getToolbarLayout();
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        View toolbar2 = getToolbarLayout();
        if (toolbar2 != null) {
            toolbar2.setBackgroundColor(getResources().getColor(R.color.default_bg));
        }
        ImageView backIcon = getToolbarBackIcon();
        if (backIcon != null) {
            backIcon.setImageResource(R.drawable.back_icon);
        }
        ImageView backIcon2 = getToolbarBackIcon();
        if (backIcon2 != null) {
            backIcon2.setVisibility(View.VISIBLE);
        }
        TextView title = getToolbarTitle();
        if (title != null) {
            Context context = getHostActivity();
            // With no host activity attached, the title is set to null text.
            title.setText(context != null ? context.getString(R.string.ip_usage) : null);
        }
        TextView title2 = getToolbarTitle();
        if (title2 != null) {
            title2.setTextColor(getResources().getColor(R.color.text_label_color));
        }
        ImageView rightIcon2 = getToolbarRightIcon();
        if (rightIcon2 != null) {
            rightIcon2.setVisibility(View.GONE);
        }
        ImageView secondRightIcon2 = getToolbarSetting();
        if (secondRightIcon2 != null) {
            secondRightIcon2.setVisibility(View.GONE);
        }
        View rightIcon3 = getToolbarRightIcon();
        if (rightIcon3 != null) {
            rightIcon3.setEnabled(true);
        }
    }

    /**
     * This is setup contents.
     */
    public final void setupContent() {
        AppHelper.INSTANCE.logScreenView(getHostActivity(), TAG);
        Bundle bundle = getArguments();
        // Arguments are required; the check throws if the fragment was created without a bundle.
        Intrinsics.checkNotNullExpressionValue(bundle, "getArguments()");
        this.overview = new Gson().fromJson(bundle.getString("MIS_OVERVIEW"), MISOverview.class);

        AppHelper.TimeRange dayPeriod = null;
        String dayPeriodString = bundle.getString("DAY_PERIOD");
        if (dayPeriodString != null) {
            // valueOf throws IllegalArgumentException unless the string matches a TimeRange
            // constant name exactly, case included.
            dayPeriod = AppHelper.TimeRange.valueOf(dayPeriodString);
        }
        this.dayPeriod = dayPeriod;
        TextView des = this.tvDes;
        if (des != null) {
            // Only LAST_DAY picks the one-day text. Any other range, or a missing one, gets the
            // last-7-days text.
            des.setText(getString(this.dayPeriod == AppHelper.TimeRange.LAST_DAY ?
                    R.string.ips_usage_des : R.string.ips_usage_des_last_7_days));
        }
        RecyclerView recyclerView = this.rvMemberHit;
        if (recyclerView != null) {
            Activity activity = getHostActivity();
            // The layout manager is set before the adapter; a list without a layout manager draws
            // no rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        Object ipsUsageAdapter = OverviewWebsiteIPDetailAdapter.Companion;
        Activity activity2 = getHostActivity();
        // The adapter needs an attached activity; this check throws otherwise.
        Intrinsics.checkNotNull(activity2);
        this.adapter = new OverviewWebsiteIPDetailAdapter(activity2);

        OverviewWebsiteIPDetailAdapter adapter = this.adapter;
        // The adapter receives the whole overview together with the IP_USAGE record type, and gets
        // its data before it is attached to the list.
        adapter.setData(this.overview, AppHelper.TrafficRecordType.IP_USAGE);
        if (this.rvMemberHit != null) {
            OverviewWebsiteIPDetailAdapter adapter2 = this.adapter;
            RecyclerView recyclerView2 = this.rvMemberHit;
            recyclerView2.setAdapter(adapter2);
        }
    }

    /**
     * This is oncreate
     * @param savedInstanceState savedInstanceState instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning on the options menu makes onCreateOptionsMenu run, which inflates the
        // transparent menu.
        setHasOptionsMenu(true);
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                // Registration here pairs with unregistration in onDestroy. Both quietly skip when
                // the provider or bus is missing.
                eventBus.register(this);
            }
        }
    }

    /**
     * This is on create options menu
     * @param menu contains menu object.
     * @param inflater contains inflater.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_transparent, menu);
    }

    /**
     * This is on create view.
     * @param inflater inflater instance.
     * @param container viewgroup class obj.
     * @param savedInstanceState Bundle obj.
     * @return view return.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The inflated view is stored as the base class's content view, and that stored view is
        // what this method returns.
        setContentView(inflater.inflate(R.layout.fragment_member_hit, container, false));
        View view = getContentView();
        Intrinsics.checkNotNull(view);
        // Binding must happen before setupContent, which reads rvMemberHit and tvDes.
        ButterKnife.bind(this, view);

        setupToolbar();

        setupContent();
        return getContentView();
    }

    /**
     * This is on destroy.
     */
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

    /**
     * This is on destroy view method.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This is on pause method.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This is on resume method.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Companion class
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker constructor only forwards to the plain one; the companion holds no members.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
