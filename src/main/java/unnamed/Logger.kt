/*
 * log and i write to logcat first, then save hands the line to logTable, which returns the store
 * for the attached session or null. Failures in the table are caught and reported to logcat, so
 * logging never throws to its caller.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.telvetor.cloudsecurity.model.AppLogInfo

/**
 * The app's log. Each line goes to logcat and, once the database session is attached, to the
 * APP_LOG_INFO table, which "send log" exports.
 */
object Logger {

    @Volatile
    private var store: AppLogInfoManager? = null

    /** Opens the log table if the database session is attached; lines before that reach logcat only. */
    fun init(context: Context?): Logger {
        try {
            logTable()
        } catch (e: Exception) {
            Log.w("Logger", "log table not opened: $e")
        }
        return this
    }

    fun log(tag: String?, msg: String?) {
        // The template turns a null msg into the text null, so Log always gets a non-null string.
        Log.d(tag, "$msg")
        save(tag, msg)
    }

    fun i(tag: String?, msg: String?) {
        Log.i(tag, "$msg")
        save(tag, msg)
    }

    private fun save(tag: String?, msg: String?) {
        try {
            logTable()?.saveLog(AppLogInfo(null, System.currentTimeMillis(), "$tag: $msg"))
        } catch (e: Exception) {
            Log.w("Logger", "log line not stored: $e")
        }
    }

    /**
     * The table of the session now attached. When the session changes, a new store is made, and
     * lines older than 72 hours or beyond the newest 10000 are dropped.
     */
    private fun logTable(): AppLogInfoManager? {
        val dao = SessionProvider.getSession()?.appLogInfoDao ?: return null
        val current = store
        // This is an identity check: the same session keeps its store, so the cleanup below runs
        // once per session rather than once per line.
        if (current != null && current.dao === dao) return current
        val manager = AppLogInfoManager()
        store = manager
        manager.deleteOldLogs()
        manager.trimExcessLogs()
        return manager
    }
}
