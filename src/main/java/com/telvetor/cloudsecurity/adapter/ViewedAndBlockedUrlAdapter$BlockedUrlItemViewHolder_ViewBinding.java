package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

/**
 * Binding that looks up the blocked URL view and then throws.
 */
public final class ViewedAndBlockedUrlAdapter$BlockedUrlItemViewHolder_ViewBinding implements Unbinder {
  public ViewedAndBlockedUrlAdapter$BlockedUrlItemViewHolder_ViewBinding(
      ViewedAndBlockedUrlAdapter$BlockedUrlItemViewHolder target, View source) {
    TextView blockedUrl = Utils.findRequiredViewAsType(source, R.id.blocked_url, "field 'blockedUrl'", TextView.class);
    // Binding always fails after the view lookup.
    throw null;
  }

  // Nothing is ever bound, since the constructor never completes.
  @Override
  @CallSuper
  public void unbind() {
  }
}
