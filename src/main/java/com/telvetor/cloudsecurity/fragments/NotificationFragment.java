/*
 * Lists stored push notifications, or shows an empty-state view when there are none. onCreateView
 * binds the views, reads a fresh list from NotificationStore, chooses the list or the empty view,
 * and then styles the toolbar. The fragment registers on the Otto bus in onCreate and unregisters
 * in onDestroy. Going back marks every stored notification as read and reports OTHERSFRAGMENT to
 * the result callbacks.
 */
package com.telvetor.cloudsecurity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.adapter.NotificationAdapter;
import com.telvetor.cloudsecurity.model.AdapterDataInfo;
import com.telvetor.cloudsecurity.model.PushNotificationData;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.BaseFragment;
import unnamed.Destination.ScreenName;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import unnamed.NotificationStore;

public final class NotificationFragment extends BaseFragment {

    public static final NotificationFragmentCompanion Companion = new NotificationFragmentCompanion();
    public static final String TAG = NotificationFragment.class.getSimpleName();

    @BindView(R.id.notification_recycleview)
    public RecyclerView mNotificationRecycelView;

    @BindView(R.id.ll_no_data)
    public LinearLayout llNoData;
    /**
     * Created only when there is at least one notification; otherwise it stays null.
     */
    public NotificationAdapter adapter;

    public final ArrayList<AdapterDataInfo> dataList = new ArrayList<>();
    /**
     * A snapshot read from a new NotificationStore each time the view is created.
     */
    public ArrayList<PushNotificationData> notifications;
    public RecyclerView.LayoutManager layoutManager;

    public NotificationFragment() {
    }

    /**
     * The toolbar getters and getResultCallbacks are dereferenced with no null check, so each must
     * return a view when this runs.
     */
    public final void setupToolbar() {
        getToolbarView().setVisibility(View.VISIBLE);
        getToolbarView().setBackgroundColor(
                getResources().getColor(R.color.default_bg));

        getLeftIconView().setImageResource(R.drawable.back_icon);
        getLeftIconView().setVisibility(View.VISIBLE);

        getTitleView().setText(getString(R.string.notifications));
        getTitleView().setTextColor(getResources().getColor(R.color.text_label_color));

        getRightIconView().setVisibility(View.GONE);

        getToolbarSetting().setVisibility(View.GONE);

        getRightIconView().setEnabled(true);
    }

    /**
     * Needs the ButterKnife-bound views, so it must run after bind.
     */
    public final void setupNotificationList() {
        AppHelper.INSTANCE.logScreenView(getMActivity(), TAG);

        notifications = new NotificationStore().getNotifications();

        // A null or empty result, for example zero stored notifications, hides the list and shows
        // llNoData. One or more notifications fills the adapter and shows the list instead.
        if (notifications != null && notifications.size() > 0) {
            mNotificationRecycelView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getMActivity());
            mNotificationRecycelView.setLayoutManager(layoutManager);
            adapter = new NotificationAdapter(getMActivity().getApplicationContext());
            adapter.setNotifications(notifications);
            mNotificationRecycelView.setAdapter(adapter);
            // Both listeners are anonymous classes with nothing overridden.
            adapter.setListeners(new NotificationAdapter.OnItemClickListener() {
            }, new NotificationAdapter.OnItemLongClickListener() {
            });
            mNotificationRecycelView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            mNotificationRecycelView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // getInstance() is used without a null check, unlike the bus lookup in
        // NoLicenseFoundFragment.
        Bus eventBus = EventBusProvider.SharedInstanceHolder.getInstance().getEventBus();
        if (eventBus != null) {
            eventBus.register(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_transparent, menu);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        setContentView(inflater.inflate(R.layout.fragment_notification, container, false));
        ButterKnife.bind(this, getContentView());

        setupNotificationList();

        setupToolbar();

        return getContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same bus that onCreate registered on.
        Bus eventBus = EventBusProvider.SharedInstanceHolder.getInstance().getEventBus();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override public void onDestroyView() {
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

    @Override public void navigateBack() {
        super.navigateBack();
        // Marks notifications as read before leaving, so they count as read no matter which screen
        // opens next.
        new NotificationStore().markAllAsRead();
        getResultCallbacks().onResultError(ScreenName.OTHERSFRAGMENT);
    }

    public static final class NotificationFragmentCompanion {
    }

}
