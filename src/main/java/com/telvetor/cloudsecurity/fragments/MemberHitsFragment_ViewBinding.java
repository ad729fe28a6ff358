/*
 * Binds the member-hits fragment's RecyclerView and description TextView from the inflated layout,
 * failing if either id is missing or the view has the wrong type. unbind nulls both fields and
 * throws if called again after clearing.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class MemberHitsFragment_ViewBinding implements Unbinder {
  public MemberHitsFragment target;

  public MemberHitsFragment_ViewBinding(MemberHitsFragment target, View source) {
    this.target = target;

    target.rvMemberHit = Utils.findRequiredViewAsType(source, R.id.rv_member_hit, "field 'rvMemberHit'", RecyclerView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberHitsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;
    target.rvMemberHit = null;
    target.tvDes = null;
  }
}
