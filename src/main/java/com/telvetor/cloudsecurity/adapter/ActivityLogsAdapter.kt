/*
 * Shows action-log entries in a RecyclerView: setItems swaps the whole list and redraws, and each
 * bind turns the entry's epoch-millisecond timestamp into a 24-hour clock time in the device's
 * default locale and time zone.
 */
package com.telvetor.cloudsecurity.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.model.ActionLogInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One day's action-log rows: the time of day and the logged action.
 */
class ActivityLogsAdapter(private val activity: Activity) : RecyclerView.Adapter<ActivityLogsAdapter.ItemViewHolder>() {

    private var items: List<ActionLogInfo> = ArrayList()

    fun setItems(items: List<ActionLogInfo>?) {
        // A null list becomes an empty one, so getItemCount and binding never see null; everything
        // is redrawn because no diff is computed.
        this.items = items ?: ArrayList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_activity_log_item, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val info = items[position]
        // A new formatter is built on each bind; a null timestamp shows as empty text. Example: an
        // entry logged at 9:05:07 PM local time reads 21:05:07.
        holder.tvTime.text = info.timeStamp?.let { SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(it)) } ?: ""
        holder.tvDescription.text = info.actionDescription
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTime: TextView = view.findViewById(R.id.tv_log_time)
        val tvDescription: TextView = view.findViewById(R.id.tv_log_description)
    }
}
