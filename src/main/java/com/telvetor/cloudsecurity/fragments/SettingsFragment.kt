/*
 * Shows the settings screen, where the user switches the local VPN service and the email-leak
 * setting, sees statistics read from AppPrefs, resets local records, refreshes the service and
 * starts account deletion. onCreateView inflates the layout, binds the views with ButterKnife,
 * fills them in setupSettingsViews and then styles the shared toolbar. The fragment is on the Otto
 * event bus from onCreate until onDestroy, and its @Subscribe methods update the same views while
 * it is registered. Turning the VPN on goes through LocalVpnService.prepareVpn: a null intent
 * starts the service at once, and any other intent opens the system consent screen, whose answer
 * comes back in onActivityResult. Navigation goes through hostCallbacks().onResultError with a
 * Destination screen name, and user actions are recorded as "SYSTEM" ActionLogInfo entries through
 * settingsStore.
 */
package com.telvetor.cloudsecurity.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.core.LocalVpnService
import com.telvetor.cloudsecurity.model.ActionLogInfo
import com.telvetor.cloudsecurity.model.ServiceSettings

import java.text.SimpleDateFormat
import java.util.Calendar

import unnamed.AppPrefs
import unnamed.AppHelper
import unnamed.BaseFragment
import unnamed.Destination
import unnamed.EventBusProvider
import unnamed.FolkEvent
import unnamed.Logger
import unnamed.SecurityResult
import unnamed.ServiceEvent
import com.squareup.otto.Subscribe

class SettingsFragment: BaseFragment() {
    @BindView(R.id.switch_vpnservice) @JvmField var vpnserviceswitch: Switch? = null
    @BindView(R.id.emailleakswitch) @JvmField var emailLeakSwitch: Switch? = null
    /**
     * Set only in receiveSettingEvent, from a case-insensitive compare of the server's emailLeak
     * value with "ON".
     */
    private var emailLeakOn = false
    @BindView(R.id.tv_statistic_period) @JvmField var statisticPeriod: TextView? = null
    @BindView(R.id.tv_scanned_sessions) @JvmField var tvScannedSessions: TextView? = null
    @BindView(R.id.tv_update) @JvmField var tvUpdate: TextView? = null
    @BindView(R.id.tv_update_time) @JvmField var tvUpdateTime: TextView? = null
    @BindView(R.id.app_version) @JvmField var appVersion: TextView? = null
    @BindView(R.id.tv_emailleak) @JvmField var emailLeakTv: TextView? = null
    @BindView(R.id.clear_button) @JvmField var clearButton: TextView? = null
    @BindView(R.id.delete_account) @JvmField var tvDeleteAccount: RelativeLayout? = null
    /**
     * Stays null until a GET_SERVICE_SUCCESSFUL event arrives, and then holds the latest settings
     * from that event.
     */
    var serviceSettings: ServiceSettings? = null


    /**
     * After the base back handling, asks the host to show OTHERSFRAGMENT.
     */
    override fun navigateBack() {
        super.navigateBack()
        hostCallbacks()?.onResultError(
            Destination.ScreenName.OTHERSFRAGMENT
        )
    }

    /**
     * Reuses title bar views held by BaseFragment: it shows the back icon and title, and hides the
     * menu and setting icons for this screen.
     */
    private fun setupToolbar() {
        titleBarLayout?.visibility = View.VISIBLE
        titleBarLayout?.setBackgroundColor(resources.getColor(R.color.default_bg))
        toolbarHome?.setImageResource(R.drawable.back_icon)
        toolbarHome?.visibility = View.VISIBLE
        toolbarTitle?.text = getString(R.string.toolbar_title_settings)
        toolbarTitle?.setTextColor(resources.getColor(R.color.text_label_color))
        toolbarMenu?.visibility = View.GONE
        toolbarSetting?.visibility = View.GONE
    }

    private fun setupSettingsViews() {
        AppHelper.logScreenView(hostActivity, TAG)
        hideKeyboard(rootView)
        // The email-leak switch is set only when receiveSettingEvent gets a GET_SERVICE_SUCCESSFUL
        // event; until then it keeps the state from the layout.
        cloudManager?.fetchServiceSettings()
        appVersion?.text = "1.2.4.250613"
        val f = SimpleDateFormat("yyyy/MM/dd")
        val frequency = f.format(AppPrefs.INSTANCE.getUnderWatchTime())
        // The stored under-watch time is formatted as year/month/day, so the label reads as the
        // "from" string, a space, then that date.
        statisticPeriod?.text = String.format("%s %s", getString(R.string.from), frequency)
        val scannedSessionNum = AppPrefs.INSTANCE.getScannedSessionsCount()
        tvScannedSessions?.text = AppHelper.formatCount(scannedSessionNum)

        // The switch is set to mirror the static running flag before its listener is attached
        // below, so this initial state runs none of the listener's logic.
        if (LocalVpnService.isRunning) {
            vpnserviceswitch!!.isChecked = true
            vpnserviceswitch!!.setTrackDrawable(resources.getDrawable(R.drawable.switch_on_icon))
        } else {
            vpnserviceswitch!!.isChecked = false
            vpnserviceswitch!!.setTrackDrawable(resources.getDrawable(R.drawable.main_switch_off))
        }

        vpnserviceswitch!!.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
                Logger.log(TAG, "vpn switch status = $isChecked")
                // React only to changes made by the user's touch.
                if (compoundButton?.isPressed != true) return
                if (isChecked) {
                    AppHelper.logFirebaseEvent(hostActivity,"astra_service","on")
                    vpnserviceswitch!!.setTrackDrawable(resources.getDrawable(R.drawable.switch_on_icon))
                    // MANUAL_VPN_OFF is cleared before the permission outcome is known; a failed
                    // host check later writes false again through resetVpnSwitch.
                    AppPrefs.INSTANCE.setPrefBoolean(hostActivity!!.applicationContext, "MANUAL_VPN_OFF", false)
                    // ask permission for the VPN created.
                    val intent = LocalVpnService.prepareVpn(hostActivity!!)
                    // A null intent means VPN consent is already granted, so the service starts
                    // now; otherwise the consent screen's answer arrives in onActivityResult under
                    // REQUEST_CODE_START_VPN.
                    if (intent == null) {
                        startVpnIfPermitted()
                    } else {
                        this@SettingsFragment.startActivityForResult(intent, REQUEST_CODE_START_VPN)
                    }
                    // The turn-on entry is logged right after the request, whether the service
                    // then starts or the permission is refused.
                    val actionLogInfo = ActionLogInfo()
                    actionLogInfo.setTimeStamp(Calendar.getInstance().timeInMillis)
                    actionLogInfo.setActionLogType("SYSTEM")
                    actionLogInfo.setActionDescription(getString(R.string.turn_on_service))
                    settingsStore?.saveActionLog(actionLogInfo)
                } else {
                    // Turning off is confirmed first: the switch already reads off, and only the
                    // positive button stops the service and sets MANUAL_VPN_OFF to true.
                    val confirmTurnOff = buildTitledDialog(R.string.turn_off_service_alert, R.string.turn_off_service_des).setPositiveButton(R.string.turn_off) {
                        dialog, which ->

                        AppHelper.logFirebaseEvent(hostActivity,"astra_service","off")
                        vpnserviceswitch!!.setTrackDrawable(resources.getDrawable(R.drawable.main_switch_off))
                        AppPrefs.INSTANCE.setPrefBoolean(hostActivity!!.applicationContext, "MANUAL_VPN_OFF", true)
                        // The static flag is cleared before stopVpn, so it reads false even when
                        // no service instance exists.
                        LocalVpnService.isRunning = false
                        LocalVpnService.instance?.stopVpn()
                        val actionLogInfo = ActionLogInfo()
                        actionLogInfo.setTimeStamp(Calendar.getInstance().timeInMillis)
                        actionLogInfo.setActionLogType("SYSTEM")
                        actionLogInfo.setActionDescription(getString(R.string.turn_off_service))
                        settingsStore?.saveActionLog(actionLogInfo)
                        vpnserviceswitch!!.isChecked = false
                        dialog.dismiss()
                    }.setNegativeButton(R.string.alert_cancel){
                            dialog, which ->
                        vpnserviceswitch!!.isChecked = true
                        dialog.dismiss()
                    }.create()

                    confirmTurnOff.show()


                }
            }
        })

        // Both branches update the label and track at once and send the new value through
        // cloudManager.setEmailLeakSetting.
        emailLeakSwitch!!.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
                // React only to changes made by the user's touch.
                if(compoundButton!!.isPressed) {
                    if (isChecked) {
                        AppHelper.logFirebaseEvent(hostActivity, "email_leak_service", "on")
                        hideKeyboard(rootView)
                        emailLeakSwitch!!.setTrackDrawable(resources.getDrawable(R.drawable.switch_on_icon))
                        emailLeakTv?.text = getString(R.string.email_leak_on_text)
                        cloudManager?.setEmailLeakSetting(true)
                    } else {
                        AppHelper.logFirebaseEvent(hostActivity, "email_leak_service", "off")
                        hideKeyboard(rootView)
                        emailLeakSwitch!!.setTrackDrawable(resources.getDrawable(R.drawable.main_switch_off))
                        emailLeakTv?.text = getString(R.string.email_leak_off_text)
                        cloudManager?.setEmailLeakSetting(false)
                    }
                }

            }
        })

        // The update button is enabled and shown in the button colour only while isUpdateBwList is
        // true. The dismiss listener in onViewClicked repeats these three lines.
        tvUpdate?.setTextColor(if (AppPrefs.INSTANCE.isUpdateBwList()) resources.getColor(R.color.text_button_color) else  resources.getColor(R.color.cancel_btn))
        tvUpdate?.isEnabled = AppPrefs.INSTANCE.isUpdateBwList()
        tvUpdateTime?.text = getString(R.string.last_updated) + AppPrefs.INSTANCE.getWhiteListUpdateTime()
    }

    /**
     * Called when the switch goes on with consent already given, after consent is granted, from
     * the update dialog and on every SecurityResult event.
     */
    private fun startVpnIfPermitted() {
        val proxyUrl = AppHelper.getProxyUrl()
        // When the proxy URL fails containsZstpHost, the service is not started and the switch is
        // reset instead.
        if (!AppHelper.containsZstpHost(proxyUrl)) {
            // post runs the reset later on the UI thread, after the current callback has returned.
            vpnserviceswitch!!.post(resetVpnSwitch())
            return
        }
        // The URL is stored on LocalVpnService before startService, so the service can read the
        // chosen server.
        LocalVpnService.cloudServerName = proxyUrl
        hostActivity?.startService(Intent(hostActivity, LocalVpnService::class.java))
    }

    /**
     * Re-reads the stored statistics period and scanned-session count into their views.
     */
    private fun reloadSettingsUi() {
        statisticPeriod?.text = String.format("%s %s", getString(R.string.from), SimpleDateFormat("yyyy/MM/dd").format(AppPrefs.INSTANCE.getUnderWatchTime()))
        tvScannedSessions?.text = AppHelper.formatCount(AppPrefs.INSTANCE.getScannedSessionsCount())
    }

    private fun hideKeyboard(view: View?) {
        // A null view gives a null window token; flag 0 requests no special hide behaviour.
        inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Builds a new Runnable on each call. It clears MANUAL_VPN_OFF, unchecks the switch and
     * re-enables it.
     */
    private fun resetVpnSwitch(): Runnable {
        return Runnable {
            AppPrefs.INSTANCE.setBoolean("MANUAL_VPN_OFF", false)
            vpnserviceswitch!!.isChecked = false
            vpnserviceswitch!!.isEnabled = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The VPN consent result is handled here and returns without calling super; any other
        // request code reaches super.
        if(requestCode == REQUEST_CODE_START_VPN) {
            if(resultCode == Activity.RESULT_OK) {
                startVpnIfPermitted()
            } else {
                // On refusal the switch goes back off and is enabled again, and the service is not
                // started.
                vpnserviceswitch!!.isChecked = false
                vpnserviceswitch!!.isEnabled = true
            }
            return
        } else if(requestCode == REQUEST_CODE_GRANT_USAGE_STATUS_SYSTEM_LEVEL) {
            Logger.log(TAG, if (resultCode == Activity.RESULT_OK) {
                "user granted package usage status system level permission successfully"
            } else {
                "user granted package usage status system level permission fail"
            })
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        // Registration lasts from onCreate to onDestroy, which is longer than the view; the
        // handlers below use the views bound in onCreateView.
        EventBusProvider.getInstance()?.eventBus?.register(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Add menu items to the action bar.
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_transparent, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false)
        // Binding must come before setupSettingsViews, because that method dereferences the bound
        // switches with !!.
        ButterKnife.bind(this, rootView!!)
        setupSettingsViews()
        setupToolbar()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusProvider.getInstance()?.eventBus?.unregister(this)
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
     * Each branch only builds its dialog, and the single show call at the end displays it; an
     * unknown id returns before that call.
     */
    @OnClick(R.id.clear_button, R.id.tv_update, R.id.delete_account) fun onViewClicked(view: View) {
        val alertDialog: Dialog
        when (view.id) {
            // Reset sets the scanned-session count to 0 and the watch start to now, so the
            // statistics count again from this moment. It then sends the user to the dashboard.
            R.id.clear_button -> {//clear records
                alertDialog = buildTitledDialog(R.string.reset_local_records, R.string.reset_des).setPositiveButton(hostActivity?.getString(R.string.reset))  { dialog, which ->
                    dialog.dismiss()
                    val now = Calendar.getInstance().timeInMillis
                    val actionLogInfo = ActionLogInfo()
                    actionLogInfo.setTimeStamp(now)
                    actionLogInfo.setActionLogType("SYSTEM")
                    actionLogInfo.setActionDescription(getString(R.string.reset_local_records))
                    settingsStore?.saveActionLog(actionLogInfo)
                    AppPrefs.INSTANCE.setScannedSessionsCount(0)
                    AppPrefs.INSTANCE.setUnderWatchTime(now)
                    hostCallbacks()?.onResultError(
                        Destination.ScreenName.DASHBOARDFRAGMENT
                    )
                }.setNegativeButton(R.string.alert_cancel) {
                    dialog, which ->
                    dialog.dismiss()
                }.create()
            }
            // The VPN is stopped as soon as the item is tapped, before the dialog is even shown;
            // the dialog has only a positive button.
            R.id.tv_update -> { //update service
                LocalVpnService.isRunning = false
                LocalVpnService.instance?.stopVpn()
                alertDialog = buildTitledDialog(R.string.service_update, R.string.des_service_update)
                    .setPositiveButton(R.string.alert_ok) {
                        dialog,
                        which ->
                        hideKeyboard(view)
                        // Same consent path as the switch: start now if prepareVpn returns null,
                        // otherwise wait for onActivityResult.
                        val intent = LocalVpnService.prepareVpn(hostActivity!!)
                        if (intent == null) {
                            startVpnIfPermitted()
                        } else {
                            startActivityForResult(intent, REQUEST_CODE_START_VPN)
                        }
                    }.create()
                // Runs on any dismissal, including back, and blocks its thread for 3000 ms before
                // re-reading the statistics and update state.
                alertDialog.setOnDismissListener {
                    try {
                        Thread.sleep(3000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    reloadSettingsUi()
                    tvUpdate?.setTextColor(if (AppPrefs.INSTANCE.isUpdateBwList()) resources.getColor(R.color.text_button_color) else  resources.getColor(R.color.cancel_btn))
                    tvUpdate?.isEnabled = AppPrefs.INSTANCE.isUpdateBwList()
                    tvUpdateTime?.text = getString(R.string.last_updated) + AppPrefs.INSTANCE.getWhiteListUpdateTime()
                }
            }
            // Deletion is not done here; after confirmation the host is only asked to show
            // DELETEACCOUNTFRAGMENT.
            R.id.delete_account -> {// delete_account
                alertDialog = buildTitledDialog(R.string.alert_delete_account_title, R.string.alert_delete_account_message)
                    .setPositiveButton(hostActivity?.getString(R.string.alert_continue)) {
                            dialog,which ->
                        dialog.dismiss()
                        hostCallbacks()?.onResultError(Destination.ScreenName.DELETEACCOUNTFRAGMENT)
                    }.setNegativeButton(R.string.alert_cancel) {
                            dialog, which ->
                        dialog.dismiss()
                    }
                    .create()
            }
            else -> {
                return
            }
        }

        alertDialog.show()
    }

    /**
     * Every ServiceEvent refreshes the statistics, but only GET_SERVICE_SUCCESSFUL changes the
     * email-leak switch. Its data is cast to ServiceSettings.
     */
    @Subscribe
    fun receiveSettingEvent(notifySettingEvent: ServiceEvent) {
        reloadSettingsUi()
        when (notifySettingEvent.type) {
            ServiceEvent.Type.GET_SERVICE_SUCCESSFUL -> {
                serviceSettings = notifySettingEvent.data as ServiceSettings
                // Case is ignored, so "on" or "On" turns the switch on, and "OFF" or any other
                // value turns it off.
                emailLeakOn = serviceSettings!!.service_settings.emailLeak.equals("ON", true)
                if(emailLeakOn){
                    // This is a programmatic change, so the email-leak listener's isPressed check
                    // keeps it from sending the setting back to the server.
                    emailLeakSwitch!!.isChecked = true
                    emailLeakSwitch!!.setTrackDrawable(resources.getDrawable(R.drawable.switch_on_icon))
                    emailLeakTv?.text = getString(R.string.email_leak_on_text)
                }
                else{
                    emailLeakSwitch!!.isChecked = false
                    emailLeakSwitch!!.setTrackDrawable(resources.getDrawable(R.drawable.main_switch_off))
                    emailLeakTv?.text = getString(R.string.email_leak_off_text)
                }


            }
            else -> {
            }
        }
    }

    @Subscribe
    fun receiveFolkEvent(notifyMISFolkEvent: FolkEvent) {
        // On a successful revoke, the statistics are reloaded before the preferences are cleared,
        // so they show the values from before the clear.
        when (notifyMISFolkEvent.type) {
            FolkEvent.FolkEventType.REVOKE_NODE_SUCCESSFUL -> {
                reloadSettingsUi()
                // clearPreferences runs first, so the MANUAL_VPN_OFF and grant-code values written
                // next remain after the wipe.
                AppPrefs.INSTANCE.clearPreferences()
                AppPrefs.INSTANCE.setBoolean("MANUAL_VPN_OFF",true)
                AppPrefs.INSTANCE.setMisGrantCode("")
                LocalVpnService.isRunning = false
                LocalVpnService.instance?.stopVpn()
                // The VPN is stopped before the host is sent to the introduction screen.
                hostCallbacks()?.onResultError(Destination.ScreenName.INTRDUCTIONFRAGMENT)

            }
            else -> {
            }
        }
    }

    /**
     * Any SecurityResult, null included, leads to a new start attempt whatever the switch shows;
     * the proxy host check in startVpnIfPermitted still applies.
     */
    @Subscribe
    fun receiveCloudBlackWhiteEvent(notifyBwTwEvent: SecurityResult?) {
        startVpnIfPermitted()
        reloadSettingsUi()
    }

    /**
     * The two request codes tell the results apart in onActivityResult; TAG is used for logging
     * and the screen-view event.
     */
    companion object {
        val TAG = SettingsFragment::class.java.simpleName
        const val REQUEST_CODE_START_VPN = 1985
        const val REQUEST_CODE_GRANT_USAGE_STATUS_SYSTEM_LEVEL = 1999
    }
}
