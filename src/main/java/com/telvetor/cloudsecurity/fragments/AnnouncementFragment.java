/*
 * Shows the announcement screen. onCreate enables the options menu and registers the fragment on
 * the shared Otto bus. onCreateView inflates the layout, binds the views, logs the screen view and
 * configures the toolbar, and onDestroy unregisters the fragment from the bus. Pressing back
 * reports NEWSLOGSFRAGMENT to the host's result callbacks.
 */
package com.telvetor.cloudsecurity.fragments;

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
import unnamed.AppHelper;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultCallbacks;

public final class AnnouncementFragment extends BaseFragment {
   public static final Companion Companion = new Companion(null);
   public static final String TAG = AnnouncementFragment.class.getSimpleName();

   @OnClick
   public final void onViewClicked(View view) {
      switch(view.getId()) {}
   }

   @Override
   public void navigateBack() {
      super.navigateBack();
      // checkNotNull throws if the host has not supplied result callbacks, so this fragment needs
      // a host that provides them.
      ResultCallbacks hostActivity = this.getResultCallbacks();
      Intrinsics.checkNotNull(hostActivity);
      hostActivity.onResultError(Destination.ScreenName.NEWSLOGSFRAGMENT);
   }

   /**
    * Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE. The back arrow is therefore shown,
    * while the end icon keeps its space but is hidden and disabled.
    */
   public final void setupAnnouncementToolbar() {
      ImageView backButton = this.getBackButton();
      Intrinsics.checkNotNull(backButton);
      backButton.setImageResource(R.drawable.back_icon);
      backButton = this.getBackButton();
      Intrinsics.checkNotNull(backButton);
      backButton.setVisibility(0);
      TextView titleView = this.getTitleView();
      // Only the title is null-checked; the back button and end view are required and throw if
      // they are absent.
      if (titleView != null) {
         titleView.setText(R.string.toolbar_title_announcement);
      }

      ImageView endView = this.getToolbarEndView();
      Intrinsics.checkNotNull(endView);
      endView.setVisibility(4);
      View endButton = this.getToolbarEndView();
      Intrinsics.checkNotNull(endButton);
      endButton.setEnabled(false);
   }

   public final void logScreenView() {
      AppHelper.INSTANCE.logScreenView(this.getBaseActivity(), TAG);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setHasOptionsMenu(true);
      // This registration is paired with the unregister in onDestroy; without that call the
      // fragment would stay on the bus after it is destroyed.
      EventBusProvider provider = EventBusProvider.Companion.getInstance();
      Intrinsics.checkNotNull(provider);
      Bus eventBus = provider.getEventBus();
      if (eventBus != null) {
         eventBus.register(this);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without attaching to the container; the fragment manager attaches the returned
      // view.
      this.setContentView(inflater.inflate(R.layout.fragment_announcement, container, false));
      View rootView = this.getRootView();
      Intrinsics.checkNotNull(rootView);
      // Binding needs the root view that setContentView stored just above.
      ButterKnife.bind(this, rootView);
      this.logScreenView();
      this.setupAnnouncementToolbar();
      return this.getRootView();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      EventBusProvider provider = EventBusProvider.Companion.getInstance();
      Intrinsics.checkNotNull(provider);
      Bus eventBus = provider.getEventBus();
      if (eventBus != null) {
         eventBus.unregister(this);
      }

   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(R.menu.menu_transparent, menu);
   }

   public AnnouncementFragment() {
   }

   /**
    * Holder for the static Companion field; the marker constructor simply delegates to the
    * no-argument one.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
