/*
 * Finds the RecyclerView and TextView by id in the inflated layout and stores them on a
 * WebsitesUsageFragment's fields. unbind nulls those fields and can run only once; a second call
 * throws because target is already null.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class WebsitesUsageFragment_ViewBinding implements Unbinder {
  public WebsitesUsageFragment target;

  public WebsitesUsageFragment_ViewBinding(WebsitesUsageFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not of the requested class.
    target.rvMemberHit = Utils.findRequiredViewAsType(source, R.id.rv_member_hit, "field 'rvMemberHit'", RecyclerView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  public void unbind() {
    WebsitesUsageFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvMemberHit = null;
    target.tvDes = null;
  }
}
