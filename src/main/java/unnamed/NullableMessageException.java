/*
 * Unchecked exception whose message is explicitly allowed to be null.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class NullableMessageException extends RuntimeException {
    public NullableMessageException(@CheckForNull String message) {
        super(message);
    }
}
