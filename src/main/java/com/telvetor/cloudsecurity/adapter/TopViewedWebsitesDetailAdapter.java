/*
 * Lists TopViewedUrlInfo entries as rows of website address, I/O size and category, using the
 * blocked-website row layout. setUrlList must be called before the RecyclerView asks for the size,
 * as getItemCount dereferences urlList. It notifies no observers, so callers must request the
 * refresh themselves.
 */
package com.telvetor.cloudsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.model.TopViewedUrlInfo;

import java.util.ArrayList;
import java.util.Objects;

public final class TopViewedWebsitesDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = TopViewedWebsitesDetailAdapter.class.getSimpleName();
    public ArrayList<TopViewedUrlInfo> urlList;
    public Context context;

    public TopViewedWebsitesDetailAdapter(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // The int argument is the view type, equal to the row position under getItemViewType, and
        // is unused.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_blocked_website, parent, false);
        return new TopViewedWebsitesDetailAdapter.ItemViewHolder((view));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.tvWebsite.setText(urlList.get(position).getWebUrl());
        // tvTime shows the I/O size value, not a time.
        itemHolder.tvTime.setText(urlList.get(position).getIoSize());
        itemHolder.tvCategory.setText(urlList.get(position).getCategory());
    }

    @Override
    public int getItemCount() {
        return urlList.size();
    }

    // Every row gets its own view type.
    @Override
    public int getItemViewType(int position) {
        // With a distinct type per position, no holder is recycled into another row, so scrolling
        // through n rows inflates n layouts.
        return position;
    }

    public void setUrlList(ArrayList<TopViewedUrlInfo> urlList) {
        this.urlList = urlList;
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_website)
        public TextView tvWebsite;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_category)
        public TextView tvCategory;

        public ItemViewHolder(View itemView) {
            super(Objects.requireNonNull(itemView));
            ButterKnife.bind(this, itemView);
        }
    }
}
