/*
 * Keeps an enabled flag and a list of Cancelable callbacks for subclasses, which supply onExecute;
 * cancelAll calls cancel on every callback registered.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CancelableGroup {
    public boolean enabled;
    public CopyOnWriteArrayList<Cancelable> callbacks;

    public CancelableGroup(boolean enabled) {
        this.callbacks = new CopyOnWriteArrayList<>();
        this.enabled = enabled;
    }

    public abstract void onExecute();

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void cancelAll() {
        // The copy-on-write list lets callbacks be added or removed during this loop, which walks
        // the snapshot taken when it began.
        for (Cancelable callback : this.callbacks) {
            callback.cancel();
        }

    }

    public final void setEnabled(boolean b) {
        this.enabled = b;
    }
    public void addCallback(Cancelable cancelable) {
        this.callbacks.add(cancelable);
    }
    public void removeCallback(Cancelable cancelable) {
        this.callbacks.remove(cancelable);
    }
}
