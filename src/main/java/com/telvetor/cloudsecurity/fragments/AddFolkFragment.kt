/*
 * Lets a user invite a new member by user name and e-mail, and optionally put that member in a
 * group. The existing members and the group list arrive as JSON in the fragment arguments. Text
 * watchers on both fields re-run validation, so the toolbar invite text is enabled only for
 * acceptable input. Tapping invite calls accountManager().addFolk, and the result comes back later
 * as a FolkEvent on the Otto bus, which is registered in onCreate and unregistered in onDestroy.
 * When a group was chosen, a successful add is followed by an editFolk call with the new account
 * id, and the screen closes only after that second result.
 */
package com.telvetor.cloudsecurity.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.dialog.SelectGroupDialog
import com.telvetor.cloudsecurity.model.ActionLogInfo
import com.telvetor.cloudsecurity.model.AddFolkResponse
import com.telvetor.cloudsecurity.model.GroupList
import com.telvetor.cloudsecurity.model.LicenseAndFolkList
import com.telvetor.cloudsecurity.view.CustomEditText
import java.util.Calendar
import unnamed.AppHelper
import unnamed.BaseFragment
import unnamed.Destination
import unnamed.EventBusProvider
import unnamed.FolkEvent
import unnamed.FolkEvent.FolkEventType
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import com.google.gson.reflect.TypeToken

class AddFolkFragment() : BaseFragment() {
    @JvmField @BindView(R.id.email_ev) var emailEv: EditText? = null
    @JvmField @BindView(R.id.username_ev) var usernameEv: EditText? = null
    @JvmField @BindView(R.id.alert_tv) var alertTv: TextView? = null
    @JvmField @BindView(R.id.alert_email_tv) var alertEmailTv: TextView? = null
    /**
     * Shows the chosen group's name; only the SAVE_SELECT_GROUP_ITEM handler writes it.
     */
    @JvmField @BindView(R.id.group_ev) var groupEv: CustomEditText? = null

    /**
     * Parsed from the groupList argument in initViews; it supplies the picker's choices and the
     * groupId passed to editFolk.
     */
    private var groupList: GroupList? = null
    /**
     * Existing members parsed from the folksBeanList argument; validateInput compares new names
     * and e-mails against them, ignoring case.
     */
    private var members: ArrayList<LicenseAndFolkList.MembersBean>? = null
    /**
     * Index into groupList.groups; -1 means no group was chosen, and a successful add then
     * finishes without an editFolk call.
     */
    private var selectedGroupIndex = -1
    /**
     * Account id of the newly added member, read from the add-success payload and passed to
     * editFolk.
     */
    private var acctId = 0

    /**
     * Hides the keyboard and reports ACCOUNTSERVICEFRAGMENT through resultCallbacks, the same call
     * the success paths use to leave this screen.
     */
    override fun navigateBack() {
        super.navigateBack()
        val activity = hostActivity()!!
        AppHelper.hideKeyboard(activity)
        resultCallbacks?.onResultError(Destination.ScreenName.ACCOUNTSERVICEFRAGMENT)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Registering here and unregistering in onDestroy means FolkEvent results reach this
        // fragment for its whole lifetime, not only while it is visible.
        EventBusProvider.getInstance().eventBus.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_add_folk, container, false)
        // Views must be bound before initViews runs, because it attaches text watchers to them.
        ButterKnife.bind(this, rootView()!!)
        initViews()
        // setupToolbar leaves the invite text disabled, and only validateInput enables it.
        setupToolbar()
        return rootView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_transparent, menu)

    }

    @OnClick(R.id.toolbar_text_right, R.id.img_group)
    fun onViewClicked(view: View) {
        when (view.id) {
            // Invite: the loading dialog stays up until a FolkEvent result for this request
            // dismisses it.
            R.id.toolbar_text_right -> {
                val activity = hostActivity()!!
                AppHelper.hideKeyboard(activity)
                showLoadingDialog(rootView()!!)
                accountManager()?.addFolk(usernameEv?.text.toString(), emailEv?.text.toString())
            }
            R.id.img_group -> {
                // The group picker opens only when both a host activity and a parsed group list
                // exist; selectedGroupIndex is set later, in the SAVE_SELECT_GROUP_ITEM handler.
                hostActivity()?.let { activity ->
                    groupList?.let { SelectGroupDialog(activity, it, -1).show() }
                }
            }
        }
    }

    // Enables the invite button only for a user name and e-mail not used by an existing member
    private fun validateInput() {
        // With an empty list, the else branch checks only the length and format rules, since no
        // duplicate is possible.
        if (members!!.size > 0) {
            // Each pass rewrites the alerts and the button state, so a duplicate found on any
            // member returns at once; otherwise the state left behind is the one computed on the
            // last member.
            for (i in 0 until members!!.size) {
                if (usernameEv?.text.toString().equals(members!![i].username, ignoreCase = true)) {
                    alertTv?.visibility = View.VISIBLE
                    hostActivity()?.let { rightTextView()?.setTextColor(it.getColor(R.color.button_invalid_color)) }
                    rightTextView()?.isEnabled = false
                    return
                }
                // An empty e-mail is never compared, so it cannot match a member's e-mail.
                if (emailEv?.text.toString().isNotEmpty()) {
                    if (emailEv?.text.toString().equals(members!![i].email, ignoreCase = true)) {
                        alertEmailTv?.visibility = View.VISIBLE
                        hostActivity()?.let { rightTextView()?.setTextColor(it.getColor(R.color.button_invalid_color)) }
                        rightTextView()?.isEnabled = false
                        return
                    }
                }
                alertTv?.visibility = View.GONE
                alertEmailTv?.visibility = View.GONE
                val valid = (usernameEv?.text.toString().length > 1
                        && emailEv?.text.toString().length > 6
                        && Patterns.EMAIL_ADDRESS.matcher(emailEv?.text.toString()).matches())
                if (valid) {
                    hostActivity()?.let { rightTextView()?.setTextColor(it.getColor(R.color.default_theme_base_color)) }
                    rightTextView()?.isEnabled = true
                } else {
                    hostActivity()?.let { rightTextView()?.setTextColor(it.getColor(R.color.button_invalid_color)) }
                    rightTextView()?.isEnabled = false
                }
            }
        } else {
            // The same limits as above, written as nested checks; any failed check falls through
            // to the disabled state at the end.
            alertTv?.visibility = View.GONE
            if (usernameEv?.text.toString().length > 1) {
                if (emailEv?.text.toString().length > 6) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(emailEv?.text.toString()).matches()) {
                        hostActivity()?.let { rightTextView()?.setTextColor(it.getColor(R.color.button_invalid_color)) }
                        rightTextView()?.isEnabled = false
                        return
                    } else {
                        hostActivity()?.let { rightTextView()?.setTextColor(it.getColor(R.color.default_theme_base_color)) }
                        rightTextView()?.isEnabled = true
                        return
                    }
                }
            }
            hostActivity()?.let { rightTextView()?.setTextColor(it.getColor(R.color.button_invalid_color)) }
            rightTextView()?.isEnabled = false

        }
    }

    private fun setupToolbar() {
        leftIconView()?.visibility = View.VISIBLE
        leftIconView()?.setImageResource(R.drawable.cancel_icon)
        toolbarLeftText?.visibility = View.GONE
        titleView()?.setText(R.string.add_folk)
        toolbarMenu?.visibility = View.GONE
        toolbarSetting?.visibility = View.GONE
        // The invite text starts disabled, in the invalid color, until the input passes
        // validateInput.
        with(rightTextView()) {
            this?.visibility = View.VISIBLE
            this?.setText(R.string.invite)
            hostActivity()?.let { context -> this?.setTextColor(context.getColor(R.color.button_invalid_color)) }
            this?.isEnabled = false
        }
        toolbarView()?.visibility = View.VISIBLE
        bottomTabLayout?.visibility = View.VISIBLE
        toolbarView()?.setBackgroundColor(resources.getColor(R.color.default_bg))
    }

    private fun initViews() {
        AppHelper.logScreenView(hostActivity(), LogTag)
        // Both arguments are read as JSON strings and parsed with Gson.
        val arguments: Bundle = this.arguments
        val folksMemberList = arguments.getString("folksBeanList")
        // The anonymous TypeToken keeps the element type, so Gson builds MembersBean objects
        // rather than generic maps.
        members = Gson().fromJson(folksMemberList, object : TypeToken<ArrayList<LicenseAndFolkList.MembersBean>>() {

        }.type)
        val groupListJson = arguments.getString("groupList")
        groupList = Gson().fromJson(groupListJson, GroupList::class.java)
        usernameEv?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Every edit of either field re-runs the whole validation.
            override fun afterTextChanged(editable: Editable) {
                validateInput()
            }
        })
        emailEv?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                validateInput()
            }
        })
    }

    @Subscribe
    fun receiveFolkEvent(notifyMISFolkEvent: FolkEvent) {
        when (notifyMISFolkEvent.type) {
            FolkEventType.ADD_FOLK_FAIL -> {
                dismissLoading()
                // Only a failure whose payload text contains 40081 shows a message; other add
                // failures just dismiss the loading dialog and leave the form open.
                if (notifyMISFolkEvent.data.toString().contains("40081")) {
                    AppHelper.showCustomToast(hostActivity(), "An account with the given email already exists.")
                }
            }
            FolkEventType.ADD_FOLK_SUCCESSFUL -> {
                // The action log entry is written as soon as the add succeeds, before any group
                // assignment.
                val actionLogInfo = ActionLogInfo()
                actionLogInfo.timeStamp = Calendar.getInstance().timeInMillis
                actionLogInfo.actionLogType = "ADD_MEMBER"
                val description = String.format(getString(R.string.add_member_s), usernameEv?.text.toString())
                actionLogInfo.actionDescription = description
                settingsStore?.addActionLog(actionLogInfo)
                if (selectedGroupIndex != -1) {
                    // The success payload is parsed only here, to get acct_id for the group
                    // assignment.
                    val addFolkResponse: AddFolkResponse = Gson().fromJson(notifyMISFolkEvent.data.toString(), AddFolkResponse::class.java)
                    acctId = addFolkResponse.acct_id
                    val groups = groupList?.groups
                    if (groups != null) {
                        val group = groups[selectedGroupIndex]
                        if (group != null) {
                            // Loading stays visible here; the EDIT_FOLK_SUCCESSFUL or
                            // EDIT_FOLK_FAIL event ends it.
                            accountManager()
                                ?.editFolk(acctId, usernameEv?.text.toString(), group.groupId)
                        }
                    }
                } else {
                    dismissLoading()
                    AppHelper.showCustomToast(hostActivity(), getString(R.string.resend_invitation_done))
                    resultCallbacks?.onResultError(Destination.ScreenName.ACCOUNTSERVICEFRAGMENT)

                }
            }
            FolkEventType.EDIT_FOLK_SUCCESSFUL -> {
                dismissLoading()
                AppHelper.showCustomToast(hostActivity(), getString(R.string.resend_invitation_done))
                resultCallbacks?.onResultError(Destination.ScreenName.ACCOUNTSERVICEFRAGMENT)

            }
            // The add has already succeeded at this point; the screen stays open and no message is
            // shown.
            FolkEventType.EDIT_FOLK_FAIL -> {
                dismissLoading()
            }
            FolkEventType.GET_GROUP_DETAIL_FAIL -> {
                dismissLoading()
            }
            // An invalid e-mail closes the screen after the toast, unlike the other add failures,
            // which keep the form open.
            FolkEventType.ADD_FOLK_FAIL_EMAIL_INVAILD -> {
                dismissLoading()
                AppHelper.showCustomToast(hostActivity(), hostActivity()?.getString(R.string.invite_invalid_email))
                resultCallbacks?.onResultError(Destination.ScreenName.ACCOUNTSERVICEFRAGMENT)

            }
            FolkEventType.SAVE_SELECT_GROUP_ITEM -> {
                // The payload is an Int index into groupList.groups, which is kept for the
                // editFolk call after a successful add.
                selectedGroupIndex = notifyMISFolkEvent.data as Int
                groupEv?.setText(groupList?.groups?.get(selectedGroupIndex)?.groupName)
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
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
        private val LogTag = AddFolkFragment::class.java.simpleName

    }
}
