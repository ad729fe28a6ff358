/*
 * Shows blocked IP sessions in two lists, recent and frequent, with a pair of tab buttons to
 * switch between them and a count line. onCreateView binds the views, then setupLists reads the
 * blocked sessions from the session blocker, asks the cloud manager to upload them, fills the
 * count and gives both adapters the same full list with different filter types. When an
 * IPInfoResponse arrives on the Otto bus, receiveIPInfos copies location and category fields onto
 * the matching sessions and refreshes both lists. The bus registration made in onCreate is removed
 * in onDestroy.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.adapter.BlockedIPsDetailAdapter;
import com.telvetor.cloudsecurity.model.BlockedSessionInfo;
import com.telvetor.cloudsecurity.model.IPInfoResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import unnamed.Destination;
import unnamed.AppPrefs;
import unnamed.AppHelper;
import unnamed.EventBusProvider;
import unnamed.BaseFragment;
import unnamed.ResultCallbacks;
import unnamed.SecurityCloudManager;
import unnamed.SessionBlocker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public final class IPProtectionFragment extends BaseFragment {
    public static final String TAG = IPProtectionFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife during onCreateView, before setupLists reads them. Some paths below
     * null-check these fields and others use checkNotNull and throw.
     */
    @BindView(R.id.rv_recent)
    public RecyclerView rvRecent;
    @BindView(R.id.rv_frequent)
    public RecyclerView rvFrequent;
    @BindView(R.id.btn_recent)
    public Button btnRecent;
    @BindView(R.id.btn_frequent)
    public Button btnFrequent;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    /**
     * Built in setupLists and left null when there is no current activity; receiveIPInfos skips it
     * in that case.
     */
    public BlockedIPsDetailAdapter recentAdapter;
    public LinearLayoutManager recentLayoutManager;
    /**
     * Built in setupLists from a checked activity; it is given the same sessions as recentAdapter,
     * but with the FREQUENT filter type.
     */
    public BlockedIPsDetailAdapter frequentAdapter;
    public LinearLayoutManager frequentLayoutManager;
    /**
     * The full list from the session blocker. Both adapters display it, and receiveIPInfos edits
     * its items in place.
     */
    public ArrayList<BlockedSessionInfo> blockedSessions;
    /**
     * Result of removeDuplicateSessions on blockedSessions, used only for the first number in the
     * count text.
     */
    public ArrayList<BlockedSessionInfo> sortedSessions;

    /**
     * Sets a back icon, the IP protection title and an information menu icon, shows the toolbar on
     * the default_bg colour and shows the header, and hides the right text, left text and settings
     * views. Every getter is null-checked, so a missing toolbar piece is skipped rather than
     * throwing.
     */
    public final void setupToolbar() {
        ImageView icon = this.getToolbarNavIcon();
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
        }

        icon = this.getToolbarNavIcon();
        if (icon != null) {
            icon.setImageResource(R.drawable.back_icon);
        }

        TextView title = this.getToolbarTitle();
        if (title != null) {
            title.setText(R.string.ip_protection);
        }

        icon = this.getToolbarMenuIcon();
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
        }

        icon = this.getToolbarMenuIcon();
        if (icon != null) {
            icon.setImageResource(R.drawable.information_icon_menu);
        }

        View toolbarView = this.getToolbarView();
        if (toolbarView != null) {
            toolbarView.setVisibility(View.VISIBLE);
        }

        toolbarView = this.getToolbarView();
        if (toolbarView != null) {
            toolbarView.setBackgroundColor(this.getResources().getColor(R.color.default_bg));
        }

        toolbarView = this.getToolbarTextRight();
        if (toolbarView != null) {
            toolbarView.setVisibility(View.GONE);
        }

        toolbarView = this.getToolbarLeftText();
        if (toolbarView != null) {
            toolbarView.setVisibility(View.GONE);
        }

        toolbarView = this.getToolbarSetting();
        if (toolbarView != null) {
            toolbarView.setVisibility(View.GONE);
        }

        toolbarView = this.getHeaderView();
        if (toolbarView != null) {
            toolbarView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs once per view creation, after binding. blockedSessions must be set first, because the
     * upload, the count text and both setData calls all read it.
     */
    public final void setupLists() {
        // In FOLK service mode the frequent tab is relabelled with the summary string; the list
        // behind that tab is unchanged.
        if (AppPrefs.INSTANCE.getAccountIdentity() == AppHelper.ServiceMode.FOLK) {
            if (btnFrequent != null) {
                btnFrequent.setText(R.string.summary);
            }
        }

        AppHelper.instance.logScreenView(this.getCurrentActivity(), TAG);
        SessionBlocker blocker = this.getSessionBlocker();
        this.blockedSessions = blocker != null ? blocker.getBlockedSessions() : null;
        // A null list skips the upload; an empty list is still passed on to the cloud manager.
        if (this.blockedSessions != null) {
            SecurityCloudManager cloudManager = this.getCloudManager();
            if (cloudManager != null) {
                cloudManager.uploadIpInfo(this.blockedSessions);
            }
        }

        // Stays null when blockedSessions is null.
        this.sortedSessions = this.blockedSessions != null ? AppHelper.INSTANCE.removeDuplicateSessions(this.blockedSessions) : null;
        TextView countView = this.tvCount;
        if (countView != null) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String format = this.getString(R.string.blocked_website_detect);
            Intrinsics.checkNotNullExpressionValue(format, "getString(R.string.blocked_website_detect)");
            // Worked example: if the blocker returns 7 sessions and removeDuplicateSessions leaves
            // 4, the format gets "4" as its first argument and "7" as its second. Both lists are
            // checked non-null, so a null blockedSessions throws here whenever tvCount is bound.
            Object[] args = new Object[]{null, null};
            ArrayList sessions = this.sortedSessions;
            Intrinsics.checkNotNull(sessions);
            args[0] = String.valueOf(sessions.size());
            sessions = this.blockedSessions;
            Intrinsics.checkNotNull(sessions);
            args[1] = String.valueOf(sessions.size());
            Object[] formatArgs = args;
            String text = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue(text, "format(format, *args)");
            countView.setText(text);
        }

        Activity activity = this.getCurrentActivity();
        // The recent adapter stays null when no activity is available, whereas the frequent
        // adapter below checks the activity and throws.
        this.recentAdapter = activity != null ? new BlockedIPsDetailAdapter(activity) : null;
        activity = this.getCurrentActivity();
        this.recentLayoutManager = new LinearLayoutManager(activity);

        RecyclerView recentList = this.rvRecent;
        if (recentList != null) {
            recentList.setLayoutManager(this.recentLayoutManager);
        }

        recentList = this.rvRecent;
        if (recentList != null) {
            recentList.setAdapter(this.recentAdapter);
        }

        // Both adapters get the whole blockedSessions list; only the filter type passed differs,
        // RECENT here and FREQUENT below.
        BlockedIPsDetailAdapter rAdapter = this.recentAdapter;
        if (rAdapter != null) {
            ArrayList<BlockedSessionInfo> recent = this.blockedSessions;
            Intrinsics.checkNotNull(recent);
            rAdapter.setData(recent, Destination.FilterType.RECENT);
        }

        RecyclerView.Adapter rAdapter1 = this.recentAdapter;
        if (rAdapter1 != null) {
            rAdapter1.notifyDataSetChanged();
        }

        // The recent list starts visible and the frequent list starts gone, which is the same
        // state a btn_recent click sets.
        recentList = this.rvRecent;
        if (recentList != null) {
            recentList.setVisibility(View.VISIBLE);
        }

        Object companion = BlockedIPsDetailAdapter.Companion;
        Activity adapterActivity = this.getCurrentActivity();
        Intrinsics.checkNotNull(adapterActivity);
        this.frequentAdapter = new BlockedIPsDetailAdapter(adapterActivity);
        RecyclerView frequentList = this.rvFrequent;
        if (frequentList != null) {
            frequentList.setVisibility(View.GONE);
        }

        adapterActivity = this.getCurrentActivity();
        this.frequentLayoutManager = new LinearLayoutManager(adapterActivity);
        frequentList = this.rvFrequent;
        if (frequentList != null) {
            frequentList.setLayoutManager(this.frequentLayoutManager);
        }

        frequentList = this.rvFrequent;
        if (frequentList != null) {
            frequentList.setAdapter(this.frequentAdapter);
        }

        BlockedIPsDetailAdapter fAdapter = this.frequentAdapter;
        Intrinsics.checkNotNull(fAdapter);
        ArrayList<BlockedSessionInfo> frequent = this.blockedSessions;
        Intrinsics.checkNotNull(frequent);
        // Unlike the recent path, this one throws if the adapter or blockedSessions is null.
        fAdapter.setData(frequent, Destination.FilterType.FREQUENT);
        RecyclerView.Adapter fAdapter1 = this.frequentAdapter;
        if (fAdapter1 != null) {
            fAdapter1.notifyDataSetChanged();
        }
    }

    /**
     * Otto calls this for each posted IPInfoResponse while the fragment is registered, from
     * onCreate until onDestroy. Both ip_info and blockedSessions are checked, so either one being
     * null throws.
     */
    @Subscribe
    public final void receiveIPInfos(IPInfoResponse ipInfoResponse) {
        Intrinsics.checkNotNullParameter(ipInfoResponse, "ipInfoResponse");
        List<IPInfoResponse.IpInfoBean> ip_info = ipInfoResponse.getIp_info();
        Intrinsics.checkNotNull(ip_info);
        int i = 0;

        // copy the location details onto every session whose destination is the reported IP
        for (int j = ip_info.size(); i < j; ++i) {
            // The outer index i walks the IP entries and the inner index i1 walks every session,
            // so the work grows as entries times sessions. Each session whose destination equals
            // the entry's IP gets that entry's fields, and all sessions sharing a destination are
            // updated. If two entries carry the same IP, the later one overwrites the earlier.
            ArrayList<BlockedSessionInfo> sessions = this.blockedSessions;
            Intrinsics.checkNotNull(sessions);
            ArrayList<BlockedSessionInfo> blockedSession = sessions;
            sessions = this.blockedSessions;
            Intrinsics.checkNotNull(sessions);
            int k = sessions.size();

            for (int i1 = 0; i1 < k; ++i1) {
                List<IPInfoResponse.IpInfoBean> infoList = ipInfoResponse.getIp_info();
                Intrinsics.checkNotNull(infoList);
                String ipAddress = infoList.get(i).getIp();
                // Intrinsics.areEqual compares with equals and treats two nulls as equal, so an
                // entry with a null IP matches every session with a null destination.
                if (Intrinsics.areEqual(ipAddress, blockedSession.get(i1).getSessionDestination())) {
                    BlockedSessionInfo info = blockedSession.get(i1);
                    List<IPInfoResponse.IpInfoBean> ipBean = ipInfoResponse.getIp_info();
                    Intrinsics.checkNotNull(ipBean);
                    // The fields are written onto the shared session objects in place; the lists
                    // only show them after the setData and notify calls below.
                    info.cityName = String.valueOf(ipBean.get(i).getCity_name());
                    info = blockedSession.get(i1);
                    ipBean = ipInfoResponse.getIp_info();
                    Intrinsics.checkNotNull(ipBean);
                    info.countryName = String.valueOf(ipBean.get(i).getCountry_name());
                    info = blockedSession.get(i1);
                    ipBean = ipInfoResponse.getIp_info();
                    Intrinsics.checkNotNull(ipBean);
                    info.countryCode = String.valueOf(ipBean.get(i).getCountry_code());
                    info = blockedSession.get(i1);
                    ipBean = ipInfoResponse.getIp_info();
                    Intrinsics.checkNotNull(ipBean);
                    info.category = String.valueOf(ipBean.get(i).getCategory());
                }
            }
        }

        BlockedIPsDetailAdapter adapter;
        ArrayList sessionList;
        // Both adapters are given the updated list again and redrawn. An adapter that is still
        // null, because setupLists has not run or had no activity, is skipped.
        if (this.recentAdapter != null) {
            adapter = this.recentAdapter;
            Intrinsics.checkNotNull(adapter);
            sessionList = this.blockedSessions;
            Intrinsics.checkNotNull(sessionList);
            adapter.setData(sessionList, Destination.FilterType.RECENT);
        }

        adapter = this.recentAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (this.frequentAdapter != null) {
            adapter = this.frequentAdapter;
            Intrinsics.checkNotNull(adapter);
            sessionList = this.blockedSessions;
            Intrinsics.checkNotNull(sessionList);
            adapter.setData(sessionList, Destination.FilterType.FREQUENT);
        }

        adapter = this.frequentAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * setHasOptionsMenu(true) makes the framework call onCreateOptionsMenu. The registration is
     * undone in onDestroy, and each step is skipped when the provider or the bus is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        EventBusProvider mApp = EventBusProvider.getInstance();
        if (mApp != null) {
            Bus mBus = mApp.getEventBus();
            if (mBus != null) {
                mBus.register(this);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_transparent, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.setRootView(inflater.inflate(R.layout.fragment_website_protection, container, false));
        View rootView = this.getRootView();
        Intrinsics.checkNotNull(rootView);
        // Binding must precede setupLists and setupToolbar, because setupLists reads the bound
        // lists, buttons and count view.
        ButterKnife.bind(this, rootView);
        this.setupLists();
        this.setupToolbar();
        return this.getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider mApp = EventBusProvider.getInstance();
        if (mApp != null) {
            Bus mBus = mApp.getEventBus();
            if (mBus != null) {
                mBus.unregister(this);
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

    /**
     * The two tab buttons act as a toggle. The pressed button gets the blue_button_light
     * background and dialog_title_color text, the other gets unselect_tab_button and
     * text_button_color, and only the matching list stays visible. The toolbar_menu id opens an
     * information dialog built from the alert title and message strings.
     */
    @OnClick({R.id.btn_recent, R.id.btn_frequent, R.id.toolbar_menu})
    public final void onViewClicked(View view) {
        Button button;
        RecyclerView list;
        Intrinsics.checkNotNullParameter(view, "view");
        switch (view.getId()) {
            case R.id.btn_recent:
                button = this.btnRecent;
                Intrinsics.checkNotNull(button);
                button.setBackground(this.getResources().getDrawable(R.drawable.blue_button_light));
                button = this.btnRecent;
                if (button != null) {
                    button.setTextColor(this.getResources().getColor(R.color.dialog_title_color));
                }

                button = this.btnFrequent;
                Intrinsics.checkNotNull(button);
                button.setBackground(this.getResources().getDrawable(R.drawable.unselect_tab_button));
                button = this.btnFrequent;
                Intrinsics.checkNotNull(button);
                button.setTextColor(this.getResources().getColor(R.color.text_button_color));

                // This branch null-checks the lists, while the frequent branch below checks them
                // with checkNotNull and throws if either one is absent.
                if (this.rvRecent != null) {
                    list = this.rvRecent;
                    list.setVisibility(View.VISIBLE);
                }

                if (this.rvFrequent != null) {
                    list = this.rvFrequent;
                    list.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_frequent:
                button = this.btnFrequent;
                Intrinsics.checkNotNull(button);
                button.setBackground(this.getResources().getDrawable(R.drawable.blue_button_light));
                button = this.btnFrequent;
                Intrinsics.checkNotNull(button);
                button.setTextColor(this.getResources().getColor(R.color.dialog_title_color));

                button = this.btnRecent;
                Intrinsics.checkNotNull(button);
                button.setBackground(this.getResources().getDrawable(R.drawable.unselect_tab_button));
                button = this.btnRecent;
                Intrinsics.checkNotNull(button);
                button.setTextColor(this.getResources().getColor(R.color.text_button_color));

                list = this.rvRecent;
                Intrinsics.checkNotNull(list);
                list.setVisibility(View.GONE);

                list = this.rvFrequent;
                Intrinsics.checkNotNull(list);
                list.setVisibility(View.VISIBLE);
                break;
            case R.id.toolbar_menu:
                // A close button that only dismisses the dialog.
                Dialog alert = this.buildTitledDialog(R.string.ip_block_alert_title, R.string.ip_block_alert_msg)
                        .setNegativeButton(R.string.btn_close, (DialogInterface dialog, int which) -> {
                            // The lambda passes the dialog to the static helper below.
                            dismissDialog(dialog, which);
                        }).create();
                Intrinsics.checkNotNullExpressionValue(alert, "alertWithCallback(\n     \u2026                .create()");
                alert.show();
                break;
        }

    }

    /**
     * Closes the dialog; the button index in which is ignored.
     */
    public static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    //companion object
    public static final IPProtectionFragment.IPProtectionFragmentCompanion companion = new IPProtectionFragment.IPProtectionFragmentCompanion(null);

    /**
     * Holds no state and no methods; the marker constructor only delegates to the no-argument one.
     */
    public static final class IPProtectionFragmentCompanion {
        public IPProtectionFragmentCompanion() {
        }

        public IPProtectionFragmentCompanion(DefaultConstructorMarker marker) {
            this();
        }

    }

    /**
     * Back returns to the dashboard through onResultError. Unlike HelpFragment's version, a null
     * host skips the navigation without throwing, after super.navigateBack has already run.
     */
    @Override
    public void navigateBack() {
        super.navigateBack();
        ResultCallbacks host = this.getResultCallbacks();
        if (host != null) {
            host.onResultError(Destination.ScreenName.DASHBOARDFRAGMENT);
        }

    }
}
