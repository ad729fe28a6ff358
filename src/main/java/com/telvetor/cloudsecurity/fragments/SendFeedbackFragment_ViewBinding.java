package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SendFeedbackFragment_ViewBinding implements Unbinder {
    public SendFeedbackFragment target;

    public View rlParentView;

    public SendFeedbackFragment_ViewBinding(final SendFeedbackFragment target, View source) {
        this.target = target;

        View view;
        target.editSendFeeback = Utils.findRequiredViewAsType(source, R.id.edit_send_feeback, "field 'editSendFeeback'", EditText.class);
        target.editSendFeebackBypass = Utils.findRequiredViewAsType(source, R.id.edit_send_feeback_bypass, "field 'editSendFeebackBypass'", EditText.class);
        target.chooseRegionRecycle = Utils.findRequiredViewAsType(source, R.id.choose_region_recycle, "field 'chooseRegionRecycle'", RecyclerView.class);
        // findRequiredView is used because the method binding requires this view; the EditText and
        // RecyclerView fields are bound through findRequiredViewAsType. Only rl_parent gets a listener here, so
        // no listener is attached to the toolbar "Next" text in this class.
        view = Utils.findRequiredView(source, R.id.rl_parent, "method 'onViewClicked'");
        rlParentView = view;
        // Clicks go through a debouncing listener, which passes them on to the fragment's
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
    }

    @Override
    public void unbind() {
        SendFeedbackFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.editSendFeeback = null;
        target.editSendFeebackBypass = null;
        target.chooseRegionRecycle = null;
        rlParentView.setOnClickListener(null);
        rlParentView = null;
    }
}
