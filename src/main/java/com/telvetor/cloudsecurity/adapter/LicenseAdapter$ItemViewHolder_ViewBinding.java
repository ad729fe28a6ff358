/*
 * Butter Knife binding for the license adapter's item holder: it requires a license_item
 * RelativeLayout in the view, then throws.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class LicenseAdapter$ItemViewHolder_ViewBinding implements Unbinder {

    public LicenseAdapter$ItemViewHolder_ViewBinding(LicenseAdapter$ItemViewHolder itemViewHolder, View view) {
        // A missing license_item makes this lookup throw first, with the quoted field name in its
        // message.
        RelativeLayout layout = Utils.findRequiredViewAsType(view, R.id.license_item, "field 'myItem'", RelativeLayout.class);
        throw null;
    }

    // Nothing is ever bound, since the constructor never completes.
    @Override
    public void unbind() {
    }
}
