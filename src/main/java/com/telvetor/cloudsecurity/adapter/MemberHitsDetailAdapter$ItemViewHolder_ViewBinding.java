/*
 * Butter Knife binding that fills the three TextView fields of MemberHitsDetailAdapter's row
 * holder from the tv_target, tv_des and tv_count ids, and clears them again on unbind.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class MemberHitsDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
     */
    public MemberHitsDetailAdapter.ItemViewHolder target;

    public MemberHitsDetailAdapter$ItemViewHolder_ViewBinding(MemberHitsDetailAdapter.ItemViewHolder itemViewHolder, View view) {
        this.target = itemViewHolder;
        // Each lookup throws if its id is missing, leaving the fields assigned before it already
        // set.
        itemViewHolder.tvTarget = Utils.findRequiredViewAsType(view, R.id.tv_target, "field 'tvTarget'", TextView.class);
        itemViewHolder.tvDes = Utils.findRequiredViewAsType(view, R.id.tv_des, "field 'tvDes'", TextView.class);
        itemViewHolder.tvCount = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'tvCount'", TextView.class);
    }

    @Override
    public void unbind() {
        MemberHitsDetailAdapter.ItemViewHolder itemViewHolder = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (itemViewHolder == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        itemViewHolder.tvTarget = null;
        itemViewHolder.tvDes = null;
        itemViewHolder.tvCount = null;
    }
}
