/*
 * ButterKnife binding for ItemChooseFeedback: the constructor assigns the title, expand icon and
 * message views from source and sends clicks on cv_bg to target.onViewClicked. The clicked view is
 * kept in a field so unbind can detach its listener. unbind nulls the target's fields and the
 * stored view, and throws IllegalStateException if the binding was already cleared.
 */
package com.telvetor.cloudsecurity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class ItemChooseFeedback_ViewBinding implements Unbinder {

    public ItemChooseFeedback target;
    public View view;

    public ItemChooseFeedback_ViewBinding(final ItemChooseFeedback target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
        target.imgExpand = Utils.findRequiredViewAsType(source, R.id.img_expand, "field 'imgExpand'",
                ImageView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'",
                TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.cv_bg, "method 'onViewClicked'");
        this.view = view1;
        // DebouncingOnClickListener ignores clicks that follow one another in quick succession, so
        // a burst of taps calls onViewClicked once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ItemChooseFeedback target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.imgExpand = null;
        target.tvMsg = null;
        // Removing the listener drops the anonymous class's reference to the target, so the view
        // no longer calls into the unbound item.
        this.view.setOnClickListener(null);
        this.view = null;
    }
}
