/*
 * Connects a HelpFragment to its inflated views. The constructor looks up the question list and
 * the three clickable rows by id, stores them in the fragment's bound fields and makes each row
 * forward its clicks to onViewClicked. unbind reverses all of this by clearing those fields and
 * the listeners, and it may run only once per binding.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetor.cloudsecurity.R;

public final class HelpFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public HelpFragment target;

  /**
   * The row views are kept here so that unbind can remove their click listeners.
   */
  public View formLayoutView;

  public View sendFeedbackLayoutView;

  public View troubleshootingLayoutView;

  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    // This is a required lookup: if the id is missing from source or the view has the wrong type,
    // binding fails instead of leaving the field null.
    target.mQuestionListView = Utils.findRequiredViewAsType(source, R.id.question_recycleview, "field 'mQuestionListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.form_layout, "method 'onViewClicked'");
    target.mForumLayout = Utils.castView(view, R.id.form_layout, "field 'mForumLayout'", LinearLayout.class);
    formLayoutView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick, which
    // passes the clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.troubleshooting_layout, "method 'onViewClicked'");
    target.mTroubleShootingLayout = Utils.castView(view, R.id.troubleshooting_layout, "field 'mTroubleShootingLayout'", LinearLayout.class);
    troubleshootingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendfeedback_layout, "method 'onViewClicked'");
    target.mSendFeedbackLayout = Utils.castView(view, R.id.sendfeedback_layout, "field 'mSendFeedbackLayout'", LinearLayout.class);
    sendFeedbackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HelpFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mQuestionListView = null;
    target.mForumLayout = null;
    target.mTroubleShootingLayout = null;
    target.mSendFeedbackLayout = null;
    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    formLayoutView.setOnClickListener(null);
    formLayoutView = null;
    troubleshootingLayoutView.setOnClickListener(null);
    troubleshootingLayoutView = null;
    sendFeedbackLayoutView.setOnClickListener(null);
    sendFeedbackLayoutView = null;
  }
}
