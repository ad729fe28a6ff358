/*
 * Butter Knife binding for the logs-content adapter's item holder; it requires the same logs_item
 * id as the logs adapter's item binding, then throws.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class LogsContentItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {

    public LogsContentItemAdapter$ItemViewHolder_ViewBinding(LogsContentItemAdapter$ItemViewHolder itemViewHolder, View view) {
        // The found layout is kept only in a local, and a missing id throws here instead.
        RelativeLayout layout = Utils.findRequiredViewAsType(view, R.id.logs_item, "field 'myItem'", RelativeLayout.class);
        throw null;
    }

    // Nothing is ever bound, since the constructor never completes.
    @Override
    public void unbind() {
    }
}
