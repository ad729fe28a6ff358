/*
 * Immutable parcelable event record of name, params, origin and timestamp. Writing is delegated to
 * ParcelableEventCreator, which also serves as CREATOR for reading.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableEvent> CREATOR = new ParcelableEventCreator();
    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestamp;

    /**
     * Copy constructor that keeps name, params and origin from other but replaces the timestamp.
     * params is shared by reference, not copied.
     */
    public ParcelableEvent(ParcelableEvent other, long timestamp) {
        Preconditions.checkNotNull(other);
        this.name = other.name;
        this.params = other.params;
        this.origin = other.origin;
        this.timestamp = timestamp;
    }

    public ParcelableEvent(String name, EventParams params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        String str = this.origin;
        String str2 = this.name;
        // String.valueOf turns a null origin, name or params into "null", so toString never throws
        // on null fields.
        String valueOf = String.valueOf(this.params);
        // 21 is the total length of the fixed labels
        return new StringBuilder((((String.valueOf(str).length() + 21) + String.valueOf(str2).length()) + valueOf.length())).append("origin=").append(str).append(",name=").append(str2).append(",params=").append(valueOf).toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Passes flags through unchanged to the creator's static writer.
        ParcelableEventCreator.writeToParcel(this, parcel, flags);
    }
}
