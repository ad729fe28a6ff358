/*
 * Shows a standalone screen from the fragment_member_license_expired layout. onCreateView inflates
 * and binds it, logs a screen view, then hides the host's toolbar and bottom tab bar. Pressing the
 * close button finishes the host activity. The fragment registers with the shared Otto bus in
 * onCreate and unregisters in onDestroy, and unlike the member-hits fragment it throws when the
 * bus provider is missing.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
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
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import kotlin.jvm.internal.Intrinsics;

public final class MemberLicenseExpiredFragment extends BaseFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Screen views from this fragment are logged under LicenseExpiredFragment's simple name, not
     * this class's.
     */
    public static final String tag = LicenseExpiredFragment.class.getSimpleName();

    /**
     * Both layouts must exist on the host; checkNotNull throws if either getter returns null, and
     * a missing toolbar throws before anything is hidden.
     */
    public final void hideLicenseViews() {
        View toolbarLayout = getToolbarLayout();
        Intrinsics.checkNotNull(toolbarLayout);
        toolbarLayout.setVisibility(View.GONE);

        View bottomLayout = getBottomTabLayout();
        Intrinsics.checkNotNull(bottomLayout);
        bottomLayout.setVisibility(View.GONE);
    }

    public final void trackScreen() {
        AppHelper.INSTANCE.logScreenView(getHostActivity(), tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        EventBusProvider sharedInstance = EventBusProvider.SharedInstanceHolder.getInstance();
        // A missing provider throws here, while a provider with no bus only skips registration.
        Intrinsics.checkNotNull(sharedInstance);
        Bus eventBus = sharedInstance.getEventBus();
        if (eventBus != null) {
            eventBus.register(this);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        setRootView(inflater.inflate(R.layout.fragment_member_license_expired, container, false));

        View rootView = getRootView();
        Intrinsics.checkNotNull(rootView);
        ButterKnife.bind(this, rootView);

        trackScreen();
        // Runs after binding and after the root view is set, so the host's toolbar and tab bar are
        // hidden each time the view is created.
        hideLicenseViews();
        return getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider sharedInstance = EventBusProvider.SharedInstanceHolder.getInstance();
        Intrinsics.checkNotNull(sharedInstance);
        Bus eventBus = sharedInstance.getEventBus();
        if (eventBus != null) {
            eventBus.unregister(this);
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

    @OnClick
    public final void onViewClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Only the close button is handled; the binding class attaches this listener to btn_close
        // alone, and any other id does nothing.
        if (view.getId() == R.id.btn_close) {
            Activity activity = getHostActivity();
            // Throws if getHostActivity returns null.
            Intrinsics.checkNotNull(activity);
            activity.finish();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
