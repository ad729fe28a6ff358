/*
 * Screen that asks the account manager to resend a folk's access key and then reports the outcome.
 * A tap on the send button shows a loading indicator and calls resendFolkKeyByNode. The result
 * comes back later as a FolkEvent on the Otto bus, and receiveFolkEvent dismisses the indicator
 * and shows a toast or a dialog. The fragment registers on the bus in onCreate and unregisters in
 * onDestroy, so it gets results for its whole lifetime, not only while its view exists. Leaving
 * the screen reports an error result that names the login screen.
 */
package com.telvetor.cloudsecurity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.BaseActivity;
import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.dialog.ForgetAccessKeyDialog;
import com.telvetor.cloudsecurity.model.ResponseData;

import unnamed.AppHelper;
import unnamed.AstraAccountManager;
import unnamed.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import unnamed.FolkEvent;
import com.google.gson.Gson;
import unnamed.ResultCallbacks;
import com.squareup.otto.Subscribe;

/**
 * fragment_forget_access_key.xml
 */

public final class ForgetAccessKeyFragment extends BaseFragment {

    /**
     * Simple class name, logged as the screen name in trackScreenView.
     */
    public static final String TAG = ForgetAccessKeyFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called and can add menu_transparent.
        setHasOptionsMenu(true);
        // When the provider or its bus is null, the fragment is not registered and receives no
        // FolkEvent.
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                eventBus.register(this);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_transparent, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setRootLayout(inflater.inflate(R.layout.fragment_forget_access_key, container, false));

        // Binding must follow setRootLayout, because the root it binds is read back from the
        // fragment. requireNonNull throws if that root is still null.
        ButterKnife.bind(this, Objects.requireNonNull(getRootLayout()));

        trackScreenView();
        setupToolbar();

        return getRootLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Mirrors the registration in onCreate, with the same null checks on the provider and its
        // bus.
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                eventBus.unregister(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.send_btn)
    public final void onViewClicked() {
        // The indicator is shown before the account manager is checked. If there is no manager, no
        // request is made and nothing arrives to dismiss it.
        showLoading(getRootLayout());
        AstraAccountManager accountManager = getAccountManager();
        if (accountManager != null) {
            accountManager.resendFolkKeyByNode();
        }
    }

    public final void setupToolbar() {

        // Each toolbar part is fetched and null-checked on its own, so a missing part does not
        // stop the others from being set up.
        if (getToolbarLayout() != null)
            getToolbarLayout().setVisibility(View.VISIBLE);

        /***** Interaction of buttons on the top *****/
        if (getLeftIcon() != null)
            getLeftIcon().setVisibility(View.VISIBLE);
        if (getLeftIcon() != null)
            getLeftIcon().setImageResource(R.drawable.cancel_icon);
        if (getToolbarLayout() != null)
            getToolbarLayout().setBackgroundColor(getResources().getColor(R.color.introduction_bg));
        if (getTitleView() != null)
            getTitleView().setText("");
        if (getRightIcon() != null)
            getRightIcon().setVisibility(View.GONE);
    }

    /**
     * 統計
     */
    public final void trackScreenView() {

        AppHelper.INSTANCE.logScreenView(getCurrentActivity(), TAG);
    }

    @Override
    public void navigateBack() {
        super.navigateBack();

        // requireNonNull throws NullPointerException when the fragment has no current activity.
        AppHelper.INSTANCE.hideKeyboard(Objects.requireNonNull(getCurrentActivity()));

        ResultCallbacks resultCallbacks = this.getResultCallbacks();
        if (resultCallbacks != null) {
            // The back action is reported through onResultError, with LOGINFRAGMENT as the screen
            // name.
            resultCallbacks.onResultError(Destination.ScreenName.LOGINFRAGMENT);
        }
    }

    @Subscribe
    public final void receiveFolkEvent(FolkEvent notifyMISFolkEvent) {
        ResponseData responseData1;
        Context context;

        // Only the two resend results are handled. Any other FolkEvent type matches no case and
        // leaves the loading indicator as it is.
        switch (notifyMISFolkEvent.getType()) {

            case RESEND_FOLK_KEY_BY_NODE_SUCCESSFUL:
                // Both outcomes dismiss the indicator before any toast or dialog appears.
                dismissLoading();
                AppHelper.INSTANCE.showCustomToast(getCurrentActivity(), getString(R.string.resend_invitation_done));

                break;

            case RESEND_FOLK_KEY_BY_NODE_FAIL:
                dismissLoading();

                // The failure payload is parsed from its string form; error code 610 gets its own
                // message, any other code opens the forget-access-key dialog, and a payload that is
                // not a JSON error body shows the generic error.
                try {
                    // A null payload or a null parse result also raises a RuntimeException, and so
                    // does a current activity that is not a BaseActivity. Each of these ends in
                    // the generic error toast.
                    responseData1 = new Gson().fromJson(notifyMISFolkEvent.getData().toString(), ResponseData.class);
                    if (responseData1.getError_code() == 610) {
                        context = getCurrentActivity();
                        AppHelper.INSTANCE.showCustomToast(getCurrentActivity(), context != null ? context.getString(R.string.error_msg_610) : null);
                    } else {
                        BaseActivity baseActivity = (BaseActivity) getCurrentActivity();
                        if (baseActivity != null)
                            new ForgetAccessKeyDialog(baseActivity).show();
                    }
                } catch (RuntimeException errorDialog) {
                    context = getCurrentActivity();
                    AppHelper.INSTANCE.showCustomToast(getCurrentActivity(), context != null ? context.getString(R.string.error_msg) : null);
                }

                break;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Single Companion instance, built through the marker constructor, which only delegates to the
     * no-argument one.
     */
    public static final Companion Companion = new Companion(null);
}
