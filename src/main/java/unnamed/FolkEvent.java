/*
 * An immutable message: the constructor fixes type, text and payload, and receivers branch on
 * getType() and cast getData() to the payload that type carries. Most operations have a SUCCESSFUL
 * and a FAIL value. The CLICK_, SELECT_ and SAVE_ values report taps in the lists instead of
 * request outcomes.
 */
package unnamed;

/**
 * Result or user action in the member ("folk") flows, posted on the event bus: its type, a
 * status text and the payload (a model, a raw response body or a list position).
 */
public final class FolkEvent {

    public enum FolkEventType {
        GET_LICENSE_AND_FOLK_LIST_SUCCESSFUL,
        GET_LICENSE_AND_FOLK_LIST_FAIL,
        GET_GROUP_LIST_SUCCESSFUL,
        GET_GROUP_LIST_FAIL,
        GET_GROUP_DETAIL_SUCCESSFUL,
        GET_GROUP_DETAIL_FAIL,
        ADD_FOLK_SUCCESSFUL,
        ADD_FOLK_FAIL,
        ADD_FOLK_FAIL_EMAIL_INVAILD,
        EDIT_FOLK_SUCCESSFUL,
        EDIT_FOLK_FAIL,
        DELETE_FOLK_SUCCESSFUL,
        EDIT_GROUP_MEMBER_SUCCESSFUL,
        EDIT_GROUP_MEMBER_FAIL,
        MIS_RESEND_FOLK_KEY_SUCCESSFUL,
        MIS_RESEND_FOLK_KEY_FAIL,
        RESEND_FOLK_KEY_BY_ACCOUNT_SUCCESSFUL,
        RESEND_FOLK_KEY_BY_ACCOUNT_FAIL,
        RESEND_FOLK_KEY_BY_NODE_SUCCESSFUL,
        RESEND_FOLK_KEY_BY_NODE_FAIL,
        REVIEW_FOLK_ALLOW_SUCCESSFUL,
        REVIEW_FOLK_ALLOW_FAIL,
        REVIEW_FOLK_REJECT_SUCCESSFUL,
        REVIEW_FOLK_REJECT_FAIL,
        REVOKE_NODE_SUCCESSFUL,
        CLICK_FOLK_ITEM,
        CLICK_FOLK_ITEM_ALERT,
        CLICK_GROUP_ITEM,
        SELECT_GROUP_ITEM,
        SAVE_SELECT_GROUP_ITEM
    }

    private final FolkEventType type;
    private final String message;
    private final Object data;

    public FolkEvent(FolkEventType type, String message, Object data) {
        this.type = type;
        this.message = message;
        this.data = data;
    }

    public FolkEventType getType() {
        return type;
    }

    /**
     * Untyped, so the receiver must know from getType() whether this holds a model, a response
     * body or a boxed position, and it may be null.
     */
    public Object getData() {
        return data;
    }
}
