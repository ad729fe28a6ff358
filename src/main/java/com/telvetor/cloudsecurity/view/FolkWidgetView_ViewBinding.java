/*
 * ButterKnife binding for FolkWidgetView: the constructor finds the four required views in source
 * by id and assigns them to the target's fields. findRequiredViewAsType throws when a view is
 * absent or of the wrong type. unbind nulls those fields and the stored target.
 */
package com.telvetor.cloudsecurity.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class FolkWidgetView_ViewBinding implements Unbinder {

    public FolkWidgetView target;

    public FolkWidgetView_ViewBinding(FolkWidgetView target, View source) {
        this.target = target;
        target.rlTodayUsage = Utils.findRequiredViewAsType(source, R.id.rl_today_usage, "field 'rlTodayUsage'",
                RelativeLayout.class);
        target.linechart = Utils.findRequiredViewAsType(source, R.id.linechart, "field 'linechart'",
                LineChart.class);
        target.tvBlockedWebDetect = Utils.findRequiredViewAsType(source, R.id.tv_blocked_web_detect, "field 'tvBlockedWebDetect'",
                TextView.class);
        target.tvBlockedIpDetect = Utils.findRequiredViewAsType(source, R.id.tv_blocked_ip_detect, "field 'tvBlockedIpDetect'",
                TextView.class);
    }

    @Override
    public void unbind() {
        FolkWidgetView target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of touching
        // the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rlTodayUsage = null;
        target.linechart = null;
        target.tvBlockedWebDetect = null;
        target.tvBlockedIpDetect = null;
    }
}
