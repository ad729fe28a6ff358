/*
 * Shows one account member's details and lets the user rename the member, change their group,
 * delete them or resend their key. onCreateView binds the views with ButterKnife, then bindData
 * decodes the member list, the group list and the current member from JSON fragment arguments and
 * fills the screen. Button clicks call methods on accountManager. Outcomes come back as FolkEvent
 * objects on the Otto bus, which the fragment joins in onCreate and leaves in onDestroy.
 * receiveFolkEvent closes progress, logs or reports results, and drives the two-step group move
 * through selectedGroupIndex and groupSyncPending.
 */
package com.telvetor.cloudsecurity.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.dialog.EditMemberSelectGroupDialog
import com.telvetor.cloudsecurity.model.ActionLogInfo
import com.telvetor.cloudsecurity.model.GroupList
import com.telvetor.cloudsecurity.model.LicenseAndFolkList.MembersBean
import com.telvetor.cloudsecurity.model.ResponseData
import com.telvetor.cloudsecurity.view.CustomEditText
import java.util.Calendar
import unnamed.AppPrefs
import unnamed.AppHelper
import unnamed.BaseFragment
import unnamed.Destination
import unnamed.EventBusProvider
import unnamed.FolkEvent
import unnamed.FolkEvent.FolkEventType
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import com.google.gson.reflect.TypeToken

class FolkDetailFragment : BaseFragment() {

    @BindView(R.id.username_tv)
    @JvmField
    var usernameTv: TextView? = null

    @BindView(R.id.status_tv)
    @JvmField
    var statusTv: TextView? = null

    @BindView(R.id.email_tv)
    @JvmField
    var emailTv: TextView? = null

    @BindView(R.id.resend_btn)
    @JvmField
    var resendBtn: Button? = null

    @BindView(R.id.btn_edit)
    @JvmField
    var btnEdit: Button? = null

    @BindView(R.id.btn_select)
    @JvmField
    var btnSelect: Button? = null

    @BindView(R.id.group_tv)
    @JvmField
    var groupTv: TextView? = null

    @BindView(R.id.edit_username)
    @JvmField
    var editUsername: CustomEditText? = null

    @BindView(R.id.delete_folk_tv)
    @JvmField
    var deleteFolkTv: Button? = null

    @BindView(R.id.tv_device_count)
    @JvmField
    var tvDeviceCount: TextView? = null

    @BindView(R.id.device_cv)
    @JvmField
    var deviceCv: CardView? = null

    /**
     * Row filled from the member's first device entry; ll2ndDevice and the Nd and Ns views below
     * hold the second entry.
     */
    @BindView(R.id.ll_st_device)
    @JvmField
    var llStDevice: LinearLayout? = null

    @BindView(R.id.st_device_name_tv)
    @JvmField
    var StDeviceNameTv: TextView? = null

    @BindView(R.id.st_device_model_tv)
    @JvmField
    var StDeviceModelTv: TextView? = null

    @BindView(R.id.st_device_status_img)
    @JvmField
    var StDeviceStatusImg: ImageView? = null

    @BindView(R.id.st_device_status_tv)
    @JvmField
    var StDeviceStatusTv: TextView? = null

    @BindView(R.id.ll_2nd_device)
    @JvmField
    var ll2ndDevice: LinearLayout? = null

    @BindView(R.id.nd_device_name_tv)
    @JvmField
    var NdDeviceNameTv: TextView? = null

    @BindView(R.id.nd_device_model_tv)
    @JvmField
    var NdDeviceModelTv: TextView? = null

    @BindView(R.id.nd_device_status_img)
    @JvmField
    var NdDeviceStatusImg: ImageView? = null

    @BindView(R.id.ns_device_status_tv)
    @JvmField
    var NsDeviceStatusTv: TextView? = null

    @BindView(R.id.img_status)
    @JvmField
    var imgStatus: ImageView? = null

    @BindView(R.id.alert_tv)
    @JvmField
    var alertTv: TextView? = null

    /**
     * Member shown here, decoded from the currentFolksBean argument; its acctId keys every edit,
     * delete, resend and group request.
     */
    private var currentMember: MembersBean? = null

    /**
     * Every member from the folksBeanList argument, used only to reject a new username that
     * another member already has.
     */
    private var members: ArrayList<MembersBean>? = null

    /**
     * Groups from the groupList argument; group moves edit their memberIds lists in place before
     * sending them.
     */
    private var groupList: GroupList? = null

    /**
     * Set on the first edit-button press; while true, the same button saves instead of entering
     * edit mode.
     */
    private var editing: Boolean = false

    private var selectGroupDialog: EditMemberSelectGroupDialog? = null

    /**
     * Position in groupList.groups of the member's group, or -1 when no groupId matches; it
     * decides whether a group change needs a removal step first.
     */
    private var selectedGroupIndex: Int = -1

    /**
     * True while a move sits between its remove request and its add request;
     * EDIT_GROUP_MEMBER_SUCCESSFUL reads it to choose between sending the add and finishing.
     */
    private var groupSyncPending: Boolean = true

    @OnClick(R.id.btn_edit, R.id.btn_select, R.id.delete_folk_tv, R.id.resend_btn)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn_edit ->
                if (!editing) {
                    // The first press only switches to edit mode: it relabels the button to Save,
                    // swaps the name text for the editor and attaches the watcher.
                    editing = true
                    btnEdit?.text = getString(R.string.save)
                    editUsername?.visibility = View.VISIBLE
                    usernameTv?.visibility = View.GONE
                    editUsername?.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                        }

                        override fun afterTextChanged(s: Editable) {
                            // Scans all members. A name equal to that of a member with a different
                            // acctId shows the alert, disables Save and stops the scan. With no
                            // clash, the last pass hides the alert and enables Save only for 2 or
                            // more characters, so "A" stays disabled and "Al" is allowed. The
                            // member's own current name never counts as a clash, and an empty list
                            // changes nothing.
                            for (index in members!!.indices) {
                                if (members!![index].acctId != currentMember!!.acctId && s.toString() == members!![index].username) {
                                    alertTv?.visibility = View.VISIBLE
                                    btnEdit!!.isEnabled = false
                                    break
                                } else {
                                    alertTv?.visibility = View.GONE
                                    if (s.toString().length > 1) {
                                        btnEdit!!.isEnabled = true
                                    } else {
                                        btnEdit!!.isEnabled = false
                                    }
                                }
                            }
                        }
                    })

                } else {
                    //doEdit
                    AppHelper.hideKeyboard(currentActivity()!!)
                    inputMethodManager?.hideSoftInputFromWindow(rootView?.windowToken, 0)
                    // Second press sends the typed name with the member's unchanged groupId;
                    // receiveFolkEvent handles EDIT_FOLK_SUCCESSFUL.
                    accountManager?.editFolk(currentMember!!.acctId, editUsername?.text.toString(), currentMember!!.groupId)
                }
            R.id.btn_select -> {
                val activity = currentActivity()
                // The dialog is rebuilt on each press with the current selectedGroupIndex, and
                // only when both an activity and a group list exist; otherwise the field becomes
                // null and nothing is shown.
                selectGroupDialog = if (activity != null && groupList != null) {
                    EditMemberSelectGroupDialog(activity, groupList!!, selectedGroupIndex)
                } else {
                    null
                }
                selectGroupDialog?.show()
            }
            // Deletion runs only from the confirmation dialog's positive button; cancel does
            // nothing.
            R.id.delete_folk_tv -> buildTitledDialog(R.string.alert_delete_member, R.string.alert_delete_folk)
                .setPositiveButton(resources.getString(R.string.alert_delete)) { _, _ ->
                    inputMethodManager?.hideSoftInputFromWindow(rootView?.windowToken, 0)
                    accountManager?.deleteFolk(currentMember!!.acctId)
                }
                .setNegativeButton(resources.getString(R.string.alert_cancel)) { _, _ -> }
                .show()
            R.id.resend_btn -> {
                inputMethodManager?.hideSoftInputFromWindow(rootView?.windowToken, 0)
                // This button is hidden by bindData for Active members and for the admin entry.
                accountManager?.resendMisFolkKey(currentMember!!.acctId)
            }
        }
    }

    /**
     * Shows the back icon, blanks the title and hides the menu and bottom tabs; called from
     * onCreateView after bindData.
     */
    fun setupToolbar() {
        toolbarHome?.visibility = View.VISIBLE
        toolbarHome?.setImageResource(R.drawable.back_icon)
        titleView()?.text = ""
        toolbarMenu?.visibility = View.GONE
        bottomTabLayout?.visibility = View.GONE
        toolbarView()?.visibility = View.VISIBLE
        toolbarView()?.setBackgroundColor(resources.getColor(R.color.default_bg))

    }

    /**
     * Reports the account service screen through resultCallbacks.onResultError, the same call made
     * after a successful delete or edit.
     */
    override fun navigateBack() {
        super.navigateBack()
        resultCallbacks?.onResultError(Destination.ScreenName.ACCOUNTSERVICEFRAGMENT)
    }


    /**
     * Subclass that keeps the generic ArrayList<MembersBean> type at runtime, so Gson builds the
     * elements as MembersBean rather than generic maps.
     */
    class MembersListType : TypeToken<ArrayList<MembersBean>>()

    /**
     * Needs arguments holding folksBeanList, groupList and currentFolksBean as JSON. Null
     * arguments throw here, and a missing currentFolksBean leaves currentMember null, failing at
     * its first !! below.
     */
    fun bindData() {
        AppHelper.logScreenView(currentActivity(), Companion.TAG)
        val bundle = arguments
        val json = bundle!!.getString("folksBeanList")
        members = Gson().fromJson<ArrayList<MembersBean>>(json, MembersListType().type)
        groupList = Gson().fromJson<GroupList>(bundle.getString("groupList"), GroupList::class.java)
        currentMember = Gson().fromJson<MembersBean>(bundle.getString("currentFolksBean"), MembersBean::class.java)
        usernameTv?.setText(currentMember!!.username)
        emailTv?.text = if (currentMember!!.email == "") "N/A" else currentMember!!.email
        /**
         * Exactly two device names fill both rows and one fills only the first; zero or more than
         * two hide the device card. deviceMetainfos must have at least as many entries as
         * deviceNames, since both are indexed alike.
         */
        if (currentMember!!.deviceNames.size == 2) {
            deviceCv?.visibility = View.VISIBLE
            tvDeviceCount?.text = String.format(getString(R.string.device_total_s), "2")
            llStDevice?.visibility = View.VISIBLE
            // An empty deviceNames entry shows N/A; otherwise the name comes from the matching
            // deviceMetainfos entry. Status "Online" in any case gets the theme color and
            // inviting_dot, and anything else gets red.
            StDeviceNameTv?.text = if (currentMember!!.deviceNames[0] == "") "N/A" else currentMember!!.deviceMetainfos[0].deviceName
            StDeviceModelTv?.text = if (currentMember!!.deviceMetainfos[0].model == "") "N/A" else currentMember!!.deviceMetainfos[0].model
            StDeviceStatusTv?.text = currentMember!!.deviceMetainfos[0].onlineStatus
            StDeviceStatusTv?.setTextColor(if (currentMember!!.deviceMetainfos[0].onlineStatus.equals("Online", ignoreCase = true))
                resources.getColor(R.color.default_theme_base_color)
            else
                resources.getColor(R.color.red_dot))
            StDeviceStatusImg?.setImageResource(if (currentMember!!.deviceMetainfos[0].onlineStatus.equals("Online", ignoreCase = true))
                R.drawable.inviting_dot
            else
                R.drawable.red_dot)
            ll2ndDevice?.visibility = View.VISIBLE
            NdDeviceNameTv?.text = if (currentMember!!.deviceNames[1] == "") "N/A" else currentMember!!.deviceMetainfos[1].deviceName
            NdDeviceModelTv?.text = if (currentMember!!.deviceMetainfos[1].model == "") "N/A" else currentMember!!.deviceMetainfos[1].model
            NsDeviceStatusTv?.text = currentMember!!.deviceMetainfos[1].onlineStatus
            NsDeviceStatusTv?.setTextColor(if (currentMember!!.deviceMetainfos[1].onlineStatus.equals("Online", ignoreCase = true))
                resources.getColor(R.color.default_theme_base_color)
            else
                resources.getColor(R.color.red_dot))
            NdDeviceStatusImg?.setImageResource(if (currentMember!!.deviceMetainfos[1].onlineStatus.equals("Online", ignoreCase = true))
                R.drawable.inviting_dot
            else
                R.drawable.red_dot)
        } else if (currentMember!!.deviceNames.size == 1) {
            deviceCv?.visibility = View.VISIBLE
            tvDeviceCount?.text = String.format(getString(R.string.device_total_s), "1")
            llStDevice?.visibility = View.VISIBLE
            StDeviceNameTv?.text = if (currentMember!!.deviceNames[0] == "") "N/A" else currentMember!!.deviceMetainfos[0].deviceName
            StDeviceModelTv?.text = if (currentMember!!.deviceMetainfos[0].model == "") "N/A" else currentMember!!.deviceMetainfos[0].model
            StDeviceStatusTv?.text = currentMember!!.deviceMetainfos[0].onlineStatus
            StDeviceStatusTv?.setTextColor(if (currentMember!!.deviceMetainfos[0].onlineStatus.equals("Online", ignoreCase = true))
                resources.getColor(R.color.default_theme_base_color)
            else
                resources.getColor(R.color.red_dot))
            StDeviceStatusImg?.setImageResource(if (currentMember!!.deviceMetainfos[0].onlineStatus.equals("Online", ignoreCase = true))
                R.drawable.inviting_dot
            else
                R.drawable.red_dot)
            ll2ndDevice?.visibility = View.GONE
        } else {
            deviceCv?.visibility = View.GONE
        }

        /**
         * Active or Activated in any case shows the activated string, and other statuses show as
         * stored. The color, the dot and the resend check below test only Active, so a status of
         * "Activated" shows the activated text with a red dot.
         */
        if (!currentMember!!.status.equals("Active", ignoreCase = true) && !currentMember!!.status.equals("Activated", ignoreCase = true)) {
            statusTv?.text = currentMember!!.status
        } else {
            statusTv?.text = getString(R.string.activated)
        }

        statusTv?.setTextColor(if (currentMember!!.status.equals("Active", ignoreCase = true))
            resources.getColor(R.color.default_theme_base_color)
        else
            resources.getColor(R.color.red_dot))

        imgStatus?.setImageResource(if (!currentMember!!.status.equals("Active", ignoreCase = true))
            R.drawable.red_dot
        else
            R.drawable.inviting_dot)

        editUsername?.setText(currentMember!!.username)

        /**
         * A group name of N/A in any case is shown as "--".
         */
        groupTv?.text = if (currentMember!!.groupName.equals("N/A", ignoreCase = true))
            "--"
        else
            currentMember!!.groupName

        if (currentMember!!.status.equals("Active", ignoreCase = true)) {
            resendBtn!!.visibility = View.GONE
        }


        /**
         * There is no break, so if several groups share the groupId the last one wins; with no
         * match the index stays -1.
         */
        for (index in groupList!!.groups.indices) {
            if (groupList!!.groups[index].groupId == currentMember!!.groupId) {
                selectedGroupIndex = index
            }
        }

        /**
         * A username containing the admin string shows the signed-in account's name and email from
         * AppPrefs and hides the edit, resend and delete buttons.
         */
        if (currentMember!!.username.contains(getString(R.string.admin))) {
            usernameTv?.text = AppPrefs.instance.userName + getString(R.string.admin_sub)
            btnEdit!!.visibility = View.GONE
            resendBtn!!.visibility = View.GONE
            deleteFolkTv!!.visibility = View.GONE
            emailTv?.text = AppPrefs.instance.userAccount
        }
    }

    /**
     * Called by the Otto bus for each posted FolkEvent while registered; event types not listed
     * here are ignored.
     */
    @Subscribe
    fun receiveFolkEvent(notifyMISFolkEvent: FolkEvent) {
        when (notifyMISFolkEvent.type) {
            FolkEventType.DELETE_FOLK_SUCCESSFUL -> {
                // Records the deletion in the action log before reporting back, stamped with the
                // current time in milliseconds and the member's name.
                val actionLogInfo = ActionLogInfo()
                actionLogInfo.timeStamp = Calendar.getInstance().timeInMillis
                actionLogInfo.actionLogType = "DELETE_MEMBER"
                val string = String.format(getString(R.string.delete_member_s), currentMember!!.username)
                actionLogInfo.actionDescription = string
                settingsStore?.saveActionLog(actionLogInfo)
                dismissProgress()
                AppHelper.showCustomToast(currentActivity(), currentActivity()?.getString(R.string.member_delete))
                resultCallbacks?.onResultError(Destination.ScreenName.ACCOUNTSERVICEFRAGMENT)
            }
            FolkEventType.EDIT_FOLK_SUCCESSFUL -> {
                dismissProgress()
                resultCallbacks?.onResultError(Destination.ScreenName.ACCOUNTSERVICEFRAGMENT)
            }
            FolkEventType.MIS_RESEND_FOLK_KEY_SUCCESSFUL -> {
                dismissProgress()
                AppHelper.showCustomToast(currentActivity(), currentActivity()?.getString(R.string.resend_invitation_done))
            }
            FolkEventType.MIS_RESEND_FOLK_KEY_FAIL -> {
                dismissProgress()
                // Data that is missing or not a JSON error body, a null error_code, or a null field
                // hit while building the message, falls back to the generic error text.
                try {
                    val responseData: ResponseData = Gson().fromJson(notifyMISFolkEvent.data!!.toString(), ResponseData::class.java)
                    val activity = currentActivity()
                    if (activity != null) {
                        AppHelper.showFeedbackDialog(activity, getString(R.string.error_msg) + "(" + responseData.error_code + ")")
                    }
                } catch (e: RuntimeException) {
                    val activity = currentActivity()
                    if (activity != null) {
                        AppHelper.showFeedbackDialog(activity, getString(R.string.error_msg))
                    }
                }

            }
            FolkEventType.SAVE_SELECT_GROUP_ITEM -> {
                inputMethodManager?.hideSoftInputFromWindow(rootView?.windowToken, 0)
                // Move from an existing group: the member is removed from the old group and that
                // list is sent first. The new index is stored only afterwards, so the success
                // handler adds to the new group. Example: moving from index 0 to 2 sends group 0
                // without the acctId, then on success sends group 2 with it.
                if (selectedGroupIndex != -1) {
                    groupSyncPending = true
                    groupList!!.groups[selectedGroupIndex].memberIds.remove(currentMember!!.acctId)
                    accountManager?.editGroupMember(groupList!!.groups[selectedGroupIndex].groupId, groupList!!.groups[selectedGroupIndex].memberIds)
                    // The chosen index arrives as the event's data and must be an Int.
                    selectedGroupIndex = notifyMISFolkEvent.data as Int
                    groupTv?.text = groupList!!.groups[selectedGroupIndex].groupName
                    currentMember!!.groupId = groupList!!.groups[selectedGroupIndex].groupId
                } else {
                    // With no previous group there is nothing to remove, so the member is added
                    // and sent in one request; no second add follows its success.
                    groupSyncPending = false
                    selectedGroupIndex = notifyMISFolkEvent.data as Int
                    groupTv?.text = groupList!!.groups[selectedGroupIndex].groupName
                    currentMember!!.groupId = groupList!!.groups[selectedGroupIndex].groupId
                    groupList!!.groups[selectedGroupIndex].memberIds.add(currentMember!!.acctId)
                    accountManager?.editGroupMember(groupList!!.groups[selectedGroupIndex].groupId, groupList!!.groups[selectedGroupIndex].memberIds)
                }

            }
            FolkEventType.EDIT_GROUP_MEMBER_SUCCESSFUL -> {
                // After the removal succeeds, the flag is cleared and the member is added to the
                // group at the already updated selectedGroupIndex; the next success, with the flag
                // false, ends the progress.
                if (groupSyncPending) {
                    groupSyncPending = false
                    groupList!!.groups[selectedGroupIndex].memberIds.add(currentMember!!.acctId)
                    accountManager?.editGroupMember(groupList!!.groups[selectedGroupIndex].groupId, groupList!!.groups[selectedGroupIndex].memberIds)
                } else {
                    dismissProgress()
                }
            }
            // A failure at either step only closes progress; the local memberIds edits and the
            // shown group name stay changed.
            FolkEventType.EDIT_GROUP_MEMBER_FAIL -> dismissProgress()
            else -> {
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
        // Paired with unregister in onDestroy, so events are received from creation until
        // destruction.
        EventBusProvider.getInstance().eventBus.register(this)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the items of menu_transparent after the parent's items.
        inflater.inflate(R.menu.menu_transparent, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views must be bound before bindData, which writes to them; setupToolbar follows.
        rootView = inflater.inflate(R.layout.fragment_folk_detail, container, false)
        ButterKnife.bind(this, rootView!!)
        bindData()
        setupToolbar()
        return rootView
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
         * Screen name passed to logScreenView in bindData.
         */
        private val TAG = FolkDetailFragment::class.java.simpleName
    }
}
