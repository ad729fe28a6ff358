/*
 * A static holder of one Context, read through a non-null property that throws when nothing was
 * ever set.
 */
package unnamed

import android.content.Context

/** Holds the application context for code that has no context of its own. */
class AppContextProvider {
    companion object {
        @JvmField
        val INSTANCE: Companion = this

        private var appContext: Context? = null

        /** Set from the application and from each activity; only the application context is kept. */
        var context: Context
            get() = appContext!!
            set(value) {
                // When applicationContext is null, the context that was passed in is stored as it
                // is.
                appContext = value.applicationContext ?: value
            }
    }
}
