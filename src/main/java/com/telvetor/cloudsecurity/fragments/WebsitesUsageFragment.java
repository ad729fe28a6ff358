/*
 * Shows a list of per-website usage records taken from an overview object passed in the fragment
 * arguments. onCreateView inflates the layout, binds the views, then calls setupToolbar and
 * setupContent in that order, so the bound fields exist before setupContent uses them.
 * setupContent decodes the "MIS_OVERVIEW" JSON with Gson and the "DAY_PERIOD" enum name, picks the
 * description text from the period, and hands the data to an OverviewWebsiteIPDetailAdapter. The
 * fragment registers with the Otto bus in onCreate and unregisters in onDestroy. Going back
 * reports an error result for the overview screen to any registered ResultCallbacks.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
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

import java.util.Objects;

import unnamed.AppHelper;
import unnamed.BaseFragment;
import unnamed.Destination;
import unnamed.EventBusProvider;
import com.squareup.otto.Bus;
import com.google.gson.Gson;
import unnamed.ResultCallbacks;

public final class WebsitesUsageFragment extends BaseFragment {

    public static final Companion companion;
    /**
     * The simple class name, passed as the screen name to logScreenView.
     */
    public static final String TAG;
    /**
     * Set by ButterKnife.bind in onCreateView; it is null before then.
     */
    @BindView(R.id.rv_member_hit)
    public RecyclerView rvMemberHit;
    @BindView(R.id.tv_des)
    public TextView tvDes;
    /**
     * Decoded from the "MIS_OVERVIEW" argument on each setupContent call; Gson returns null when
     * that string is absent.
     */
    public MISOverview misOverview;
    public OverviewWebsiteIPDetailAdapter ipDetailAdapter;
    /**
     * Null when the "DAY_PERIOD" argument is missing.
     */
    public AppHelper.TimeRange dayPeriod;

    static {
        companion = new Companion();
        TAG = WebsitesUsageFragment.class.getSimpleName();
    }

    @Override
    public void navigateBack() {
        // After the parent's back handling, any callbacks receive onResultError tagged with
        // OVERVIEWFRAGMENT. Nothing is reported when getResultCallbacks returns null.
        super.navigateBack();
        ResultCallbacks callbacks = getResultCallbacks();
        if (callbacks != null) {
            callbacks.onResultError(Destination.ScreenName.OVERVIEWFRAGMENT);
        }
    }

    public final void setupToolbar() {
        View rightIcon = getRightIcon();
        if (rightIcon != null) {
            rightIcon.setEnabled(true);
        }
        View secondRightIcon = getSecondRightIcon();
        if (secondRightIcon != null) {
            secondRightIcon.setEnabled(true);
        }
        TextView rightText = getRightText();
        if (rightText != null) {
            rightText.setEnabled(true);
        }
        View toolbar = getToolbar();
        if (toolbar != null) {
            // 0 is View.VISIBLE.
            toolbar.setVisibility(0);
        }
        View toolbarBackground = getToolbar();
        if (toolbarBackground != null) {
            toolbarBackground.setBackgroundColor(getResources().getColor(R.color.default_bg));
        }
        ImageView leftIcon = getLeftIcon();
        if (leftIcon != null) {
            leftIcon.setImageResource(R.drawable.back_icon);
        }
        ImageView leftIconVisible = getLeftIcon();
        if (leftIconVisible != null) {
            leftIconVisible.setVisibility(0);
        }
        TextView titleText = getTitleText();
        if (titleText != null) {
            Context context = getHostActivity();
            // Uses the host activity as the Context, so the fragment must be attached when this
            // runs.
            titleText.setText(context.getString(R.string.website_usage));
        }
        TextView titleTextColor = getTitleText();
        if (titleTextColor != null) {
            titleTextColor.setTextColor(getResources().getColor(R.color.text_label_color));
        }
        ImageView rightIconHidden = getRightIcon();
        if (rightIconHidden != null) {
            // 8 is View.GONE. Both right-side icons end up hidden, even though they are enabled
            // earlier and again below.
            rightIconHidden.setVisibility(8);
        }
        ImageView secondRightIconHidden = getSecondRightIcon();
        if (secondRightIconHidden != null) {
            secondRightIconHidden.setVisibility(8);
        }
        View rightIconEnabled = getRightIcon();
        if (rightIconEnabled != null) {
            rightIconEnabled.setEnabled(true);
        }
    }

    public final void setupContent() {
        AppHelper.INSTANCE.logScreenView(getHostActivity(), TAG);

        BaseBundle arguments = getArguments();
        // getArguments() must not be null here, or this call throws; the fragment has to be
        // created with an arguments bundle.
        misOverview = new Gson().fromJson(arguments.getString("MIS_OVERVIEW"), MISOverview.class);

        String dayPeriodName = arguments.getString("DAY_PERIOD");
        AppHelper.TimeRange period;
        if (dayPeriodName != null) {
            // valueOf needs the exact constant name. For example "LAST_DAY" gives LAST_DAY, and
            // any unknown name throws IllegalArgumentException.
            period = AppHelper.TimeRange.valueOf(dayPeriodName);
        } else {
            period = null;
        }
        dayPeriod = period;

        TextView tvDes = this.tvDes;
        if (tvDes != null) {
            tvDes.setText(getString(
                    period == AppHelper.TimeRange.LAST_DAY ? R.string.websites_usage_des : R.string.websites_usage_des_last_7_days
            ));
        }

        RecyclerView rvMemberHit = this.rvMemberHit;
        if (rvMemberHit != null) {
            Activity activity = getHostActivity();
            rvMemberHit.setLayoutManager(new LinearLayoutManager(activity));
        }

        Object adapterCompanion = OverviewWebsiteIPDetailAdapter.Companion;
        // Throws NullPointerException if the fragment has no host activity.
        Activity activity = Objects.requireNonNull(getHostActivity());
        ipDetailAdapter = new OverviewWebsiteIPDetailAdapter(activity);
        // The adapter gets the decoded overview, tagged with the WEBSITE_USAGE record type.
        // misOverview may be null if the argument was missing.
        ipDetailAdapter.setData(misOverview, AppHelper.TrafficRecordType.WEBSITE_USAGE);

        RecyclerView recyclerView = this.rvMemberHit;
        if (recyclerView != null) {
            recyclerView.setAdapter(ipDetailAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu is not called for this fragment.
        this.setHasOptionsMenu(true);
        // Registering lets this fragment's bus subscribers receive events. It must stay paired
        // with the unregister in onDestroy.
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null) {
            Bus dispatcher = provider.getEventBus();
            if (dispatcher != null) {
                dispatcher.register(this);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_transparent, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        this.setRootView(inflater.inflate(R.layout.fragment_member_hit, container, false));
        // Binding has to happen before setupContent, which reads rvMemberHit and tvDes.
        ButterKnife.bind(this, Objects.requireNonNull(getRootView()));
        this.setupToolbar();
        // Runs each time the view is recreated, so the arguments are decoded again and a new
        // adapter is built.
        this.setupContent();
        return getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null) {
            Bus dispatcher = provider.getEventBus();
            if (dispatcher != null) {
                dispatcher.unregister(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
