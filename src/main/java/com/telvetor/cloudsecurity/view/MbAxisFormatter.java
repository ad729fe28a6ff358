/*
 * Formats Y-axis labels with one decimal place, e.g. 2.36 becomes "2.4".
 */
package com.telvetor.cloudsecurity.view;

import java.text.DecimalFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class MbAxisFormatter  implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Intrinsics.checkNotNullParameter(axis, "axis");
        float[] values = axis.mEntries;
        Intrinsics.checkNotNullExpressionValue(values, "axis.mEntries");
        DecimalFormat frmt = new DecimalFormat("0.0");
        String finalString = "" + frmt.format(value);
        // the topmost label shows the unit instead of a value
        if (value == values[values.length - 1]) {
            finalString = "(MB)";
        }

        return finalString;
    }
}
