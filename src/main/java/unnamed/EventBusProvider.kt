/*
 * A single process-wide Otto bus. Several static names all lead to one provider and so to one bus:
 * INSTANCE, factory, getInstance and SharedInstanceHolder.instance.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

/**
 * Holds the app's one Otto bus. Otto delivers on the posting thread, so a post from a worker
 * thread is handed to the main looper and subscribers always run on the main thread.
 */
class EventBusProvider private constructor() {

    val eventBus: Bus = MainThreadBus()

    /** The VPN service's status events travel on the same bus as everything else. */
    fun getStatusBus(): Bus = eventBus

    /**
     * ThreadEnforcer.ANY turns off Otto's own thread check, since posts may arrive from any thread
     * before being sent on to the main thread.
     */
    private class MainThreadBus : Bus(ThreadEnforcer.ANY) {
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun post(event: Any?) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event)
            } else {
                // Queued on the main looper, so an off-thread post returns before subscribers run.
                // Events posted from one thread keep their order, because the handler's queue runs
                // them first in, first out.
                mainHandler.post { deliver(event) }
            }
        }

        private fun deliver(event: Any?) = super.post(event)
    }

    companion object {
        private val provider = EventBusProvider()

        @JvmField
        val INSTANCE: Companion = this

        @JvmField
        val factory: Companion = this

        @JvmStatic
        fun getInstance(): EventBusProvider = provider
    }

    object SharedInstanceHolder {
        @JvmStatic
        val instance: EventBusProvider
            get() = getInstance()
    }
}
