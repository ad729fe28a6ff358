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

  public View clearButtonView;
  public View tvUpdateView;
  public View deleteAccountView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.appVersion = Utils.b(source, R.id.app_version, "field 'appVersion'", TextView.class);
    target.statisticPeriod = Utils.b(source, R.id.statistic_period, "field 'statisticPeriod'", TextView.class);
    target.tvScannedSessions = Utils.b(source, R.id.tv_scanned_sessions, "field 'tvScannedSessions'", TextView.class);
    // Each clickable view is looked up first for the click method and then cast to the field type
    // with Utils.a. All three clickable views go to the same onViewClicked, which must tell them
    // apart by id.
    view = Utils.c(source, R.id.clear_button, "method 'onViewClicked'");
    target.clearButton = Utils.a(view, R.id.clear_button, "field 'clearButton'", TextView.class);
    clearButtonView = view;
    // Debouncing stops fast repeated taps from running the same action twice, for example clear or
    // delete account.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View source) {
        target.onViewClicked(source);
      }
    });
    target.vpnserviceswitch = Utils.b(source, R.id.vpnserviceswitch, "field 'vpnserviceswitch'", Switch.class);
    target.emailLeakSwitch = Utils.b(source, R.id.email_leak_switch, "field 'emailLeakSwitch'", Switch.class);
    target.emailLeakTv = Utils.b(source, R.id.email_leak_tv, "field 'emailLeakTv'", TextView.class);
    view = Utils.c(source, R.id.tv_update, "method 'onViewClicked'");
    target.tvUpdate = Utils.a(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View source) {
        target.onViewClicked(source);
      }
    });
    target.tvUpdateTime = Utils.b(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    view = Utils.c(source, R.id.delete_account, "method 'onViewClicked'");
    target.tvDeleteAccount = Utils.a(view, R.id.delete_account, "field 'tvDeleteAccount'", RelativeLayout.class);
    deleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View source) {
        target.onViewClicked(source);
      }
    });
  }
}
