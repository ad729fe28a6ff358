// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, served by JitPack only, not reachable here):
// com.github.mikephil.charting.charts.HorizontalBarChart, with only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Draws each bar from the left edge, one row per entry; a stacked bar is split into segments in
 * the data set's colours, each as long as its value against the largest bar.
 */
public class HorizontalBarChart extends BarLineChartBase<BarData> {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float max = mAxisLeft.getAxisMaximum(mData.getYMax());
        if (max <= 0f) return;
        // Rows follow the order of the entries and each entry's x value is ignored; unlike the
        // library, no axes, grid lines or value texts are drawn.
        int rows = mData.getEntryCount();
        float rowHeight = content.height() / rows;
        float barHeight = rowHeight * Math.min(1f, mData.getBarWidth());
        int row = 0;
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++, row++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] values = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float top = content.top + row * rowHeight + (rowHeight - barHeight) / 2f;
                float left = content.left;
                for (int k = 0; k < values.length; k++) {
                    float right = left + values[k] / max * content.width();
                    paint.setColor(set.getColor(k));
                    canvas.drawRect(left, top, right, top + barHeight, paint);
                    left = right;
                }
            }
        }
    }
}
