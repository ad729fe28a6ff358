/*
 * Wires MenuTermOfUseFragment's webview and acknowledge button when constructed, and sends the
 * button's clicks to onViewClicked through ButterKnife's debouncing listener. Both lookups throw
 * if the view is missing or of another type. unbind nulls both fragment fields and removes the
 * click listener; because target is cleared first, a second unbind throws IllegalStateException.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class MenuTermOfUseFragment_ViewBinding implements Unbinder {
  public MenuTermOfUseFragment target;

  /**
   * Kept here so unbind can still remove the listener after the fragment's own button field has
   * been nulled.
   */
  public View acknowledgeView;

  public MenuTermOfUseFragment_ViewBinding(final MenuTermOfUseFragment target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_acknowledge, "method 'onViewClicked'");
    target.acknowledgeButton = Utils.castView(view, R.id.btn_acknowledge, "field 'acknowledgeButton'", Button.class);
    acknowledgeView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not send the
    // navigation in onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MenuTermOfUseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.acknowledgeButton = null;

    acknowledgeView.setOnClickListener(null);
    acknowledgeView = null;
  }
}
