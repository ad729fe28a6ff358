/*
 * Binds the settings screen's views to its fragment fields and sends clicks on the clear button,
 * the update text and the delete-account row to one onViewClicked method. unbind reverses this,
 * clearing each field and listener. The binding is single-use: a second unbind throws.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SettingsFragment_ViewBinding implements Unbinder {
  public SettingsFragment target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  public View clearButtonView;
  public View tvUpdateView;
  public View deleteAccountView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
    target.statisticPeriod = Utils.findRequiredViewAsType(source, R.id.tv_statistic_period, "field 'statisticPeriod'", TextView.class);
    target.tvScannedSessions = Utils.findRequiredViewAsType(source, R.id.tv_scanned_sessions, "field 'tvScannedSessions'", TextView.class);
    // Each clickable view is looked up first for the click method and then cast to the field type
    // with castView. All three clickable views go to the same onViewClicked, which must tell them
    // apart by id.
    view = Utils.findRequiredView(source, R.id.clear_button, "method 'onViewClicked'");
    // castView turns the view already found for the click listener into the field type, so the
    // same view instance is both the field and the click target.
    target.clearButton = Utils.castView(view, R.id.clear_button, "field 'clearButton'", TextView.class);
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    target.vpnserviceswitch = Utils.findRequiredViewAsType(source, R.id.switch_vpnservice, "field 'vpnserviceswitch'", Switch.class);
    target.emailLeakSwitch = Utils.findRequiredViewAsType(source, R.id.emailleakswitch, "field 'emailLeakSwitch'", Switch.class);
    target.emailLeakTv = Utils.findRequiredViewAsType(source, R.id.tv_emailleak, "field 'emailLeakTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_update, "method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_account, "method 'onViewClicked'");
    // This field is typed as RelativeLayout, so the delete_account view must be a RelativeLayout
    // in the layout or the cast fails at bind time.
    target.tvDeleteAccount = Utils.castView(view, R.id.delete_account, "field 'tvDeleteAccount'", RelativeLayout.class);
    deleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // Setting target to null before clearing marks the binding as used, so any later call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.appVersion = null;
    target.statisticPeriod = null;
    target.tvScannedSessions = null;
    target.clearButton = null;
    target.vpnserviceswitch = null;
    target.emailLeakSwitch = null;
    target.emailLeakTv = null;
    target.tvUpdate = null;
    target.tvUpdateTime = null;
    target.tvDeleteAccount = null;
    // Listeners are removed as well as the references, so a view that outlives the fragment cannot
    // call back into it.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
    deleteAccountView.setOnClickListener(null);
    deleteAccountView = null;
  }
}
