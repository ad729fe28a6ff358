/*
 * Connects a ForgetAccessKeyFragment to its layout by wiring the send_btn view to the fragment's
 * no-argument onViewClicked; unbind removes that listener. No fragment field is set, because the
 * fragment holds no reference to the button.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class ForgetAccessKeyFragment_ViewBinding implements Unbinder {
  public ForgetAccessKeyFragment target;

  public View viewSendBtn;

  @UiThread
  public ForgetAccessKeyFragment_ViewBinding(final ForgetAccessKeyFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if send_btn is missing from source.
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'onViewClicked'");
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetAccessKeyFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
  }
}
