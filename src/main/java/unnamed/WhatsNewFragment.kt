/*
 * Shows a news list screen whose toolbar's right icon opens a bottom-sheet filter picker. The
 * screen is built in onCreateView, which inflates the layout, binds views, then calls
 * setupNewsList and setupToolbar. A tap on the right icon rebuilds the filter entries and passes
 * them to showFilterSheet. That method marks the entry matching the "WHATS_NEW_FILTER_TYPE"
 * preference; choosing an entry stores its title, dismisses the sheet and rebuilds the news list,
 * which always holds the same three fixed entries. The fragment registers with the event bus in
 * onCreate and unregisters in onDestroy.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.adapter.FilterAdapter
import com.telvetor.cloudsecurity.adapter.NewsAdapter
import com.telvetor.cloudsecurity.model.AdapterDataInfo
import unnamed.Destination.AdapterItemType
import unnamed.Destination.ScreenName

class WhatsNewFragment : BaseFragment() {

    private var layoutManager: RecyclerView.LayoutManager? = null
    private var recyclerView: RecyclerView? = null
    private var newsAdapter: NewsAdapter? = null
    private var filterItems: ArrayList<AdapterDataInfo>? = null
    private var newsItems: ArrayList<AdapterDataInfo> = ArrayList()

    var bottomSheetDialog: BottomSheetDialog? = null

    companion object {
        private val TAG = WhatsNewFragment::class.java.simpleName
    }

    // *************************************************************************
    // Overrides
    // *************************************************************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)

		// Register and unregister are paired across onCreate and onDestroy; the !! means a null
		// provider instance throws here.
		EventBusProvider.getInstance()!!.eventBus?.register(this)
    }


	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.menu_transparent, menu)
	}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // contentView must be set before setupNewsList runs, because that method looks up the
        // RecyclerView through contentView!!.
        contentView = inflater.inflate(R.layout.fragment_what_new, container, false)
        ButterKnife.bind(this, contentView!!)

        setupNewsList()
        setupToolbar()

        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
		EventBusProvider.getInstance()!!.eventBus?.unregister(this)

    }

    override fun onPause() {
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
    }

    override fun navigateBack() {
        super.navigateBack()
        // Going back reports DASHBOARDFRAGMENT through onResultError; resultCallbacks must be set
        // by then or the !! throws.
        resultCallbacks!!.onResultError(ScreenName.DASHBOARDFRAGMENT)
    }

    /**
     * Builds six CONTENT entries in the order listed, with only index 0, "Time Descending Sort",
     * selected. The result also replaces the filterItems field.
     */
    fun buildFilterItems(): ArrayList<AdapterDataInfo> {

        val filterItemList = arrayListOf<String>()
        filterItemList.add("Time Descending Sort")
        filterItemList.add("Time Ascending Sort")
        filterItemList.add("Type")
        filterItemList.add("Favorites only")
        filterItemList.add("Unread only")
        filterItemList.add("Read only")

        filterItems = ArrayList()
        for (i in 0 until filterItemList.size) {
            val filterAdapter: AdapterDataInfo = AdapterDataInfo()

            filterAdapter.title = filterItemList[i]
            if (i == 0) {
                filterAdapter.isSelect = true
            } else {
                filterAdapter.isSelect = false
            }

            filterAdapter.adapterItemType = AdapterItemType.CONTENT
            filterItems!!.add(filterAdapter)
        }
        return filterItems!!
    }

    fun setupToolbar() {
        // The title bar holds the order icon, so it is shown here.
        titleBarLayout?.visibility = View.VISIBLE
        getLeftIcon()!!.setImageResource(R.drawable.nav_icon_menu)
        getLeftIcon()!!.visibility = View.VISIBLE


        getTitleText()?.let {
            it.setText(R.string.toolbar_title_whats_new)
        }

        getRightIcon()!!.setImageResource(R.drawable.nav_icon_order_n)
        getRightIcon()!!.visibility = View.VISIBLE
        // The settings icon gets the delete image but stays hidden (GONE).
        toolbarSetting!!.setImageResource(R.drawable.nav_icon_del_n)
        toolbarSetting!!.visibility = View.GONE
        getRightIcon()!!.isEnabled = true
        getRightIcon()!!.setOnClickListener {
            // The entries are rebuilt on every tap, so each sheet starts from the default
            // selection before showFilterSheet applies the stored filter.
            filterItems = buildFilterItems()
            showFilterSheet(filterItems)
        }
    }

    // *************************************************************************
    // Bottom Sheet
    // *************************************************************************
    fun showFilterSheet(filterItemList: ArrayList<AdapterDataInfo>?) {
        //remember current filter item
        if (AppPrefs.INSTANCE.getPrefString(mActivity!!.applicationContext, "WHATS_NEW_FILTER_TYPE") == null ||
            AppPrefs.INSTANCE.getPrefString(mActivity!!.applicationContext, "WHATS_NEW_FILTER_TYPE")
            === ""
        ) {
            // With no stored filter, the first entry is the only one selected.
            for (i in 0 until filterItemList!!.size) {
                if (i == 0) {
                    filterItemList[i].isSelect = true
                } else {
                    filterItemList[i].isSelect = false
                }
            }
        } else {
            // Otherwise only entries whose title equals the stored string are selected. If no
            // title matches, nothing is selected. The preference is read again for each item.
            filterItemList!!.forEachIndexed { i, item ->
                if (AppPrefs.INSTANCE.getPrefString(mActivity!!.applicationContext, "WHATS_NEW_FILTER_TYPE")
                    == item.title
                ) {
                    item.isSelect = true
                } else {
                    item.isSelect = false
                }
            }
        }



        // The display height sets the sheet's peek height below, for example 2000 px × 0.4 = 800
        // px.
        val metrics = mActivity!!.windowManager.defaultDisplay
        val screenHeight = metrics.height

        bottomSheetDialog = BottomSheetDialog(mActivity!!)
        val view: View = LayoutInflater.from(mActivity)
            .inflate(R.layout.dialog_bottom_sheet, null, false)
        bottomSheetDialog!!.setContentView(view)
        val rv = view.findViewById<RecyclerView>(R.id.category_top)
        rv.layoutManager = LinearLayoutManager(mActivity)
        val adapter = FilterAdapter(mActivity!!)
        adapter.setItems(filterItemList)
        rv.adapter = adapter
        adapter.notifyDataSetChanged()

        // A click stores the chosen title and selects only that position. It then dismisses the
        // sheet and rebuilds the news list through setupNewsList.
        adapter.setListener(object : FilterAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                Logger.log(TAG, "filter item click on = $position")
                AppPrefs.INSTANCE.setPrefString(
                    mActivity!!.applicationContext, "WHATS_NEW_FILTER_TYPE",
                    filterItemList[position].title
                )
                for (i in 0 until filterItemList.size) {
                    if (i == position) {
                        filterItemList[position].isSelect = true
                    } else {
                        filterItemList[i].isSelect = false
                    }
                }
                bottomSheetDialog!!.dismiss()
                setupNewsList()
            }
        })

        // The inflated view's parent is the container that BottomSheetBehavior is attached to. It
        // exists only after setContentView.
        val parent = view.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(parent)

        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            // Any slide of the sheet, in either direction, dismisses the dialog.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                bottomSheetDialog!!.dismiss()
            }
        })


        bottomSheetBehavior.peekHeight = (screenHeight * 0.4).toInt()

        // Touches outside the sheet do not cancel it, so it closes through an item click or a
        // slide.
        bottomSheetDialog!!.setCanceledOnTouchOutside(false)
        bottomSheetDialog!!.show()
    }

    fun setupNewsList() {
        AppHelper.logScreenView(mActivity, TAG)
        // The RecyclerView, layout manager, item list and adapter are all created again on each
        // call, including after a filter choice.
        recyclerView = contentView!!.findViewById<RecyclerView>(R.id.news_recycleview)
        recyclerView!!.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(mActivity)
        recyclerView!!.layoutManager = layoutManager

        newsItems = ArrayList()

        newsAdapter = NewsAdapter(mActivity!!.applicationContext)

        // Three fixed entries are added in this order. Only the first sets isFavor; the other two
        // set isExpended.
        val newsItem = AdapterDataInfo().apply {
            title = "Activities announcement"
            isFavor = false
            dateTime = "11:55:58"
        }
        newsItems.add(newsItem)

        val newsItem2 = AdapterDataInfo().apply {
            title = "Security News"
            isExpended = false
            dateTime = "15:12:58"
        }
        newsItems.add(newsItem2)

        val newsItem3 = AdapterDataInfo().apply {
            title = "New APP Version to 2.01"
            isExpended = false
            dateTime = "18:32:58"
        }
        newsItems.add(newsItem3)

        newsAdapter!!.setItems(newsItems)
        recyclerView!!.adapter = newsAdapter

        newsAdapter!!.setListeners(
                object : NewsAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        // Every row click reports ANNOUNCEMENTFRAGMENT, whatever the position.
                        resultCallbacks!!.onResultError(ScreenName.ANNOUNCEMENTFRAGMENT)
                    }
                },
                object : NewsAdapter.OnFavorClickListener {
                    override fun onFavorClick(view: View?, position: Int) {
                        // newsItems is the same list given to the adapter, so toggling here
                        // changes the shown favorite state; the whole list is then refreshed.
                        newsItems[position].isFavor = !newsItems[position].isFavor
                        newsAdapter!!.notifyDataSetChanged()
                    }
                }
        )
    }
}
