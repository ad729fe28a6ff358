/*
 * A RecyclerView adapter that lists blocked session destinations in one of two modes. In RECENT
 * mode each BlockedSessionInfo row is its own item, showing relative time, flag, location and
 * category. In FREQUENT mode setData counts rows per destination, orders them with
 * AppHelper.sortMapByIntValue, and shows one item per destination with its count. Location and
 * category for that item are taken from the matching rows in the list. setData must run before the
 * RecyclerView asks for the item count or binds a view, because both read the list or map with !!.
 */
package com.telvetor.cloudsecurity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.model.BlockedSessionInfo
import unnamed.AppPrefs
import unnamed.AppHelper
import unnamed.Destination
import unnamed.Destination.FilterType.FREQUENT
import unnamed.Destination.FilterType.RECENT
import java.util.ArrayList
import java.util.HashMap

class BlockedIPsDetailAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var blockedSessionInfos: ArrayList<BlockedSessionInfo>? = null
    private var filterType: Destination.FilterType? = null
    /**
     * Maps each destination to its number of rows; built only when setData gets FREQUENT.
     */
    private var attemptCounts: Map<String, Int>? = null
    /**
     * Keys of attemptCounts in its iteration order, so an adapter position indexes straight into
     * the sorted counts.
     */
    private lateinit var mKeys: Array<String>

    override fun getItemCount(): Int {
        // Any filter other than RECENT, a null filter included, reads attemptCounts, which is only
        // filled by a FREQUENT setData.
        return if(filterType == RECENT) blockedSessionInfos!!.size else attemptCounts!!.size
    }

    /**
     * Each position gets its own view type, so a recycled holder is only reused for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holderParent: RecyclerView.ViewHolder, position: Int) {
        val holder = holderParent as ItemViewHolder

        holder.tvCategory!!.visibility = View.VISIBLE
        if(filterType == RECENT) {
            holder.tvIp?.text = blockedSessionInfos!![position].sessionDestination
            holder.tvTime?.text = blockedSessionInfos!![position].timestamp?.let { AppHelper.formatRelativeDateTime(context, it.toLong()) }
            holder.tvFlag!!.visibility = View.VISIBLE
            // An empty country code gives an empty flag rather than calling the emoji helper.
            val flag =
                if (blockedSessionInfos!![position].countryCode == "") "" else AppHelper.countryCodeToFlagEmoji(blockedSessionInfos!![position].countryCode)
            holder.tvFlag!!.text = flag

            // Example: country "France" with city "" first gives "France | ", which the else-if
            // below cuts to "France"; country "" with city "Paris" stays "".
            var countryCity =
                if (blockedSessionInfos!![position].countryName == "") "" else "${blockedSessionInfos!![position].countryName} | ${
                    if (blockedSessionInfos!![position].cityName == "") "" else blockedSessionInfos!![position].cityName
                }"
            // The flag is hidden and the text forced to "N/A" only when both country and city are
            // empty or "N/A".
            if ((blockedSessionInfos!![position].countryName == "" || blockedSessionInfos!![position].countryName == "N/A")
                && (blockedSessionInfos!![position].cityName == "" || blockedSessionInfos!![position].cityName == "N/A")
            ) {
                holder.tvFlag!!.visibility = View.GONE
                countryCity = "N/A"
            } else if (blockedSessionInfos!![position].cityName == "" || blockedSessionInfos!![position].cityName == "N/A") {
                countryCity = if (blockedSessionInfos!![position].countryName == "") "" else blockedSessionInfos!![position].countryName
            }

            val category =
                if (blockedSessionInfos!![position].category == "") "" else blockedSessionInfos!![position].category
            holder.tvCategory!!.text = category

            holder.tvCountry!!.text = countryCity
        } else {
            holder.tvIp!!.text = mKeys[position]
            val prefixStr = context.getString(R.string.blocked_attemp)
            // FOLK accounts see the attempt count grouped into ranges
            holder.tvTime!!.text = if (AppPrefs.INSTANCE.accountIdentity == AppHelper.ServiceMode.FOLK) {
                // The key comes from the same map, so this lookup finds a value.
                val value = attemptCounts!![mKeys[position]]!!
                when {
                    value < 5 -> String.format(prefixStr, "$value")
                    value < 10 -> String.format(prefixStr, "5+")
                    value < 20 -> String.format(prefixStr, "10+")
                    value < 50 -> String.format(prefixStr, "20+")
                    else -> String.format(prefixStr, "50+")
                }
            } else String.format(prefixStr, "${attemptCounts!![mKeys[position]]}")
            // Every row with this destination is visited and overwrites the flag, location and
            // category, so the last matching row in the list decides what is shown. The scan
            // covers the whole list on each bind.
            for (i in blockedSessionInfos!!.indices) {
                if (blockedSessionInfos!![i].sessionDestination == mKeys[position]) {
                    holder.tvFlag!!.visibility = View.VISIBLE
                    holder.tvFlag!!.text =
                        if (blockedSessionInfos!![i].countryCode == "") "" else AppHelper.countryCodeToFlagEmoji(blockedSessionInfos!![i].countryCode)
                    var countryCity =
                        if (blockedSessionInfos!![i].countryName == "") "" else "${blockedSessionInfos!![i].countryName} | ${
                            if (blockedSessionInfos!![i].cityName == "") "" else blockedSessionInfos!![i].cityName
                        }"
                    if ((blockedSessionInfos!![i].countryName == "" || blockedSessionInfos!![i].countryName == "N/A")
                        && (blockedSessionInfos!![i].cityName == "" || blockedSessionInfos!![i].cityName == "N/A")
                    ) {
                        holder.tvFlag!!.visibility = View.GONE
                        countryCity = "N/A"
                    } else if (blockedSessionInfos!![i].cityName == "" || blockedSessionInfos!![i].cityName == "N/A") {
                        countryCity = if (blockedSessionInfos!![i].countryName == "") "" else blockedSessionInfos!![i].countryName
                    }
                    holder.tvCountry!!.text = countryCity
                    val tvCategory = blockedSessionInfos!![i].category
                    holder.tvCategory!!.text = if (tvCategory == "") "" else tvCategory
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_blocked_ip_detail, parent, false)
        return ItemViewHolder(itemView)
    }

    /**
     * Replaces the data and mode but does not itself notify the RecyclerView.
     */
    fun setData(blockedSessionInfos: ArrayList<BlockedSessionInfo>, type: Destination.FilterType) {
        this.blockedSessionInfos = blockedSessionInfos
        this.filterType = type
        // In RECENT mode attemptCounts and mKeys keep whatever an earlier FREQUENT call left, or
        // stay unset.
        if(type == FREQUENT) {
            val countMap = HashMap<String, Int>()
            for (i in blockedSessionInfos.indices) {
                val key = blockedSessionInfos[i].sessionDestination
                val exists = countMap.containsKey(key)
                // Example: destinations a, b, a give {a=2, b=1}. A row whose destination is null
                // throws here.
                countMap[key!!] = if (exists) countMap[key]!! + 1 else 1
            }
            attemptCounts = AppHelper.sortMapByIntValue(countMap, false)
            mKeys = attemptCounts!!.keys.toTypedArray()
        }
    }

    /**
     * The five TextViews stay null until ButterKnife binds them by id in init.
     */
    class ItemViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        @JvmField @BindView(R.id.tv_ip) var tvIp: TextView? = null
        @JvmField @BindView(R.id.tv_time) var tvTime: TextView? = null
        @JvmField @BindView(R.id.tv_flag) var tvFlag: TextView? = null
        @JvmField @BindView(R.id.tv_country) var tvCountry: TextView? = null
        @JvmField @BindView(R.id.tv_category) var tvCategory: TextView? = null

        init {
            ButterKnife.bind(this, view!!)
        }
    }

    companion object {
        private val TAG: String = BlockedIPsDetailAdapter::class.java.simpleName
    }
}
