/*
 * Butter Knife-style binder for ChangePasswordDialog. Its constructor first requires a view with
 * id rl_root that is a LinearLayout, failing if it is absent or of another type, and then throws,
 * so it never returns an instance.
 */
package com.telvetor.cloudsecurity.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class ChangePasswordDialog_ViewBinding implements Unbinder {

  public ChangePasswordDialog_ViewBinding(ChangePasswordDialog target, View source) {
    LinearLayout llRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'llRoot'", LinearLayout.class);
    throw null;
  }

  // Nothing is ever bound, since the constructor never completes.
  @Override
  public void unbind() {
  }
}
