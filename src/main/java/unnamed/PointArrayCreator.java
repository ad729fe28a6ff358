/*
 * Rebuilds a PointArrayHolder from a SafeParcelable-format parcel by reading fields by id until
 * the object's end offset.
 */
package unnamed;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PointArrayCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the end offset of this object; the loop reads headers until that offset is
        // reached.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        PointF[] pointFArr = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int header2 = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header2);
            // Field 2 is the PointF array and field 3 the int. An absent field keeps null or 0, so
            // a parcel holding only field 3 = 5 yields a holder of (null, 5). Other ids are
            // skipped, so unknown fields do not stop the read.
            if (fieldId == 2) {
                pointFArr = SafeParcelReader.createTypedArray(parcel, header2, PointF.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header2);
            } else {
                i = SafeParcelReader.readInt(parcel, header2);
            }
        }
        // Throws unless reading stopped exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new PointArrayHolder(pointFArr, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PointArrayHolder[i];
    }
}
