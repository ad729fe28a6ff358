/*
 * Feeds a RecyclerView with the member names of one group from a GroupDetail. The row count comes
 * from the detail's member amount, while each row's text comes from the member-name list at that
 * position, falling back to an empty name. Rows have no listeners and hold no reference to the
 * adapter.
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
import com.telvetor.cloudsecurity.model.GroupDetail;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final GroupMemberAdapterCompanion companion = new GroupMemberAdapterCompanion(null);
    public final Context context;
    /**
     * Null until setGroupDetail is called; a null value gives zero rows.
     */
    public GroupDetail groupDetail;
    public static final String TAG = GroupMemberAdapter.class.getSimpleName();

    /**
     * Static because rows need nothing from the adapter; binding reads the data on the adapter
     * side.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_logo)
        public LinearLayout rlLogo;
        @BindView(R.id.tv_member_name)
        public TextView tvMemberName;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static final class GroupMemberAdapterCompanion {
        public GroupMemberAdapterCompanion() {
        }

        public GroupMemberAdapterCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public GroupMemberAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Accepts null and sends no change notice, so the caller must notify the adapter after setting
     * it.
     */
    public final void setGroupDetail(GroupDetail groupDetail) {
        this.groupDetail = groupDetail;
    }

    @Override
    public int getItemCount() {
        GroupDetail.DetailBean detail;
        GroupDetail groupDetail = this.groupDetail;
        if (groupDetail == null || (detail = groupDetail.getDetail()) == null) {
            return 0;
        }
        // The count and the name list must agree. When the amount is larger than the list, the
        // bind for a missing index falls back to an empty name.
        return detail.getMemberAmount();
    }

    /**
     * For a member amount of 3 with names A and B, rows 0 and 1 show A and B and row 2 shows an
     * empty name. With an amount of 1, only A is shown.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<String> memberNames;
        Intrinsics.checkNotNullParameter(holder, "holder");
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        TextView memberNameView = itemViewHolder.tvMemberName;
        if (memberNameView != null) {
            GroupDetail groupDetail = this.groupDetail;
            GroupDetail.DetailBean detail;
            String memberName;
            // Falls back to an empty name when any part of the chain is missing.
            if (groupDetail == null || (detail = groupDetail.getDetail()) == null || (memberNames = detail.getMemberNames()) == null || position >= memberNames.size() || (memberName = memberNames.get(position)) == null) {
                memberName = "";
            }
            memberNameView.setText(memberName);
        }
    }

    /**
     * Single view type; the row is inflated unattached because RecyclerView adds it to the parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_member, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   \u2026up_member, parent, false)");
        return new ItemViewHolder(view);
    }
}
