/*
 * Home screen. It shows the VPN protection state and four entries that report a screen name
 * through onResultError. The layout is inflated and bound once in onCreateView, where the overview
 * entry's visibility is also fixed. onResume refreshes the state icon and text each time the
 * screen returns to the front. The back key moves the whole task to the background instead of
 * reporting a screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.core.LocalVpnService;

import unnamed.AppHelper;
import unnamed.AppPrefs;
import unnamed.BaseFragment;
import unnamed.Destination;
import unnamed.ResultCallbacks;

/**
 * Home screen: whether protection is on, and the entries to the protection and statistics
 * screens (whose back keys return here). The overview entry is shown to admins (MIS) only.
 */
public final class DashboardFragment extends BaseFragment {

    /**
     * The simple class name, passed to logScreenView as the screen name.
     */
    public static final String TAG = DashboardFragment.class.getSimpleName();
    @BindView(R.id.iv_protection_state)
    public ImageView ivProtectionState;
    @BindView(R.id.tv_protection_state)
    public TextView tvProtectionState;
    @BindView(R.id.ll_overview)
    public LinearLayout llOverview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater.inflate(R.layout.fragment_dashboard, container, false));
        ButterKnife.bind(this, getContentView());
        AppHelper.INSTANCE.logScreenView(getAttachedActivity(), TAG);
        setupToolbar();
        // This is decided once, when the view is created, from the stored account identity. Only
        // MIS shows the overview entry, and a later identity change takes effect only when the
        // view is rebuilt.
        llOverview.setVisibility(AppPrefs.INSTANCE.getAccountIdentity() == AppHelper.ServiceMode.MIS ? View.VISIBLE : View.GONE);
        return getContentView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume because the service can start or stop while another screen is
        // in front.
        showProtectionState();
    }

    /** Shows the title bar with the screen title only. */
    public final void setupToolbar() {
        View titleBar = getTitleBarLayout();
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(getResources().getColor(R.color.default_bg));
        }
        // INVISIBLE keeps the icon's space, so the title does not shift.
        if (getToolbarHome() != null) getToolbarHome().setVisibility(View.INVISIBLE);
        if (getToolbarTitle() != null) {
            getToolbarTitle().setText(R.string.toolbar_title_dashboard);
            getToolbarTitle().setTextColor(getResources().getColor(R.color.text_label_color));
        }
        if (getToolbarMenu() != null) getToolbarMenu().setVisibility(View.GONE);
        if (getToolbarSetting() != null) getToolbarSetting().setVisibility(View.GONE);
    }

    /** The state the VPN service reports: running means protected. */
    public final void showProtectionState() {
        // The static flag is read once per call. Nothing here listens for changes, so a change
        // while this screen is visible shows only on the next resume.
        boolean on = LocalVpnService.isRunning;
        tvProtectionState.setText(on ? R.string.protection_on : R.string.protection_off);
        ivProtectionState.setImageResource(on ? R.drawable.switch_on_icon : R.drawable.main_switch_off);
    }

    @OnClick({R.id.ll_website_protection, R.id.ll_ip_protection, R.id.ll_threat_statistics, R.id.ll_overview})
    public final void onViewClicked(View view) {
        ResultCallbacks callbacks = getResultCallbacks();
        // Without callbacks, every entry tap is ignored.
        if (callbacks == null) return;
        // An id with no case does nothing. Each of the four bound entries has a case.
        switch (view.getId()) {
            case R.id.ll_website_protection:
                // Each entry sends only a screen name through onResultError, with no Bundle.
                callbacks.onResultError(Destination.ScreenName.WEBSITEPROTECTIONFRAGMENT);
                break;
            case R.id.ll_ip_protection:
                callbacks.onResultError(Destination.ScreenName.IPPROTECTIONFRAGMENT);
                break;
            case R.id.ll_threat_statistics:
                callbacks.onResultError(Destination.ScreenName.THREATSTATISTICSFRAGMENT);
                break;
            case R.id.ll_overview:
                callbacks.onResultError(Destination.ScreenName.OVERVIEWFRAGMENT);
                break;
        }
    }

    /** Back on the home screen leaves the app (the task goes to the background). */
    @Override
    public void navigateBack() {
        super.navigateBack();
        // The activity is null once the fragment is detached, so the call is skipped then.
        Activity activity = getAttachedActivity();
        // Passing true moves the task back even when this activity is not the task's root.
        if (activity != null) activity.moveTaskToBack(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_transparent, menu);
    }
}
