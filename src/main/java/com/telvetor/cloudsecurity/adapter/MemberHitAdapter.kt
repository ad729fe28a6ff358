/*
 * Lists members with their hit counts; tapping a row's logo area fetches that member's blocked
 * data and shows it in a MemberHitDialog. A tap runs requestMemberData, which registers the
 * adapter on the Otto event bus, shows a loading view and stores the tapped row in tapPosition. It
 * then asks SecurityCloudManager for statistics using the stored time range and the member's
 * account id. The reply arrives as an ApiResponse at receiveBlockedDataEvent, which hides the
 * loading view, unregisters the adapter and opens the dialog on success only. setData must supply
 * the list before the list is shown.
 */
package com.telvetor.cloudsecurity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.telvetor.cloudsecurity.BaseActivity
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.dialog.MemberHitDialog
import com.telvetor.cloudsecurity.model.MISOverview
import com.telvetor.cloudsecurity.model.MemberBlockedData
import unnamed.ApiResponse
import unnamed.AppHelper
import unnamed.EventBusProvider
import unnamed.SecurityCloudManager
import com.squareup.otto.Subscribe

class MemberHitAdapter(val activity: BaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var userthreatBeanArrayList: ArrayList<MISOverview.UserthreatBean>? = null

    /**
     * Time range sent with every member request; set only through setData.
     */
    private var sortType: AppHelper.TimeRange? = null
    /**
     * Row of the last tap. The success handler reads the member at this index, so the list must
     * not change between the tap and the reply.
     */
    private var tapPosition = 0
    override fun getItemCount(): Int {
        return userthreatBeanArrayList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_member_hit, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ItemViewHolder
        itemViewHolder.tvMemberName?.setText(userthreatBeanArrayList!![position].username)
        itemViewHolder.tvHitsCount?.setText(userthreatBeanArrayList!![position].hits.toString() + activity.getString(R.string._hits))
        // The listener captures the position at bind time and is replaced on each bind.
        itemViewHolder.rlLogo!!.setOnClickListener {
            requestMemberData(
                this@MemberHitAdapter,
                position,
                it
            )
        }
    }

    @Subscribe
    fun receiveBlockedDataEvent(notifyStaticsDataEvent: ApiResponse) {
        // Any other response code is ignored and leaves the adapter registered, so it keeps
        // waiting for a success or a failure.
        when (notifyStaticsDataEvent.responseCode) {
            ApiResponse.ResponseCode.GET_BLOCKED_DATA_SUCCESSFUL -> {
                activity.dismissDialog()
                EventBusProvider.getInstance()?.eventBus?.unregister(this)
                val threatBean = userthreatBeanArrayList!![tapPosition]
                // The success payload is expected to be MemberBlockedData; any other type makes
                // the cast throw.
                val memberBlockedData = notifyStaticsDataEvent.getResponseData() as MemberBlockedData
                val dialog = MemberHitDialog(activity, threatBean, memberBlockedData)
                dialog.show()
            }
            ApiResponse.ResponseCode.GET_BLOCKED_DATA_FAIL -> {
                activity.dismissDialog()
                EventBusProvider.getInstance()?.eventBus?.unregister(this)
            }
            else -> {}
        }
    }

    fun setData(
        userThreatBeans: ArrayList<MISOverview.UserthreatBean>?,
        sortType: AppHelper.TimeRange?
    ) {
        this.userthreatBeanArrayList = userThreatBeans
        this.sortType = sortType
    }

    class ItemViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        @BindView(R.id.tv_member_name)
        @JvmField
        var tvMemberName: TextView? = null

        @BindView(R.id.tv_hits_count)
        @JvmField
        var tvHitsCount: TextView? = null

        @BindView(R.id.rl_logo)
        @JvmField
        var rlLogo: LinearLayout? = null

        init {
            ButterKnife.bind(this, view!!)
        }
    }

    companion object {
        private val TAG: String = MemberHitAdapter::class.java.simpleName

        private fun requestMemberData(adapter: MemberHitAdapter, position: Int, view: View) {
            EventBusProvider.getInstance()?.eventBus?.register(adapter)
            adapter.activity.showLoadView(view)
            adapter.tapPosition = position
            val securityManager = SecurityCloudManager()
            securityManager.fetchFolkStatistics(
                adapter.sortType,
                adapter.userthreatBeanArrayList!![position].accId
            )
        }
    }
}
