/*
 * Connects an EditMemberSelectGroupDialog to its views. The constructor finds the cancel and save
 * buttons and the select-group RecyclerView in source, failing if any is missing or of the wrong
 * type, and stores them in the dialog's fields. Clicks on either button are sent to the dialog's
 * onViewClicked. unbind reverses this once, clearing the dialog's fields, both listeners and this
 * binder's own references.
 */
package com.telvetor.cloudsecurity.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class EditMemberSelectGroupDialog_ViewBinding implements Unbinder {

  public EditMemberSelectGroupDialog target;

  /**
   * The button views are kept here so unbind can remove their listeners after it has already
   * cleared the dialog's fields.
   */
  public View cancelBtnView;
  public View saveBtnView;

  public EditMemberSelectGroupDialog_ViewBinding(final EditMemberSelectGroupDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    cancelBtnView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a rapid double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    target.rvSelectGroup = Utils.findRequiredViewAsType(source, R.id.rv_select_group, "field 'rvSelectGroup'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EditMemberSelectGroupDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.btnCancel = null;
    target.btnSave = null;
    target.rvSelectGroup = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
