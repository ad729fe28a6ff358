/*
 * Shows a list of members' threat hits for a chosen time span. The caller passes the list as JSON
 * under USER_THREAT and the span as a TimeRange name under DAY_PERIOD. onCreateView inflates the
 * layout, binds the views, then styles the shared toolbar and decodes those arguments into the
 * adapter. The fragment joins the shared Otto bus in onCreate and leaves it in onDestroy, and
 * going back reports the overview screen to the result callbacks.
 */
package com.telvetor.cloudsecurity.fragments;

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

import com.telvetor.cloudsecurity.BaseActivity;
import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.adapter.MemberHitAdapter;
import com.telvetor.cloudsecurity.model.MISOverview;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import com.google.gson.Gson;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultCallbacks;

public final class MemberHitsFragment extends BaseFragment {
    public static final Companion companion = new Companion(null);
    public static final String tag = MemberHitsFragment.class.getSimpleName();
    /**
     * Decoded from the USER_THREAT argument in setupContent; null when that argument is absent.
     */
    public ArrayList<MISOverview.UserthreatBean> userThreats;

    @BindView(R.id.rv_member_hit)
    public RecyclerView rvMemberHit;
    public MemberHitAdapter memberHitAdapter;
    /**
     * Null when DAY_PERIOD is absent; any value other than LAST_DAY selects the seven-day
     * description text.
     */
    public AppHelper.TimeRange dayPeriod;

    @BindView(R.id.tv_des)
    public TextView tvDes;

    // Goes back to the overview screen.
    @Override
    public void navigateBack() {
        // The parent's back handling runs first, then the result callbacks, if any, get the
        // overview screen name through onResultError.
        super.navigateBack();

        ResultCallbacks callbacks = getResultCallbacks();
        if (callbacks != null) {
            callbacks.onResultError(Destination.ScreenName.OVERVIEWFRAGMENT);
        }
    }

    /**
     * Each toolbar part is fetched from the base class and skipped when null. The end state is a
     * visible toolbar with the default background, a visible back icon, the top-three title, and
     * hidden action and settings icons, with those icons and the right-hand text left enabled.
     */
    public final void setupToolbar() {
        ImageView actionIconView = getActionIcon();
        if (actionIconView != null) {
            actionIconView.setEnabled(true);
        }

        ImageView secondActionIcon = getToolbarSetting();
        if (secondActionIcon != null) {
            secondActionIcon.setEnabled(true);
        }
        TextView actionText = getToolbarTextRight();
        if (actionText != null) {
            actionText.setEnabled(true);
        }

        View toolbarLayout = getToolbarLayout();
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(View.VISIBLE);
        }
        View toolbarLayout2 = getToolbarLayout();
        if (toolbarLayout2 != null) {
            toolbarLayout2.setBackgroundColor(getResources().getColor(R.color.default_bg));
        }

        ImageView backIcon = getBackIcon();
        if (backIcon != null) {
            backIcon.setImageResource(R.drawable.back_icon);
        }
        ImageView backIcon2 = getBackIcon();
        if (backIcon2 != null) {
            backIcon2.setVisibility(View.VISIBLE);
        }

        TextView titleText = getTitleText();
        if (titleText != null) {
            Context context = getHostActivity();
            // The title gets null text when no host activity is attached, since the string is
            // resolved through it.
            titleText.setText(context == null ? null : context.getString(R.string.top_3_member_hit));
        }
        TextView titleText2 = getTitleText();
        if (titleText2 != null) {
            titleText2.setTextColor(getResources().getColor(R.color.text_label_color));
        }

        ImageView actionIcon = getActionIcon();
        if (actionIcon != null) {
            actionIcon.setVisibility(View.GONE);
        }

        ImageView secondActionIcon2 = getToolbarSetting();
        if (secondActionIcon2 != null) {
            secondActionIcon2.setVisibility(View.GONE);
        }

        ImageView actionIcon2 = getActionIcon();
        if (actionIcon2 != null) {
            actionIcon2.setEnabled(true);
        }
    }

    public final void setupContent() {
        AppHelper.INSTANCE.logScreenView(getHostActivity(), tag);

        Gson gson = new Gson();
        Bundle arguments = getArguments();
        // Throws right away when the fragment was created without an arguments bundle.
        Intrinsics.checkNotNullExpressionValue(arguments, "getArguments()");
        String string = arguments.getString("USER_THREAT");
        // The TypeToken subclass carries the full ArrayList element type, which a plain class
        // literal would lose to erasure.
        userThreats = gson.fromJson(string, new UserThreatListType().getType());

        String string2 = arguments.getString("DAY_PERIOD");
        // valueOf needs an exact constant name such as LAST_DAY; any other string throws
        // IllegalArgumentException.
        dayPeriod = string2 == null ? null : AppHelper.TimeRange.valueOf(string2);

        TextView textView = tvDes;
        if (textView != null) {
            // Example: DAY_PERIOD "LAST_DAY" shows member_hit_des; a missing DAY_PERIOD leaves
            // dayPeriod null and shows the seven-day text.
            textView.setText(getString(dayPeriod == AppHelper.TimeRange.LAST_DAY ? R.string.member_hit_des : R.string.member_hits_des_7_last_days));
        }

        RecyclerView recyclerView = rvMemberHit;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        }

        // The cast assumes the host is a BaseActivity and throws ClassCastException otherwise;
        // with no host the adapter stays null.
        BaseActivity activity = (BaseActivity)getHostActivity();
        memberHitAdapter = activity == null ? null : new MemberHitAdapter(activity);

        MemberHitAdapter memberHitAdapter = this.memberHitAdapter;
        if (memberHitAdapter != null) {
            memberHitAdapter.setData(userThreats, dayPeriod);
        }
        RecyclerView recyclerView2 = rvMemberHit;
        if (recyclerView2 != null) {
            // With no host activity the RecyclerView is given a null adapter and shows no rows.
            recyclerView2.setAdapter(memberHitAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Registration is skipped when the bus provider or its bus is missing; onDestroy repeats
        // the same lookup to unregister.
        EventBusProvider sharedInstance = EventBusProvider.SharedInstanceHolder.getInstance();
        Bus eventBus = sharedInstance == null ? null : sharedInstance.getEventBus();
        if (eventBus != null) {
            eventBus.register(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates a menu resource into the options menu enabled by setHasOptionsMenu in onCreate.
        inflater.inflate(R.menu.menu_transparent, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        setRootView(inflater.inflate(R.layout.fragment_member_hit, container, false));
        View rootView = getRootView();
        Intrinsics.checkNotNull(rootView);
        // Binding must precede setupToolbar and setupContent, because setupContent reads tvDes and
        // rvMemberHit, which are null until bound.
        ButterKnife.bind(this, rootView);

        setupToolbar();
        setupContent();
        return getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider sharedInstance = EventBusProvider.SharedInstanceHolder.getInstance();
        Bus eventBus = sharedInstance == null ? null : sharedInstance.getEventBus();
        if (eventBus != null) {
            eventBus.unregister(this);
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

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
