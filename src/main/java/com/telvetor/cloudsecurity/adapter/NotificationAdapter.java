/*
 * Supplies a RecyclerView with rows built from a list of push notifications. onCreateViewHolder
 * inflates one row layout per holder, and ButterKnife fills that holder's view fields.
 * onBindViewHolder then writes the title, the description and the formatted time, and shades the
 * row by its read state. The list is shared state set through setNotifications, and it must be set
 * before the RecyclerView asks for a count or a bind, since both of those fail on a null list. The
 * click listeners are stored next to it through setListeners.
 */
package com.telvetor.cloudsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.model.PushNotificationData;

import java.util.ArrayList;

import unnamed.AppHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = NotificationAdapter.class.getSimpleName();
    /**
     * Stays null until setNotifications runs; the adapter holds the caller's list object itself,
     * not a copy.
     */
    public ArrayList<PushNotificationData> notifications;
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;
    /**
     * Used only to resolve the row background colors while binding.
     */
    public Context context;

    public static interface OnItemClickListener {
    }

    public static interface OnItemLongClickListener {
    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter instance;
     * ButterKnife fills its fields during construction.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_description)
        public TextView notificationDescription;
        @BindView(R.id.notification_item)
        public LinearLayout notificationItem;
        @BindView(R.id.notification_title)
        public TextView notificationTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;

        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNull(view);
            // Fills the four annotated fields through
            // NotificationAdapter$ItemViewHolder_ViewBinding; the Unbinder it returns is not kept.
            ButterKnife.bind(this, view);
        }
    }

    public NotificationAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public int getItemCount() {
        ArrayList<PushNotificationData> arrayList = this.notifications;
        // Throws if the list was never set or was set to null, instead of reporting zero rows.
        Intrinsics.checkNotNull(arrayList);
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String str;
        Intrinsics.checkNotNullParameter(holder, "holder");
        ArrayList<PushNotificationData> arrayList = this.notifications;
        Intrinsics.checkNotNull(arrayList);
        Object obj = arrayList.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "pushNotificationDataArrayList!![position]");
        PushNotificationData pushNotificationData = (PushNotificationData) obj;
        // The cast holds because onCreateViewHolder returns an ItemViewHolder for every viewType.
        NotificationAdapter.ItemViewHolder itemViewHolder = (NotificationAdapter.ItemViewHolder) holder;
        TextView textView = itemViewHolder.notificationTitle;
        if (textView != null) {
            textView.setText(pushNotificationData.getMessageTitle());
        }
        TextView textView2 = itemViewHolder.notificationDescription;
        if (textView2 != null) {
            textView2.setText(pushNotificationData.getMessageDescription());
        }
        TextView textView3 = itemViewHolder.tvTime;
        if (textView3 != null) {
            Number timeStamp = pushNotificationData.getTimeStamp();
            // Without a timestamp the text is set to null, which a TextView shows as empty.
            if (timeStamp != null) {
                str = AppHelper.instance.formatMonthDayTime(timeStamp.longValue());
            } else {
                str = null;
            }
            textView3.setText(str);
        }
        // Both branches set a color, so a recycled row never keeps the previous item's shade; read
        // rows get default_bg and unread rows get unselect_tab_color.
        if (pushNotificationData.getHasRead()) {
            holder.itemView.setBackgroundColor(this.context.getColor(R.color.default_bg));
        } else {
            holder.itemView.setBackgroundColor(this.context.getColor(R.color.unselect_tab_color));
        }
        // The tag records the position at bind time, e.g. the third row gets 2; it goes stale if
        // items move without a rebind.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still lets the row's layout params resolve.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_notification_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   \u2026tion_item, parent, false)");
        return new NotificationAdapter.ItemViewHolder(inflate);
    }

    /**
     * Only stores the reference; the RecyclerView is not notified here, so the caller must trigger
     * a refresh.
     */
    public final void setNotifications(ArrayList<PushNotificationData> arrayList) {
        this.notifications = arrayList;
    }

    public final void setListeners(OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener) {
        this.clickListener = onItemClickListener;
        this.longClickListener = onItemLongClickListener;
    }

    /**
     * Declares no members; the marker constructor just delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
