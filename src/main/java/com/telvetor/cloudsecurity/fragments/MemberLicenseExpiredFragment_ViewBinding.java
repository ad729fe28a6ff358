/*
 * Attaches a debounced click listener to the btn_close view that forwards to the fragment's
 * onViewClicked, and the lookup throws if the layout lacks that id. unbind detaches the listener
 * and throws on a second call, since it clears target first.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class MemberLicenseExpiredFragment_ViewBinding implements Unbinder {
  public MemberLicenseExpiredFragment target;

  public View closeView;

  public MemberLicenseExpiredFragment_ViewBinding(final MemberLicenseExpiredFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
