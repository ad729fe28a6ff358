/*
 * Butter Knife binding for the logs adapter's item holder: it fetches the required logs_item
 * RelativeLayout from the view and then throws.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class LogsAdapter$ItemViewHolder_ViewBinding implements Unbinder {

    public LogsAdapter$ItemViewHolder_ViewBinding(LogsAdapter$ItemViewHolder itemViewHolder, View view) {
        // If logs_item is absent, this lookup throws before the explicit throw runs.
        RelativeLayout layout = Utils.findRequiredViewAsType(view, R.id.logs_item, "field 'myItem'", RelativeLayout.class);
        throw null;
    }

    // Nothing is ever bound, since the constructor never completes.
    @Override
    public void unbind() {
    }
}
