/*
 * Binds the blocked-IP fragment's hit list and description label from its layout, throwing if
 * either id is missing or has the wrong type. unbind may run only once and nulls both fields.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class BlockIPsHitFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which clears it.
   */
  public BlockIPsHitFragment target;

  public BlockIPsHitFragment_ViewBinding(BlockIPsHitFragment target, View source) {
    this.target = target;

    target.rvMemberHit = Utils.findRequiredViewAsType(source, R.id.rv_member_hit, "field 'rvMemberHit'", RecyclerView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  public void unbind() {
    BlockIPsHitFragment target = this.target;
    // A repeated unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMemberHit = null;
    target.tvDes = null;
  }
}
