/*
 * Connects the licence-expired fragment's close button to its onViewClicked through a debounced
 * click listener; it sets no view fields on the fragment. unbind removes the listener and drops
 * the stored view. A second call throws because target is already null.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 *
 * Expired Screen
 */
public final class LicenseExpiredFragment_ViewBinding implements Unbinder {
    public LicenseExpiredFragment target;
    /**
     * Stored because the fragment keeps no field for the close button, and unbind needs the view
     * to remove the listener.
     */
    public View viewBtnClose;

    public LicenseExpiredFragment_ViewBinding(final LicenseExpiredFragment fragment, View source) {
        this.target = fragment;
        View closeView = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        this.viewBtnClose = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target != null) {
            this.target = null;
            this.viewBtnClose.setOnClickListener(null);
            this.viewBtnClose = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
