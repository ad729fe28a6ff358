/*
 * Shows a widget with blocked website and IP counts from an MISOverview and a line chart of the
 * last day's received and sent traffic. The constructor inflates the layout, binds the view
 * fields, fills the two counters and then builds the chart. Chart entries use the sample index as
 * x, and the x-axis formatter maps that index back into dateLabels, so the two lists must line up
 * by position.
 */
package com.telvetor.cloudsecurity.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.model.MISOverview;
import com.telvetor.cloudsecurity.model.PeriodicalAppUsageStatisticInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppHelper;
import unnamed.Destination;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public final class WidgetView extends LinearLayout {

    @BindView(R.id.tv_blocked_web_detect)
    public TextView tvBlockedWebDetect;

    @BindView(R.id.tv_blocked_ip_detect)
    public TextView tvBlockedIpDetect;

    @BindView(R.id.rl_today_usage)
    public RelativeLayout rlTodayUsage;

    @BindView(R.id.linechart)
    public LineChart linechart;

    /**
     * X-axis labels indexed like the chart entries; null until the chart is built, then read by
     * the x-axis formatter each time the chart draws.
     */
    public ArrayList<String> dateLabels;


    public WidgetView(Context context, MISOverview misOverview) {
        super(context);
        // Inflation must come before binding, since the binding looks up each field's view by id
        // inside this layout.
        inflate(context, R.layout.view_widget, this);
        ButterKnife.bind(this, this);

        // When getTopblocked() is null the text is built from null + "", so the counter displays
        // the word "null".
        if(tvBlockedWebDetect != null) {
            tvBlockedWebDetect.setText(misOverview.getTopblocked() != null
                    ? misOverview.getTopblocked().getNum_website() + ""
                    : null + "");
        }

        if(tvBlockedIpDetect != null) {
            tvBlockedIpDetect.setText(misOverview.getTopblocked() != null
                    ? misOverview.getTopblocked().getNum_ip() + ""
                    : null + "");
        }

        setBandwidthUsageLineChartView(context);
    }

    /**
     * Builds Rx and Tx data sets from the last-day traffic stats, styles both lines, configures
     * axes, formatters and legend, then redraws. It returns without setting chart data when the
     * stats map has at most one entry or the RX list has six or fewer samples.
     */
    private void setBandwidthUsageLineChartView(final Context context) {
        ArrayList<PieEntry> chartValues = new ArrayList<>();
        PieEntry yAxis_5 = new PieEntry(100.0F, "");
        chartValues.add(yAxis_5);
        Map<String, ArrayList<PeriodicalAppUsageStatisticInfo>> chartInfo = new HashMap<>();
        chartInfo = AppHelper.getPeriodicTrafficStats(AppHelper.TimeRange.LAST_DAY);

        // The "RX" and "TX" lists are both read below, so at least two map entries are needed.
        if(chartInfo.size() <= 1){
            return;
        }
        ArrayList<PeriodicalAppUsageStatisticInfo> rx, tx;
        rx = chartInfo.get("RX");
        tx = chartInfo.get("TX");
        ArrayList<Entry> rxEntries = new ArrayList<>();
        // Needs seven or more RX samples; the TX loop runs over its own size, so the two lines may
        // differ in length.
        if (rx.size() > 6) {
            // traffic in MB; samples before the start time count as zero
            for (int i = 0, xCount = rx.size(); i < xCount; i++) {
                // Division to MB keeps fractions: 3,500,000 bytes / 1024 / 1024 gives 3.34.
                float rxValue = rx.get(i).getRxTraffic() / 1024F / 1024F;
                rxEntries.add(new Entry(i, (rx.get(i).getTimeStamp() >= Destination.Companion.getStartTimestamp()) ? rxValue : 0));
            }

            ArrayList<Entry> txEntries = new ArrayList<>();
            // TX samples are converted to MB and zeroed before the start time the same way as RX.
            for (int i = 0, xCount = tx.size(); i < xCount; i++) {
                float txValue = tx.get(i).getTxTraffic() / 1024F / 1024F;
                txEntries.add(new Entry(i, (tx.get(i).getTimeStamp() >= Destination.Companion.getStartTimestamp()) ? txValue : 0));
            }

            // Copied into a new list that the x-axis formatter indexes by entry position.
            dateLabels = new ArrayList<>(AppHelper.getChartLabels(AppHelper.TimeRange.LAST_DAY));

            LineDataSet rxLine, txLine;
            rxLine = new LineDataSet(rxEntries, "Rx");
            txLine = new LineDataSet(txEntries, "Tx");

            rxLine.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            txLine.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            rxLine.setDrawValues(false);
            txLine.setDrawValues(false);
            rxLine.setDrawFilled(true);
            txLine.setDrawFilled(true);

            rxLine.setFillAlpha(100);
            // The Rx fill is more transparent than the Tx fill: 100 versus 188 on the 0 to 255
            // alpha scale.
            txLine.setFillAlpha(188);

            rxLine.setFillColor(context.getColor(R.color.download_color)); // fill color
            txLine.setFillColor(context.getColor(R.color.upload_color));

            rxLine.setCircleHoleColor(context.getColor(R.color.tran));
            txLine.setCircleHoleColor(context.getColor(R.color.tran));

            rxLine.setCircleColor(context.getColor(R.color.tran));
            txLine.setCircleColor(context.getColor(R.color.tran));

            rxLine.setHighLightColor(context.getColor(R.color.download_color)); // highlight color
            txLine.setHighLightColor(context.getColor(R.color.upload_color));

            rxLine.setColor(context.getColor(R.color.download_color));
            txLine.setColor(context.getColor(R.color.upload_color));

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(rxLine);
            dataSets.add(txLine);

            LineData data;
            data = new LineData(dataSets);

            // Zoom, drag and scale are all off, so the chart stays fixed at its full range.
            if (linechart != null) {
                linechart.setPinchZoom(false); // not allow zoom rang
            }
            if (linechart != null) {
                linechart.setDragEnabled(false);
            }
            if (linechart != null) {
                linechart.setScaleEnabled(false);
            }

            if (linechart != null) {
                // setData must come before getYMax below, which reads the highest value of the
                // data set here.
                linechart.setData(data);
            }

            if (linechart != null) {
                AxisBase xAxis = linechart.getXAxis();
                if (xAxis != null) {
                    xAxis.setDrawGridLines(false);
                }
            }
            if (linechart != null) {
                linechart.setDrawGridBackground(false);
            }
            if (linechart != null) {
                linechart.setDrawBorders(false);
            }
            if (linechart != null) {
                ComponentBase description = linechart.getDescription();
                if (description != null) {
                    description.setEnabled(false);
                }
            }

            if (linechart != null) {
                LineData data2 = linechart.getData();
                if (data2 != null) {
                    data2.setDrawValues(false);
                }
            }

            YAxis yAxisL = null;
            if (linechart != null) {
                yAxisL = linechart.getAxisLeft();
            }
            if (yAxisL != null) {
                yAxisL.setEnabled(true);
                yAxisL.setAxisMinimum(0.0F);
                // Leaves 30% headroom above the highest point: with a peak of 10 MB the axis ends
                // at 13 MB.
                yAxisL.setAxisMaximum(linechart.getYMax() * 1.3F);
                yAxisL.setTextSize(4f);
                yAxisL.enableGridDashedLine(
                        10.0F,
                        10.0F,
                        0.0F);
                yAxisL.setTextColor(context.getResources().getColor(R.color.default_gray_color));
            }

            ComponentBase yAxisR = null;
            if (linechart != null) {
                yAxisR = linechart.getAxisRight();
            }
            if (yAxisR != null) {
                yAxisR.setEnabled(false);
            }
            if (yAxisL != null) {
                // AxisLabelFormatter prints one decimal place and shows "(MB)" in place of the
                // label equal to the last axis entry.
                yAxisL.setValueFormatter(new AxisLabelFormatter());
            }

            XAxis xAxis = null;
            if (linechart != null) {
                xAxis = linechart.getXAxis();
            }
            if (xAxis != null) {
                xAxis.setTextSize(4f);
            }
            if (xAxis != null) {
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            }
            if (xAxis != null) {
                xAxis.setEnabled(true);
            }
            if (xAxis != null) {
                xAxis.setTextColor(context.getResources().getColor(R.color.default_gray_color));
            }
            // Passing true forces exactly that many evenly spaced labels, capped at 8; with 5 date
            // labels, 5 are placed across the range.
            if (dateLabels.size() > 8) {
                xAxis.setLabelCount(8, true);
            } else {
                xAxis.setLabelCount(dateLabels.size(), true);
            }
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String labelX;
                    try {
                        // The float x is truncated to an index, so 3.7 reads dateLabels.get(3); an
                        // index outside the list throws and is caught below, giving an empty
                        // label.
                        labelX = dateLabels.get((int) value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        labelX = "";
                    }

                    return labelX;
                }
            });

            ComponentBase legend = null;
            if (linechart != null) {
                legend = linechart.getLegend();
            }
            if (legend != null) {
                legend.setEnabled(false);
            }
            if (linechart != null) {
                // Redraws the chart so the new data and settings take effect.
                linechart.invalidate();
            }
        }
    }


}
