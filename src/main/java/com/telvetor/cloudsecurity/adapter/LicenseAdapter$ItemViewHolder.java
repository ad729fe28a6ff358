/*
 * Declares a final view holder whose only constructor hands null to RecyclerView.ViewHolder.
 */
package com.telvetor.cloudsecurity.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class LicenseAdapter$ItemViewHolder extends RecyclerView.ViewHolder {

    protected LicenseAdapter$ItemViewHolder() {
        super(null);
    }
}
