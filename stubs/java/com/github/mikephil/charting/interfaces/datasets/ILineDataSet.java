// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, served by JitPack only, not reachable here):
// com.github.mikephil.charting.interfaces.datasets.ILineDataSet, with only what the stand-in LineChart reads.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A line's entries with its fill settings. */
public interface ILineDataSet extends IDataSet<Entry> {
    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();
}
