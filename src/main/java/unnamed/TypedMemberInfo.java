/*
 * Kotlin function reference with no bound receiver that passes arity, owner class, name, signature
 * and flags straight to FunctionReferenceImpl.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.FunctionReferenceImpl;

public class TypedMemberInfo extends FunctionReferenceImpl {


    public TypedMemberInfo(int doc, Class cls, String defaultDistanceString, String distanceStrong, int distanceStr) {
        super(doc, CallableReference.NO_RECEIVER, cls, defaultDistanceString, distanceStrong, distanceStr);
    }
}
