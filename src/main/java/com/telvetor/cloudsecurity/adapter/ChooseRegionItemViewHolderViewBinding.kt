/*
 * Binds a region row holder to its layout. The constructor finds the region text, check image and
 * row container by id and stores them on the holder, throwing with the field's name if any is
 * missing from the layout. unbind detaches them.
 */
package com.telvetor.cloudsecurity.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.Unbinder
import com.telvetor.cloudsecurity.R
import butterknife.internal.Utils

class `ChooseRegionAdapter$ChooseRegionItemViewHolder_ViewBinding`(
    target: ChooseRegionAdapter.ChooseRegionItemViewHolder,
    source: View
) : Unbinder {
    private var target: ChooseRegionAdapter.ChooseRegionItemViewHolder? = target

    init {
        this.target!!.regionTv = Utils.findRequiredViewAsType(
            source,
            R.id.region_tv,
            "field 'regionTv'",
            TextView::class.java
        )
        this.target!!.selectImg = Utils.findRequiredViewAsType(
            source,
            R.id.select_img,
            "field 'selectImg'",
            ImageView::class.java
        )
        this.target!!.chooseRegionItem = Utils.findRequiredViewAsType(
            source,
            R.id.choose_region_item,
            "field 'chooseRegionItem'",
            RelativeLayout::class.java
        )
    }

    override fun unbind() {
        // Clearing target first makes a repeated unbind throw "Bindings already cleared." rather
        // than run twice.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.regionTv = null
        target.selectImg = null
        target.chooseRegionItem = null
    }
}
