/*
 * A LinearLayout that inflates view_folk_widget, binds its views with ButterKnife, initializes the
 * session manager and fills the views once from the constructor. It shows how many IPs and webs a
 * new SessionBlocker reports as blocked. It also draws a line chart of received and sent traffic
 * in MB over the last day from AppHelper's periodic stats. The chart gets no data when the stats
 * map has fewer than two entries or RX has six or fewer points. xAxisLabels is kept in a field
 * because the X-axis formatter reads it each time a label is drawn.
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
import com.telvetor.cloudsecurity.model.PeriodicalAppUsageStatisticInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppHelper;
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
import unnamed.Destination;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SessionBlocker;
import unnamed.SessionManager;
import unnamed.SessionProvider;

public final class FolkWidgetView extends LinearLayout {
    @BindView(
            R.id.rl_today_usage
    )
    public RelativeLayout rlTodayUsage;
    @BindView(
            R.id.linechart
    )
    public LineChart linechart;
    @BindView(
            R.id.tv_blocked_web_detect
    )
    public TextView tvBlockedWebDetect;
    @BindView(
            R.id.tv_blocked_ip_detect
    )
    public TextView tvBlockedIpDetect;
    /**
     * X-axis labels indexed by entry position; set while the chart is built and read later by the
     * anonymous formatter.
     */
    public ArrayList<String> xAxisLabels;

    private void setBandwidthUsageLineChartView(Context context) {
        TextView blockedView = this.tvBlockedIpDetect;
        if (blockedView != null) {
            // The count is the size of a new SessionBlocker's blocked IP list, shown as text; a
            // missing view skips it.
            blockedView.setText("" + (new SessionBlocker()).getBlockedIps().size());
        }

        blockedView = this.tvBlockedWebDetect;
        if (blockedView != null) {
            blockedView.setText("" + (new SessionBlocker()).getBlockedWebs().size());
        }

        ArrayList<PieEntry> piList = new ArrayList<>();
        piList.add(new PieEntry(100.0F, ""));
        Map<String, ArrayList<PeriodicalAppUsageStatisticInfo>> RxTxMap = new HashMap<>();
        RxTxMap = AppHelper.getPeriodicTrafficStats(AppHelper.TimeRange.LAST_DAY);
        ArrayList<PeriodicalAppUsageStatisticInfo> RxValues;
        ArrayList<PeriodicalAppUsageStatisticInfo> TxValues;
        // More than one entry is required, and then both "RX" and "TX" keys must be present, since
        // checkNotNull throws NullPointerException for a missing one.
        if (RxTxMap.size() > 1) {
            RxValues = RxTxMap.get("RX");
            Intrinsics.checkNotNull(RxValues);
            TxValues = RxTxMap.get("TX");
            Intrinsics.checkNotNull(TxValues);
        } else {
            return;
        }

        // Only the RX size is checked; six or fewer points leave the chart without data, though
        // the blocked counts above are already shown.
        if (RxValues.size() <= 6) {
            return;
        }

        // traffic in MB per time slot; slots before the start time count as 0
        ArrayList<Entry> RxEntries = new ArrayList<>();
        int rxCount = RxValues.size();
        for (int index = 0; index < rxCount; index++) {
            Long rxTraffic = RxValues.get(index).getRxTraffic();
            Intrinsics.checkNotNull(rxTraffic);
            // Division to MB keeps fractions, e.g. 1,572,864 bytes becomes 1.5.
            float Rx = rxTraffic / 1024F / 1024F;
            Long timeStamp = RxValues.get(index).getTimeStamp();
            Intrinsics.checkNotNull(timeStamp);
            if (timeStamp < Destination.INSTANCE.getStartTimestamp()) {
                Rx = 0F;
            }

            // The X value is the list index, not the timestamp, so xAxisLabels must line up with
            // the entries by position for the formatter to show the right label.
            RxEntries.add(new Entry(index, Rx));
        }

        // TX entries are built the same way as RX, from getTxTraffic, with their own index as X.
        ArrayList<Entry> TxEntries = new ArrayList<>();
        int txCount = TxValues.size();
        for (int index = 0; index < txCount; index++) {
            Long txTraffic = TxValues.get(index).getTxTraffic();
            Intrinsics.checkNotNull(txTraffic);
            float Tx = txTraffic / 1024F / 1024F;
            Long timeStamp = TxValues.get(index).getTimeStamp();
            Intrinsics.checkNotNull(timeStamp);
            if (timeStamp < Destination.INSTANCE.getStartTimestamp()) {
                Tx = 0F;
            }

            TxEntries.add(new Entry(index, Tx));
        }

        // The labels are copied into a new ArrayList, which the formatter below indexes directly.
        this.xAxisLabels = new ArrayList<>(AppHelper.getChartLabels(AppHelper.TimeRange.LAST_DAY));
        LineDataSet RxLineDataSet = new LineDataSet(RxEntries, "Rx");
        LineDataSet TxLineDataSet = new LineDataSet(TxEntries, "Tx");
        // Both sets are drawn as smooth cubic curves filled below the line; fill alpha runs 0 to
        // 255, so TX at 188 is more opaque than RX at 100.
        LineDataSet.Mode mode = LineDataSet.Mode.CUBIC_BEZIER;
        RxLineDataSet.setMode(mode);
        TxLineDataSet.setMode(mode);
        RxLineDataSet.setDrawValues(false);
        TxLineDataSet.setDrawValues(false);
        RxLineDataSet.setDrawFilled(true);
        TxLineDataSet.setDrawFilled(true);
        RxLineDataSet.setFillAlpha(100);
        TxLineDataSet.setFillAlpha(188);
        RxLineDataSet.setFillColor(context.getColor(R.color.download_color));
        TxLineDataSet.setFillColor(context.getColor(R.color.upload_color));
        RxLineDataSet.setCircleHoleColor(context.getColor(R.color.tran));
        TxLineDataSet.setCircleHoleColor(context.getColor(R.color.tran));
        RxLineDataSet.setCircleColor(context.getColor(R.color.tran));
        TxLineDataSet.setCircleColor(context.getColor(R.color.tran));
        RxLineDataSet.setHighLightColor(context.getColor(R.color.download_color));
        TxLineDataSet.setHighLightColor(context.getColor(R.color.upload_color));
        RxLineDataSet.setColor(context.getColor(R.color.download_color));
        TxLineDataSet.setColor(context.getColor(R.color.upload_color));
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(RxLineDataSet);
        dataSets.add(TxLineDataSet);

        LineData lineData = new LineData(dataSets);
        LineChart chart = this.linechart;
        if (chart != null) {
            // Pinch zoom, drag and scaling are off, so the chart stays fixed at its initial view.
            chart.setPinchZoom(false);
        }
        chart = this.linechart;
        if (chart != null) {
            chart.setDragEnabled(false);
        }
        chart = this.linechart;
        if (chart != null) {
            chart.setScaleEnabled(false);
        }
        chart = this.linechart;
        if (chart != null) {
            // The data must be set before the Y-axis block, because getYMax below reads the
            // largest value of this data.
            chart.setData(lineData);
        }
        chart = this.linechart;
        if (chart != null) {
            AxisBase chartXAxis = chart.getXAxis();
            if (chartXAxis != null) {
                chartXAxis.setDrawGridLines(false);
            }
        }
        chart = this.linechart;
        if (chart != null) {
            chart.setDrawGridBackground(false);
        }
        chart = this.linechart;
        if (chart != null) {
            chart.setDrawBorders(false);
        }
        chart = this.linechart;
        if (chart != null) {
            ComponentBase description = chart.getDescription();
            if (description != null) {
                description.setEnabled(false);
            }
        }

        chart = this.linechart;
        if (chart != null) {
            LineData chartData = chart.getData();
            if (chartData != null) {
                chartData.setDrawValues(false);
            }
        }

        chart = this.linechart;
        YAxis leftAxis = chart != null ? chart.getAxisLeft() : null;
        if (leftAxis != null) {
            leftAxis.setEnabled(true);
            leftAxis.setAxisMinimum(0.0F);
            chart = this.linechart;
            Float yMax = chart != null ? chart.getYMax() : null;
            Intrinsics.checkNotNull(yMax);
            // The axis top is 1.3 times the largest value, e.g. a yMax of 2.0 MB gives a top of
            // 2.6, leaving headroom above the curve.
            leftAxis.setAxisMaximum(yMax * 1.3F);
            leftAxis.setTextSize(4F);
            leftAxis.enableGridDashedLine(10.0F, 10.0F, 0.0F);
            leftAxis.setTextColor(context.getResources().getColor(R.color.default_gray_color));
        }
        chart = this.linechart;
        ComponentBase rightAxis = chart != null ? chart.getAxisRight() : null;
        if (rightAxis != null) {
            rightAxis.setEnabled(false);
        }
        if (leftAxis != null) {
            // MbAxisFormatter formats left-axis labels with one decimal place and puts the unit in
            // place of the topmost one.
            leftAxis.setValueFormatter(new MbAxisFormatter());
        }
        chart = this.linechart;
        XAxis xAxis = chart != null ? chart.getXAxis() : null;
        if (xAxis != null) {
            xAxis.setTextSize(4F);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(true);
            xAxis.setTextColor(context.getResources().getColor(R.color.default_gray_color));
        }

        ArrayList<String> labels = this.xAxisLabels;
        Intrinsics.checkNotNull(labels);
        // At most 8 labels, forced to even spacing: 24 labels give 8 shown, while 5 labels give 5.
        if (labels.size() > 8) {
            if (xAxis != null) {
                xAxis.setLabelCount(8, true);
            }
        } else if (xAxis != null) {
            xAxis.setLabelCount(labels.size(), true);
        }

        if (xAxis != null) {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String axisValueString;
                    try {
                        ArrayList<String> axisLabels = xAxisLabels;
                        Intrinsics.checkNotNull(axisLabels);
                        // The axis value is truncated to an int index; an index outside the list
                        // or a null list lands in the catch and yields an empty label.
                        axisValueString = axisLabels.get((int) value);
                        Intrinsics.checkNotNullExpressionValue(axisValueString, "{\n                      \u2026                        }");
                    } catch (Exception e) {
                        e.printStackTrace();
                        axisValueString = "";
                    }

                    return axisValueString;
                }
            });
        }
        chart = this.linechart;
        ComponentBase legend = chart != null ? chart.getLegend() : null;
        if (legend != null) {
            legend.setEnabled(false);
        }
        chart = this.linechart;
        if (chart != null) {
            // Redraws the chart with all the settings above.
            chart.invalidate();
        }
    }

    public FolkWidgetView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        inflate(context, R.layout.view_folk_widget, this);
        // Binding comes after inflation so the @BindView ids are found in the inflated layout; a
        // missing or mistyped view makes binding throw.
        ButterKnife.bind(this, this);
        SessionManager sm = SessionProvider.getSessionManager();
        if (sm != null) {
            sm.init(context);
        }

        // The chart and counts are built only here, so later data changes show only if this method
        // runs again.
        this.setBandwidthUsageLineChartView(context);
    }
}
