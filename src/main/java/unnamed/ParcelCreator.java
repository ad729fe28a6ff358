/*
 * Rebuilds a RootTelemetryConfiguration from a SafeParcel-encoded Parcel. It reads the object
 * header to find the end position, then loops over field headers, storing fields 1 through 5 by id
 * and skipping any other id. Finally it checks that reading stopped exactly at that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int firstInt = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int dataAvail = 0;
        int dataSize = 0;
        boolean firstFlag = false;
        boolean secondFlag = false;
        // Fields may arrive in any order or be missing; a missing field keeps the 0 or false
        // default set above. A repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                dataAvail = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            dataSize = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    }
                } else {
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                }
            } else {
                firstInt = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Fails if the read position is not exactly at end, which catches a length mismatch
        // between the header and the fields.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field ids 1 through 5 in order.
        return new RootTelemetryConfiguration(firstInt, firstFlag, secondFlag, dataSize, dataAvail);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RootTelemetryConfiguration[size];
    }
}
