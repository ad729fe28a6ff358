package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

/**
 * Binding that looks up the chart title view and then throws.
 */
public final class ViewedPagerViewAdapter_ViewBinding implements Unbinder {
  public ViewedPagerViewAdapter_ViewBinding(ViewedPagerViewAdapter target, View source) {
    TextView sectionNameTextView = Utils.findRequiredViewAsType(source, R.id.chart_title, "field 'sectionNameTextView'", TextView.class);
    // Binding always fails after the view lookup.
    throw null;
  }

  // Nothing is ever bound, since the constructor never completes.
  @Override
  @CallSuper
  public void unbind() {
  }
}
