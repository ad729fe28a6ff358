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
import unnamed.el0;
import unnamed.gl0;
import unnamed.gz1;
import unnamed.ic0;
import unnamed.ky;
import unnamed.kz1;
import unnamed.qk;
import unnamed.va;
import unnamed.xc0;
import unnamed.yh;
import unnamed.yz0;

/**
 * Shows the blocked website and IP counts from an MISOverview and plots last-day RX/TX traffic.
 * Views are bound right after inflating, so the field checks below only guard against missing
 * layout ids or an unbind.
 */
public final class WidgetView extends LinearLayout {

    @BindView(R.id.tv_blocked_web_detect)
    public TextView tvBlockedWebDetect;

    @BindView(R.id.tv_blocked_ip_detect)
    public TextView tvBlockedIpDetect;

    @BindView(R.id.rl_today_usage)
    public RelativeLayout rlTodayUsage;

    @BindView(R.id.linechart)
    public LineChart linechart;

    public ArrayList<String> dateLabels;


    public WidgetView(Context context, MISOverview misOverview) {
        super(context);
        inflate(context, R.layout.view_widget, this);
        ButterKnife.bind(this, this);

        // When getTopblocked() is null, null + "" yields the text "null", not an empty label.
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
     * Leaves the chart without data when there is at most one traffic series or six or fewer RX
     * samples.
     */
    private void setBandwidthUsageLineChartView(final Context context) {
        ArrayList<yz0> chartValues = new ArrayList<>();
        yz0 yAxis_5 = new yz0(100.0F, "");
        chartValues.add(yAxis_5);
        Map<String, ArrayList<PeriodicalAppUsageStatisticInfo>> chartInfo = new HashMap<>();
        chartInfo = AppHelper.getPeriodicTrafficStats(AppHelper.TimeRange.LAST_DAY);

        // Both "RX" and "TX" are read below, so a map with one entry or none is skipped.
        if(chartInfo.size() <= 1){
            return;
        }
        ArrayList<PeriodicalAppUsageStatisticInfo> rx, tx;
        rx = chartInfo.get("RX");
        tx = chartInfo.get("TX");
        ArrayList<ky> rxEntries = new ArrayList<>();
        // The TX loop is not gated separately: it plots however many TX samples exist, even if
        // that count differs from RX.
        if (rx.size() > 6) {
            // traffic in MB; samples before the start time count as zero
            for (int i = 0, xCount = rx.size(); i < xCount; i++) {
                // Integer division truncates bytes to whole MB: 3,500,000 bytes / 1024 / 1024
                // gives 3, and anything under 1 MB gives 0.
                long rxValue = rx.get(i).getRxTraffic() / 1024 / 1024;
                // The x value is the sample index, so zeroed samples before the start keep their
                // slot and stay aligned with dateLabels.
                rxEntries.add(new ky(i, (rx.get(i).getTimeStamp() >= Destination.Companion.getStartTimestamp()) ? rxValue : 0));
            }

            ArrayList<ky> txEntries = new ArrayList<>();
            for (int i = 0, xCount = tx.size(); i < xCount; i++) {
                long txValue = tx.get(i).getTxTraffic() / 1024 / 1024;
                txEntries.add(new ky(i, (tx.get(i).getTimeStamp() >= Destination.Companion.getStartTimestamp()) ? txValue : 0));
            }

            // The X formatter below looks up this list by x index, so it must be filled before the
            // chart draws.
            dateLabels = new ArrayList<>(AppHelper.getChartLabels(AppHelper.TimeRange.LAST_DAY));

            gl0 rxLine, txLine;
            rxLine = new gl0(rxEntries, "Rx");
            txLine = new gl0(txEntries, "Tx");

            rxLine.h1(gl0.a.CUBIC_BEZIER);
            txLine.h1(gl0.a.CUBIC_BEZIER);

            rxLine.T0(false);
            txLine.T0(false);
            rxLine.b1(true);
            txLine.b1(true);

            rxLine.c1(100);
            txLine.c1(188);

            rxLine.d1(context.getColor(R.color.download_color)); // line color
            txLine.d1(context.getColor(R.color.upload_color));

            rxLine.g1(context.getColor(R.color.tran));
            txLine.g1(context.getColor(R.color.tran));

            rxLine.f1(context.getColor(R.color.tran));
            txLine.f1(context.getColor(R.color.tran));

            rxLine.a1(context.getColor(R.color.download_color)); // circle color
            txLine.a1(context.getColor(R.color.upload_color));

            rxLine.R0(context.getColor(R.color.download_color));
            txLine.R0(context.getColor(R.color.upload_color));

            ArrayList<xc0> dataSets = new ArrayList<>();
            dataSets.add(rxLine);
            dataSets.add(txLine);

            el0 data;
            data = new el0(dataSets);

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
                linechart.setData(data);
            }

            if (linechart != null) {
                va xAxis = linechart.getXAxis();
                if (xAxis != null) {
                    xAxis.G(false);
                }
            }
            if (linechart != null) {
                linechart.setDrawGridBackground(false);
            }
            if (linechart != null) {
                linechart.setDrawBorders(false);
            }
            if (linechart != null) {
                qk description = linechart.getDescription();
                if (description != null) {
                    description.g(false);
                }
            }

            if (linechart != null) {
                yh data2 = linechart.getData();
                if (data2 != null) {
                    data2.t(false);
                }
            }

            // yAxisL is non-null only when linechart is, so linechart can be dereferenced inside
            // the next block.
            kz1 yAxisL = null;
            if (linechart != null) {
                yAxisL = linechart.getAxisLeft();
            }
            if (yAxisL != null) {
                yAxisL.g(true);
                yAxisL.F(0.0F);
                // getYMax reads the data set above, so this must follow setData. It leaves 30%
                // headroom: a 10 MB peak gives a 13 MB axis top.
                yAxisL.E(linechart.getYMax() * 1.3F);
                yAxisL.i(4f);
                yAxisL.k(
                        10.0F,
                        10.0F,
                        0.0F);
                yAxisL.h(context.getResources().getColor(R.color.default_gray_color));
            }

            qk yAxisR = null;
            if (linechart != null) {
                yAxisR = linechart.getAxisRight();
            }
            if (yAxisR != null) {
                yAxisR.g(false);
            }
            if (yAxisL != null) {
                yAxisL.L(new AxisLabelFormatter());
            }

            gz1 xAxis = null;
            if (linechart != null) {
                xAxis = linechart.getXAxis();
            }
            if (xAxis != null) {
                xAxis.i(4f);
            }
            if (xAxis != null) {
                xAxis.P(gz1.a.BOTTOM);
            }
            if (xAxis != null) {
                xAxis.g(true);
            }
            if (xAxis != null) {
                xAxis.h(context.getResources().getColor(R.color.default_gray_color));
            }
            // At most 8 X labels are requested; shorter label lists use their own size.
            if (dateLabels.size() > 8) {
                xAxis.I(8, true);
            } else {
                xAxis.I(dateLabels.size(), true);
            }
            xAxis.L(new ic0() {
                @Override
                public String a(float value, va axis) {
                    String labelX;
                    try {
                        // The float is truncated to an index. An index outside dateLabels falls to
                        // the catch and shows an empty label.
                        labelX = dateLabels.get((int) value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        labelX = "";
                    }

                    return labelX;
                }
            });

            qk legend = null;
            if (linechart != null) {
                legend = linechart.getLegend();
            }
            if (legend != null) {
                legend.g(false);
            }
            if (linechart != null) {
                // Redraws only after every setting above is applied.
                linechart.invalidate();
            }
        }
    }


}
