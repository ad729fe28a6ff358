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
    // Plain fields are looked up from the root; the clickable views below are found separately so
    // their listeners can be attached.
    target.llRoot = Utils.b(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.emailEt = Utils.b(source, R.id.email_et, "field 'emailEt'", CustomEditText.class);

    // The send button and cancel icon both route to onViewClicked, which tells them apart by view
    // id.
    view = Utils.c(source, R.id.send_btn, "method 'onViewClicked'");
    target.sendBtn = Utils.a(view, R.id.send_btn, "field 'sendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void b(View view) {
        target.onViewClicked(view);
      }
    });

    view = Utils.c(source, R.id.cancel, "method 'onViewClicked'");
    target.cancel = Utils.a(view, R.id.cancel, "field 'cancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void b(View view) {
        target.onViewClicked(view);
      }
    });
  }
}
