/*
 * Shows the user agreement screen with a fixed title and an ok control that passes the login
 * screen name to the host's result callbacks. onCreateView inflates the layout, binds it, logs the
 * screen view and then sets up the header, in that order. The fragment registers with the shared
 * Otto bus in onCreate and unregisters in onDestroy.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.R;

import unnamed.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultCallbacks;
import unnamed.AppHelper;

public final class UserAgreementFragment extends BaseFragment {
    public static final String TAG = UserAgreementFragment.class.getSimpleName();
    public static final UserAgreementFragment.Companion companion = new UserAgreementFragment.Companion((DefaultConstructorMarker)null);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, so the transparent menu would not be
        // inflated.
        this.setHasOptionsMenu(true);
        EventBusProvider eventBusProviderInstance = EventBusProvider.Companion.getInstance();
        // Throws if no EventBusProvider instance exists; a null bus is simply skipped.
        Intrinsics.checkNotNull(eventBusProviderInstance);
        Bus bus = eventBusProviderInstance.getEventBus();
        if(bus != null) {
            bus.register(this);
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_transparent, menu);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBusProvider eventBusProviderInstance = EventBusProvider.Companion.getInstance();
        Intrinsics.checkNotNull(eventBusProviderInstance);
        Bus bus = eventBusProviderInstance.getEventBus();
        if(bus != null) {
            bus.unregister(this);
        }
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * The left icon gets a transparent drawable and is also made invisible (4 is View.INVISIBLE),
     * so it keeps its space but shows nothing; the right icon is hidden the same way.
     */
    public final void setupHeader() {
        ImageView leftIcon = this.getLeftIcon();
        Intrinsics.checkNotNull(leftIcon);
        leftIcon.setImageResource(R.drawable.transparent);
        leftIcon = this.getLeftIcon();
        Intrinsics.checkNotNull(leftIcon);
        leftIcon.setVisibility(4);
        TextView titleView = this.getTitleView();
        Intrinsics.checkNotNull(titleView);
        // The title is a literal string, not a string resource.
        titleView.setText("User Agreement");
        ImageView rightIcon = this.getRightIcon();
        Intrinsics.checkNotNull(rightIcon);
        rightIcon.setVisibility(4);
    }

    public void onPause() {
        super.onPause();
    }

    public final void trackScreen() {
        Activity activity = this.getHostActivity();
        String tag = TAG;
        AppHelper.INSTANCE.logScreenView(activity, tag);
    }

    @OnClick
    public final void onViewClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The binding wires only the ok view to this handler, and this id check is what limits the
        // hand-off to that control.
        if(view.getId() == R.id.ok) {
            ResultCallbacks callbacks = this.getResultCallbacks();
            Intrinsics.checkNotNull(callbacks);
            // Throws if no result callbacks are set.
            callbacks.onResultError(Destination.ScreenName.LOGINFRAGMENT);
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.setContentView(inflater.inflate(R.layout.fragment_user_agreement, container, false));
        View contentView = this.getContentView();
        Intrinsics.checkNotNull(contentView);
        // Attaches the ok click listener, so it must run after setContentView has supplied the
        // content view.
        ButterKnife.bind(this, contentView);
        this.trackScreen();
        this.setupHeader();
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
