/*
 * A periodic WorkManager job that first records the schedule flag, then tries the same conditional
 * restart as VpnServiceWorker.
 */
package com.telvetor.cloudsecurity.services

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import unnamed.AppPrefs

/** Every 15 minutes: restarts LocalVpnService as VpnServiceWorker does. */
class PeriodicalVpnServiceWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // Marks the periodic work as scheduled, so SplashActivity does not enqueue it again.
        AppPrefs.INSTANCE.setPrefBoolean(applicationContext, "PERIODICAL_WORKER", true)
        // restartVpn returns quietly when a condition fails, so a run that starts nothing still
        // reports success.
        VpnServiceWorker.restartVpn(applicationContext)
        return Result.success()
    }
}
