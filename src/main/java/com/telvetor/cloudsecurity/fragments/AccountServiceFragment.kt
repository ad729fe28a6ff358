/*
 * Shows the account service screen: the member list, the group list and the license status.
 * onCreate registers on the Otto bus and asks the account manager for members, license status and
 * groups; the answers come back as FolkEvent and SsoEvent posts, which fill the adapters and the
 * license views. onCreateView has to inflate and bind before initRecyclerViews shows the loading
 * dialog, which the member list result closes. The fields licenseAndFolkList, licenseStatusData
 * and groupList are written by the event handlers and read by the click handlers. Those click
 * handlers serialize them with Gson into bundles and pass them to resultCallbacks to open other
 * screens.
 */
package com.telvetor.cloudsecurity.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.adapter.FolkAdapter
import com.telvetor.cloudsecurity.adapter.GroupAdapter
import com.telvetor.cloudsecurity.model.GroupList
import com.telvetor.cloudsecurity.model.LicenseAndFolkList
import com.telvetor.cloudsecurity.model.LicenseStatus
import com.telvetor.cloudsecurity.model.ResponseData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone
import unnamed.AppHelper
import unnamed.BaseFragment
import unnamed.EventBusProvider
import unnamed.FolkEvent.FolkEventType
import unnamed.FolkEvent
import com.google.gson.Gson
import unnamed.Logger
import unnamed.SsoEvent
import unnamed.Destination.ScreenName
import com.squareup.otto.Subscribe

class AccountServiceFragment : BaseFragment() {
    companion object {
        /**
         * Tag used for the log lines and for the screen view logged in initRecyclerViews.
         */
        val TAG: String = AccountServiceFragment::class.java.simpleName
    }

    @JvmField
    @BindView(R.id.folk_recycleview)
    var folkRecycleView: RecyclerView? = null

    @JvmField
    @BindView(R.id.adapter_folk)
    var adapterFolk: LinearLayout? = null

    @JvmField
    @BindView(R.id.alert_img)
    var alertImg: ImageView? = null

    @JvmField
    @BindView(R.id.username_tv)
    var usernameTv: TextView? = null

    @JvmField
    @BindView(R.id.status_tv)
    var statusTv: TextView? = null

    @JvmField
    @BindView(R.id.count_tv)
    var countTv: TextView? = null

    @JvmField
    @BindView(R.id.btn_add)
    var btnAdd: Button? = null

    @JvmField
    @BindView(R.id.next_img)
    var nextImg: ImageView? = null

    /**
     * Shared by both lists: initRecyclerViews assigns it twice, so afterwards it holds the group
     * list's manager, while each RecyclerView keeps its own instance.
     */
    var layoutManager: RecyclerView.LayoutManager? = null
    var folkAdapter: FolkAdapter? = null
    /**
     * Set by GET_LICENSE_AND_FOLK_LIST_SUCCESSFUL; the add button and member click handlers read
     * its members with !!, so they rely on that response having arrived.
     */
    var licenseAndFolkList: LicenseAndFolkList? = null
    /**
     * Set by GET_LICENSE_STATUS; the add button compares its memberSeats against the member count.
     */
    var licenseStatusData: LicenseStatus? = null

    @JvmField
    @BindView(R.id.group_title)
    var groupTitle: Button? = null

    @JvmField
    @BindView(R.id.group_recyclerview)
    var groupRecyclerview: RecyclerView? = null

    @JvmField
    @BindView(R.id.member_title)
    var memberTitle: Button? = null
    var groupAdapter: GroupAdapter? = null
    /**
     * Set by GET_GROUP_LIST_SUCCESSFUL and sent along as JSON when opening member screens; while
     * still null, Gson writes it as "null".
     */
    var groupList: GroupList? = null

    @JvmField
    @BindView(R.id.license_title)
    var licenseTitle: TextView? = null

    @JvmField
    @BindView(R.id.license_activate)
    var licenseActivate: TextView? = null

    @JvmField
    @BindView(R.id.license_item)
    var licenseItem: LinearLayout? = null

    @JvmField
    @BindView(R.id.ll_status)
    var llStatus: LinearLayout? = null

    @JvmField
    @BindView(R.id.license_status)
    var licenseStatus: TextView? = null

    @JvmField
    @BindView(R.id.folk_status_img)
    var folkStatusImg: ImageView? = null

    @JvmField
    @BindView(R.id.tv_members)
    var tvMembers: TextView? = null

    @JvmField
    @BindView(R.id.tv_licenese_plan)
    var tvLicenesePlan: TextView? = null

    @JvmField
    @BindView(R.id.license_date_time)
    var licenseDateTime: TextView? = null

    @JvmField
    @BindView(R.id.license_notify_message)
    var licenseNotifyMessage: TextView? = null

    @JvmField
    @BindView(R.id.img_first_device)
    var imgFirstDevice: ImageView? = null

    @JvmField
    @BindView(R.id.tv_first_device)
    var tvFirstDevice: TextView? = null

    @JvmField
    @BindView(R.id.ll_first_device)
    var llFirstDevice: LinearLayout? = null

    @JvmField
    @BindView(R.id.img_second_device)
    var imgSecondDevice: ImageView? = null

    @JvmField
    @BindView(R.id.tv_second_device)
    var tvSecondDevice: TextView? = null

    @JvmField
    @BindView(R.id.ll_second_device)
    var llSecondDevice: LinearLayout? = null

    /**
     * After the base class handles back, the dashboard screen name is reported through
     * onResultError.
     */
    override fun navigateBack() {
        super.navigateBack()
        resultCallbacks?.onResultError(ScreenName.DASHBOARDFRAGMENT)
    }

    /**
     * Uses the toolbar views held by BaseFragment: shows the menu icon and this screen's title,
     * hides the menu button and currentToolbar, and shows the title bar layout.
     */
    fun initToolbar() {
        toolbarHome?.setImageResource(R.drawable.nav_icon_menu)
        toolbarHome?.visibility = View.VISIBLE
        toolbarTitle?.setText(R.string.toolbar_title_account_service)
        toolbarMenu?.visibility = View.INVISIBLE
        currentToolbar?.visibility = View.GONE
        titleBarLayout?.visibility = View.VISIBLE
    }

    fun initRecyclerViews() {
        // Loading shows over the content view until the member list answers, so onCreateView
        // inflates and binds first.
        showLoadingDialog(rootView!!)
        AppHelper.logScreenView(hostActivity, TAG)
        // The adapter_folk layout stays hidden on this screen.
        adapterFolk?.visibility = View.GONE
        folkRecycleView?.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(hostActivity)
        folkRecycleView?.layoutManager = layoutManager
        // Adapters are built with the application context but not attached here; they are attached
        // only when their data events arrive.
        folkAdapter = hostActivity?.let { FolkAdapter(it.applicationContext) }

        groupRecyclerview?.setHasFixedSize(true)
        // A fresh manager is needed because a LayoutManager can serve only one RecyclerView.
        layoutManager = LinearLayoutManager(hostActivity)
        groupRecyclerview?.layoutManager = layoutManager
        groupAdapter = hostActivity?.let { GroupAdapter(it.applicationContext) }
        // Uses !!, so this throws if the layout has no next_img view.
        nextImg!!.visibility = View.GONE
    }

    /**
     * Registration comes before the three requests so that posted results have a subscriber; Otto
     * drops events that no one is registered for. Results that land before onCreateView find null
     * views and adapters, and the ?. calls skip those updates, although the data fields are still
     * stored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        Logger.log(TAG, "OttoEventHandler REGISTER")
        EventBusProvider.getInstance().eventBus.register(this)
        astraAccountManager?.getMemberList()
        astraAccountManager?.getLicenseStatus()
        astraAccountManager?.getGroupList()
    }

    /**
     * The options menu is enabled in onCreate and filled with the transparent menu resource.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_transparent, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_account_service, container, false)
        ButterKnife.bind(this, rootView!!)
        initRecyclerViews()
        initToolbar()
        return rootView
    }

    /**
     * Unregistering here pairs with the registration in onCreate, so events keep arriving for the
     * whole fragment lifetime, including while the view is destroyed.
     */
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

    /**
     * Handles the add button and the two tab buttons that switch between the member and group
     * lists.
     */
    @OnClick(R.id.btn_add, R.id.group_title, R.id.member_title)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn_add -> {
                // Adding is blocked once members fill the seats: with 5 members and 5 memberSeats
                // the limit dialog shows, while with 4 the add screen opens.
                if (licenseAndFolkList!!.members!!.size >= licenseStatusData!!.memberSeats) {
                    buildTitledDialog(R.string.alert_reach_limit, R.string.alert_reach_limit_des)
                        .setPositiveButton(R.string.alert_close) { dialog, id ->
                        }
                        .show()
                } else {
                    val bundle = Bundle()
                    // The current members and groups go along as JSON strings under the keys
                    // folksBeanList and groupList.
                    bundle.putString("folksBeanList", Gson().toJson(licenseAndFolkList!!.members))
                    bundle.putString("groupList", Gson().toJson(groupList))
                    resultCallbacks?.onResultReceived(ScreenName.ADDFOLKFRAGMENT, bundle)
                }
            }

            // Group tab: highlights the group button, dims the member button and shows only the
            // group list.
            R.id.group_title -> {
                groupTitle!!.background = resources.getDrawable(R.drawable.blue_button_light)
                groupTitle!!.setTextColor(resources.getColor(R.color.dialog_title_color))
                memberTitle!!.background = resources.getDrawable(R.drawable.unselect_tab_button)
                memberTitle!!.setTextColor(resources.getColor(R.color.text_button_color))
                folkRecycleView!!.visibility = View.GONE
                groupRecyclerview!!.visibility = View.VISIBLE
            }

            // Member tab: the mirror image of the group tab, showing only the member list.
            R.id.member_title -> {
                memberTitle!!.background = resources.getDrawable(R.drawable.blue_button_light)
                memberTitle!!.setTextColor(resources.getColor(R.color.dialog_title_color))
                groupTitle!!.background = resources.getDrawable(R.drawable.unselect_tab_button)
                groupTitle!!.setTextColor(resources.getColor(R.color.text_button_color))
                folkRecycleView!!.visibility = View.VISIBLE
                groupRecyclerview!!.visibility = View.GONE
            }

            else -> {
            }
        }
    }

    /**
     * Dispatches member and group results, taps on list rows and review results by event type;
     * types not listed are ignored.
     */
    @Subscribe
    fun receiveFolkEvent(notifyMISFolkEvent: FolkEvent) {
        when (notifyMISFolkEvent.type) {
            FolkEventType.GET_LICENSE_AND_FOLK_LIST_SUCCESSFUL -> {
                // Closes the loading dialog opened in initRecyclerViews; the fail branch below
                // closes it too, while group results leave it alone.
                hideProgress()
                licenseAndFolkList = notifyMISFolkEvent.data as LicenseAndFolkList
                Logger.log(TAG, notifyMISFolkEvent.data.toString())
                // The adapter gets its own ArrayList copy of the members; the adapter is then
                // attached, or set again on later refreshes.
                folkAdapter?.setMembers(ArrayList(licenseAndFolkList!!.members))
                folkRecycleView?.adapter = folkAdapter
            }

            FolkEventType.GET_LICENSE_AND_FOLK_LIST_FAIL -> hideProgress()
            FolkEventType.CLICK_FOLK_ITEM -> {
                // Opening a member's detail sends the whole member list, the tapped member and the
                // groups, each as JSON.
                val membersBean = notifyMISFolkEvent.data as LicenseAndFolkList.MembersBean
                val bundle = Bundle()
                bundle.putString("folksBeanList", Gson().toJson(licenseAndFolkList!!.members))
                bundle.putString("currentFolksBean", Gson().toJson(membersBean))
                bundle.putString("groupList", Gson().toJson(groupList))
                resultCallbacks?.onResultReceived(ScreenName.FOLKDETAILFRAGMENT, bundle)
            }

            // A warned member's row shows the alert icon in place of the arrow: it opens the member too.
            FolkEventType.CLICK_FOLK_ITEM_ALERT ->
                receiveFolkEvent(FolkEvent(FolkEventType.CLICK_FOLK_ITEM, "ok", notifyMISFolkEvent.data))

            // After a member is allowed or rejected, the member list is fetched again; its success
            // event then redraws the list and hides progress.
            FolkEventType.REVIEW_FOLK_ALLOW_SUCCESSFUL, FolkEventType.REVIEW_FOLK_REJECT_SUCCESSFUL ->
                astraAccountManager?.getMemberList()

            // Review failures close the progress and parse the event data's string form as
            // ResponseData JSON to read its error code.
            FolkEventType.REVIEW_FOLK_ALLOW_FAIL, FolkEventType.REVIEW_FOLK_REJECT_FAIL -> {
                hideProgress()
                // The code is appended in parentheses to the generic message; error_code 403 gives
                // the error_msg text followed by "(403)".
                val data: ResponseData = Gson().fromJson(notifyMISFolkEvent.data.toString(), ResponseData::class.java)
                hostActivity?.let {
                    AppHelper.showFeedbackDialog(
                        it,
                        getString(R.string.error_msg) + "(" + data.error_code + ")"
                    )
                }
            }

            // Stores the groups for later bundles and attaches the group adapter; this does not
            // touch the loading dialog.
            FolkEventType.GET_GROUP_LIST_SUCCESSFUL -> {
                groupList = notifyMISFolkEvent.data as GroupList
                groupAdapter?.setGroupList(groupList!!)
                groupRecyclerview?.adapter = groupAdapter
            }

            // Only the tapped group's id is passed on, as a string: a groupId of 12 becomes "12"
            // under GROUP_ID.
            FolkEventType.CLICK_GROUP_ITEM -> {
                val groupsBean = notifyMISFolkEvent.data as GroupList.GroupsBean
                val bundle = Bundle()
                bundle.putString("GROUP_ID", "" + groupsBean.groupId)
                resultCallbacks?.onResultReceived(ScreenName.GROUPMEMBERFRAGMENT, bundle)

            }
            else -> {
            }
        }
    }

    /**
     * Fills the license card from a GET_LICENSE_STATUS event; other SsoEvent types are ignored.
     */
    @Subscribe
    fun receiveLicenseData(notifySSOEvent: SsoEvent) {
        when (notifySSOEvent.type) {
            SsoEvent.LicenseEventType.GET_LICENSE_STATUS -> {
                var validUntilTime: Long
                var expiredTime: Long
                var validUntilTimeforCanel: Long

                // The X pattern reads an ISO 8601 zone such as Z or +08:00 from the text. The
                // display formatters below use the device's default zone, so the day shown can
                // differ from the UTC day.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX")
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                licenseStatusData = notifySSOEvent.data as LicenseStatus

                // A ParseException from any date aborts the rest of the block, so the plan and
                // member count at the end are not updated either.
                try {
                    // The status string picks the branch; any status not listed, including null,
                    // falls through to the expired display.
                    when (licenseStatusData?.status) {
                        "Active" -> {
                            hostActivity?.let { licenseActivate?.setTextColor(it.getColor(R.color.license_active)) }
                            licenseActivate?.text = licenseStatusData?.status
                            // Type "normal" shows no date and only the portal message. Type
                            // "redeem" shows the expiry date and hides the message. Any other type
                            // shows both the date and the portal message.
                            if (licenseStatusData?.type == "normal") {
                                licenseDateTime?.text = ""
                                licenseNotifyMessage?.text = hostActivity?.getString(R.string.redirect_to_portal)
                                hostActivity?.let {
                                    licenseNotifyMessage?.setTextColor(it.getColor(R.color.text_des_color))
                                }
                            } else if (licenseStatusData?.type == "redeem") {
                                validUntilTime = sdf.parse(licenseStatusData?.validUntil).time
                                val dtf = SimpleDateFormat("MMM dd, yyyy")
                                licenseDateTime?.text = String.format(getString(R.string.expires_on_date), dtf.format(validUntilTime))
                                licenseNotifyMessage?.visibility = View.GONE
                            } else {
                                validUntilTime = sdf.parse(licenseStatusData?.validUntil).time
                                val dtf = SimpleDateFormat("MMM dd, yyyy")
                                licenseDateTime?.text = String.format(getString(R.string.expires_on_date), dtf.format(validUntilTime))
                                licenseNotifyMessage?.text = hostActivity?.getString(R.string.redirect_to_portal)
                                hostActivity?.let {
                                    licenseNotifyMessage?.setTextColor(it.getColor(R.color.text_des_color))
                                }
                            }
                        }
                        "Cancel" -> {
                            hostActivity?.let { licenseActivate?.setTextColor(it.getColor(R.color.license_cancel)) }
                            licenseActivate?.text = hostActivity?.getString(R.string.canceled)
                            // A cancelled license shows its nextBilling time as the expiry date.
                            validUntilTimeforCanel = sdf.parse(licenseStatusData?.nextBilling).time
                            val dtf = SimpleDateFormat("MMM dd, yyyy")
                            licenseDateTime?.text = String.format(getString(R.string.expires_on_date), dtf.format(validUntilTimeforCanel))
                            licenseNotifyMessage?.text = hostActivity?.getString(R.string.redirect_to_portal)
                            hostActivity?.let {
                                licenseNotifyMessage?.setTextColor(it.getColor(R.color.text_des_color))
                            }
                        }
                        "Graceperiod" -> {
                            // Grace period: no date line; instead, the message is filled with
                            // validUntil and then expiredAt, both as yyyy-MM-dd, in red.
                            hostActivity?.let { licenseActivate?.setTextColor(it.getColor(R.color.license_overdue)) }
                            licenseActivate?.text = hostActivity?.getString(R.string.grace_period)
                            licenseDateTime?.text = ""
                            validUntilTime = sdf.parse(licenseStatusData?.validUntil).time
                            var dtf = SimpleDateFormat("yyyy-MM-dd")
                            expiredTime = sdf.parse(licenseStatusData?.expiredAt).time
                            val dtf2 = SimpleDateFormat("yyyy-MM-dd")
                            licenseNotifyMessage?.text = String.format(
                                getString(R.string.license_status_graceperiod_message),
                                dtf.format(validUntilTime),
                                dtf2.format(expiredTime)
                            )
                            hostActivity?.let {
                                licenseNotifyMessage?.setTextColor(it.getColor(R.color.red_dot))
                            }
                        }
                        "Overdue" -> {
                            // Overdue parses no dates, so it cannot reach the ParseException
                            // handler.
                            hostActivity?.let { licenseActivate?.setTextColor(it.getColor(R.color.license_overdue)) }
                            licenseActivate?.text = licenseStatusData?.status
                            licenseDateTime?.text = ""
                            licenseNotifyMessage?.text = hostActivity?.getString(R.string.license_status_overdue_message)
                            hostActivity?.let {
                                licenseNotifyMessage?.setTextColor(it.getColor(R.color.red_dot))
                            }
                        }
                        else -> {
                            // The fallback shows the expired label, the validUntil date and the
                            // expired message.
                            hostActivity?.let { licenseActivate?.setTextColor(it.getColor(R.color.license_cancel)) }
                            licenseActivate?.text = hostActivity?.getString(R.string.expired)
                            validUntilTime = sdf.parse(licenseStatusData?.validUntil).time
                            val dtf = SimpleDateFormat("MMM dd, yyyy")
                            licenseDateTime?.text = String.format(getString(R.string.expires_on_date), dtf.format(validUntilTime))
                            licenseNotifyMessage?.text = hostActivity?.getString(R.string.license_status_expired_message)
                            hostActivity?.let {
                                licenseNotifyMessage?.setTextColor(it.getColor(R.color.license_cancel))
                            }
                        }
                    }
                    tvLicenesePlan?.text = licenseStatusData?.plan
                    // Shows used over total seats: memberUsed 3 and memberSeats 5 give "3/5".
                    countTv?.text =
                        licenseStatusData?.memberUsed.toString() + "/" + licenseStatusData?.memberSeats.toString()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            else -> {
            }
        }
    }
}
