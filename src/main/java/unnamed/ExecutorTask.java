/*
 * Runnable that calls the executor's l, passes the callback to its k, then calls d, in that order.
 */
package unnamed;

public final class ExecutorTask implements Runnable {
    public final la3 executor;

    @Override
    public final void run() {
        this.executor.l();
        this.executor.k(this.callback);
        this.executor.d();
    }

    public ExecutorTask(u73 outer, la3 executor, Runnable callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public final Runnable callback;
}
