/*
 * Connects a FolkDetailFragment to its inflated layout. The constructor looks up each required
 * view under source, stores it in the matching fragment field, and wires four buttons to the
 * fragment's onViewClicked(View); unbind reverses all of this. The constructor must run after the
 * layout is inflated and before the fragment reads those fields. unbind may run only once:
 * afterwards every bound field is null and none of the four buttons calls back into the fragment.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.view.CustomEditText;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class FolkDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which is also how a second
   * unbind call is detected.
   */
  public FolkDetailFragment target;

  /**
   * This field and the three below hold the clickable views, so unbind can detach their listeners
   * after the fragment's own fields are cleared.
   */
  public View viewBtnEdit;

  public View viewDeleteFolkTv;

  public View viewBtnSelect;

  public View viewResendBtn;

  @UiThread
  public FolkDetailFragment_ViewBinding(final FolkDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field when the id is absent from source
    // or the view has another type. A layout change that drops or retypes one of these views
    // therefore fails here, not later as a null field.
    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'usernameTv'", TextView.class);
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'editUsername'", CustomEditText.class);
    target.alertTv = Utils.findRequiredViewAsType(source, R.id.alert_tv, "field 'alertTv'", TextView.class);
    // Each clickable view is looked up once and used twice, once cast into the fragment field and
    // once kept for its listener, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onViewClicked'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", Button.class);
    viewBtnEdit = view;
    // All four buttons share one handler, onViewClicked(View), which gets the clicked view so it
    // can tell them apart by id. The debouncing listener drops a repeat click that arrives before
    // it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'imgStatus'", ImageView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTv'", TextView.class);
    target.groupTv = Utils.findRequiredViewAsType(source, R.id.group_tv, "field 'groupTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select, "method 'onViewClicked'");
    target.btnSelect = Utils.castView(view, R.id.btn_select, "field 'btnSelect'", Button.class);
    viewBtnSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceCount = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'tvDeviceCount'", TextView.class);
    target.StDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.st_device_name_tv, "field 'StDeviceNameTv'", TextView.class);
    target.StDeviceModelTv = Utils.findRequiredViewAsType(source, R.id.st_device_model_tv, "field 'StDeviceModelTv'", TextView.class);
    target.StDeviceStatusImg = Utils.findRequiredViewAsType(source, R.id.st_device_status_img, "field 'StDeviceStatusImg'", ImageView.class);
    target.StDeviceStatusTv = Utils.findRequiredViewAsType(source, R.id.st_device_status_tv, "field 'StDeviceStatusTv'", TextView.class);
    target.llStDevice = Utils.findRequiredViewAsType(source, R.id.ll_st_device, "field 'llStDevice'", LinearLayout.class);
    target.NdDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.nd_device_name_tv, "field 'NdDeviceNameTv'", TextView.class);
    target.NdDeviceModelTv = Utils.findRequiredViewAsType(source, R.id.nd_device_model_tv, "field 'NdDeviceModelTv'", TextView.class);
    target.NdDeviceStatusImg = Utils.findRequiredViewAsType(source, R.id.nd_device_status_img, "field 'NdDeviceStatusImg'", ImageView.class);
    // This id and field use the Ns prefix, while the other second-device views use Nd. Both sides
    // must keep these exact names for the binding to compile and find the view.
    target.NsDeviceStatusTv = Utils.findRequiredViewAsType(source, R.id.ns_device_status_tv, "field 'NsDeviceStatusTv'", TextView.class);
    target.ll2ndDevice = Utils.findRequiredViewAsType(source, R.id.ll_2nd_device, "field 'll2ndDevice'", LinearLayout.class);
    target.deviceCv = Utils.findRequiredViewAsType(source, R.id.device_cv, "field 'deviceCv'", CardView.class);
    view = Utils.findRequiredView(source, R.id.resend_btn, "method 'onViewClicked'");
    target.resendBtn = Utils.castView(view, R.id.resend_btn, "field 'resendBtn'", Button.class);
    viewResendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_folk_tv, "method 'onViewClicked'");
    // delete_folk_tv is cast to Button, so the layout must declare it as a Button or a subclass of
    // Button.
    target.deleteFolkTv = Utils.castView(view, R.id.delete_folk_tv, "field 'deleteFolkTv'", Button.class);
    viewDeleteFolkTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second call throw instead of
    // clearing twice.
    FolkDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the views be released with their hierarchy while the
    // fragment object lives on.
    target.usernameTv = null;
    target.editUsername = null;
    target.alertTv = null;
    target.btnEdit = null;
    target.imgStatus = null;
    target.statusTv = null;
    target.emailTv = null;
    target.groupTv = null;
    target.btnSelect = null;
    target.tvDeviceCount = null;
    target.StDeviceNameTv = null;
    target.StDeviceModelTv = null;
    target.StDeviceStatusImg = null;
    target.StDeviceStatusTv = null;
    target.llStDevice = null;
    target.NdDeviceNameTv = null;
    target.NdDeviceModelTv = null;
    target.NdDeviceStatusImg = null;
    target.NsDeviceStatusTv = null;
    target.ll2ndDevice = null;
    target.deviceCv = null;
    target.resendBtn = null;
    target.deleteFolkTv = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding cannot call onViewClicked on the fragment.
    viewBtnEdit.setOnClickListener(null);
    viewBtnEdit = null;
    viewBtnSelect.setOnClickListener(null);
    viewBtnSelect = null;
    viewResendBtn.setOnClickListener(null);
    viewResendBtn = null;
    viewDeleteFolkTv.setOnClickListener(null);
    viewDeleteFolkTv = null;
  }
}
