/*
 * Butter Knife binding for the header-content-bottom adapter's item holder: it requires a
 * section_item RelativeLayout labelled myHeaderLayout, as the logs section binding does, then
 * throws.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class LogsHeaderContentBottomAdapter$ItemViewHolder_ViewBinding implements Unbinder {

    public LogsHeaderContentBottomAdapter$ItemViewHolder_ViewBinding(LogsHeaderContentBottomAdapter$ItemViewHolder itemViewHolder, View view) {
        // When section_item is missing the lookup throws first, naming myHeaderLayout in its
        // message.
        RelativeLayout layout = Utils.findRequiredViewAsType(view, R.id.section_item, "field 'myHeaderLayout'", RelativeLayout.class);
        throw null;
    }

    // Nothing is ever bound, since the constructor never completes.
    @Override
    public void unbind() {
    }
}
