/*
 * ButterKnife binding for FAQFragment. The constructor finds the required wv_faq WebView and
 * assigns it to wvFaq, throwing if it is absent or not a WebView. unbind nulls that field and the
 * target, and it throws when called twice.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class FAQFragment_ViewBinding implements Unbinder {
    public FAQFragment target;

    public FAQFragment_ViewBinding(FAQFragment target, View source) {
        this.target = target;

        target.wvFaq = Utils.findRequiredViewAsType(source, R.id.wv_faq, "field 'wvFaq'", WebView.class);
    }

    public void unbind() {
        FAQFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvFaq = null;
    }
}
