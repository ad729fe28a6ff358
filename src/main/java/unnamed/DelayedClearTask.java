/*
 * When run, passes its stored time to the owner's tracker and then clears the owner's pending
 * task, so the owner no longer holds this task after it fires.
 */
package unnamed;

public final class DelayedClearTask implements Runnable {
    public final long timeMillis;
    public final TimedTaskOwner owner;

    public DelayedClearTask(TimedTaskOwner owner, long timeMillis) {
        this.owner = owner;
        this.timeMillis = timeMillis;
    }

    @Override
    public final void run() {
        this.owner.host.getTracker().onDelayElapsed(this.timeMillis);
        this.owner.pendingTask = null;
    }
}
