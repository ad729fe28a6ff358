package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceKt {

    /**
     * Release is in a finally block, so the lock is released even if the block throws.
     */
    public static final void withResource(ResourceLock receiver, Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        receiver.acquire();
        try {
            block.invoke();
        } finally {
            receiver.release();
        }
    }
}
