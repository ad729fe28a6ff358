/*
 * Declares an empty RecyclerView ViewHolder type with only a protected no-argument constructor.
 */
package com.telvetor.cloudsecurity.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewedAndBlockedUrlAdapter$BlockedUrlItemViewHolder extends RecyclerView.ViewHolder {
  protected ViewedAndBlockedUrlAdapter$BlockedUrlItemViewHolder() {
    super(null);
  }
}
