/*
 * Shows a tutorial screen that asks for the system usage-access permission and passes the
 * terms-of-use screen name to the host's result callbacks once that permission is held.
 * onCreateView inflates the layout, binds the action button, logs the screen view and hides the
 * header. The button either hands off at once or opens the usage-access settings page with request
 * code 1999, whose result is only logged. Coming back from settings triggers onResume, which
 * repeats the permission check and hands off if it now passes. The fragment registers with the
 * shared Otto bus in onCreate and unregisters in onDestroy, keeping the two calls paired.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.telvetor.cloudsecurity.R;

import unnamed.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import unnamed.ResultCallbacks;
import unnamed.AppHelper;

public final class TutorialFragment extends BaseFragment {
    public static final String TAG = TutorialFragment.class.getSimpleName();
    public static final TutorialFragment.Companion companion = new TutorialFragment.Companion((DefaultConstructorMarker)null);
    @BindView(R.id.action_button)
    public Button actionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the transparent menu is never
        // inflated.
        this.setHasOptionsMenu(true);
        EventBusProvider eventBusProviderInstance = EventBusProvider.Companion.getInstance();
        // checkNotNull throws if no EventBusProvider instance exists, whereas a null bus is
        // skipped without error.
        Intrinsics.checkNotNull(eventBusProviderInstance);
        Bus bus = eventBusProviderInstance.getEventBus();
        if(bus != null) {
            bus.register(this);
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
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider eventBusProviderInstance = EventBusProvider.Companion.getInstance();
        Intrinsics.checkNotNull(eventBusProviderInstance);
        Bus bus = eventBusProviderInstance.getEventBus();
        if(bus != null) {
            bus.unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings page, so a permission
        // granted there moves the flow on without another tap.
        if(AppHelper.INSTANCE.hasUsageStatsPermission()) {
            ResultCallbacks callbacks = this.getResultCallbacks();
            Intrinsics.checkNotNull(callbacks);
            // getResultCallbacks must return a non-null value here, or checkNotNull throws.
            callbacks.onResultError(Destination.ScreenName.TERMOFUSEFRAGMENT);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Visibility 4 is View.INVISIBLE, which keeps the icons' layout space, while 8 is View.GONE,
     * which removes the toolbar from the layout.
     */
    public final void clearHeader() {
        ImageView leftIcon = this.getLeftIcon();
        Intrinsics.checkNotNull(leftIcon);
        leftIcon.setVisibility(4);
        TextView titleView = this.getTitleView();
        Intrinsics.checkNotNull(titleView);
        titleView.setText("");
        ImageView rightIcon = this.getRightIcon();
        Intrinsics.checkNotNull(rightIcon);
        rightIcon.setVisibility(4);
        View toolbarView = this.getToolbarView();
        Intrinsics.checkNotNull(toolbarView);
        toolbarView.setVisibility(8);
    }

    public final void trackScreen() {
        Activity activity = this.getHostActivity();
        String tag = TAG;
        AppHelper.INSTANCE.logScreenView(activity, tag);
    }

    @OnClick(R.id.action_button)
    public final void onViewClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Only the action button is handled; its case falls through to an empty default, so any
        // other id does nothing.
        switch(view.getId()) {
            case R.id.action_button:
                if(AppHelper.INSTANCE.hasUsageStatsPermission()) {
                    ResultCallbacks callbacks = this.getResultCallbacks();
                    Intrinsics.checkNotNull(callbacks);
                    callbacks.onResultError(Destination.ScreenName.TERMOFUSEFRAGMENT);
                } else {
                    // This request code has to match the 1999 tested in onActivityResult.
                    this.startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 1999);
                }
            default:
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is only logged; the permission itself is checked again in onResume and
        // onViewClicked rather than taken from this result.
        if(requestCode == 1999) {
            if(resultCode == Activity.RESULT_OK) {
                Logger.INSTANCE.log(TAG, "user granted package usage status system level permission successfully");
            } else {
                Logger.INSTANCE.log(TAG, "user granted package usage status system level permission fail");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.setContentView(inflater.inflate(R.layout.fragment_tutorial, container, false));
        View contentView = this.getContentView();
        Intrinsics.checkNotNull(contentView);
        // Binding has to follow setContentView so the action button can be found in the inflated
        // view.
        ButterKnife.bind(this, contentView);
        this.trackScreen();
        this.clearHeader();
        return this.getContentView();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
