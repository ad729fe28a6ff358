/*
 * Wires the account-service fragment to its inflated layout. The constructor resolves each
 * required view by id, casts it to the declared widget type and assigns it to the fragment. Four
 * of them (username, add button, member title and group title) also get a debounced listener that
 * forwards to the fragment's one onViewClicked handler. A missing id or a wrong widget type makes
 * the lookup throw during construction. unbind may be called only once; it nulls every assigned
 * field and detaches the four listeners.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class AccountServiceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind nulls it first, so a second call throws
   * instead of clearing views that were already cleared.
   */
  public AccountServiceFragment target;

  /**
   * The four View fields below hold the clickable views, so unbind can remove their listeners
   * without another lookup.
   */
  public View btnAddView;

  public View usernameTvView;

  public View groupTitleView;

  public View memberTitleView;

  public AccountServiceFragment_ViewBinding(final AccountServiceFragment target, View source) {
    this.target = target;

    target.folkRecycleView = Utils.findRequiredViewAsType(source, R.id.folk_recycleview, "field 'folkRecycleView'", RecyclerView.class);
    target.groupRecyclerview = Utils.findRequiredViewAsType(source, R.id.group_recyclerview, "field 'groupRecyclerview'", RecyclerView.class);
    target.licenseDateTime = Utils.findRequiredViewAsType(source, R.id.license_date_time, "field 'licenseDateTime'", TextView.class);
    // Reused for each clickable view: findRequiredView fetches it untyped, so one reference can
    // both be cast into the fragment field and receive the listener.
    View view;
    // The description string names the click method and appears in the exception text if
    // username_tv is absent.
    view = Utils.findRequiredView(source, R.id.username_tv, "method 'onViewClicked'");
    target.usernameTv = Utils.castView(view, R.id.username_tv, "field 'usernameTv'", TextView.class);
    usernameTvView = view;
    // Debouncing drops extra taps that arrive before the main thread has handled the previous
    // click, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Receives the clicked view so the handler can branch on its id.
        target.onViewClicked(clickedView);
      }
    });
    target.nextImg = Utils.findRequiredViewAsType(source, R.id.next_img, "field 'nextImg'", ImageView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    target.adapterFolk = Utils.findRequiredViewAsType(source, R.id.adapter_folk, "field 'adapterFolk'", LinearLayout.class);
    target.tvLicenesePlan = Utils.findRequiredViewAsType(source, R.id.tv_licenese_plan, "field 'tvLicenesePlan'", TextView.class);
    target.licenseTitle = Utils.findRequiredViewAsType(source, R.id.license_title, "field 'licenseTitle'", TextView.class);
    target.licenseStatus = Utils.findRequiredViewAsType(source, R.id.license_status, "field 'licenseStatus'", TextView.class);
    target.licenseActivate = Utils.findRequiredViewAsType(source, R.id.license_activate, "field 'licenseActivate'", TextView.class);
    target.licenseNotifyMessage = Utils.findRequiredViewAsType(source, R.id.license_notify_message, "field 'licenseNotifyMessage'", TextView.class);
    target.licenseItem = Utils.findRequiredViewAsType(source, R.id.license_item, "field 'licenseItem'", LinearLayout.class);
    target.tvMembers = Utils.findRequiredViewAsType(source, R.id.tv_members, "field 'tvMembers'", TextView.class);
    // Typed as Button here, so the layout's btn_add must be a Button or a subclass of it, or
    // castView throws.
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.folkStatusImg = Utils.findRequiredViewAsType(source, R.id.folk_status_img, "field 'folkStatusImg'", ImageView.class);
    target.alertImg = Utils.findRequiredViewAsType(source, R.id.alert_img, "field 'alertImg'", ImageView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    target.imgFirstDevice = Utils.findRequiredViewAsType(source, R.id.img_first_device, "field 'imgFirstDevice'", ImageView.class);
    target.tvFirstDevice = Utils.findRequiredViewAsType(source, R.id.tv_first_device, "field 'tvFirstDevice'", TextView.class);
    target.llFirstDevice = Utils.findRequiredViewAsType(source, R.id.ll_first_device, "field 'llFirstDevice'", LinearLayout.class);
    target.imgSecondDevice = Utils.findRequiredViewAsType(source, R.id.img_second_device, "field 'imgSecondDevice'", ImageView.class);
    target.tvSecondDevice = Utils.findRequiredViewAsType(source, R.id.tv_second_device, "field 'tvSecondDevice'", TextView.class);
    target.llSecondDevice = Utils.findRequiredViewAsType(source, R.id.ll_second_device, "field 'llSecondDevice'", LinearLayout.class);
    // The member and group titles are bound as Buttons and, like the username and add views,
    // forward their taps to onViewClicked.
    view = Utils.findRequiredView(source, R.id.member_title, "method 'onViewClicked'");
    target.memberTitle = Utils.castView(view, R.id.member_title, "field 'memberTitle'", Button.class);
    memberTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_title, "method 'onViewClicked'");
    target.groupTitle = Utils.castView(view, R.id.group_title, "field 'groupTitle'", Button.class);
    groupTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Clears the fragment's fields first, then releases the stored clickable views.
   */
  public void unbind() {
    AccountServiceFragment target = this.target;
    // Guards against a second call: after the first call, target is null and the views have
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the view hierarchy; any code that
    // reads these fields after unbind sees null.
    target.folkRecycleView = null;
    target.groupRecyclerview = null;
    target.licenseDateTime = null;
    target.usernameTv = null;
    target.nextImg = null;
    target.countTv = null;
    target.adapterFolk = null;
    target.tvLicenesePlan = null;
    target.licenseTitle = null;
    target.licenseStatus = null;
    target.licenseActivate = null;
    target.licenseNotifyMessage = null;
    target.licenseItem = null;
    target.tvMembers = null;
    target.btnAdd = null;
    target.folkStatusImg = null;
    target.alertImg = null;
    target.statusTv = null;
    target.llStatus = null;
    target.imgFirstDevice = null;
    target.tvFirstDevice = null;
    target.llFirstDevice = null;
    target.imgSecondDevice = null;
    target.tvSecondDevice = null;
    target.llSecondDevice = null;
    target.memberTitle = null;
    target.groupTitle = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // holds the fragment and would otherwise stay reachable through the view.
    usernameTvView.setOnClickListener(null);
    usernameTvView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    memberTitleView.setOnClickListener(null);
    memberTitleView = null;
    groupTitleView.setOnClickListener(null);
    groupTitleView = null;
  }
}
