// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, served by JitPack only, not reachable here):
// com.github.mikephil.charting.charts.LineChart, with only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws each line data set as straight segments (filled below when asked), the left axis labels
 * and grid lines, and the x labels at the bottom, each label text coming from the axis formatter.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        // Zero is always taken into the range and no space is added, whereas the library's left
        // axis spans just the data with 10% space above and below unless a minimum or maximum is
        // set.
        float yMin = mAxisLeft.getAxisMinimum(Math.min(0f, mData.getYMin()));
        float yMax = mAxisLeft.getAxisMaximum(mData.getYMax());
        if (yMax <= yMin) yMax = yMin + 1f;
        float xMin = mData.getXMin();
        float xMax = Math.max(mData.getXMax(), xMin + 1f);
        mAxisLeft.computeAxis(yMin, yMax);
        mXAxis.computeAxis(xMin, xMax);

        paint.setTextSize(dp(mAxisLeft.getTextSize()));
        float labelWidth = mAxisLeft.isEnabled() ? paint.measureText("000.0 ") : 0f;
        float labelHeight = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) * 1.5f : 0f;
        RectF area = new RectF(content.left + labelWidth, content.top + dp(4),
                content.right - dp(4), content.bottom - labelHeight);

        paint.setTextAlign(Paint.Align.RIGHT);
        for (float value : mAxisLeft.mEntries) {
            float y = area.bottom - (value - yMin) / (yMax - yMin) * area.height();
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                float[] dash = mAxisLeft.getGridDash();
                paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFFCCCCCC);
                canvas.drawLine(area.left, y, area.right, y, paint);
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.FILL);
            }
            drawLabel(canvas, mAxisLeft, value, area.left - dp(2), y);
        }
        // The x labels always go at the bottom, whatever position the x-axis holds, while the
        // library places them at the top by default.
        paint.setTextAlign(Paint.Align.CENTER);
        for (float value : mXAxis.mEntries) {
            float x = area.left + (value - xMin) / (xMax - xMin) * area.width();
            drawLabel(canvas, mXAxis, value, x, content.bottom - dp(2));
        }

        // Points get no circles and no value texts, and the right axis is never drawn, though the
        // library shows all three by default.
        for (ILineDataSet set : mData.getDataSets()) {
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = area.left + (e.getX() - xMin) / (xMax - xMin) * area.width();
                float y = area.bottom - (e.getY() - yMin) / (yMax - yMin) * area.height();
                if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled() && set.getEntryCount() > 0) {
                Path fill = new Path(line);
                Entry last = set.getEntryForIndex(set.getEntryCount() - 1);
                Entry first = set.getEntryForIndex(0);
                fill.lineTo(area.left + (last.getX() - xMin) / (xMax - xMin) * area.width(), area.bottom);
                fill.lineTo(area.left + (first.getX() - xMin) / (xMax - xMin) * area.width(), area.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    private void drawLabel(Canvas canvas, AxisBase axis, float value, float x, float y) {
        if (!axis.isEnabled()) return;
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
        canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis), x, y, paint);
    }
}
