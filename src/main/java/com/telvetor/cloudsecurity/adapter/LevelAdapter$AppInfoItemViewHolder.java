/*
 * Declares a final view holder whose only protected constructor passes a null item view upward.
 */
package com.telvetor.cloudsecurity.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class LevelAdapter$AppInfoItemViewHolder extends RecyclerView.ViewHolder {

    protected LevelAdapter$AppInfoItemViewHolder() {
        super(null);
    }
}
