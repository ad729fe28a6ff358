/*
 * A WorkManager job and a shared static helper that bring LocalVpnService back up. doWork and
 * PeriodicalVpnServiceWorker both call restartVpn, which checks in turn the running flag, the
 * stored sign-in and manual-off prefs, the licence list and VPN consent. Only then is the service
 * started, and only when the proxy address has a zstp host.
 */
package com.telvetor.cloudsecurity.services

import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.telvetor.cloudsecurity.core.LocalVpnService
import unnamed.AppHelper
import unnamed.AppPrefs
import unnamed.SecurityCloudManager

/** Restarts LocalVpnService after it ended, while the user is signed in, licensed and has not switched it off by hand. */
class VpnServiceWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        restartVpn(applicationContext)
        return Result.success()
    }

    companion object {
        /** Starts the service unless it runs, nobody is signed in, no licence is held, it was switched off by hand, or the VPN consent is missing. */
        @JvmStatic
        fun restartVpn(context: Context) {
            val prefs = AppPrefs.INSTANCE
            // VpnService.prepare returns an Intent while the user's VPN consent is still needed,
            // so a non-null value ends the attempt here, because no consent screen can be shown
            // from this job.
            if (LocalVpnService.isRunning || !prefs.getPrefBoolean(context, "LOGIN_STATUS")
                || SecurityCloudManager.factory.getInstance(context).licenses.isEmpty()
                || prefs.getPrefBoolean(context, "MANUAL_VPN_OFF") || VpnService.prepare(context) != null) {
                return
            }
            val proxyUrl = AppHelper.getProxyUrl()
            if (AppHelper.containsZstpHost(proxyUrl)) {
                // The server name is stored on LocalVpnService before the start intent, so the
                // service already sees it when it starts.
                LocalVpnService.cloudServerName = proxyUrl
                context.startService(Intent(context, LocalVpnService::class.java))
            }
        }
    }
}
