/*
 * Feeds a RecyclerView with one row per group in a GroupList. setGroupList stores the data,
 * getItemCount counts its groups, and onBindViewHolder writes each group's name and member count.
 * Each ItemViewHolder binds its views, widens the next icon's tap area and, on a tap, posts a
 * CLICK_GROUP_ITEM FolkEvent with the tapped group to the Otto bus from EventBusProvider. A
 * missing GroupList or group list counts as zero rows instead of failing.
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
import com.telvetor.cloudsecurity.model.GroupList;

import java.util.List;

import unnamed.AppHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import unnamed.FolkEvent;
import kotlin.jvm.internal.Intrinsics;

public final class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final GroupAdapterCompanion companion = new GroupAdapterCompanion(null);
    public final Context context;
    /**
     * Null until setGroupList is called; every reader checks for null instead of assuming it is
     * set.
     */
    public GroupList groupList;
    public static final String TAG = GroupAdapter.class.getSimpleName();

    public GroupAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Inner so the tap listener can pass the owning adapter and read its current group list at tap
     * time.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.next_img)
        public ImageView nextImg;
        @BindView(R.id.rl_logo)
        public LinearLayout rlLogo;
        @BindView(R.id.tv_group_count)
        public TextView tvGroupCount;
        @BindView(R.id.tv_group_name)
        public TextView tvGroupName;

        /**
         * ButterKnife.bind fills nextImg before it is read. The listener is set once per holder,
         * not once per bind.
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
            nextClickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    onNextClick(GroupAdapter.this, ItemViewHolder.this, clickedView);
                }
            });
        }

        /**
         * Looks up the group at the current adapter position. When the position is outside the
         * list, the tap is ignored. When the entry is missing, the event is null, and null is
         * still passed to post.
         */
        public final void onNextClick(GroupAdapter this$0, ItemViewHolder this$1, View view) {
            GroupList.GroupsBean groupsBean;
            List<GroupList.GroupsBean> groups;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            EventBusProvider eventBusProvider = EventBusProvider.Companion.getInstance();
            if (eventBusProvider != null) {
                Bus eventBus = eventBusProvider.getEventBus();
                if (eventBus != null) {
                    GroupList groupList = GroupAdapter.getGroupList(this$0);
                    FolkEvent folkEvent;
                    // A position outside the list, for example NO_POSITION (-1) during a layout
                    // change, is ignored. The null checks cover missing objects.
                    int position = this$1.getAdapterPosition();
                    if (position < 0 || position >= this$0.getItemCount()) {
                        return;
                    }
                    // The bounds check above uses getItemCount, which counts this same groups
                    // list, so get cannot go past its end once this line is reached.
                    if (groupList != null && (groups = groupList.getGroups()) != null && (groupsBean = groups.get(position)) != null) {
                        folkEvent = new FolkEvent(FolkEvent.FolkEventType.CLICK_GROUP_ITEM, "ok", groupsBean);
                    } else {
                        folkEvent = null;
                    }
                    eventBus.post(folkEvent);
                }
            }
        }
    }

    public static final class GroupAdapterCompanion {
        public GroupAdapterCompanion() {
        }

        public GroupAdapterCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final GroupList getGroupList(GroupAdapter groupAdapter) {
        return groupAdapter.groupList;
    }

    /**
     * Rejects null with an exception. No change notice is sent, so the caller must notify the
     * adapter afterwards.
     */
    public final void setGroupList(GroupList groupList) {
        Intrinsics.checkNotNullParameter(groupList, "groupList");
        this.groupList = groupList;
    }

    /**
     * Reports zero rows when no list is set or it has no groups, so the view stays empty instead
     * of failing.
     */
    @Override
    public int getItemCount() {
        List<GroupList.GroupsBean> groups;
        GroupList groupList = this.groupList;
        if (groupList == null || (groups = groupList.getGroups()) == null) {
            return 0;
        }
        return groups.size();
    }

    /**
     * The group is looked up separately for the name and for the count, each through the same
     * null-checked chain. A missing group gives a null name, which TextView shows as empty text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<GroupList.GroupsBean> groups;
        List<GroupList.GroupsBean> countGroups;
        GroupList.GroupsBean groupsBean;
        Intrinsics.checkNotNullParameter(holder, "holder");
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        TextView groupNameView = itemViewHolder.tvGroupName;
        Integer memberAmount = null;
        if (groupNameView != null) {
            GroupList groupList = this.groupList;
            groupNameView.setText((groupList == null || (groups = groupList.getGroups()) == null || (groupsBean = groups.get(position)) == null) ? null : groupsBean.getGroupName());
        }
        TextView groupCountView = itemViewHolder.tvGroupCount;
        if (groupCountView != null) {
            StringBuilder sb = new StringBuilder();
            GroupList groupList = this.groupList;
            if (groupList != null && (countGroups = groupList.getGroups()) != null && (groupsBean = countGroups.get(position)) != null) {
                memberAmount = groupsBean.getMemberAmount();
            }
            // For a member amount of 5, the text is 5, then a space, then the members string.
            groupCountView.setText(sb.append(memberAmount).append(' ').append(this.context.getString(R.string.members)).toString());
        }
    }

    /**
     * Single view type; the row is inflated unattached because RecyclerView adds it to the parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026ter_group, parent, false)");
        return new ItemViewHolder(view);
    }
}
