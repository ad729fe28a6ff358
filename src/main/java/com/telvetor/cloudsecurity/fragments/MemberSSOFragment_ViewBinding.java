/*
 * Binds the layout's sso_webview into MemberSSOFragment.ssoWebview, failing at once if that view
 * is missing or of another type. unbind clears the field, and a second unbind throws
 * IllegalStateException.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class MemberSSOFragment_ViewBinding implements Unbinder {
  public MemberSSOFragment target;

  public MemberSSOFragment_ViewBinding(MemberSSOFragment target, View source) {
    this.target = target;

    target.ssoWebview = Utils.findRequiredViewAsType(source, R.id.sso_webview, "field 'ssoWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    MemberSSOFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssoWebview = null;
  }
}
