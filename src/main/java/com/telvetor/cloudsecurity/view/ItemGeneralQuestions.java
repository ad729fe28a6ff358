/*
 * A LinearLayout holding one question row with a title, an expand icon and a message. Tapping the
 * expand icon toggles the message between VISIBLE and GONE and records the state in expanded.
 */
package com.telvetor.cloudsecurity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.R;

import kotlin.jvm.internal.Intrinsics;

public final class ItemGeneralQuestions extends LinearLayout {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_expand)
    public ImageView imgExpand;
    @BindView(R.id.tv_msg)
    public TextView tvMsg;

    /**
     * Starts false whatever the message's visibility in the layout, so the first tap always makes
     * the message visible.
     */
    public boolean expanded = false;

    @OnClick(R.id.img_expand)
    public final void onViewClicked() {
        if(expanded) {
            expanded = false;
            // tvMsg is set by the ButterKnife binding; checkNotNull throws NullPointerException if
            // the view is not bound.
            Intrinsics.checkNotNull(tvMsg);
            tvMsg.setVisibility(GONE);
        } else {
            expanded = true;
            Intrinsics.checkNotNull(tvMsg);
            tvMsg.setVisibility(VISIBLE);
        }
    }

    protected ItemGeneralQuestions() {
        super(null);
    }

    /**
     * Inflated from a layout: adds the question row (item_general_questions) and binds it.
     */
    public ItemGeneralQuestions(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_general_questions, this, true);
        ButterKnife.bind(this);
    }
}
