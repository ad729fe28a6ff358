/*
 * Deprecated abstract base keeping a process-wide set of clients; getLooper throws unless a
 * subclass overrides it.
 */
package unnamed;

import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.concurrent.GuardedBy;

@Deprecated
public abstract class ApiClientBase {
    @GuardedBy("sAllClients")
    public static final Set<ApiClientBase> allClients;

    public Looper getLooper() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public interface ClientCallbacks {
    }

    @Deprecated
    public interface ClientListener {
    }

    static {
        // Weak keys let a client drop out of the set once nothing else references it.
        allClients = Collections.newSetFromMap(new WeakHashMap<>());
    }
}
