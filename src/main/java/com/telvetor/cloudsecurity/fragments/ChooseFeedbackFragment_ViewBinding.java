/*
 * Finds the topic container in the inflated layout, stores it in the fragment, and clears it on
 * unbind.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvetor.cloudsecurity.R;

/**
 * Binds the topic list of ChooseFeedbackFragment.
 */
public final class ChooseFeedbackFragment_ViewBinding implements Unbinder {
  private ChooseFeedbackFragment target;

  public ChooseFeedbackFragment_ViewBinding(ChooseFeedbackFragment target, View source) {
    this.target = target;
    // This throws if the layout has no ll_feedback_topics view or if that view is not a
    // LinearLayout.
    target.llFeedbackTopics = Utils.findRequiredViewAsType(source, R.id.ll_feedback_topics, "field 'llFeedbackTopics'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChooseFeedbackFragment target = this.target;
    // A second unbind fails here, because target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.llFeedbackTopics = null;
  }
}
