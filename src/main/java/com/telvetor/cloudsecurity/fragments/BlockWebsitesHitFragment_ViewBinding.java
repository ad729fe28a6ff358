/*
 * Finds the fragment's two views in the inflated layout, stores them in its fields, and clears
 * those fields again on unbind.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvetor.cloudsecurity.R;

/**
 * Binds the hit list and description text of BlockWebsitesHitFragment.
 */
public final class BlockWebsitesHitFragment_ViewBinding implements Unbinder {
  private BlockWebsitesHitFragment target;

  public BlockWebsitesHitFragment_ViewBinding(BlockWebsitesHitFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // error names the field.
    target.rvMemberHit = Utils.findRequiredViewAsType(source, R.id.rv_member_hit, "field 'rvMemberHit'", RecyclerView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  public void unbind() {
    BlockWebsitesHitFragment target = this.target;
    // target is cleared before the fields are, so a second unbind fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rvMemberHit = null;
    target.tvDes = null;
  }
}
