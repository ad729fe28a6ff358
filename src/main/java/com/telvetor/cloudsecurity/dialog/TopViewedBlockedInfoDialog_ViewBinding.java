/*
 * Keeps the blocked-info dialog's root view in a field and attaches a debounced click listener to
 * it, so taps that come close together reach the handler only once.
 */
package com.telvetor.cloudsecurity.dialog;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;

public final class TopViewedBlockedInfoDialog_ViewBinding implements Unbinder {
  public View clickView;

  public TopViewedBlockedInfoDialog_ViewBinding(TopViewedBlockedInfoDialog target, View source) {
    this.clickView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        throw null;
      }
    });
  }

  public void unbind() {
  }
}
