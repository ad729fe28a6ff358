// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, served by JitPack only, not reachable here):
// com.github.mikephil.charting.components.YAxis (all the app calls is in AxisBase).
package com.github.mikephil.charting.components;

/**
 * Only a left axis is drawn here, while the library also draws a right axis.
 */
public class YAxis extends AxisBase {
}
