/*
 * A single-method interface, so a lambda can stand in for it.
 */
package unnamed;

/**
 * What CancelableGroup cancels; androidx.activity.Cancellable, which it copies, is package-private.
 */
public interface Cancelable {
    void cancel();
}
