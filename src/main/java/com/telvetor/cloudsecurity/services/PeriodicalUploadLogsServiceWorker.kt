/*
 * A WorkManager job that hands the periodic upload to ApplicationConstant's companion and returns
 * success whenever that call returns, so WorkManager does not retry a run.
 */
package com.telvetor.cloudsecurity.services

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.telvetor.cloudsecurity.ApplicationConstant

/** Every hour: uploads the app and session statistics, as ApplicationConstant's periodic task does. */
class PeriodicalUploadLogsServiceWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val app = ApplicationConstant.Companion
        // The context is only filled when empty, so one already set elsewhere is kept, and it is
        // set before the upload call runs.
        if (app.context == null) {
            app.context = applicationContext
        }
        app.uploadPeriodicLogs()
        return Result.success()
    }
}
