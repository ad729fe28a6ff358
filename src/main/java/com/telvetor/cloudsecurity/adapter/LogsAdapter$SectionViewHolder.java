/*
 * Abstract view holder that is also a click listener, so subclasses supply onClick; the
 * constructor passes null upward.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LogsAdapter$SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected LogsAdapter$SectionViewHolder() {
        super(null);
    }
}
