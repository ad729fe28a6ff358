/*
 * A message that holds a sequence number, an enabled flag and two sv2 values, each with its own
 * presence bit in presenceBits_. Static setters change a given instance and set the matching bit,
 * and the has methods test that bit. Getters return the stored values, and the sv2 getters fall
 * back to sv2.H() when nothing is stored. The v method answers numbered requests from the q93 base
 * class.
 */
package unnamed;

public final class SessionFlagsMessage extends q93<SessionFlagsMessage, es2> implements yb3 {
    private static final SessionFlagsMessage DEFAULT_INSTANCE;
    private boolean enabled_;
    private int presenceBits_;
    private int sequence_;
    private sv2 primaryInfo_;
    private sv2 secondaryInfo_;

    static {
        SessionFlagsMessage defaultInstance = new SessionFlagsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Passes the class and its default instance to q93.t once, when the class loads.
        q93.t(SessionFlagsMessage.class, defaultInstance);
    }

    public static SessionFlagsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static es2 newBuilder() {
        return (es2) DEFAULT_INSTANCE.q();
    }

    /**
     * Bit 1 marks sequence as set; any call sets it, even with 0, so hasSequence then returns
     * true.
     */
    public static void setSequence(SessionFlagsMessage sessionFlagsMessage, int i) {
        sessionFlagsMessage.presenceBits_ |= 1;
        sessionFlagsMessage.sequence_ = i;
    }

    public static void setPrimaryInfo(SessionFlagsMessage sessionFlagsMessage, sv2 value) {
        // getClass throws NullPointerException on a null value before anything is stored.
        value.getClass();
        sessionFlagsMessage.primaryInfo_ = value;
        sessionFlagsMessage.presenceBits_ |= 2;
    }

    public static void setSecondaryInfo(SessionFlagsMessage sessionFlagsMessage, sv2 value) {
        sessionFlagsMessage.secondaryInfo_ = value;
        sessionFlagsMessage.presenceBits_ |= 4;
    }

    public static void setEnabled(SessionFlagsMessage sessionFlagsMessage, boolean z) {
        sessionFlagsMessage.presenceBits_ |= 8;
        sessionFlagsMessage.enabled_ = z;
    }

    public final sv2 getSecondaryInfo() {
        sv2 value = this.secondaryInfo_;
        return value == null ? sv2.H() : value;
    }

    public final boolean hasEnabled() {
        return (this.presenceBits_ & 8) != 0;
    }

    public final boolean getEnabled() {
        return this.enabled_;
    }

    @Override // unnamed.q93
    public final Object v(int i, Object obj, Object obj2) {
        // Shifts the request number down by one: request 1 returns byte 1, 3 the result of q93.u,
        // 4 a new message, 5 a new es2, 6 the default instance, and 2 or any other number null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return q93.u(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new SessionFlagsMessage();
            case 4:
                return new es2(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final boolean hasSequence() {
        return (this.presenceBits_ & 1) != 0;
    }

    public final int getSequence() {
        return this.sequence_;
    }

    public final sv2 getPrimaryInfo() {
        sv2 value = this.primaryInfo_;
        return value == null ? sv2.H() : value;
    }

    public final boolean hasSecondaryInfo() {
        return (this.presenceBits_ & 4) != 0;
    }
}
