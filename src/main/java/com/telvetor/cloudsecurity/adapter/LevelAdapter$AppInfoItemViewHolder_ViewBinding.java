/*
 * Butter Knife binding for the level adapter's app-info holder that looks up the required
 * level_item RelativeLayout and then throws.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class LevelAdapter$AppInfoItemViewHolder_ViewBinding implements Unbinder {

    public LevelAdapter$AppInfoItemViewHolder_ViewBinding(LevelAdapter$AppInfoItemViewHolder appInfoItemViewHolder, View view) {
        // The quoted field name only labels the error Butter Knife raises if level_item is missing
        // from the view.
        RelativeLayout layout = Utils.findRequiredViewAsType(view, R.id.level_item, "field 'myItem'", RelativeLayout.class);
        throw null;
    }

    // Nothing is ever bound, since the constructor never completes.
    @Override
    public void unbind() {
    }
}
