/*
 * Pairs a success or failure status with an optional message that may be null.
 */
package unnamed

/** Posted by the VPN service when it has started or failed to start. */
class VpnStatusEvent(val status: Status, val message: String?) {
    enum class Status { SUCCESSFUL, FAIL }
}
