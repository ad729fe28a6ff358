/*
 * Attaches a debounced listener on the ok view that forwards clicks to
 * UserAgreementFragment.onViewClicked; no view is stored on the fragment itself.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class UserAgreementFragment_ViewBinding implements Unbinder {
  public UserAgreementFragment fragment;

  public View okView;

  public UserAgreementFragment_ViewBinding(final UserAgreementFragment fragment, View view) {
    this.fragment = fragment;

    View methodview;
    methodview = Utils.findRequiredView(view, R.id.ok, "method 'onViewClicked'");
    okView = methodview;
    methodview.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }

    });
  }

  /**
   * Only the listener and the two references need clearing, since the fragment holds no bound
   * fields.
   */
  public void unbind() {
    okView.setOnClickListener(null);

    okView = null;

    fragment = null;
  }
}
