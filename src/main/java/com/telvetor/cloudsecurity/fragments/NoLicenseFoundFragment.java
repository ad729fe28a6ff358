/*
 * Shown when no license is found, this fragment waits for license events from the Otto bus and
 * routes the user to the next screen. It registers on the bus in onCreate and unregisters in
 * onDestroy, so events are handled for as long as the fragment exists. The refresh button shows a
 * loading overlay and asks the account manager to renew the token, and receiveUserTokenEvent hides
 * that overlay. When licenses exist and the manual-off flag is clear, VPN consent is requested
 * under request code 1985. onActivityResult then either starts the VPN service or asks for consent
 * again. Other event types lead to the expired, device-limit or login screens, or to this same
 * screen.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.core.LocalVpnService;

import unnamed.AppPrefs;
import unnamed.AppHelper;
import unnamed.AstraAccountManager;
import unnamed.BaseFragment;
import unnamed.Destination.ScreenName;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import unnamed.SsoEvent;
import kotlin.text.StringsKt;
import com.squareup.otto.Subscribe;

public final class NoLicenseFoundFragment extends BaseFragment {

    public static final NoLicenseFoundFragmentCompanion Companion = new NoLicenseFoundFragmentCompanion();
    public static final String TAG = NoLicenseFoundFragment.class.getSimpleName();

    /**
     * Set back to false in startVpn after the service start is requested.
     */
    public boolean isVpnStarted;
    /**
     * Read from the MANUAL_VPN_OFF preference in onCreateView; when true, a successful license
     * check goes to the tutorial without preparing the VPN.
     */
    public boolean manualVpnOff;

    public NoLicenseFoundFragment() {
    }

    /**
     * Hides the toolbar and the bottom tabs, each only if its getter returns a view.
     */
    public final void hideToolbar() {
        if (getToolbarView() != null) {
            getToolbarView().setVisibility(View.GONE);
        }

        if (getBottomTabLayout() != null) {
            getBottomTabLayout().setVisibility(View.GONE);
        }
    }

    public final void loadManualVpnFlag() {
        AppHelper.INSTANCE.logScreenView(getMActivity(), TAG);
        manualVpnOff = AppPrefs.INSTANCE.getPrefBoolean(getMActivity().getApplicationContext(), "MANUAL_VPN_OFF");
    }

    /**
     * The method is synchronized on this fragment, so two calls cannot run at once. If
     * containsZstpHost rejects the proxy URL, the method returns without starting the service or
     * navigating. Any exception is printed and swallowed, which also leaves the screen where it
     * is.
     */
    public final synchronized void startVpn() {
        try {
            String proxyUri = AppHelper.INSTANCE.getProxyUrl();
            if (!AppHelper.INSTANCE.containsZstpHost(proxyUri)) {
                return;
            }
            // The server name is set before the service is started.
            LocalVpnService.Companion.setCloudServerName(proxyUri);

            if (getMActivity() != null) {
                getMActivity().startService(new Intent(getMActivity(), LocalVpnService.class));
            }
            isVpnStarted = false;
            if (getResultCallbacks() != null) {
                getResultCallbacks().onResultError(ScreenName.TUTORIALFRAGMENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        // Code 1985 matches both startActivityForResult calls for VPN consent. Any result other
        // than RESULT_OK prepares the consent intent again and relaunches it, so declining brings
        // the prompt back.
        if (requestCode == 1985) {
            if (resultCode == Activity.RESULT_OK) {
                startVpn();
            } else {
                Intent intent = LocalVpnService.Companion.prepareVpn(getMActivity());
                startActivityForResult(intent, 1985);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        Bus eventBus;
        EventBusProvider instance = EventBusProvider.SharedInstanceHolder.getInstance();
        // Registration happens only when both the provider instance and its bus are non-null.
        if (instance != null && (eventBus = instance.getEventBus()) != null) {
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
        setContentView(inflater.inflate(R.layout.fragment_no_license_found, container, false));
        ButterKnife.bind(this, getContentView());

        loadManualVpnFlag();

        hideToolbar();

        return getContentView();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Bus eventBus;
        EventBusProvider instance = EventBusProvider.SharedInstanceHolder.getInstance();
        // Paired with the registration in onCreate, so events stop reaching the fragment once it
        // is destroyed.
        if (instance != null && (eventBus = instance.getEventBus()) != null) {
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

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Otto calls this for each posted SsoEvent. It first hides any overlay left by the refresh
     * button.
     */
    @Subscribe
    public final void receiveUserTokenEvent(SsoEvent notifySSOEvent) {
        hideLoading();

        if (notifySSOEvent.getType() == SsoEvent.LicenseEventType.GET_LICENSE_STATUS) {
            // With one or more licenses, navigation depends on manualVpnOff. With zero licenses,
            // licenses, collected app info and navigator history are cleared, and no screen is
            // reported.
            if (getSecurityCloudManager().getLicenses().size() > 0) {
                if (manualVpnOff) {
                    if (getResultCallbacks() != null) {
                        getResultCallbacks().onResultError(ScreenName.TUTORIALFRAGMENT);
                    }
                } else {
                    // A non-null intent asks the user for VPN consent, and the answer comes back
                    // in onActivityResult. A null intent leads straight to startVpn.
                    Intent intent = LocalVpnService.Companion.prepareVpn(getMActivity());
                    if (intent != null) {
                        startActivityForResult(intent, 1985);
                    } else {
                        if (!manualVpnOff) {
                            startVpn();
                        } else if (getResultCallbacks() != null) {
                            getResultCallbacks().onResultError(ScreenName.TUTORIALFRAGMENT);
                        }
                    }
                }
            } else {
                getSecurityCloudManager().clearLicenses();
                if (getAppInfoCollector() != null) {
                    getAppInfoCollector().reset();
                }
                if (getFragmentNavigator() != null) {
                    getFragmentNavigator().clear();
                }
                if (getFragmentNavigator() != null) {
                    getFragmentNavigator().clear();
                }
            }
        } else if (notifySSOEvent.getType() == SsoEvent.LicenseEventType.NO_LICENSE_FOUND) {
            if (getResultCallbacks() != null) {
                getResultCallbacks().onResultError(ScreenName.NOLICENSEFOUNDFRAGMENT);
            }
        } else if (notifySSOEvent.getType() == SsoEvent.LicenseEventType.LICENSE_EXPIRED) {
            if (getResultCallbacks() != null) {
                getResultCallbacks().onResultError(ScreenName.LICENSEEXPIREDFRAGMENT);
            }
        } else if (StringsKt.contains(String.valueOf(notifySSOEvent.getData()), "Reach the limitation of " +
                "max devices per user.", false)) {
            if (getResultCallbacks() != null) {
                getResultCallbacks().onResultError(ScreenName.DEVICELIMITEDFRAGMENT);
            }
        } else {
            // Any other event shows its data as a dialog message; tapping OK reports
            // LOGINFRAGMENT.
            Dialog alert = buildMessageDialog(String.valueOf(notifySSOEvent.getData()))
                    .setPositiveButton(R.string.alert_ok, (dialog, which) -> {
                        if (getResultCallbacks() != null) {
                            getResultCallbacks().onResultError(ScreenName.LOGINFRAGMENT);
                        }
                    }).create();
            alert.show();
        }
    }

    /**
     * Called through the debounced listener set up in NoLicenseFoundFragment_ViewBinding. The view
     * id check guards against views other than the refresh button.
     */
    @OnClick(R.id.btn_refresh)
    public final void onViewClicked(View view) {
        if (view.getId() == R.id.btn_refresh) {
            showLoading(getContentView());
            // The account manager is set to the shared instance before getAccountManager is read
            // and null-checked.
            setAstraAccountManager(AstraAccountManager.Companion.getInstance());
            if (getAccountManager() != null) {
                getAccountManager().renewMISToken();
            }
        }
    }

    public static final class NoLicenseFoundFragmentCompanion {

    }

}
