/*
 * Shows the saved action logs as one section per relative date. onCreateView inflates the layout,
 * binds the views, sets up the toolbar and then calls loadActionLogs. That method reads the list
 * from settingsStore and shows either the log container or the empty placeholder. It then groups
 * entries by their formatted date and adds one inflated section per date to llEventLog, each with
 * its own RecyclerView and ActivityLogsAdapter. The fragment registers on the event bus in
 * onCreate and unregisters in onDestroy.
 */
package com.telvetor.cloudsecurity.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.adapter.ActivityLogsAdapter
import com.telvetor.cloudsecurity.model.ActionLogInfo

import java.util.ArrayList
import java.util.LinkedHashMap

import unnamed.AppHelper
import unnamed.EventBusProvider
import unnamed.Logger
import unnamed.BaseFragment
import unnamed.Destination

class ActivityLogsFragment : BaseFragment() {

    /**
     * Null until ButterKnife.bind runs in onCreateView; loadActionLogs dereferences it with !!, so
     * it must not run before binding.
     */
    @JvmField
    @BindView(R.id.ll_event_log)
    var llEventLog: LinearLayout? = null

    @JvmField
    @BindView(R.id.ll_no_data)
    var llNoData: LinearLayout? = null

    companion object {
        // Tag used for logging and screen tracking
        val TAG: String = ActivityLogsFragment::class.java.simpleName
    }

    /**
     * Each call adds new section views to llEventLog and leaves its existing children in place.
     */
    fun loadActionLogs() {
        val activity = currentActivity()
        AppHelper.logScreenView(activity, TAG)
        val actionLogInfoArrayList: ArrayList<ActionLogInfo> = settingsStore!!.actionLogs
        Logger.log(TAG, "actionLogInfoArrayList = $actionLogInfoArrayList")

        // With an empty list only the placeholder is shown, and both loops below run zero times,
        // so no sections are added.
        if (actionLogInfoArrayList.size > 0) {
            llNoData!!.setVisibility(View.GONE)
            llEventLog!!.setVisibility(View.VISIBLE)
        } else {
            llNoData!!.setVisibility(View.VISIBLE)
            llEventLog!!.setVisibility(View.GONE)
        }

        // group the logs by date
        val map: LinkedHashMap<String?, ArrayList<ActionLogInfo>> =
            LinkedHashMap<String?, ArrayList<ActionLogInfo>>()
        // LinkedHashMap keeps keys in first-seen order, so sections follow the stored list order.
        // For example, entries A (today), B (yesterday), C (today) give keys [today, yesterday],
        // with today holding [A, C].
        for (i in actionLogInfoArrayList.indices) {
            val activity1: Activity? = currentActivity()
            var dateKey: String? = null
            // The key is the relative date text for timeStamp read as a Long. It is left null when
            // the fragment has no current activity or the entry has no timestamp.
            if (activity1 != null && actionLogInfoArrayList[i].timeStamp != null) {
                dateKey = AppHelper.formatRelativeDate(activity1, actionLogInfoArrayList[i].timeStamp.toLong())
            }
            if (map.containsKey(dateKey)) {
                map[dateKey]!!.add(actionLogInfoArrayList[i])
            } else {
                val arrayList = ArrayList<ActionLogInfo>()
                arrayList.add(actionLogInfoArrayList[i])
                map[dateKey!!] = arrayList
            }
        }

        // A snapshot of the keys in insertion order, so dates[i] lines up with the section index
        // used below.
        val dates = map.keys.toTypedArray()
        // one list section per date
        for (i in 0 until map.size) {
            // Inflated with no parent; it is attached to llEventLog only after its title and list
            // are filled in.
            val activityLogs = View.inflate(currentActivity(), R.layout.item_activity_logs, null) as LinearLayout
            val rvActivityLog = activityLogs.findViewById<View>(R.id.rv_activity_log) as RecyclerView
            val title = activityLogs.findViewById<View>(R.id.tv_date) as TextView
            title.text = dates[i]

            val daysLayoutManager = LinearLayoutManager(currentActivity())
            // Each date section gets its own adapter and layout manager, fed only that date's
            // entries.
            val adapter = ActivityLogsAdapter(currentActivity()!!)
            rvActivityLog.adapter = adapter
            rvActivityLog.layoutManager = daysLayoutManager
            adapter.setItems(map[dates[i]])

            llEventLog!!.addView(activityLogs)
        }
    }

    override fun navigateBack() {
        super.navigateBack()
        // After the base class handles back navigation, the caller is notified through
        // onResultError with OTHERSFRAGMENT.
        resultCallbacks!!.onResultError(Destination.ScreenName.OTHERSFRAGMENT)
    }

    /**
     * Enables the menu and settings actions but then hides them, shows the back icon and sets the
     * alerts-logs title and colours.
     */
    fun setupToolbar() {
        toolbarMenu!!.isEnabled = true
        toolbarSetting!!.isEnabled = true
        toolbarTextRight!!.isEnabled = true
        titleBarLayout!!.visibility = View.VISIBLE
        titleBarLayout!!.setBackgroundColor(resources.getColor(R.color.default_bg))
        toolbarHome!!.setImageResource(R.drawable.back_icon)
        toolbarHome!!.visibility = View.VISIBLE
        toolbarTitle!!.text = getString(R.string.toolbar_title_alerts_logs)
        toolbarTitle!!.setTextColor(resources.getColor(R.color.text_label_color))
        toolbarMenu!!.visibility = View.GONE
        toolbarSetting!!.visibility = View.GONE
        toolbarMenu!!.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set to true so that onCreateOptionsMenu() gets called
        setHasOptionsMenu(true)

        // Paired with the unregister in onDestroy, so the fragment receives bus events for its
        // whole created lifetime, including while its view is destroyed.
        EventBusProvider.getInstance().eventBus.register(this)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_transparent, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        contentView = inflater.inflate(R.layout.fragment_alert_action_logs, container, false)
        // Binding happens before setupToolbar and loadActionLogs because both rely on bound views.
        ButterKnife.bind(this, rootView()!!)

        setupToolbar()
        loadActionLogs()
        return rootView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusProvider.getInstance().eventBus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

}
