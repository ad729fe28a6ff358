/*
 * Shows regions as rows, puts a checkmark on one selected row, and reports taps to an
 * OnRegionClickListener. The adapter itself is the click listener of every row view. Each bind
 * stores the row position in the view's tag, and onClick reads that tag back to tell the listener
 * which region was tapped. The selection is held as one index, which setSelectedPosition changes
 * before redrawing all rows.
 */
package com.telvetor.cloudsecurity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.telvetor.cloudsecurity.R
import unnamed.Logger

class ChooseRegionAdapter(private val context: Context, private val regionList: ArrayList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    private var itemClickListener: OnRegionClickListener? = null
    /**
     * Starts at 0, so the first region is marked until setSelectedPosition is called.
     */
    private var selectedPosition = 0

    override fun getItemCount(): Int {
        return regionList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger.log(TAG, "regionList.get(position)=" + regionList[position])
        val itemViewHolder = holder as ChooseRegionItemViewHolder
        itemViewHolder.regionTv!!.text = regionList[position]
        if (position == selectedPosition) {
            itemViewHolder.selectImg!!.visibility = View.VISIBLE
        } else {
            itemViewHolder.selectImg!!.visibility = View.GONE
        }
        // Rewritten on every bind so that a recycled row reports its current position, not the one
        // it was created for.
        holder.itemView.tag = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_choose_region_item, parent, false)
        val viewHolder = ChooseRegionItemViewHolder(view)
        // Attached once per created view; the position comes from the tag, not from this call.
        view.setOnClickListener(this)
        return viewHolder
    }

    override fun onClick(v: View) {
        // Without a registered listener, taps are ignored.
        if (itemClickListener != null) {
            itemClickListener!!.onItemClick(v, v.tag as Int)
        }
    }

    fun setOnItemClickListener(listener: OnRegionClickListener?) {
        itemClickListener = listener
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Redraws every row, since both the old and the new selected rows must change their
        // checkmark visibility.
        this.notifyDataSetChanged()
    }

    interface OnRegionClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    class ChooseRegionItemViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        @BindView(R.id.region_tv)
        @JvmField
        var regionTv: TextView? = null

        @BindView(R.id.select_img)
        @JvmField
        var selectImg: ImageView? = null

        @BindView(R.id.choose_region_item)
        @JvmField
        var chooseRegionItem: RelativeLayout? = null

        init {
            ButterKnife.bind(this, view!!)
        }
    }

    companion object {
        private val TAG: String = ChooseRegionAdapter::class.java.simpleName
    }
}
