/*
 * Binds views from an inflated layout to a WebSiteProtectionFragment and later releases them. The
 * constructor finds two buttons, two RecyclerViews and a TextView by id and stores each on the
 * target's fields. Both buttons get a debouncing click listener that forwards to the target's
 * onViewClicked. The two button views are also kept on this binding so that unbind can detach
 * their listeners. unbind works only once, because it clears target first.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class WebSiteProtectionFragment_ViewBinding implements Unbinder {
  public WebSiteProtectionFragment target;

  public View btnRecentView;

  public View btnFrequentView;

  public WebSiteProtectionFragment_ViewBinding(final WebSiteProtectionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string only names
    // the binding that needed the view, for the error message.
    view = Utils.findRequiredView(source, R.id.btn_recent, "method 'onViewClicked'");
    target.btnRecent = Utils.castView(view, R.id.btn_recent, "field 'btnRecent'", Button.class);
    // The raw view is kept so unbind can remove its listener after the target's field has been
    // nulled.
    btnRecentView = view;
    // ButterKnife's debouncing listener ignores a rapid repeat click, so onViewClicked is not run
    // twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Both buttons call the same target method, so onViewClicked must tell them apart by the
        // view it receives.
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frequent, "method 'onViewClicked'");
    target.btnFrequent = Utils.castView(view, R.id.btn_frequent, "field 'btnFrequent'", Button.class);
    btnFrequentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.rvRecent = Utils.findRequiredViewAsType(source, R.id.rv_recent, "field 'rvRecent'", RecyclerView.class);
    target.rvFrequent = Utils.findRequiredViewAsType(source, R.id.rv_frequent, "field 'rvFrequent'", RecyclerView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    WebSiteProtectionFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before anything else makes a second unbind fail the null check above instead
    // of clearing fields twice.
    this.target = null;

    target.btnRecent = null;
    target.btnFrequent = null;
    target.rvRecent = null;
    target.rvFrequent = null;
    target.tvCount = null;

    // Removing the listeners drops the anonymous classes, which hold the old target.
    btnRecentView.setOnClickListener(null);
    btnRecentView = null;
    btnFrequentView.setOnClickListener(null);
    btnFrequentView = null;
  }
}
