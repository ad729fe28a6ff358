/*
 * Lists TopViewedUrlInfo entries as rows of country flag, country name, address and I/O size,
 * using the blocked-IP row layout. setUrlList must come before the RecyclerView asks for the size,
 * and it notifies no observers. Building the adapter registers the passed Context, not the
 * adapter, with the shared Otto bus, so the context's subscriber methods begin receiving events.
 * Nothing in this class unregisters it.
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

import com.squareup.otto.Bus;
import unnamed.AppHelper;
import unnamed.EventBusProvider;

public final class TopViewedIPsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = TopViewedIPsAdapter.class.getSimpleName();
    public ArrayList<TopViewedUrlInfo> urlList;
    public Context context;

    public TopViewedIPsAdapter(@NonNull Context context) {
        this.context = context;
        final EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null) {
            final Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                eventBus.register(context);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // The int argument is really the view type, which getItemViewType makes equal to the row
        // position; it is not used here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_blocked_ip, parent, false);
        return new TopViewedIPsAdapter.ItemViewHolder((view));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // An empty country code blanks both the flag and the country name. Otherwise AppHelper
        // builds a flag emoji from the code, and the name is shown beside it.
        itemHolder.tvFlag.setText(urlList.get(position).getCountryCode().equals("") ? "" : AppHelper.INSTANCE.countryCodeToFlagEmoji(urlList.get(position).getCountryCode()));
        itemHolder.tvCountry.setText(urlList.get(position).getCountryCode().equals("") ? "" : urlList.get(position).getCountryName());
        itemHolder.tvIp.setText(urlList.get(position).getWebUrl());
        // The view named tvTime receives the I/O size value.
        itemHolder.tvTime.setText(urlList.get(position).getIoSize());
    }

    @Override
    public int getItemCount() {
        return urlList.size();
    }

    // Every row gets its own view type.
    @Override
    public int getItemViewType(int position) {
        // Holders are pooled by view type, so a holder is never reused for another position, and
        // every position inflates its own row.
        return position;
    }

    public void setUrlList(ArrayList<TopViewedUrlInfo> urlList) {
        this.urlList = urlList;
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ip)
        public TextView tvIp;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_flag)
        public TextView tvFlag;
        @BindView(R.id.tv_country)
        public TextView tvCountry;

        public ItemViewHolder(View itemView) {
            super(Objects.requireNonNull(itemView));
            ButterKnife.bind(this, itemView);
        }
    }
}
