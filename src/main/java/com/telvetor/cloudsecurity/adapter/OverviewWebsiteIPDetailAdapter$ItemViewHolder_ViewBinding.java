/*
 * Binds an item view holder's five text views to the views with matching ids in an inflated row,
 * and clears them again on unbind. The constructor fills the holder's fields from the given view.
 * unbind drops both the holder reference and those fields.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class OverviewWebsiteIPDetailAdapter$ItemViewHolder_ViewBinding extends Object implements Unbinder {
    public OverviewWebsiteIPDetailAdapter.ItemViewHolder target;

    public OverviewWebsiteIPDetailAdapter$ItemViewHolder_ViewBinding(OverviewWebsiteIPDetailAdapter.ItemViewHolder target, View view) {
        super();
        this.target = target;
        // The quoted field name is used only in the error raised when the layout lacks this id or
        // the view is not a TextView.
        target.tvTarget = Utils.findRequiredViewAsType(view, R.id.tv_target, "field \'tvTarget\'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(view, R.id.tv_des, "field \'tvDes\'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(view, R.id.tv_count, "field \'tvCount\'", TextView.class);
        target.tvPercentage = Utils.findRequiredViewAsType(view, R.id.tv_percentage, "field \'tvPercentage\'", TextView.class);
        target.tvCategory = Utils.findRequiredViewAsType(view, R.id.tv_category, "field \'tvCategory\'", TextView.class);
    }

    @Override
    public void unbind() {
        OverviewWebsiteIPDetailAdapter.ItemViewHolder holder = this.target;
        // A second call finds target already null and throws, so each binding may be unbound only
        // once.
        if(holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        holder.tvTarget = null;
        holder.tvDes = null;
        holder.tvCount = null;
        holder.tvPercentage = null;
        holder.tvCategory = null;
    }
}
