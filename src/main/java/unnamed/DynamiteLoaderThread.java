/*
 * A thread that is always named GmsDynamite and runs at the lowest Android priority. It waits on
 * its own monitor until it is interrupted.
 */
package unnamed;

public final class DynamiteLoaderThread extends Thread {
    public DynamiteLoaderThread(ThreadGroup group, String namePrefix) {
        super(group, "GmsDynamite");
    }

    @Override
    public final void run() {
        // 19 is Android's lowest thread priority.
        android.os.Process.setThreadPriority(19);
        synchronized (this) {
            try {
                while (true) {
                    wait();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the thread.
            }
        }
    }
}
