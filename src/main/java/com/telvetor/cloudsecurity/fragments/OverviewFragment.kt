/*
 * Shows a dashboard of security statistics for the selected period: members with threat hits,
 * blocked websites and IPs, and websites and IPs by traffic, each as up to three ranked rows plus
 * one stacked percentage bar. When the view is created, loadData opens a loading dialog and asks
 * cloudManager for last-day statistics. The answer arrives later on the Otto event bus in
 * receiveFolkEvent, which stores it in misOverview and calls bindOverview. bindOverview calls one
 * bind method per card, and every bind method reads misOverview, so it must be set before any of
 * them runs. The two period buttons fetch again, and the see-all rows pass the current data as
 * JSON plus the period name to resultCallbacks.
 */
package com.telvetor.cloudsecurity.fragments

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.model.MISOverview

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Calendar

import unnamed.AppPrefs
import unnamed.AppHelper
import unnamed.AppHelper.TimeRange
import unnamed.EventBusProvider
import unnamed.ApiResponse
import unnamed.BaseFragment
import unnamed.Destination
import com.google.gson.Gson
import com.squareup.otto.Subscribe

/**
 * Holds one overview at a time. Each successful response replaces misOverview and binds the cards
 * again from it, so nothing from an older response is merged in.
 */
class OverviewFragment : BaseFragment() {
    /* default fields */
    companion object {
        /**
         * Simple class name, passed to AppHelper.logScreenView as the screen name each time
         * loadData runs.
         */
        private val TAG : String = OverviewFragment::class.java.simpleName
    }

    /* top 3 member hit block */
    @BindView(R.id.cv_all_member_normal) @JvmField var cvAllMemberNormal: CardView? = null
    @BindView(R.id.cv_top_3_member_hit) @JvmField var cvTop3MemberHit: CardView? = null
    @BindView(R.id.tv_top_1_member_hit) @JvmField var tvTop1MemberHit: TextView? = null
    @BindView(R.id.tv_top_1_member_hit_count) @JvmField var tvTop1MemberHitCount: TextView? = null
    @BindView(R.id.ll_top_1_member_hit) @JvmField var llTop1MemberHit: LinearLayout? = null
    @BindView(R.id.tv_top_2_member_hit) @JvmField var tvTop2MemberHit: TextView? = null
    @BindView(R.id.tv_top_2_member_hit_count) @JvmField var tvTop2MemberHitCount: TextView? = null
    @BindView(R.id.ll_top_2_member_hit) @JvmField var llTop2MemberHit: LinearLayout? = null
    @BindView(R.id.tv_top_3_member_hit) @JvmField var tvTop3MemberHit: TextView? = null
    @BindView(R.id.tv_top_3_member_hit_count) @JvmField var tvTop3MemberHitCount: TextView? = null
    @BindView(R.id.ll_top_3_member_hit) @JvmField var llTop3MemberHit: LinearLayout? = null
    @BindView(R.id.ll_see_all_member_hit) @JvmField var llSeeAllMemberHit: LinearLayout? = null
    @BindView(R.id.tv_top_3_member_title) @JvmField var tvTop3MemberTitle: TextView? = null

    /* top blocked websites block */
    @BindView(R.id.cv_top_blocked_website_hit) @JvmField var cvTopBlockedWebsiteHit: CardView? = null
    /**
     * Blocked-website card: a detected total, three ranked rows of domain, first category,
     * percentage and hit count, and one stacked bar.
     */
    @BindView(R.id.tv_blocked_website_title) @JvmField var tvBlockedWebsiteTitle: TextView? = null
    @BindView(R.id.tv_blocked_websites_detected) @JvmField var tvBlockedWebsitesDetected: TextView? = null
    @BindView(R.id.tv_top_1_blocked_website) @JvmField var tvTop1BlockedWebsite: TextView? = null
    @BindView(R.id.tv_top_1_blocked_website_category) @JvmField var tvTop1BlockedWebsiteCategory: TextView? = null
    @BindView(R.id.tv_top_1_blocked_website_percent) @JvmField var tvTop1BlockedWebsitePercent: TextView? = null
    @BindView(R.id.tv_top_1_blocked_website_count) @JvmField var tvTop1BlockedWebsiteCount: TextView? = null
    @BindView(R.id.barchart_top_blocked_website) @JvmField var barchartTopBlockedWebsite: HorizontalBarChart? = null
    @BindView(R.id.tv_top_2_blocked_website) @JvmField var tvTop2BlockedWebsite: TextView? = null
    @BindView(R.id.tv_top_2_blocked_website_category) @JvmField var tvTop2BlockedWebsiteCategory: TextView? = null
    @BindView(R.id.tv_top_2_blocked_website_percent) @JvmField var tvTop2BlockedWebsitePercent: TextView? = null
    @BindView(R.id.tv_top_2_blocked_website_count) @JvmField var tvTop2BlockedWebsiteCount: TextView? = null
    @BindView(R.id.tv_top_3_blocked_website) @JvmField var tvTop3BlockedWebsite: TextView? = null
    @BindView(R.id.tv_top_3_blocked_website_category) @JvmField var tvTop3BlockedWebsiteCategory: TextView? = null
    @BindView(R.id.tv_top_3_blocked_website_percent) @JvmField var tvTop3BlockedWebsitePercent: TextView? = null
    @BindView(R.id.tv_top_3_blocked_website_count) @JvmField var tvTop3BlockedWebsiteCount: TextView? = null
    @BindView(R.id.ll_top_1_blocked_website) @JvmField var llTop1BlockedWebsite: LinearLayout? = null
    @BindView(R.id.ll_top_2_blocked_website) @JvmField var llTop2BlockedWebsite: LinearLayout? = null
    @BindView(R.id.ll_top_3_blocked_website) @JvmField var llTop3BlockedWebsite: LinearLayout? = null
    @BindView(R.id.ll_see_all_blocked_website_hit) @JvmField var llSeeAllBlockedWebsiteHit: LinearLayout? = null

    /* top blocked ips hits block */
    @BindView(R.id.cv_top_blocked_ip_hit) @JvmField var cvTopBlockedIpHit: CardView? = null
    /**
     * Blocked-IP card, laid out like the website card but with country and city text. The iv*Flag
     * fields are TextViews and are given text, not images.
     */
    @BindView(R.id.tv_blocked_ip_title) @JvmField var tvBlockedIpTitle: TextView? = null
    @BindView(R.id.tv_blocked_ips_detected) @JvmField var tvBlockedIpsDetected: TextView? = null
    @BindView(R.id.tv_top_1_blocked_ip) @JvmField var tvTop1BlockedIp: TextView? = null
    @BindView(R.id.tv_top_1_blocked_ip_country) @JvmField var tvTop1BlockedIpCountry: TextView? = null
    @BindView(R.id.iv_top_1_blocked_ip_flag) @JvmField var ivTop1BlockedIpFlag: TextView? = null
    @BindView(R.id.tv_top_1_blocked_ip_percent) @JvmField var tvTop1BlockedIpPercent: TextView? = null
    @BindView(R.id.tv_top_1_blocked_ip_count) @JvmField var tvTop1BlockedIpCount: TextView? = null
    @BindView(R.id.barchart_top_blocked_ip) @JvmField var barchartTopBlockedIp: HorizontalBarChart? = null
    @BindView(R.id.tv_top_2_blocked_ip) @JvmField var tvTop2BlockedIp: TextView? = null
    @BindView(R.id.tv_top_2_blocked_ip_country) @JvmField var tvTop2BlockedIpCountry: TextView? = null
    @BindView(R.id.iv_top_2_blocked_ip_flag) @JvmField var ivTop2BlockedIpFlag: TextView? = null
    @BindView(R.id.tv_top_2_blocked_ip_percent) @JvmField var tvTop2BlockedIpPercent: TextView? = null
    @BindView(R.id.tv_top_2_blocked_ip_count) @JvmField var tvTop2BlockedIpCount: TextView? = null
    @BindView(R.id.tv_top_3_blocked_ip) @JvmField var tvTop3BlockedIp: TextView? = null
    @BindView(R.id.tv_top_3_blocked_ip_country) @JvmField var tvTop3BlockedIpCountry: TextView? = null
    @BindView(R.id.iv_top_3_blocked_ip_flag) @JvmField var ivTop3BlockedIpFlag: TextView? = null
    @BindView(R.id.tv_top_3_blocked_ip_percent) @JvmField var tvTop3BlockedIpPercent: TextView? = null
    @BindView(R.id.tv_top_3_blocked_ip_count) @JvmField var tvTop3BlockedIpCount: TextView? = null
    @BindView(R.id.ll_top_1_blocked_ip) @JvmField var llTop1BlockedIp: LinearLayout? = null
    @BindView(R.id.ll_top_2_blocked_ip) @JvmField var llTop2BlockedIp: LinearLayout? = null
    @BindView(R.id.ll_top_3_blocked_ip) @JvmField var llTop3BlockedIp: LinearLayout? = null
    @BindView(R.id.ll_see_all_blocked_ip_hit) @JvmField var llSeeAllBlockedIpHit: LinearLayout? = null

    /* top website usage block */
    @BindView(R.id.cv_top_website_usage) @JvmField var cvTopWebsiteUsage: CardView? = null
    /**
     * Website-usage card. Its rows show domain, first category, percentage and formatted traffic,
     * and it is bound whether or not anything was blocked.
     */
    @BindView(R.id.tv_website_usage_title) @JvmField var tvWebsiteUsageTitle: TextView? = null
    @BindView(R.id.tv_top_1_website_usage) @JvmField var tvTop1WebsiteUsage: TextView? = null
    @BindView(R.id.tv_top_1_website_usage_category) @JvmField var tvTop1WebsiteUsageCategory: TextView? = null
    @BindView(R.id.tv_top_1_website_usage_percent) @JvmField var tvTop1WebsiteUsagePercent: TextView? = null
    @BindView(R.id.tv_top_1_website_usage_traffic) @JvmField var tvTop1WebsiteUsageTraffic: TextView? = null
    @BindView(R.id.barchart_top_website_usage) @JvmField var barchartTopWebsiteUsage: HorizontalBarChart? = null
    @BindView(R.id.tv_top_2_website_usage) @JvmField var tvTop2WebsiteUsage: TextView? = null
    @BindView(R.id.tv_top_2_website_usage_category) @JvmField var tvTop2WebsiteUsageCategory: TextView? = null
    @BindView(R.id.tv_top_2_website_usage_percent) @JvmField var tvTop2WebsiteUsagePercent: TextView? = null
    @BindView(R.id.tv_top_2_website_usage_traffic) @JvmField var tvTop2WebsiteUsageTraffic: TextView? = null
    @BindView(R.id.tv_top_3_website_usage) @JvmField var tvTop3WebsiteUsage: TextView? = null
    @BindView(R.id.tv_top_3_website_usage_category) @JvmField var tvTop3WebsiteUsageCategory: TextView? = null
    @BindView(R.id.tv_top_3_website_usage_percent) @JvmField var tvTop3WebsiteUsagePercent: TextView? = null
    @BindView(R.id.tv_top_3_website_usage_traffic) @JvmField var tvTop3WebsiteUsageTraffic: TextView? = null
    @BindView(R.id.ll_top_1_website_usage) @JvmField var llTop1WebsiteUsage: LinearLayout? = null
    @BindView(R.id.ll_top_2_website_usage) @JvmField var llTop2WebsiteUsage: LinearLayout? = null
    @BindView(R.id.ll_top_3_website_usage) @JvmField var llTop3WebsiteUsage: LinearLayout? = null
    @BindView(R.id.ll_see_all_website_usage) @JvmField var llSeeAllWebsiteUsage: LinearLayout? = null

    /* top IP address usage block */
    @BindView(R.id.cv_top_ip_usage) @JvmField var cvTopIpUsage: CardView? = null
    /**
     * IP-usage card, laid out like the blocked-IP card but with traffic instead of hit counts and
     * the country name alone.
     */
    @BindView(R.id.tv_ip_usage_title) @JvmField var tvIpUsageTitle: TextView? = null
    @BindView(R.id.tv_top_1_ip_usage) @JvmField var tvTop1IpUsage: TextView? = null
    @BindView(R.id.tv_top_1_ip_usage_country) @JvmField var tvTop1IpUsageCountry: TextView? = null
    @BindView(R.id.iv_top_1_ip_usage_flag) @JvmField var ivTop1IpUsageFlag: TextView? = null
    @BindView(R.id.tv_top_1_ip_usage_percent) @JvmField var tvTop1IpUsagePercent: TextView? = null
    @BindView(R.id.tv_top_1_ip_usage_traffic) @JvmField var tvTop1IpUsageTraffic: TextView? = null
    @BindView(R.id.barchart_top_ip_usage) @JvmField var barchartTopIpUsage: HorizontalBarChart? = null
    @BindView(R.id.tv_top_2_ip_usage) @JvmField var tvTop2IpUsage: TextView? = null
    @BindView(R.id.tv_top_2_ip_usage_country) @JvmField var tvTop2IpUsageCountry: TextView? = null
    @BindView(R.id.iv_top_2_ip_usage_flag) @JvmField var ivTop2IpUsageFlag: TextView? = null
    @BindView(R.id.tv_top_2_ip_usage_percent) @JvmField var tvTop2IpUsagePercent: TextView? = null
    @BindView(R.id.tv_top_2_ip_usage_traffic) @JvmField var tvTop2IpUsageTraffic: TextView? = null
    @BindView(R.id.tv_top_3_ip_usage) @JvmField var tvTop3IpUsage: TextView? = null
    @BindView(R.id.tv_top_3_ip_usage_country) @JvmField var tvTop3IpUsageCountry: TextView? = null
    @BindView(R.id.iv_top_3_ip_usage_flag) @JvmField var ivTop3IpUsageFlag: TextView? = null
    @BindView(R.id.tv_top_3_ip_usage_percent) @JvmField var tvTop3IpUsagePercent: TextView? = null
    @BindView(R.id.tv_top_3_ip_usage_traffic) @JvmField var tvTop3IpUsageTraffic: TextView? = null
    @BindView(R.id.ll_top_1_ip_usage) @JvmField var llTop1IpUsage: LinearLayout? = null
    @BindView(R.id.ll_top_2_ip_usage) @JvmField var llTop2IpUsage: LinearLayout? = null
    @BindView(R.id.ll_top_3_ip_usage) @JvmField var llTop3IpUsage: LinearLayout? = null
    @BindView(R.id.ll_see_all_ip_usage) @JvmField var llSeeAllIpUsage: LinearLayout? = null

    /* date block */
    @BindView(R.id.day_title) @JvmField var dayTitle: Button? = null
    /**
     * Together with dayTitle above, these are the period tabs. onViewClicked swaps their
     * background and text colour to mark the selected one.
     */
    @BindView(R.id.last_7day_title) @JvmField var last7dayTitle: Button? = null

    /* global variables */
    var misOverview: MISOverview? = null
    /**
     * Period of the last requested fetch. It changes on click before the response arrives. It is
     * sent to fetchMisStatistics and passed to detail screens as its enum name, for example
     * "LAST_7DAYS".
     */
    var period: TimeRange = TimeRange.LAST_DAY

    /**
     * show content view and disable loading state
     */
    fun showContentState() {
        /* enable content; the loading dialog is closed when the statistics arrive */
        contentView?.visibility = View.VISIBLE
    }

    /**
     * load and display the data in this view
     */
    fun loadData() {
        /**
         * pending for the loading state
         */
        showLoadingDialog(rootView!!)

        /* log as screen view */
        AppHelper.logScreenView(mActivity, TAG)

        /**
         * fetch mis statics
         */
        period = TimeRange.LAST_DAY
        // loadData always resets period to LAST_DAY before fetching, so each new view starts on
        // the one-day range. No result comes back here: it arrives later in receiveFolkEvent,
        // which closes the loading dialog through bindOverview or hideLoading.
        cloudManager?.fetchMisStatistics(period)
    }

    /**
     * update UI and data through UI binding
     */
    fun bindOverview() {

        // update ui by mis overview if there is a normal member or not
        if ((misOverview?.topblocked!!.num_website+misOverview?.topblocked!!.num_ip)==0) {
            // no threat info
            cvAllMemberNormal?.visibility = View.VISIBLE
            // Nothing was blocked, for example num_website 0 and num_ip 0. The normal-state card
            // takes the place of the three threat cards, and their bind methods are skipped. The
            // !! on topblocked in the condition throws if topblocked is missing, and a null
            // misOverview ends there too.
            cvTop3MemberHit?.visibility = View.GONE
            cvTopBlockedWebsiteHit?.visibility = View.GONE
            cvTopBlockedIpHit?.visibility = View.GONE
        } else {
            // has threat info, update ui by threat states
            cvAllMemberNormal?.visibility = View.GONE
            // Any block at all, for example 3 websites and 0 IPs, shows all three threat cards,
            // including the IP card. bindTopBlockedIp then hides that card's empty rows and clears
            // its chart.
            cvTop3MemberHit?.visibility = View.VISIBLE
            cvTopBlockedWebsiteHit?.visibility = View.VISIBLE
            // These three bind calls run only on this branch. After the if/else, the detected
            // totals and both usage cards are set in either case, and hideLoading comes last, so
            // the dialog closes only after every card is filled.
            cvTopBlockedIpHit?.visibility = View.VISIBLE

            // top member hit
            bindTopMemberHit()

            // top blocked website
            bindTopBlockedWebsite()

            // top blocked Ip
            bindTopBlockedIp()
        }

        // total detected website
        tvBlockedWebsitesDetected?.text = "" + misOverview?.topblocked?.num_website
        // total detected IP
        tvBlockedIpsDetected?.text = "" + misOverview?.topblocked?.num_ip

        // top website usage
        bindTopWebsiteUsage()

        // top IP address usage
        bindTopIpUsage()

        /**
         * pending for the processing state
         */
        hideLoading()
    }

    /**
     * loading the top blocked IPs information
     */
    fun bindTopBlockedIp() {
        // update top blocked Ip barchart data
        val barEntries: FloatArray = FloatArray(4)
        // Running sum of the scaled segments placed so far. Slot 3 receives 100 minus this sum, so
        // the four segments together span a 0–100 bar.
        var quotient: Float = 0f
        // Walks the ranked IPs in list order and rebuilds and redraws the chart on every pass, so
        // the last pass decides what is shown. With 0 IPs the body never runs, and the empty-list
        // branch below clears the chart.
        for (i in 0 until misOverview!!.topblocked!!.ip!!.size) {
            // Scales the item's percentage by 100 to match the 100-wide bar, for example 0.42
            // becomes a segment of 42.
            barEntries[i] = misOverview!!.topblocked!!.ip!![i].percentage.toFloat() * 100
            quotient += barEntries[i]

            // Worked case with two IPs at 0.6 and 0.25: after pass 0 the array is [60, 0, 0, 40],
            // and after pass 1 it is [60, 25, 0, 15]. Slot 2 keeps its initial 0.
            barEntries[3] = 100f - quotient
            // Colour order follows the array slots: three rank colours, then default_bg for the
            // remainder slot 3.
            val colors: List<Int> = listOf(
                mActivity!!.getColor(R.color.block_ip_top_1),
                mActivity!!.getColor(R.color.block_ip_top_2),
                mActivity!!.getColor(R.color.block_ip_top_3),
                mActivity!!.getColor(R.color.default_bg)
            )

            // Entries, data set and data are built fresh on each pass, so the chart never keeps a
            // data set from an earlier pass or response.
            val entries: ArrayList<BarEntry> = arrayListOf()
            val barDataSet: BarDataSet
            val data: BarData

            // One stacked BarEntry at x 0 with the four values as its stack, so the chart draws a
            // single horizontal bar split into segments.
            entries.add(BarEntry(0f, barEntries))

            // The label never appears on screen because the legend is switched off below.
            barDataSet = BarDataSet(entries, "Bar Set")
            barDataSet.setColors(colors)

            data = BarData(barDataSet)
            // Bar width is in x-axis units. With only one entry at x 0, it sets the thickness of
            // that single bar.
            data.barWidth = 1.5f
            barDataSet.setDrawValues(false)

            barchartTopBlockedIp?.setDrawGridBackground(false)
            barchartTopBlockedIp?.data = data

            // Legend, x axis, scaling, touch, description and both y axes are all turned off,
            // leaving only the bare stacked bar beside the rows.
            barchartTopBlockedIp?.legend?.isEnabled = false
            barchartTopBlockedIp?.xAxis?.isEnabled = false
            barchartTopBlockedIp?.setScaleEnabled(false)
            barchartTopBlockedIp?.setTouchEnabled(false)
            barchartTopBlockedIp?.description?.isEnabled = false
            barchartTopBlockedIp?.axisLeft?.isEnabled = false
            barchartTopBlockedIp?.axisRight?.isEnabled = false
            barchartTopBlockedIp?.invalidate()
            // The array has four slots: three ranked segments plus one remainder slot, so the
            // index must stop at 2. At i == 2 the loop exits here, after the remainder and chart
            // steps above have run for that pass, so the bar adds up to 100.
            if (i == 2) {
                /**
                 * in case having over 3 entries, display top 3
                 */
                break
            }
        }

        // update TopBlockIP information
        if (misOverview!!.topblocked!!.ip!!.size > 0) {
            // Rows take their text from the first three list items. Each row's visibility is set
            // on every bind, so a shorter list in a later response hides rows left over from an
            // earlier one.
            llTop1BlockedIp?.visibility = View.VISIBLE
            tvTop1BlockedIp?.text = misOverview!!.topblocked!!.ip!![0].target_ip

            // Starts as "country | city", for example "Japan | Tokyo". The checks below treat both
            // "N/A" and an empty string as a missing value.
            tvTop1BlockedIpCountry?.text =
                misOverview!!.topblocked!!.ip!![0].country_name + " | " + misOverview!!.topblocked!!.ip!![0].city_name
            // Both values missing: the text becomes "N/A" and the flag view is hidden. Only the
            // city missing: the text becomes the country alone, for example "Japan". Only the
            // country missing matches neither branch and keeps the joined form, for example "N/A |
            // Tokyo".
            if ((misOverview!!.topblocked!!.ip!![0].country_name == "N/A" || misOverview!!.topblocked!!.ip!![0].country_name == "")
                && (misOverview!!.topblocked!!.ip!![0].city_name == "N/A" || misOverview!!.topblocked!!.ip!![0].city_name == "")) {
                tvTop1BlockedIpCountry?.text = "N/A"
                ivTop1BlockedIpFlag?.visibility = View.GONE
            } else if (misOverview!!.topblocked!!.ip!![0].city_name == "N/A" || misOverview!!.topblocked!!.ip!![0].city_name == "") {
                tvTop1BlockedIpCountry?.text =
                    misOverview!!.topblocked!!.ip!![0].country_name
            }
            // Hit count followed by the _hits string resource, for example count 12 gives "12"
            // followed by that string.
            tvTop1BlockedIpCount?.text =
                misOverview!!.topblocked!!.ip!![0].count.toString() + mActivity!!.getString(R.string._hits)
            // The % pattern multiplies by 100 and keeps up to two decimals, so 0.1234 shows as
            // "(12.34%)" and 0.5 as "(50%)".
            val df: NumberFormat = DecimalFormat("##.##%")
            tvTop1BlockedIpPercent?.text = "(" + df.format(misOverview!!.topblocked!!.ip!![0].percentage) + ")"
            // The flag view receives whatever text AppHelper.countryCodeToFlagEmoji returns for
            // country_code.
            ivTop1BlockedIpFlag?.text = AppHelper.countryCodeToFlagEmoji(misOverview!!.topblocked!!.ip!![0].country_code)
        } else {
            // Empty list: the first row is hidden and the chart data is cleared, so a bar from an
            // earlier response does not stay on screen with no rows beside it.
            llTop1BlockedIp?.visibility = View.GONE
            barchartTopBlockedIp?.data = null
            barchartTopBlockedIp?.invalidate()
        }
        // Row 2 follows the same rules as row 1 for index 1 and is hidden when the list has fewer
        // than two IPs.
        if (misOverview!!.topblocked!!.ip!!.size > 1) {
            llTop2BlockedIp?.visibility = View.VISIBLE
            tvTop2BlockedIp?.text = misOverview!!.topblocked!!.ip!![1].target_ip

            tvTop2BlockedIpCountry?.text = misOverview!!.topblocked!!.ip!![1].country_name + " | " + misOverview!!.topblocked!!.ip!![1].city_name
            if ((misOverview!!.topblocked!!.ip!![1].country_name == "N/A" || misOverview!!.topblocked!!.ip!![1].country_name == "")
                && (misOverview!!.topblocked!!.ip!![1].city_name == "N/A" || misOverview!!.topblocked!!.ip!![1].city_name == "")) {
                tvTop2BlockedIpCountry?.text = "N/A"
                ivTop2BlockedIpFlag?.visibility = View.GONE
            } else if (misOverview!!.topblocked!!.ip!![1].city_name == "N/A" || misOverview!!.topblocked!!.ip!![1].city_name == "") {
                tvTop2BlockedIpCountry?.text = misOverview!!.topblocked!!.ip!![1].country_name
            }
            tvTop2BlockedIpCount?.text = misOverview!!.topblocked!!.ip!![1].count.toString() + mActivity!!.getString(R.string._hits)
            val df: NumberFormat = DecimalFormat("##.##%")
            tvTop2BlockedIpPercent?.text =
                "(" + df.format(misOverview!!.topblocked!!.ip!![1].percentage) + ")"
            ivTop2BlockedIpFlag?.text = AppHelper.countryCodeToFlagEmoji(misOverview!!.topblocked!!.ip!![1].country_code)
        } else {
            llTop2BlockedIp?.visibility = View.GONE
        }
        // Row 3 uses index 2. Items past index 2 appear in no row, and in the chart only inside
        // the remainder slot.
        if (misOverview!!.topblocked!!.ip!!.size > 2) {
            llTop3BlockedIp?.visibility = View.VISIBLE
            tvTop3BlockedIp?.text = misOverview!!.topblocked!!.ip!![2].target_ip

            tvTop3BlockedIpCountry?.text = misOverview!!.topblocked!!.ip!![2].country_name + " | " + misOverview!!.topblocked!!.ip!![2].city_name
            if ((misOverview!!.topblocked!!.ip!![2].country_name == "N/A" || misOverview!!.topblocked!!.ip!![2].country_name == "")
                && (misOverview!!.topblocked!!.ip!![2].city_name == "N/A" || misOverview!!.topblocked!!.ip!![2].city_name == "")) {
                tvTop3BlockedIpCountry?.text = "N/A"
                ivTop3BlockedIpFlag?.visibility = View.GONE
            } else if (misOverview!!.topblocked!!.ip!![2].city_name == "N/A" || misOverview!!.topblocked!!.ip!![2].city_name == "") {
                tvTop3BlockedIpCountry?.text = misOverview!!.topblocked!!.ip!![2].country_name
            }
            tvTop3BlockedIpCount?.text = misOverview!!.topblocked!!.ip!![2].count.toString() + mActivity!!.getString(R.string._hits)
            val df: NumberFormat = DecimalFormat("##.##%")
            tvTop3BlockedIpPercent?.text =
                "(" + df.format(misOverview!!.topblocked!!.ip!![2].percentage) + ")"
            ivTop3BlockedIpFlag?.text =
                AppHelper.countryCodeToFlagEmoji(misOverview!!.topblocked!!.ip!![2].country_code)
        } else {
            llTop3BlockedIp?.visibility = View.GONE
        }
    }

    /**
     * binding the IP address usage information
     */
    fun bindTopIpUsage() {
        // update top IP usage barchart data
        val barEntries: FloatArray = FloatArray(4)
        // Same bar scheme as bindTopBlockedIp, fed from mostvisited.ip and drawn with the ip_usage
        // colours.
        var quotient = 0F
        // The break at the end of the body stops the walk after index 2, which keeps slot 3 free
        // for the remainder.
        for (i in 0 until misOverview!!.mostvisited!!.ip!!.size) {
            barEntries[i] = misOverview!!.mostvisited!!.ip!![i].percentage.toFloat() * 100
            quotient += barEntries[i]

            // Example with three IPs at 0.5, 0.3 and 0.1: the final array is [50, 30, 10, 10].
            barEntries[3] = 100f - quotient
            val colors: List<Int> = listOf(
                mActivity!!.getColor(R.color.ip_usage_top_1),
                mActivity!!.getColor(R.color.ip_usage_top_2),
                mActivity!!.getColor(R.color.ip_usage_top_3),
                mActivity!!.getColor(R.color.default_bg)
            )

            val entries: ArrayList<BarEntry> = arrayListOf()
            val barDataSet: BarDataSet
            val data: BarData

            entries.add(BarEntry(0f, barEntries))

            barDataSet = BarDataSet(entries, "Bar Set")
            barDataSet.setColors(colors)

            data = BarData(barDataSet)
            data.barWidth = 1.5f
            barDataSet.setDrawValues(false)

            barchartTopIpUsage?.setDrawGridBackground(false)
            barchartTopIpUsage?.data = data

            barchartTopIpUsage?.legend?.isEnabled = false
            barchartTopIpUsage?.xAxis?.isEnabled = false
            barchartTopIpUsage?.setScaleEnabled(false)
            barchartTopIpUsage?.setTouchEnabled(false)
            barchartTopIpUsage?.description?.isEnabled = false
            barchartTopIpUsage?.axisLeft?.isEnabled = false
            barchartTopIpUsage?.axisRight?.isEnabled = false
            barchartTopIpUsage?.invalidate()
            // Breaks only after the pass for index 2 has drawn the chart. With four or more IPs,
            // the remainder therefore also holds the share of every IP past the third.
            if (i == 2) {
                /**
                 * in case having over 3 entries, display top 3
                 */
                break
            }
        }

        // Usage rows show country_name as given, without the "N/A" handling of the blocked-IP
        // card.
        if (misOverview!!.mostvisited!!.ip!!.size > 0) {
            llTop1IpUsage?.visibility = View.VISIBLE
            tvTop1IpUsage?.text = misOverview!!.mostvisited!!.ip!![0].target_ip
            tvTop1IpUsageCountry?.text = misOverview!!.mostvisited!!.ip!![0].country_name
            // Traffic text is src_io_all passed through AppHelper.formatFileSize.
            tvTop1IpUsageTraffic?.text = AppHelper.formatFileSize(misOverview!!.mostvisited!!.ip!![0].src_io_all)
            val df: NumberFormat = DecimalFormat("##.##%")
            tvTop1IpUsagePercent?.text = "(" + df.format(misOverview!!.mostvisited!!.ip!![0].percentage) + ")"
            // Requires country_code to be non-null; the !! throws otherwise.
            ivTop1IpUsageFlag?.text =
                AppHelper.countryCodeToFlagEmoji(misOverview!!.mostvisited!!.ip!![0].country_code!!)
        } else {
            // Empty list: hides the first row and clears the chart, so an older bar does not
            // remain.
            llTop1IpUsage?.visibility = View.GONE
            barchartTopIpUsage?.data = null
            barchartTopIpUsage?.invalidate()
        }
        // Row 2 for index 1, hidden when fewer than two IPs were returned.
        if (misOverview!!.mostvisited!!.ip!!.size > 1) {
            llTop2IpUsage?.visibility = View.VISIBLE
            tvTop2IpUsage?.text = misOverview!!.mostvisited!!.ip!![1].target_ip
            tvTop2IpUsageCountry?.text = misOverview!!.mostvisited!!.ip!![1].country_name
            val df: NumberFormat = DecimalFormat("##.##%")
            tvTop2IpUsageTraffic?.text = AppHelper.formatFileSize(misOverview!!.mostvisited!!.ip!![1].src_io_all)
            tvTop2IpUsagePercent?.text = "(" + df.format(misOverview!!.mostvisited!!.ip!![1].percentage) + ")"
            ivTop2IpUsageFlag?.text = AppHelper.countryCodeToFlagEmoji(misOverview!!.mostvisited!!.ip!![1].country_code!!)
        } else {
            llTop2IpUsage?.visibility = View.GONE
        }
        // Row 3 for index 2. Any further IPs are counted only in the chart's remainder.
        if (misOverview!!.mostvisited!!.ip!!.size > 2) {
            llTop3IpUsage?.visibility = View.VISIBLE
            tvTop3IpUsage?.text = misOverview!!.mostvisited!!.ip!![2].target_ip
            tvTop3IpUsageCountry?.text = misOverview!!.mostvisited!!.ip!![2].country_name
            val df: NumberFormat = DecimalFormat("##.##%")
            tvTop3IpUsageTraffic?.text = AppHelper.formatFileSize(misOverview!!.mostvisited!!.ip!![2].src_io_all)
            tvTop3IpUsagePercent?.text =
                "(" + df.format(misOverview!!.mostvisited!!.ip!![2].percentage) + ")"
            ivTop3IpUsageFlag?.text =
                AppHelper.countryCodeToFlagEmoji(misOverview!!.mostvisited!!.ip!![2].country_code!!)
        } else {
            llTop3IpUsage?.visibility = View.GONE
        }
    }

    /**
     * binding the top blocked website information
     */
    fun bindTopBlockedWebsite() {
        // update top blocked website barchart data
        val barEntries: FloatArray = FloatArray(4)
        // Same bar scheme as the IP cards, fed from topblocked.website and drawn with the
        // block_website colours.
        var quotient = 0F
        // The ?. chain ends in !!, so a null misOverview, topblocked or website list throws here,
        // just as the !! chains further down would.
        for (i in 0 until misOverview?.topblocked?.website!!.size) {
            // Each list item is also forced non-null with !!, so a null entry in the list throws.
            barEntries[i] = misOverview?.topblocked?.website!![i]!!.percentage.toFloat() * 100
            quotient += barEntries[i]

            // Example with one website at 0.8: the array becomes [80, 0, 0, 20] and the loop ends
            // after a single pass.
            barEntries[3] = 100f - quotient
            val colors: List<Int> = listOf(
                mActivity!!.getColor(R.color.block_website_top_1),
                mActivity!!.getColor(R.color.block_website_top_2),
                mActivity!!.getColor(R.color.block_website_top_3),
                mActivity!!.getColor(R.color.default_bg)
            )

            val entries: ArrayList<BarEntry> = arrayListOf()
            val barDataSet: BarDataSet
            val data: BarData

            entries.add(BarEntry(0f, barEntries))

            barDataSet = BarDataSet(entries, "Bar Set")
            barDataSet.setColors(colors)

            data = BarData(barDataSet)
            data.barWidth = 1.5f
            barDataSet.setDrawValues(false)

            barchartTopBlockedWebsite?.setDrawGridBackground(false)
            barchartTopBlockedWebsite?.data = data

            barchartTopBlockedWebsite?.legend?.isEnabled = false
            barchartTopBlockedWebsite?.xAxis?.isEnabled = false
            barchartTopBlockedWebsite?.setScaleEnabled(false)
            barchartTopBlockedWebsite?.setTouchEnabled(false)
            barchartTopBlockedWebsite?.description?.isEnabled = false
            barchartTopBlockedWebsite?.axisLeft?.isEnabled = false
            barchartTopBlockedWebsite?.axisRight?.isEnabled = false
            barchartTopBlockedWebsite?.invalidate()
            // Breaks after index 2 has been drawn, so at most three ranked segments plus the
            // remainder are ever filled.
            if (i == 2) {
                /**
                 * in case having over 3 entries, display top 3
                 */
                break
            }
        }

        // Rows come from the first three items, and each row's visibility is set on every bind.
        if (misOverview!!.topblocked!!.website!!.size > 0) {
            llTop1BlockedWebsite?.visibility = View.VISIBLE
            // Shows target_domain, whereas the usage card shows target_domain_fld.
            tvTop1BlockedWebsite?.text = misOverview!!.topblocked!!.website!![0].target_domain
            // Only the first category of url_cate is shown; an empty list shows none.
            tvTop1BlockedWebsiteCategory?.text = misOverview!!.topblocked!!.website!![0].url_cate!!.getOrNull(0)
            val df: NumberFormat = DecimalFormat("##.##%")
            // Same percent format as the IP cards, for example 0.25 shows as "(25%)".
            tvTop1BlockedWebsitePercent?.text = "(" + df.format(misOverview!!.topblocked!!.website!![0].percentage) + ")"
            // Hit count followed by the _hits string resource.
            tvTop1BlockedWebsiteCount?.text = misOverview!!.topblocked!!.website!![0].count.toString() + mActivity!!.getString(R.string._hits)
        } else {
            // Empty list: hides the first row and clears the chart data left from any earlier
            // response.
            llTop1BlockedWebsite?.visibility = View.GONE
            barchartTopBlockedWebsite?.data = null
            barchartTopBlockedWebsite?.invalidate()
        }
        // Row 2 for index 1, hidden when fewer than two websites were returned.
        if (misOverview!!.topblocked!!.website!!.size > 1) {
            llTop2BlockedWebsite?.visibility = View.VISIBLE
            tvTop2BlockedWebsite?.text = misOverview!!.topblocked!!.website!![1].target_domain
            tvTop2BlockedWebsiteCategory?.text = misOverview!!.topblocked!!.website!![1].url_cate!!.getOrNull(0)
            val df: NumberFormat = DecimalFormat("##.##%")
            tvTop2BlockedWebsitePercent?.text = "(" + df.format(misOverview!!.topblocked!!.website!![1].percentage) + ")"
            tvTop2BlockedWebsiteCount?.text = misOverview!!.topblocked!!.website!![1].count.toString() + mActivity!!.getString(R.string._hits)
        } else {
            llTop2BlockedWebsite?.visibility = View.GONE
        }
        // Row 3 for index 2. Items past it appear only in the chart's remainder.
        if (misOverview!!.topblocked!!.website!!.size > 2) {
            llTop3BlockedWebsite?.visibility = View.VISIBLE
            tvTop3BlockedWebsite?.text = misOverview!!.topblocked!!.website!![2].target_domain
            tvTop3BlockedWebsiteCategory?.text = misOverview!!.topblocked!!.website!![2].url_cate!!.getOrNull(0)
            val df: NumberFormat = DecimalFormat("##.##%")
            tvTop3BlockedWebsitePercent?.text = "(" + df.format(misOverview!!.topblocked!!.website!![2].percentage) + ")"
            tvTop3BlockedWebsiteCount?.text = misOverview!!.topblocked!!.website!![2].count.toString() + mActivity!!.getString(R.string._hits)
        } else {
            llTop3BlockedWebsite?.visibility = View.GONE
        }
    }

    /**
     * binding the top website usage information
     */
    fun bindTopWebsiteUsage() {
        // update website usage barchart data
        val barEntries: FloatArray = FloatArray(4)
        // Same bar scheme, fed from mostvisited.website and drawn with the website_usage colours.
        var quotient = 0F

        // Walks the list in order and redraws the chart each pass until the break at index 2.
        for (i in 0 until misOverview!!.mostvisited!!.website!!.size) {
            barEntries[i] = misOverview!!.mostvisited!!.website!![i].percentage.toFloat() * 100
            quotient += barEntries[i]

            // Example with one site at 0.75: the array becomes [75, 0, 0, 25].
            barEntries[3] = 100f - quotient
            val colors: List<Int> = listOf(
                mActivity!!.getColor(R.color.website_usage_top_1),
                mActivity!!.getColor(R.color.website_usage_top_2),
                mActivity!!.getColor(R.color.website_usage_top_3),
                mActivity!!.getColor(R.color.default_bg)
            )

            val entries: ArrayList<BarEntry> = arrayListOf()
            val barDataSet: BarDataSet
            val data: BarData

            entries.add(BarEntry(0f, barEntries))

            barDataSet = BarDataSet(entries, "Bar Set")
            barDataSet.setColors(colors)

            data = BarData(barDataSet)
            data.barWidth = 1.5f
            barDataSet.setDrawValues(false)

            barchartTopWebsiteUsage?.setDrawGridBackground(false)
            barchartTopWebsiteUsage?.data = data

            barchartTopWebsiteUsage?.legend?.isEnabled = false
            barchartTopWebsiteUsage?.xAxis?.isEnabled = false
            barchartTopWebsiteUsage?.setScaleEnabled(false)
            barchartTopWebsiteUsage?.setTouchEnabled(false)
            barchartTopWebsiteUsage?.description?.isEnabled = false
            barchartTopWebsiteUsage?.axisLeft?.isEnabled = false
            barchartTopWebsiteUsage?.axisRight?.isEnabled = false
            barchartTopWebsiteUsage?.invalidate()
            // Breaks after index 2 has been drawn, so any fourth or later site is counted only in
            // the remainder.
            if (i == 2) {
                /**
                 * in case having over 3 entries, display top 3
                 */
                break
            }
        }

        // bindOverview calls this method on both of its branches, so these rows are refreshed on
        // every successful response, even when nothing was blocked.
        if (misOverview!!.mostvisited!!.website!!.size > 0) {
            llTop1WebsiteUsage?.visibility = View.VISIBLE
            // Shows target_domain_fld, not the target_domain used by the blocked-website card.
            tvTop1WebsiteUsage?.text = misOverview!!.mostvisited!!.website!![0].target_domain_fld
            // Shows only the first category, and requires url_cate to be present.
            tvTop1WebsiteUsageCategory?.text = misOverview!!.mostvisited!!.website!![0].url_cate!!.getOrNull(0)
            val df: NumberFormat = DecimalFormat("##.##%")
            // Same percent format as the other cards, for example 0.3 shows as "(30%)".
            tvTop1WebsiteUsagePercent?.text = "(" + df.format(misOverview!!.mostvisited!!.website!![0].percentage) + ")"
            // Traffic text is src_io_all passed through AppHelper.formatFileSize.
            tvTop1WebsiteUsageTraffic?.text =
                AppHelper.formatFileSize(misOverview!!.mostvisited!!.website!![0].src_io_all)
        } else {
            // Empty list: hides the first row and clears the chart so no earlier bar remains.
            llTop1WebsiteUsage?.visibility = View.GONE
            barchartTopWebsiteUsage?.data = null
            barchartTopWebsiteUsage?.invalidate()
        }
        // Row 2 for index 1, hidden when fewer than two sites were returned.
        if (misOverview!!.mostvisited!!.website!!.size > 1) {
            llTop2WebsiteUsage?.visibility = View.VISIBLE
            tvTop2WebsiteUsage?.text = misOverview!!.mostvisited!!.website!![1].target_domain_fld
            tvTop2WebsiteUsageCategory?.text = misOverview!!.mostvisited!!.website!![1].url_cate!!.getOrNull(0)
            val df: NumberFormat = DecimalFormat("##.##%")
            tvTop2WebsiteUsagePercent?.text = "(" + df.format(misOverview!!.mostvisited!!.website!![1].percentage) + ")"
            tvTop2WebsiteUsageTraffic?.text =
                AppHelper.formatFileSize(misOverview!!.mostvisited!!.website!![1].src_io_all)
        } else {
            llTop2WebsiteUsage?.visibility = View.GONE
        }
        // Row 3 for index 2. Later sites are shown only in the remainder segment.
        if (misOverview!!.mostvisited!!.website!!.size > 2) {
            llTop3WebsiteUsage?.visibility = View.VISIBLE
            tvTop3WebsiteUsage?.text = misOverview!!.mostvisited!!.website!![2].target_domain_fld
            tvTop3WebsiteUsageCategory?.text = misOverview!!.mostvisited!!.website!![2].url_cate!!.getOrNull(0)
            val df: NumberFormat = DecimalFormat("##.##%")
            tvTop3WebsiteUsagePercent?.text = "(" + df.format(misOverview!!.mostvisited!!.website!![2].percentage) + ")"
            tvTop3WebsiteUsageTraffic?.text =
                AppHelper.formatFileSize(misOverview!!.mostvisited!!.website!![2].src_io_all)
        } else {
            llTop3WebsiteUsage?.visibility = View.GONE
        }
    }

    /**
     * binding the top member hit information
     */
    fun bindTopMemberHit() {
        // userthreat is read in list order, and only its first three users are shown here. The
        // full list goes to the member-hits screen from onViewClicked.
        if (misOverview!!.userthreat!!.size > 0) {
            // Row 1 reaches its views through !!, so it requires ButterKnife binding to have run.
            // Rows 2 and 3 use ?. instead and skip unbound views.
            llTop1MemberHit!!.visibility = View.VISIBLE
            tvTop1MemberHit!!.text = misOverview?.userthreat?.get(0)!!.username
            // Example: hits 7 gives "7" followed by the _hits string. The leading "" makes the
            // expression a string concatenation.
            tvTop1MemberHitCount!!.text = "" + misOverview?.userthreat?.get(0)!!.hits + mActivity!!.getString(R.string._hits)
        } else {
            llTop1MemberHit!!.visibility = View.GONE
        }
        // Row 2 for index 1, hidden when fewer than two users had hits.
        if (misOverview!!.userthreat!!.size > 1) {
            llTop2MemberHit?.visibility = View.VISIBLE
            tvTop2MemberHit?.text = misOverview?.userthreat?.get(1)!!.username
            tvTop2MemberHitCount?.text =
                "" + misOverview?.userthreat?.get(1)!!.hits + mActivity!!.getString(R.string._hits)
        } else {
            llTop2MemberHit?.visibility = View.GONE
        }
        // Row 3 for index 2, hidden when fewer than three users had hits.
        if (misOverview!!.userthreat!!.size > 2) {
            llTop3MemberHit?.visibility = View.VISIBLE
            tvTop3MemberHit?.text = misOverview?.userthreat?.get(2)!!.username
            tvTop3MemberHitCount?.text =
                "" + misOverview?.userthreat?.get(2)!!.hits + mActivity!!.getString(R.string._hits)
        } else {
            llTop3MemberHit?.visibility = View.GONE
        }
    }

    /**
     * show toolbar menu items
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment add a menu, which onCreateOptionsMenu then fills from
        // menu_transparent.
        setHasOptionsMenu(true)
        // Registers on the bus before onCreateView calls loadData, so the subscriber is already in
        // place when the first fetch is issued. onDestroy removes it.
        EventBusProvider.getInstance()?.eventBus?.register(this)

        // mActivity!! requires the activity reference to be set by the time onCreate runs.
        val packageManager: PackageManager = mActivity!!.applicationContext.packageManager
        try {
            // Looks up this app's own package by name. Flags 0 asks for basic package info, which
            // includes firstInstallTime in milliseconds since the epoch.
            val firstInstallTime = packageManager.getPackageInfo(
                "com.telvetor.cloudsecurity",
                0
            ).firstInstallTime
            // first install cloud time
            Destination.setFirstInstallTime(firstInstallTime)

            // if getAppStaticsTime not exists == first install cloud time
            if (AppPrefs.INSTANCE.getGetAppStaticsTime() == 0L) {
                // 0 is treated as "never stored", so this value is written only on the first run
                // that reaches this point, and later runs keep it.
                AppPrefs.INSTANCE.setGetAppStaticsTime(firstInstallTime)
            }

            // if UnderWatchTime not exists == current time
            if (AppPrefs.INSTANCE.getUnderWatchTime() == 0L) {
                // The watch start time is likewise written once, using the current wall-clock time
                // in milliseconds.
                val toMilliSec = Calendar.getInstance().timeInMillis
                AppPrefs.INSTANCE.setUnderWatchTime(toMilliSec)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // If the lookup fails, none of the three values is stored and onCreate carries on.
            e.printStackTrace()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Inflates menu_transparent into the toolbar menu after the superclass has added its own
        // items.
        inflater.inflate(R.menu.menu_transparent, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_overview, container, false)

        /**
         * bind UI views through ButterKnife library
         */
        ButterKnife.bind(this, rootView!!)

        /**
         * load and display data on the start first time
         */
        loadData()

        /**
         * stop loading state and start displaying
         */
        showContentState()

        // On return, the content view is visible and the loading dialog is open. The statistics
        // arrive later through receiveFolkEvent.
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so no more events reach this fragment once it
        // is destroyed.
        EventBusProvider.getInstance()?.eventBus?.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /* button actions */
    @OnClick(R.id.day_title, R.id.last_7day_title, R.id.ll_see_all_member_hit, R.id.ll_see_all_blocked_website_hit, R.id.ll_see_all_blocked_ip_hit, R.id.ll_see_all_ip_usage, R.id.ll_see_all_website_usage)
    fun onViewClicked(view: View) {
        // Dispatches on the clicked view's id. ButterKnife routes all seven ids in the annotation
        // to this method.
        when (view.id) {
            R.id.day_title -> {
                // The dialog stays open until receiveFolkEvent hides it, whether the fetch
                // succeeds or fails.
                showLoadingDialog(rootView!!)

                // period is updated before the fetch, so the request and any later see-all click
                // both use the new range.
                period = TimeRange.LAST_DAY

                // The selected tab gets blue_button_light and dialog_title_color, and the other
                // tab gets the unselected style.
                dayTitle!!.background = resources.getDrawable(R.drawable.blue_button_light)
                dayTitle?.setTextColor(resources.getColor(R.color.dialog_title_color))
                last7dayTitle!!.background = resources.getDrawable(R.drawable.unselect_tab_button)
                last7dayTitle?.setTextColor(resources.getColor(R.color.text_button_color))

                // The result comes back through receiveFolkEvent, which binds every card again
                // from the new data.
                cloudManager?.fetchMisStatistics(period)
            }
            R.id.last_7day_title -> {
                // Mirrors the one-day branch, with the two buttons' styles swapped and LAST_7DAYS
                // as the period.
                showLoadingDialog(rootView!!)

                period = TimeRange.LAST_7DAYS

                last7dayTitle!!.background = resources.getDrawable(R.drawable.blue_button_light)
                last7dayTitle?.setTextColor(resources.getColor(R.color.dialog_title_color))
                dayTitle!!.background = resources.getDrawable(R.drawable.unselect_tab_button)
                dayTitle?.setTextColor(resources.getColor(R.color.text_button_color))

                // Same request as the one-day branch but for seven days; the result also arrives
                // through receiveFolkEvent.
                cloudManager?.fetchMisStatistics(period)
            }
            R.id.ll_see_all_member_hit -> {
                // The member-hits screen receives only the userthreat list as JSON, under
                // USER_THREAT. The !! requires misOverview to be set, so a click before any data
                // arrives throws.
                val bundle = Bundle()
                // bundle based from mis daily
                bundle.putString("USER_THREAT", Gson().toJson(misOverview!!.userthreat))
                // DAY_PERIOD carries the enum constant's name, for example "LAST_DAY".
                bundle.putString("DAY_PERIOD", period.name)
                // If resultCallbacks is null, nothing happens and the bundle is dropped.
                val activity = resultCallbacks
                if (activity != null) {
                    activity.onResultReceived(Destination.ScreenName.MEMBERHITSFRAGMENT, bundle)
                }
            }
            R.id.ll_see_all_blocked_website_hit -> {
                // This row and the three below it send the whole overview as JSON under
                // MIS_OVERVIEW, and they differ only in the target screen name.
                val bundle = Bundle()
                // bundle based from mis daily
                bundle.putString("MIS_OVERVIEW", Gson().toJson(misOverview))
                bundle.putString("DAY_PERIOD", period.name)
                val activity = resultCallbacks
                if (activity != null) {
                    activity.onResultReceived(Destination.ScreenName.BLOCKWEBSITESHITFRAGMENT, bundle)
                }
            }
            R.id.ll_see_all_blocked_ip_hit -> {
                // Blocked-IP detail screen gets the same MIS_OVERVIEW and DAY_PERIOD entries as
                // the blocked-website one.
                val bundle = Bundle()
                // bundle based from mis daily
                bundle.putString("MIS_OVERVIEW", Gson().toJson(misOverview))
                bundle.putString("DAY_PERIOD", period.name)
                val activity = resultCallbacks
                if (activity != null) {
                    activity.onResultReceived(Destination.ScreenName.BLOCKIPSHITFRAGMENT, bundle)
                }
            }
            R.id.ll_see_all_ip_usage -> {
                // IP-usage detail screen gets the same two entries, with IPSUSAGEFRAGMENT as the
                // target.
                val bundle = Bundle()
                // bundle based from mis daily
                bundle.putString("MIS_OVERVIEW", Gson().toJson(misOverview))
                bundle.putString("DAY_PERIOD", period.name)
                val activity = resultCallbacks
                if (activity != null) {
                    activity.onResultReceived(Destination.ScreenName.IPSUSAGEFRAGMENT, bundle)
                }
            }
            R.id.ll_see_all_website_usage -> {
                // Website-usage detail screen gets the same two entries, with
                // WEBSITESUSAGEFRAGMENT as the target.
                val bundle = Bundle()
                // bundle based from mis daily
                bundle.putString("MIS_OVERVIEW", Gson().toJson(misOverview))
                bundle.putString("DAY_PERIOD", period.name)
                val activity = resultCallbacks
                if (activity != null) {
                    activity.onResultReceived(Destination.ScreenName.WEBSITESUSAGEFRAGMENT, bundle)
                }
            }
            else -> {
                /* ignore other clicks */
            }
        }
    }

    /**
     * received the mis statics data
     */
    @Subscribe
    fun receiveFolkEvent(notifyStaticsDataEvent: ApiResponse) {
        // Otto calls this for each ApiResponse posted while the fragment is registered. Only the
        // two overview codes are handled, and every other code is ignored.
        when (notifyStaticsDataEvent.responseCode) {
            // On success, responseData is cast to MISOverview. The cast throws if the data is null
            // or of another type, and otherwise bindOverview fills every card and closes the
            // dialog.
            ApiResponse.ResponseCode.GET_OVERVIEW_SUCCESSFUL -> {
                /**
                 * received mis static - overview data
                 */
                misOverview = notifyStaticsDataEvent.responseData as MISOverview

                /**
                 * bind overview data
                 */
                bindOverview()
            }
            // Failure only closes the loading dialog. misOverview and the cards from the previous
            // response stay as they were, while period and the tab styles keep the newly selected
            // range.
            ApiResponse.ResponseCode.GET_OVERVIEW_FAIL -> {
                /**
                 * pending for the processing state
                 */
                hideLoading()
            }
            else -> {
                /* do nothings */
            }
        }
    }

}
