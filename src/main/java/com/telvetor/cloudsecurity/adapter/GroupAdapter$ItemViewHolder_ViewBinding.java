/*
 * Fills and clears the four @BindView fields of a GroupAdapter row holder; ButterKnife.bind
 * reaches the constructor through the holder's class name with _ViewBinding appended.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class GroupAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    public GroupAdapter.ItemViewHolder target;

    /**
     * A missing or wrongly typed view throws IllegalStateException naming the quoted field.
     */
    public GroupAdapter$ItemViewHolder_ViewBinding(GroupAdapter.ItemViewHolder itemViewHolder, View view) {
        this.target = itemViewHolder;
        itemViewHolder.tvGroupName = Utils.findRequiredViewAsType(view, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        itemViewHolder.tvGroupCount = Utils.findRequiredViewAsType(view, R.id.tv_group_count, "field 'tvGroupCount'", TextView.class);
        itemViewHolder.rlLogo = Utils.findRequiredViewAsType(view, R.id.rl_logo, "field 'rlLogo'", LinearLayout.class);
        itemViewHolder.nextImg = Utils.findRequiredViewAsType(view, R.id.next_img, "field 'nextImg'", ImageView.class);
    }

    /**
     * Setting target to null first makes a second unbind throw instead of clearing again.
     */
    @Override
    public void unbind() {
        GroupAdapter.ItemViewHolder itemViewHolder = this.target;
        if (itemViewHolder != null) {
            this.target = null;
            itemViewHolder.tvGroupName = null;
            itemViewHolder.tvGroupCount = null;
            itemViewHolder.rlLogo = null;
            itemViewHolder.nextImg = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
