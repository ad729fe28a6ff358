package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import unnamed.ButterKnifeFinder;
import unnamed.ClickListener;

/**
 * Binds the views of AccountServiceFragment; username, add, member title and group title also
 * route clicks to onViewClicked.
 */
public final class AccountServiceFragment_ViewBinding implements Unbinder {
  public AccountServiceFragment target;

  public View btnAddView;

  public View usernameTvView;

  public View groupTitleView;

  public View memberTitleView;

  public AccountServiceFragment_ViewBinding(final AccountServiceFragment target, View source) {
    this.target = target;

    // Every lookup is required, so if any id is missing from the layout, binding fails with the
    // quoted field name in the error.
    target.folkRecycleView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.folk_recycleview, "field 'folkRecycleView'", RecyclerView.class);
    target.groupRecyclerview = ButterKnifeFinder.findRequiredViewAsType(source, R.id.group_recyclerview, "field 'groupRecyclerview'", RecyclerView.class);
    target.licenseDateTime = ButterKnifeFinder.findRequiredViewAsType(source, R.id.license_date_time, "field 'licenseDateTime'", TextView.class);
    View view;
    // Clickable views are found first as plain views, then cast; the uncast view is kept for
    // unbind to detach its listener.
    view = ButterKnifeFinder.findRequiredView(source, R.id.username_tv, "method 'onViewClicked'");
    target.usernameTv = ButterKnifeFinder.castView(view, R.id.username_tv, "field 'usernameTv'", TextView.class);
    usernameTvView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.nextImg = ButterKnifeFinder.findRequiredViewAsType(source, R.id.next_img, "field 'nextImg'", ImageView.class);
    target.countTv = ButterKnifeFinder.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    target.adapterFolk = ButterKnifeFinder.findRequiredViewAsType(source, R.id.adapter_folk, "field 'adapterFolk'", LinearLayout.class);
    target.tvLicenesePlan = ButterKnifeFinder.findRequiredViewAsType(source, R.id.tv_licenese_plan, "field 'tvLicenesePlan'", TextView.class);
    target.licenseTitle = ButterKnifeFinder.findRequiredViewAsType(source, R.id.license_title, "field 'licenseTitle'", TextView.class);
    target.licenseStatus = ButterKnifeFinder.findRequiredViewAsType(source, R.id.license_status, "field 'licenseStatus'", TextView.class);
    target.licenseActivate = ButterKnifeFinder.findRequiredViewAsType(source, R.id.license_activate, "field 'licenseActivate'", TextView.class);
    target.licenseNotifyMessage = ButterKnifeFinder.findRequiredViewAsType(source, R.id.license_notify_message, "field 'licenseNotifyMessage'", TextView.class);
    target.licenseItem = ButterKnifeFinder.findRequiredViewAsType(source, R.id.license_item, "field 'licenseItem'", LinearLayout.class);
    target.tvMembers = ButterKnifeFinder.findRequiredViewAsType(source, R.id.tv_members, "field 'tvMembers'", TextView.class);
    // btnAdd, memberTitle and groupTitle are cast to Button, so the layout must use Button (or a
    // subclass) for these ids, or the cast fails.
    view = ButterKnifeFinder.findRequiredView(source, R.id.btn_add, "method 'onViewClicked'");
    target.btnAdd = ButterKnifeFinder.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.folkStatusImg = ButterKnifeFinder.findRequiredViewAsType(source, R.id.folk_status_img, "field 'folkStatusImg'", ImageView.class);
    target.alertImg = ButterKnifeFinder.findRequiredViewAsType(source, R.id.alert_img, "field 'alertImg'", ImageView.class);
    target.statusTv = ButterKnifeFinder.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.llStatus = ButterKnifeFinder.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    target.imgFirstDevice = ButterKnifeFinder.findRequiredViewAsType(source, R.id.img_first_device, "field 'imgFirstDevice'", ImageView.class);
    target.tvFirstDevice = ButterKnifeFinder.findRequiredViewAsType(source, R.id.tv_first_device, "field 'tvFirstDevice'", TextView.class);
    target.llFirstDevice = ButterKnifeFinder.findRequiredViewAsType(source, R.id.ll_first_device, "field 'llFirstDevice'", LinearLayout.class);
    target.imgSecondDevice = ButterKnifeFinder.findRequiredViewAsType(source, R.id.img_second_device, "field 'imgSecondDevice'", ImageView.class);
    target.tvSecondDevice = ButterKnifeFinder.findRequiredViewAsType(source, R.id.tv_second_device, "field 'tvSecondDevice'", TextView.class);
    target.llSecondDevice = ButterKnifeFinder.findRequiredViewAsType(source, R.id.ll_second_device, "field 'llSecondDevice'", LinearLayout.class);
    view = ButterKnifeFinder.findRequiredView(source, R.id.member_title, "method 'onViewClicked'");
    target.memberTitle = ButterKnifeFinder.castView(view, R.id.member_title, "field 'memberTitle'", Button.class);
    memberTitleView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = ButterKnifeFinder.findRequiredView(source, R.id.group_title, "method 'onViewClicked'");
    target.groupTitle = ButterKnifeFinder.castView(view, R.id.group_title, "field 'groupTitle'", Button.class);
    groupTitleView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Clears every field set in the constructor; calling it twice throws IllegalStateException.
   */
  public void unbind() {
    AccountServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Each of the four views given a listener in the constructor has it removed here; a new
    // clickable binding must be added to both places.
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
