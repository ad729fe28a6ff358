/*
 * ButterKnife view binding for MainActivity. The constructor looks up four required views, stores
 * each as an ImageView field on the target and keeps the raw View for cleanup. All four clicks go
 * to the single target.onViewClicked, which receives the clicked view to tell them apart. unbind
 * may run only once; it clears the target fields and the listeners.
 */
package com.telvetor.cloudsecurity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public final class MainActivity_ViewBinding implements Unbinder {

    public MainActivity_ViewBinding(MainActivity target, View source) {

        this.mainActivity = target;
        // findRequiredView throws IllegalStateException when the id is missing from the layout, so
        // a layout change fails at bind time rather than on click.
        View view = Utils.findRequiredView(source, R.id.img_dashboard, "method 'onViewClicked'");
        target.imgDashboard = Utils.castView(view, R.id.img_dashboard, "field 'imgDashboard'", ImageView.class);
        this.dashboardView = view;
        // DebouncingOnClickListener ignores further clicks until it is re-enabled on the main
        // thread after the current one, so rapid taps give one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_members, "method 'onViewClicked'");
        target.imgMembers = Utils.castView(view, R.id.img_members, "field 'imgMembers'", ImageView.class);
        this.membersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_others, "method 'onViewClicked'");
        target.imgOthers = Utils.castView(view, R.id.img_others, "field 'imgOthers'", ImageView.class);
        this.othersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_overview, "method 'onViewClicked'");
        target.imgOverview = Utils.castView(view, R.id.img_overview, "field 'imgOverview'", ImageView.class);
        this.overviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.mainActivity;
        // A null target means unbind already ran, so a second call throws instead of touching
        // views it has already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mainActivity = null;
        target.imgDashboard = null;
        target.imgMembers = null;
        target.imgOthers = null;
        target.imgOverview = null;
        // Removing the listeners drops the references the anonymous listeners hold to the target.
        dashboardView.setOnClickListener(null);
        dashboardView = null;
        membersView.setOnClickListener(null);
        membersView = null;
        othersView.setOnClickListener(null);
        othersView = null;
        overviewView.setOnClickListener(null);
        overviewView = null;
    }

    public MainActivity mainActivity;

    public View dashboardView;
    public View membersView;
    public View othersView;
    public View overviewView;
}
