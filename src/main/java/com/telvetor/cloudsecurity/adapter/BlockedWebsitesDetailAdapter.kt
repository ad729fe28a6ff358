/*
 * Fills a list of blocked websites in one of two modes chosen by setData. In RECENT mode each row
 * is one BlockedSessionInfo; in FREQUENT mode each row is one distinct destination, shown with how
 * many sessions hit it. For FREQUENT, setData also builds hitCounts and the key array mKeys, whose
 * order gives the row positions. getItemCount and onBindViewHolder then read whichever structure
 * the mode uses. setData must run before the list is laid out, because both readers force the
 * stored data to be non-null.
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

class BlockedWebsitesDetailAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Sessions as passed to setData, read in both modes: as rows in RECENT and as a category
     * lookup in FREQUENT.
     */
    private var sessionInfos: ArrayList<BlockedSessionInfo>? = null
    /**
     * Destinations in the key order of hitCounts, so row i shows mKeys[i]; assigned only when
     * setData is called with FREQUENT.
     */
    private lateinit var mKeys: Array<String>
    /**
     * Maps each destination to the number of sessions with that destination, ordered by
     * AppHelper.sortMapByIntValue.
     */
    private var hitCounts: Map<String, Int>? = null
    private var filterType: Destination.FilterType? = null

    override fun getItemCount(): Int {
        // RECENT counts raw sessions and any other mode counts distinct destinations; for example,
        // sessions to a, b and a give three rows in RECENT and two in FREQUENT.
        return if (filterType == Destination.FilterType.RECENT) {
            sessionInfos!!.size
        } else {
            hitCounts!!.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_blocked_website_detail, parent, false)
        return ItemViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ItemViewHolder
        val type = filterType
        if (type == Destination.FilterType.RECENT) {
            itemViewHolder.tvWebsite?.setText(sessionInfos!![position].sessionDestination)

            // A missing timestamp passes null to setText, which leaves the time field blank
            // instead of showing a relative date.
            itemViewHolder.tvTime?.setText(
                if(sessionInfos!![position].timestamp!=null) {
                    AppHelper.formatRelativeDateTime(context, sessionInfos!![position].timestamp!!.toLong())
                } else {
                    null
                })

            itemViewHolder.tvCategory!!.setText(if (sessionInfos!![position].category == "") "" else sessionInfos!![position].category)
        } else {
            itemViewHolder.tvWebsite!!.setText(mKeys[position])
            // Takes the category from the sessions whose destination matches this row; if several
            // match, the last one in the list wins.
            for (i in 0 until sessionInfos!!.size) {
                if (sessionInfos!![i].sessionDestination == mKeys[position]) {
                    itemViewHolder.tvCategory!!.setText(if (sessionInfos!![i].category == "") "" else sessionInfos!![i].category)
                }
            }
            // In FOLK service mode the count is shown in buckets: 3 shows as 3, 7 as 5+, 15 as
            // 10+, 25 as 20+, and 50 or more as 50+. Other modes always show the exact count.
            if (AppPrefs.INSTANCE.accountIdentity == AppHelper.ServiceMode.FOLK) {
                if (hitCounts!![mKeys[position]]!! < 5) {
                    itemViewHolder.tvTime!!.setText(
                        String.format(
                            context.getString(R.string.blocked_attemp),
                            hitCounts!![mKeys[position]].toString() + ""
                        )
                    )
                } else if (hitCounts!![mKeys[position]]!! < 10) {
                    itemViewHolder.tvTime!!.setText(
                        String.format(
                            context.getString(R.string.blocked_attemp),
                            "5+"
                        )
                    )
                } else if (hitCounts!![mKeys[position]]!! < 20) {
                    itemViewHolder.tvTime!!.setText(
                        String.format(
                            context.getString(R.string.blocked_attemp),
                            "10+"
                        )
                    )
                } else if (hitCounts!![mKeys[position]]!! < 50) {
                    itemViewHolder.tvTime!!.setText(
                        String.format(
                            context.getString(R.string.blocked_attemp),
                            "20+"
                        )
                    )
                } else {
                    itemViewHolder.tvTime!!.setText(String.format(context.getString(R.string.blocked_attemp), "50+"))
                }
            } else {
                itemViewHolder.tvTime!!.setText(
                    String.format(
                        context.getString(R.string.blocked_attemp),
                        hitCounts!![mKeys[position]].toString() + ""
                    )
                )
            }
        }
    }

    fun setData(
        blockedSessionInfos: ArrayList<BlockedSessionInfo>,
        type: Destination.FilterType
    ) {
        sessionInfos = blockedSessionInfos
        this.filterType = type
        val hitCount = HashMap<String, Int>()
        if (type == Destination.FilterType.FREQUENT) {
            for (i in 0 until blockedSessionInfos.size) {
                val key = blockedSessionInfos[i].sessionDestination
                // Counts occurrences per destination; for sessions a, b, a the map ends as a=2,
                // b=1.
                val count = if (hitCount.containsKey(key)) hitCount.get(key)!! + 1 else 1
                hitCount[key!!] = count
            }
            // mKeys is taken from the sorted map, so row positions follow that order. setData does
            // not notify the adapter, so the caller refreshes the list afterwards.
            hitCounts = AppHelper.sortMapByIntValue(hitCount, false)
            mKeys = hitCounts!!.keys.toTypedArray()
        }
    }

    class ItemViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        @BindView(R.id.tv_website)
        @JvmField
        var tvWebsite: TextView? = null

        @BindView(R.id.tv_category)
        @JvmField
        var tvCategory: TextView? = null

        @BindView(R.id.tv_time)
        @JvmField
        var tvTime: TextView? = null

        init {
            // ButterKnife.bind fills the three @BindView fields from the row view and fails if an
            // id is missing from the layout.
            ButterKnife.bind(this, view!!)
        }
    }

    companion object {
        private val TAG: String = BlockedWebsitesDetailAdapter::class.java.simpleName
    }
}
