/*
 * Connects a MemberHitDialog to its views. The name, headers, underlines, header containers and
 * both RecyclerViews are looked up in source and stored in the dialog's fields, and taps on either
 * header container go to the dialog's onViewClicked through debouncing listeners. unbind may be
 * called once; it clears every field and detaches both listeners.
 */
package com.telvetor.cloudsecurity.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class MemberHitDialog_ViewBinding implements Unbinder {

  public MemberHitDialog target;

  public View llBlockedWebsiteView;
  public View llBlockedIpView;

  public MemberHitDialog_ViewBinding(final MemberHitDialog target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBlockedWebsiteTitle = Utils.findRequiredViewAsType(source, R.id.tv_blocked_website_title, "field 'tvBlockedWebsiteTitle'", TextView.class);
    // Looked up without the required check, so the field is null when the layout has no such id;
    // the same applies to vBlockedIpLine.
    target.vBlockedWebsiteLine = source.findViewById(R.id.v_blocked_website_line);

    view = Utils.findRequiredView(source, R.id.ll_blocked_website, "method 'onViewClicked'");
    target.llBlockedWebsite = Utils.castView(view, R.id.ll_blocked_website, "field 'llBlockedWebsite'", LinearLayout.class);
    // Kept so unbind can detach the listener after the dialog's field has been cleared.
    llBlockedWebsiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    target.tvBlockedIpTitle = Utils.findRequiredViewAsType(source, R.id.tv_blocked_ip_title, "field 'tvBlockedIpTitle'", TextView.class);
    target.vBlockedIpLine = source.findViewById(R.id.v_blocked_ip_line);

    view = Utils.findRequiredView(source, R.id.ll_blocked_ip, "method 'onViewClicked'");
    target.llBlockedIp = Utils.castView(view, R.id.ll_blocked_ip, "field 'llBlockedIp'", LinearLayout.class);
    llBlockedIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    // Both lists are required views, unlike the two underline views.
    target.rvBlockedWebsite = Utils.findRequiredViewAsType(source, R.id.rv_blocked_website, "field 'rvBlockedWebsite'", RecyclerView.class);
    target.rvBlockedIp = Utils.findRequiredViewAsType(source, R.id.rv_blocked_ip, "field 'rvBlockedIp'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MemberHitDialog target = this.target;
    // Throws on a second call, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvName = null;
    target.tvBlockedWebsiteTitle = null;
    target.vBlockedWebsiteLine = null;
    target.llBlockedWebsite = null;
    target.tvBlockedIpTitle = null;
    target.vBlockedIpLine = null;
    target.llBlockedIp = null;
    target.rvBlockedWebsite = null;
    target.rvBlockedIp = null;
    // The listeners are removed so the views no longer hold the dialog through onViewClicked.
    llBlockedWebsiteView.setOnClickListener(null);
    llBlockedWebsiteView = null;
    llBlockedIpView.setOnClickListener(null);
    llBlockedIpView = null;
  }
}
