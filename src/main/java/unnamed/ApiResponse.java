/*
 * Wraps one API result as a code, a message and a payload object, and rejects null for any of the
 * three at construction. The code and payload are read back through getters. The nested
 * ResponseCode enum lists the outcome kinds: success and fail codes for each request type, plus
 * the generic SUCCESSFUL and FAIL.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ApiResponse {
    // <editor-fold desc="Enum">
    public enum ResponseCode {
        SUCCESSFUL,
        GET_WORLD_WIDE_BLOCKED_SESSION_SUCCESSFUL,
        GET_OVERVIEW_SUCCESSFUL,
        GET_OVERVIEW_FAIL,
        GET_BLOCKED_DATA_SUCCESSFUL,
        GET_BLOCKED_DATA_FAIL,
        GET_GEO_IP_SUCCESSFUL,
        GET_GEO_IP_FAIL,
        FAIL;

        /**
         * Builds a fresh array on each call, in declaration order, so a caller that changes it
         * leaves later results untouched.
         */
        public static final ResponseCode[] getAll() {
            return new ResponseCode[]{SUCCESSFUL, GET_WORLD_WIDE_BLOCKED_SESSION_SUCCESSFUL, GET_OVERVIEW_SUCCESSFUL, GET_OVERVIEW_FAIL, GET_BLOCKED_DATA_SUCCESSFUL, GET_BLOCKED_DATA_FAIL, GET_GEO_IP_SUCCESSFUL, GET_GEO_IP_FAIL, FAIL};
        }
    }
    // </editor-fold>

    // <editor-fold desc="CONSTRUCTOR">
    public ApiResponse(ResponseCode responseCode, String responseMessage, Object responseData) {
        // The checks run before any assignment and throw on the first null argument, in parameter
        // order.
        Intrinsics.checkNotNullParameter(responseCode, "responseCode");
        Intrinsics.checkNotNullParameter(responseMessage, "responseMessage");
        Intrinsics.checkNotNullParameter(responseData, "responseData");
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.responseData = responseData;
    }
    // </editor-fold>

    // <editor-fold desc="Getter">
    public final ResponseCode getResponseCode() {
        return responseCode;
    }

    public final Object getResponseData() {
        return responseData;
    }
    // </editor-fold>

    // <editor-fold desc="Variable">

    public ApiResponse.ResponseCode responseCode;

    public String responseMessage;

    public Object responseData;

    // </editor-fold>
}
