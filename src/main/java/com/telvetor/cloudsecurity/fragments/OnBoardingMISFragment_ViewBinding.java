/*
 * Fills the fragment's annotated view fields. The constructor looks up each id in the source view,
 * checks the view's type and assigns it, and fails if any view is missing or has another type.
 * unbind clears every field and the target.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class OnBoardingMISFragment_ViewBinding implements Unbinder {
    public OnBoardingMISFragment target;

    public OnBoardingMISFragment_ViewBinding(OnBoardingMISFragment target, View source) {
        // Kept so that unbind can reach the fragment; it is null after unbinding.
        this.target = target;

        // Each description string names the field in the error raised when its lookup fails.
        target.viewPagerTutorial = Utils.findRequiredViewAsType(source, R.id.view_pager_tutorial, "field 'viewPagerTutorial'", ViewPager.class);
        target.dot1 = Utils.findRequiredViewAsType(source, R.id.dot1, "field 'dot1'", ImageView.class);
        target.dot3 = Utils.findRequiredViewAsType(source, R.id.dot3, "field 'dot3'", ImageView.class);
        target.pagerDots = Utils.findRequiredViewAsType(source, R.id.pager_dots, "field 'pagerDots'", LinearLayout.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.dot2 = Utils.findRequiredViewAsType(source, R.id.dot2, "field 'dot2'", ImageView.class);
    }

    @Override
    public void unbind() {
        OnBoardingMISFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the check above catches any later call.
        this.target = null;

        target.viewPagerTutorial = null;
        target.dot1 = null;
        target.dot3 = null;
        target.pagerDots = null;
        target.tvNext = null;
        target.dot2 = null;
    }
}
