/*
 * A compound card view that inflates its own layout into itself, then lets ButterKnife bind the
 * title, arrow and message views and the card's click handler. Each tap on the card flips
 * expanded, shows or hides the message, swaps the arrow icon, and only then fires this view's own
 * listener.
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

/**
 * One feedback topic (item_choose_feedback): a title and its explanation, which a tap on the card
 * shows or hides. The tap is then passed on to this view's own click listener, through which the
 * screen learns the chosen topic.
 */
public final class ItemChooseFeedback extends LinearLayout {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_expand)
    public ImageView imgExpand;
    @BindView(R.id.tv_msg)
    public TextView tvMsg;

    /**
     * Starts false, so the first tap makes it true, shows the message and sets the extend icon.
     */
    public boolean expanded = false;

    public ItemChooseFeedback(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_choose_feedback, this, true);
        // Binding must come after inflation, because the bound ids exist only once the layout is
        // attached to this view.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.cv_bg)
    public final void onViewClicked() {
        expanded = !expanded;
        tvMsg.setVisibility(expanded ? VISIBLE : GONE);
        imgExpand.setImageResource(expanded ? R.drawable.main_icon_option_extend : R.drawable.main_icon_option_hide);
        // Fired after the state change, so a listener that reads expanded sees the new value.
        callOnClick();
    }
}
