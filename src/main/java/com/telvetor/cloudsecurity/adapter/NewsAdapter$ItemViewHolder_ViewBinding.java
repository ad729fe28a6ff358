/*
 * Butter Knife binding for NewsAdapter's row holder: it fills the row layout, title, description
 * and favor-icon fields from the view, and nulls them and its own target on unbind.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class NewsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    public NewsAdapter.ItemViewHolder target;

    public NewsAdapter$ItemViewHolder_ViewBinding(NewsAdapter.ItemViewHolder itemViewHolder, View view) {
        this.target = itemViewHolder;
        itemViewHolder.myItem = Utils.findRequiredViewAsType(view, R.id.news_item, "field 'myItem'", RelativeLayout.class);
        itemViewHolder.myTitle = Utils.findRequiredViewAsType(view, R.id.news_title, "field 'myTitle'", TextView.class);
        // myDescription comes from the news_date_time view and myFlavor from news_favour;
        // NewsAdapter writes the date-time into the former.
        itemViewHolder.myDescription = Utils.findRequiredViewAsType(view, R.id.news_date_time, "field 'myDescription'", TextView.class);
        itemViewHolder.myFlavor = Utils.findRequiredViewAsType(view, R.id.news_favour, "field 'myFlavor'", ImageView.class);
    }

    @Override
    public void unbind() {
        NewsAdapter.ItemViewHolder itemViewHolder = this.target;
        // Calling unbind twice throws here, because the first call already nulled target.
        if (itemViewHolder == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        itemViewHolder.myItem = null;
        itemViewHolder.myTitle = null;
        itemViewHolder.myDescription = null;
        itemViewHolder.myFlavor = null;
    }
}
