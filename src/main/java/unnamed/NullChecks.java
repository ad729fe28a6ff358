/*
 * Returns the argument unchanged, throwing NullPointerException when it is null.
 */
package unnamed;

public final class NullChecks {
    public static <T> T requireNonNull(T instance) {
        if (instance == null)
            throw new NullPointerException();
        else
            return instance;
    }
}
