/*
 * Sets the priority on whichever thread calls run, then runs the task there. The priority is not
 * restored afterwards, so it stays on a reused pool thread.
 */
package unnamed;

import android.os.Process;

/**
 * Runs a task at a thread priority, for NamedThreadFactory (Play services keeps its own one internal).
 */
public final class WrappedRunnable implements Runnable {
    public final Runnable runnable;
    public final int priority;

    public WrappedRunnable(Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        runnable.run();
    }
}
