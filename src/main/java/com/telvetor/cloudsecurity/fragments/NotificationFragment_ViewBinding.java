/*
 * ButterKnife binder that finds the required RecyclerView and empty-state layout, assigns them to
 * NotificationFragment's fields, and nulls those fields on unbind.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class NotificationFragment_ViewBinding implements Unbinder {
    public NotificationFragment target;

    public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
        this.target = target;

        // Both views are required: a missing id, or a view of the wrong type, throws an error that
        // names the field given in the string.
        target.mNotificationRecycelView = Utils.findRequiredViewAsType(source,
                R.id.notification_recycleview, "field 'mNotificationRecycelView'", RecyclerView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        NotificationFragment target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from keeping the old view tree after unbind.
        target.mNotificationRecycelView = null;
        target.llNoData = null;
    }
}
