/*
 * Connects an inflated overview layout to an OverviewFragment through the ButterKnife Unbinder
 * contract. The constructor looks up every required id inside the source view tree, checks its
 * type and stores it in a field of the fragment. Seven clickable views also get a listener that
 * forwards to the fragment's single onViewClicked method, and this class keeps its own reference
 * to each of them. The views cover two period buttons, detected-count labels, and member-hit,
 * blocked-website, blocked-IP, website-usage and IP-usage sections, each with top-three rows and a
 * see-all link. unbind undoes all of it once: it nulls every fragment field and then detaches the
 * seven listeners, and a second call throws.
 */
package com.telvetor.cloudsecurity.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * One instance belongs to one fragment and one inflated view tree, and it is live from
 * construction until the first unbind; the fragment has to keep the returned Unbinder so that
 * unbind can be called when its view goes away.
 */
public final class OverviewFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment while the binding is live and is set to null by unbind, so it also serves
     * as the "already cleared" flag that unbind checks first.
     */
    public OverviewFragment target;
    /**
     * These seven fields keep the clickable views separately from the fragment's own fields,
     * because unbind nulls the fragment's fields before it detaches the listeners and needs its
     * own handles to reach the views.
     */
    public View dayTitleView;
    public View last7dayTitleView;
    public View seeAllMemberHitView;
    public View seeAllBlockedWebsiteHitView;
    public View seeAllBlockedIpHitView;
    public View seeAllWebsiteUsageView;
    public View seeAllIpUsageView;

    /**
     * Runs top to bottom with no rollback, so the first missing id or wrong type throws
     * IllegalStateException from that lookup; for example, a layout without
     * tv_blocked_ips_detected leaves dayTitle, last7dayTitle and tvBlockedWebsitesDetected
     * assigned, both listeners attached, and every later field null.
     */
    public OverviewFragment_ViewBinding(OverviewFragment target, View source) {
        this.target = target;

        // The description string is used only to build the exception message if the id is not
        // found under source; lookup searches the whole subtree of source, not just its direct
        // children.
        View view = Utils.findRequiredView(source, R.id.day_title, "method 'onViewClicked'");
        // castView adds a type check to the same view, so a layout that declares day_title as
        // something other than a Button fails here, with the field name in the message rather than
        // a ClassCastException later in the fragment.
        target.dayTitle = Utils.castView(view, R.id.day_title, "field 'dayTitle'", Button.class);
        // Keeping the untyped view here lets unbind clear its listener after target.dayTitle has
        // been set to null.
        dayTitleView = view;
        // The debouncing listener drops a click that arrives while an earlier debounced click is
        // still being dispatched, so a fast double tap on this button gives one onViewClicked
        // call, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the constructor parameter target, not the field, so it
                // keeps the fragment reachable until unbind removes the listener from the view.
                target.onViewClicked(v);
            }
        });
        // Same lookup, type check, stored reference and debounced listener as the first button;
        // both buttons share onViewClicked, which has to tell them apart by the view it is passed.
        view = Utils.findRequiredView(source, R.id.last_7day_title, "method 'onViewClicked'");
        target.last7dayTitle = Utils.castView(view, R.id.last_7day_title, "field 'last7dayTitle'", Button.class);
        last7dayTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType combines lookup and type check in one call; views that only show
        // data take this path because no listener, and so no stored reference, is needed for them.
        target.tvBlockedWebsitesDetected = Utils.findRequiredViewAsType(source, R.id.tv_blocked_websites_detected, "field 'tvBlockedWebsitesDetected'", TextView.class);
        target.tvBlockedIpsDetected = Utils.findRequiredViewAsType(source, R.id.tv_blocked_ips_detected, "field 'tvBlockedIpsDetected'", TextView.class);
        target.cvAllMemberNormal = Utils.findRequiredViewAsType(source, R.id.cv_all_member_normal, "field 'cvAllMemberNormal'", CardView.class);
        target.tvTop3MemberTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_3_member_title, "field 'tvTop3MemberTitle'", TextView.class);
        target.tvTop1MemberHit = Utils.findRequiredViewAsType(source, R.id.tv_top_1_member_hit, "field 'tvTop1MemberHit'", TextView.class);
        target.tvTop1MemberHitCount = Utils.findRequiredViewAsType(source, R.id.tv_top_1_member_hit_count, "field 'tvTop1MemberHitCount'", TextView.class);
        target.tvTop2MemberHit = Utils.findRequiredViewAsType(source, R.id.tv_top_2_member_hit, "field 'tvTop2MemberHit'", TextView.class);
        target.tvTop2MemberHitCount = Utils.findRequiredViewAsType(source, R.id.tv_top_2_member_hit_count, "field 'tvTop2MemberHitCount'", TextView.class);
        target.tvTop3MemberHit = Utils.findRequiredViewAsType(source, R.id.tv_top_3_member_hit, "field 'tvTop3MemberHit'", TextView.class);
        target.tvTop3MemberHitCount = Utils.findRequiredViewAsType(source, R.id.tv_top_3_member_hit_count, "field 'tvTop3MemberHitCount'", TextView.class);
        // The member-hit see-all link is bound as a LinearLayout, so the whole row is the touch
        // target, and it forwards to the same onViewClicked as the period buttons.
        view = Utils.findRequiredView(source, R.id.ll_see_all_member_hit, "method 'onViewClicked'");
        target.llSeeAllMemberHit = Utils.castView(view, R.id.ll_see_all_member_hit, "field 'llSeeAllMemberHit'", LinearLayout.class);
        seeAllMemberHitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each section's CardView container is bound so the fragment can address the whole section
        // as one view, separately from its title, rows and see-all link.
        target.cvTop3MemberHit = Utils.findRequiredViewAsType(source, R.id.cv_top_3_member_hit, "field 'cvTop3MemberHit'", CardView.class);
        target.tvBlockedWebsiteTitle = Utils.findRequiredViewAsType(source, R.id.tv_blocked_website_title, "field 'tvBlockedWebsiteTitle'", TextView.class);
        // Each section has a HorizontalBarChart from the MPAndroidChart library next to its text
        // rows; the chart must be declared with exactly that class in the layout, or castView
        // fails.
        target.barchartTopBlockedWebsite = Utils.findRequiredViewAsType(source, R.id.barchart_top_blocked_website, "field 'barchartTopBlockedWebsite'", HorizontalBarChart.class);
        target.tvTop1BlockedWebsite = Utils.findRequiredViewAsType(source, R.id.tv_top_1_blocked_website, "field 'tvTop1BlockedWebsite'", TextView.class);
        target.tvTop1BlockedWebsiteCategory = Utils.findRequiredViewAsType(source, R.id.tv_top_1_blocked_website_category, "field 'tvTop1BlockedWebsiteCategory'", TextView.class);
        target.tvTop1BlockedWebsiteCount = Utils.findRequiredViewAsType(source, R.id.tv_top_1_blocked_website_count, "field 'tvTop1BlockedWebsiteCount'", TextView.class);
        target.tvTop1BlockedWebsitePercent = Utils.findRequiredViewAsType(source, R.id.tv_top_1_blocked_website_percent, "field 'tvTop1BlockedWebsitePercent'", TextView.class);
        // The website rows are bound in the order top 1, top 3, top 2 here and in unbind; the
        // order of these calls affects only which missing id is reported first, not the result.
        target.tvTop3BlockedWebsite = Utils.findRequiredViewAsType(source, R.id.tv_top_3_blocked_website, "field 'tvTop3BlockedWebsite'", TextView.class);
        target.tvTop3BlockedWebsiteCategory = Utils.findRequiredViewAsType(source, R.id.tv_top_3_blocked_website_category, "field 'tvTop3BlockedWebsiteCategory'", TextView.class);
        target.tvTop3BlockedWebsiteCount = Utils.findRequiredViewAsType(source, R.id.tv_top_3_blocked_website_count, "field 'tvTop3BlockedWebsiteCount'", TextView.class);
        target.tvTop3BlockedWebsitePercent = Utils.findRequiredViewAsType(source, R.id.tv_top_3_blocked_website_percent, "field 'tvTop3BlockedWebsitePercent'", TextView.class);
        target.tvTop2BlockedWebsite = Utils.findRequiredViewAsType(source, R.id.tv_top_2_blocked_website, "field 'tvTop2BlockedWebsite'", TextView.class);
        target.tvTop2BlockedWebsiteCategory = Utils.findRequiredViewAsType(source, R.id.tv_top_2_blocked_website_category, "field 'tvTop2BlockedWebsiteCategory'", TextView.class);
        target.tvTop2BlockedWebsiteCount = Utils.findRequiredViewAsType(source, R.id.tv_top_2_blocked_website_count, "field 'tvTop2BlockedWebsiteCount'", TextView.class);
        target.tvTop2BlockedWebsitePercent = Utils.findRequiredViewAsType(source, R.id.tv_top_2_blocked_website_percent, "field 'tvTop2BlockedWebsitePercent'", TextView.class);
        // Same see-all pattern for the blocked-website section; the stored reference lets unbind
        // reach this view after llSeeAllBlockedWebsiteHit is nulled.
        view = Utils.findRequiredView(source, R.id.ll_see_all_blocked_website_hit, "method 'onViewClicked'");
        target.llSeeAllBlockedWebsiteHit = Utils.castView(view, R.id.ll_see_all_blocked_website_hit, "field 'llSeeAllBlockedWebsiteHit'", LinearLayout.class);
        seeAllBlockedWebsiteHitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cvTopBlockedWebsiteHit = Utils.findRequiredViewAsType(source, R.id.cv_top_blocked_website_hit, "field 'cvTopBlockedWebsiteHit'", CardView.class);
        target.tvBlockedIpTitle = Utils.findRequiredViewAsType(source, R.id.tv_blocked_ip_title, "field 'tvBlockedIpTitle'", TextView.class);
        target.barchartTopBlockedIp = Utils.findRequiredViewAsType(source, R.id.barchart_top_blocked_ip, "field 'barchartTopBlockedIp'", HorizontalBarChart.class);
        target.tvTop1BlockedIp = Utils.findRequiredViewAsType(source, R.id.tv_top_1_blocked_ip, "field 'tvTop1BlockedIp'", TextView.class);
        // Views with the iv prefix are requested as TextView, so the layout must declare them as a
        // TextView or subclass; an ImageView under this id would throw IllegalStateException here.
        target.ivTop1BlockedIpFlag = Utils.findRequiredViewAsType(source, R.id.iv_top_1_blocked_ip_flag, "field 'ivTop1BlockedIpFlag'", TextView.class);
        target.tvTop1BlockedIpCountry = Utils.findRequiredViewAsType(source, R.id.tv_top_1_blocked_ip_country, "field 'tvTop1BlockedIpCountry'", TextView.class);
        target.tvTop1BlockedIpCount = Utils.findRequiredViewAsType(source, R.id.tv_top_1_blocked_ip_count, "field 'tvTop1BlockedIpCount'", TextView.class);
        target.tvTop1BlockedIpPercent = Utils.findRequiredViewAsType(source, R.id.tv_top_1_blocked_ip_percent, "field 'tvTop1BlockedIpPercent'", TextView.class);
        target.tvTop2BlockedIp = Utils.findRequiredViewAsType(source, R.id.tv_top_2_blocked_ip, "field 'tvTop2BlockedIp'", TextView.class);
        target.ivTop2BlockedIpFlag = Utils.findRequiredViewAsType(source, R.id.iv_top_2_blocked_ip_flag, "field 'ivTop2BlockedIpFlag'", TextView.class);
        target.tvTop2BlockedIpCountry = Utils.findRequiredViewAsType(source, R.id.tv_top_2_blocked_ip_country, "field 'tvTop2BlockedIpCountry'", TextView.class);
        target.tvTop2BlockedIpCount = Utils.findRequiredViewAsType(source, R.id.tv_top_2_blocked_ip_count, "field 'tvTop2BlockedIpCount'", TextView.class);
        target.tvTop2BlockedIpPercent = Utils.findRequiredViewAsType(source, R.id.tv_top_2_blocked_ip_percent, "field 'tvTop2BlockedIpPercent'", TextView.class);
        target.tvTop3BlockedIp = Utils.findRequiredViewAsType(source, R.id.tv_top_3_blocked_ip, "field 'tvTop3BlockedIp'", TextView.class);
        target.ivTop3BlockedIpFlag = Utils.findRequiredViewAsType(source, R.id.iv_top_3_blocked_ip_flag, "field 'ivTop3BlockedIpFlag'", TextView.class);
        target.tvTop3BlockedIpCountry = Utils.findRequiredViewAsType(source, R.id.tv_top_3_blocked_ip_country, "field 'tvTop3BlockedIpCountry'", TextView.class);
        target.tvTop3BlockedIpCount = Utils.findRequiredViewAsType(source, R.id.tv_top_3_blocked_ip_count, "field 'tvTop3BlockedIpCount'", TextView.class);
        target.tvTop3BlockedIpPercent = Utils.findRequiredViewAsType(source, R.id.tv_top_3_blocked_ip_percent, "field 'tvTop3BlockedIpPercent'", TextView.class);
        // Same see-all pattern for the blocked-IP section, again routed to onViewClicked with a
        // debounced listener.
        view = Utils.findRequiredView(source, R.id.ll_see_all_blocked_ip_hit, "method 'onViewClicked'");
        target.llSeeAllBlockedIpHit = Utils.castView(view, R.id.ll_see_all_blocked_ip_hit, "field 'llSeeAllBlockedIpHit'", LinearLayout.class);
        seeAllBlockedIpHitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cvTopBlockedIpHit = Utils.findRequiredViewAsType(source, R.id.cv_top_blocked_ip_hit, "field 'cvTopBlockedIpHit'", CardView.class);
        target.tvWebsiteUsageTitle = Utils.findRequiredViewAsType(source, R.id.tv_website_usage_title, "field 'tvWebsiteUsageTitle'", TextView.class);
        target.barchartTopWebsiteUsage = Utils.findRequiredViewAsType(source, R.id.barchart_top_website_usage, "field 'barchartTopWebsiteUsage'", HorizontalBarChart.class);
        target.tvTop1WebsiteUsage = Utils.findRequiredViewAsType(source, R.id.tv_top_1_website_usage, "field 'tvTop1WebsiteUsage'", TextView.class);
        target.tvTop1WebsiteUsageCategory = Utils.findRequiredViewAsType(source, R.id.tv_top_1_website_usage_category, "field 'tvTop1WebsiteUsageCategory'", TextView.class);
        // The usage sections have Traffic labels where the blocked sections have Count labels;
        // apart from that they bind the same way.
        target.tvTop1WebsiteUsageTraffic = Utils.findRequiredViewAsType(source, R.id.tv_top_1_website_usage_traffic, "field 'tvTop1WebsiteUsageTraffic'", TextView.class);
        target.tvTop1WebsiteUsagePercent = Utils.findRequiredViewAsType(source, R.id.tv_top_1_website_usage_percent, "field 'tvTop1WebsiteUsagePercent'", TextView.class);
        target.tvTop2WebsiteUsage = Utils.findRequiredViewAsType(source, R.id.tv_top_2_website_usage, "field 'tvTop2WebsiteUsage'", TextView.class);
        target.tvTop2WebsiteUsageCategory = Utils.findRequiredViewAsType(source, R.id.tv_top_2_website_usage_category, "field 'tvTop2WebsiteUsageCategory'", TextView.class);
        target.tvTop2WebsiteUsageTraffic = Utils.findRequiredViewAsType(source, R.id.tv_top_2_website_usage_traffic, "field 'tvTop2WebsiteUsageTraffic'", TextView.class);
        target.tvTop2WebsiteUsagePercent = Utils.findRequiredViewAsType(source, R.id.tv_top_2_website_usage_percent, "field 'tvTop2WebsiteUsagePercent'", TextView.class);
        target.tvTop3WebsiteUsage = Utils.findRequiredViewAsType(source, R.id.tv_top_3_website_usage, "field 'tvTop3WebsiteUsage'", TextView.class);
        target.tvTop3WebsiteUsageCategory = Utils.findRequiredViewAsType(source, R.id.tv_top_3_website_usage_category, "field 'tvTop3WebsiteUsageCategory'", TextView.class);
        target.tvTop3WebsiteUsageTraffic = Utils.findRequiredViewAsType(source, R.id.tv_top_3_website_usage_traffic, "field 'tvTop3WebsiteUsageTraffic'", TextView.class);
        target.tvTop3WebsiteUsagePercent = Utils.findRequiredViewAsType(source, R.id.tv_top_3_website_usage_percent, "field 'tvTop3WebsiteUsagePercent'", TextView.class);
        // Same see-all pattern for the website-usage section.
        view = Utils.findRequiredView(source, R.id.ll_see_all_website_usage, "method 'onViewClicked'");
        target.llSeeAllWebsiteUsage = Utils.castView(view, R.id.ll_see_all_website_usage, "field 'llSeeAllWebsiteUsage'", LinearLayout.class);
        seeAllWebsiteUsageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cvTopWebsiteUsage = Utils.findRequiredViewAsType(source, R.id.cv_top_website_usage, "field 'cvTopWebsiteUsage'", CardView.class);
        target.tvIpUsageTitle = Utils.findRequiredViewAsType(source, R.id.tv_ip_usage_title, "field 'tvIpUsageTitle'", TextView.class);
        target.barchartTopIpUsage = Utils.findRequiredViewAsType(source, R.id.barchart_top_ip_usage, "field 'barchartTopIpUsage'", HorizontalBarChart.class);
        target.tvTop1IpUsage = Utils.findRequiredViewAsType(source, R.id.tv_top_1_ip_usage, "field 'tvTop1IpUsage'", TextView.class);
        target.ivTop1IpUsageFlag = Utils.findRequiredViewAsType(source, R.id.iv_top_1_ip_usage_flag, "field 'ivTop1IpUsageFlag'", TextView.class);
        target.tvTop1IpUsageCountry = Utils.findRequiredViewAsType(source, R.id.tv_top_1_ip_usage_country, "field 'tvTop1IpUsageCountry'", TextView.class);
        target.tvTop1IpUsageTraffic = Utils.findRequiredViewAsType(source, R.id.tv_top_1_ip_usage_traffic, "field 'tvTop1IpUsageTraffic'", TextView.class);
        target.tvTop1IpUsagePercent = Utils.findRequiredViewAsType(source, R.id.tv_top_1_ip_usage_percent, "field 'tvTop1IpUsagePercent'", TextView.class);
        target.tvTop2IpUsage = Utils.findRequiredViewAsType(source, R.id.tv_top_2_ip_usage, "field 'tvTop2IpUsage'", TextView.class);
        target.ivTop2IpUsageFlag = Utils.findRequiredViewAsType(source, R.id.iv_top_2_ip_usage_flag, "field 'ivTop2IpUsageFlag'", TextView.class);
        target.tvTop2IpUsageCountry = Utils.findRequiredViewAsType(source, R.id.tv_top_2_ip_usage_country, "field 'tvTop2IpUsageCountry'", TextView.class);
        target.tvTop2IpUsageTraffic = Utils.findRequiredViewAsType(source, R.id.tv_top_2_ip_usage_traffic, "field 'tvTop2IpUsageTraffic'", TextView.class);
        target.tvTop2IpUsagePercent = Utils.findRequiredViewAsType(source, R.id.tv_top_2_ip_usage_percent, "field 'tvTop2IpUsagePercent'", TextView.class);
        target.tvTop3IpUsage = Utils.findRequiredViewAsType(source, R.id.tv_top_3_ip_usage, "field 'tvTop3IpUsage'", TextView.class);
        target.ivTop3IpUsageFlag = Utils.findRequiredViewAsType(source, R.id.iv_top_3_ip_usage_flag, "field 'ivTop3IpUsageFlag'", TextView.class);
        target.tvTop3IpUsageCountry = Utils.findRequiredViewAsType(source, R.id.tv_top_3_ip_usage_country, "field 'tvTop3IpUsageCountry'", TextView.class);
        target.tvTop3IpUsageTraffic = Utils.findRequiredViewAsType(source, R.id.tv_top_3_ip_usage_traffic, "field 'tvTop3IpUsageTraffic'", TextView.class);
        target.tvTop3IpUsagePercent = Utils.findRequiredViewAsType(source, R.id.tv_top_3_ip_usage_percent, "field 'tvTop3IpUsagePercent'", TextView.class);
        // Same see-all pattern for the IP-usage section, the last of the seven views that get a
        // listener.
        view = Utils.findRequiredView(source, R.id.ll_see_all_ip_usage, "method 'onViewClicked'");
        target.llSeeAllIpUsage = Utils.castView(view, R.id.ll_see_all_ip_usage, "field 'llSeeAllIpUsage'", LinearLayout.class);
        seeAllIpUsageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The fifteen row containers are bound last, separately from the labels inside them, so
        // the fragment can address a whole top-N row as one view; each is required, so a layout
        // with fewer than three rows in a section fails here.
        target.cvTopIpUsage = Utils.findRequiredViewAsType(source, R.id.cv_top_ip_usage, "field 'cvTopIpUsage'", CardView.class);
        target.llTop1MemberHit = Utils.findRequiredViewAsType(source, R.id.ll_top_1_member_hit, "field 'llTop1MemberHit'", LinearLayout.class);
        target.llTop2MemberHit = Utils.findRequiredViewAsType(source, R.id.ll_top_2_member_hit, "field 'llTop2MemberHit'", LinearLayout.class);
        target.llTop3MemberHit = Utils.findRequiredViewAsType(source, R.id.ll_top_3_member_hit, "field 'llTop3MemberHit'", LinearLayout.class);
        target.llTop1BlockedWebsite = Utils.findRequiredViewAsType(source, R.id.ll_top_1_blocked_website, "field 'llTop1BlockedWebsite'", LinearLayout.class);
        target.llTop2BlockedWebsite = Utils.findRequiredViewAsType(source, R.id.ll_top_2_blocked_website, "field 'llTop2BlockedWebsite'", LinearLayout.class);
        target.llTop3BlockedWebsite = Utils.findRequiredViewAsType(source, R.id.ll_top_3_blocked_website, "field 'llTop3BlockedWebsite'", LinearLayout.class);
        target.llTop1BlockedIp = Utils.findRequiredViewAsType(source, R.id.ll_top_1_blocked_ip, "field 'llTop1BlockedIp'", LinearLayout.class);
        target.llTop2BlockedIp = Utils.findRequiredViewAsType(source, R.id.ll_top_2_blocked_ip, "field 'llTop2BlockedIp'", LinearLayout.class);
        target.llTop3BlockedIp = Utils.findRequiredViewAsType(source, R.id.ll_top_3_blocked_ip, "field 'llTop3BlockedIp'", LinearLayout.class);
        target.llTop1WebsiteUsage = Utils.findRequiredViewAsType(source, R.id.ll_top_1_website_usage, "field 'llTop1WebsiteUsage'", LinearLayout.class);
        target.llTop2WebsiteUsage = Utils.findRequiredViewAsType(source, R.id.ll_top_2_website_usage, "field 'llTop2WebsiteUsage'", LinearLayout.class);
        target.llTop3WebsiteUsage = Utils.findRequiredViewAsType(source, R.id.ll_top_3_website_usage, "field 'llTop3WebsiteUsage'", LinearLayout.class);
        target.llTop1IpUsage = Utils.findRequiredViewAsType(source, R.id.ll_top_1_ip_usage, "field 'llTop1IpUsage'", LinearLayout.class);
        target.llTop2IpUsage = Utils.findRequiredViewAsType(source, R.id.ll_top_2_ip_usage, "field 'llTop2IpUsage'", LinearLayout.class);
        target.llTop3IpUsage = Utils.findRequiredViewAsType(source, R.id.ll_top_3_ip_usage, "field 'llTop3IpUsage'", LinearLayout.class);
    }

    /**
     * Must be called at most once per binding; it leaves the view tree itself in place and only
     * drops references and listeners.
     */
    @Override
    public void unbind() {
        // Reads the field into a local so the guard and the nulling below work on one value, and
        // this.target can be cleared before the fragment's fields are touched.
        OverviewFragment target = this.target;
        // A second call finds target already null and throws instead of failing later with a
        // NullPointerException on the stored views, which have been nulled too.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing this first marks the binding as spent even if something below throws, so a
        // retry hits the guard above.
        this.target = null;
        // Every field the constructor assigned is nulled, including those set through castView, so
        // the fragment holds no view from the old tree; fragment code that runs after this and
        // touches these fields will throw a NullPointerException.
        target.dayTitle = null;
        target.last7dayTitle = null;
        target.tvBlockedWebsitesDetected = null;
        target.tvBlockedIpsDetected = null;
        target.cvAllMemberNormal = null;
        target.tvTop3MemberTitle = null;
        target.tvTop1MemberHit = null;
        target.tvTop1MemberHitCount = null;
        target.tvTop2MemberHit = null;
        target.tvTop2MemberHitCount = null;
        target.tvTop3MemberHit = null;
        target.tvTop3MemberHitCount = null;
        target.llSeeAllMemberHit = null;
        target.cvTop3MemberHit = null;
        target.tvBlockedWebsiteTitle = null;
        target.barchartTopBlockedWebsite = null;
        target.tvTop1BlockedWebsite = null;
        target.tvTop1BlockedWebsiteCategory = null;
        target.tvTop1BlockedWebsiteCount = null;
        target.tvTop1BlockedWebsitePercent = null;
        target.tvTop3BlockedWebsite = null;
        target.tvTop3BlockedWebsiteCategory = null;
        target.tvTop3BlockedWebsiteCount = null;
        target.tvTop3BlockedWebsitePercent = null;
        target.tvTop2BlockedWebsite = null;
        target.tvTop2BlockedWebsiteCategory = null;
        target.tvTop2BlockedWebsiteCount = null;
        target.tvTop2BlockedWebsitePercent = null;
        target.llSeeAllBlockedWebsiteHit = null;
        target.cvTopBlockedWebsiteHit = null;
        target.tvBlockedIpTitle = null;
        target.barchartTopBlockedIp = null;
        target.tvTop1BlockedIp = null;
        target.ivTop1BlockedIpFlag = null;
        target.tvTop1BlockedIpCountry = null;
        target.tvTop1BlockedIpCount = null;
        target.tvTop1BlockedIpPercent = null;
        target.tvTop2BlockedIp = null;
        target.ivTop2BlockedIpFlag = null;
        target.tvTop2BlockedIpCountry = null;
        target.tvTop2BlockedIpCount = null;
        target.tvTop2BlockedIpPercent = null;
        target.tvTop3BlockedIp = null;
        target.ivTop3BlockedIpFlag = null;
        target.tvTop3BlockedIpCountry = null;
        target.tvTop3BlockedIpCount = null;
        target.tvTop3BlockedIpPercent = null;
        target.llSeeAllBlockedIpHit = null;
        target.cvTopBlockedIpHit = null;
        target.tvWebsiteUsageTitle = null;
        target.barchartTopWebsiteUsage = null;
        target.tvTop1WebsiteUsage = null;
        target.tvTop1WebsiteUsageCategory = null;
        target.tvTop1WebsiteUsageTraffic = null;
        target.tvTop1WebsiteUsagePercent = null;
        target.tvTop2WebsiteUsage = null;
        target.tvTop2WebsiteUsageCategory = null;
        target.tvTop2WebsiteUsageTraffic = null;
        target.tvTop2WebsiteUsagePercent = null;
        target.tvTop3WebsiteUsage = null;
        target.tvTop3WebsiteUsageCategory = null;
        target.tvTop3WebsiteUsageTraffic = null;
        target.tvTop3WebsiteUsagePercent = null;
        target.llSeeAllWebsiteUsage = null;
        target.cvTopWebsiteUsage = null;
        target.tvIpUsageTitle = null;
        target.barchartTopIpUsage = null;
        target.tvTop1IpUsage = null;
        target.ivTop1IpUsageFlag = null;
        target.tvTop1IpUsageCountry = null;
        target.tvTop1IpUsageTraffic = null;
        target.tvTop1IpUsagePercent = null;
        target.tvTop2IpUsage = null;
        target.ivTop2IpUsageFlag = null;
        target.tvTop2IpUsageCountry = null;
        target.tvTop2IpUsageTraffic = null;
        target.tvTop2IpUsagePercent = null;
        target.tvTop3IpUsage = null;
        target.ivTop3IpUsageFlag = null;
        target.tvTop3IpUsageCountry = null;
        target.tvTop3IpUsageTraffic = null;
        target.tvTop3IpUsagePercent = null;
        target.llSeeAllIpUsage = null;
        target.cvTopIpUsage = null;
        // The row containers, bound last by the constructor, are also cleared last, which keeps
        // the two lists in the same order and easy to check against each other.
        target.llTop1MemberHit = null;
        target.llTop2MemberHit = null;
        target.llTop3MemberHit = null;
        target.llTop1BlockedWebsite = null;
        target.llTop2BlockedWebsite = null;
        target.llTop3BlockedWebsite = null;
        target.llTop1BlockedIp = null;
        target.llTop2BlockedIp = null;
        target.llTop3BlockedIp = null;
        target.llTop1WebsiteUsage = null;
        target.llTop2WebsiteUsage = null;
        target.llTop3WebsiteUsage = null;
        target.llTop1IpUsage = null;
        target.llTop2IpUsage = null;
        target.llTop3IpUsage = null;

        // Removing each listener drops the anonymous instance that captured the fragment, so a
        // view that outlives this call no longer holds the fragment through its click handler.
        dayTitleView.setOnClickListener(null);
        // After each listener is removed its stored view is dropped too, so this binding keeps
        // nothing from the view tree.
        dayTitleView = null;
        last7dayTitleView.setOnClickListener(null);
        last7dayTitleView = null;
        seeAllMemberHitView.setOnClickListener(null);
        seeAllMemberHitView = null;
        seeAllBlockedWebsiteHitView.setOnClickListener(null);
        seeAllBlockedWebsiteHitView = null;
        seeAllBlockedIpHitView.setOnClickListener(null);
        seeAllBlockedIpHitView = null;
        seeAllWebsiteUsageView.setOnClickListener(null);
        seeAllWebsiteUsageView = null;
        // The last of the seven listeners is cleared here; any clickable view added to the
        // constructor needs a matching pair of lines in this block, or its listener keeps the
        // fragment reachable after unbind.
        seeAllIpUsageView.setOnClickListener(null);
        seeAllIpUsageView = null;
    }
}
