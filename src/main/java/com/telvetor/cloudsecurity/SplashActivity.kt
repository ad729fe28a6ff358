/*
 * Acts as the launch screen that decides where the app goes next. setUpViews asks Play Core for
 * update info. An allowed update starts an update flow; otherwise, or when the lookup fails,
 * initializeApp binds the views, schedules the periodic workers and, if a network is present, runs
 * InternetCheckTask. That task checks the cloud service on a background thread, then on the main
 * thread fetches the FCM token, stores device metadata, and either handles a deep link, routes on
 * push data, or renews the account token. Later results arrive through Otto subscriber methods,
 * through onActivityResult for the update and VPN-consent flows, and through messageHandler, whose
 * message codes each open MainActivity on a given fragment.
 */
package com.telvetor.cloudsecurity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.firebase.messaging.FirebaseMessaging
import com.telvetor.cloudsecurity.core.LocalVpnService
import com.telvetor.cloudsecurity.model.DeviceMetaInfo
import com.telvetor.cloudsecurity.model.PushNotificationData
import com.telvetor.cloudsecurity.model.ResponseData
import com.telvetor.cloudsecurity.services.PeriodicalUploadLogsServiceWorker
import com.telvetor.cloudsecurity.services.PeriodicalVpnServiceWorker
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import unnamed.AppInfoCollector
import unnamed.AppHelper
import unnamed.AppLogInfoManager
import unnamed.AppPrefs
import unnamed.AstraAccountManager
import unnamed.Destination
import unnamed.EventBusProvider
import unnamed.Logger
import unnamed.NotificationStore
import com.google.android.gms.tasks.Task
import androidx.work.PeriodicWorkRequest
import androidx.work.ExistingPeriodicWorkPolicy
import unnamed.SecurityResult
import unnamed.SsoEvent
import com.squareup.otto.Subscribe
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import unnamed.VpnStatusEvent
import androidx.work.WorkManager
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters

/**
 * Most paths through this class end by starting MainActivity with a FRAGMENT extra naming a
 * Destination.ScreenName and then calling finish, so the splash leaves the back stack once it has
 * routed. Routing decisions come from three sources: the preferences read through AppPrefs, the
 * launch intent, and the events posted on the shared Otto bus.
 */
class SplashActivity : BaseActivity() {
    /**
     * Assigned in setUpViews before the update-info task is created from it, so it is always set
     * by the time onUpdateInfoReceived runs from that task's listener.
     */
    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var appUpdateInfoTask: Task<AppUpdateInfo>

    private var handler: Handler? = null
    private var retryCount = 0
    /**
     * Parsed from the NOTIFY_DATA extra inside InternetCheckTask. It stays null when there are no
     * extras, and Gson also yields null when that extra is absent.
     */
    private var pushData: PushNotificationData? = null
    /**
     * Copied from InternetCheckTask's result in onPostExecute; it is false until that task
     * finishes.
     */
    private var internetConnected: Boolean = false
    /**
     * Mirrors the MANUAL_VPN_OFF preference as read in InternetCheckTask's logged-in branches.
     * When it is true, token renewal is skipped and message 0 is sent after one second instead.
     */
    var manualVpnOff : Boolean = false
    private val timeoutMillis = 500

    @BindView(R.id.imgMark)
    lateinit var imgMark: ImageView

    override fun getLayoutId() = R.layout.splash

    /**
     * Nothing else starts until the update-info task calls back. Both of its listeners lead either
     * to the update flow or to initializeApp, so views are not bound at this point.
     */
    override fun setUpViews() {
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()
        appUpdateInfoTask
                .addOnSuccessListener { result -> onUpdateInfoLoaded(result) }
                .addOnFailureListener { e -> onUpdateInfoFailed(e) }
    }

    /**
     * The success listener's untyped result is cast here; any value that is not an AppUpdateInfo
     * would throw ClassCastException.
     */
    private fun onUpdateInfoLoaded(result: Any) {
        onUpdateInfoReceived(result as AppUpdateInfo)
    }

    private fun onUpdateInfoReceived(appUpdateInfo: AppUpdateInfo?) {
        // The update flow starts only when both Play Core checks pass, with the values passed
        // as-is to that API. Any other combination continues with a normal start through
        // initializeApp.
        if (appUpdateInfo!!.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
            try {
                // Request code 1234 is what onActivityResult matches to continue or end the splash
                // once the flow returns. If SendIntentException is thrown, only the stack trace is
                // printed and no further step follows from this path.
                appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, 1, this, 1234)
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            initializeApp()
        }
    }

    /**
     * A failed update lookup does not block startup; the app continues exactly as if no update
     * applied.
     */
    private fun onUpdateInfoFailed(e: Exception) {
        e.printStackTrace()
        initializeApp()
    }

    /**
     * The empty override makes the back key do nothing on this screen.
     */
    override fun onBackPressed() {}

    /**
     * Handles request code 1234 from the update flow and 1985 from the VPN consent dialog, and
     * only logs code 1000. Code 1000, like any other unmatched code, then falls through to open
     * MainActivity on the introduction fragment and finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1234) {
            Logger.log(TAG, "UPDATE_APP===$resultCode")
            // Cancelling the update closes the activity instead of continuing. Any other result
            // code, including success, proceeds to initializeApp.
            if (resultCode == Activity.RESULT_CANCELED) {
                finish()
            } else {
                initializeApp()
            }
            return
        }
        if (requestCode == 1985) {
            // Granted consent records the VPN through ApplicationConstant.putVPN and starts the
            // service. A refusal asks again with the same request code, so the consent dialog
            // repeats until the user accepts.
            if (resultCode == Activity.RESULT_OK) {
                ApplicationConstant.putVPN(this)
                startVpnService()
            } else {
                val intent = LocalVpnService.prepare(this@SplashActivity)
                startActivityForResult(intent, 1985)
            }
            return
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            Logger.log(TAG, "START_BATTERY_OPTIMIZATION_IGNORE_REQUEST_CODE OK")
        }
        // Reached for request code 1000 and for any code not matched above, whatever the result
        // code is.
        val i = Intent(this@SplashActivity, MainActivity::class.java)
        i.putExtra(
                "FRAGMENT",
                Destination.ScreenName.INTRDUCTIONFRAGMENT
        )
        startActivity(i)
        finish()
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The UUID is only logged here. The stored device UUID is written later in
        // InternetCheckTask, and only when the stored value is empty.
        val uuid = AppHelper.getUuid()
        Logger.log(TAG, "uuid=$uuid")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()

        try {
            // register notification
            EventBusProvider.SharedInstanceHolder.instance.eventBus.register(this)
        } catch (e: Exception) {
            // Any exception from the bus is printed and ignored, so a failed registration does not
            // crash the lifecycle callback.
            e.printStackTrace()
        }

    }

    override fun onStop() {
        super.onStop()
        try {
            // UnRegister Notification
            EventBusProvider.SharedInstanceHolder.instance.eventBus.unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A null result from prepare means VPN consent is already held. In that case the service
     * starts directly, unless the user switched the VPN off manually, which opens the tutorial
     * fragment instead. A non-null intent asks for consent with request code 1985. The progress
     * dialog is dismissed on every path.
     */
    @Subscribe
    fun receiveCloudBlackWhiteEvent(event: SecurityResult) {
        val i = LocalVpnService.prepare(this)
        if (i == null) {
            if (!AppPrefs.INSTANCE.getPrefBoolean(
                            this@SplashActivity,
                            "MANUAL_VPN_OFF"
                    )
            ) {
                startVpnService()
            } else {
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                intent.putExtra(
                        "FRAGMENT",
                        Destination.ScreenName.TUTORIALFRAGMENT
                )
                startActivity(intent)
                finish()
            }

        } else {
            startActivityForResult(i, 1985)
        }
        dismissDialog()
    }


    /**
     * Routes on the license event type. SUCCESSFUL with a non-empty navigator list dismisses the
     * dialog and calls putVPN. SUCCESSFUL with an empty list clears the navigator, collects app
     * info and fetches the global lists, then returns. DEVICE_LIMIT, NO_LICENSE_FOUND and
     * LICENSE_EXPIRED each open their fragment and finish. Any other type is handled as an error
     * response.
     */
    @Subscribe
    fun receiveSSOEvent(notifySSOEvent: SsoEvent) {
        if (notifySSOEvent.type == SsoEvent.LicenseEventType.SUCCESSFUL) {
            // The size of navigator.items alone chooses between finishing the VPN setup and
            // starting the data fetches. Only the non-empty case can reach startVpnService at the
            // end of this method.
            if (navigator!!.items.size > 0) {
                dismissDialog()
                // With the VPN manually off this returns after the dialog is dismissed, so neither
                // putVPN nor startVpnService runs.
                if (AppPrefs.INSTANCE.getPrefBoolean(this@SplashActivity, "MANUAL_VPN_OFF")) {
                    return
                }

                ApplicationConstant.putVPN(applicationContext)
            } else {
                navigator!!.clear()
                // These fetches run in response to this event. tracker is nullable, so when it is
                // null both fetches are skipped without error.
                var appInfoCollector = AppInfoCollector()
                appInfoCollector.collect()

                tracker?.fetchGlobalDomainList()
                tracker?.fetchGlobalAppList()
                Logger.log(TAG, "getGlobalAppList")
                return
            }
        } else if (notifySSOEvent.type == SsoEvent.LicenseEventType.GET_LICENSE_STATUS) {
            if (AppPrefs.INSTANCE.getPrefBoolean(this@SplashActivity, "MANUAL_VPN_OFF")) {
                // Message 0, sent after one second, re-checks VPN consent in messageHandler and
                // then opens either the tutorial or the dashboard.
                messageHandler!!.sendEmptyMessageDelayed(0, 1000)
                return
            } else {
                val i = LocalVpnService.prepare(this@SplashActivity)
                // A null intent means consent is already granted, so execution leaves the if-chain
                // and reaches startVpnService at the end of the method.
                if (i != null) {
                    startActivityForResult(i, 1985)
                    return
                }
            }
        } else if (notifySSOEvent.type == SsoEvent.LicenseEventType.DEVICE_LIMIT) {
            val i = Intent(this@SplashActivity, MainActivity::class.java)
            i.putExtra(
                    "FRAGMENT",
                    Destination.ScreenName.DEVICELIMITEDFRAGMENT
            )
            startActivity(i)
            finish()
            return
        } else if (notifySSOEvent.type == SsoEvent.LicenseEventType.NO_LICENSE_FOUND) {
            val i = Intent(this@SplashActivity, MainActivity::class.java)
            i.putExtra(
                    "FRAGMENT",
                    Destination.ScreenName.NOLICENSEFOUNDFRAGMENT
            )
            startActivity(i)
            finish()
            return
        } else if (notifySSOEvent.type == SsoEvent.LicenseEventType.LICENSE_EXPIRED) {

            val intent = Intent(this@SplashActivity, MainActivity::class.java)

            // Only the MIS and FOLK modes set a FRAGMENT extra. Any other account identity starts
            // MainActivity without one.
            when (AppPrefs.INSTANCE.accountIdentity) {
                AppHelper.ServiceMode.MIS -> intent.putExtra(
                        "FRAGMENT",
                        Destination.ScreenName.LICENSEEXPIREDFRAGMENT
                )
                AppHelper.ServiceMode.FOLK -> intent.putExtra(
                        "FRAGMENT",
                        Destination.ScreenName.MEMBERLICENSEEXPIREDFRAGMENT
                )
                else -> {}
            }
            startActivity(intent)
            finish()
            return
        } else {
            dismissDialog()
            val gson = Gson()
            // The event data is re-serialised with toString and parsed as ResponseData. If the
            // parse gives null, calling getError_code throws NullPointerException, which the catch
            // below turns into the generic error message.
            val json = notifySSOEvent.data.toString()
            val responseData = gson.fromJson(json, ResponseData::class.java)
            try {
                val errorCode = responseData.getError_code()
                // Error 602 gets its own feedback dialog. Any other code is shown in a toast as
                // the generic message followed by the code in parentheses; for example, code 500
                // shows the error text followed by "(500)".
                if (errorCode == 602) {
                    AppHelper.showFeedbackDialog(
                            this,
                            getString(R.string.error_msg_602)
                    )
                } else {
                    AppHelper.showCustomToast(
                            this,
                            getString(R.string.error_msg) + "(" + responseData.getError_code() + ")"
                    )
                }
            } catch (npe: NullPointerException) {
                AppHelper.showCustomToast(
                        this,
                        getString(R.string.error_msg)
                )
            }

            // NEW_TASK combined with CLEAR_TASK removes every activity already in the task,
            // including this one, so the whole splash check runs again from the start.
            val i = Intent(this, SplashActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(i)
            return
        }
        // Reached only by SUCCESSFUL with a non-empty navigator and the VPN not manually off, or
        // by GET_LICENSE_STATUS when consent is already granted.
        startVpnService()
    }

    /**
     * Otto delivers every String posted on the bus here. Only the exact text "Send Mail" closes
     * the splash; any other string is ignored.
     */
    @Subscribe
    fun receiveSendMail(msg: String) {
        if (msg == "Send Mail") {
            finish()
        }
    }

    /**
     * Only a FAIL status reacts. The dialog offers feedback, which sets the feedback flags and
     * sends message 7 to mail the zipped log, or confirm, which hides the mark image and closes
     * the activity. All other statuses are ignored.
     */
    @Subscribe
    fun receiveVPNEvent(notifyVpnServiceEvent: VpnStatusEvent) {
        if (notifyVpnServiceEvent.status == VpnStatusEvent.Status.FAIL) {
            val dialog =
                    buildProgressDialog(R.string.alert_server_busy)
                            .setCancelable(Destination.isDialogCancelable())
                            .setNegativeButton(
                                    R.string.menu_feedback,
                                    { dialog1, which ->
                                        Destination.setFeedbackMode(true)
                                        Destination.setSendLogRequested(true)
                                        Destination.setFeedbackSource(Destination.Source.SPALASHACTIVITY)
                                        dialog1.dismiss()

                                        // Message 7 depends on setFeedbackMode(true) having been
                                        // set just above. Without it, the handler only sets the
                                        // log-request flag and sends no mail.
                                        messageHandler!!.sendEmptyMessage(7)
                                    })
                            .setPositiveButton(
                                    R.string.alert_confirm,
                                    { dialog2, which ->
                                        imgMark.visibility = View.GONE
                                        finish()
                                    })
                            .create()
            dialog.show()
        }
    }

    /**
     * InternetCheckTask
     */
    @SuppressLint("StaticFieldLeak")
    private inner class InternetCheckTask : AsyncTask<Void, Void, Boolean>() {
        /**
         * Holds the result of verifyCloudService. The same value is returned from doInBackground
         * and comes back into onPostExecute as result.
         */
        var connected = false

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Runs off the main thread, so the cloud check does not block the splash screen. tracker
         * must be non-null when the task runs, or the !! throws.
         */
        override fun doInBackground(vararg voids: Void): Boolean? {
            connected = tracker!!.verifyCloudService()
            return connected
        }

        override fun onPostExecute(result: Boolean?) {


            // result is non-null here because doInBackground returns the Boolean from
            // verifyCloudService.
            internetConnected = result!!
            Logger.log(TAG, "InternetCheckTask result = $internetConnected")


            // All further routing happens inside this FCM token listener and only when the fetch
            // succeeds. A failed fetch logs the exception and shows a server-busy dialog whose
            // confirm button closes the activity.
            if (internetConnected) {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->

                            if (task.isSuccessful) {
                                // The device metadata is rebuilt from Build fields and stored as
                                // Gson JSON on every launch that reaches this point. The firewall
                                // and antivirus fields are filled with empty strings.
                                val deviceMataInfo = DeviceMetaInfo()
                                deviceMataInfo.setPlatform("Android")
                                deviceMataInfo.setBrand(Build.BRAND)
                                deviceMataInfo.setVersion(Build.VERSION.RELEASE)
                                deviceMataInfo.setModel(Build.MODEL)
                                deviceMataInfo.setSecurityPatch(Build.VERSION.SECURITY_PATCH)
                                deviceMataInfo.setDisplayName(Build.MODEL)
                                deviceMataInfo.setDeviceName(
                                        Settings.Global.getString(
                                                this@SplashActivity.getContentResolver(),
                                                Settings.Global.DEVICE_NAME
                                        )
                                )
                                deviceMataInfo.setAgentVer("1.2.4.250613")
                                deviceMataInfo.setFwStatus("")
                                deviceMataInfo.setAvStatus("")
                                deviceMataInfo.setAvName("")
                                deviceMataInfo.setAvUptodate("")
                                AppPrefs.instance.setDeviceMetaInfo(Gson().toJson(deviceMataInfo))
                                val storeTrackerName = AppPrefs.INSTANCE.deviceUuid
                                // The device UUID and FCM token are written only when the stored
                                // values are empty, so existing values are kept across launches.
                                // The logout link below clears the UUID, so a fresh one is stored
                                // on a later launch.
                                if (storeTrackerName.equals("")) {
                                    AppPrefs.INSTANCE.setDeviceUuid(AppHelper.getUuid())
                                }

                                if (AppPrefs.INSTANCE.fcmRegToken.equals("")) {
                                    AppPrefs.INSTANCE.setFcmRegToken(task.result as String?)
                                }

                                val intent = intent
                                // An ACTION_VIEW intent means the app was opened from a link. The
                                // login flag is cleared and the VPN stopped before the link is
                                // inspected, whatever the link contains.
                                if (Intent.ACTION_VIEW == intent.action) {
                                    AppPrefs.INSTANCE.setBoolean(
                                            "LOGIN_STATUS",
                                            false
                                    )

                                    LocalVpnService.isRunning = false
                                    LocalVpnService.instance?.stopVpn()

                                    val data = intent.data
                                    // Links are classified by substring matches on the whole URI:
                                    // "admin" first, then "logout", and anything else is treated
                                    // as a folk link. An admin link registers MIS only when its
                                    // scheme is astra and it carries a code query parameter, which
                                    // is passed on unchanged.
                                    if (data.toString().contains("admin")) {
                                        if (data?.scheme == "astra" && data.getQueryParameter("code") != null) {
                                            val code = data.getQueryParameter("code")
                                            AstraAccountManager.getInstance()?.registerMIS(code)
                                        }
                                    } else if (data.toString().contains("logout")) {
                                        // Logout wipes the user token, the refresh token and the
                                        // device UUID, clears the login and registered flags, and
                                        // stops the VPN before routing to the login screen.
                                        AppPrefs.INSTANCE.setUserToken("")
                                        AppPrefs.INSTANCE.setUserRefreshToken("")
                                        AppPrefs.INSTANCE.setDeviceUuid("")

                                        AppPrefs.INSTANCE.setBoolean(
                                                "LOGIN_STATUS",
                                                false
                                        )

                                        AppPrefs.instance.setRegistered(false)
                                        LocalVpnService.isRunning = false
                                        LocalVpnService.instance?.stopVpn()

                                        // isLogoutFromApp separates a logout started inside the
                                        // app: in that case only the login screen opens and the
                                        // flag is reset. Otherwise the login screen opens and the
                                        // home screen is launched on top of it, sending the app to
                                        // the background.
                                        if (AppPrefs.instance.isLogoutFromApp()) {
                                            val intent = Intent(this@SplashActivity, MainActivity::class.java)
                                            intent.putExtra(
                                                    "FRAGMENT",
                                                    Destination.ScreenName.LOGINFRAGMENT
                                            )
                                            startActivity(intent)
                                            AppPrefs.instance.setLogoutFromApp(false)
                                        } else {
                                            val intent = Intent(this@SplashActivity, MainActivity::class.java)
                                            intent.putExtra(
                                                    "FRAGMENT",
                                                    Destination.ScreenName.LOGINFRAGMENT
                                            )
                                            startActivity(intent)
                                            val intent2 = Intent(Intent.ACTION_MAIN)
                                            intent2.addCategory(Intent.CATEGORY_HOME)
                                            intent2.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            startActivity(intent2)
                                        }

                                        finish()
                                    } else {
                                        // The token is the second piece of the URI split on
                                        // "folk/", with limit 0 meaning no limit. For example, a
                                        // URI ending in folk/abc123 yields abc123, while a URI
                                        // ending in folk/abc/folk/def yields "abc/".
                                        val token = Regex("folk/").split(data.toString(), 0)
                                                .toTypedArray()[1]
                                        AppPrefs.INSTANCE.setFolkAccessKey(token)
                                        AstraAccountManager.getInstance()!!.registerFolk(token)
                                    }
                                } else {
                                    // Without a link, the launch extras decide. A push in
                                    // NOTIFY_DATA is first saved and then routed by keywords in
                                    // its description; otherwise the login status chooses between
                                    // the manual-VPN-off path, token renewal and the login screen.
                                    val bundle = getIntent().extras
                                    if (bundle != null) {
                                        val gson = Gson()
                                        val json = bundle.getString("NOTIFY_DATA")
                                        pushData = gson.fromJson(json, PushNotificationData::class.java)
                                        // The push the app is opened from is kept for the Notifications list.
                                        pushData?.let { NotificationStore().saveNotification(it) }
                                        // Keywords are checked in this order, "blocked", "folk",
                                        // "Allowlist", with case-sensitive matching, and the first
                                        // match wins. For example, a description containing both
                                        // "blocked" and "folk" sends message 2, which opens the
                                        // dashboard.
                                        if (pushData != null && pushData!!.getMessageDescription()!!
                                                        .contains("blocked")
                                        ) {
                                            messageHandler!!.sendEmptyMessage(2)
                                            return@addOnCompleteListener
                                        }
                                        if (pushData != null && pushData!!.getMessageDescription()!!
                                                        .contains("folk")
                                        ) {
                                            messageHandler!!.sendEmptyMessage(3)
                                            return@addOnCompleteListener
                                        }
                                        if (pushData != null && pushData!!.getMessageDescription()!!
                                                        .contains("Allowlist")
                                        ) {
                                            messageHandler!!.sendEmptyMessage(4)
                                            return@addOnCompleteListener
                                        }
                                        // When logged in, manual VPN off routes through message 0
                                        // after one second; otherwise the account token is renewed
                                        // and the resulting SsoEvent drives routing. When not
                                        // logged in, the code falls through to message 1, the
                                        // login screen.
                                        if (AppPrefs.INSTANCE.getPrefBoolean(
                                                        applicationContext, "LOGIN_STATUS"
                                                )
                                        ) {

                                            manualVpnOff =
                                                    AppPrefs.INSTANCE.getPrefBoolean(applicationContext, "MANUAL_VPN_OFF")
                                            if (manualVpnOff) {
                                                messageHandler!!.sendEmptyMessageDelayed(0, 1000)
                                                return@addOnCompleteListener
                                            }
                                            Logger.log(
                                                    TAG,
                                                    "LOGIN_STATUS = " + AppPrefs.INSTANCE.getPrefBoolean(
                                                            applicationContext,
                                                            "LOGIN_STATUS"
                                                    )
                                            )
                                            if (AppPrefs.INSTANCE.getPrefBoolean(
                                                            applicationContext,
                                                            "LOGIN_STATUS"
                                                    )
                                            ) {
                                                setupOperatorService()
                                                return@addOnCompleteListener
                                            }
                                        }

                                        // Reached when LOGIN_STATUS reads false, which opens the
                                        // login screen.
                                        messageHandler!!.sendEmptyMessage(1)
                                    } else {

                                        // Same login routing as the push branch above, used for
                                        // launches that carry no extras at all.
                                        if (AppPrefs.INSTANCE.getPrefBoolean(applicationContext, "LOGIN_STATUS")) {
                                            manualVpnOff =
                                                    AppPrefs.INSTANCE.getPrefBoolean(applicationContext, "MANUAL_VPN_OFF")
                                            if (manualVpnOff) {
                                                messageHandler!!.sendEmptyMessageDelayed(0, 1000)
                                                return@addOnCompleteListener
                                            }

                                            Logger.log(
                                                    TAG,
                                                    "LOGIN_STATUS = " + AppPrefs.INSTANCE.getPrefBoolean(
                                                            applicationContext,
                                                            "LOGIN_STATUS"
                                                    )
                                            )
                                            if (AppPrefs.INSTANCE.getPrefBoolean(applicationContext, "LOGIN_STATUS")) {
                                                setupOperatorService()
                                                return@addOnCompleteListener
                                            }
                                        }
                                        messageHandler!!.sendEmptyMessage(1)
                                    }
                                }
                            } else {
                                Logger.log(TAG, "Fetching FCM registration token failed:" + task.exception)
                                buildProgressDialog(R.string.alert_server_busy)
                                        .setPositiveButton(
                                                R.string.alert_confirm,
                                                { dialog, which ->
                                                    imgMark.visibility = View.GONE
                                                    finish()
                                                })
                                        .create()
                                        .show()
                            }
                        }
            } else {
                // The cloud check returned false. The dialog offers either feedback through
                // message 7 or confirm, which hides the mark image and closes the activity.
                buildProgressDialog(R.string.alert_app_upgrade_error)
                        .setCancelable(Destination.isDialogCancelable())
                        .setNegativeButton(
                                R.string.menu_feedback,
                        ) { dialog, which ->
                            Destination.setFeedbackMode(true)
                            Destination.setSendLogRequested(true)
                            Destination.setFeedbackSource(Destination.Source.SPALASHACTIVITY)
                            dialog.dismiss()

                            messageHandler!!.sendEmptyMessage(7)
                        }
                        .setPositiveButton(
                                R.string.alert_confirm,
                                { dialog, which ->
                                    imgMark.visibility = View.GONE
                                    finish()
                                })
                        .create()
                        .show()
            }
        }
    }

    /**
     * Runs once the update question is settled. ButterKnife.bind happens here, so imgMark can only
     * be used from this point on, which the dialog buttons that hide it rely on. When
     * getNetworkType returns 0, the cloud check is skipped and the alert_network dialog is shown
     * instead.
     */
    private fun initializeApp() {
        ButterKnife.bind(this)
        initScreenSize()
        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        handler = Handler()
        if (AppHelper.getNetworkType(this) != 0) {
            InternetCheckTask().execute()

        } else {
            buildProgressDialog(R.string.alert_network)
                    .setPositiveButton(
                            R.string.alert_confirm,
                            { dialog, which ->
                                imgMark.visibility = View.GONE
                                finish()
                            })
                    .create()
                    .show()
        }

        // Worker scheduling runs whatever the network result was. The VPN worker is requested
        // every 15 minutes, which is WorkManager's minimum periodic interval, unless the
        // PERIODICAL_WORKER preference is true.
        if (AppPrefs.INSTANCE.getPrefBoolean(
                        applicationContext,
                        "PERIODICAL_WORKER"
                )
        ) {
            Logger.log(TAG, "PERIODICAL_WORKER is running ...")

        } else {

            val periodicWorkRequest = PeriodicWorkRequest.Builder(
                    PeriodicalVpnServiceWorker::class.java, 15L, TimeUnit.MINUTES
            ).build()

            WorkManager.getInstance(applicationContext).enqueue(periodicWorkRequest)
        }

        if (AppPrefs.INSTANCE.getPrefBoolean(
                        applicationContext,
                        "PERIODICAL_UPLOAD_LOGS_WORKER"
                )
        ) {
            Logger.log(TAG, "PERIODICAL_UPLOAD_LOGS_WORKER is running ...")

        } else {
            val periodicWorkRequest =
                    PeriodicWorkRequest.Builder(
                            PeriodicalUploadLogsServiceWorker::class.java,
                            60L,
                            TimeUnit.MINUTES
                    ).build()

            // Unique work under a fixed name with KEEP means an already scheduled log-upload
            // worker is left in place and this 60-minute request is dropped, so repeated launches
            // schedule it only once.
            WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
                    "PeriodicalUploadLogsServiceWorker",
                    ExistingPeriodicWorkPolicy.KEEP,
                    periodicWorkRequest
            )
        }
    }

    /**
     * Starts renewing the token for the stored account type; the outcome arrives later as an
     * SsoEvent handled by receiveSSOEvent. Account identities other than MIS and FOLK start
     * nothing here.
     */
    private fun setupOperatorService(){
        when (AppPrefs.INSTANCE.accountIdentity) {
            AppHelper.ServiceMode.MIS -> AstraAccountManager.getInstance()!!.renewMISToken()
            AppHelper.ServiceMode.FOLK -> AstraAccountManager.getInstance()!!.renewFolkToken()
            else -> {}
        }
    }



    // Re-posts itself up to 60 times, then offers to send feedback
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            if (retryCount < 60) {
                retryCount++
                logger?.log("TIMEOUT", "timeout time = $retryCount")
                messageHandler!!.postDelayed(this, timeoutMillis.toLong())
            } else {
                buildProgressDialog(R.string.alert_server_busy)
                        .setCancelable(Destination.isDialogCancelable())
                        .setNegativeButton(
                                R.string.menu_feedback,
                                { dialog, which ->
                                    Destination.setFeedbackMode(true)
                                    Destination.setSendLogRequested(true)
                                    Destination.setFeedbackSource(
                                            Destination.Source.SPALASHACTIVITY
                                    )
                                    dialog.dismiss()

                                    messageHandler!!.sendEmptyMessage(7)
                                })
                        .setPositiveButton(
                                R.string.alert_confirm,
                                { dialog, which ->
                                    imgMark.visibility = View.GONE
                                    finish()
                                })
                        .create()
                        .show()
            }
        }
    }

    /**
     * Routes the message codes sent from this class. Code 0 checks VPN consent and then opens the
     * tutorial or the dashboard; 1 opens login, 2 the dashboard, 3 account service, 4 settings and
     * 6 the cloud account fragment; 7 mails the feedback log. Codes 1 to 6 start MainActivity with
     * a FRAGMENT extra and finish, and unlisted codes do nothing. The no-argument Handler
     * constructor binds it to the looper of the thread that builds the activity.
     */
    @SuppressLint("HandlerLeak")
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val intent: Intent
            when (msg.what) {
                0 -> {
                    // Consent that is still missing triggers the system dialog with request code
                    // 1985, whose result is handled in onActivityResult.
                    val i = LocalVpnService.prepare(this@SplashActivity)
                    if (i != null) {
                        startActivityForResult(i, 1985)
                    } else {
                        // Without usage-stats permission the user is sent to the tutorial. With
                        // it, the dashboard opens whether or not the VPN is running, because both
                        // branches below build the same intent.
                        if (!AppHelper.hasUsageStatsPermission()) {
                            intent = Intent(this@SplashActivity, MainActivity::class.java)
                            intent.putExtra(
                                    "FRAGMENT",
                                    Destination.ScreenName.TUTORIALFRAGMENT
                            )
                            startActivity(intent)
                            finish()
                        } else {
                            intent = if (LocalVpnService.isRunning) {
                                Intent(this@SplashActivity, MainActivity::class.java)
                            } else {
                                Intent(this@SplashActivity, MainActivity::class.java)
                            }
                            intent.putExtra(
                                    "FRAGMENT",
                                    Destination.ScreenName.DASHBOARDFRAGMENT
                            )
                            startActivity(intent)
                            finish()
                        }
                    }
                }
                1 -> {
                    intent = Intent(this@SplashActivity, MainActivity::class.java)
                    intent.putExtra(
                            "FRAGMENT",
                            Destination.ScreenName.LOGINFRAGMENT
                    )
                    startActivity(intent)
                    finish()
                }
                2 -> {
                    intent = Intent(this@SplashActivity, MainActivity::class.java)
                    intent.putExtra(
                            "FRAGMENT",
                            Destination.ScreenName.DASHBOARDFRAGMENT
                    )
                    startActivity(intent)
                    finish()
                }
                3 -> {
                    intent = Intent(this@SplashActivity, MainActivity::class.java)
                    intent.putExtra(
                            "FRAGMENT",
                            Destination.ScreenName.ACCOUNTSERVICEFRAGMENT
                    )
                    startActivity(intent)
                    finish()
                }
                4 -> {
                    intent = Intent(this@SplashActivity, MainActivity::class.java)
                    intent.putExtra(
                            "FRAGMENT",
                            Destination.ScreenName.SETTINGSFRAGMENT
                    )
                    startActivity(intent)
                    finish()
                }
                6 -> {
                    intent = Intent(this@SplashActivity, MainActivity::class.java)
                    intent.putExtra(
                            "FRAGMENT",
                            Destination.ScreenName.MYZYXELCLOUDFRAGMENT
                    )
                    startActivity(intent)
                    finish()
                }
                7 -> {
                    // The log-request flag is set every time this message arrives, but the mail is
                    // only sent in feedback mode.
                    Destination.setSendLogRequested(true)
                    if (Destination.isFeedbackMode()) {
                        // All stored logs are written as text to appLogInfo.txt in the app's
                        // external files directory, replacing the file's contents. The file is
                        // then zipped and attached to a support mail. A write failure is only
                        // printed, and zipping continues with whatever file exists.
                        val file =
                                File(getExternalFilesDir(null), "appLogInfo.txt")
                        try {
                            val stream = FileOutputStream(file)
                            val json = AppLogInfoManager().allLogs
                            stream.write(json.toString().toByteArray())
                            stream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        val zipFile = zipAppLog(file)
                        val attachment = AppHelper.getFileUri(
                                applicationContext,
                                zipFile
                        )
                        // Sending first uses the application context and, if that throws, tries
                        // again with this activity's context. An exception thrown by the second
                        // attempt is not caught here.
                        try {
                            AppHelper.sendSupportEmail(
                                    applicationContext, "Server error", attachment,
                                    "Server error", "help@mail.example"
                            )

                        } catch (ex: Exception) {
                            AppHelper.sendSupportEmail(
                                    this@SplashActivity, "Server error", attachment,
                                    "Server error", "help@mail.example"
                            )

                        }

                        dismissDialog()
                    }
                }
            }

        }
    }

    /**
     * Start VPN service
     */
    private fun startVpnService() {
        // Starts LocalVpnService only when the routes from getProxyUrl pass containsZstpHost;
        // otherwise the method returns without doing anything. The routes are assigned to
        // LocalVpnService.routes before startService is called. Message 0 follows one second later
        // to route on consent and permissions. Any exception is logged and swallowed.
        try {
            val routes = AppHelper.getProxyUrl()
            if (!AppHelper.containsZstpHost(routes)) {
                return
            }
            LocalVpnService.routes = routes
            startService(Intent(this@SplashActivity, LocalVpnService::class.java))
            messageHandler!!.sendEmptyMessageDelayed(0, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log(TAG, "startVPNService Exception" + e.cause)
        }

    }

    /**
     * Packs the app log file into a password-protected zip file
     */
    private fun zipAppLog(appLogFile: File): File? {
        // Adds appLogFile to an encrypted zip at a fixed path under the app's external data
        // directory and returns that archive's File. A ZipException makes the method return null,
        // and that null is what the caller then passes to getFileUri.
        try {
            val filePath =
                    Environment.getExternalStorageDirectory().absolutePath + "/Android/data/com.telvetor.cloudsecurity/cloudSecurityAppLogFile.txt"

            val zipFile = ZipFile(filePath)
            val filesToAdd = ArrayList<File>()
            filesToAdd.add(appLogFile)
            val parameters = ZipParameters()
            // compression method 8, level 5, encrypted with method 99 and key strength 3
            parameters.setCompressionMethod(8)
            parameters.setCompressionLevel(5)
            parameters.setEncryptFiles(true)
            parameters.setEncryptionMethod(99)
            parameters.setAesKeyStrength(3)
            val password = "ZIP_PASSWORD".toCharArray()
            parameters.setPassword(String(password))
            zipFile.addFiles(filesToAdd, parameters)
            return zipFile.getFile()
        } catch (e: ZipException) {
            e.printStackTrace()
        }

        return null
    }

    companion object {
        /**
         * Simple class name used as the log tag throughout this class.
         */
        val TAG = SplashActivity::class.java.simpleName
    }
}
