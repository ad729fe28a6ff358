/*
 * Login screen that starts the sign-in flows and, once the licence and lists are ready, starts the
 * local VPN service. Buttons either pass a destination to the host's result callbacks or open the
 * admin authorize address in a Custom Tab. Bus events drive the rest. SsoEvent outcomes lead to
 * the no-licence or expired screens, show errors, start the VPN when the white-list already has
 * items, or start collection and global list fetches when it is empty. A SecurityResult event then
 * asks for VPN permission. onActivityResult repeats that request until it is granted.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.otaliastudios.cameraview.CameraView;
import com.telvetor.cloudsecurity.ApplicationConstant;
import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.core.LocalVpnService;
import com.telvetor.cloudsecurity.model.CloudSecurityWhiteListInfo;
import com.telvetor.cloudsecurity.model.DeviceMetaInfo;
import com.telvetor.cloudsecurity.model.ResponseData;

import java.util.ArrayList;

import unnamed.AppInfoCollector;
import unnamed.AppPrefs;
import unnamed.AppHelper;
import unnamed.BaseFragment;
import androidx.browser.customtabs.CustomTabsIntent;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination;
import unnamed.EventBusProvider;
import unnamed.WhiteListManager;
import com.google.gson.Gson;
import com.google.firebase.iid.InstanceIdResult;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import unnamed.ResultCallbacks;
import unnamed.SecurityCloudManager;
import unnamed.SecurityResult;
import unnamed.SsoEvent;
import com.squareup.otto.Subscribe;
import com.google.android.gms.tasks.Task;

/**
 * This is Login fragment.
 */
public final class LoginFragment extends BaseFragment {

    /**
     * Set to false once startVpnService has started the service.
     */
    public boolean loginPending;

    /**
     * This is Companion object.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * This is TAG object.
     */
    public static final String TAG = LoginFragment.class.getSimpleName();

    public CameraView cameraView;
    /**
     * Snapshot of the MANUAL_VPN_OFF preference, taken in setupVpnState and logged. The event
     * handlers read the preference again instead of using this field.
     */
    public boolean manualVpnOff;

    @BindView(R.id.login)
    public Button login;

    @BindView(R.id.need_help)
    public TextView needHelp;

    @BindView(R.id.ll_admin_login)
    public Button llAdminLogin;

    /**
     * This is setup TOolBar.
     */
    public final void setupToolbar() {
        // Toolbar parts from the base class may be null, so each change is skipped when its part
        // is missing. The bottom bar is hidden on this screen.
        ImageView backIcon = getToolbarBackIcon();
        if (backIcon != null) {
            backIcon.setImageResource(R.drawable.transparent);
        }
        ImageView backIcon2 = getToolbarBackIcon();
        if (backIcon2 != null) {
            backIcon2.setVisibility(View.INVISIBLE);
        }
        TextView title = getToolbarTitle();
        if (title != null) {
            title.setText("Login");
        }
        ImageView rightIcon = getToolbarRightIcon();
        if (rightIcon != null) {
            rightIcon.setVisibility(View.INVISIBLE);
        }
        View bottomBar = getBottomBar();
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * This is setup vpn state.
     */
    public final void setupVpnState() {
        AppHelper appUtils = AppHelper.INSTANCE;
        View contentView = getContentView();
        Intrinsics.checkNotNull(contentView);
        TextView need_help = this.needHelp;
        Intrinsics.checkNotNull(need_help);
        // Passes the content view and help link to the helper with 400. Both must be non-null,
        // which the checks enforce, so this can only run after binding.
        appUtils.postExpandTouchArea(contentView, need_help, 400);
        appUtils.logScreenView(getHostActivity(), TAG);
        AppPrefs appPrefs = AppPrefs.INSTANCE;
        Context context = getHostActivity();
        // With no host activity, a null context is passed to the preference lookup.
        this.manualVpnOff = appPrefs.getPrefBoolean(context != null ? context.getApplicationContext() : null, "MANUAL_VPN_OFF");
        Logger logger = Logger.INSTANCE;
        String str = TAG;
        Intrinsics.checkNotNullExpressionValue(str, "TAG");
        logger.log(str, "MANUAL_VPN_OFF = " + this.manualVpnOff);
        AppHelper appUtils2 = AppHelper.INSTANCE;
        Activity activity = getHostActivity();
        Intrinsics.checkNotNull(activity);
        // Hides the keyboard on entry; this throws if no activity is attached.
        appUtils2.hideKeyboard(activity);
    }

    /**
     * This is start vpn service.
     */
    public final synchronized void startVpnService() {
        // Calls run one at a time on this fragment. Any exception is printed and swallowed, so no
        // navigation follows a failed start.
        try {
            AppHelper appUtils = AppHelper.INSTANCE;
            String proxyUrl = appUtils.getProxyUrl();
            // Returns without starting the service or navigating when the proxy URL fails
            // containsZstpHost.
            if (!appUtils.containsZstpHost(proxyUrl)) {
                return;
            }
            LocalVpnService.Companion.setCloudServerName(proxyUrl);
            Context context = getHostActivity();
            Intrinsics.checkNotNull(context);
            // The service is started with an explicit intent after the proxy URL has been set on
            // its companion. After that, the tutorial screen is requested.
            context.startService(new Intent(getHostActivity(), LocalVpnService.class));
            this.loginPending = false;
            ResultCallbacks callbacks = getResultCallbacks();
            if (callbacks != null) {
                callbacks.onResultError(Destination.ScreenName.TUTORIALFRAGMENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is onActivityResult.
     * @param requestCode requestCode.
     * @param resultCode resutltCode.
     * @param data data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 only logs on an OK result. Like any code other than 1985, it then
        // falls through to request the introduction screen and call the base class.
        if (requestCode != 1000) {
            // VPN permission request
            if (requestCode == 1985) {
                // A refusal asks for the VPN permission again at once, so the user stays in this
                // loop until they grant it.
                if (resultCode == Activity.RESULT_OK) {
                    ApplicationConstant.Companion companion = ApplicationConstant.Companion;
                    Activity activity = getHostActivity();
                    // Periodic work is resumed before the VPN starts; a null application is passed
                    // when the fragment is detached.
                    companion.resumePeriodicTask(activity != null ? activity.getApplication() : null);
                    startVpnService();
                } else {
                    LocalVpnService.Companion vpnCompanion = LocalVpnService.Companion;
                    Activity activity2 = getHostActivity();
                    Intrinsics.checkNotNull(activity2);
                    startActivityForResult(vpnCompanion.prepareVpn(activity2), 1985);
                }
                // The VPN permission branch returns without calling super.onActivityResult.
                return;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            Logger logger = Logger.INSTANCE;
            String str = TAG;
            Intrinsics.checkNotNullExpressionValue(str, "TAG");
            logger.log(str, "START_BATTERY_OPTIMIZATION_IGNORE_REQUEST_CODE OK");
        }
        ResultCallbacks callbacks = getResultCallbacks();
        if (callbacks != null) {
            callbacks.onResultError(Destination.ScreenName.INTRDUCTIONFRAGMENT);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This is onCreate().
     * @param savedInstanceState Bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered like the other screens, so the licence and white-list events reach
        // receiveSSOEvent and receiveCloudBlackWhiteEvent; onDestroy unregisters.
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null && provider.getEventBus() != null) {
            provider.getEventBus().register(this);
        }
        // When the instance id task finishes, device details are stored as JSON in AppPrefs
        // whether or not the task succeeded. The token is saved only on success, and only when no
        // token is stored yet.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                Intrinsics.checkNotNullParameter(task, "task");
                DeviceMetaInfo deviceMetaInfo = new DeviceMetaInfo();
                deviceMetaInfo.setPlatform("Android");
                deviceMetaInfo.setBrand(Build.BRAND);
                deviceMetaInfo.setVersion(Build.VERSION.RELEASE);
                deviceMetaInfo.setModel(Build.MODEL);
                deviceMetaInfo.setSecurityPatch(Build.VERSION.SECURITY_PATCH);
                deviceMetaInfo.setDisplayName(Build.MODEL);
                Context context = getHostActivity();
                // The check below throws if the global device_name setting has no value.
                String string = Settings.Global.getString(context != null ? context.getContentResolver() : null, "device_name");
                Intrinsics.checkNotNullExpressionValue(string, "getString(\n             …                        )");
                deviceMetaInfo.setDeviceName(string);
                deviceMetaInfo.setAgentVer("1.2.4.250613");
                deviceMetaInfo.setFwStatus("");
                deviceMetaInfo.setAvStatus("");
                deviceMetaInfo.setAvName("");
                deviceMetaInfo.setAvUptodate("");
                AppPrefs appPrefs = AppPrefs.INSTANCE;
                appPrefs.setDeviceMetaInfo(new Gson().toJson(deviceMetaInfo));
                // An empty stored token means none has been saved, so a token that is already
                // stored is not overwritten.
                if (Intrinsics.areEqual(appPrefs.getFcmRegToken(), "") && task.isSuccessful()) {
                    InstanceIdResult result = task.getResult();
                    Intrinsics.checkNotNull(result);
                    appPrefs.setFcmRegToken(result.getToken());
                }
            }
        });
    }

    /**
     * This is oncreateOptionsMenu().
     * @param menu menu.
     * @param inflater inflater.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_transparent, menu);
    }

    /**
     * This is onCreateView().
     * @param inflater inflater.
     * @param container container.
     * @param savedInstanceState Bundle.
     * @return view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        setContentView(inflater.inflate(R.layout.fragment_login, container, false));
        View view = getContentView();
        Intrinsics.checkNotNull(view);
        ButterKnife.bind(this, view);

        // setupVpnState reads needHelp, so it must run after the binding above.
        setupVpnState();
        setupToolbar();
        return getContentView();
    }

    /**
     * This is onDestroy().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null && provider.getEventBus() != null) {
            provider.getEventBus().unregister(this);
        }
        CameraView cameraView = this.cameraView;
        // The camera view is released only when it is set; a null field is skipped.
        if (cameraView != null) {
            Intrinsics.checkNotNull(cameraView);
            cameraView.destroy();
        }
    }

    /**
     * This is onDestroyView().
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This is onPause().
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This is onResume().
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This is onViewClicked().
     * @param view view.
     */
    @OnClick({R.id.forget_access_key, R.id.ll_admin_login, R.id.login, R.id.need_help})
    public final void onViewClicked(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Each case either hands the host a destination through onResultError or opens a Custom
        // Tab. When no callbacks are set, the navigation cases do nothing.
        switch (view.getId()) {
            case R.id.forget_access_key:
                ResultCallbacks callbacks = getResultCallbacks();
                if (callbacks != null) {
                    callbacks.onResultError(Destination.ScreenName.FORGETACCESSKEYFRAGMENT);
                    return;
                }
                return;
            case R.id.ll_admin_login:
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                Intrinsics.checkNotNullExpressionValue(customTabsIntent, "Builder().build()");
                // FLAG_ACTIVITY_CLEAR_TOP
                customTabsIntent.intent.addFlags(67108864);
                Activity activity = this.getHostActivity();
                Intrinsics.checkNotNull(activity);
                // Opens the admin authorize address in a Custom Tab; this method does not wait for
                // any result from it.
                customTabsIntent.launchUrl(activity, Uri.parse("https://account.example/oauth2/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=https://api.cloud.example/oauth/v2/mzc/app/callback&response_type=code"));
                return;
            case R.id.login:
                AppHelper appUtils = AppHelper.INSTANCE;
                Activity activity2 = getHostActivity();
                Intrinsics.checkNotNull(activity2);
                // The keyboard is hidden before the member sign-in screen is requested.
                appUtils.hideKeyboard(activity2);
                ResultCallbacks callbacks2 = getResultCallbacks();
                if (callbacks2 != null) {
                    callbacks2.onResultError(Destination.ScreenName.MEMBERSSOFRAGMENT);
                    return;
                }
                return;
            case R.id.need_help:
                ResultCallbacks callbacks3 = getResultCallbacks();
                if (callbacks3 != null) {
                    callbacks3.onResultError(Destination.ScreenName.NEEDHELPFRAGMENT);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Runs for any SecurityResult posted on the bus; the event's content is not read. If
     * prepareVpn returns null, the service starts unless the user turned the VPN off by hand, in
     * which case the tutorial screen is requested. Otherwise the permission dialog opens with
     * request code 1985, which onActivityResult handles. Loading is hidden in every path.
     */
    @Subscribe
    public final void receiveCloudBlackWhiteEvent(SecurityResult cloudBlackWhiteEvent) {
        LocalVpnService.Companion vpnCompanion = LocalVpnService.Companion;
        Activity activity = getHostActivity();
        Intrinsics.checkNotNull(activity);
        Intent prepareIntent = vpnCompanion.prepareVpn(activity);
        if (prepareIntent == null) {
            if (!AppPrefs.INSTANCE.getPrefBoolean(getHostActivity(), "MANUAL_VPN_OFF")) {
                ApplicationConstant.Companion companion = ApplicationConstant.Companion;
                Activity activity2 = getHostActivity();
                companion.resumePeriodicTask(activity2 != null ? activity2.getApplication() : null);
                startVpnService();
            } else {
                ResultCallbacks callbacks = getResultCallbacks();
                if (callbacks != null) {
                    callbacks.onResultError(Destination.ScreenName.TUTORIALFRAGMENT);
                }
            }
        } else {
            startActivityForResult(prepareIntent, 1985);
        }
        hideLoading();
    }

    /**
     * This will operate based on  licence status
     * @param notifySSOEvent SsoEvent
     */
    @Subscribe
    public final void receiveSSOEvent(SsoEvent notifySSOEvent) {
        Intrinsics.checkNotNullParameter(notifySSOEvent, "notifySSOEvent");
        ResultCallbacks callbacks;
        switch (notifySSOEvent.getType()) {
            case START_REGISTER_FOLK_BY_QRCODE:
                // A registration started from a scanned code answers with a later SsoEvent.
                showLoadingDialog(getContentView());
                return;
            // SUCCESSFUL and GET_LICENSE_STATUS share one path. The checkNotNull below throws when
            // no fragment navigator is set.
            case SUCCESSFUL:
            case GET_LICENSE_STATUS:
                WhiteListManager navigator = getFragmentNavigator();
                ArrayList<CloudSecurityWhiteListInfo> cloudSecurityWhiteListInfos = navigator != null ? navigator.getItems() : null;
                Intrinsics.checkNotNull(cloudSecurityWhiteListInfos);
                // A non-empty white-list means setup is done: loading ends, and the VPN starts
                // unless it was switched off by hand.
                if (cloudSecurityWhiteListInfos.size() > 0) {
                    hideLoading();
                    if (!AppPrefs.INSTANCE.getPrefBoolean(getHostActivity(), "MANUAL_VPN_OFF")) {
                        startVpnService();
                    }
                    return;
                }
                // With an empty list, the items are cleared and app collection plus the global
                // domain and app list fetches begin. Loading is not hidden on this path.
                WhiteListManager navigator2 = getFragmentNavigator();
                if (navigator2 != null) {
                    navigator2.clear();
                }
                AppInfoCollector collector = getAppInfoCollector();
                if (collector != null) {
                    collector.collect();
                }
                SecurityCloudManager manager = getSecurityCloudManager();
                if (manager != null) {
                    manager.fetchGlobalDomainList();
                }
                SecurityCloudManager manager2 = getSecurityCloudManager();
                if (manager2 != null) {
                    manager2.fetchGlobalAppList();
                }
                Logger logger = Logger.INSTANCE;
                String str = TAG;
                Intrinsics.checkNotNullExpressionValue(str, "TAG");
                logger.log(str, "getGlobalAppList");
                return;
            case NO_LICENSE_FOUND:
                // The licence outcomes only navigate and leave the loading indicator as it is.
                callbacks = getResultCallbacks();
                if (callbacks != null) {
                    callbacks.onResultError(Destination.ScreenName.NOLICENSEFOUNDFRAGMENT);
                    return;
                }
                return;
            case LICENSE_EXPIRED:
                callbacks = getResultCallbacks();
                if (callbacks != null) {
                    callbacks.onResultError(Destination.ScreenName.LICENSEEXPIREDFRAGMENT);
                    return;
                }
                return;
            default:
                hideLoading();
                // Any other type is treated as an error payload: it is turned into text and parsed
                // as ResponseData. A null payload becomes the text "null", which Gson parses to
                // null and which is shown as the generic error.
                ResponseData responseData = new Gson().fromJson(String.valueOf(notifySSOEvent.getData()), ResponseData.class);
                if (responseData == null) {
                    Activity activity3 = getHostActivity();
                    Intrinsics.checkNotNull(activity3);
                    AppHelper.INSTANCE.showFeedbackDialog(activity3, getString(R.string.error_msg));
                    return;
                }
                try {
                    // Code 602 gets a short toast. Any other code is shown in a dialog as the
                    // generic message followed by the code; for example, 500 becomes the message
                    // text then "(500)".
                    if (responseData.getError_code() == 602) {
                        AppHelper.INSTANCE.showCustomToast(getHostActivity(), getString(R.string.error_msg_602));
                    } else {
                        AppHelper appUtils = AppHelper.INSTANCE;
                        Activity activity = getHostActivity();
                        Intrinsics.checkNotNull(activity);
                        appUtils.showFeedbackDialog(activity, getString(R.string.error_msg) + "(" + responseData.getError_code() + ")");
                    }
                    return;
                } catch (NullPointerException e) {
                    AppHelper appUtils2 = AppHelper.INSTANCE;
                    Activity activity2 = getHostActivity();
                    Intrinsics.checkNotNull(activity2);
                    appUtils2.showFeedbackDialog(activity2, getString(R.string.error_msg));
                    return;
                }
        }
    }

    /**
     * Companion class.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
