/*
 * Binds the terms screen's WebView field and sends clicks on the acknowledge button to the
 * fragment's onViewClicked. The button itself is kept only here, not on the fragment, so unbind
 * can remove its listener.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class TermOfUseFragment_ViewBinding implements Unbinder {
  public TermOfUseFragment target;

  public View btnAcknowledgeView;

  public TermOfUseFragment_ViewBinding(final TermOfUseFragment target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_acknowledge, "method 'onViewClicked'");
    btnAcknowledgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
  }

  @Override
  public void unbind() {
    TermOfUseFragment target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    btnAcknowledgeView.setOnClickListener(null);
    btnAcknowledgeView = null;
  }
}
