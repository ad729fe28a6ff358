/*
 * Binds the wv_faq WebView into GeneralQuestionsFragment.wvFaq, throwing IllegalStateException if
 * the layout lacks it or it is not a WebView.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class GeneralQuestionsFragment_ViewBinding implements Unbinder {
  public GeneralQuestionsFragment target;

  @UiThread
  public GeneralQuestionsFragment_ViewBinding(GeneralQuestionsFragment target, View source) {
    this.target = target;

    target.wvFaq = Utils.findRequiredViewAsType(source, R.id.wv_faq, "field 'wvFaq'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralQuestionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field makes any later unbind call throw, and the fragment loses
    // its WebView reference.
    this.target = null;

    target.wvFaq = null;
  }
}
