/*
 * Binds three views of a GroupMemberFragment: the group name and count TextViews and the member
 * RecyclerView. Each one is required, so a missing id or a wrong type throws IllegalStateException
 * during construction.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class GroupMemberFragment_ViewBinding implements Unbinder {
  public GroupMemberFragment target;

  @UiThread
  public GroupMemberFragment_ViewBinding(GroupMemberFragment target, View source) {
    this.target = target;

    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.rvGroupMember = Utils.findRequiredViewAsType(source, R.id.rv_group_member, "field 'rvGroupMember'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets a repeated unbind be detected and rejected.
    this.target = null;

    // Drops the three view references so they can be released with the fragment's view hierarchy.
    target.tvGroupName = null;
    target.tvCount = null;
    target.rvGroupMember = null;
  }
}
