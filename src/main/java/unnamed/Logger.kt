package unnamed

import android.content.Context
import android.util.Log
import com.telvetor.cloudsecurity.model.AppLogInfo

/**
 * The app's log. Each line goes to logcat and, once [init] has found the database, to the
 * APP_LOG_INFO table, which "send log" exports.
 */
object Logger {

    @JvmField
    val instance: Logger = this

    @JvmField
    val PermissionHelperFactory: Logger = this

    @Volatile
    private var store: AppLogInfoManager? = null

    /**
     * Opens the log table when a database session is attached; until then lines reach logcat
     * only. The first successful call also drops lines older than 72 hours and beyond 10000.
     */
    fun init(context: Context?): Logger {
        if (store == null) {
            try {
                val manager = AppLogInfoManager()
                store = manager
                manager.deleteOldLogs()
                manager.trimExcessLogs()
            } catch (e: Exception) {
                Log.w("Logger", "no log table yet: $e")
            }
        }
        return this
    }

    fun log(tag: String?, msg: String?) {
        Log.d(tag, "$msg")
        save(tag, msg)
    }

    fun i(tag: String?, msg: String?) {
        Log.i(tag, "$msg")
        save(tag, msg)
    }

    private fun save(tag: String?, msg: String?) {
        val manager = store ?: return
        try {
            manager.saveLog(AppLogInfo(null, System.currentTimeMillis(), "$tag: $msg"))
        } catch (e: Exception) {
            Log.w("Logger", "log line not stored: $e")
        }
    }
}
