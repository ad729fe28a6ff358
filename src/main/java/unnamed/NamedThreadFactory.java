/*
 * Creates threads from the platform default factory, wrapping each runnable in WrappedRunnable and
 * giving every thread the same name passed at construction, which must not be null.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.android.gms.common.internal.Preconditions;

public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory;
    public final String threadName;

    public NamedThreadFactory(String name) {
        this.defaultFactory = Executors.defaultThreadFactory();
        // Preconditions throws a NullPointerException with this message when the name is null.
        Preconditions.checkNotNull(name, "Name must not be null");
        this.threadName = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = this.defaultFactory.newThread(new WrappedRunnable(runnable, 0));
        thread.setName(this.threadName);
        return thread;
    }
}
