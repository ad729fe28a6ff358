/*
 * Finds the ten entry views of OthersFragment and gives each a debounced listener that calls
 * onViewClicked. unbind detaches them again.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetor.cloudsecurity.R;

/**
 * Sends the clicks of every entry of OthersFragment to onViewClicked.
 */
public final class OthersFragment_ViewBinding implements Unbinder {
  private OthersFragment target;
  /**
   * The entry views are kept so that unbind can remove their listeners.
   */
  private View[] entries;

  public OthersFragment_ViewBinding(final OthersFragment target, View source) {
    this.target = target;
    // The ids must match the @OnClick list, or an entry would stay silent or could not be found.
    int[] ids = {R.id.ll_settings, R.id.ll_activity_logs, R.id.ll_notifications, R.id.ll_whats_new, R.id.ll_help,
        R.id.ll_faq, R.id.ll_forum, R.id.ll_general_questions, R.id.ll_terms, R.id.ll_feedback};
    entries = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // This throws if the layout lacks any of the ids.
      entries[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // Repeat clicks that arrive before the previous click has finished are dropped.
      entries[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // No fields need clearing, so target is nulled only to make a second unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    // Removing the listeners drops the anonymous classes, which hold a reference to the fragment.
    for (View entry : entries) entry.setOnClickListener(null);
    entries = null;
  }
}
