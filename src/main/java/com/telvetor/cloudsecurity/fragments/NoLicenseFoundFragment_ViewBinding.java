/*
 * ButterKnife binder that finds the required refresh button, sends its debounced clicks to
 * NoLicenseFoundFragment.onViewClicked, and keeps the button so unbind can detach the listener.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class NoLicenseFoundFragment_ViewBinding implements Unbinder {
    public NoLicenseFoundFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    public View btnRefreshView;

    public NoLicenseFoundFragment_ViewBinding(final NoLicenseFoundFragment target, View view) {
        this.target = target;

        // Throws if the button id is missing from the layout; the quoted method name goes into the
        // error message.
        View view1 = Utils.findRequiredView(view, R.id.btn_refresh, "method 'onViewClicked'");
        btnRefreshView = view1;
        // ButterKnife's DebouncingOnClickListener drops repeat clicks that come before the first
        // click has been handled, so onViewClicked is not run twice for one quick double tap.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
    }

    @Override
    public void unbind() {
        NoLicenseFoundFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listener means the button no longer holds a reference to the fragment after
        // unbind.
        btnRefreshView.setOnClickListener(null);
        btnRefreshView = null;
    }
}
