/*
 * Immutable event carrying a licence event type, a message and an untyped payload, which
 * subscribers read through getType and getData.
 */
package unnamed;

/**
 * Result of a sign-in, registration or licence request, posted on the event bus. The payload is
 * the parsed licence status or, for failures, the server's error body.
 */
public final class SsoEvent {

    /**
     * SplashActivity routes LICENSE_EXPIRED, DEVICE_LIMIT and NO_LICENSE_FOUND to their own
     * screens; FAIL carries a JSON error string as data.
     */
    public enum LicenseEventType {
        SUCCESSFUL,
        FAIL,
        GET_LICENSE_STATUS,
        NO_LICENSE_FOUND,
        LICENSE_EXPIRED,
        DEVICE_LIMIT,
        START_REGISTER_FOLK_BY_QRCODE
    }

    private final LicenseEventType type;
    private final String message;
    private final Object data;

    public SsoEvent(LicenseEventType type, String message, Object data) {
        this.type = type;
        this.message = message;
        this.data = data;
    }

    public LicenseEventType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
