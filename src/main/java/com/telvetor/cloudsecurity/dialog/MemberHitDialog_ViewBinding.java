package com.telvetor.cloudsecurity.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import unnamed.ButterKnifeFinder;
import unnamed.ClickListener;

public final class MemberHitDialog_ViewBinding implements Unbinder {

  public MemberHitDialog target;

  public View llBlockedWebsiteView;
  public View llBlockedIpView;

  public MemberHitDialog_ViewBinding(final MemberHitDialog target, View source) {
    this.target = target;

    View view;
    target.tvName = ButterKnifeFinder.b(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBlockedWebsiteTitle = ButterKnifeFinder.b(source, R.id.tv_blocked_website_title, "field 'tvBlockedWebsiteTitle'", TextView.class);
    // The underline views use a plain findViewById with no required check, so they may be null if
    // absent from the layout.
    target.vBlockedWebsiteLine = source.findViewById(R.id.v_blocked_website_line);

    // Each tab container is both a bound field and a click source, and both tabs feed the same
    // onViewClicked.
    view = ButterKnifeFinder.c(source, R.id.ll_blocked_website, "method 'onViewClicked'");
    target.llBlockedWebsite = ButterKnifeFinder.a(view, R.id.ll_blocked_website, "field 'llBlockedWebsite'", LinearLayout.class);
    llBlockedWebsiteView = view;
    view.setOnClickListener(new ClickListener() {
      @Override public void b(View view) {
        target.onViewClicked(view);
      }
    });

    target.tvBlockedIpTitle = ButterKnifeFinder.b(source, R.id.tv_blocked_ip_title, "field 'tvBlockedIpTitle'", TextView.class);
    target.vBlockedIpLine = source.findViewById(R.id.v_blocked_ip_line);

    view = ButterKnifeFinder.c(source, R.id.ll_blocked_ip, "method 'onViewClicked'");
    target.llBlockedIp = ButterKnifeFinder.a(view, R.id.ll_blocked_ip, "field 'llBlockedIp'", LinearLayout.class);
    llBlockedIpView = view;
    view.setOnClickListener(new ClickListener() {
      @Override public void b(View view) {
        target.onViewClicked(view);
      }
    });

    // The recycler views are required lookups and are bound last, after the click wiring.
    target.rvBlockedWebsite = ButterKnifeFinder.b(source, R.id.rv_blocked_website, "field 'rvBlockedWebsite'", RecyclerView.class);
    target.rvBlockedIp = ButterKnifeFinder.b(source, R.id.rv_blocked_ip, "field 'rvBlockedIp'", RecyclerView.class);
  }
}
