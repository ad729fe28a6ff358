/*
 * Declares a final view holder whose constructor supplies a null item view.
 */
package com.telvetor.cloudsecurity.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class LogsAdapter$ItemViewHolder extends RecyclerView.ViewHolder {

    protected LogsAdapter$ItemViewHolder() {
        super(null);
    }
}
