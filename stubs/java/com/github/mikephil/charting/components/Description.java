// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, served by JitPack only, not reachable here):
// com.github.mikephil.charting.components.Description (only switched on and off by the app).
package com.github.mikephil.charting.components;

/**
 * Holds no text and is never drawn, unlike the library's Description.
 */
public class Description extends ComponentBase {
}
