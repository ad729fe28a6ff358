/*
 * Binds a member row holder to its layout. Construction finds the name and hit-count TextViews and
 * the logo container by id and stores them on the holder, throwing with the field's name if one is
 * missing. unbind clears them.
 */
package com.telvetor.cloudsecurity.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.Unbinder
import com.telvetor.cloudsecurity.R
import butterknife.internal.Utils

class `MemberHitAdapter$ItemViewHolder_ViewBinding`(target: MemberHitAdapter.ItemViewHolder, source: View) :
    Unbinder {
    private var target: MemberHitAdapter.ItemViewHolder? = target

    init {
        this.target!!.tvMemberName = Utils.findRequiredViewAsType(
            source,
            R.id.tv_member_name,
            "field 'tvMemberName'",
            TextView::class.java
        )
        this.target!!.tvHitsCount = Utils.findRequiredViewAsType(
            source,
            R.id.tv_hits_count,
            "field 'tvHitsCount'",
            TextView::class.java
        )
        this.target!!.rlLogo = Utils.findRequiredViewAsType(
            source,
            R.id.rl_logo,
            "field 'rlLogo'",
            LinearLayout::class.java
        )
    }

    override fun unbind() {
        // The target is cleared before the fields, so a second unbind throws instead of repeating.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.tvMemberName = null
        target.tvHitsCount = null
        target.rlLogo = null
    }
}
