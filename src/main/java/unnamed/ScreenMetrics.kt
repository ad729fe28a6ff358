/*
 * Nothing is cached: each property reads the system display metrics again, in pixels except for
 * density. INSTANCE is the companion itself, for Java callers.
 */
package unnamed

import android.content.res.Resources

/** Size and density of the default display, read from the system's display metrics. */
class ScreenMetrics {
    companion object {
        @JvmField
        val INSTANCE: Companion = this

        val screenWidth: Int
            get() = Resources.getSystem().displayMetrics.widthPixels

        val screenHeight: Int
            get() = Resources.getSystem().displayMetrics.heightPixels

        val density: Float
            get() = Resources.getSystem().displayMetrics.density
    }
}
