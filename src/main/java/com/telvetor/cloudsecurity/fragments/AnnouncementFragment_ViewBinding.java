/*
 * Attaches a debounced listener to the announcement fragment's root view that forwards clicks to
 * onViewClicked, and removes it on unbind, which may run only once.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;

public final class AnnouncementFragment_ViewBinding implements Unbinder {
  public AnnouncementFragment target;

  /**
   * The root view itself, kept so unbind can clear its listener.
   */
  public View view;

  public AnnouncementFragment_ViewBinding(final AnnouncementFragment target, View source) {
    this.target = target;

    this.view = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  public void unbind() {
    AnnouncementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view.setOnClickListener(null);
    view = null;
  }
}
