/*
 * Lets a thread block until a Play services Task settles. Success, failure and cancellation each
 * count down a one-shot latch, so await returns once any outcome arrives.
 */
package unnamed;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class BlockingCallback<T> implements OnSuccessListener<T>, OnFailureListener, OnCanceledListener {
    public final CountDownLatch latch;

    public BlockingCallback() {
        this.latch = new CountDownLatch(1);
    }

    public final void await() throws InterruptedException {
        this.latch.await();
    }

    @Override
    public final void onCanceled() {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception e) {
        this.latch.countDown();
    }

    /**
     * Returns false if the timeout passes before any outcome. The latch cannot be reset, so after
     * one outcome every later await returns at once.
     */
    public final boolean awaitWithTimeout(long timeout, TimeUnit unit) throws InterruptedException {
        return this.latch.await(timeout, unit);
    }

    @Override
    public final void onSuccess(T t) {
        this.latch.countDown();
    }
}
