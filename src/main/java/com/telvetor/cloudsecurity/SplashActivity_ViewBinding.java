/*
 * Binds the splash screen's one required image view when constructed and releases it on unbind.
 */
package com.telvetor.cloudsecurity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Hand-written ButterKnife binding for SplashActivity's @BindView imgMark (no annotation processor
 * runs); ButterKnife.bind finds it by name.
 */
public final class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the layout has no imgMark or it is not an ImageView;
        // the quoted name only feeds that error message.
        target.imgMark = Utils.findRequiredViewAsType(source, R.id.imgMark, "field 'imgMark'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is nulled before the field, so a second unbind hits the check above and throws.
        this.target = null;
        target.imgMark = null;
    }
}
