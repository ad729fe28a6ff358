/*
 * A row holder type with no fields and a single protected constructor.
 */
package com.telvetor.cloudsecurity.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class LatestBlockedDataAdapter$ItemViewHolder extends RecyclerView.ViewHolder {
    protected LatestBlockedDataAdapter$ItemViewHolder() {
        super(null);
    }
}
