/*
 * Feeds a RecyclerView with one row per member entry. setMembers hands over the list, and
 * getItemCount, onBindViewHolder and both click handlers read that same list, so it has to be set
 * before rows are laid out; setMembers sends no change notice, so the caller must notify the
 * adapter. onCreateViewHolder inflates adapter_folk into an ItemViewHolder, whose constructor
 * binds the views and sets tap listeners on the next and alert icons. Binding a row fills in the
 * name, status text and icon, and up to two device entries with online dots, choosing what is
 * visible by status and device count. A tap posts a FolkEvent carrying the member at the tapped
 * position to the Otto bus from EventBusProvider.
 */
package com.telvetor.cloudsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.model.LicenseAndFolkList;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.AppHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import unnamed.FolkEvent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FolkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final FolkAdapterCompanion companion = new FolkAdapterCompanion(null);
    /**
     * Used only to read string resources while binding rows.
     */
    public Context context;
    /**
     * Null until setMembers is called; while it is null, getItemCount, onBindViewHolder and the
     * click handlers throw NullPointerException through checkNotNull.
     */
    public ArrayList<LicenseAndFolkList.MembersBean> folksBeanArrayList;
    public static final String TAG = FolkAdapter.class.getSimpleName();

    /**
     * Takes a non-null context but no data; the member list stays null until setMembers.
     */
    public FolkAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Inner, not static, so its listeners can pass the owning adapter as FolkAdapter.this and
     * reach its member list.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adapter_folk)
        public LinearLayout adapterFolk;
        @BindView(R.id.alert_img)
        public ImageView alertImg;
        @BindView(R.id.folk_status_img)
        public ImageView folkStatusImg;
        @BindView(R.id.img_first_device)
        public ImageView imgFirstDevice;
        @BindView(R.id.img_second_device)
        public ImageView imgSecondDevice;
        @BindView(R.id.ll_first_device)
        public LinearLayout llFirstDevice;
        @BindView(R.id.ll_second_device)
        public LinearLayout llSecondDevice;
        @BindView(R.id.next_img)
        public ImageView nextImg;
        @BindView(R.id.status_tv)
        public TextView statusTv;
        @BindView(R.id.tv_first_device)
        public TextView tvFirstDevice;
        @BindView(R.id.tv_hasnt_activated)
        public TextView tvHasntActivated;
        @BindView(R.id.tv_second_device)
        public TextView tvSecondDevice;
        @BindView(R.id.username_tv)
        public TextView usernameTv;

        /**
         * ButterKnife.bind must run first, because it fills nextImg and alertImg, which the
         * following lines read. The next icon's tap area is widened through AppHelper with the
         * value 400 before its listener is set.
         */
        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ImageView nextImage = this.nextImg;
            if (nextImage != null) {
                AppHelper.INSTANCE.postExpandTouchArea(view, nextImage, 400);
            }
            ImageView nextClickTarget = this.nextImg;
            Intrinsics.checkNotNull(nextClickTarget);
            // Listeners are attached once per holder, not once per bind, so they look up the
            // member at tap time instead of capturing one.
            nextClickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    onNextClick(FolkAdapter.this, ItemViewHolder.this, clickedView);
                }
            });
            ImageView alertClickTarget = this.alertImg;
            Intrinsics.checkNotNull(alertClickTarget);
            alertClickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    onAlertClick(FolkAdapter.this, ItemViewHolder.this, clickedView);
                }
            });
        }

        /**
         * Does nothing when the bus provider or its bus is missing. Otherwise it posts
         * CLICK_FOLK_ITEM with the text ok and the member. The clicked view argument is not used.
         */
        public final void onNextClick(FolkAdapter this$0, ItemViewHolder this$1, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            EventBusProvider eventBusProvider = EventBusProvider.Companion.getInstance();
            if (eventBusProvider != null) {
                Bus eventBus = eventBusProvider.getEventBus();
                if (eventBus != null) {
                    FolkEvent.FolkEventType folkEventType = FolkEvent.FolkEventType.CLICK_FOLK_ITEM;
                    // The position is read when the click happens, not when the row was bound, so
                    // it follows later inserts and removals. During a layout change it can be
                    // NO_POSITION, and the click is then ignored.
                    ArrayList members = FolkAdapter.getFolksBeanArrayList(this$0);
                    Intrinsics.checkNotNull(members);
                    int position = this$1.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        eventBus.post(new FolkEvent(folkEventType, "ok", members.get(position)));
                    }
                }
            }
        }

        /**
         * Mirrors onNextClick but posts CLICK_FOLK_ITEM_ALERT. Binding shows the alert icon only
         * on rows whose status is exactly Warning, and hides the next icon on those same rows.
         */
        public final void onAlertClick(FolkAdapter this$0, ItemViewHolder this$1, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            EventBusProvider eventBusProvider = EventBusProvider.Companion.getInstance();
            if (eventBusProvider != null) {
                Bus eventBus = eventBusProvider.getEventBus();
                if (eventBus != null) {
                    FolkEvent.FolkEventType folkEventType = FolkEvent.FolkEventType.CLICK_FOLK_ITEM_ALERT;
                    ArrayList members = FolkAdapter.getFolksBeanArrayList(this$0);
                    Intrinsics.checkNotNull(members);
                    int position = this$1.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        eventBus.post(new FolkEvent(folkEventType, "ok", members.get(position)));
                    }
                }
            }
        }
    }

    public static final class FolkAdapterCompanion {
        public FolkAdapterCompanion() {
        }

        public FolkAdapterCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Static accessor that the holder's handlers use to read the adapter's list; it returns the
     * list as stored, possibly null.
     */
    public static final ArrayList getFolksBeanArrayList(FolkAdapter folkAdapter) {
        return folkAdapter.folksBeanArrayList;
    }

    /**
     * Keeps the given list itself, not a copy, and triggers no redraw, so the caller must notify
     * the adapter after setting or changing it.
     */
    public final void setMembers(ArrayList<LicenseAndFolkList.MembersBean> membersBean) {
        this.folksBeanArrayList = membersBean;
    }

    /**
     * Throws NullPointerException when no list has been set, instead of reporting zero rows.
     */
    @Override
    public int getItemCount() {
        ArrayList<LicenseAndFolkList.MembersBean> members = this.folksBeanArrayList;
        Intrinsics.checkNotNull(members);
        return members.size();
    }

    /**
     * Every path below sets the visibility of both device rows and of the not-activated text, and
     * always rewrites the status text. This matters because recycled holders keep whatever the
     * previous member left in them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ArrayList<LicenseAndFolkList.MembersBean> members = this.folksBeanArrayList;
        Intrinsics.checkNotNull(members);
        LicenseAndFolkList.MembersBean membersBean = (LicenseAndFolkList.MembersBean) members.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ImageView alertImage = itemViewHolder.alertImg;
        Intrinsics.checkNotNull(alertImage);
        String status = membersBean.getStatus();
        boolean isAdmin = false;
        // The Warning check is case-sensitive, and visibility 0 and 8 are View.VISIBLE and
        // View.GONE. A status of Warning shows the alert icon and hides the next icon, while
        // warning or any other value does the reverse.
        alertImage.setVisibility(StringsKt.equals(status, "Warning", false) ? 0 : 8);
        ImageView nextImage = itemViewHolder.nextImg;
        Intrinsics.checkNotNull(nextImage);
        nextImage.setVisibility(StringsKt.equals(membersBean.getStatus(), "Warning", false) ? 8 : 0);
        TextView usernameView = itemViewHolder.usernameTv;
        if (usernameView != null) {
            usernameView.setText(membersBean.getUsername());
        }
        String username = membersBean.getUsername();
        // A username containing Admin, matched case-sensitively, has its shown name replaced by
        // the stored app user name followed by the admin_sub string. For example, Admin-Home shows
        // that user name plus the suffix, while admin-home keeps its own text.
        if (username != null && StringsKt.contains(username, "Admin", false)) {
            isAdmin = true;
        }
        if (isAdmin) {
            TextView adminNameView = itemViewHolder.usernameTv;
            if (adminNameView != null) {
                adminNameView.setText(AppPrefs.INSTANCE.getUserName() + this.context.getString(R.string.admin_sub));
            }
        }
        String activeStatus = membersBean.getStatus();
        // Active and Activated match here ignoring case and show the localized activated text. Any
        // other status, Pending included, is shown exactly as received, and a null status shows as
        // empty text.
        if (StringsKt.equals(activeStatus, "Active", true) || StringsKt.equals(membersBean.getStatus(), "Activated", true)) {
            TextView statusView = itemViewHolder.statusTv;
            Intrinsics.checkNotNull(statusView);
            statusView.setText(this.context.getString(R.string.activated));
        } else {
            TextView statusView = itemViewHolder.statusTv;
            if (statusView != null) {
                statusView.setText(membersBean.getStatus());
            }
        }
        ImageView folkStatusImage = itemViewHolder.folkStatusImg;
        Intrinsics.checkNotNull(folkStatusImage);
        // Only the exact status Pending gets the pending icon; every other value, null included,
        // gets the active icon.
        folkStatusImage.setImageResource(StringsKt.equals(membersBean.getStatus(), "Pending", false) ? R.drawable.member_pending : R.drawable.member_active);
        List<LicenseAndFolkList.MembersBean.DeviceMetainfosBean> deviceMetainfos = membersBean.getDeviceMetainfos();
        // A member without a device list throws NullPointerException here, so every member must
        // carry a list, even an empty one.
        Integer deviceCount = deviceMetainfos != null ? Integer.valueOf(deviceMetainfos.size()) : null;
        Intrinsics.checkNotNull(deviceCount);
        // With two or more devices, only indexes 0 and 1 are shown; a member with three devices
        // shows the first two and leaves out the third.
        if (deviceCount.intValue() > 1) {
            LinearLayout firstDeviceLayout = itemViewHolder.llFirstDevice;
            Intrinsics.checkNotNull(firstDeviceLayout);
            firstDeviceLayout.setVisibility(0);
            LinearLayout secondDeviceLayout = itemViewHolder.llSecondDevice;
            Intrinsics.checkNotNull(secondDeviceLayout);
            secondDeviceLayout.setVisibility(0);
            TextView notActivatedView = itemViewHolder.tvHasntActivated;
            Intrinsics.checkNotNull(notActivatedView);
            notActivatedView.setVisibility(8);
            List<LicenseAndFolkList.MembersBean.DeviceMetainfosBean> secondDevices = membersBean.getDeviceMetainfos();
            LicenseAndFolkList.MembersBean.DeviceMetainfosBean secondDevice = secondDevices != null ? secondDevices.get(1) : null;
            TextView secondDeviceName = itemViewHolder.tvSecondDevice;
            if (secondDeviceName != null) {
                secondDeviceName.setText(secondDevice != null ? secondDevice.getDisplayName() : null);
            }
            // Online is matched ignoring case; any other value, or a null status, gets the red
            // dot.
            if (StringsKt.equals(secondDevice != null ? secondDevice.getOnlineStatus() : null, "Online", true)) {
                ImageView secondDeviceDot = itemViewHolder.imgSecondDevice;
                Intrinsics.checkNotNull(secondDeviceDot);
                secondDeviceDot.setImageResource(R.drawable.inviting_dot);
            } else {
                ImageView secondDeviceDot = itemViewHolder.imgSecondDevice;
                Intrinsics.checkNotNull(secondDeviceDot);
                secondDeviceDot.setImageResource(R.drawable.red_dot);
            }
            List<LicenseAndFolkList.MembersBean.DeviceMetainfosBean> firstDevices = membersBean.getDeviceMetainfos();
            Intrinsics.checkNotNull(firstDevices);
            // The first device is filled in after the second, and this branch returns early so the
            // one-device and no-device code below is skipped.
            LicenseAndFolkList.MembersBean.DeviceMetainfosBean firstDevice = firstDevices.get(0);
            TextView firstDeviceName = itemViewHolder.tvFirstDevice;
            if (firstDeviceName != null) {
                firstDeviceName.setText(firstDevice.getDisplayName());
            }
            if (StringsKt.equals(firstDevice.getOnlineStatus(), "Online", true)) {
                ImageView firstDeviceDot = itemViewHolder.imgFirstDevice;
                Intrinsics.checkNotNull(firstDeviceDot);
                firstDeviceDot.setImageResource(R.drawable.inviting_dot);
                return;
            }
            ImageView firstDeviceDot = itemViewHolder.imgFirstDevice;
            Intrinsics.checkNotNull(firstDeviceDot);
            firstDeviceDot.setImageResource(R.drawable.red_dot);
            return;
        }
        List<LicenseAndFolkList.MembersBean.DeviceMetainfosBean> devices = membersBean.getDeviceMetainfos();
        Intrinsics.checkNotNull(devices);
        // Exactly one device: the second row is hidden so that a recycled holder does not keep an
        // old second entry.
        if (devices.size() > 0) {
            LinearLayout firstDeviceLayout = itemViewHolder.llFirstDevice;
            Intrinsics.checkNotNull(firstDeviceLayout);
            firstDeviceLayout.setVisibility(0);
            LinearLayout secondDeviceLayout = itemViewHolder.llSecondDevice;
            Intrinsics.checkNotNull(secondDeviceLayout);
            secondDeviceLayout.setVisibility(8);
            TextView notActivatedView = itemViewHolder.tvHasntActivated;
            Intrinsics.checkNotNull(notActivatedView);
            notActivatedView.setVisibility(8);
            List<LicenseAndFolkList.MembersBean.DeviceMetainfosBean> firstDevices = membersBean.getDeviceMetainfos();
            Intrinsics.checkNotNull(firstDevices);
            LicenseAndFolkList.MembersBean.DeviceMetainfosBean firstDevice = firstDevices.get(0);
            TextView firstDeviceName = itemViewHolder.tvFirstDevice;
            if (firstDeviceName != null) {
                firstDeviceName.setText(firstDevice.getDisplayName());
            }
            if (StringsKt.equals(firstDevice.getOnlineStatus(), "Online", true)) {
                ImageView firstDeviceDot = itemViewHolder.imgFirstDevice;
                Intrinsics.checkNotNull(firstDeviceDot);
                firstDeviceDot.setImageResource(R.drawable.inviting_dot);
                return;
            }
            ImageView firstDeviceDot = itemViewHolder.imgFirstDevice;
            Intrinsics.checkNotNull(firstDeviceDot);
            firstDeviceDot.setImageResource(R.drawable.red_dot);
            return;
        }
        // No devices: both device rows are hidden and the not-activated text is shown instead.
        LinearLayout firstDeviceLayout = itemViewHolder.llFirstDevice;
        Intrinsics.checkNotNull(firstDeviceLayout);
        firstDeviceLayout.setVisibility(8);
        LinearLayout secondDeviceLayout = itemViewHolder.llSecondDevice;
        Intrinsics.checkNotNull(secondDeviceLayout);
        secondDeviceLayout.setVisibility(8);
        TextView notActivatedView = itemViewHolder.tvHasntActivated;
        Intrinsics.checkNotNull(notActivatedView);
        notActivatedView.setVisibility(0);
    }

    /**
     * There is a single view type, so the type argument is ignored. attachToRoot is false because
     * RecyclerView adds the row to the parent itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_folk, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026pter_folk, parent, false)");
        return new ItemViewHolder(view);
    }
}
