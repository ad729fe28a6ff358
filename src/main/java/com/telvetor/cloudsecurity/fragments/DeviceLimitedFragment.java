/*
 * Shows a full-screen notice with the toolbar and bottom bar hidden, plus a close button that
 * opens a logout address in a Custom Tab. The fragment registers with the shared Otto bus in
 * onCreate and unregisters in onDestroy. Between those calls, onCreateView inflates the layout,
 * binds the close click through ButterKnife, logs the screen view and hides the host bars.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.R;

import unnamed.AppHelper;
import unnamed.BaseFragment;
import androidx.browser.customtabs.CustomTabsIntent;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceLimitedFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = DeviceLimitedFragment.class.getSimpleName();

    /**
     * Hides the host's toolbar and bottom bar; nothing in this fragment makes them visible again.
     */
    public final void hideViews() {
        View toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        View bottomBar = getBottomBar();
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    public final void logScreenView() {
        AppHelper.INSTANCE.logScreenView(getHostActivity(), TAG);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // If either the provider or its bus is null, registration is skipped without error;
        // onDestroy runs the same checks before unregistering.
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                eventBus.register(this);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_transparent, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        setRootView(layoutInflater.inflate(R.layout.fragment_device_limited, viewGroup, false));
        View rootView = getRootView();
        Intrinsics.checkNotNull(rootView);
        // Only wires btn_close to onViewClicked through DeviceLimitedFragment_ViewBinding, since
        // this fragment binds no fields.
        ButterKnife.bind(this, rootView);
        logScreenView();
        hideViews();
        return getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The annotation carries no id; the binding attaches this method to btn_close only, and the id
     * check below ignores views with any other id.
     */
    @OnClick
    public final void onViewClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (view.getId() == R.id.btn_close) {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            Intrinsics.checkNotNullExpressionValue(customTabsIntent, "Builder().build()");
            // addFlags ORs this value into the intent's existing flags before launch rather than
            // replacing them.
            customTabsIntent.intent.addFlags(67108864);
            Activity activity = getHostActivity();
            // Throws if the fragment has no host activity at tap time, since launchUrl needs one
            // to start from.
            Intrinsics.checkNotNull(activity);
            // The logout address carries a redirect to a custom scheme, so the browser flow ends
            // at whichever activity handles that scheme.
            customTabsIntent.launchUrl(activity, Uri.parse("https://account.vendor.example/oauth2/logout?logout_redirect_uri=astra://callback.rb/logout/"));
        }
    }
}
