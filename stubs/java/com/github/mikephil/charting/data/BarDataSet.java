// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, served by JitPack only, not reachable here):
// com.github.mikephil.charting.data.BarDataSet, with only what the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** Bars; the colours are taken in turn by the values of a stacked bar. */
public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
