/*
 * Stores the two protection-state views and the overview entry in the fragment. It also gives each
 * of the four entry views a debounced click listener that calls onViewClicked. unbind clears the
 * fields and removes those listeners.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetor.cloudsecurity.R;

/**
 * Binds the protection state views of DashboardFragment and sends each entry's clicks to
 * onViewClicked.
 */
public final class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;
  /**
   * The entry views are kept here so that unbind can detach their listeners.
   */
  private View[] entries;

  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;
    target.ivProtectionState = Utils.findRequiredViewAsType(source, R.id.iv_protection_state, "field 'ivProtectionState'", ImageView.class);
    target.tvProtectionState = Utils.findRequiredViewAsType(source, R.id.tv_protection_state, "field 'tvProtectionState'", TextView.class);
    // The order matters. Index 3 must stay ll_overview, because it is read back below to fill
    // llOverview.
    int[] ids = {R.id.ll_website_protection, R.id.ll_ip_protection, R.id.ll_threat_statistics, R.id.ll_overview};
    entries = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // This throws if the layout lacks the id, and the error names onViewClicked.
      entries[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // ButterKnife's debouncing listener drops clicks that arrive before the previous click has
      // finished, so a quick double tap reaches onViewClicked once.
      entries[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    // This reuses the view already found for clicks, cast to LinearLayout, instead of looking the
    // id up again.
    target.llOverview = Utils.castView(entries[3], R.id.ll_overview, "field 'llOverview'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.ivProtectionState = null;
    target.tvProtectionState = null;
    target.llOverview = null;
    // Removing the listeners drops the anonymous classes, which hold a reference to the fragment.
    for (View entry : entries) entry.setOnClickListener(null);
    entries = null;
  }
}
