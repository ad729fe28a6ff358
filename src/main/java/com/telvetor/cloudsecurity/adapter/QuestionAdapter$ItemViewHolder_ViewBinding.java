/*
 * Fills a question row holder's container, title, description and image views from its item view
 * when the binding is constructed, and clears them again on unbind.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

/**
 * Required lookups for the question row (adapter_question_item). Unbinding twice throws.
 */
public final class QuestionAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    public QuestionAdapter.ItemViewHolder target;

    public QuestionAdapter$ItemViewHolder_ViewBinding(QuestionAdapter.ItemViewHolder itemViewHolder, View view) {
        this.target = itemViewHolder;
        // The container is typed as RelativeLayout, so if the question_item view in the layout
        // becomes another type this lookup throws when the binding is built.
        itemViewHolder.myItem = Utils.findRequiredViewAsType(view, R.id.question_item, "field 'myItem'", RelativeLayout.class);
        itemViewHolder.myTitle = Utils.findRequiredViewAsType(view, R.id.question_title, "field 'myTitle'", TextView.class);
        itemViewHolder.myDescription = Utils.findRequiredViewAsType(view, R.id.question_description, "field 'myDescription'", TextView.class);
        itemViewHolder.myImage = Utils.findRequiredViewAsType(view, R.id.question_expend, "field 'myImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        QuestionAdapter.ItemViewHolder itemViewHolder = this.target;
        if (itemViewHolder == null) throw new IllegalStateException("Bindings already cleared.");
        // After the first unbind target is null, so a second call fails at the check above rather
        // than clearing the holder twice.
        this.target = null;
        itemViewHolder.myItem = null;
        itemViewHolder.myTitle = null;
        itemViewHolder.myDescription = null;
        itemViewHolder.myImage = null;
    }
}
