/*
 * Binds the four view fields of a notification row holder to views looked up by id in that row,
 * and clears them again on unbind. All lookups happen at once in the constructor, so a missing
 * view fails when the binding is created. The target reference doubles as the bound state: unbind
 * clears it first, so the binding can be undone only once.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class NotificationAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    public NotificationAdapter.ItemViewHolder target;

    public NotificationAdapter$ItemViewHolder_ViewBinding(NotificationAdapter.ItemViewHolder itemViewHolder, View view) {
        this.target = itemViewHolder;
        // findRequiredViewAsType throws, naming the quoted field, if the id is absent from the
        // view tree or the view is not of the requested class; a layout edit therefore breaks
        // binding immediately rather than at first use.
        itemViewHolder.notificationTitle = Utils.findRequiredViewAsType(view, R.id.notification_title, "field 'notificationTitle'", TextView.class);
        itemViewHolder.notificationDescription = Utils.findRequiredViewAsType(view, R.id.notification_description, "field 'notificationDescription'", TextView.class);
        itemViewHolder.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        itemViewHolder.notificationItem = Utils.findRequiredViewAsType(view, R.id.notification_item, "field 'notificationItem'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NotificationAdapter.ItemViewHolder itemViewHolder = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // nulling fields again.
        if (itemViewHolder == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        itemViewHolder.notificationTitle = null;
        itemViewHolder.notificationDescription = null;
        itemViewHolder.tvTime = null;
        itemViewHolder.notificationItem = null;
    }
}
