/*
 * Shows one group's name, member count and member list. initViews reads the GROUP_ID argument and
 * asks accountManager for the group detail. The answer arrives as a FolkEvent on the Otto bus,
 * which is registered in onCreate and unregistered in onDestroy. On success the detail fills the
 * header views and is handed to GroupMemberAdapter, which is only then attached to the
 * RecyclerView. On failure the loading dialog is dismissed and the list stays empty.
 */
package com.telvetor.cloudsecurity.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.telvetor.cloudsecurity.BaseActivity
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.adapter.GroupMemberAdapter
import com.telvetor.cloudsecurity.model.GroupDetail
import unnamed.AppHelper
import unnamed.BaseFragment
import unnamed.Destination
import unnamed.EventBusProvider
import unnamed.FolkEvent
import unnamed.FolkEvent.FolkEventType
import com.squareup.otto.Subscribe

class GroupMemberFragment() : BaseFragment() {
    private var groupId: String? = null
    /**
     * Created in initViews but attached to the list only after the data arrives.
     */
    private var memberAdapter: GroupMemberAdapter? = null

    @JvmField @BindView(R.id.tv_group_name)
    var tvGroupName: TextView? = null

    @JvmField @BindView(R.id.tv_count) var tvCount: TextView? = null

    @JvmField @BindView(R.id.rv_group_member)
    var rvGroupMember: RecyclerView? = null

    override fun navigateBack() {
        super.navigateBack()
        // Leaving reports ACCOUNTSERVICEFRAGMENT through resultCallbacks, as AddFolkFragment does.
        resultCallbacks?.onResultError(Destination.ScreenName.ACCOUNTSERVICEFRAGMENT)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Pairs with the unregister call in onDestroy.
        EventBusProvider.getInstance().eventBus.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_grouop_member, container, false)
        ButterKnife.bind(this, rootView()!!)
        // Loading shows until the group detail answers.
        showLoadingDialog(rootView()!!)
        setupToolbar()
        // initViews runs after the loading dialog is shown, so the result of the detail request it
        // sends has a dialog to dismiss.
        initViews()
        return rootView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_transparent, menu)
    }

    private fun setupToolbar() {
        toolbarView()?.visibility = View.VISIBLE
        toolbarView()?.setBackgroundColor(resources.getColor(R.color.default_bg))
        leftIconView()?.setImageResource(R.drawable.back_icon)
        titleView()?.visibility = View.GONE
        leftIconView()?.isEnabled = true
        leftIconView()?.visibility = View.VISIBLE
        toolbarMenu?.visibility = View.GONE
        toolbarSetting?.visibility = View.GONE
    }

    private fun initViews() {
        AppHelper.logScreenView(hostActivity(), LogTag)
        val arguments: Bundle = this.arguments
        groupId = arguments.getString("GROUP_ID")
        // With no GROUP_ID argument, no request is sent and no result event follows.
        groupId?.let { accountManager()?.getGroupDetail(it) }
        rvGroupMember?.layoutManager = LinearLayoutManager(hostActivity())
        // The cast requires the host to be a BaseActivity; with no host activity, memberAdapter
        // stays null and the list never gets an adapter.
        memberAdapter = (hostActivity() as BaseActivity?)?.let { GroupMemberAdapter(it) }
    }

    @Subscribe
    fun receiveFolkEvent(notifyMISFolkEvent: FolkEvent) {
        when (notifyMISFolkEvent.type) {
            FolkEventType.GET_GROUP_DETAIL_SUCCESSFUL -> {
                dismissLoading()
                // The payload is cast to GroupDetail, and its detail field is asserted to be
                // non-null.
                val groupDetail = notifyMISFolkEvent.data as GroupDetail
                if (tvGroupName != null) {
                    tvGroupName!!.text = groupDetail.detail!!.groupName
                }
                if (tvCount != null) {
                    // Example: a memberAmount of 4 gives "4", a space, then the members string.
                    tvCount!!.text = "${groupDetail.detail!!.memberAmount} ${getString(R.string.members)}"
                }
                memberAdapter?.setGroupDetail(groupDetail)
                // Attaching here, after setGroupDetail, means the list binds only once the data is
                // loaded.
                rvGroupMember?.adapter = memberAdapter;
            }
            // A failure only dismisses the loading dialog; the header and the list stay empty.
            FolkEventType.GET_GROUP_DETAIL_FAIL -> {
                dismissLoading()
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusProvider.getInstance().eventBus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * Screen name passed to AppHelper.logScreenView.
         */
        private val LogTag = GroupMemberFragment::class.java.simpleName

    }
}
