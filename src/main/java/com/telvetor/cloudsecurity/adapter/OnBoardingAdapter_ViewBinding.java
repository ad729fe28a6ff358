/*
 * Binds the onboarding image and the two text fields of OnBoardingAdapter to views found by id,
 * and nulls them on unbind. The lookups run in the constructor, and clearing the target first
 * makes a second unbind throw.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class OnBoardingAdapter_ViewBinding implements Unbinder {
    public OnBoardingAdapter target;

    public OnBoardingAdapter_ViewBinding(OnBoardingAdapter onBoardingAdapter, View view) {
        this.target = onBoardingAdapter;
        // Each lookup throws, naming the field, if the id is missing or the view has another type.
        onBoardingAdapter.imgOnboarding = Utils.findRequiredViewAsType(view, R.id.img_onboarding, "field 'imgOnboarding'", ImageView.class);
        onBoardingAdapter.tvOnboardingText1 = Utils.findRequiredViewAsType(view, R.id.tv_onboarding_text1, "field 'tvOnboardingText1'", TextView.class);
        onBoardingAdapter.tvOnboardingText2 = Utils.findRequiredViewAsType(view, R.id.tv_onboarding_text2, "field 'tvOnboardingText2'", TextView.class);
    }

    @Override
    public void unbind() {
        OnBoardingAdapter onBoardingAdapter = this.target;
        if (onBoardingAdapter == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so target being null marks that unbind has already run.
        this.target = null;
        onBoardingAdapter.imgOnboarding = null;
        onBoardingAdapter.tvOnboardingText1 = null;
        onBoardingAdapter.tvOnboardingText2 = null;
    }
}
