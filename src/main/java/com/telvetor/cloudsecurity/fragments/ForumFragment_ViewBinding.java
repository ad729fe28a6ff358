/*
 * Binds the wv_faq WebView into ForumFragment.wvFaq, throwing IllegalStateException if the layout
 * lacks it or it is not a WebView.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class ForumFragment_ViewBinding implements Unbinder {
  public ForumFragment target;

  @UiThread
  public ForumFragment_ViewBinding(ForumFragment target, View source) {
    this.target = target;

    target.wvFaq = Utils.findRequiredViewAsType(source, R.id.wv_faq, "field 'wvFaq'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of clearing the field twice.
    this.target = null;

    target.wvFaq = null;
  }
}
