/*
 * Binds WidgetView's four view fields by looking up their ids in the source view, and clears them
 * again on unbind. ButterKnife.bind in WidgetView's constructor creates it with the widget as both
 * target and source.
 */
package com.telvetor.cloudsecurity.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class WidgetView_ViewBinding implements Unbinder {
    public WidgetView target;

    /**
     * Each lookup casts the found view to the field's type; the quoted field name is used in the
     * error text when a lookup fails.
     */
    public WidgetView_ViewBinding(WidgetView target, View source) {
        this.target = target;

        target.tvBlockedWebDetect = Utils.findRequiredViewAsType(source, R.id.tv_blocked_web_detect, "field 'tvBlockedWebDetect'", TextView.class);
        target.tvBlockedIpDetect = Utils.findRequiredViewAsType(source, R.id.tv_blocked_ip_detect, "field 'tvBlockedIpDetect'", TextView.class);
        target.rlTodayUsage = Utils.findRequiredViewAsType(source, R.id.rl_today_usage, "field 'rlTodayUsage'", RelativeLayout.class);
        target.linechart = Utils.findRequiredViewAsType(source, R.id.linechart, "field 'linechart'", LineChart.class);
    }

    @Override
    public void unbind() {
        // The target field is cleared first, so a second unbind call stops at the null check.
        WidgetView target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.tvBlockedWebDetect = null;
        target.tvBlockedIpDetect = null;
        target.rlTodayUsage = null;
        target.linechart = null;
    }
}
