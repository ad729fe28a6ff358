/*
 * Looks up the latest_item view under the given row view as a RelativeLayout through ButterKnife's
 * required-view lookup. That lookup throws IllegalStateException quoting field 'myItem' when the
 * view is missing or of another class.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class LatestBlockedDataAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    public LatestBlockedDataAdapter$ItemViewHolder_ViewBinding(LatestBlockedDataAdapter$ItemViewHolder holder, View view) {
        RelativeLayout layout = Utils.findRequiredViewAsType(view, R.id.latest_item, "field 'myItem'", RelativeLayout.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw null;
    }
}
