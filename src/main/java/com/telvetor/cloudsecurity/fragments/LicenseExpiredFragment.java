/*
 * Full-screen notice shown when the licence has expired. onCreateView inflates the layout, binds
 * the click handler, logs the screen view and hides the shared toolbar and bottom bar, so only
 * this layout is visible. The close button opens the account logout address in a Custom Tab. Like
 * the other screens, it joins the app event bus in onCreate and leaves it in onDestroy.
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

/**
 *
 * Expired Screen Fragment for SSO Login.
 */
public final class LicenseExpiredFragment extends BaseFragment {

    /**
     * This is Companion object.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * This is TAG object.
     */
    public static final String TAG = LicenseExpiredFragment.class.getSimpleName();

    /**
     * This is hideviews().
     */
    public final void hideViews() {
        View toolbar = getToolbarLayout();
        // Unlike the other screens, which skip missing toolbar parts, these checks throw if the
        // toolbar or bottom bar is absent, so the host must provide both.
        Intrinsics.checkNotNull(toolbar);
        toolbar.setVisibility(View.GONE);
        View bottomBar = getBottomBar();
        Intrinsics.checkNotNull(bottomBar);

        bottomBar.setVisibility(View.GONE);
    }

    /**
     * This istrackScreen().
     */
    public final void trackScreen() {
        AppHelper.INSTANCE.logScreenView(getHostActivity(), TAG);
    }

    /**
     * This is oncreate().
     * @param savedInstanceState instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        // The provider is required here and a null instance throws. A null bus only skips
        // registration.
        Intrinsics.checkNotNull(provider);
        Bus eventBus = provider.getEventBus();
        if (eventBus != null) {
            eventBus.register(this);
        }
    }

    /**
     * This is oncreateoptionsmenu().
     * @param menu menu.
     * @param inflater inflater.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates a menu shared with the other screens, after the base class has added its own
        // items.
        inflater.inflate(R.menu.menu_transparent, menu);
    }

    /**
     * This is oncreateview().
     * @param inflater inflater.
     * @param container viewgroup.
     * @param savedInstanceState Bundle savedInstanceState.
     * @return the content view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        setContentView(inflater.inflate(R.layout.fragment_license_expired, container, false));
        View view = getContentView();
        Intrinsics.checkNotNull(view);
        ButterKnife.bind(this, view);

        trackScreen();

        // Hiding happens after binding; it acts on the base class's toolbar and bottom bar, not on
        // this layout.
        hideViews();
        return getContentView();
    }

    /**
     * This is ondestroy().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        // The same strict check as in onCreate, so leaving the bus needs the provider to still
        // exist.
        Intrinsics.checkNotNull(provider);
        Bus eventBus = provider.getEventBus();
        if (eventBus != null) {
            eventBus.unregister(this);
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
    @OnClick
    public final void onViewClicked(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The binding wires only btn_close to this method. Any other view id returns without doing
        // anything.
        if (view.getId() != R.id.btn_close) {
            return;
        }
        // A new Custom Tab intent is built on each click.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        Intrinsics.checkNotNullExpressionValue(customTabsIntent, "Builder().build()");
        // FLAG_ACTIVITY_CLEAR_TOP
        customTabsIntent.intent.addFlags(67108864);
        Activity activity = this.getHostActivity();
        // launchUrl needs an attached activity; the check throws when the fragment is detached.
        Intrinsics.checkNotNull(activity);
        // The redirect parameter in this logout address points back to the app's own scheme.
        customTabsIntent.launchUrl(activity, Uri.parse("https://account.example/oauth2/logout?logout_redirect_uri=astra://callback.rb/logout/"));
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
