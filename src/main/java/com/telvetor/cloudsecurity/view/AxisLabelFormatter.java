package com.telvetor.cloudsecurity.view;

import java.text.DecimalFormat;

import unnamed.ic0;
import unnamed.va;

/**
 * Formats axis values with one decimal place; the topmost label shows the unit instead.
 */
public final class AxisLabelFormatter implements ic0 {

    public static final String UNIT_MB = "(MB)";


    @Override
    public String a(float value, va axis) {
        // The top label is the one equal to the last entry in axis.l; it shows "(MB)" instead of a
        // number.
        float[] axisValues = axis.l;
        String unit;
        unit = "" + new DecimalFormat("0.0").format(value);

        // This uses exact float equality, so only a value identical to the last axis entry is
        // replaced.
        boolean isLastIndex = value == axisValues[axisValues.length - 1];
        unit = isLastIndex ? UNIT_MB : unit;

        return unit;
    }

}
