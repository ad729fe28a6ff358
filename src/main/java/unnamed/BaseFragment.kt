package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Fragment
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.telvetor.cloudsecurity.MainActivity
import com.telvetor.cloudsecurity.R

/**
 * Base class for the app's screens. onAttach fills the toolbar views, the host activity and the
 * service objects, so subclasses can only use these fields after the fragment is attached. It also
 * provides a shared loading dialog with an automatic timeout and builders for dialogs the user
 * cannot cancel.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Set in onAttach and never cleared here. initDisplay and the dialog builders use it with !!,
     * so calling them before attach throws a NullPointerException.
     */
    var attachedActivity: Activity? = null
    /**
     * Created on the first showLoadingDialog call and reused after that; dismissing it hides it
     * but keeps the instance.
     */
    var loadingDialog: AlertDialog? = null

    // UI components
    var toolbarHome: ImageView? = null
    /**
     * All toolbar fields are copied from MainActivity's companion in onAttach, so every attached
     * screen holds the same view objects, and a change made by one screen is seen by the others.
     */
    var toolbarLeftText: TextView? = null
    var toolbarTitle: TextView? = null
    var toolbarMenu: ImageView? = null
    var toolbarSetting: ImageView? = null
    var toolbarTextRight: TextView? = null
    var currentToolbar: Toolbar? = null
    var titleBarLayout: RelativeLayout? = null
    var bottomTabLayout: RelativeLayout? = null
    var contentView: View? = null

    // Service fields
    var resultCallbacks: ResultCallbacks? = null
    var inputMethodManager: InputMethodManager? = null
    var logger: Logger? = null
    var errorReporter: ErrorReporter? = null
    var analyticsTracker: AnalyticsTracker? = null
    var securityCloudManager: SecurityCloudManager? = null
    var whiteListManager: WhiteListManager? = null
    var sessionBlocker: SessionBlocker? = null
    var appLogInfoManager: AppLogInfoManager? = null
    var settingsStore: SettingsStore? = null
    var sessionLogWriter: SessionLogWriter? = null
    var appInfoCollector: AppInfoCollector? = null
    var astraAccountManager: AstraAccountManager? = null
    var sessionManager: SessionManager? = null

    /**
     * The no-argument Handler uses the Looper of the thread that builds the fragment, so the
     * timeout runs on that thread.
     */
    private val handler = Handler()
    /**
     * Kept as a single instance so removeCallbacks in dismissLoadingDialog and onDestroy can
     * cancel exactly this pending post.
     */
    private var timeoutRunnable = Runnable { onLoadingTimeout() }

    // Closes the loading dialog with a timeout message if it is still showing
    private fun onLoadingTimeout() {
        val dialog = loadingDialog
        // If the dialog was already dismissed, a late timeout does nothing, so no toast appears.
        if (dialog == null || !dialog.isShowing) return
        AppHelper.showCustomToast(
            activity,
            getString(R.string.cloud_timeout)
        )
        dialog.dismiss()
    }

    /**
     * Reapplies the display density for the host activity; it throws if called before onAttach.
     */
    open fun initDisplay() {
        AppHelper.resetDisplayDensity(attachedActivity!!)
    }

    /**
     * MainActivity calls this on the current screen for the back key and the toolbar's back icon;
     * each screen overrides it to open the screen it returns to.
     */
    open fun navigateBack() {
    }

    // The names the screens use for the members above
    val hostActivity: Activity? get() = attachedActivity
    /**
     * Each alias reads the same field, so they always return the same object as the member they
     * mirror.
     */
    fun hostActivity() = attachedActivity
    val mActivity: Activity? get() = attachedActivity
    fun getParentActivity() = attachedActivity
    fun getCurrentActivity() = attachedActivity
    fun currentActivity() = attachedActivity
    fun getSafeParentActivity() = attachedActivity
    fun getBaseActivity() = attachedActivity
    /**
     * rootView and rootLayout both write contentView, so setting either one changes what every
     * view getter below returns.
     */
    var rootView: View? get() = contentView; set(value) { contentView = value }
    var rootLayout: View? get() = contentView; set(value) { contentView = value }
    fun rootView() = contentView
    fun getFragmentView() = contentView
    fun getSafeRootView() = contentView
    fun getTitleView() = toolbarTitle
    fun titleView() = toolbarTitle
    fun getTitleText() = toolbarTitle
    fun getLeftIcon() = toolbarHome
    fun getBackButton() = toolbarHome
    fun getBackIcon() = toolbarHome
    fun getToolbarBackIcon() = toolbarHome
    fun getLeftIconView() = toolbarHome
    fun getToolbarNavIcon() = toolbarHome
    fun leftIconView() = toolbarHome
    fun getRightIcon() = toolbarMenu
    fun getToolbarEndView() = toolbarMenu
    fun getToolbarRightIcon() = toolbarMenu
    fun getRightIconView() = toolbarMenu
    fun getToolbarMenuIcon() = toolbarMenu
    fun getActionIcon() = toolbarMenu
    fun getSettingsButton() = toolbarMenu
    fun getSecondRightIcon() = toolbarSetting
    fun getToolbarRightText() = toolbarTextRight
    fun rightTextView() = toolbarTextRight
    fun getRightTextButton() = toolbarTextRight
    fun getRightText() = toolbarTextRight
    fun getToolbarLayout() = titleBarLayout
    fun getToolbarView() = titleBarLayout
    fun getToolbar() = titleBarLayout
    fun toolbarView() = titleBarLayout
    fun getHeaderView() = titleBarLayout
    fun getBottomBar() = bottomTabLayout
    /**
     * All four go through dismissLoadingDialog, so each of them also cancels the pending timeout.
     */
    fun hideLoading() = dismissLoadingDialog()
    fun dismissLoading() = dismissLoadingDialog()
    fun dismissProgress() = dismissLoadingDialog()
    fun hideProgress() = dismissLoadingDialog()
    /**
     * Passes the view straight to showLoadingDialog.
     */
    fun showLoading(view: View) = showLoadingDialog(view)
    fun hostCallbacks() = resultCallbacks
    val accountManager: AstraAccountManager? get() = astraAccountManager
    fun accountManager() = astraAccountManager
    val cloudManager: SecurityCloudManager? get() = securityCloudManager
    fun getPresenter() = securityCloudManager
    fun getFragmentNavigator() = whiteListManager

    /**
     * Shows the single loading dialog, creating it on first use, and starts the timeout that
     * dismisses it with a toast.
     */
    fun showLoadingDialog(view: View) {
        var dialog = loadingDialog

        if (dialog == null) {
            val builder = AlertDialog.Builder(attachedActivity)
            // Not cancelable, so back presses and outside touches do not close it; only
            // dismissLoadingDialog or the timeout can.
            builder.setCancelable(false)
            builder.setView(R.layout.window_progress)
            dialog = builder.create()
            loadingDialog = dialog

            val window = loadingDialog!!.window
            // A transparent window background leaves only the window_progress layout visible.
            window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }

        // Calling this while the dialog is already visible does not show it again, but a new
        // timeout is still posted.
        if (!dialog!!.isShowing) dialog.show()
        // Give up waiting after 15 seconds
        handler.postDelayed(timeoutRunnable, 15000)
    }

    /**
     * Does nothing if the dialog was never created.
     */
    fun dismissLoadingDialog() {
        loadingDialog?.let { dialog ->
            dialog.dismiss()
            // Cancels the pending timeout so the timeout toast does not appear after a normal
            // dismiss.
            handler.removeCallbacks(timeoutRunnable)
        }
    }

    /**
     * Returns a builder rather than a shown dialog, so callers add buttons and call show. Because
     * it is not cancelable, the user can only close it through a button the caller adds.
     */
    fun buildMessageDialog(messageResId: Int): androidx.appcompat.app.AlertDialog.Builder {
        return androidx.appcompat.app.AlertDialog.Builder(attachedActivity!!, R.style.MyAlertDialogStyle)
            .setCancelable(false)
            .setMessage(getString(messageResId))
    }

    fun buildMessageDialog(message: String): androidx.appcompat.app.AlertDialog.Builder {
        return androidx.appcompat.app.AlertDialog.Builder(attachedActivity!!, R.style.MyAlertDialogStyle)
            .setCancelable(false)
            .setMessage(message)
    }

    /**
     * Same as the message builder, but also sets a title from a resource.
     */
    fun buildTitledDialog(titleResId: Int, messageResId: Int): androidx.appcompat.app.AlertDialog.Builder {
        return androidx.appcompat.app.AlertDialog.Builder(attachedActivity!!, R.style.MyAlertDialogStyle)
            .setCancelable(false)
            .setMessage(getString(messageResId))
            .setTitle(titleResId)
    }

    fun buildTitledDialog(title: String, message: String): androidx.appcompat.app.AlertDialog.Builder {
        return androidx.appcompat.app.AlertDialog.Builder(attachedActivity!!, R.style.MyAlertDialogStyle)
            .setCancelable(false)
            .setMessage(message)
            .setTitle(title)
    }

    /**
     * Stores the activity first, because the managers created below receive it.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        attachedActivity = activity
        // MainActivity must have filled these companion fields before any fragment attaches;
        // otherwise the toolbar fields stay null.
        val accessor = MainActivity.Companion
        titleBarLayout = accessor.titleBarLayout
        currentToolbar = accessor.currentToolbar
        toolbarHome = accessor.toolbarHome
        toolbarLeftText = accessor.toolbarLeftText
        toolbarSetting = accessor.toolbarSetting
        toolbarMenu = accessor.toolbarMenu
        bottomTabLayout = accessor.bottomTabLayout
        toolbarTitle = accessor.toolbarTitle
        toolbarTextRight = accessor.toolbarTextRight
        resultCallbacks = attachedActivity as ResultCallbacks?

        securityCloudManager = SecurityCloudManager.create(attachedActivity)
        astraAccountManager = AstraAccountManager.getInstance()
        inputMethodManager = attachedActivity!!.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The session can be null; in that case attach is skipped and sessionManager stays null.
        val session = SessionProvider.getSession()
        sessionManager = session
        session?.attach(attachedActivity)

        // These helpers are created fresh on every attach, so any state they hold does not carry
        // over from an earlier attach.
        appInfoCollector = AppInfoCollector()
        whiteListManager = WhiteListManager()
        analyticsTracker = AnalyticsTracker()
        sessionLogWriter = SessionLogWriter()
        errorReporter = ErrorReporter()
        settingsStore = SettingsStore()
        appLogInfoManager = AppLogInfoManager()
        sessionBlocker = SessionBlocker()
        logger = Logger.init(attachedActivity)

        // Done on every attach, so a screen starts with the reset density even without calling
        // initDisplay.
        AppHelper.resetDisplayDensity(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework does not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a timeout that is still pending from firing after destroy, when getString could
        // fail because the fragment is no longer attached.
        handler.removeCallbacks(timeoutRunnable)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
    }
}
