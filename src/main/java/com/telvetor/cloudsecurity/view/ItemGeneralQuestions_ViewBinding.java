/*
 * ButterKnife binding for ItemGeneralQuestions: it assigns tvTitle, imgExpand and tvMsg from
 * source and sends clicks on imgExpand to target.onViewClicked through a
 * DebouncingOnClickListener. unbind nulls the target's fields, removes the click listener from the
 * stored view, and throws IllegalStateException when the binding was already cleared.
 */
package com.telvetor.cloudsecurity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class ItemGeneralQuestions_ViewBinding implements Unbinder {

    public ItemGeneralQuestions target;
    public View view;

    public ItemGeneralQuestions_ViewBinding(final ItemGeneralQuestions target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
        // img_expand is found once as a plain View for the click handler and then cast to
        // ImageView for the field; castView throws if the view is not an ImageView.
        View view1 = Utils.findRequiredView(source, R.id.img_expand, "method 'onViewClicked'");
        target.imgExpand = Utils.castView(view1, R.id.img_expand, "field 'imgExpand'",
                ImageView.class);
        // The view is kept so unbind can remove the listener set just below.
        this.view = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked();
            }
        });
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'",
                TextView.class);
    }

    @Override
    public void unbind() {
        ItemGeneralQuestions target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.imgExpand = null;
        target.tvMsg = null;
        this.view.setOnClickListener(null);
        this.view = null;
    }
}
