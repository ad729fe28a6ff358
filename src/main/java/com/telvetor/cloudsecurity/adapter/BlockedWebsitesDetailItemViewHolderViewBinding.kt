/*
 * Connects an item holder to its row layout. Construction looks up the website, time and category
 * TextViews by id and stores them on the holder, throwing an exception that names the field if one
 * is absent. unbind clears them again.
 */
package com.telvetor.cloudsecurity.adapter

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import com.telvetor.cloudsecurity.R
import butterknife.internal.Utils

class `BlockedWebsitesDetailAdapter$ItemViewHolder_ViewBinding`(
    target: BlockedWebsitesDetailAdapter.ItemViewHolder,
    source: View
) : Unbinder {
    private var target: BlockedWebsitesDetailAdapter.ItemViewHolder? = target

    init {
        this.target!!.tvWebsite = Utils.findRequiredViewAsType(
            source,
            R.id.tv_website,
            "field 'tvWebsite'",
            TextView::class.java
        )
        this.target!!.tvTime = Utils.findRequiredViewAsType(
            source,
            R.id.tv_time,
            "field 'tvTime'",
            TextView::class.java
        )
        this.target!!.tvCategory = Utils.findRequiredViewAsType(
            source,
            R.id.tv_category,
            "field 'tvCategory'",
            TextView::class.java
        )
    }

    override fun unbind() {
        // A second unbind finds target already null and throws, so each binding is released only
        // once.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.tvWebsite = null
        target.tvTime = null
        target.tvCategory = null
    }
}
