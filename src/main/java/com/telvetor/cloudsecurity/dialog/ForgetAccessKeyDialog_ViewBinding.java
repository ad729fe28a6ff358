/*
 * Connects a ForgetAccessKeyDialog to its views. The root layout, the email input, and the send
 * and close controls are looked up in source as required views and stored in the dialog's fields.
 * Clicks on send and cancel both go to the dialog's onViewClicked through debouncing listeners.
 * unbind may be called once; it clears those fields and detaches the two listeners.
 */
package com.telvetor.cloudsecurity.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.view.CustomEditText;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class ForgetAccessKeyDialog_ViewBinding implements Unbinder {

  public ForgetAccessKeyDialog target;

  public View sendBtnView;
  public View cancelView;

  public ForgetAccessKeyDialog_ViewBinding(final ForgetAccessKeyDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from source or the view is not of the given
    // class, so a mismatched layout breaks construction immediately.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'emailEt'", CustomEditText.class);

    view = Utils.findRequiredView(source, R.id.send_btn, "method 'onViewClicked'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", Button.class);
    sendBtnView = view;
    // The anonymous listener holds the dialog, which is one reason unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetAccessKeyDialog target = this.target;
    // Throws on a second call, because the first call has set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.llRoot = null;
    target.emailEt = null;
    target.sendBtn = null;
    target.cancel = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
