package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class SSOFragment_ViewBinding implements Unbinder {
    public SSOFragment target;


    /**
     * Binding fills the fragment's public ssoWebview field directly from the inflated view.
     */
    public SSOFragment_ViewBinding(SSOFragment target, View view) {
        this.target = target;

        //noinspection Annotator
        target.ssoWebview = Utils.findView(view, R.id.sso_webview, "field 'ssoWebview'", WebView.class);
    }


    public void unbind() {
        SSOFragment target = this.target;

        this.target = null;

        // After unbind, ssoWebview is null, and the null checks throughout SSOFragment tolerate
        // that.
        target.ssoWebview = null;
    }
}
