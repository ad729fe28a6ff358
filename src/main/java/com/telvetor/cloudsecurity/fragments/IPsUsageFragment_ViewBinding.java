/*
 * Binds the IP usage fragment's list and description views by id when the binding is constructed,
 * and clears both fields in unbind. unbind throws if called a second time.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

/**
 * IPs Usage fragment binding class.
 */
public final class IPsUsageFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value is what makes a repeated unbind throw.
     */
    public IPsUsageFragment target;

    public IPsUsageFragment_ViewBinding(IPsUsageFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has a different type.
        target.rvMemberHit = Utils.findRequiredViewAsType(source, R.id.rv_member_hit, "field 'rvMemberHit'", RecyclerView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    }

    @Override
    public void unbind() {
        IPsUsageFragment fragment = this.target;
        if (fragment != null) {
            this.target = null;
            fragment.rvMemberHit = null;
            fragment.tvDes = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
