/*
 * Carries a result code, a message and a list of white list entries, each checked as non-null when
 * constructed.
 */
package unnamed;

import com.telvetor.cloudsecurity.model.CloudSecurityWhiteListInfo;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SecurityResult {
    public ArrayList<CloudSecurityWhiteListInfo> whiteListInfos;
    /**
     * Typed Object, but the constructor stores a ResultCode here; being public, other code may
     * assign any object.
     */
    public Object responseCode;
    public String responseMessage;

    public enum ResultCode {
        SUCCESSFUL,
        FAIL;

        /**
         * Builds a new array on each call, so changing it does not affect other callers.
         */
        public static final ResultCode[] allValues() {
            return new ResultCode[]{SUCCESSFUL, FAIL};
        }
    }

    public SecurityResult(ResultCode responseCode, String responseMessage, ArrayList<CloudSecurityWhiteListInfo> cloudBlackWhiteProfileArrayList) {
        Intrinsics.checkNotNullParameter(responseCode, "responseCode");
        Intrinsics.checkNotNullParameter(responseMessage, "responseMessage");
        Intrinsics.checkNotNullParameter(cloudBlackWhiteProfileArrayList, "cloudBlackWhiteProfileArrayList");
        this.whiteListInfos = cloudBlackWhiteProfileArrayList;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }
}
