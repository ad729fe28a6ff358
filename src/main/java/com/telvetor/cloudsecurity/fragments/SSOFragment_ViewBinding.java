/*
 * Binds and clears SSOFragment's WebView field for ButterKnife: the constructor finds
 * R.id.sso_webview in the given view, and unbind nulls that field and the target, so a second
 * unbind throws IllegalStateException.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class SSOFragment_ViewBinding implements Unbinder {
    public SSOFragment target;


    public SSOFragment_ViewBinding(SSOFragment target, View view) {
        this.target = target;

        //noinspection Annotator
        target.ssoWebview = Utils.findRequiredViewAsType(view, R.id.sso_webview, "field 'ssoWebview'", WebView.class);
    }


    @Override
    public void unbind() {
        SSOFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ssoWebview = null;
    }
}
