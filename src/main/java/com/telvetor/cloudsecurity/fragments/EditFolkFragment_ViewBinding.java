/*
 * ButterKnife binding for EditFolkFragment. The constructor looks up four required views by id and
 * assigns them to the fragment's fields, throwing with the field name if any is missing or has the
 * wrong type. unbind nulls all four fields and the target reference, and a second unbind throws.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class EditFolkFragment_ViewBinding implements Unbinder {
    public EditFolkFragment target;

    public EditFolkFragment_ViewBinding(EditFolkFragment target, View source) {
        this.target = target;

        // All four ids must exist in fragment_edit_folk, the layout EditFolkFragment inflates and
        // binds against.
        target.usernameEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'usernameEt'", EditText.class);
        target.emailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTv'", TextView.class);
        target.phoneNumberTv = Utils.findRequiredViewAsType(source, R.id.phone_number_tv, "field 'phoneNumberTv'", TextView.class);
        target.alertTv = Utils.findRequiredViewAsType(source, R.id.alert_tv, "field 'alertTv'", TextView.class);
    }

    public void unbind() {
        EditFolkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, the fragment's null checks make later Done taps return early and
        // make the watcher skip alertTv.
        target.usernameEt = null;
        target.emailTv = null;
        target.phoneNumberTv = null;
        target.alertTv = null;
    }
}
