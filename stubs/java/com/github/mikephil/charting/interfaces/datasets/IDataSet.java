// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, served by JitPack only, not reachable here):
// com.github.mikephil.charting.interfaces.datasets.IDataSet, with only what the stand-in charts read.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A labelled list of entries and its colours. */
public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor();

    int getColor(int index);

    void setDrawValues(boolean enabled);
}
