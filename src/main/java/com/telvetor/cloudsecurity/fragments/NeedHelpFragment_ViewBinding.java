/*
 * ButterKnife binder that finds the required WebView in the inflated layout, stores it in
 * NeedHelpFragment.wvFaq, and clears it again on unbind.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class NeedHelpFragment_ViewBinding implements Unbinder {
    public NeedHelpFragment target;

    public NeedHelpFragment_ViewBinding(NeedHelpFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a WebView; the
        // quoted field name goes into that error message.
        target.wvFaq = Utils.findRequiredViewAsType(source, R.id.wv_faq, "field 'wvFaq'", WebView.class);
    }

    @Override
    public void unbind() {
        NeedHelpFragment target = this.target;
        // Clearing target first makes a second unbind throw rather than act twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvFaq = null;
    }
}
