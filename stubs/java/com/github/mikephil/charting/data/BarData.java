// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, served by JitPack only, not reachable here):
// com.github.mikephil.charting.data.BarData, with only what the app calls.
package com.github.mikephil.charting.data;

import java.util.Arrays;

/** The bars of a bar chart and their width in x units. */
public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
