/*
 * Wires the login fragment's views to the fragment: the constructor looks up four views in the
 * inflated layout, stores three of them in the fragment's fields, and routes every click to the
 * single onViewClicked method, so that method must tell the views apart by id. unbind reverses
 * this and may run only once per binding.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class LoginFragment_ViewBinding implements Unbinder {
  public LoginFragment target;

  public View loginView;

  public View adminLoginView;

  public View needHelpView;

  public View forgetAccessKeyView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the layout lacks this id, so all four ids must exist in whatever
    // layout is bound here.
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_admin_login, "method 'onViewClicked'");
    target.llAdminLogin = Utils.castView(view, R.id.ll_admin_login, "field 'llAdminLogin'", Button.class);
    adminLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.need_help, "method 'onViewClicked'");
    target.needHelp = Utils.castView(view, R.id.need_help, "field 'needHelp'", TextView.class);
    needHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This view only gets a click listener; the fragment has no field for it, which is why unbind
    // clears no fragment field for it.
    view = Utils.findRequiredView(source, R.id.forget_access_key, "method 'onViewClicked'");
    forgetAccessKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the check above and throw.
    this.target = null;

    target.login = null;
    target.llAdminLogin = null;
    target.needHelp = null;

    loginView.setOnClickListener(null);
    loginView = null;
    adminLoginView.setOnClickListener(null);
    adminLoginView = null;
    needHelpView.setOnClickListener(null);
    needHelpView = null;
    forgetAccessKeyView.setOnClickListener(null);
    forgetAccessKeyView = null;
  }
}
