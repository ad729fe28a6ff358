/*
 * Abstract view holder that is also a View.OnClickListener, leaving onClick to subclasses; its
 * constructor passes a null item view.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LogsHeaderContentBottomAdapter$ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected LogsHeaderContentBottomAdapter$ItemViewHolder() {
        super(null);
    }
}
