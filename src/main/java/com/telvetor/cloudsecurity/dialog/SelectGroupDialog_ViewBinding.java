/*
 * Connects a group-selection dialog to its inflated layout. The constructor looks up the cancel
 * button, the save button and the group list, stores them on the dialog, and routes both button
 * clicks to the dialog's single click handler. unbind reverses all of this and may run only once.
 */
package com.telvetor.cloudsecurity.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class SelectGroupDialog_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind, which clears it first and uses that null state to reject
   * a second unbind.
   */
  public SelectGroupDialog target;

  /**
   * The raw button views are kept here so unbind can detach their click listeners without looking
   * them up again.
   */
  public View btnCancelView;

  public View btnSaveView;

  public SelectGroupDialog_ViewBinding(final SelectGroupDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    // The debounced listener passes the clicked view on, so the shared handler can tell cancel
    // from save by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rvSelectGroup = Utils.findRequiredViewAsType(source, R.id.rv_select_group, "field 'rvSelectGroup'", RecyclerView.class);
  }

  public void unbind() {
    SelectGroupDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnSave = null;
    target.rvSelectGroup = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
