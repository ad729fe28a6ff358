package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceKt {

    /**
     * Release is not in a finally block, so if the block throws the lock stays held.
     */
    public static final void withResource(ResourceLock receiver, Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        receiver.acquire();
        block.invoke();
        receiver.release();
    }
}
