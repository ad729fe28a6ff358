package com.telvetor.cloudsecurity.view;

import java.text.DecimalFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Formats axis values with one decimal place; the topmost label shows the unit instead.
 */
public final class AxisLabelFormatter implements IAxisValueFormatter {

    public static final String UNIT_MB = "(MB)";


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The top label is the one equal to the last entry in axis.mEntries; it shows "(MB)" instead of a
        // number.
        float[] axisValues = axis.mEntries;
        String unit;
        unit = "" + new DecimalFormat("0.0").format(value);

        // This uses exact float equality, so only a value identical to the last axis entry is
        // replaced.
        boolean isLastIndex = value == axisValues[axisValues.length - 1];
        unit = isLastIndex ? UNIT_MB : unit;

        return unit;
    }

}
