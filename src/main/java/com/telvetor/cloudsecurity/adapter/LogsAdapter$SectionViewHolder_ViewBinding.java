/*
 * Butter Knife binding for the logs adapter's section holder: it requires a section_item
 * RelativeLayout, labelled myHeaderLayout, and then throws.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class LogsAdapter$SectionViewHolder_ViewBinding implements Unbinder {

    public LogsAdapter$SectionViewHolder_ViewBinding(LogsAdapter$SectionViewHolder sectionViewHolder, View view) {
        // A missing section_item fails here first, with the myHeaderLayout label in the error.
        RelativeLayout layout = Utils.findRequiredViewAsType(view, R.id.section_item, "field 'myHeaderLayout'", RelativeLayout.class);
        throw null;
    }

    // Nothing is ever bound, since the constructor never completes.
    @Override
    public void unbind() {
    }
}
