/*
 * Keeps the given array without copying it, so later changes to the points show through.
 */
package unnamed;

import android.graphics.PointF;

/**
 * What PointArrayCreator reads: points and their type (a Play services internal).
 */
public final class PointArrayHolder {
    public final PointF[] points;
    public final int type;

    public PointArrayHolder(PointF[] points, int type) {
        this.points = points;
        this.type = type;
    }
}
