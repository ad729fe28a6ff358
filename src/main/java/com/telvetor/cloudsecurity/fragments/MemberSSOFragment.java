/*
 * Runs a member single sign-on login in a WebView, then either starts the local VPN or sends the
 * user to another screen. startSsoLogin wipes web storage, cookies, cache and history and loads
 * the login page. Its WebViewClient takes the code from an astra redirect, stores it and passes it
 * to the account manager, while the two listed error redirects go to the expired-license screen.
 * Outcomes come back as SsoEvent and SecurityResult posts on the Otto bus, which this fragment
 * joins in onCreate and leaves in onDestroy. Every screen change here is reported as a ScreenName
 * through ResultCallbacks.onResultError, including ones that are not errors.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.ApplicationConstant;
import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.core.LocalVpnService;

import unnamed.AppPrefs;
import unnamed.AppHelper;
import unnamed.AstraAccountManager;
import unnamed.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination.ScreenName;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import unnamed.ResultCallbacks;
import unnamed.SecurityResult;
import unnamed.SsoEvent;
import com.squareup.otto.Subscribe;
import kotlin.text.StringsKt;

public final class MemberSSOFragment extends BaseFragment {
    @BindView(R.id.sso_webview)
    public WebView ssoWebview;
    /**
     * Holds the code query parameter of the astra redirect. The same value is saved with
     * AppPrefs.setMisGrantCode and passed to registerFolk.
     */
    public String authCode;
    /**
     * Set to true when a redirect contains one of the two error markers, just before the
     * expired-license screen is posted.
     */
    public boolean loginFailed;
    /**
     * Re-read from the MANUAL_VPN_OFF preference on each startSsoLogin. When true, each handler
     * below reports the tutorial screen instead of starting the VPN.
     */
    public boolean manualVpnOff;
    /**
     * Cleared by startVpnService once the service start has been issued.
     */
    public boolean vpnStartPending;

    public boolean autoStart = true;

    public static final String TAG = MemberSSOFragment.class.getSimpleName();
    public static final MemberSSOFragment.Companion Companion = new MemberSSOFragment.Companion((DefaultConstructorMarker) null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here and the matching unregister in onDestroy cover the fragment's whole
        // lifetime, so the @Subscribe handlers can receive the registration result. If the
        // provider or the bus is null, none of those handlers runs.
        EventBusProvider provider = EventBusProvider.SharedInstanceHolder.getInstance();
        if (provider != null)  {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null)   {
                eventBus.register(this);
            }
        }
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )  {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The content view must be set before ButterKnife.bind, because binding searches
        // getFragmentView(); requireNonNull throws if that view is still null.
        super.setContentView(inflater.inflate(R.layout.fragment_sso, container, false));
        ButterKnife.bind((BaseFragment) this, (View) Objects.requireNonNull(super.getFragmentView()));

        // startSsoLogin uses the bound ssoWebview, so it must come after bind.
        this.startSsoLogin();
        this.resetToolbar();
        return super.getFragmentView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider provider = EventBusProvider.SharedInstanceHolder.getInstance();
        if (provider != null)  {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null)   {
                eventBus.unregister(this);
            }
        }
        // Returns the title to centered, undoing the left alignment that resetToolbar applied.
        TextView toolbarTitle = super.getToolbarTitle();
        if (toolbarTitle != null) {
            toolbarTitle.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onPause()   {
        super.onPause();
    }

    /**
     * Each accessor is null-checked, so a missing toolbar part is skipped rather than throwing.
     * INVISIBLE keeps the settings button's space in the layout, unlike GONE.
     */
    public final void resetToolbar()  {
        TextView toolbarTitle = super.getToolbarTitle();
        if (toolbarTitle != null)   {
            toolbarTitle.setText("");
        }

        toolbarTitle = super.getToolbarTitle();
        if (toolbarTitle != null)   {
            toolbarTitle.setGravity(Gravity.LEFT);
        }
        ImageView ibtnSettings = super.getSettingsButton();
        if (ibtnSettings != null)   {
            ibtnSettings.setVisibility(View.INVISIBLE);
        }

        ibtnSettings = super.getSettingsButton();
        if (ibtnSettings != null)   {
            ibtnSettings.setImageResource(R.drawable.transparent);
        }

        ImageView ibtnBack = super.getBackButton();
        if (ibtnBack != null)   {
            ibtnBack.setVisibility(View.VISIBLE);
        }

        ibtnBack = super.getBackButton();
        if (ibtnBack != null)   {
            ibtnBack.setImageResource(R.drawable.back_icon);
        }
        View toolbarParent = super.getToolbar();
        if (toolbarParent != null)  {
            toolbarParent.setVisibility(View.VISIBLE);
        }
    }

    public final void startSsoLogin()   {
        AppHelper.INSTANCE.logScreenView(super.getParentActivity(), TAG);
        View v = super.getFragmentView();
        // The loading overlay shown here is hidden only by the WebChromeClient at 100% progress or
        // by later event handlers.
        super.showLoading(v);

        // Clears all web storage, cookies and cache (the true argument includes disk files), plus
        // history, so the login page opens with no stored session from an earlier login. flush
        // writes the cookie removal to storage.
        WebStorage.getInstance().deleteAllData();
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        if (ssoWebview != null) {
            ssoWebview.clearCache(true);
        }
        if (ssoWebview != null) {
            ssoWebview.clearHistory();
        }

        // A null parent activity passes a null context, and what getPrefBoolean returns in that
        // case is up to AppPrefs.
        this.manualVpnOff = AppPrefs.INSTANCE.getPrefBoolean(this.getParentActivity() != null ? this.getParentActivity().getApplicationContext() : null, "MANUAL_VPN_OFF");
        Logger.INSTANCE.log(TAG, "MANUAL_VPN_OFF = " + this.manualVpnOff);

        if (this.ssoWebview != null) {
            // Requests an authorization code (response_type=code) with the email, openid, phone
            // and profile scopes.
            this.ssoWebview.loadUrl("https://auth.portal.example/login?client_id=CLIENT_ID_PLACEHOLDER&response_type=code&scope=email+openid+phone+profile&redirect_uri=https://api.portal.example/oauth/v2/cognito/app/callback");
        }

        if (this.ssoWebview != null) {
            WebSettings  settings = this.ssoWebview.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(true);
            }
        }

        if (this.ssoWebview != null) {
            this.ssoWebview.setWebChromeClient((WebChromeClient) (new WebChromeClient() {
                public void onProgressChanged(WebView view, int newProgress) {
                    // Loading is hidden only at exactly 100; a page that never finishes leaves the
                    // overlay up.
                    if (newProgress == 100) {
                        MemberSSOFragment.this.hideLoading();
                    }
                }
            }));
        }

        if (this.ssoWebview != null) {
            this.ssoWebview.setWebViewClient(
                    new WebViewClient()                    {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Intrinsics.checkNotNullParameter(view, "view");
                            Intrinsics.checkNotNullParameter(url, "url");
                            view.loadUrl(url);
                            if (!StringsKt.startsWith(url, "http", false) && !StringsKt.startsWith(url, "https", false)) {
                                Uri uri = Uri.parse(url);

                                // Either error marker takes the else branch. A non-http URL that
                                // has neither marker, and is not an astra URL with a code, does
                                // nothing here.
                                if (!StringsKt.contains(uri.toString(), "astra://error=601", false) && !StringsKt.contains(uri.toString(), "astra://error=600", false)) {
                                    if (Intrinsics.areEqual(uri.getScheme(), "astra") && uri.getQueryParameter("code") != null) {
                                        Activity activity = MemberSSOFragment.this.getParentActivity();
                                        if (activity != null) {
                                            // Runs on the UI thread as in SSOFragment: the page is
                                            // hidden, loading shows and the keyboard closes while
                                            // the code below stores and registers the code; the
                                            // registration's SsoEvent then moves the screen on.
                                            activity.runOnUiThread( () -> {
                                                ssoWebview.setVisibility(View.GONE);
                                                View v = MemberSSOFragment.this.getFragmentView();
                                                MemberSSOFragment.this.showLoading(v);
                                                AppHelper.INSTANCE.hideKeyboard(activity);
                                            });
                                        }

                                        // The account manager is fetched from getInstance, stored,
                                        // then read back. If it comes back null, registerFolk is
                                        // never called and the loading overlay stays up.
                                        MemberSSOFragment.this.authCode = uri.getQueryParameter("code");
                                        AppPrefs.INSTANCE.setMisGrantCode(MemberSSOFragment.this.authCode);
                                        MemberSSOFragment.this.setAstraAccountManager(AstraAccountManager.Companion.getInstance());
                                        AstraAccountManager authSession = MemberSSOFragment.this.getAccountManager();
                                        if (authSession != null) {
                                            authSession.registerFolk(MemberSSOFragment.this.authCode);
                                        }
                                    }
                                } else {
                                    MemberSSOFragment.this.loginFailed = true;
                                    // The navigation is posted to the main looper, so it runs
                                    // after this callback has returned.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(() -> {
                                        ResultCallbacks listener = MemberSSOFragment.this.getResultCallbacks();
                                        if (listener != null) {
                                            listener.onResultError((ScreenName)ScreenName.MEMBERLICENSEEXPIREDFRAGMENT);
                                        }
                                    } );
                                }
                                return false;
                            } else {
                                return true;
                            }
                        }

                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            Intrinsics.checkNotNullParameter(handler, "handler");
                            Intrinsics.checkNotNullParameter(error, "error");
                            // Only primary error 3 can continue, and only when AppHelper.isSamePK
                            // matches the certificate against the fixed hex value. Every other SSL
                            // error cancels the load.
                            if (error.getPrimaryError() == 3) {
                                if (AppHelper.INSTANCE.isSamePK(error.getCertificate(), "09eecc4d70fd465d2800594754f5953c6e69ce53735a4d7d6bf2afd97aa5b922")) {
                                    handler.proceed();
                                } else {
                                    handler.cancel();
                                }
                            } else {
                                handler.cancel();
                            }
                        }

                        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                            // Passes every request through unchanged.
                            return super.shouldInterceptRequest(webView, request);
                        }
                    }
            );
        }

    }

    /**
     * synchronized on the fragment, so the consent result and the bus handlers cannot run two
     * starts at once. Returns without navigating when containsZstpHost rejects the proxy URL. Any
     * exception is printed and swallowed, which leaves the screen where it is.
     */
    public final synchronized void startVpnService()  {
        try {
            AppHelper appUtils = AppHelper.INSTANCE;
            String proxyUrl = appUtils.getProxyUrl();

            if (!appUtils.containsZstpHost(proxyUrl)) {
                return;
            }

            LocalVpnService.Companion.setCloudServerName(proxyUrl);
            Context it = this.getParentActivity();
            if (it != null) {
                // If the parent activity is null the service is not started, but the tutorial
                // screen is still reported below.
                it.startService(new Intent(this.getParentActivity(), LocalVpnService.class));
            }
            this.vpnStartPending = false;
            ResultCallbacks onResultListener = getResultCallbacks();
            if (onResultListener != null) {
                onResultListener.onResultError((ScreenName) ScreenName.TUTORIALFRAGMENT);
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1985 is the VPN consent prompt. Approval (RESULT_OK) starts the VPN; refusal
        // asks again with the same code until approved.
        switch(requestCode) {
            // Request 1000 only logs on OK. It then breaks out to the introduction-screen report
            // and super.onActivityResult, just like an unknown request code.
            case 1000:
                if (resultCode == Activity.RESULT_OK)     {
                    Logger.INSTANCE.log(TAG,"START_BATTERY_OPTIMIZATION_IGNORE_REQUEST_CODE OK");
                }
                break;
            case 1985:
                if (resultCode == Activity.RESULT_OK) {
                    ApplicationConstant.Companion constant = ApplicationConstant.Companion;
                    constant.resumePeriodicTask(super.getParentActivity().getApplication());
                    this.startVpnService();
                } else {
                    LocalVpnService.Companion provider = LocalVpnService.Companion;
                    startActivityForResult(provider.prepareVpn(super.getParentActivity()), 1985);
                }
                // Returning here means request 1985 skips both the introduction-screen report and
                // super.onActivityResult.
                return;
            default:
        }

        ResultCallbacks onResultListener = getResultCallbacks();
        if (onResultListener != null) {
            onResultListener.onResultError((ScreenName) ScreenName.INTRDUCTIONFRAGMENT);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void navigateBack() {
        super.navigateBack();

        ResultCallbacks onResultListener = getResultCallbacks();
        if (onResultListener != null) {
            onResultListener.onResultError((ScreenName)ScreenName.LOGINFRAGMENT);
        }
    }

    @Subscribe
    public final void receiveCloudBlackWhiteEvent(SecurityResult securityResult)   {
        LocalVpnService.Companion provider = LocalVpnService.Companion;
        Intent vpnIntent = provider.prepareVpn(super.getParentActivity());

        ResultCallbacks onResultListener = null;
        if (vpnIntent == null)  {
            if (!this.manualVpnOff) {
                ApplicationConstant.Companion constant = ApplicationConstant.Companion;
                constant.resumePeriodicTask(super.getParentActivity().getApplication());
                this.startVpnService();
            } else {
                onResultListener = getResultCallbacks();
                if (onResultListener != null) {
                    onResultListener.onResultError((ScreenName) ScreenName.TUTORIALFRAGMENT);
                }
            }
        } else {
            startActivityForResult(vpnIntent, 1985);
        }
        super.hideLoading();
    }

    @Subscribe
    public final void receiveUserTokenEvent(SsoEvent notifySSOEvent)   {
            Intrinsics.checkNotNullParameter(notifySSOEvent, "notifySSOEvent");

            // SUCCESSFUL and GET_LICENSE_STATUS run identical branches. On the fetch path, loading
            // stays shown and nothing here changes the screen until a later bus event.
            if (notifySSOEvent.getType() == SsoEvent.LicenseEventType.SUCCESSFUL) {
                super.showLoading(super.getFragmentView());
                // A non-empty white list means the lists are already loaded, so the VPN starts.
                // Otherwise the white list and collector are reset and the global lists are
                // fetched again.
                if (super.getFragmentNavigator().getItems().size() > 0) {
                    super.hideLoading();
                    if (!this.manualVpnOff) {
                        this.startVpnService();
                    } else {
                        ResultCallbacks onResultListener = getResultCallbacks();
                        if (onResultListener != null) {
                            onResultListener.onResultError((ScreenName) ScreenName.TUTORIALFRAGMENT);
                        }
                    }
                } else {
                    if (super.getFragmentNavigator() != null) {
                        super.getFragmentNavigator().clear();
                    }

                    if (super.getAppInfoCollector() != null)   {
                        super.getAppInfoCollector().reset();
                    }

                    if (super.getSecurityCloudManager() != null) {
                        super.getSecurityCloudManager().fetchGlobalDomainList();
                    }

                    if (super.getSecurityCloudManager() != null) {
                        super.getSecurityCloudManager().fetchGlobalAppList();
                    }
                }
            } else {
                // NO_LICENSE_FOUND and LICENSE_EXPIRED each map to their own screen. Any other
                // type hides loading and is treated as an error message.
                if (notifySSOEvent.getType() == SsoEvent.LicenseEventType.GET_LICENSE_STATUS) {
                    super.showLoading(super.getFragmentView());
                    if (super.getFragmentNavigator().getItems().size() > 0) {
                        super.hideLoading();
                        if (!this.manualVpnOff) {
                            this.startVpnService();
                        } else {
                            ResultCallbacks onResultListener = getResultCallbacks();
                            if (onResultListener != null) {
                                onResultListener.onResultError((ScreenName) ScreenName.TUTORIALFRAGMENT);
                            }
                        }
                    } else {
                        if (super.getFragmentNavigator() != null) {
                            super.getFragmentNavigator().clear();
                        }

                        if (super.getAppInfoCollector() != null)   {
                            super.getAppInfoCollector().reset();
                        }

                        if (super.getSecurityCloudManager() != null) {
                            super.getSecurityCloudManager().fetchGlobalDomainList();
                        }

                        if (super.getSecurityCloudManager() != null) {
                            super.getSecurityCloudManager().fetchGlobalAppList();
                        }
                    }
                } else if (notifySSOEvent.getType() == SsoEvent.LicenseEventType.NO_LICENSE_FOUND) {
                    ResultCallbacks onResultListener = getResultCallbacks();
                    if (onResultListener != null) {
                        onResultListener.onResultError((ScreenName)ScreenName.NOLICENSEFOUNDFRAGMENT);
                    }
                } else if (notifySSOEvent.getType() == SsoEvent.LicenseEventType.LICENSE_EXPIRED) {
                    ResultCallbacks onResultListener = getResultCallbacks();
                    if (onResultListener != null) {
                        onResultListener.onResultError((ScreenName)ScreenName.MEMBERLICENSEEXPIREDFRAGMENT);
                    }
                } else {
                    ResultCallbacks onResultListener = null;
                    super.hideLoading();
                    // String.valueOf turns null data into the text "null", which would then be
                    // shown in the dialog. Any data containing the device-limit sentence goes to
                    // DEVICELIMITEDFRAGMENT; other text is shown in a dialog whose OK returns to
                    // the login screen.
                    if (!StringsKt.contains(String.valueOf(notifySSOEvent.getData()), "Reach the limitation of max devices per user.", false)) {
                        AlertDialog.Builder builder = super.buildMessageDialog(String.valueOf(notifySSOEvent.getData()));
                        builder.setPositiveButton(R.string.alert_ok, (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                ResultCallbacks onResultListener = getResultCallbacks();
                                if (onResultListener != null) {
                                    onResultListener.onResultError((ScreenName)ScreenName.LOGINFRAGMENT);
                                }
                            }
                        }));
                        AlertDialog alertDialog = builder.create();
                        // Throws if create returned null. The message string is only a label.
                        Intrinsics.checkNotNullExpressionValue(alertDialog, "alertWithCallback(notify…                .create()");
                        alertDialog.show();
                    } else {
                        onResultListener = getResultCallbacks();
                        if (onResultListener != null) {
                            onResultListener.onResultError((ScreenName) ScreenName.DEVICELIMITEDFRAGMENT);
                        }
                    }
                }
            }

    }

    /**
     * Holds no state; the marker constructor just delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
