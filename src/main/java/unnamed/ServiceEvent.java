/*
 * Immutable once built. Receivers switch on getType() and cast getData() according to the type;
 * the payload may also be null.
 */
package unnamed;

/**
 * Result of reading or changing the cloud service settings, posted on the event bus. The payload
 * is the parsed settings or the raw response body.
 */
public final class ServiceEvent {

    /**
     * Each operation has a success value and a failure value.
     */
    public enum Type {
        GET_SERVICE_SUCCESSFUL,
        GET_SERVICE_FAIL,
        SET_EMAIL_LEAK_SERVICE_SUCCESSFUL,
        SET_EMAIL_LEAK_SERVICE_FAIL
    }

    private final Type type;
    private final String message;
    private final Object data;

    public ServiceEvent(Type type, String message, Object data) {
        this.type = type;
        this.message = message;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
