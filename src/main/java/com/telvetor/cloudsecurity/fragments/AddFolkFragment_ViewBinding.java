/*
 * Binds the add-member form. The username and email inputs, their two alert labels and the custom
 * group input are looked up and assigned to the fragment, and the group image gets a debounced
 * listener that leads to onViewClicked. unbind may run only once; it nulls the fields and detaches
 * the listener.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.view.CustomEditText;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class AddFolkFragment_ViewBinding implements Unbinder {
  public AddFolkFragment target;

  public View imgGroupView;

  public AddFolkFragment_ViewBinding(final AddFolkFragment target, View source) {
    this.target = target;

    target.usernameEv = Utils.findRequiredViewAsType(source, R.id.username_ev, "field 'usernameEv'", EditText.class);
    target.emailEv = Utils.findRequiredViewAsType(source, R.id.email_ev, "field 'emailEv'", EditText.class);
    target.alertTv = Utils.findRequiredViewAsType(source, R.id.alert_tv, "field 'alertTv'", TextView.class);
    target.alertEmailTv = Utils.findRequiredViewAsType(source, R.id.alert_email_tv, "field 'alertEmailTv'", TextView.class);
    target.groupEv = Utils.findRequiredViewAsType(source, R.id.group_ev, "field 'groupEv'", CustomEditText.class);
    View view;
    // The group image is not stored on the fragment; only this binding keeps it, so the listener
    // can be removed later.
    view = Utils.findRequiredView(source, R.id.img_group, "method 'onViewClicked'");
    imgGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Receives the clicked view so the handler can identify it by id.
        target.onViewClicked(clickedView);
      }
    });
  }

  public void unbind() {
    AddFolkFragment target = this.target;
    // Throws on a repeated unbind, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEv = null;
    target.emailEv = null;
    target.alertTv = null;
    target.alertEmailTv = null;
    target.groupEv = null;

    imgGroupView.setOnClickListener(null);
    imgGroupView = null;
  }
}
