/*
 * Declares a final view holder whose only constructor hands a null view to its superclass.
 */
package com.telvetor.cloudsecurity.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class LogsContentItemAdapter$ItemViewHolder extends RecyclerView.ViewHolder {

    protected LogsContentItemAdapter$ItemViewHolder() {
        super(null);
    }
}
