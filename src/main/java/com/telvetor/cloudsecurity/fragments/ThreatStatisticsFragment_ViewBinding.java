/*
 * Connects a ThreatStatisticsFragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the matching fragment field, and gives the clickable ones
 * debounced listeners that all forward to the fragment's single onViewClicked handler. The four
 * clickable views are also kept here so unbind can detach their listeners later. unbind may run
 * once; afterwards the fragment fields and these references are all null.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class ThreatStatisticsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released and makes a second
   * unbind call throw.
   */
  public ThreatStatisticsFragment fragment;

  public View dayTitleView;

  public View last7dayTitleView;

  public View tvTabWebsiteView;

  public View tvTabIpView;

  public ThreatStatisticsFragment_ViewBinding(final ThreatStatisticsFragment fragment,
      View view) {
    this.fragment = fragment;

    // Reused for each clickable view: looked up, cast into the fragment field, saved in its own
    // View field, then given a listener before the next lookup overwrites it.
    View methodview;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names this binding in that error.
    methodview = Utils.findRequiredView(view, R.id.day_title, "method 'onViewClicked'");
    fragment.dayTitle = Utils.castView(methodview, R.id.day_title, "field 'dayTitle'", Button.class);
    dayTitleView = methodview;
    // All four clickable views reach the same handler, so onViewClicked has to tell them apart by
    // the clicked view's id.
    methodview.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }

    });

    methodview = Utils.findRequiredView(view, R.id.last_7day_title, "method 'onViewClicked'");
    fragment.last7dayTitle = Utils.castView(methodview, R.id.last_7day_title, "field 'last7dayTitle'", Button.class);
    last7dayTitleView = methodview;
    methodview.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }

    });

    // Views without click handlers are bound straight to typed fields and need no saved reference,
    // because unbind only nulls the fragment field.
    fragment.linechart = Utils.findRequiredViewAsType(view, R.id.linechart, "field 'linechart'", LineChart.class);

    methodview = Utils.findRequiredView(view, R.id.tv_tab_website, "method 'onViewClicked'");
    fragment.tvTabWebsite = Utils.castView(methodview, R.id.tv_tab_website, "field 'tvTabWebsite'", TextView.class);
    tvTabWebsiteView = methodview;
    methodview.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }

    });

    fragment.vTabWebsite = Utils.findRequiredView(view, R.id.v_tab_website, "field 'vTabWebsite'");

    methodview = Utils.findRequiredView(view, R.id.tv_tab_ip, "method 'onViewClicked'");
    fragment.tvTabIp = Utils.castView(methodview, R.id.tv_tab_ip, "field 'tvTabIp'", TextView.class);
    tvTabIpView = methodview;
    methodview.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }

    });

    fragment.vTabIp = Utils.findRequiredView(view, R.id.v_tab_ip, "field 'vTabIp'");

    fragment.rvWebsites = Utils.findRequiredViewAsType(view, R.id.rv_websites, "field 'rvWebsites'", RecyclerView.class);

    fragment.rvIps = Utils.findRequiredViewAsType(view, R.id.rv_ips, "field 'rvIps'", RecyclerView.class);

    fragment.tvUsage = Utils.findRequiredViewAsType(view, R.id.usage, "field 'tvUsage'", TextView.class);

    fragment.last7dayLinechart = Utils.findRequiredViewAsType(view, R.id.last7day_linechart, "field 'last7dayLinechart'", LineChart.class);
  }

  /**
   * The fragment fields are cleared first, then each listener is removed before its stored view is
   * dropped, and fragment is nulled last so the guard catches a repeat call.
   */
  public void unbind() {
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    fragment.dayTitle = null;

    fragment.last7dayTitle = null;

    fragment.linechart = null;

    fragment.tvTabWebsite = null;

    fragment.vTabWebsite = null;

    fragment.tvTabIp = null;

    fragment.vTabIp = null;

    fragment.rvWebsites = null;

    fragment.rvIps = null;

    fragment.tvUsage = null;

    fragment.last7dayLinechart = null;

    dayTitleView.setOnClickListener(null);

    dayTitleView = null;

    last7dayTitleView.setOnClickListener(null);

    last7dayTitleView = null;

    tvTabWebsiteView.setOnClickListener(null);

    tvTabWebsiteView = null;

    tvTabIpView.setOnClickListener(null);

    tvTabIpView = null;

    fragment = null;
  }
}
