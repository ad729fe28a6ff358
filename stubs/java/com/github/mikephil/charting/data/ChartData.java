// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, served by JitPack only, not reachable here):
// com.github.mikephil.charting.data.ChartData, with only what the app and the stand-in charts call.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart and the range of their entries. */
public class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets != null ? dataSets : new ArrayList<T>();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) set.setDrawValues(enabled);
    }

    /** 0: x minimum, 1: x maximum, 2: y minimum, 3: y maximum (all 0 without entries). */
    private float bound(int which) {
        Float result = null;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float v = which < 2 ? e.getX() : e.getY();
                if (result == null || (which % 2 == 0 ? v < result : v > result)) result = v;
            }
        }
        return result == null ? 0f : result;
    }

    /**
     * Worked out on every call, unlike MPAndroidChart, which caches the bounds when the data is
     * built or notified and leaves them at ±Float.MAX_VALUE without entries, not 0.
     */
    public float getXMin() {
        return bound(0);
    }

    public float getXMax() {
        return bound(1);
    }

    public float getYMin() {
        return bound(2);
    }

    public float getYMax() {
        return bound(3);
    }
}
