/*
 * Fills the five text views of a blocked-IP row holder from its item view as soon as the binding
 * is constructed, and unbind nulls them again, ending this binding's hold on the holder.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

/**
 * Required lookups for the blocked-IP row (adapter_blocked_ip_detail). Unbinding twice throws.
 */
public final class BlockedIPsDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until unbind; null afterwards marks the binding as spent.
     */
    public BlockedIPsDetailAdapter.ItemViewHolder target;

    public BlockedIPsDetailAdapter$ItemViewHolder_ViewBinding(BlockedIPsDetailAdapter.ItemViewHolder itemViewHolder, View view) {
        this.target = itemViewHolder;
        // Each lookup throws if the id is missing from the row layout or names a view that is not
        // a TextView, so a layout edit fails when the binding is built, not later when a field is
        // used.
        itemViewHolder.tvIp = Utils.findRequiredViewAsType(view, R.id.tv_ip, "field 'tvIp'", TextView.class);
        itemViewHolder.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        itemViewHolder.tvFlag = Utils.findRequiredViewAsType(view, R.id.tv_flag, "field 'tvFlag'", TextView.class);
        itemViewHolder.tvCountry = Utils.findRequiredViewAsType(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
        itemViewHolder.tvCategory = Utils.findRequiredViewAsType(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
    }

    @Override
    public void unbind() {
        BlockedIPsDetailAdapter.ItemViewHolder itemViewHolder = this.target;
        if (itemViewHolder == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a repeated unbind reaches the null check and
        // throws instead of clearing again.
        this.target = null;
        itemViewHolder.tvIp = null;
        itemViewHolder.tvTime = null;
        itemViewHolder.tvFlag = null;
        itemViewHolder.tvCountry = null;
        itemViewHolder.tvCategory = null;
    }
}
