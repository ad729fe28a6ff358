/*
 * Fills and clears the two @BindView fields of a GroupMemberAdapter row holder, which
 * ButterKnife.bind reaches through the holder's class name plus _ViewBinding.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class GroupMemberAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    public GroupMemberAdapter.ItemViewHolder target;

    public GroupMemberAdapter$ItemViewHolder_ViewBinding(GroupMemberAdapter.ItemViewHolder itemViewHolder, View view) {
        // Either lookup throws IllegalStateException if its view is missing or of another class.
        this.target = itemViewHolder;
        itemViewHolder.tvMemberName = Utils.findRequiredViewAsType(view, R.id.tv_member_name, "field 'tvMemberName'", TextView.class);
        itemViewHolder.rlLogo = Utils.findRequiredViewAsType(view, R.id.rl_logo, "field 'rlLogo'", LinearLayout.class);
    }

    /**
     * A second unbind finds target null and throws.
     */
    @Override
    public void unbind() {
        GroupMemberAdapter.ItemViewHolder itemViewHolder = this.target;
        if (itemViewHolder != null) {
            this.target = null;
            itemViewHolder.tvMemberName = null;
            itemViewHolder.rlLogo = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
