/*
 * Lists the websites the session blocker has blocked, split into a recent tab and a frequent tab,
 * and fills in each site's category once the cloud service replies. onCreateView binds the layout.
 * loadSessions then reads the blocked sessions, asks the cloud manager for their categories, shows
 * the unique and total counts, and builds one adapter per tab over the same sessions list. The
 * category reply arrives later as a URLsInfoResponse on the Otto bus, which is why the fragment
 * registers in onCreate. receiveURLInfos writes categories into the shared session objects and
 * reloads both adapters. The tab buttons only swap styling and which list is visible, and back
 * navigation hands the dashboard screen name to the host.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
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
import com.telvetor.cloudsecurity.adapter.BlockedWebsitesDetailAdapter;
import com.telvetor.cloudsecurity.model.BlockedSessionInfo;
import com.telvetor.cloudsecurity.model.URLsInfoResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.AppHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultCallbacks;
import unnamed.SecurityCloudManager;
import unnamed.SessionBlocker;
import unnamed.BaseFragment;
import com.squareup.otto.Subscribe;

public final class WebSiteProtectionFragment extends BaseFragment {
    public static final String TAG = WebSiteProtectionFragment.class.getSimpleName();
    public static final WebSiteProtectionFragment.Companion companion = new WebSiteProtectionFragment.Companion((DefaultConstructorMarker)null);
    @BindView(R.id.btn_frequent)
    public Button btnFrequent;
    @BindView(R.id.btn_recent)
    public Button btnRecent;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.rv_recent)
    public RecyclerView rvRecent;
    @BindView(R.id.rv_frequent)
    public RecyclerView rvFrequent;
    /**
     * Shared by both adapters and changed in place by receiveURLInfos; set from the session
     * blocker in loadSessions.
     */
    public ArrayList<BlockedSessionInfo> sessions;
    public BlockedWebsitesDetailAdapter recentAdapter;
    public BlockedWebsitesDetailAdapter frequentAdapter;
    /**
     * Result of removeDuplicateSessions over sessions, used here only for the first number shown
     * in tvCount.
     */
    public ArrayList<BlockedSessionInfo> matchedSessions;
    public LinearLayoutManager recentLayoutManager;
    public LinearLayoutManager frequentLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        EventBusProvider eventBusProviderInstance = EventBusProvider.Companion.getInstance();
        // Unlike the other fragments, a missing provider or bus is skipped instead of throwing,
        // and the fragment then receives no category replies.
        if(eventBusProviderInstance != null) {
            Bus bus = eventBusProviderInstance.getEventBus();
            if(bus != null) {
                bus.register(this);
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
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider eventBusProviderInstance = EventBusProvider.Companion.getInstance();
        if(eventBusProviderInstance != null) {
            Bus bus = eventBusProviderInstance.getEventBus();
            if(bus != null) {
                bus.unregister(this);
            }
        }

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

    /**
     * Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE: the back icon, header and toolbar are
     * shown, while the right icon and settings accessory are hidden. Each getter is null-checked,
     * so missing header parts are skipped.
     */
    public final void setupHeader() {
        ImageView leftIcon = this.getLeftIcon();
        if(leftIcon != null) {
            leftIcon.setVisibility(0);
        }

        leftIcon = this.getLeftIcon();
        if(leftIcon != null) {
            leftIcon.setImageResource(R.drawable.back_icon);
        }

        View headerView = this.getHeaderView();
        if(headerView != null) {
            headerView.setVisibility(0);
        }

        TextView titleView = this.getTitleView();
        if(titleView != null) {
            titleView.setText(R.string.website_protection);
        }

        ImageView rightIcon = this.getRightIcon();
        if(rightIcon != null) {
            rightIcon.setVisibility(4);
        }

        headerView = this.getHeaderView();
        if(headerView != null) {
            headerView.setBackgroundColor(this.getResources().getColor(R.color.default_bg));
        }

        View accessoryView = this.getToolbarSetting();
        if(accessoryView != null) {
            accessoryView.setVisibility(4);
        }

        View toolbarView = this.getToolbarView();
        if(toolbarView != null) {
            toolbarView.setVisibility(0);
        }

    }

    public final void loadSessions() {
        // In FOLK service mode the frequent tab is relabelled with the summary string; otherwise
        // it keeps its layout text.
        if(AppPrefs.INSTANCE.getAccountIdentity() == AppHelper.ServiceMode.FOLK) {
            Button frequentButton = this.btnFrequent;
            if(frequentButton != null) {
                frequentButton.setText(R.string.summary);
            }
        }

        AppHelper appUtils = AppHelper.INSTANCE;
        Activity activity = this.getHostActivity();
        String tag = TAG;
        appUtils.logScreenView(activity, tag);
        SessionBlocker sessionBlocker = this.getSessionBlocker();
        // sessions stays null when there is no session blocker, and the checkNotNull calls below
        // then throw, so a blocker must exist by the time the view is created.
        this.sessions = sessionBlocker != null?sessionBlocker.getBlockedSessions():null;
        SecurityCloudManager cloudManager = this.getSecurityCloudManager();
        if(cloudManager != null) {
            ArrayList<BlockedSessionInfo> querySessions = this.sessions;
            Intrinsics.checkNotNull(querySessions);
            // The query is sent before the adapters exist; its answer comes back later through
            // receiveURLInfos, so nothing here waits for it.
            cloudManager.queryBlockedUrlCategory(querySessions);
        }

        ArrayList<BlockedSessionInfo> allSessions = this.sessions;
        Intrinsics.checkNotNull(allSessions);
        this.matchedSessions = appUtils.removeDuplicateSessions(allSessions);
        TextView countView = this.tvCount;
        if(countView != null) {
            // The format takes two values: first the deduplicated count, then the total. For
            // example, 5 sessions of which removeDuplicateSessions keeps 3 give "3" then "5".
            String format = this.getString(R.string.blocked_website_detect);
            Object[] args = new Object[2];
            ArrayList<BlockedSessionInfo> matched = this.matchedSessions;
            Intrinsics.checkNotNull(matched);
            args[0] = String.valueOf(matched.size());
            ArrayList<BlockedSessionInfo> blocked = this.sessions;
            Intrinsics.checkNotNull(blocked);
            args[1] = String.valueOf(blocked.size());
            countView.setText(String.format(format, Arrays.copyOf(args, 2)));
        }

        Activity recentActivity = this.getHostActivity();
        Intrinsics.checkNotNull(recentActivity);
        // The adapters need the host activity as a non-null context; checkNotNull throws if
        // getHostActivity returns null.
        this.recentAdapter = new BlockedWebsitesDetailAdapter(recentActivity);
        this.recentLayoutManager = new LinearLayoutManager(this.getHostActivity());
        RecyclerView recentList = this.rvRecent;
        if(recentList != null) {
            recentList.setLayoutManager(this.recentLayoutManager);
        }

        recentList = this.rvRecent;
        if(recentList != null) {
            recentList.setAdapter(this.recentAdapter);
        }

        BlockedWebsitesDetailAdapter recent = this.recentAdapter;
        if(recent != null) {
            ArrayList<BlockedSessionInfo> recentSessions = this.sessions;
            Intrinsics.checkNotNull(recentSessions);
            // Both adapters get the same full sessions list and differ only by FilterType, so any
            // difference between the tabs comes from how the adapter handles that value.
            Destination.FilterType recentTab = Destination.FilterType.RECENT;
            recent.setData(recentSessions, recentTab);
        }

        BlockedWebsitesDetailAdapter recentToRefresh = this.recentAdapter;
        if(recentToRefresh != null) {
            recentToRefresh.notifyDataSetChanged();
        }

        recentList = this.rvRecent;
        if(recentList != null) {
            recentList.setVisibility(0);
        }

        Activity frequentActivity = this.getHostActivity();
        Intrinsics.checkNotNull(frequentActivity);
        this.frequentAdapter = new BlockedWebsitesDetailAdapter(frequentActivity);
        // recentList is reused to hold rvFrequent here; the frequent list starts gone (8 is
        // View.GONE) while the recent list is shown.
        recentList = this.rvFrequent;
        if(recentList != null) {
            recentList.setVisibility(8);
        }

        this.frequentLayoutManager = new LinearLayoutManager(this.getHostActivity());
        RecyclerView frequentList = this.rvFrequent;
        if(frequentList != null) {
            frequentList.setLayoutManager(this.frequentLayoutManager);
        }

        frequentList = this.rvFrequent;
        if(frequentList != null) {
            frequentList.setAdapter(this.frequentAdapter);
        }

        BlockedWebsitesDetailAdapter frequent = this.frequentAdapter;
        if(frequent != null) {
            ArrayList<BlockedSessionInfo> frequentSessions = this.sessions;
            Intrinsics.checkNotNull(frequentSessions);
            Destination.FilterType frequentTab = Destination.FilterType.FREQUENT;
            frequent.setData(frequentSessions, frequentTab);
        }

        frequent = this.frequentAdapter;
        if(frequent != null) {
            frequent.notifyDataSetChanged();
        }

    }

    /**
     * Otto calls this for each posted URLsInfoResponse while the fragment is registered, which
     * lasts from onCreate to onDestroy, not only while the view exists.
     */
    @Subscribe
    public final void receiveURLInfos(URLsInfoResponse urLsInfoResponse) {
        Intrinsics.checkNotNullParameter(urLsInfoResponse, "urLsInfoResponse");
        // The category list must be non-null, and its size is read once, so the outer loop bound
        // is fixed at entry.
        Intrinsics.checkNotNull(urLsInfoResponse.getCategory_data());
        // Every session is scanned for every category entry, and each session whose destination
        // exactly equals the entry's url receives that entry's category as text. With 2 entries
        // and 10 sessions that makes 20 comparisons. A destination shared by several sessions is
        // tagged in all of them, a url that matches no session changes nothing, and when two
        // entries share a url the later one wins.
        int categoryIndex = 0;

        for(int categoryCount = urLsInfoResponse.getCategory_data().size(); categoryIndex < categoryCount; ++categoryIndex) {
            ArrayList<BlockedSessionInfo> sessionList = this.sessions;
            Intrinsics.checkNotNull(sessionList);
            int sessionIndex = 0;

            for(int sessionCount = sessionList.size(); sessionIndex < sessionCount; ++sessionIndex) {
                List<URLsInfoResponse.CategoryDataBean> categoryData = urLsInfoResponse.getCategory_data();
                URLsInfoResponse.CategoryDataBean bean;
                if(categoryData != null) {
                    bean = categoryData.get(categoryIndex);
                } else {
                    bean = null;
                }

                Intrinsics.checkNotNull(bean);
                String url = bean.getUrl();
                sessionList = this.sessions;
                Intrinsics.checkNotNull(sessionList);
                String destination = sessionList.get(sessionIndex).getSessionDestination();
                if(Intrinsics.areEqual(url, destination)) {
                    ArrayList<BlockedSessionInfo> matchingList = this.sessions;
                    Intrinsics.checkNotNull(matchingList);
                    BlockedSessionInfo info = matchingList.get(sessionIndex);
                    List<URLsInfoResponse.CategoryDataBean> categoryDataAgain = urLsInfoResponse.getCategory_data();
                    URLsInfoResponse.CategoryDataBean categoryBean;
                    if(categoryDataAgain != null) {
                        categoryBean = categoryDataAgain.get(categoryIndex);
                    } else {
                        categoryBean = null;
                    }

                    Intrinsics.checkNotNull(categoryBean);
                    // Writes straight into the shared BlockedSessionInfo object, so both adapters
                    // show the category after the setData calls below.
                    info.category = String.valueOf(categoryBean.getCategory());
                }
            }
        }

        // Both adapters are given the list again and refreshed so the newly written categories
        // appear in either tab.
        BlockedWebsitesDetailAdapter adapter = this.recentAdapter;
        if(adapter != null) {
            ArrayList<BlockedSessionInfo> recentSessions = this.sessions;
            Intrinsics.checkNotNull(recentSessions);
            Destination.FilterType recentTab = Destination.FilterType.RECENT;
            adapter.setData(recentSessions, recentTab);
        }

        adapter = this.recentAdapter;
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

        adapter = this.frequentAdapter;
        if(adapter != null) {
            ArrayList<BlockedSessionInfo> frequentSessions = this.sessions;
            Intrinsics.checkNotNull(frequentSessions);
            Destination.FilterType frequentTab = Destination.FilterType.FREQUENT;
            adapter.setData(frequentSessions, frequentTab);
        }

        adapter = this.frequentAdapter;
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Choosing a tab gives its button the light blue background and title color, gives the other
     * button the unselected style, and shows only that tab's list (0 is visible, 8 is gone). The
     * data in both lists is left unchanged.
     */
    @OnClick({R.id.btn_recent, R.id.btn_frequent})
    public final void onViewClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        switch(view.getId()) {
            case R.id.btn_frequent:
                Button button = this.btnFrequent;
                Intrinsics.checkNotNull(button);
                button.setBackground(this.getResources().getDrawable(R.drawable.blue_button_light));
                button = this.btnFrequent;
                if(button != null) {
                    button.setTextColor(this.getResources().getColor(R.color.dialog_title_color));
                }

                button = this.btnRecent;
                Intrinsics.checkNotNull(button);
                button.setBackground(this.getResources().getDrawable(R.drawable.unselect_tab_button));
                button = this.btnRecent;
                if(button != null) {
                    button.setTextColor(this.getResources().getColor(R.color.text_button_color));
                }

                RecyclerView list = this.rvRecent;
                if(list != null) {
                    list.setVisibility(8);
                }

                list = this.rvFrequent;
                if(list != null) {
                    list.setVisibility(0);
                }
                break;
            case R.id.btn_recent:
                button = this.btnRecent;
                Intrinsics.checkNotNull(button);
                button.setBackground(this.getResources().getDrawable(R.drawable.blue_button_light));
                button = this.btnRecent;
                if(button != null) {
                    button.setTextColor(this.getResources().getColor(R.color.dialog_title_color));
                }

                button = this.btnFrequent;
                Intrinsics.checkNotNull(button);
                button.setBackground(this.getResources().getDrawable(R.drawable.unselect_tab_button));
                button = this.btnFrequent;
                if(button != null) {
                    button.setTextColor(this.getResources().getColor(R.color.text_button_color));
                }

                list = this.rvRecent;
                if(list != null) {
                    list.setVisibility(0);
                }

                list = this.rvFrequent;
                if(list != null) {
                    list.setVisibility(8);
                }
            // The recent case falls through to an empty default, which behaves the same as a
            // break.
            default:
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.setContentView(inflater.inflate(R.layout.fragment_website_protection, container, false));
        View contentView = this.getContentView();
        Intrinsics.checkNotNull(contentView);
        ButterKnife.bind(this, contentView);
        // loadSessions needs the bound views and the host activity, so it runs after binding; the
        // lists are rebuilt each time the view is created.
        this.loadSessions();
        this.setupHeader();
        return this.getContentView();
    }

    /**
     * Runs the base back behaviour first, then passes the dashboard screen name to the host
     * through onResultError if callbacks are set.
     */
    @Override
    public void navigateBack() {
        super.navigateBack();
        ResultCallbacks callbacks = this.getResultCallbacks();
        if(callbacks != null) {
            callbacks.onResultError(Destination.ScreenName.DASHBOARDFRAGMENT);
        }

    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
