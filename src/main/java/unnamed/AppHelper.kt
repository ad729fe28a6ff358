/*
 * Gathers helpers the app shares: hourly and daily device traffic read from NetworkStatsManager,
 * per-app traffic and activity events collected for upload, zipped log files for support mail and
 * upload, notifications, date and number formatting, and hex and byte conversions. Most methods
 * reach the platform through AppContextProvider.context and keep state in AppPrefs rather than
 * taking a Context. collectUsageStatistics runs collectAppTrafficUsage and then
 * collectAppUsageEvents over one span, handing records to AppTrafficStatisticStore and
 * AnalyticsTracker; createAppLogFile later reads JSON from fresh instances of both into app.log
 * and zips it. Token state lives in AppPrefs: checkAuthExpiration renews through
 * handleUserTypeChange, while forceLogout clears tokens, notifies through showNotification and
 * stops the VPN. buildEidPayload wraps a string in a salted, XOR-scrambled byte layout built from
 * hexToBytes, stringToHex and xorBytes.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.media.MediaDrm
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.net.http.SslCertificate
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.RemoteException
import android.provider.Settings
import android.text.format.DateFormat
import android.util.Base64
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.SendMailReceiver
import com.telvetor.cloudsecurity.SplashActivity
import com.telvetor.cloudsecurity.core.LocalVpnService
import com.telvetor.cloudsecurity.model.ActivityStoppedTime
import com.telvetor.cloudsecurity.model.AppUsageStatisticInfo
import com.telvetor.cloudsecurity.model.ApptTrafficStatisticInfo
import com.telvetor.cloudsecurity.model.BackgroundTime
import com.telvetor.cloudsecurity.model.BlockedSessionInfo
import com.telvetor.cloudsecurity.model.ConfigurationChangeTime
import com.telvetor.cloudsecurity.model.ForegroundServiceStartTime
import com.telvetor.cloudsecurity.model.ForegroundServiceStopTime
import com.telvetor.cloudsecurity.model.ForegroundTime
import com.telvetor.cloudsecurity.model.GlobalBlackWhiteListInfo
import com.telvetor.cloudsecurity.model.PeriodicalAppUsageStatisticInfo
import com.telvetor.cloudsecurity.model.PersonalBlackWhiteListInfo
import com.telvetor.cloudsecurity.model.StandbyBucketChangedTime
import com.telvetor.cloudsecurity.model.UserInteractionTime

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.math.BigInteger
import java.net.InetAddress
import java.net.UnknownHostException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Random
import java.util.TimeZone
import java.util.UUID

import kotlin.math.abs

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters

import org.json.JSONObject

// AppPrefs and RsaKeyCodec are Java singletons; this file reads their members through the instance.
import unnamed.AppPrefs.INSTANCE as AppPrefs
import unnamed.RsaKeyCodec.INSTANCE as RsaKeyCodec

object AppHelper {

    /**
     * Tag for every Logger.log call in this object; it evaluates to the simple class name
     * "AppHelper".
     */
    @JvmField
    val TAG = AppHelper::class.java.simpleName

    @JvmField
    val instance: AppHelper = this

    /**
     * Span selector for getChartLabels and getPeriodicTrafficStats; UNDER_WATCH means from
     * AppPrefs.underWatchTime until now and gets one traffic entry but no chart labels.
     */
    enum class TimeRange {
        LAST_DAY, LAST_7DAYS, LAST_30DAYS, UNDER_WATCH
    }

    /**
     * Account type read from AppPrefs.accountIdentity; handleUserTypeChange picks the token
     * renewal call from it.
     */
    enum class ServiceMode {
        MIS, FOLK
    }

    enum class TrafficRecordType {
        BLOCKED_WEBSITE, BLOCKED_IP, WEBSITE_USAGE, IP_USAGE
    }

    /**
     * Builds x-axis labels for the span in the default locale: LAST_DAY gives 25 hour labels from
     * "0:00" to the next "0:00", LAST_7DAYS gives 7 "MM/dd" labels and LAST_30DAYS gives 30
     * day-of-month numbers, both oldest first and ending today. UNDER_WATCH and null return an
     * empty list.
     */
    @JvmStatic
    fun getChartLabels(timeRange: TimeRange?): ArrayList<String> {
        val c = Calendar.getInstance()
        c.time = Date()
        val labels: ArrayList<String> = ArrayList()
        var format: SimpleDateFormat

        when (timeRange) {
            TimeRange.LAST_DAY -> {
                format = SimpleDateFormat("H:00")
                // Only the hour is reset; minutes stay, but the "H:00" pattern prints just the
                // hour. Stepping one hour 25 times (0..24 inclusive) passes midnight, so the last
                // label is again "0:00".
                c.set(Calendar.HOUR_OF_DAY, 0)
                for (i in 0..24) {
                    labels.add(format.format(c.time))
                    c.add(Calendar.HOUR_OF_DAY, 1)
                }
            }
            TimeRange.LAST_7DAYS -> {
                format = SimpleDateFormat("MM/dd")
                val format2 = SimpleDateFormat("E, dd MMM yyyy HH:mm:ss")
                // A fresh Calendar per step keeps each offset relative to now, so i = 6 gives the
                // date six days ago and i = 0 gives today.
                for (i in 6 downTo 0) {
                    val c1 = Calendar.getInstance()
                    c1.add(Calendar.DAY_OF_YEAR, -i)
                    labels.add(format.format(c1.time))
                }
            }
            TimeRange.LAST_30DAYS -> {
                format = SimpleDateFormat("d")
                for (i in 29 downTo 0) {
                    val c2 = Calendar.getInstance()
                    c2.add(Calendar.DAY_OF_YEAR, -i)
                    labels.add(format.format(c2.time))
                }
            }
            else -> {}
        }
        return labels
    }

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getPeriodicTrafficStats(timeRange: TimeRange?): Map<String, ArrayList<PeriodicalAppUsageStatisticInfo>> {
        val trafficInfo = HashMap<String, ArrayList<PeriodicalAppUsageStatisticInfo>>()
        var periodicalAppUsageStatisticInfo: PeriodicalAppUsageStatisticInfo?
        val rxPeriodicalUsageList: ArrayList<PeriodicalAppUsageStatisticInfo>
        val txPeriodicalUsageList: ArrayList<PeriodicalAppUsageStatisticInfo>
        rxPeriodicalUsageList = ArrayList()
        txPeriodicalUsageList = ArrayList()

        // These queries need usage access, which hasUsageStatsPermission checks; only
        // RemoteException is caught below, so other exceptions from the queries reach the caller.
        val networkStatsManager =
            AppContextProvider.context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager

        val nowTime = Calendar.getInstance()
        nowTime.time = Date()
        try {
            val hour: Int
            val day: Int
            when (timeRange) {
                TimeRange.LAST_DAY -> {

                    // Start of today's slots: hour and minute are zeroed, while seconds and
                    // milliseconds keep the values taken from Date().
                    nowTime[Calendar.HOUR_OF_DAY] = 0
                    nowTime[Calendar.MINUTE] = 0
                    hour = 24
                    for (i in 0 until hour) {
                        periodicalAppUsageStatisticInfo =
                            PeriodicalAppUsageStatisticInfo()
                        // Slot i covers i to i + 1 hours after that start; for i = 5 the offsets
                        // are 18,000,000 and 21,600,000 ms. The largest offset, 86,400,000 ms,
                        // still fits the Int arithmetic.
                        val dateFromWifi = nowTime.timeInMillis + i * 3600 * 1000
                        val dateToWifi = nowTime.timeInMillis + (i + 1) * 3600 * 1000
                        val bucketWifi: NetworkStats.Bucket =
                            networkStatsManager.querySummaryForUser(
                                NetworkCapabilities.TRANSPORT_WIFI,
                                null,
                                dateFromWifi,
                                dateToWifi
                            )
                        // Same slot as the Wi-Fi query, with the bounds computed again inline.
                        val bucketMobile: NetworkStats.Bucket =
                            networkStatsManager.querySummaryForUser(
                                NetworkCapabilities.TRANSPORT_CELLULAR,
                                null,
                                nowTime.timeInMillis + i * 3600 * 1000,
                                nowTime.timeInMillis + (i + 1) * 3600 * 1000
                            )
                        // A slot's value is the sum of both transports, so the result cannot tell
                        // Wi-Fi from cellular.
                        periodicalAppUsageStatisticInfo.rxTraffic = bucketWifi.rxBytes + bucketMobile.rxBytes
                        periodicalAppUsageStatisticInfo.txTraffic = bucketWifi.txBytes + bucketMobile.txBytes
                        periodicalAppUsageStatisticInfo.timeStamp =
                            nowTime.timeInMillis + i * 3600 * 1000
                        // The lists fill in order 0, 1, 2 …, so add(i, …) appends; the same object
                        // goes into both lists.
                        rxPeriodicalUsageList.add(i, periodicalAppUsageStatisticInfo)
                        txPeriodicalUsageList.add(i, periodicalAppUsageStatisticInfo)
                    }
                    // The keys are set only after the loop, so a RemoteException part way through
                    // leaves the map without them.
                    trafficInfo["RX"] = rxPeriodicalUsageList
                    trafficInfo["TX"] = txPeriodicalUsageList
                }
                TimeRange.LAST_7DAYS -> {
                    day = 7
                    for (i in 6 downTo 0) {
                        // For a given i the slot runs from midnight i days ago to midnight i − 1
                        // days ago; i = 0 ends at tomorrow's midnight, so today's slot takes in
                        // everything up to now.
                        val beginTime = Calendar.getInstance()
                        beginTime.time = Date()
                        beginTime.add(Calendar.DAY_OF_YEAR, -i)
                        beginTime[Calendar.MINUTE] = 0
                        beginTime[Calendar.HOUR_OF_DAY] = 0
                        val endTime = Calendar.getInstance()
                        endTime.time = Date()
                        endTime.add(Calendar.DAY_OF_YEAR, -i + 1)
                        endTime[Calendar.MINUTE] = 0
                        endTime[Calendar.HOUR_OF_DAY] = 0
                        periodicalAppUsageStatisticInfo =
                            PeriodicalAppUsageStatisticInfo()
                        val bucketWifi: NetworkStats.Bucket =
                            networkStatsManager.querySummaryForUser(
                                NetworkCapabilities.TRANSPORT_WIFI,
                                null,
                                beginTime.timeInMillis,
                                endTime.timeInMillis
                            )
                        val bucketMobile: NetworkStats.Bucket =
                            networkStatsManager.querySummaryForUser(
                                NetworkCapabilities.TRANSPORT_CELLULAR,
                                null,
                                beginTime.timeInMillis,
                                endTime.timeInMillis
                            )
                        periodicalAppUsageStatisticInfo.rxTraffic = bucketWifi.rxBytes + bucketMobile.rxBytes
                        periodicalAppUsageStatisticInfo.txTraffic = bucketWifi.txBytes + bucketMobile.txBytes
                        // The timestamp marks the slot start, that day's midnight.
                        periodicalAppUsageStatisticInfo.timeStamp = beginTime.timeInMillis
                        // The index is 6 − i (abs never changes the sign here), placing the oldest
                        // day first: i = 6 goes to index 0 and i = 0 to index 6, again appending
                        // in order.
                        rxPeriodicalUsageList.add(
                            abs(-i + day - 1),
                            periodicalAppUsageStatisticInfo
                        )
                        txPeriodicalUsageList.add(
                            abs(-i + day - 1),
                            periodicalAppUsageStatisticInfo
                        )
                    }
                    trafficInfo["RX"] = rxPeriodicalUsageList
                    trafficInfo["TX"] = txPeriodicalUsageList
                }
                TimeRange.LAST_30DAYS -> {
                    day = 30
                    for (i in 29 downTo 0) {
                        val beginTime = Calendar.getInstance()
                        beginTime.time = Date()
                        beginTime.add(Calendar.DAY_OF_YEAR, -i)
                        beginTime[Calendar.MINUTE] = 0
                        beginTime[Calendar.HOUR_OF_DAY] = 0
                        val endTime = Calendar.getInstance()
                        endTime.time = Date()
                        endTime.add(Calendar.DAY_OF_YEAR, -i + 1)
                        endTime[Calendar.MINUTE] = 0
                        endTime[Calendar.HOUR_OF_DAY] = 0
                        periodicalAppUsageStatisticInfo =
                            PeriodicalAppUsageStatisticInfo()
                        val bucketWifi: NetworkStats.Bucket =
                            networkStatsManager.querySummaryForUser(
                                NetworkCapabilities.TRANSPORT_WIFI,
                                null,
                                beginTime.timeInMillis,
                                endTime.timeInMillis
                            )
                        val bucketMobile: NetworkStats.Bucket =
                            networkStatsManager.querySummaryForUser(
                                NetworkCapabilities.TRANSPORT_CELLULAR,
                                null,
                                beginTime.timeInMillis,
                                endTime.timeInMillis
                            )
                        periodicalAppUsageStatisticInfo.rxTraffic =
                            bucketWifi.rxBytes + bucketMobile.rxBytes
                        periodicalAppUsageStatisticInfo.txTraffic =
                            bucketWifi.txBytes + bucketMobile.txBytes
                        periodicalAppUsageStatisticInfo.timeStamp = beginTime.timeInMillis
                        // The index is 29 − i: i = 29 goes to 0 and today (i = 0) to 29.
                        rxPeriodicalUsageList.add(
                            abs(-i - 1 + day),
                            periodicalAppUsageStatisticInfo
                        )
                        txPeriodicalUsageList.add(
                            abs(-i - 1 + day),
                            periodicalAppUsageStatisticInfo
                        )
                    }
                    trafficInfo["RX"] = rxPeriodicalUsageList
                    trafficInfo["TX"] = txPeriodicalUsageList
                }
                TimeRange.UNDER_WATCH -> {
                    // One entry from the stored AppPrefs.underWatchTime up to now, time-stamped
                    // with now rather than with the start.
                    periodicalAppUsageStatisticInfo =
                        PeriodicalAppUsageStatisticInfo()
                    val bucketWifi: NetworkStats.Bucket = networkStatsManager.querySummaryForUser(
                        NetworkCapabilities.TRANSPORT_WIFI,
                        null,
                        AppPrefs.underWatchTime,
                        nowTime.timeInMillis
                    )
                    val bucketMobile: NetworkStats.Bucket =
                        networkStatsManager.querySummaryForUser(
                            NetworkCapabilities.TRANSPORT_CELLULAR,
                            null,
                            AppPrefs.underWatchTime,
                            nowTime.timeInMillis
                        )
                    periodicalAppUsageStatisticInfo.rxTraffic = bucketWifi.rxBytes + bucketMobile.rxBytes
                    periodicalAppUsageStatisticInfo.txTraffic = bucketWifi.txBytes + bucketMobile.txBytes
                    periodicalAppUsageStatisticInfo.timeStamp = nowTime.timeInMillis
                    rxPeriodicalUsageList.add(0, periodicalAppUsageStatisticInfo)
                    txPeriodicalUsageList.add(0, periodicalAppUsageStatisticInfo)
                    trafficInfo["RX"] = rxPeriodicalUsageList
                    trafficInfo["TX"] = txPeriodicalUsageList
                }
                else -> {}
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        // An empty map comes back for a null range and when a RemoteException struck before the
        // keys were set.
        return trafficInfo
    }

    /**
     * Positive-button handler of showFeedbackDialog: marks feedback mode and a pending send-log
     * request in Destination, closes the dialog, dumps AppLogInfoManager's logs to a text file,
     * zips it with a password and mails it through sendSupportEmail.
     */
    fun onSendLogClicked(context: Context, di: DialogInterface, i: Int) {
        Destination.setFeedbackMode(true)
        Destination.setSendLogRequested(true)
        Destination.setFeedbackSource(Destination.Source.SPALASHACTIVITY)
        di.dismiss()

        Destination.setSendLogRequested(true)
        if (Destination.isFeedbackMode()) {
            // The dump goes to the app's external files directory, and FileOutputStream overwrites
            // any earlier appLogInfo.txt.
            val outFile =  File(context.getExternalFilesDir(null), "appLogInfo.txt")
            try {
                val fos = FileOutputStream(outFile)
                // The whole log collection is turned into text with toString and stored as UTF-8;
                // if writing fails, the handler still goes on to zip and mail.
                fos.write(AppLogInfoManager().allLogs.toString().toByteArray(Charsets.UTF_8))
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Null when zipping fails; the mail is then sent with a null EXTRA_STREAM, that is
            // without an attachment.
            val uri = zipExternalAppLog(outFile)?.let { getFileUri(context, it) }
            try {
                sendSupportEmail(
                    context,
                    "Server error",
                    uri,
                    "Server error",
                    "support@mail.example"
                )
            } catch (e: java.lang.Exception) {
                sendSupportEmail(
                    context,
                    "Server error",
                    uri,
                    "Server error",
                    "support@mail.example"
                )
            }
        }
    }

    /**
     * Shows a dialog that back presses and outside taps cannot dismiss; its only button starts
     * onSendLogClicked with the same context.
     */
    fun showFeedbackDialog(context: Context, message: String?) {
        val dialog: Dialog = AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
            .setCancelable(false)
            .setMessage(message)
            .setPositiveButton(R.string.menu_feedback) { di, i -> onSendLogClicked(context, di, i) }
            .create()
        dialog.show()
    }

    /**
     * Returns a copy of the map ordered by value; for {a=3, b=1, c=2} ascending gives b, c, a and
     * descending gives a, c, b.
     */
    fun sortMapByIntValue(unsortMap: Map<String, Int>, ascending: Boolean): Map<String, Int> {
        val list: List<Map.Entry<String, Int>> = LinkedList(unsortMap.entries)
        val comparator = IntValueComparator(ascending)
        // Collections.sort is stable, so keys with equal values keep the input map's iteration
        // order.
        Collections.sort(list, comparator)
        // A LinkedHashMap keeps the sorted insertion order, which a plain HashMap would lose.
        val sortedMap: MutableMap<String, Int> = LinkedHashMap()
        for ((key, value) in list) {
            sortedMap[key] = value
        }
        return sortedMap
    }

    /**
     * Long counterpart of sortMapByIntValue with the same ordering and tie rules.
     */
    fun sortMapByLongValue(unsortMap: Map<String, Long>, ascending: Boolean): Map<String, Long> {
        val list: List<Map.Entry<String, Long>> = LinkedList(unsortMap.entries)
        val comparator = LongValueComparator(ascending)
        Collections.sort(list, comparator)
        val sortedMap: MutableMap<String, Long> = LinkedHashMap()
        for ((key, value) in list) {
            sortedMap[key] = value
        }
        return sortedMap
    }

    /**
     * Reads back what encodeIconToBase64 and drawableToBase64 produce: null input gives null, and
     * bytes BitmapFactory cannot decode also give null.
     */
    fun decodeIconBase64(base64String: String?): Bitmap? {
        return if (base64String != null) {
            // The basic java.util decoder accepts only the standard alphabet without line breaks;
            // other characters throw IllegalArgumentException, which is not caught here.
            val imageBytes: ByteArray = java.util.Base64.getDecoder().decode(base64String)
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        } else {
            null
        }
    }

    /**
     * Shrinks the bitmap to 28 × 28 pixels and returns it as Base64 PNG, in the form
     * decodeIconBase64 reads back.
     */
    fun encodeIconToBase64(bitmap: Bitmap): String {
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 28, 28, true)
        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 100 has no effect.
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
        return java.util.Base64.getEncoder().encodeToString(byteArray)
    }

    /**
     * getHitRect gives the rectangle in the coordinates of smallView's parent, and TouchDelegate
     * expects bounds in the coordinates of the view it is set on, so bigView should be that
     * parent. Before layout the rectangle is empty, which is why postExpandTouchArea defers the
     * call.
     */
    fun expandTouchArea(smallView: View, size: Int, bigView: View) {
        val parentRect = Rect()
        smallView.getHitRect(parentRect)
        // Each edge moves out by size: a 40 × 40 view at (10, 10) with size 8 gets a 56 × 56 area
        // starting at (2, 2).
        parentRect.top -= size
        parentRect.left -= size
        parentRect.right += size
        parentRect.bottom += size
        // A view holds a single TouchDelegate, so a second call on the same bigView replaces the
        // first expansion.
        bigView.touchDelegate = TouchDelegate(parentRect, smallView)
    }

    // Enlarges the touch area of smallView by size pixels on each side once bigView is laid out.
    fun postExpandTouchArea(bigView: View, smallView: View, size: Int) {
        bigView.post { expandTouchArea(smallView, size, bigView) }
    }

    /**
     * Shows a short toast whose view is the inflated toast_message layout, with the message as the
     * text of its button.
     */
    fun showCustomToast(context: Context?, message: String?) {
        val layoutInflater = LayoutInflater.from(context)
        val layout = layoutInflater.inflate(R.layout.toast_message, null)
        val toastButton = layout.findViewById<Button>(R.id.toast_button) // Find button from layout
        toastButton.text = message

        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        // Replacing the view makes the layout's button show instead of the default text view that
        // makeText set up.
        toast.view = layout // Set the custom view with the button
        toast.show()
    }

    /**
     * Logs a Firebase screen_view event with the name used as both screen name and screen class; a
     * null activity throws a NullPointerException from the !!.
     */
    fun logScreenView(activity: Activity?, screenName: String?) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName)
        FirebaseAnalytics.getInstance(activity!!).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**
     * Logs eventName with screenName under the parameter key "value"; a null activity or event
     * name throws from the !!.
     */
    fun logFirebaseEvent(activity: Activity?, eventName: String?, screenName: String?) {
        val bundle = Bundle()
        bundle.putString("value", screenName)
        FirebaseAnalytics.getInstance(activity!!).logEvent(eventName!!, bundle)
    }

    /**
     * A uid may belong to several packages; only the first is returned, and null comes back when
     * the package manager knows no package for the uid.
     */
    fun getPackageNameForUid(mActivity: Context, uid: Int): String? {
        val packageName: String? = mActivity.packageManager?.getPackagesForUid(uid)?.get(0)
        Logger.log(TAG, "PackageName: $packageName, and uid: $uid")
        return packageName
    }

    /**
     * Opens a chooser of mail apps with a message to receiver and optional attachment fileUri.
     * When the user picks an app, the system notifies SendMailReceiver; on one manufacturer the
     * event bus is also posted to right away.
     */
    fun sendSupportEmail(
        mContext: Context,
        title: String,
        fileUri: Uri?,
        text: String,
        receiver: String
    ) {
        // Set as the selector below, it limits the chooser to apps that handle mailto: links,
        // while the ACTION_SEND extras are what gets delivered.
        val myAppIntent =
            Intent(Intent.ACTION_VIEW).setData(Uri.parse("mailto:"))
        val sendIntent: Intent = Intent().setAction(Intent.ACTION_SEND)
        sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(receiver))
        // The subject joins "Android:", the OS release, a fixed build string and title with no
        // separators.
        sendIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Android:" + Build.VERSION.RELEASE + "(1.2.4.250613)" + title
        )
        // trimIndent drops the blank first and last lines and the common five-space indent, giving
        // three lines: "Android:<release>(build)", "Mail:<account>" and the text. A multi-line
        // text with less indentation would change the common indent.
        sendIntent.putExtra(
            Intent.EXTRA_TEXT, (
                "\n     " +
                        "Android:" + Build.VERSION.RELEASE + "(1.2.4.250613)" + "\n     " +
                        "Mail:" + AppPrefs.userAccount + "\n     " +
                        text + "\n     "
            ).trimIndent()
        )
        sendIntent.selector = myAppIntent
        try {
            // The attachment goes onto the target intent; createChooser wraps it, so the chosen
            // app receives sendIntent with these extras.
            sendIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                .putExtra(Intent.EXTRA_STREAM, fileUri)
            // Request code 0 and an unchanged target mean every call gets the same PendingIntent,
            // updated in place; FLAG_IMMUTABLE forbids fill-in changes when it is sent.
            val pendingIntent = PendingIntent.getBroadcast(
                mContext,
                0,
                Intent(mContext, SendMailReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // The three-argument createChooser reports the chosen component through the
            // IntentSender, and that broadcast is what reaches SendMailReceiver.
            mContext.startActivity(
                Intent.createChooser(
                    sendIntent,
                    "Send mail",
                    pendingIntent.intentSender
                )
            )
            // The comparison ignores case; getDeviceManufacturer also logs the value.
            if (getDeviceManufacturer().equals("HUAWEI", ignoreCase = true)) {

                // No chooser callback reaches SendMailReceiver here, so the result is posted now.
                EventBusProvider.getInstance().eventBus.post("Send Mail")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception above falls back to a chooser without callback; if that call throws
            // too, it reaches the caller.
            mContext.startActivity(Intent.createChooser(sendIntent, "Send mail"))
        }
    }

    /**
     * Throws NameNotFoundException for an unknown package; null comes back only if the context has
     * no package manager.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppIcon(mActivity: Context, packageName: String): Drawable? {
        val applicationInfo: ApplicationInfo? = mActivity.packageManager?.getApplicationInfo(
            packageName,
            0
        )
        return applicationInfo?.let {
            mActivity.packageManager?.getApplicationIcon(
                it
            )
        }
    }

    /**
     * Unlike getAppLabel it declares no exception, but getPackageInfo still throws
     * NameNotFoundException for an unknown package. A null versionName becomes the text "null",
     * not a null reference.
     */
    fun getAppVersionName(mActivity: Context, packageName: String): String {
        val packageInfo: PackageInfo? =
            mActivity.packageManager?.getPackageInfo(packageName, 0)
        return packageInfo?.versionName.toString()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppLabel(mActivity: Context, packageName: String): String {
        val applicationInfo: ApplicationInfo? =
            mActivity.packageManager?.getApplicationInfo(packageName, 0)
        return applicationInfo?.let { mActivity.packageManager?.getApplicationLabel(it) }.toString()
    }

    /**
     * Compares the SHA-256 of the whole DER-encoded certificate, not of its public key alone, with
     * the given hex digest; a missing certificate, a parse error or an unusable hash yields false.
     */
    fun isSamePK(certificate: SslCertificate?, hashInHexadecimal: String?): Boolean {
        val verified: Boolean
        // hexToBytes reads the digest with digits 0-9 and lowercase a-f; a null result never
        // equals the computed digest.
        val fingerprint = hexToBytes(hashInHexadecimal)
        val bundle = SslCertificate.saveState(certificate)
        // The check relies on saveState putting the encoded X.509 bytes under "x509-certificate";
        // a null bundle or missing entry gives false.
        val bytes = bundle?.getByteArray("x509-certificate")
        verified = if (bytes == null) {
            false
        } else {
            try {
                val cert: Certificate = CertificateFactory.getInstance("X.509")
                    .generateCertificate(ByteArrayInputStream(bytes))
                val digest = MessageDigest.getInstance("SHA-256").digest(cert.encoded)
                Arrays.equals(digest, fingerprint)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        return verified
    }

    /**
     * True only for a non-empty string containing "zstp" in that exact lowercase form; null gives
     * false.
     */
    fun containsZstpHost(gtpUrl: String?): Boolean {
        return try {
            gtpUrl?.isNotEmpty() == true && gtpUrl.contains("zstp", ignoreCase = false)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Clears the stored EID and both tokens, marks the user logged out, posts a notification with
     * notifyMessage that opens SplashActivity when tapped, and then stops the VPN if a service
     * instance exists.
     */
    fun forceLogout(notifyMessage: String) {
        AppPrefs.deviceInsightEid = ""
        AppPrefs.userToken = ""
        AppPrefs.userRefreshToken = ""
        AppPrefs.setBoolean("LOGIN_STATUS", false)
        // The flag is cleared before stopVpn runs, so LocalVpnService.isRunning already reads
        // false while the service is still stopping.
        LocalVpnService.isRunning = false
        val intent = Intent(AppPrefs.appContext, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets the tap fire once; CLEAR_TOP on the intent closes activities above an
        // existing SplashActivity. Request code 1 keeps it apart from PendingIntents built with
        // code 0.
        val pendingIntent = PendingIntent.getActivity(
            AppPrefs.appContext,
            1,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The builder uses AppContextProvider.context, while the large icon is loaded through
        // AppPrefs.appContext; a null AppPrefs.appContext throws from the !!.
        val notificationBuilder = NotificationCompat.Builder(AppContextProvider.context)
            .setSmallIcon(R.drawable.astra_logo_icon)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    AppPrefs.appContext!!.resources,
                    R.drawable.astra_logo_icon
                )
            )
            .setContentText(notifyMessage)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        // Notification id 0, so a later showNotification with id 0 replaces this one.
        showNotification(0, notificationBuilder)
        // Read once into a local so the null check and stopVpn act on the same instance.
        val service = LocalVpnService.instance
        if (service != null) {
            service.stopVpn()
        }
    }

    /**
     * Returns the stored "PROXY_URL", or a built-in default when it is unset or empty.
     */
    fun getProxyUrl(): String {
        val proxyUrl = AppPrefs.getString("PROXY_URL")
        return if (proxyUrl == null || proxyUrl == "") "zstp://proxy.example:19726" else proxyUrl
    }

    /**
     * Keeps the first session for each sessionDestination in input order and drops later ones with
     * the same destination; for destinations x, y, x it returns the first two sessions.
     */
    fun removeDuplicateSessions(blockedSessionInfos: ArrayList<BlockedSessionInfo>): ArrayList<BlockedSessionInfo> {
        val uniqueSessions = ArrayList<BlockedSessionInfo>()
        val destinations = ArrayList<String?>()
        for (i in blockedSessionInfos.indices) {
            // A list lookup per element makes this quadratic in the input size.
            if (!destinations.contains(blockedSessionInfos[i].sessionDestination)) {
                // A null destination is not found by the lookup and then throws from the !!.
                destinations.add(blockedSessionInfos[i].sessionDestination!!)
                uniqueSessions.add(blockedSessionInfos[i])
            }
        }
        return uniqueSessions
    }

    /**
     * Returns Build.MANUFACTURER unchanged and logs it; sendSupportEmail compares it
     * case-insensitively.
     */
    fun getDeviceManufacturer(): String {
        val manufacturer = Build.MANUFACTURER
        Logger.log(TAG, "device manufacturer=$manufacturer")
        return manufacturer
    }

    /**
     * Encrypts {"user_uuid": uid, "node_uuid": session info} with RsaKeyCodec's public key, stores
     * the result as AppPrefs.deviceInsightEid and returns it.
     */
    fun buildEncryptedEid(): String? {
        val userId = AppPrefs.uid
        val sessionUuid = AppPrefs.sessionInfo
        val jsonEidObj = JSONObject().apply {
            put("user_uuid", userId)
            put("node_uuid", sessionUuid)
        }

        // Without a public key both the returned value and the stored EID are null.
        val key = RsaKeyCodec.publicKey
        val encryptedEidHex = key?.let {
            RsaKeyCodec.encrypt(jsonEidObj.toString(), it)
        }

        AppPrefs.deviceInsightEid = encryptedEidHex

        Logger.log(TAG, "EIDStr: $jsonEidObj")
        Logger.log(TAG, "encryptedEIDStr: $encryptedEidHex")

        return encryptedEidHex
    }

    /**
     * Compares calendar days, not 24-hour spans: it steps now back by days and checks year and day
     * of year. On the first day of a year with days = 1 the step lands on the last day of the
     * previous year, and the year check keeps the comparison right.
     */
    private fun isDaysAgo(now: Calendar, time: Calendar, days: Int): Boolean {
        val day = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -days) }
        return day[Calendar.YEAR] == time[Calendar.YEAR] && day[Calendar.DAY_OF_YEAR] == time[Calendar.DAY_OF_YEAR]
    }

    /**
     * Times on today's or yesterday's calendar day become the localized word plus "H:mm", such as
     * "<today> 9:05"; any other time, including future days, becomes "yyyy-MM-dd H:mm".
     */
    fun formatRelativeDateTime(context: Context, timeMillis: Long): String {
        val time = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val now = Calendar.getInstance()
        return when {
            isDaysAgo(now, time, 0) -> context.getString(R.string.today) + ' ' + DateFormat.format(
                "H:mm",
                time
            )
            isDaysAgo(now, time, 1) -> context.getString(
                R.string.yesterday
            ) + ' ' + DateFormat.format("H:mm", time)
            else -> DateFormat.format("yyyy-MM-dd H:mm", time).toString()
        }
    }

    /**
     * Same day rules as formatRelativeDateTime without the time; other days give "yyyy-MM-dd".
     */
    fun formatRelativeDate(context: Context, timeMillis: Long): String {
        val time = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val now = Calendar.getInstance()
        return when {
            isDaysAgo(now, time, 0) -> context.getString(R.string.today)
            isDaysAgo(now, time, 1) -> context.getString(R.string.yesterday)
            else -> DateFormat.format("yyyy-MM-dd", time).toString()
        }
    }

    /**
     * Formats the time of day as zero-padded 24-hour "HH:mm" in the default time zone, so 9:05
     * gives "09:05".
     */
    fun formatHourMinute(context: Context?, timeMillis: Long): String {
        val time = Calendar.getInstance().apply { timeInMillis = timeMillis }
        Calendar.getInstance()
        return DateFormat.format("HH:mm", time).toString()
    }

    /**
     * Returns the SHA-256 of the UTF-8 bytes of deviceUuid as 64 lowercase hex characters or, when
     * hashing yields nothing, the platform ANDROID_ID. A null deviceUuid throws from the !!.
     */
    fun getHashedDeviceId(deviceUuid: String?): String {
        var deviceIdHashed = ""
        try {
            // The algorithm is requested under the name "SHA256"; if the provider does not know
            // that name, NoSuchAlgorithmException leaves the result empty and the fallback below
            // applies.
            val digest = MessageDigest.getInstance("SHA256")
            digest.update(deviceUuid!!.toByteArray(Charsets.UTF_8))
            deviceIdHashed = bytesToHex(digest.digest())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // The fallback value is not hashed, so its format differs from the 64-character digest.
        if (deviceIdHashed == "") {
            deviceIdHashed = Settings.Secure.getString(
                AppContextProvider.context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }
        return deviceIdHashed
    }

    /**
     * Formats millis as full month name, comma, day of month and H:mm in the default locale and
     * zone; SimpleDateFormat.format accepts a Number as milliseconds.
     */
    fun formatMonthDayTime(dateTime: Long): String {
        return SimpleDateFormat("MMMM, d H:mm").format(dateTime)
    }

    /**
     * Reads the DRM system's per-device unique id and returns it as Base64; any failure, such as
     * the scheme being unsupported, returns null.
     */
    fun getDrmDeviceId(): String? {
        val WIDEVINE_UUID = UUID(-1301668207276963122L, -6645017420763422227L)
        var drm: MediaDrm? = null
        var uniqueID: String? = null
        try {
            drm = MediaDrm(WIDEVINE_UUID)
            val widevineId = drm.getPropertyByteArray("deviceUniqueId")
            // URL-safe, no-wrap output uses '-' and '_' and has no newline, so it can go into URLs
            // and headers unchanged.
            uniqueID = Base64.encodeToString(widevineId, Base64.URL_SAFE or Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The MediaDrm object is released on every path, including failures after it was
            // created.
            if (drm != null) {
                drm.close()
            }
        }
        return uniqueID
    }

    /**
     * Two lowercase hex digits per byte, with single digits padded by 0: the bytes 5 and −1 give
     * "05ff".
     */
    fun bytesToHex(bts: ByteArray): String {
        var des = ""
        var tmp: String?
        for (i in bts.indices) {
            tmp = Integer.toHexString(bts[i].toInt() and 0xFF)
            if (tmp.length == 1) {
                des += "0"
            }
            des += tmp
        }
        return des
    }

    /**
     * Appends each character's code in hex with no padding, so widths vary: 'A' gives "41", a tab
     * gives "9" and code 0x4E2D gives "4e2d". Only characters from 0x10 to 0xFF map to exactly two
     * digits, which buildEidPayload relies on for one byte per character.
     */
    fun stringToHex(input: String): String {
        var result: String
        val sb = StringBuilder()
        val chars = input.toCharArray() //convert string into character array
        for (aChar in chars) {
            sb.append(Integer.toHexString(aChar.code)) //convert char into hex value
        }
        result = sb.toString()
        return result
    }

    /**
     * Decodes hex text into bytes, returning null for null, empty or whitespace-only input and
     * whenever a low-nibble character is not one of 0-9 and lowercase a-f.
     */
    fun hexToBytes(hex: String?): ByteArray? {
        if (hex != null) {
            var hex = hex
            val hexDigits = "0123456789abcdef"
            fun Int.isControlChar(): Boolean = this <= 32
            var len = hex.length
            var leadingChar = true
            var start = 0
            var end = hex.length - 1

            // Moves start past leading characters with codes up to 32 and end back past trailing
            // ones, only to decide whether anything besides whitespace is present.
            while (start <= end) {
                val ch = hex[if (leadingChar) start else end]
                val isSpaceOrControlChar = ch.code.isControlChar()
                if (leadingChar) {
                    if (!isSpaceOrControlChar) {
                        leadingChar = false
                    } else {
                        start++
                    }
                } else if (!isSpaceOrControlChar) {
                    break
                } else {
                    end--
                }
            }
            if (hex.subSequence(start, end + 1).toString().isEmpty()) {
                return null
            }
            // An odd length gets a leading 0, so "abc" decodes as "0abc" into 0x0a and 0xbc, and
            // "1" into the single byte 0x01.
            if (hex.length % 2 == 1) {
                hex = "0$hex"
            }
            len = hex.length / 2
            val bytes = ByteArray(len)
            val hexArray = hex.toCharArray()
            for (i in 0 until len) {
                val pos = i * 2
                // Each pair gives one byte: for "3c" the high digit 3 shifted left by 4 is 48 and
                // the low digit c is 12, so the byte is 60.
                val h = hexDigits.indexOf(hexArray[pos]) shl 4
                val l = hexDigits.indexOf(hexArray[pos + 1])
                if (h == -1 || l == -1) {
                    return null
                }
                bytes[i] = (h or l).toByte()
            }
            return bytes
        }
        return null
    }

    /**
     * Hides the soft keyboard using the window token of the focused view; nothing happens when no
     * view has focus.
     */
    fun hideKeyboard(mActivity: Activity) {
        val currentFocus = mActivity.currentFocus
        if (currentFocus != null) {
            val inputMethodManager =
                mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    /**
     * Checks the app-op first; when it is in its default mode the answer comes from whether the
     * PACKAGE_USAGE_STATS permission is granted. This is the access the NetworkStatsManager and
     * UsageStatsManager queries in this object need.
     */
    fun hasUsageStatsPermission(): Boolean {
        val appOpsManager =
            AppContextProvider.context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOpsManager.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(),
            AppContextProvider.context.packageName
        )
        return if (mode == AppOpsManager.MODE_DEFAULT) {
            AppContextProvider.context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS") == PackageManager.PERMISSION_GRANTED
        } else {
            mode == AppOpsManager.MODE_ALLOWED
        }
    }

    // 0: not connected, 1: Wi-Fi, 2: mobile, 3: other
    fun getNetworkType(context: Context): Int {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        var networkType = 3
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
                networkType = 1
            } else if (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                // Only mobile subtypes 1 to 15 count as 2; any other subtype, including 0, leaves
                // the value 3.
                when (activeNetworkInfo.subtype) {
                    in 1..15 -> networkType = 2
                    else -> {}
                }
            }
        } else {
            networkType = 0
        }
        return networkType
    }

    /**
     * Abbreviates counts of 1000 and more to one decimal and a suffix: 1234 gives "1.2k" and
     * 2,500,000 gives "2.5M"; smaller counts get grouping separators, so 999 stays "999".
     * Separators and the decimal mark follow the default locale.
     */
    fun formatCount(count: Int): String {
        val suffixes = charArrayOf(' ', 'k', 'M', 'B', 'T', 'P', 'E')
        val numValue = count.toLong()
        val value = numValue.toDouble()
        // For 0, log10 is negative infinity, whose Int conversion is very negative, and for
        // negative counts it is NaN, which converts to 0; both end in the plain branch, so 0 gives
        // "0" and −5 gives "-5". The space suffix is never used, because base is at least 1
        // whenever exponent is at least 3.
        val exponent = Math.floor(Math.log10(value)).toInt()
        val base = exponent / 3
        // An Int stays below 10^10, so base is at most 3 and the base < 7 limit never rejects a
        // value.
        return if (exponent >= 3 && base < 7) {
            DecimalFormat("#0.0").format(value / Math.pow(10.0, (base * 3).toDouble())) + suffixes[base]
        } else {
            DecimalFormat("#,##0").format(numValue)
        }
    }

    /**
     * Sizes in powers of 1024 with up to one decimal and no space before the unit: 1536 gives
     * "1.5KB" and 500 gives "500B". Zero and negative sizes return "0" without a unit; the unit
     * list ends at TB, so it covers sizes below 1024^5 bytes.
     */
    fun formatFileSize(size: Long): String {
        if (size <= 0L) {
            return "0"
        }
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val value = size.toDouble()
        // digitGroups is the whole part of log base 1024 of size; for 1536 that is 1, so the value
        // is divided by 1024.
        val digitGroups = (Math.log10(value) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(value / Math.pow(1024.0, digitGroups.toDouble())) + units[digitGroups]
    }

    @Synchronized
    fun checkAuthExpiration() {
        Logger.log(
            TAG,
            "AppData.getUserTokenExp() = " + AppPrefs.userTokenExpiry
        )
        Logger.log(
            TAG,
            "CURRENT TIME=" + (System.currentTimeMillis() / 1000 + 3600)
        )

        // 0 means no expiry is stored, and then nothing is renewed.
        if (AppPrefs.userTokenExpiry != 0L) {
            // Example: at 1,000,000 s the limit is 1,003,600, so an expiry of 1,003,000 is below
            // it and triggers handleUserTypeChange, while 1,004,000 does not.
            if (AppPrefs
                    .userTokenExpiry < System.currentTimeMillis()
                    .div(1000) + 3600
            ) {
                Logger.log(TAG, "checkAuthenticationExpiredStatus is expired")
                handleUserTypeChange()
            } else {
                Logger.log(TAG, "checkAuthenticationExpiredStatus is not expired")
            }
        } else {
            Logger.log(TAG, "checkAuthenticationExpiredStatus(): getUserTokenExp() == 0")
        }
    }

    /**
     * Collects traffic and then usage events for the span from uploadTime to now, stores now as
     * AppPrefs.getAppStaticsTime and returns it.
     */
    fun collectUsageStatistics(uploadTime: Long): Long {
        val currentTime = System.currentTimeMillis()
        collectAppTrafficUsage(uploadTime, currentTime)
        collectAppUsageEvents(uploadTime, currentTime)
        AppPrefs.getAppStaticsTime = (currentTime)
        return currentTime
    }

    /**
     * For each non-system installed app, stores Wi-Fi and mobile byte and packet counts for the
     * span from startTime − 3 h to endTime − 3 h in AppTrafficStatisticStore. Each transport gets
     * two per-uid queries with the same start, one ending at startTime − 3 h and one at endTime −
     * 3 h, and their difference is the traffic in between.
     */
    fun collectAppTrafficUsage(
        startTime: Long,
        endTime: Long
    ): String {
        Logger.log(TAG, "getApplicationTrafficUsageStatics START")
        val networkStatsManager = AppContextProvider.context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager

        val pm = AppContextProvider.context.packageManager
        val packages: List<ApplicationInfo> = pm.getInstalledApplications(PackageManager.GET_META_DATA)
        var networkStatsBucketWifi: NetworkStats? = null
        var networkStatsBucketMobile: NetworkStats? = null
        var networkStatsBucketWifiAfter12Hr: NetworkStats? = null
        var networkStatsBucketMobileAfter12Hr: NetworkStats? = null
        val appTrafficStatisticStore = AppTrafficStatisticStore()
        var appTrafficStatisticInfo = ApptTrafficStatisticInfo()
        for (i in packages.indices) {
            val trafficPackageName = packages[i].loadLabel(pm).toString()
            // Show user app only
            if (packages[i].flags and ApplicationInfo.FLAG_SYSTEM != 1) {
                val appUid = packages[i].uid
                var appname = packages[i].packageName
                var bucketWifi: NetworkStats.Bucket
                var bucketMobile: NetworkStats.Bucket
                var bucketWifiAfter12Hr: NetworkStats.Bucket
                var bucketMobileAfter12Hr: NetworkStats.Bucket

                // A fixed shift of 3 hours in milliseconds; createAppLogFile moves the reported
                // start and end timestamps back by the same amount.
                val milTime = 60 * 60 * 1000L * 3
                // Example with startTime = 100 h and endTime = 110 h (in ms): the first window
                // runs from 76 h to 97 h, the second from 76 h to 107 h, so the difference covers
                // 97 h to 107 h.
                val dateFromWifi = startTime.minus(24 * 60 * 60 * 1000L)
                val dateToWifi = startTime - milTime
                val dateFromMobile = startTime.minus(24 * 60 * 60 * 1000L)
                val dateToMobile = startTime - milTime

                val dateFromWifiAfter12Hr = startTime.minus(24 * 60 * 60 * 1000L)
                val dateToWifiAfter12Hr = endTime - milTime
                val dateFromMobileAfter12Hr = startTime.minus(24 * 60 * 60 * 1000L)
                val dateToMobileAfter12Hr = endTime - milTime

                // Each NetworkStats holds a system resource, so the previous app's result is
                // closed before its variable is reused; the four left after the last app are
                // closed after the loop.
                networkStatsBucketWifi?.close()
                networkStatsBucketWifi = networkStatsManager.queryDetailsForUid(
                    NetworkCapabilities.TRANSPORT_WIFI,
                    null,
                    dateFromWifi,
                    dateToWifi,
                    appUid
                )
                networkStatsBucketMobile?.close()
                networkStatsBucketMobile = networkStatsManager.queryDetailsForUid(
                    NetworkCapabilities.TRANSPORT_CELLULAR,
                    null,
                    dateFromMobile,
                    dateToMobile,
                    appUid
                )
                networkStatsBucketWifiAfter12Hr?.close()
                networkStatsBucketWifiAfter12Hr = networkStatsManager.queryDetailsForUid(
                    NetworkCapabilities.TRANSPORT_WIFI,
                    null,
                    dateFromWifiAfter12Hr,
                    dateToWifiAfter12Hr,
                    appUid
                )
                networkStatsBucketMobileAfter12Hr?.close()
                networkStatsBucketMobileAfter12Hr = networkStatsManager.queryDetailsForUid(
                    NetworkCapabilities.TRANSPORT_CELLULAR,
                    null,
                    dateFromMobileAfter12Hr,
                    dateToMobileAfter12Hr,
                    appUid
                )

                bucketWifi = NetworkStats.Bucket()
                // The first bucket of each query also supplies the metadata below. The totals add
                // every bucket in the stream.
                networkStatsBucketWifi.getNextBucket(bucketWifi)

                bucketMobile = NetworkStats.Bucket()
                networkStatsBucketMobile.getNextBucket(bucketMobile)

                bucketWifiAfter12Hr = NetworkStats.Bucket()
                networkStatsBucketWifiAfter12Hr.getNextBucket(bucketWifiAfter12Hr)

                bucketMobileAfter12Hr = NetworkStats.Bucket()
                networkStatsBucketMobileAfter12Hr.getNextBucket(bucketMobileAfter12Hr)
                // Each totals array holds rx bytes, tx bytes, rx packets and tx packets, in that
                // order.
                val wifiTotals = sumBuckets(networkStatsBucketWifi, bucketWifi)
                val mobileTotals = sumBuckets(networkStatsBucketMobile, bucketMobile)
                val wifiTotalsAfter12Hr = sumBuckets(networkStatsBucketWifiAfter12Hr, bucketWifiAfter12Hr)
                val mobileTotalsAfter12Hr = sumBuckets(networkStatsBucketMobileAfter12Hr, bucketMobileAfter12Hr)
                // A fresh record per app, so the store never receives an object that is later
                // changed for another app.
                appTrafficStatisticInfo = ApptTrafficStatisticInfo()
                appTrafficStatisticInfo.packageName = appname

                // Wi-Fi
                val wifiBean = ApptTrafficStatisticInfo.WifiBean()
                // Both windows start at the same time, so the difference leaves only traffic after
                // startTime − 3 h: with 700 and 250 received bytes the record gets 450.
                wifiBean.rxbytes = (wifiTotalsAfter12Hr[0] - wifiTotals[0])
                wifiBean.txbytes = (wifiTotalsAfter12Hr[1] - wifiTotals[1])
                wifiBean.rxpackets = (wifiTotalsAfter12Hr[2] - wifiTotals[2])
                wifiBean.txpackets = (wifiTotalsAfter12Hr[3] - wifiTotals[3])

                appTrafficStatisticInfo.wifi = wifiBean
                // metered, roaming, tag and state come from the first Wi-Fi bucket only; the
                // mobile buckets contribute counts alone.
                appTrafficStatisticInfo.metered = bucketWifi.metered
                appTrafficStatisticInfo.roaming = bucketWifi.roaming
                appTrafficStatisticInfo.tag = bucketWifi.tag
                appTrafficStatisticInfo.state = bucketWifi.state
                // The record is handed to the store twice, first with Wi-Fi data only and again
                // below with mobile data added.
                appTrafficStatisticStore.isStored(appTrafficStatisticInfo)

                // Mobile
                val mobileBean = ApptTrafficStatisticInfo.MobileBean()
                mobileBean.rxbytes = (mobileTotalsAfter12Hr[0] - mobileTotals[0])
                mobileBean.txbytes = (mobileTotalsAfter12Hr[1] - mobileTotals[1])
                mobileBean.rxpackets = (mobileTotalsAfter12Hr[2] - mobileTotals[2])
                mobileBean.txpackets = (mobileTotalsAfter12Hr[3] - mobileTotals[3])

                appTrafficStatisticInfo.mobile = mobileBean
                appTrafficStatisticStore.isStored(appTrafficStatisticInfo)
            }
        }
        // Closes the four results still open from the last app processed.
        networkStatsBucketWifi?.close()
        networkStatsBucketMobile?.close()
        networkStatsBucketWifiAfter12Hr?.close()
        networkStatsBucketMobileAfter12Hr?.close()
        Logger.log(TAG, "getApplicationTrafficUsageStatics END")
        // Returns the constant text "NULL", not a null reference; the useful output is what was
        // handed to the store.
        return "NULL"
    }

    /**
     * Adds the counts of every remaining bucket in stats to those of first, which the caller has
     * already read from the same stream; the stream is consumed to its end.
     */
    private fun sumBuckets(stats: NetworkStats, first: NetworkStats.Bucket): LongArray {
        val totals = longArrayOf(first.rxBytes, first.txBytes, first.rxPackets, first.txPackets)
        val bucket = NetworkStats.Bucket()
        while (stats.getNextBucket(bucket)) {
            totals[0] += bucket.rxBytes
            totals[1] += bucket.txBytes
            totals[2] += bucket.rxPackets
            totals[3] += bucket.txPackets
        }
        return totals
    }

    /**
     * Writes a JSON report with the user id, session info as "did", the shifted time span, format
     * version "0.3", active packages from AnalyticsTracker and traffic from
     * AppTrafficStatisticStore to app.log in the internal files directory, then returns that file
     * zipped with a password, or null when zipping fails.
     */
    fun createAppLogFile(last_timestamp: Long, current_timestamp: Long): File? {
        val analyticsTracker = AnalyticsTracker()
        val appTrafficStatisticStore = AppTrafficStatisticStore()
        val packages_active = analyticsTracker.getActivePackagesJson()
        val packages_traffic = appTrafficStatisticStore.getAllTrafficJson()
        val file = File(AppContextProvider.context.getFilesDir().absolutePath + "/app.log")
        val diagStrGen = AppPrefs.uid
        getHashedDeviceId(AppPrefs.sessionInfo)
        try {
            val appLogModel = JsonObject()
            appLogModel.addProperty("uid", diagStrGen)
            appLogModel.addProperty("did", AppPrefs.sessionInfo)
            val milTime = 60 * 60 * 1000L * 3
            // Both span ends move back 3 hours, matching the windows collectAppTrafficUsage
            // queries.
            appLogModel.addProperty("start_timestamp", last_timestamp - milTime)
            appLogModel.addProperty("end_timestamp", current_timestamp - milTime)
            appLogModel
                .addProperty("json_format_version", "0.3")
            appLogModel.add("packages_active", packages_active)
            appLogModel.add("packages_traffic", packages_traffic)
            Logger.log(
                TAG,
                "createAppLogFileFromJsonString = " + appLogModel.toString().replace("\\", "")
            )
            // openFileOutput writes into getFilesDir, so this stream and the file above name the
            // same app.log.
            val outputStreamWriter =
                OutputStreamWriter(
                    AppContextProvider.context.openFileOutput(
                        "app.log",
                        0
                    )
                )
            // Every backslash is removed from the serialized JSON, including those Gson writes as
            // escapes inside string values.
            outputStreamWriter.write(appLogModel.toString().replace("\\", ""))
            outputStreamWriter.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The file is made readable and writable by all before zipping; an IOException above skips
        // the write but not these steps.
        file.setReadable(true, false)
        file.setWritable(true, false)
        // The archive goes to app.zip in the external files directory.
        return zipAppLogFile(file)
    }

    /**
     * Same pattern as createAppLogFile for session.log: user id, session info, the global and
     * personal lists parsed from AppPrefs, version "0.4" and the given session logs, zipped into
     * session.zip.
     */
    fun createSessionLogFile(session_logs: JsonArray?): File? {
        val file = File(AppContextProvider.context.getFilesDir().absolutePath + "/session.log")
        val gson = Gson()
        // Gson returns null for a null JSON string and toJsonTree then yields JsonNull, so a
        // missing global list appears as null in the report.
        val globalBWPojoClass = gson.fromJson(
            AppPrefs.globalBwListInfo,
            GlobalBlackWhiteListInfo::class.java
        )
        val customizeBWPojoClass = Gson().fromJson(
            AppPrefs.personalBwListInfo,
            PersonalBlackWhiteListInfo::class.java
        )
        val gson2 = Gson()
        val diagStrGen = AppPrefs.uid
        val uidHash = getHashedDeviceId(AppPrefs.sessionInfo)
        try {
            val appLogModel = JsonObject()
            val bwList = JsonObject()
            appLogModel.addProperty("uid", diagStrGen)
            appLogModel.addProperty("did", AppPrefs.sessionInfo)
            bwList.add("global", gson2.toJsonTree(globalBWPojoClass))
            // Unlike the global list, a missing personal list is written as an empty
            // PersonalBlackWhiteListInfo.
            bwList.add(
                "personal",
                gson2.toJsonTree(
                    customizeBWPojoClass
                        ?: PersonalBlackWhiteListInfo()
                )
            )
            appLogModel.add("bwl_info", bwList)
            appLogModel.addProperty(
                "version",
                "0.4"
            )
            // A null session_logs is stored as JSON null by JsonObject.add.
            appLogModel.add("session_logs", session_logs)
            Logger.log(
                TAG,
                "createSessionLogFileFromJsonString = " + appLogModel.toString().replace("\\", "")
            )
            val outputStreamWriter =
                OutputStreamWriter(
                    AppContextProvider.context.openFileOutput(
                        "session.log",
                        0
                    )
                )
            outputStreamWriter.write(appLogModel.toString().replace("\\", ""))
            outputStreamWriter.close()
            Logger.log(TAG, "is file exist = " + file.exists())
        } catch (e: IOException) {
            e.printStackTrace()
        }
        file.setReadable(true, false)
        file.setWritable(true, false)
        return zipSessionLog(file)
    }

    /**
     * The drawable is rendered at its intrinsic size. A drawable without an intrinsic size reports
     * -1, and createBitmap cannot create a bitmap from that.
     */
    fun drawableToBase64(applicationIcon: Drawable): String {
        val bitmap = Bitmap.createBitmap(
            applicationIcon.intrinsicWidth, applicationIcon
                .intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        // draw paints only into the bounds, which start empty, so they are set to the whole bitmap
        // first.
        applicationIcon.setBounds(0, 0, bitmap.width, bitmap.height)
        applicationIcon.draw(Canvas(bitmap))
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Unlike encodeIconToBase64, the icon keeps its intrinsic size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        return java.util.Base64.getEncoder().encodeToString(byteArray)
    }

    /**
     * Reads every usage event between startTime and endTime and folds those carrying a class name
     * into per-activity records in AnalyticsTracker, appending the event time to one of eight
     * lists chosen by event type. Returns the constant text "NULL".
     */
    fun collectAppUsageEvents(
        startTime: Long,
        endTime: Long
    ): String {
        val usageStatsManager = AppContextProvider.context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val analyticsTracker = AnalyticsTracker()
        val usageEvents = usageStatsManager.queryEvents(
            startTime,
            endTime
        )
        var mLastUsedAppPackageName: String
        var mLastUsedAppClassName: String
        var mLastUsedAppTimeStamp: Long
        Logger.log(TAG, "getAppUsageTime=$startTime time=$endTime")
        while (usageEvents.hasNextEvent()) {
            val event = UsageEvents.Event()
            usageEvents.getNextEvent(event)
            // Events without a class name are skipped entirely.
            if (event.className != null) {
                mLastUsedAppPackageName = event.packageName
                mLastUsedAppClassName = event.className
                mLastUsedAppTimeStamp = event.timeStamp
                // Records are looked up by activity class name alone; the package name is kept as
                // appName.
                val appUsageStatisticInfo =
                    analyticsTracker.getAppUsage(mLastUsedAppClassName)
                if (appUsageStatisticInfo == null) {
                    val initAppUsageStatisticInfo =
                        AppUsageStatisticInfo()
                    initAppUsageStatisticInfo
                        .activityClassName = (mLastUsedAppClassName)
                    initAppUsageStatisticInfo.appName = (mLastUsedAppPackageName)
                    // Event types outside the eight cases still create and save a record, just
                    // without any time list.
                    when (event.eventType) {
                        UsageEvents.Event.ACTIVITY_RESUMED -> {
                            var movedToForegroundTimeList =
                                ArrayList<ForegroundTime>()
                            val foregroundTime = ForegroundTime()
                            foregroundTime.timestamp = mLastUsedAppTimeStamp
                            movedToForegroundTimeList.add(foregroundTime)
                            initAppUsageStatisticInfo.movedToForegroundTime =
                                movedToForegroundTimeList
                        }
                        UsageEvents.Event.ACTIVITY_PAUSED -> {
                            var movedToBackgroundTimeList =
                                ArrayList<BackgroundTime>()
                            val backgroundTime = BackgroundTime()
                            backgroundTime.timestamp = mLastUsedAppTimeStamp
                            movedToBackgroundTimeList.add(backgroundTime)
                            initAppUsageStatisticInfo.movedToBackgroundTime =
                                movedToBackgroundTimeList
                        }
                        UsageEvents.Event.CONFIGURATION_CHANGE -> {
                            var configurationChangeTimeList =
                                ArrayList<ConfigurationChangeTime>()
                            val configurationChangeTime =
                                ConfigurationChangeTime()
                            configurationChangeTime
                                .timestamp = mLastUsedAppTimeStamp
                            configurationChangeTimeList.add(configurationChangeTime)
                            initAppUsageStatisticInfo.configurationChangeTime =
                                configurationChangeTimeList
                        }
                        UsageEvents.Event.USER_INTERACTION -> {
                            var userInteractionTimeList =
                                ArrayList<UserInteractionTime>()
                            val userInteractionTime = UserInteractionTime()
                            userInteractionTime.timestamp = mLastUsedAppTimeStamp
                            userInteractionTimeList.add(userInteractionTime)
                            initAppUsageStatisticInfo.userInteractionTimes =
                                userInteractionTimeList
                        }
                        UsageEvents.Event.STANDBY_BUCKET_CHANGED -> {
                            var standbyBucketChangedTimeList =
                                ArrayList<StandbyBucketChangedTime>()
                            val standbyBucketChangedTime =
                                StandbyBucketChangedTime()
                            standbyBucketChangedTime
                                .timestamp = mLastUsedAppTimeStamp
                            standbyBucketChangedTimeList.add(standbyBucketChangedTime)
                            initAppUsageStatisticInfo.standbyBucketChangedTimes =
                                standbyBucketChangedTimeList
                        }
                        UsageEvents.Event.ACTIVITY_STOPPED -> {
                            var activityStoppedTimeList =
                                ArrayList<ActivityStoppedTime>()
                            val activityStoppedTime = ActivityStoppedTime()
                            activityStoppedTime.timestamp = mLastUsedAppTimeStamp
                            activityStoppedTimeList.add(activityStoppedTime)
                            initAppUsageStatisticInfo.activityStoppedTimes =
                                activityStoppedTimeList
                        }
                        UsageEvents.Event.FOREGROUND_SERVICE_START -> {
                            var foregroundServiceStartTimeList =
                                ArrayList<ForegroundServiceStartTime>()
                            val foregroundServiceStartTime =
                                ForegroundServiceStartTime()
                            foregroundServiceStartTime
                                .timestamp = mLastUsedAppTimeStamp
                            foregroundServiceStartTimeList.add(foregroundServiceStartTime)
                            initAppUsageStatisticInfo
                                .foregroundServiceStartTimes =
                                foregroundServiceStartTimeList
                        }
                        UsageEvents.Event.FOREGROUND_SERVICE_STOP -> {
                            var foregroundServiceStopTimeList =
                                ArrayList<ForegroundServiceStopTime>()
                            val foregroundServiceStopTime =
                                ForegroundServiceStopTime()
                            foregroundServiceStopTime
                                .timestamp = mLastUsedAppTimeStamp
                            foregroundServiceStopTimeList.add(foregroundServiceStopTime)
                            initAppUsageStatisticInfo
                                .foregroundServiceStopTimes =
                                foregroundServiceStopTimeList
                        }
                    }
                    // Saved after each event; the next event with the same class name is looked up
                    // again through getAppUsage.
                    analyticsTracker.saveAppUsage(initAppUsageStatisticInfo)
                } else {
                    var movedToForegroundTimeList: ArrayList<ForegroundTime>?
                    var movedToBackgroundTimeList: ArrayList<BackgroundTime>?
                    var configurationChangeTimeList: ArrayList<ConfigurationChangeTime>?
                    var userInteractionTimeList: ArrayList<UserInteractionTime>?
                    var standbyBucketChangedTimeList:
                            ArrayList<StandbyBucketChangedTime>?
                    var activityStoppedTimeList: ArrayList<ActivityStoppedTime>?
                    var foregroundServiceStartTimeList:
                            ArrayList<ForegroundServiceStartTime>?
                    var foregroundServiceStopTimeList:
                            ArrayList<ForegroundServiceStopTime>?
                    when (event.eventType) {
                        // Each case appends to the existing list or, when that list is still null,
                        // starts one; this happens when the record was first created by a
                        // different event type.
                        UsageEvents.Event.ACTIVITY_RESUMED -> {
                            if (appUsageStatisticInfo
                                    .movedToForegroundTime != null
                            ) {
                                val foregroundTime = ForegroundTime()
                                foregroundTime.timestamp = mLastUsedAppTimeStamp
                                appUsageStatisticInfo.movedToForegroundTime?.add(foregroundTime)
                                movedToForegroundTimeList =
                                    appUsageStatisticInfo.movedToForegroundTime
                            } else {
                                movedToForegroundTimeList = ArrayList()
                                val foregroundTime = ForegroundTime()
                                foregroundTime.timestamp = mLastUsedAppTimeStamp
                                movedToForegroundTimeList.add(foregroundTime)
                            }
                            // Assigning back matters only when a new list was created; otherwise
                            // it stores the same list again.
                            appUsageStatisticInfo
                                .movedToForegroundTime =
                                movedToForegroundTimeList
                        }
                        UsageEvents.Event.ACTIVITY_PAUSED -> {
                            if (appUsageStatisticInfo
                                    .movedToBackgroundTime != null
                            ) {
                                val backgroundTime = BackgroundTime()
                                backgroundTime.timestamp = mLastUsedAppTimeStamp
                                appUsageStatisticInfo.movedToBackgroundTime?.add(backgroundTime)
                                movedToBackgroundTimeList =
                                    appUsageStatisticInfo.movedToBackgroundTime
                            } else {
                                movedToBackgroundTimeList = ArrayList()
                                val backgroundTime = BackgroundTime()
                                backgroundTime.timestamp = mLastUsedAppTimeStamp
                                movedToBackgroundTimeList.add(backgroundTime)
                            }
                            appUsageStatisticInfo
                                .movedToBackgroundTime =
                                movedToBackgroundTimeList
                        }
                        UsageEvents.Event.CONFIGURATION_CHANGE -> {
                            if (appUsageStatisticInfo
                                    .configurationChangeTime != null
                            ) {
                                val configurationChangeTime =
                                    ConfigurationChangeTime()
                                configurationChangeTime
                                    .timestamp = mLastUsedAppTimeStamp
                                appUsageStatisticInfo.configurationChangeTime?.add(configurationChangeTime)
                                configurationChangeTimeList = appUsageStatisticInfo
                                    .configurationChangeTime
                            } else {
                                configurationChangeTimeList = ArrayList()
                                val configurationChangeTime =
                                    ConfigurationChangeTime()
                                configurationChangeTime
                                    .timestamp = mLastUsedAppTimeStamp
                                configurationChangeTimeList.add(configurationChangeTime)
                            }
                            appUsageStatisticInfo
                                .configurationChangeTime =
                                configurationChangeTimeList!!
                        }
                        UsageEvents.Event.USER_INTERACTION -> {
                            if (appUsageStatisticInfo
                                    .userInteractionTimes != null
                            ) {
                                val userInteractionTime = UserInteractionTime()
                                userInteractionTime
                                    .timestamp = mLastUsedAppTimeStamp
                                appUsageStatisticInfo.userInteractionTimes?.add(userInteractionTime)
                                userInteractionTimeList = appUsageStatisticInfo
                                    .userInteractionTimes
                            } else {
                                userInteractionTimeList = ArrayList()
                                val userInteractionTime = UserInteractionTime()
                                userInteractionTime
                                    .timestamp = mLastUsedAppTimeStamp
                                userInteractionTimeList.add(userInteractionTime)
                            }
                            appUsageStatisticInfo
                                .userInteractionTimes = userInteractionTimeList!!
                        }
                        UsageEvents.Event.STANDBY_BUCKET_CHANGED -> {
                            if (appUsageStatisticInfo
                                    .standbyBucketChangedTimes != null
                            ) {
                                val standbyBucketChangedTime =
                                    StandbyBucketChangedTime()
                                standbyBucketChangedTime
                                    .timestamp = mLastUsedAppTimeStamp
                                appUsageStatisticInfo
                                    .standbyBucketChangedTimes?.add(
                                        standbyBucketChangedTime
                                    )
                                standbyBucketChangedTimeList = appUsageStatisticInfo
                                    .standbyBucketChangedTimes
                            } else {
                                standbyBucketChangedTimeList = ArrayList()
                                val standbyBucketChangedTime =
                                    StandbyBucketChangedTime()
                                standbyBucketChangedTime
                                    .timestamp = mLastUsedAppTimeStamp
                                standbyBucketChangedTimeList.add(
                                    standbyBucketChangedTime
                                )
                            }
                            appUsageStatisticInfo
                                .standbyBucketChangedTimes =
                                standbyBucketChangedTimeList
                        }
                        UsageEvents.Event.ACTIVITY_STOPPED -> {
                            if (appUsageStatisticInfo
                                    .activityStoppedTimes != null
                            ) {
                                val activityStoppedTime = ActivityStoppedTime()
                                activityStoppedTime
                                    .timestamp = mLastUsedAppTimeStamp
                                appUsageStatisticInfo.activityStoppedTimes?.add(activityStoppedTime)
                                activityStoppedTimeList = appUsageStatisticInfo
                                    .activityStoppedTimes
                            } else {
                                activityStoppedTimeList = ArrayList()
                                val activityStoppedTime = ActivityStoppedTime()
                                activityStoppedTime
                                    .timestamp = mLastUsedAppTimeStamp
                                activityStoppedTimeList.add(activityStoppedTime)
                            }
                            appUsageStatisticInfo
                                .activityStoppedTimes =
                                activityStoppedTimeList
                        }
                        UsageEvents.Event.FOREGROUND_SERVICE_START -> {
                            if (appUsageStatisticInfo
                                    .foregroundServiceStartTimes != null
                            ) {
                                val foregroundServiceStartTime =
                                    ForegroundServiceStartTime()
                                foregroundServiceStartTime
                                    .timestamp = mLastUsedAppTimeStamp
                                appUsageStatisticInfo
                                    .foregroundServiceStartTimes?.add(
                                        foregroundServiceStartTime
                                    )
                                foregroundServiceStartTimeList =
                                    appUsageStatisticInfo.foregroundServiceStartTimes
                            } else {
                                foregroundServiceStartTimeList = ArrayList()
                                val foregroundServiceStartTime =
                                    ForegroundServiceStartTime()
                                foregroundServiceStartTime
                                    .timestamp = mLastUsedAppTimeStamp
                                foregroundServiceStartTimeList.add(
                                    foregroundServiceStartTime
                                )
                            }
                            appUsageStatisticInfo
                                .foregroundServiceStartTimes = foregroundServiceStartTimeList
                        }
                        UsageEvents.Event.FOREGROUND_SERVICE_STOP -> {
                            if (appUsageStatisticInfo
                                    .foregroundServiceStopTimes != null
                            ) {
                                val foregroundServiceStopTime =
                                    ForegroundServiceStopTime()
                                foregroundServiceStopTime
                                    .timestamp = mLastUsedAppTimeStamp
                                appUsageStatisticInfo
                                    .foregroundServiceStopTimes?.add(
                                        foregroundServiceStopTime
                                    )
                                foregroundServiceStopTimeList =
                                    appUsageStatisticInfo.foregroundServiceStopTimes
                            } else {
                                foregroundServiceStopTimeList = ArrayList()
                                val foregroundServiceStopTime =
                                    ForegroundServiceStopTime()
                                foregroundServiceStopTime
                                    .timestamp = mLastUsedAppTimeStamp
                                foregroundServiceStopTimeList.add(
                                    foregroundServiceStopTime
                                )
                            }
                            appUsageStatisticInfo
                                .foregroundServiceStopTimes = foregroundServiceStopTimeList
                        }
                    }
                    // The record is saved after every event, including types that changed nothing.
                    analyticsTracker.saveAppUsage(appUsageStatisticInfo)
                }
            }
        }
        return "NULL"
    }

    /**
     * Registers the high-importance channel "10001" with lights and vibration, tags the builder
     * with it and posts the notification under id; posting with an id already shown replaces that
     * notification.
     */
    fun showNotification(id: Int, builder: NotificationCompat.Builder) {
        val mNotificationManager =
            AppContextProvider.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val CHANNEL_ID = "10001"
        val CHANNEL_NAME = "Astra"
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.enableLights(true)
        channel.enableVibration(true)
        channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        // The builder must carry the channel id, otherwise the notification has no channel to post
        // to.
        builder.setChannelId(CHANNEL_ID)
        // Registering an existing channel id again does not reset settings the user has changed
        // for it.
        mNotificationManager.createNotificationChannel(channel)
        mNotificationManager.notify(id, builder.build())
    }

    /*
     * Renews the login token according to the current account type.
     */
    fun handleUserTypeChange() {
        // Calls renewMISToken for MIS accounts and renewFolkToken for FOLK; with no stored
        // identity or no account manager instance nothing happens.
        val staticConfig = AstraAccountManager.INSTANCE
        when (AppPrefs.accountIdentity) {
            ServiceMode.MIS -> staticConfig?.renewMISToken()
            ServiceMode.FOLK -> staticConfig?.renewFolkToken()
        }
    }

    /** A new random UUID, stored by SplashActivity as the device UUID when none is kept yet. */
    fun getUuid(): String = UUID.randomUUID().toString()

    /**
     * Unix time in whole seconds, the unit of AppPrefs.userTokenExpiry as compared in
     * checkAuthExpiration.
     */
    fun getCurrentTimeSeconds(): Long {
        return System.currentTimeMillis() / 1000
    }

    /**
     * Formats and parses in the same UTC zone, so no offset is applied and the only effect is
     * dropping the milliseconds: 1,700,000,000,123 becomes 1,700,000,000,000. A parse failure
     * returns 0.
     */
    fun toUtcMillis(localTimestampMs: Long): Long {
        val utcZone = TimeZone.getTimeZone("UTC")
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        sdf.setTimeZone(utcZone)
        return try {
            sdf.parse(sdf.format(localTimestampMs)).time
        } catch (e: ParseException) {
            e.printStackTrace()
            0L
        }
    }

    /**
     * The authority "<package>.fileprovider" must match a FileProvider declared for the app and
     * the file must lie under one of its configured paths, otherwise getUriForFile throws
     * IllegalArgumentException; a null file throws from the !!.
     */
    fun getFileUri(context: Context, mFile: File?): Uri {
        val path = context.packageName + ".fileprovider"
        val uriToFile =
            FileProvider.getUriForFile(context, path, (mFile)!!)
        return uriToFile
    }

    /**
     * Takes the int as big-endian address bytes, so 0x01020304 gives 1, 2, 3, 4. getByAddress
     * accepts only 4 or 16 bytes and BigInteger gives the shortest two's-complement form, so small
     * values such as 1 (one byte) and negatives such as −1 end in UnknownHostException and null.
     */
    fun intToInetAddress(hostAddress: Int): InetAddress? {
        val addressBytes = BigInteger.valueOf(hostAddress.toLong()).toByteArray()
        return try {
            InetAddress.getByAddress(addressBytes)
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Sets the density to the mean of xdpi and ydpi rounded up to a multiple of 20, so 401.5 and
     * 403 give 402.25 and then 420; it also forces font scale 1.0 regardless of the system font
     * size and applies both to the activity's resources.
     */
    fun resetDisplayDensity(mActivity: Activity) {
        val displayMetrics = mActivity.resources
            .displayMetrics
        val currentDensity = (Math.ceil(((displayMetrics.xdpi + displayMetrics.ydpi) / 2 / 20).toDouble()) * 20).toInt()
        val configuration = mActivity.resources
            .configuration
        displayMetrics.densityDpi = currentDensity
        configuration.densityDpi = currentDensity
        configuration.fontScale = 1.0f
        displayMetrics.setTo(displayMetrics)
        configuration.setTo(configuration)
        mActivity.resources.updateConfiguration(
            configuration,
            displayMetrics
        )
    }

    /**
     * Maps a two-letter code onto Unicode regional indicator symbols, which render as a flag:
     * 127462 is the indicator for A and each letter adds its distance from 'A' (65), so 'B'
     * becomes 127463. An empty code returns "", a one-character code throws, and lowercase letters
     * land outside the indicator range.
     */
    fun countryCodeToFlagEmoji(country: String): String {
        if (country.isEmpty()) {
            return ""
        }
        val offset = 127462
        val firstChar = Character.codePointAt(country, 0) + offset - 65
        val secondChar = Character.codePointAt(country, 1) + offset - 65
        return String(Character.toChars(firstChar)) + String(Character.toChars(secondChar))
    }

    /**
     * Builds the EID payload: a random lead byte (low nibble 0x1), a random salt, the salt
     * XOR-ed with 'E', 'I' and 'D', the length of [encryptedEIDStr] XOR-ed with the doubled salt
     * as two bytes, and the hex bytes of [encryptedEIDStr] XOR-ed with the salt.
     */
    fun buildEidPayload(encryptedEIDStr: String): ByteArray {
        // The salt and lead nibble come from java.util.Random, so the same input string gives a
        // different payload on each call.
        val rng = Random()
        // random high nibble, low nibble = 0x1
        val high = 16 * rng.nextInt(16) + 0x1
        // high is 1, 17, … 241, so its hex has one or two digits and hexToBytes, padding "1" to
        // "01", always gives one byte.
        val leadHex = hexToBytes(Integer.toHexString(high))

        // random salt 0–255
        val seq = rng.nextInt(256)
        // Any value from 0 to 255 gives one byte, e.g. 5 becomes "5", then 0x05.
        val seqHex = hexToBytes(Integer.toHexString(seq))

        // salt XOR-ed with the characters 'E', 'I', 'D'
        val eHex = hexToBytes(Integer.toHexString(seq xor 0x45))   // 'E' = 0x45
        val iHex = hexToBytes(Integer.toHexString(seq xor 0x49))   // 'I' = 0x49
        val dHex = hexToBytes(Integer.toHexString(seq xor 0x44))   // 'D' = 0x44

        // length XOR-ed with the salt repeated in both bytes
        val hiByte = seq * 256
        val loByte = seq
        // Example with salt 0x12 and a 48-character string: 48 is 0x30 and 0x30 XOR 0x1212 =
        // 0x1222, giving the bytes 0x12 and 0x22. With salt 0 a length of 48 gives "30", padded to
        // "0030".
        var combinedHex = Integer.toHexString(encryptedEIDStr.length xor (hiByte + loByte))
        combinedHex = combinedHex.padStart(4, '0')            // keep at least 2 bytes
        // Lengths above 0xFFFF produce more than two bytes, since padStart sets only a minimum
        // width.
        val combinedBytes = hexToBytes(combinedHex)

        // hex of the EID string XOR-ed with the salt
        val uuidRawHex = hexToBytes(stringToHex(encryptedEIDStr))
        val uuidXorHex = xorBytes(uuidRawHex, seq)

        // The layout is lead, salt, the three tags, two length bytes and then the data, so a
        // 48-character string yields 1 + 1 + 3 + 2 + 48 = 55 bytes.
        val output = ByteArrayOutputStream()
        output.write(leadHex)
        output.write(seqHex)
        output.write(eHex)
        output.write(iHex)
        output.write(dHex)
        output.write(combinedBytes)
        output.write(uuidXorHex)

        return output.toByteArray()
    }

    /**
     * XORs each byte with key into a new array of the same size, or returns null for null input;
     * only the low 8 bits of key matter, so 0x112 acts like 0x12.
     */
    fun xorBytes(data: ByteArray?, key: Int): ByteArray? {
        if (data != null) {
            val result = ByteArray(data.size) // Create a new array of the same size

            for (i in data.indices) {
                result[i] = (data[i].toInt() xor key).toByte() // XOR byte with key
            }

            return result
        }
        return null
    }

    /**
     * Adds appLogFile to the password-protected, encrypted archive app.zip in the external files
     * directory and returns the archive file; a ZipException returns null, and other exceptions
     * reach the caller.
     */
    fun zipAppLogFile(appLogFile: File): File? {
        try {
            val outputFilePath = File(
                File(AppContextProvider.context.getExternalFilesDir(null), "app.zip")
                    .absolutePath
            )
            val inputFilePath = appLogFile
            val inputFiles: ArrayList<File> = ArrayList()
            inputFiles.add(inputFilePath)
            val zipFile = ZipFile(outputFilePath)
            val parameters = ZipParameters()
            parameters.setCompressionMethod(8)
            parameters.setCompressionLevel(5)
            parameters.setEncryptFiles(true)
            parameters.setEncryptionMethod(99)
            parameters.setAesKeyStrength(3)
            parameters.setPassword("<ZIP_PASSWORD>")
            zipFile.addFiles(inputFiles, parameters)
            return zipFile.file
        } catch (e: ZipException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same as zipAppLogFile, but the archive is session.zip.
     */
    fun zipSessionLog(appLogFile: File): File? {
        try {
            val outputFilePath = File(
                File(AppContextProvider.context.getExternalFilesDir(null), "session.zip")
                    .absolutePath
            )
            val inputFilePath = appLogFile
            val inputFiles: ArrayList<File> = ArrayList()
            inputFiles.add(inputFilePath)
            val zipFile = ZipFile(outputFilePath)
            val parameters = ZipParameters()
            parameters.setCompressionMethod(8)
            parameters.setCompressionLevel(5)
            parameters.setEncryptFiles(true)
            parameters.setEncryptionMethod(99)
            parameters.setAesKeyStrength(3)
            parameters.setPassword("<ZIP_PASSWORD>")
            zipFile.addFiles(inputFiles, parameters)
            return zipFile.file
        } catch (e: ZipException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same as zipAppLogFile, but the archive goes to a fixed path under the external storage root
     * rather than getExternalFilesDir, and its name ends in .txt although the content is a zip
     * archive.
     */
    fun zipExternalAppLog(appLogFile: File): File? {
        try {
            val root = Environment.getExternalStorageDirectory().absolutePath
            val outputFilePath =
                File(root + "/Android/data/com.telvetor.cloudsecurity/cloudSecurityAppLogFile.txt")
            val inputFilePath = appLogFile
            val inputFiles: ArrayList<File> = ArrayList()
            inputFiles.add(inputFilePath)
            val zipFile = ZipFile(outputFilePath)
            val parameters = ZipParameters()
            parameters.setCompressionMethod(8)
            parameters.setCompressionLevel(5)
            parameters.setEncryptFiles(true)
            parameters.setEncryptionMethod(99)
            parameters.setAesKeyStrength(3)
            parameters.setPassword("<ZIP_PASSWORD>")
            zipFile.addFiles(inputFiles, parameters)
            return zipFile.file
        } catch (e: ZipException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Orders map entries by their Int value, ascending or, with ascending false, descending; keys
     * play no part, so entries with equal values compare equal.
     */
    class IntValueComparator(
        private val ascending: Boolean
    ) :
        Comparator<Map.Entry<String, Int>> {
        override fun compare(
            o1: Map.Entry<String, Int>,
            o2: Map.Entry<String, Int>
        ): Int {
            val value1 = o1.value
            val value2 = o2.value

            return if (ascending) {
                value1.compareTo(value2)
            } else {
                value2.compareTo(value1)
            }
        }
    }

    /**
     * Long counterpart of IntValueComparator with the same rules.
     */
    class LongValueComparator(
        private val ascending: Boolean
    ) :
        Comparator<Map.Entry<String, Long>> {
        override fun compare(
            o1: Map.Entry<String, Long>,
            o2: Map.Entry<String, Long>
        ): Int {
            val value1 = o1.value.toLong()
            val value2 = o2.value.toLong()
            return if (ascending) {
                value1.compareTo(value2)
            } else {
                value2.compareTo(value1)
            }
        }
    }

}
