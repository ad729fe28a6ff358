/*
 * Shows network traffic charts and ranked lists of the most-used websites and IP addresses, for
 * either the last day or the last seven days. onCreate registers the fragment on the shared event
 * bus and asks the presenter for statistics for timeRange. A successful ApiResponse lands in
 * receiveGetStaticsData, which stores staticsInfo and then runs drawTrafficChart and
 * loadTopViewed. The last-day path builds its chart and lists from local traffic stats and session
 * logs, then asks the presenter for categories and IP details, which receiveURLsInfos and
 * receiveIPInfos merge into websiteUrls and ipUrls. The seven-day path reads everything from
 * staticsInfo.
 */
package com.telvetor.cloudsecurity.fragments

import android.os.Bundle
import android.os.Handler
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.github.mikephil.charting.charts.LineChart
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.adapter.TopViewedIPsAdapter
import com.telvetor.cloudsecurity.adapter.TopViewedWebsitesDetailAdapter
import com.telvetor.cloudsecurity.model.GetLastDaysStaticsInfo
import com.telvetor.cloudsecurity.model.IPInfoResponse
import com.telvetor.cloudsecurity.model.PeriodicalAppUsageStatisticInfo
import com.telvetor.cloudsecurity.model.TopViewedUrlInfo
import com.telvetor.cloudsecurity.model.URLsInfoResponse
import java.text.DecimalFormat
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import unnamed.ApiResponse
import unnamed.AppHelper
import unnamed.BaseFragment
import unnamed.Destination
import unnamed.EventBusProvider
import com.google.gson.Gson
import unnamed.Logger
import unnamed.SessionLogWriter
import com.squareup.otto.Subscribe

class ThreatStatisticsFragment : BaseFragment() {
    /**
     * Selected period; every branch in drawing, list loading and the two info receivers checks it,
     * and the day/7-day buttons change it before refetching.
     */
    private var timeRange: AppHelper.TimeRange = AppHelper.TimeRange.LAST_DAY

    @BindView(R.id.linechart)
    @JvmField
    var linechart: LineChart? = null

    @BindView(R.id.last7day_linechart)
    @JvmField
    var last7dayLinechart: LineChart? = null

    @BindView(R.id.usage)
    @JvmField
    var tvUsage: TextView? = null

    @BindView(R.id.rv_ips)
    @JvmField
    var rvIps: RecyclerView? = null

    @BindView(R.id.rv_websites)
    @JvmField
    var rvWebsites: RecyclerView? = null

    @BindView(R.id.tv_tab_website)
    @JvmField
    var tvTabWebsite: TextView? = null

    @BindView(R.id.tv_tab_ip)
    @JvmField
    var tvTabIp: TextView? = null

    @BindView(R.id.v_tab_website)
    @JvmField
    var vTabWebsite: View? = null

    @BindView(R.id.v_tab_ip)
    @JvmField
    var vTabIp: View? = null

    @BindView(R.id.day_title)
    @JvmField
    var dayTitle: Button? = null

    @BindView(R.id.last_7day_title)
    @JvmField
    var last7dayTitle: Button? = null

    /**
     * Last successful statistics payload; the seven-day chart and lists read it with !!, so they
     * rely on receiveGetStaticsData setting it first.
     */
    private var staticsInfo: GetLastDaysStaticsInfo? = null
    private var websiteAdapter: TopViewedWebsitesDetailAdapter? = null
    private var ipAdapter: TopViewedIPsAdapter? = null
    /**
     * Filled only by the last-day branch of loadTopViewed; the info receivers edit these same
     * objects in place and then push them to the adapters again.
     */
    private var websiteUrls: ArrayList<TopViewedUrlInfo>? = null
    private var ipUrls: ArrayList<TopViewedUrlInfo>? = null
    /**
     * Current x-axis labels, one per chart x index; the x formatters read this field each time
     * they run, not a copy.
     */
    private var domainLabels: List<String> = ArrayList()

    private val handler: Handler? = Handler()
    /**
     * After the base back handling, reports the dashboard screen name through
     * resultCallbacks.onResultError if callbacks are set.
     */
    override fun navigateBack() {
        super.navigateBack()
        resultCallbacks?.onResultError(Destination.ScreenName.DASHBOARDFRAGMENT)
    }

    /**
     * Y-axis formatter for the last-day chart: each label is the value with one decimal, so 2.56
     * reads "2.6", except the highest computed axis entry, axis.mEntries' last element, which
     * reads "(MB)" instead. The comparison is exact float equality against that entry.
     */
    class DayAxisFormatter : IAxisValueFormatter {

        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            val values = axis.mEntries
            val format = DecimalFormat("0.0")
            var count = ""
            count += format.format(value)
            // the topmost label shows the unit instead of a value
            if (value == values[values.size - 1]) count = "(MB)"
            return count
        }
    }

    /**
     * Same y-label rule as DayAxisFormatter, applied to the seven-day chart.
     */
    class Last7DaysAxisFormatter : IAxisValueFormatter {

        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            val values = axis.mEntries
            val format = DecimalFormat("0.0")
            var count = ""
            count += format.format(value)
            // the topmost label shows the unit instead of a value
            if (value == values[values.size - 1]) count = "(MB)"
            return count
        }
    }

    /**
     * Exposes the labels built by the most recent drawTrafficChart call.
     */
    fun getDomainLabels(): List<String> {
        return domainLabels
    }

    /**
     * Sets up the shared title bar: visible with default background, back icon shown, title set,
     * and toolbar menu and settings icons hidden.
     */
    fun initHeader() {
        titleBarLayout?.setVisibility(View.VISIBLE)
        titleBarLayout?.setBackgroundColor(resources.getColor(R.color.default_bg))
        getBackButton()?.setImageResource(R.drawable.back_icon)
        getBackButton()?.setVisibility(View.VISIBLE)
        getTitleText()?.text = getString(R.string.activity_under_watch)
        getTitleText()?.setTextColor(resources.getColor(R.color.text_label_color))
        toolbarMenu?.setVisibility(View.GONE)
        toolbarSetting?.setVisibility(View.GONE)
    }

    /**
     * Only logs the screen view and shows the loading dialog over contentView; the statistics
     * fetch itself is started from onCreate and onViewClicked. contentView must already be
     * inflated, so it runs after inflation.
     */
    fun requestStatistics() {
        AppHelper.logScreenView(getParentActivity(), TAG)
        showLoadingDialog(contentView!!)
    }

    /**
     * Draws one of the two charts depending on timeRange, hiding the other. Both branches build an
     * Rx and a Tx data set, turn bytes into MB by dividing by 1024 twice, for example 5,242,880
     * bytes giving 5.0, and set the left axis from 0 up to 1.3 times the data maximum.
     */
    fun drawTrafficChart() {
        if (timeRange == AppHelper.TimeRange.LAST_DAY) {
            linechart?.visibility = View.VISIBLE
            last7dayLinechart?.visibility = View.GONE

            val itemMap = java.util.HashMap<String, ArrayList<PeriodicalAppUsageStatisticInfo>>()
            // Expected to hold "RX" and "TX" sample lists; a map with fewer than two keys returns
            // before the chart is touched.
            val dayUsage = AppHelper.getPeriodicTrafficStats(timeRange)

            if (dayUsage.size <= 1)
                return;
            var rxData = dayUsage.get("RX")!!
            var txData = dayUsage.get("TX")!!
            val rxVals = ArrayList<Entry>()
            // Six or fewer Rx samples also return early, leaving the previous chart contents in
            // place while it is still made visible.
            if (rxData.size <= 6)
                return;
            for (i in rxData.indices) {
                // bytes to MB; samples from before the first install count as zero
                var traffic = rxData[i].rxTraffic!! / 1024f / 1024f
                // Samples stamped before the first install time are plotted as 0 but keep their x
                // slot.
                traffic = if (rxData[i].timeStamp!! < Destination.getStartTimestamp()) 0f else traffic
                rxVals.add(Entry(i.toFloat(), traffic))
            }
            val txVals = ArrayList<Entry>()
            for (i in txData.indices) {
                // Tx uses the same zeroing rule. Its x positions come from its own index, so the
                // two lines line up only when both lists are the same length.
                var traffic = txData[i].txTraffic!! / 1024f / 1024f
                traffic = if (txData[i].timeStamp!! < Destination.getStartTimestamp()) 0f else traffic
                txVals.add(Entry(i.toFloat(), traffic))
            }
            // Labels are replaced before the formatter below is set, so label index i matches
            // sample index i.
            domainLabels = ArrayList(AppHelper.getChartLabels(timeRange))
            val set1 = LineDataSet(rxVals, "Rx")
            val set2 = LineDataSet(txVals, "Tx")

            // set1 is Rx with the download colour and set2 is Tx with the upload colour; fill
            // alpha is on a 0 to 255 scale, so Rx is filled more transparently (100) than Tx
            // (188).
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER)
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER)
            set1.setDrawValues(false)
            set2.setDrawValues(false)
            set1.setDrawFilled(true)
            set2.setDrawFilled(true)
            set1.setFillAlpha(100)
            set2.setFillAlpha(188)
            set1.setFillColor(getParentActivity()!!.getColor(R.color.download_color))
            set2.setFillColor(getParentActivity()!!.getColor(R.color.upload_color))
            set1.setCircleColor(getParentActivity()!!.getColor(R.color.tran))
            set2.setCircleColor(getParentActivity()!!.getColor(R.color.tran))
            set1.setCircleHoleColor(getParentActivity()!!.getColor(R.color.tran))
            set2.setCircleHoleColor(getParentActivity()!!.getColor(R.color.tran))
            set1.setColor(getParentActivity()!!.getColor(R.color.download_color))
            set2.setColor(getParentActivity()!!.getColor(R.color.upload_color))
            set1.setHighLightColor(getParentActivity()!!.getColor(R.color.download_color))
            set2.setHighLightColor(getParentActivity()!!.getColor(R.color.upload_color))
            // create a data object with the datasets
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1)
            dataSets.add(set2)
            val data = LineData(dataSets)

            linechart!!.setPinchZoom(false)
            linechart!!.setDragEnabled(false)
            linechart!!.setScaleEnabled(false)
            // Data must be assigned before yMax is read below, since yMax is computed from the
            // chart's current data.
            linechart!!.data = data
            linechart!!.xAxis.setDrawGridLines(false)
            linechart!!.setDrawGridBackground(false)
            linechart!!.setDrawBorders(false)
            linechart!!.description.isEnabled = false
            linechart!!.animateX(400)
            (linechart!!.data as LineData).setDrawValues(false)
            val axis = linechart!!.axisLeft
            axis.setEnabled(true)
            axis.setLabelCount(6, false)
            axis.setAxisMinimum(0f)
            // Leaves 30 percent headroom above the highest point: a 10 MB peak gives an axis up to
            // 13 MB.
            axis.setAxisMaximum(linechart!!.yMax * 1.3f)
            axis.enableGridDashedLine(10f,10f,0f)
            axis.setTextColor(getParentActivity()!!.resources.getColor(R.color.default_gray_color))

            val right = linechart!!.axisRight
            right.setEnabled(false)

            axis.setValueFormatter(DayAxisFormatter())

            val x = linechart!!.xAxis
            x.setPosition(XAxis.XAxisPosition.BOTTOM)
            x.setEnabled(true)
            x.setTextColor(getParentActivity()!!.resources.getColor(R.color.default_gray_color))
            // Caps x labels at 8 and forces even spacing: 24 labels show as 8, while 5 labels show
            // all 5.
            if (domainLabels.size > 8)
                x.setLabelCount(8, true)
            else x.setLabelCount(domainLabels.size, true)
            x.setValueFormatter(object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    var formatValue = ""
                    try {
                        // The float x position is truncated to an index, so 3.0 shows
                        // domainLabels[3]. An index outside the list is caught and gives an empty
                        // label.
                        formatValue = this@ThreatStatisticsFragment.domainLabels[value.toInt()]
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return formatValue
                }
            })
            val l = linechart!!.legend
            l.setEnabled(false)

            linechart!!.invalidate()
        } else {
            // Seven-day branch; it dereferences staticsInfo.traffic with !!, so it needs a
            // successful statistics response first.
            linechart!!.visibility = View.GONE
            last7dayLinechart!!.visibility = View.VISIBLE

            domainLabels = ArrayList(AppHelper.getChartLabels(timeRange))
            val rxVals = ArrayList<Entry>()
            val txVals = ArrayList<Entry>()
            // pad missing days with zero entries so the chart always spans 7 days
            val paddingCount = 7 - staticsInfo!!.traffic!!.size
            // With 4 days of traffic, paddingCount is 3: zero entries sit at x 0 to 2 and real
            // data at x 3 to 6. With more than 7 days the count is negative, the loop runs zero
            // times, and every day is plotted.
            for (i in 0 until paddingCount) {
                rxVals.add(Entry(i.toFloat(), 0f))
                txVals.add(Entry(i.toFloat(), 0f))
            }
            for (i in staticsInfo!!.traffic!!.indices) {
                // src_io_written feeds the Rx line and src_io_read feeds the Tx line, both in MB
                // with fractions.
                var traffic = staticsInfo!!.traffic!![i].src_io_written

                // The x position is the list's current size, so real entries continue right after
                // the padding.
                rxVals.add(Entry(rxVals.size.toFloat(), traffic / 1024f / 1024f))
                traffic = staticsInfo!!.traffic!![i].src_io_read

                txVals.add(Entry(txVals.size.toFloat(), traffic / 1024f / 1024f))
            }


            val set1 = LineDataSet(rxVals, "Rx")
            val set2 = LineDataSet(txVals, "Tx")

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER)
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER)
            set1.setDrawValues(false)
            set2.setDrawValues(false)
            set1.setDrawFilled(true)
            set2.setDrawFilled(true)
            set1.setFillAlpha(100)
            set2.setFillAlpha(188)
            set1.setFillColor(getParentActivity()!!.getColor(R.color.download_color))
            set2.setFillColor(getParentActivity()!!.getColor(R.color.upload_color))
            set1.setCircleColor(getParentActivity()!!.getColor(R.color.tran))
            set2.setCircleColor(getParentActivity()!!.getColor(R.color.tran))
            set1.setCircleHoleColor(getParentActivity()!!.getColor(R.color.tran))
            set2.setCircleHoleColor(getParentActivity()!!.getColor(R.color.tran))
            set1.setColor(getParentActivity()!!.getColor(R.color.download_color))
            set2.setColor(getParentActivity()!!.getColor(R.color.upload_color))
            set1.setHighLightColor(getParentActivity()!!.getColor(R.color.download_color))
            set2.setHighLightColor(getParentActivity()!!.getColor(R.color.upload_color))
            // create a data object with the datasets
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1)
            dataSets.add(set2)
            val data = LineData(dataSets)

            last7dayLinechart?.setPinchZoom(false)
            last7dayLinechart?.setDragEnabled(false)
            last7dayLinechart?.setScaleEnabled(false)
            last7dayLinechart?.data = data
            last7dayLinechart?.xAxis!!.setDrawGridLines(false)
            last7dayLinechart?.setDrawGridBackground(false)
            last7dayLinechart?.setDrawBorders(false)
            last7dayLinechart?.description!!.isEnabled = false
            last7dayLinechart?.animateX(400)

            (last7dayLinechart!!.data as LineData).setDrawValues(false)
            val axis = last7dayLinechart!!.axisLeft
            axis.setEnabled(true)
            axis.setLabelCount(6, false)
            axis.setAxisMinimum(0f)
            // Depends on data having been set above, as in the last-day branch.
            axis.setAxisMaximum(last7dayLinechart!!.yMax * 1.3f)
            axis.enableGridDashedLine(10f,10f,0f)
            axis.setTextColor(getParentActivity()!!.resources.getColor(R.color.default_gray_color))

            val right = last7dayLinechart!!.axisRight
            right.setEnabled(false)

            // The y and x axis setup mirrors the last-day branch, including the 8-label cap and
            // index-based label lookup.
            axis.setValueFormatter(Last7DaysAxisFormatter())

            val x = last7dayLinechart!!.xAxis
            x.setPosition(XAxis.XAxisPosition.BOTTOM)
            x.setEnabled(true)
            x.setTextColor(getParentActivity()!!.resources.getColor(R.color.default_gray_color))
            if (domainLabels.size > 8)
                x.setLabelCount(8, true)
            else x.setLabelCount(domainLabels.size, true)
            x.setValueFormatter(object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    var formatValue = ""
                    try {
                        formatValue = this@ThreatStatisticsFragment.domainLabels[value.toInt()]
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return formatValue
                }
            })

            val l = last7dayLinechart!!.legend
            l.setEnabled(false)


            last7dayLinechart!!.invalidate()
        }

    }

    /**
     * Fills the website and IP lists for the selected period and hides the progress indicator at
     * the end. The last-day lists come from session logs and are then enriched by presenter
     * lookups; the seven-day lists come straight from staticsInfo.mostvisited.
     */
    fun loadTopViewed() {
        if (timeRange == AppHelper.TimeRange.LAST_DAY) {
            var writer = SessionLogWriter()
            var logs = writer.getSessionLogs()
            val websites = HashMap<String, Long>()
            val sourceIps = HashMap<String, Long>()
            // Sums each session's down plus up traffic per key: two sessions to one domain with
            // 100+20 and 50+30 bytes total 200.
            for (i in logs.indices) {
                // A session counts toward websites only when its domain is present, is not an IP
                // literal, is not the listed host, does not contain "vendor", and its IP is not
                // the excluded address.
                if (logs[i].destinationDomain != null && !Patterns.IP_ADDRESS.matcher(logs[i].destinationDomain).matches() && logs[i].destinationDomain != "service.vendor.example" && !logs[i].destinationDomain!!.contains("vendor") && logs[i].destinationIPAddress != "10.8.0.2") {
                    if (websites.containsKey(logs[i].destinationDomain!!))
                        websites.put(logs[i].destinationDomain!!, websites.get(logs[i].destinationDomain!!)!! + logs[i].sessionTrafficDown!! + logs[i].sessionTrafficUp!!)
                    else
                        websites.put(logs[i].destinationDomain!!, logs[i].sessionTrafficDown!! + logs[i].sessionTrafficUp!!)
                }
                // The IP tally is independent of the domain filter: any non-empty IP except the
                // two listed addresses is counted, so one session can feed both maps.
                if (logs[i].destinationIPAddress != null && logs[i].destinationIPAddress!!.length > 0 && logs[i].destinationIPAddress != "203.0.113.10" && logs[i].destinationIPAddress != "10.8.0.2")
                    if (sourceIps.containsKey(logs[i].destinationIPAddress!!))
                        sourceIps.put(logs[i].destinationIPAddress!!, sourceIps.get(logs[i].destinationIPAddress!!)!! + logs[i].sessionTrafficDown!! + logs[i].sessionTrafficUp!!)
                    else
                        sourceIps.put(logs[i].destinationIPAddress!!, logs[i].sessionTrafficDown!! + logs[i].sessionTrafficUp!!)
            }

            // Both maps pass through AppHelper.sortMapByLongValue; the loops below take keys in
            // the returned map's iteration order, and position i becomes the entry's colour index.
            val sortedWebsites = AppHelper.sortMapByLongValue(websites, false)
            val sortedIps = AppHelper.sortMapByLongValue(sourceIps, false)
            websiteUrls = ArrayList()
            ipUrls = ArrayList()
            // Key arrays are indexed in step with the loops below, so urls[i] is the i-th key of
            // sortedWebsites.
            val urls = sortedWebsites.keys.toTypedArray()
            val ips = sortedIps.keys.toTypedArray()
            for (i in 0 until sortedWebsites.size) {
                val urlInfo = TopViewedUrlInfo()
                urlInfo.webUrl = urls[i]
                urlInfo.color = i
                urlInfo.ioSize = AppHelper.formatFileSize(sortedWebsites.get(urls[i])!!)
                websiteUrls!!.add(urlInfo)
                // list at most the top 20 entries
                if (i == 19)
                    break
            }
            // A new adapter and layout manager are created on every load, replacing the ones from
            // the previous call.
            websiteAdapter = TopViewedWebsitesDetailAdapter(getParentActivity()!!)
            var websiteManager = LinearLayoutManager(getParentActivity())
            rvWebsites?.layoutManager = websiteManager
            rvWebsites?.adapter = websiteAdapter
            websiteAdapter?.setUrlList(websiteUrls)
            websiteAdapter?.notifyDataSetChanged()
            // Sends the capped website list for category lookup; receiveURLsInfos later matches
            // answers to these objects by webUrl.
            getPresenter()?.queryTopUrlCategory(websiteUrls!!)
            for (i in 0 until sortedIps.size) {
                val urlInfo = TopViewedUrlInfo()
                urlInfo.webUrl = ips[i]
                urlInfo.color = i
                urlInfo.ioSize = AppHelper.formatFileSize(sortedIps[ips[i]]!!)
                ipUrls!!.add(urlInfo)
                // Same 20-entry cap as the website list: the break follows the add, so indices 0
                // to 19 are kept.
                if (i == 19)
                    break
            }
            ipAdapter = TopViewedIPsAdapter(getParentActivity()!!)
            var ipManager = LinearLayoutManager(getParentActivity())
            rvIps?.layoutManager = ipManager
            rvIps?.adapter = ipAdapter
            ipAdapter?.setUrlList(ipUrls)
            ipAdapter?.notifyDataSetChanged()
            // Sends the IP list for lookup; receiveIPInfos fills country name and code on matching
            // entries.
            getPresenter()?.queryUrlInfo(ipUrls!!)
        } else {
            // Local lists shadow the fields, so websiteUrls and ipUrls keep their last-day
            // contents; the receivers skip updates outside LAST_DAY anyway. These lists have no
            // 20-entry cap.
            val websiteUrls = ArrayList<TopViewedUrlInfo>()
            // Category is taken here from the response itself rather than from a separate lookup.
            for (i in staticsInfo!!.mostvisited?.website?.indices!!) {
                val urlInfo = TopViewedUrlInfo()
                urlInfo.webUrl = staticsInfo!!.mostvisited?.website!![i].target_domain_fld
                urlInfo.color = i
                try {
                    // Takes only the first category. A null or empty list is caught and leaves
                    // category unset.
                    urlInfo.category = staticsInfo!!.mostvisited?.website!![i].url_cate!![0]
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }

                urlInfo.ioSize = AppHelper.formatFileSize(staticsInfo!!.mostvisited?.website!![i].src_io_all)
                websiteUrls.add(urlInfo)
            }

            websiteAdapter = TopViewedWebsitesDetailAdapter(getParentActivity()!!)
            val websiteManager = LinearLayoutManager(getParentActivity())
            rvWebsites?.layoutManager = websiteManager
            rvWebsites?.adapter = websiteAdapter
            websiteAdapter?.setUrlList(websiteUrls)
            websiteAdapter?.notifyDataSetChanged()

            val ipUrls = ArrayList<TopViewedUrlInfo>()
            for (i in staticsInfo!!.mostvisited?.ip!!.indices) {
                val urlInfo = TopViewedUrlInfo()
                urlInfo.webUrl = staticsInfo!!.mostvisited?.ip!![i].target_ip
                // IP entries get their country directly from the seven-day payload.
                urlInfo.countryName = staticsInfo!!.mostvisited?.ip!![i].country_name.toString()
                urlInfo.countryCode = staticsInfo!!.mostvisited?.ip!![i].country_code.toString()
                urlInfo.color = i
                urlInfo.ioSize = AppHelper.formatFileSize(staticsInfo!!.mostvisited?.ip!![i].src_io_all)
                ipUrls.add(urlInfo)
            }
            ipAdapter = TopViewedIPsAdapter(getParentActivity()!!)
            val ipManager = LinearLayoutManager(getParentActivity())
            rvIps?.layoutManager = ipManager
            rvIps?.adapter = ipAdapter
            ipAdapter?.setUrlList(ipUrls)
            ipAdapter?.notifyDataSetChanged()
        }
        // Runs for both periods, after the lists are set, closing the dialog opened by
        // requestStatistics or onViewClicked.
        hideProgress()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        EventBusProvider.SharedInstanceHolder.instance.eventBus.register(this)
        // The first fetch uses the default LAST_DAY range.
        getPresenter()?.fetchHomeStatistics(timeRange)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_transparent, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // contentView must be set before binding and before requestStatistics, which passes it to
        // the loading dialog.
        contentView = inflater.inflate(R.layout.fragment_threat_statistics, container, false)
        ButterKnife.bind(this, contentView!!)
        requestStatistics()
        initHeader()
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the bus stops delivering events to this
        // fragment.
        EventBusProvider.SharedInstanceHolder.instance.eventBus.unregister(this)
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

    companion object {
        private val TAG = ThreatStatisticsFragment::class.java.simpleName
    }

    /**
     * Two button pairs: the period buttons restyle themselves, change timeRange and refetch; the
     * website/IP tabs only switch which list is visible and restyle the tab text and underline.
     */
    @OnClick(R.id.tv_tab_website, R.id.tv_tab_ip, R.id.day_title, R.id.last_7day_title)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.day_title -> {
                dayTitle!!.background = resources.getDrawable(R.drawable.blue_button_light)
                dayTitle!!.setTextColor(resources.getColor(R.color.dialog_title_color))
                last7dayTitle!!.background = resources.getDrawable(R.drawable.unselect_tab_button)
                last7dayTitle!!.setTextColor(resources.getColor(R.color.text_button_color))
                // timeRange is set before the fetch and before the response arrives, since
                // drawing, list loading and the info receivers all read it.
                timeRange = AppHelper.TimeRange.LAST_DAY
                getPresenter()?.fetchHomeStatistics(timeRange)
                showLoadingDialog(contentView!!)
            }
            R.id.last_7day_title -> {
                last7dayTitle!!.background = resources.getDrawable(R.drawable.blue_button_light)
                last7dayTitle!!.setTextColor(resources.getColor(R.color.dialog_title_color))
                dayTitle!!.background = resources.getDrawable(R.drawable.unselect_tab_button)
                dayTitle!!.setTextColor(resources.getColor(R.color.text_button_color))
                timeRange = AppHelper.TimeRange.LAST_7DAYS
                getPresenter()?.fetchHomeStatistics(timeRange)
                showLoadingDialog(contentView!!)
            }

            // No data is reloaded here; both lists are already filled by loadTopViewed.
            R.id.tv_tab_website -> {
                rvWebsites!!.visibility = View.VISIBLE
                rvIps!!.visibility = View.GONE
                tvTabWebsite!!.setTextColor(resources.getColor(R.color.button_color))
                tvTabIp!!.setTextColor(resources.getColor(R.color.underline_color))
                vTabWebsite!!.setBackgroundColor(resources.getColor(R.color.button_color))
                vTabIp!!.setBackgroundColor(resources.getColor(R.color.cancel_btn))
            }
            R.id.tv_tab_ip -> {
                rvWebsites!!.visibility = View.GONE
                rvIps!!.visibility = View.VISIBLE
                tvTabWebsite!!.setTextColor(resources.getColor(R.color.underline_color))
                tvTabIp!!.setTextColor(resources.getColor(R.color.button_color))
                vTabWebsite!!.setBackgroundColor(resources.getColor(R.color.cancel_btn))
                vTabIp!!.setBackgroundColor(resources.getColor(R.color.button_color))
            }

        }
    }

    @Subscribe
    fun receiveGetStaticsData(notifyStaticsDataEvent: ApiResponse) {
        // A failed statistics request only hides the progress indicator; other codes on the
        // shared bus are ignored.
        if (notifyStaticsDataEvent.responseCode == ApiResponse.ResponseCode.FAIL) {
            hideProgress()
        } else if (notifyStaticsDataEvent.responseCode == ApiResponse.ResponseCode.SUCCESSFUL) {
            // staticsInfo is stored before drawing because the seven-day paths read it; the cast
            // assumes a successful response carries this type.
            staticsInfo = notifyStaticsDataEvent.responseData as GetLastDaysStaticsInfo
            Logger.log(TAG, "receiveGetStaticsData=" + Gson().toJson(staticsInfo))
            // The chart is drawn before the lists, and each reads timeRange on its own; an early
            // return in the chart does not skip list loading or hiding the progress indicator.
            drawTrafficChart()
            loadTopViewed()
        }
    }


    /**
     * Applies country details to the last-day IP list. Nothing happens if no list is built yet or
     * the seven-day range is active.
     */
    @Subscribe
    fun receiveIPInfos(ipInfoResponse: IPInfoResponse) {
        if (ipUrls != null && timeRange == AppHelper.TimeRange.LAST_DAY) {
            for (i in ipInfoResponse.ip_info!!.indices) {
                for (j in ipUrls!!.indices) {
                    // Every list entry whose webUrl equals the returned ip gets its country; with
                    // 20 entries and 20 answers that is up to 400 comparisons.
                    if (ipInfoResponse.ip_info!![i].ip == ipUrls!![j].webUrl) {
                        ipUrls!![j].countryName = ipInfoResponse.ip_info!![i].country_name.toString()
                        ipUrls!![j].countryCode = ipInfoResponse.ip_info!![i].country_code.toString()
                    }
                }
            }
            ipAdapter?.setUrlList(ipUrls)
            ipAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Applies categories to the last-day website list under the same conditions as receiveIPInfos,
     * then re-pushes the list to the adapter.
     */
    @Subscribe
    fun receiveURLsInfos(urLsInfoResponse: URLsInfoResponse) {
        if (websiteUrls != null && timeRange == AppHelper.TimeRange.LAST_DAY) {
            for (i in urLsInfoResponse.category_data!!.indices) {
                for (j in websiteUrls!!.indices) {
                    // Matching is by exact string equality between the returned url and the stored
                    // domain; unmatched entries keep their previous category.
                    if (urLsInfoResponse.category_data!![i].url == websiteUrls!![j].webUrl)
                        websiteUrls!![j].category =
                            urLsInfoResponse.category_data!![i].category.toString()
                }
            }
            websiteAdapter?.setUrlList(websiteUrls)
            websiteAdapter?.notifyDataSetChanged()
        }
    }
}
