/*
 * Backs a selectable list: the caller supplies items whose isSelect flag decides which rows show
 * the check image, and registers a listener that receives the tapped view and its current
 * position. The adapter never changes selection itself, so the caller must update the flags and
 * refresh the list.
 */
package com.telvetor.cloudsecurity.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.model.AdapterDataInfo

/**
 * Rows of the What's-new filter sheet: each option's title, with a check mark on the selected one;
 * a tap on a row is passed to the listener with the row's position.
 */
class FilterAdapter(private val activity: Activity) : RecyclerView.Adapter<FilterAdapter.ItemViewHolder>() {

    private var items: List<AdapterDataInfo> = ArrayList()
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    fun setItems(items: List<AdapterDataInfo>?) {
        // Unlike ActivityLogsAdapter.setItems this does not notify, so the caller has to call
        // notifyDataSetChanged or similar after swapping the list.
        this.items = items ?: ArrayList()
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_filter_item, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvTitle.text = items[position].title
        // INVISIBLE rather than GONE keeps the image's space, so titles stay aligned whether or
        // not a row is selected.
        holder.imgSelect.visibility = if (items[position].isSelect) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time rather than captured from position, so a row
            // that moved since binding reports its current index; NO_POSITION, a row being
            // removed, is dropped.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) listener?.onItemClick(it, holder.adapterPosition)
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_filter_title)
        val imgSelect: ImageView = view.findViewById(R.id.img_filter_select)
    }
}
