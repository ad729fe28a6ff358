/*
 * Hosts a WebView login page for an OAuth authorization-code flow, then sets up the local VPN
 * service once the account is registered. onCreateView binds the WebView and runs setupWebView,
 * which wipes prior web state, loads the authorize page and installs clients that catch a
 * custom-scheme redirect; the code from that redirect is saved and passed to registerMIS. Later
 * results arrive as Otto bus events: receiveUserTokenEvent starts the VPN when a whitelist is
 * already held, or clears state and requests the global domain and app lists, and
 * receiveCloudBlackWhiteEvent asks for VPN permission before startVpnService. Every screen change
 * goes through ResultCallbacks.onResultError, and manualVpnOff, read during setup, picks between
 * starting the VPN and showing the tutorial screen.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.ApplicationConstant;
import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.core.LocalVpnService;
import com.telvetor.cloudsecurity.model.CloudSecurityWhiteListInfo;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.AppInfoCollector;
import unnamed.AppPrefs;
import unnamed.AppHelper;
import unnamed.AstraAccountManager;
import unnamed.BaseFragment;
import unnamed.Destination;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import unnamed.ResultCallbacks;
import unnamed.Logger;
import unnamed.SecurityCloudManager;
import unnamed.SecurityResult;
import unnamed.SsoEvent;
import com.squareup.otto.Subscribe;
import unnamed.WhiteListManager;

/**
 * Displays the SSO page for user login.
 */
public final class SSOFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    /**
     * Used as the log tag and as the screen name passed to logScreenView.
     */
    public static final String TAG = SSOFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind, which is why each
     * use below checks for null.
     */
    @BindView(R.id.sso_webview)
    public WebView ssoWebview;

    /**
     * Taken from the code query parameter of the custom-scheme redirect and also persisted through
     * setMisGrantCode.
     */
    public String authCode;

    /**
     * When true, the success paths show the tutorial screen instead of calling startVpnService.
     */
    public boolean manualVpnOff;
    public boolean vpnStarted;
    public boolean initialized = true;
    public boolean ssoError;

    /**
     * Needs ssoWebview bound first, since a null view skips every WebView step. All WebStorage
     * data, cookies, the cache and the history are removed before the page loads, so no earlier
     * session carries into this login. The page load is issued before JavaScript is enabled and
     * before either client is installed.
     */
    public final void setupWebView() {

        AppHelper.INSTANCE.logScreenView(getSafeParentActivity(), TAG);

        // This dialog is hidden by the first onProgressChanged callback.
        showLoadingDialog(getSafeRootView());
        manualVpnOff = AppPrefs.INSTANCE.getPrefBoolean(getSafeParentActivity().getApplicationContext(), "MANUAL_VPN_OFF");
        Logger.INSTANCE.log(TAG, "MANUAL_VPN_OFF = " + manualVpnOff);

        WebStorage.getInstance().deleteAllData();
        // No completion callback is given; flush then writes the cookie store's current state to
        // persistent storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        if (ssoWebview != null) {
            ssoWebview.clearCache(true);
        }
        if (ssoWebview != null) {
            ssoWebview.clearHistory();
        }
        if (ssoWebview != null) {
            // response_type=code asks for an authorization code, which shouldOverrideUrlLoading
            // later reads from a custom-scheme URL.
            ssoWebview.loadUrl("https://account.vendor.example/oauth2/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=https://api.cloud.vendor.example/oauth/v2/mzc/app/callback&response_type=code");
        }
        if (ssoWebview != null) {
            WebSettings webSettings = ssoWebview.getSettings();
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
            }
        }
        if (ssoWebview != null) {
            ssoWebview.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Runs on every progress update, including the first, so the dialog goes away
                    // as soon as loading starts, not when it finishes.
                    hideLoading();
                }
            });
        }
        if (ssoWebview != null) {
            ssoWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,
                        SslError error) {
                    // Only an untrusted certificate matching the pinned hash is accepted
                    if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {

                        // isSamePK compares the presented certificate with the fixed hex string; a
                        // mismatch cancels the load.
                        if (AppHelper.INSTANCE.isSamePK(
                                error.getCertificate(),
                                "09eecc4d70fd465d2800594754f5953c6e69ce53735a4d7d6bf2afd97aa5b922")) {
                            handler.proceed();
                        } else {
                            handler.cancel();
                        }
                    } else {
                        // Other error kinds, such as an expired certificate or a host mismatch,
                        // are cancelled even when the certificate would match.
                        handler.cancel();
                    }
                }

                // Defers to the default, which returns null so the WebView fetches every resource
                // itself.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                    return super.shouldInterceptRequest(view, request);
                }


                // Uses the String-URL overload. The URL is loaded into the view before it is
                // inspected.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);

                    // "https" also starts with "http", so every web URL returns true here and only
                    // other schemes reach the checks below.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        return true;
                    }

                    // Custom-scheme redirects carry either an error or the authorization code
                    Uri uri = Uri.parse(url);
                    // Both error markers are matched as substrings of the whole URL and lead to
                    // the license-expired screen; navigation is posted to the main looper so it
                    // runs on the UI thread.
                    if (uri.toString().contains("astra://error=601") || uri.toString().contains("astra://error=600")) {

                        ssoError = true;
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            ResultCallbacks navigator = getResultCallbacks();
                            if (navigator != null) {
                                navigator.onResultError(Destination.ScreenName.LICENSEEXPIREDFRAGMENT);
                            }
                        });

                        // Returning here skips the code-parameter check below.
                        return false;
                    }

                    // Example: a redirect in this scheme ending "?code=abc123" sets authCode to
                    // "abc123"; a URL in this scheme without code falls through to return false.
                    if (Objects.equals(uri.getScheme(), "astra")
                            && uri.getQueryParameter("code") != null) {

                        // The UI changes go through runOnUiThread: the WebView is hidden, the
                        // loading dialog shown and the keyboard closed while registration runs.
                        getSafeParentActivity().runOnUiThread(() -> {
                            if (ssoWebview != null) {
                                ssoWebview.setVisibility(View.GONE);
                            }
                            showLoadingDialog(getSafeRootView());
                            AppHelper.INSTANCE.hideKeyboard(Objects.requireNonNull(getSafeParentActivity()));
                        });
                        authCode = uri.getQueryParameter("code");
                        // The grant code is persisted before registerMIS, so it is saved even
                        // when getAccountManager returns null.
                        AppPrefs.INSTANCE.setMisGrantCode(authCode);

                        // Stores the shared account manager in the base fragment, then reads it
                        // back; a null result skips registerMIS.
                        setAstraAccountManager(AstraAccountManager.Companion.getInstance());
                        AstraAccountManager accountManager = getAccountManager();
                        if (accountManager != null) {
                            accountManager.registerMIS(authCode);
                        }
                    }
                    return false;
                }


            });
        }
    }

    /**
     * Synchronized on the fragment, so overlapping calls run one at a time. The service starts
     * only when the proxy URL passes containsZstpHost; otherwise nothing starts and no navigation
     * happens. The URL is set as the cloud server name before the start intent is sent, and any
     * exception is printed and swallowed.
     */
    public final synchronized void startVpnService() {

        try {
            String url = AppHelper.INSTANCE.getProxyUrl();
            if (AppHelper.INSTANCE.containsZstpHost(url)) {
                LocalVpnService.Companion.setCloudServerName(url);
                Intent vpnIntent = new Intent(getSafeParentActivity(), LocalVpnService.class);
                getSafeParentActivity().startService(vpnIntent);
                vpnStarted = false;

                // After the start request, the tutorial screen is shown.
                ResultCallbacks navigator = getResultCallbacks();
                if (navigator != null) {
                    navigator.onResultError(Destination.ScreenName.TUTORIALFRAGMENT);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets this screen's toolbar: an empty left-aligned title, a hidden right icon given a
     * transparent drawable, and a visible back arrow. onDestroy restores centered title gravity.
     */
    public final void resetToolbar() {
        if (getTitleView() != null) {
            getTitleView().setText("");
            getTitleView().setGravity(Gravity.LEFT);
        }
        if (getRightIcon() != null) {
            getRightIcon().setVisibility(View.INVISIBLE);
        }
        if (getRightIcon() != null) {
            getRightIcon().setImageResource(R.drawable.transparent);
        }
        if (getBackIcon() != null) {
            getBackIcon().setVisibility(View.VISIBLE);
        }
        if (getBackIcon() != null) {
            getBackIcon().setImageResource(R.drawable.back_icon);
        }

        if (getToolbar() != null) {
            getToolbar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * After the base handling, back navigation returns to the login screen.
     */
    @Override
    public void navigateBack() {
        super.navigateBack();
        ResultCallbacks navigator = getResultCallbacks();
        if (navigator != null) {
            navigator.onResultError(Destination.ScreenName.LOGINFRAGMENT);
        }
    }

    /**
     * The order matters: the root view is set, ButterKnife binds ssoWebview into it, and only then
     * does setupWebView use the WebView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRootView(inflater.inflate(R.layout.fragment_sso, container, false));
        //noinspection ConstantConditions
        ButterKnife.bind(this, getSafeRootView());

        setupWebView();
        resetToolbar();

        return getSafeRootView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusProvider eventBusProvider = EventBusProvider.Companion.getInstance();
        if (eventBusProvider != null) {
            Bus eventBus = eventBusProvider.getEventBus();
            if (eventBus != null) {
                eventBus.register(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider eventBusProvider = EventBusProvider.Companion.getInstance();
        if (eventBusProvider != null) {
            Bus eventBus = eventBusProvider.getEventBus();
            if (eventBus != null) {
                eventBus.unregister(this);
            }
        }
        // Restores the centered title that resetToolbar changed to left.
        if (getTitleView() != null) {
            getTitleView().setGravity(Gravity.CENTER);
        }
    }

    /**
     * The SecurityResult itself is not read. prepareVpn returns an intent when the user must still
     * grant VPN permission; request code 1985 routes the answer to onActivityResult. A null intent
     * resumes the periodic task and starts the VPN unless manualVpnOff is set.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public final void receiveCloudBlackWhiteEvent(SecurityResult result) {

        Intent vpnPrepareIntent = LocalVpnService.Companion.prepareVpn(Objects.requireNonNull(getSafeParentActivity()));
        if (vpnPrepareIntent != null) {
            startActivityForResult(vpnPrepareIntent, 1985);

        } else {

            if (!manualVpnOff) {
                ApplicationConstant.Companion.resumePeriodicTask(getSafeParentActivity().getApplication());
                startVpnService();
            } else {
                ResultCallbacks navigator = getResultCallbacks();
                if (navigator != null) {
                    navigator.onResultError(Destination.ScreenName.TUTORIALFRAGMENT);
                }
            }
        }
        // Runs in every branch, including right after the permission activity is launched.
        hideLoading();
    }

    /**
     * SUCCESSFUL and GET_LICENSE_STATUS are handled identically. NO_LICENSE_FOUND and
     * LICENSE_EXPIRED each open their own screen, and any other type is treated as a failure
     * message carried in the event data.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public final void receiveUserTokenEvent(SsoEvent notifySSOEvent) {

        if (notifySSOEvent.getType() == SsoEvent.LicenseEventType.SUCCESSFUL) {

            showLoadingDialog(getSafeRootView());
            ArrayList<CloudSecurityWhiteListInfo> whiteList = null;
            WhiteListManager whiteListManager = getWhiteListManager();
            if (whiteListManager != null) {
                whiteList = whiteListManager.getItems();
            }
            // A null or empty whitelist takes the fetch path, and the loading dialog shown above
            // stays visible there.
            if (whiteList != null && whiteList.size() > 0) {

                hideLoading();

                if (!manualVpnOff) {
                    startVpnService();
                } else {
                    ResultCallbacks navigator = getResultCallbacks();
                    if (navigator != null) {
                        navigator.onResultError(Destination.ScreenName.TUTORIALFRAGMENT);
                    }
                }
            } else {

                // The whitelist and the collected app info are cleared before both global lists
                // are requested again.
                if (getWhiteListManager() != null) {
                    getWhiteListManager().clear();
                }
                AppInfoCollector tmpInstance = getAppInfoCollector();
                if (tmpInstance != null) {
                    tmpInstance.clear();
                }
                if (getSecurityCloudManager() != null) {
                    getSecurityCloudManager().fetchGlobalDomainList();
                }
                SecurityCloudManager securityManager = getSecurityCloudManager();
                if (securityManager == null) {
                    return;
                }
                securityManager.fetchGlobalAppList();
            }


        } else if (notifySSOEvent.getType() == SsoEvent.LicenseEventType.GET_LICENSE_STATUS) {

            showLoadingDialog(getSafeRootView());

            ArrayList<CloudSecurityWhiteListInfo> whiteList = null;
            WhiteListManager whiteListManager = getWhiteListManager();
            if (whiteListManager != null) {
                whiteList = whiteListManager.getItems();
            }
            if (whiteList != null && whiteList.size() > 0) {

                hideLoading();

                if (!manualVpnOff) {
                    startVpnService();
                } else {
                    ResultCallbacks navigator = getResultCallbacks();
                    if (navigator != null) {
                        navigator.onResultError(Destination.ScreenName.TUTORIALFRAGMENT);
                    }
                }
            } else {

                if (getWhiteListManager() != null) {
                    getWhiteListManager().clear();
                }
                AppInfoCollector tmpInstance = getAppInfoCollector();
                if (tmpInstance != null) {
                    tmpInstance.clear();
                }
                if (getSecurityCloudManager() != null) {
                    getSecurityCloudManager().fetchGlobalDomainList();
                }
                SecurityCloudManager securityManager = getSecurityCloudManager();
                if (securityManager == null) {
                    return;
                }
                securityManager.fetchGlobalAppList();
            }

        } else if (notifySSOEvent.getType() == SsoEvent.LicenseEventType.NO_LICENSE_FOUND) {

            ResultCallbacks navigator = getResultCallbacks();
            if (navigator != null) {
                navigator.onResultError(Destination.ScreenName.NOLICENSEFOUNDFRAGMENT);
            }

        } else if (notifySSOEvent.getType() == SsoEvent.LicenseEventType.LICENSE_EXPIRED) {

            ResultCallbacks navigator = getResultCallbacks();
            if (navigator != null) {
                navigator.onResultError(Destination.ScreenName.LICENSEEXPIREDFRAGMENT);
            }
        } else {
            hideLoading();

            // String.valueOf turns null data into "null", so contains never throws; only this
            // exact message text opens the device-limited screen.
            if (String.valueOf(notifySSOEvent.getData()).contains("Reach the limitation of max devices per user.")) {
                ResultCallbacks navigator = getResultCallbacks();
                if (navigator != null) {
                    navigator.onResultError(Destination.ScreenName.DEVICELIMITEDFRAGMENT);
                }

            } else {

                // Any other failure text is shown in a dialog, and its OK button returns to the
                // login screen.
                Dialog alertDialog = buildMessageDialog(String.valueOf(notifySSOEvent.getData()))
                        .setPositiveButton(R.string.alert_ok, (dialog, which) -> {
                            ResultCallbacks navigator = getResultCallbacks();
                            if (navigator != null) {
                                navigator.onResultError(Destination.ScreenName.LOGINFRAGMENT);
                            }
                        }).create();
                //noinspection ConstantConditions
                alertDialog.show();
            }
        }
    }

    /**
     * Code 1985 is the VPN permission request. RESULT_OK resumes the periodic task and starts the
     * VPN; any other result launches the prepare intent again, so the request repeats until it is
     * granted. This branch returns early and skips both the navigation and the super call below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1985) {
            if (resultCode == Activity.RESULT_OK) {
                ApplicationConstant.Companion.resumePeriodicTask(getSafeParentActivity().getApplication());
                startVpnService();
            } else {
                Intent vpnPrepareIntent = LocalVpnService.Companion.prepareVpn(Objects.requireNonNull(getSafeParentActivity()));
                //noinspection ConstantConditions
                startActivityForResult(vpnPrepareIntent, 1985);
            }
            return;

            // Battery optimization ignore request
        } else if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.INSTANCE.log(TAG, "START_BATTERY_OPTIMIZATION_IGNORE_REQUEST_CODE OK");
            }
        }

        // Reached for every request code except 1985, including 1000 whatever its result.
        ResultCallbacks navigator = getResultCallbacks();
        if (navigator != null) {
            navigator.onResultError(Destination.ScreenName.INTRDUCTIONFRAGMENT);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static final class Companion {

        public Companion() {
        }
    }
}
