/*
 * ButterKnife binding for DeviceLimitedFragment. The constructor finds the required btn_close
 * view, keeps it in btnClose and attaches a debouncing listener that forwards taps to
 * onViewClicked. unbind detaches the listener and drops both references, and it throws if called
 * again.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class DeviceLimitedFragment_ViewBinding implements Unbinder {
    public DeviceLimitedFragment target;

    /**
     * Kept only so unbind can remove the listener; the fragment itself gets no field for this
     * view.
     */
    public View btnClose;

    public DeviceLimitedFragment_ViewBinding(final DeviceLimitedFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        btnClose = view;
        // DebouncingOnClickListener ignores a tap that arrives before the previous one's reset is
        // posted, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    public void unbind() {
        DeviceLimitedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Clearing the listener releases the anonymous class, which holds the fragment through the
        // captured final target parameter.
        this.btnClose.setOnClickListener(null);
        this.btnClose = null;
    }
}
