/*
 * Shows a list of ThreatsInfo entries, one row per threat, with the app's icon and name, the
 * threat address and a formatted detection time. setThreats must be called before the RecyclerView
 * asks for the size, since getItemCount dereferences threats, and it notifies no observers.
 * ItemViewHolder is an inner class, so each holder also keeps a reference to its adapter.
 */
package com.telvetor.cloudsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.model.ThreatsInfo;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.AppHelper;

public final class ThreatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = ThreatsAdapter.class.getSimpleName();
    /**
     * Kept by reference as passed in and indexed directly by position in onBindViewHolder.
     */
    public ArrayList<ThreatsInfo> threats;
    public Context context;

    public ThreatsAdapter(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_threats, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThreatsInfo threatsInfo = threats.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // A missing app name falls back to the localized unknown text, so the row never shows a
        // blank name.
        itemViewHolder.applicationName.setText(threatsInfo.getAppName() != null ? threatsInfo.getAppName() : context.getString(R.string.unknown_text));
        itemViewHolder.threatAddress.setText(threatsInfo.getThreatAddress());
        itemViewHolder.threatDetectTime.setText(AppHelper.INSTANCE.formatRelativeDateTime(context, threatsInfo.getThreatDetectTime()));

        // Both branches set an image, so a recycled row never keeps the previous threat's icon.
        // Without a bitmap, the generic unknown-app drawable is shown.
        if (threatsInfo.getAppIcon() != null) {
            itemViewHolder.applicationImg.setImageBitmap(threatsInfo.getAppIcon());
        } else {
            itemViewHolder.applicationImg.setImageResource(R.drawable.ic_unknown_app);
        }
    }

    @Override
    public int getItemCount() {
        return threats.size();
    }

    public void setThreats(ArrayList<ThreatsInfo> threats) {
        this.threats = threats;
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.application_icon)
        public ImageView applicationImg;
        @BindView(R.id.application_name)
        public TextView applicationName;
        @BindView(R.id.threats_address)
        public TextView threatAddress;
        @BindView(R.id.threats_detected_time)
        public TextView threatDetectTime;

        public ItemViewHolder(View itemView) {
            super(Objects.requireNonNull(itemView));
            ButterKnife.bind(this, itemView);
        }
    }
}
