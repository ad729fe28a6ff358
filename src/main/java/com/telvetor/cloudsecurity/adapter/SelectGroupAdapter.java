/*
 * Shows a GroupList as a single-choice list, where each row gives the group's name, its member
 * count and a radio image. The radio image is checked, with a highlighted logo background, only
 * for the row at selectedPosition. setGroupList must run before the RecyclerView asks for the
 * size, because getItemCount reads groupList directly, and it notifies no observers. Tapping a
 * radio image posts a SELECT_GROUP_ITEM FolkEvent with the row position on the shared Otto bus,
 * and the adapter itself does not change selectedPosition in response.
 */
package com.telvetor.cloudsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.model.GroupList;

import java.util.Objects;

import com.squareup.otto.Bus;
import unnamed.AppHelper;
import unnamed.EventBusProvider;
import unnamed.FolkEvent;

public final class SelectGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = SelectGroupAdapter.class.getSimpleName();
    public GroupList groupList;
    public final Context context;
    /**
     * Compared with each bound position, so any value outside 0 to size-1, such as -1, leaves
     * every row unchecked.
     */
    public int selectedPosition;

    public SelectGroupAdapter(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_select_group, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.tvGroupName.setText(groupList.getGroups().get(position).getGroupName());
        // The count is the member amount, a space, then the localized members string; 12 members
        // gives "12 " followed by that string.
        itemViewHolder.tvGroupCount.setText(groupList.getGroups().get(position).getMemberAmount() + " " + context.getString(R.string.members));
        // Both branches set the image and the colour explicitly, so a recycled holder never keeps
        // the checked look of its previous row. With selectedPosition 2, only row 2 gets
        // radio_btn_checked and ip_usage_top_3.
        itemViewHolder.selectImg.setImageResource(position == selectedPosition ? R.drawable.radio_btn_checked : R.drawable.radio_btn_default);
        itemViewHolder.rlLogo.setBackgroundColor(context.getColor(position == selectedPosition ? R.color.ip_usage_top_3 : R.color.dialog_title_color));
    }

    @Override
    public int getItemCount() {
        return groupList.getGroups().size();
    }

    public void setGroupList(GroupList groupList, int selectedPosition) {
        this.groupList = groupList;
        this.selectedPosition = selectedPosition;
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_group_name)
        public TextView tvGroupName;
        @BindView(R.id.tv_group_count)
        public TextView tvGroupCount;
        @BindView(R.id.rl_logo)
        public LinearLayout rlLogo;
        @BindView(R.id.select_img)
        public ImageView selectImg;

        public ItemViewHolder(View itemView) {
            super(Objects.requireNonNull(itemView));
            ButterKnife.bind(this, itemView);
            if (selectImg != null) {
                AppHelper.INSTANCE.postExpandTouchArea(itemView, selectImg, 400);
            }

            // getAdapterPosition yields NO_POSITION (-1) when the holder is no longer bound. The
            // event is dropped without notice when no provider or bus is available.
            selectImg.setOnClickListener(view -> {
                final EventBusProvider provider = EventBusProvider.Companion.getInstance();
                if (provider != null) {
                    final Bus eventBus = provider.getEventBus();
                    if (eventBus != null) {
                        eventBus.post(new FolkEvent(FolkEvent.FolkEventType.SELECT_GROUP_ITEM, "ok", getAdapterPosition()));
                    }
                }
            });
       }
    }
}
