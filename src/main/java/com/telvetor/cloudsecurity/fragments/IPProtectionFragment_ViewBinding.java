/*
 * Connects the IP protection fragment to its inflated layout. The constructor finds the two
 * buttons, two lists and count label by id and stores them in the fragment's fields. Clicks on
 * both buttons go to the fragment's onViewClicked through a debounced listener. unbind reverses
 * this: it nulls the fragment fields and detaches both listeners, and works once per binding.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binding for IPProtection
 */
public final class IPProtectionFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, and a null target is how a repeated unbind
     * call is detected.
     */
    public IPProtectionFragment target;
    /**
     * The button views are kept here, apart from the fragment's btnRecent and btnFrequent fields,
     * so unbind can still reach them after those fields are cleared.
     */
    public View viewRecent;
    public View viewFrequent;

    public IPProtectionFragment_ViewBinding(final IPProtectionFragment fragment, View source) {
        this.target = fragment;
        // findRequiredView throws if the id is not in the layout. The description string is used
        // only in that error message.
        View recentView = Utils.findRequiredView(source, R.id.btn_recent, "method 'onViewClicked'");
        fragment.btnRecent = Utils.castView(recentView, R.id.btn_recent, "field 'btnRecent'", Button.class);
        this.viewRecent = recentView;
        // The debouncing listener ignores a click that arrives before the main thread has finished
        // with the previous one, so a fast double tap reaches onViewClicked once.
        recentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });
        View frequentView = Utils.findRequiredView(source, R.id.btn_frequent, "method 'onViewClicked'");
        fragment.btnFrequent = Utils.castView(frequentView, R.id.btn_frequent, "field 'btnFrequent'", Button.class);
        this.viewFrequent = frequentView;
        frequentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });
        fragment.rvRecent = Utils.findRequiredViewAsType(source, R.id.rv_recent, "field 'rvRecent'", RecyclerView.class);
        fragment.rvFrequent = Utils.findRequiredViewAsType(source, R.id.rv_frequent, "field 'rvFrequent'", RecyclerView.class);
        fragment.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    }

    @Override
    public void unbind() {
        IPProtectionFragment fragment = this.target;
        if (fragment != null) {
            this.target = null;
            fragment.btnRecent = null;
            fragment.btnFrequent = null;
            fragment.rvRecent = null;
            fragment.rvFrequent = null;
            fragment.tvCount = null;
            // Listeners are removed through the stored views because the fragment's button fields
            // have just been set to null.
            this.viewRecent.setOnClickListener(null);
            this.viewRecent = null;
            this.viewFrequent.setOnClickListener(null);
            this.viewFrequent = null;
            return;
        }
        // Reached only when target is already null, that is, on a second unbind of the same
        // binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
