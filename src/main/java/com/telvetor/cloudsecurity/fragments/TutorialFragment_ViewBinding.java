/*
 * Binds TutorialFragment's action button to its field and sends debounced clicks to onViewClicked;
 * unbind clears the field, detaches the listener and drops both references.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class TutorialFragment_ViewBinding implements Unbinder {
  public TutorialFragment fragment;

  public View actionButtonView;

  public TutorialFragment_ViewBinding(final TutorialFragment fragment, View view) {
    this.fragment = fragment;

    View methodview;
    methodview = Utils.findRequiredView(view, R.id.action_button, "method 'onViewClicked'");
    fragment.actionButton = Utils.castView(methodview, R.id.action_button, "field 'actionButton'", Button.class);
    actionButtonView = methodview;
    methodview.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }

    });
  }

  /**
   * The listener is removed before actionButtonView is dropped, because the listener holds the
   * fragment and would otherwise keep it reachable from the button.
   */
  public void unbind() {

    fragment.actionButton = null;

    actionButtonView.setOnClickListener(null);

    actionButtonView = null;

    fragment = null;
  }
}
