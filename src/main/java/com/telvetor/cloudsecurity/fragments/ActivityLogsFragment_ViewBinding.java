/*
 * Binds the activity-log fragment's event-log container and its no-data container to the
 * fragment's fields. unbind may run only once and sets both fields back to null.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class ActivityLogsFragment_ViewBinding implements Unbinder {
  public ActivityLogsFragment target;

  public ActivityLogsFragment_ViewBinding(ActivityLogsFragment target, View source) {
    // Kept so unbind can reach the fragment's fields later.
    this.target = target;

    target.llEventLog = Utils.findRequiredViewAsType(source, R.id.ll_event_log, "field 'llEventLog'", LinearLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  public void unbind() {
    ActivityLogsFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEventLog = null;
    target.llNoData = null;
  }
}
