/*
 * A full-screen dialog takes an email address, asks the account manager to resend a key for that
 * account, and waits for the outcome on the event bus. Send is enabled only while the text is
 * longer than six characters and matches the platform email pattern. A tap on Send hides the
 * keyboard, shows a progress popup and starts the request. A later FAIL or SUCCESSFUL event closes
 * the progress and the dialog, shows a message and sends MainActivity to the login screen. Every
 * close goes through dismiss, which unregisters the dialog from the bus.
 */
package com.telvetor.cloudsecurity.dialog

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.gson.Gson
import com.telvetor.cloudsecurity.BaseActivity
import com.telvetor.cloudsecurity.MainActivity
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.model.ResponseData
import com.telvetor.cloudsecurity.view.CustomEditText
import unnamed.EventBusProvider
import unnamed.AppHelper
import unnamed.AstraAccountManager
import unnamed.FolkEvent
import unnamed.FolkEvent.FolkEventType
import unnamed.Destination
import com.squareup.otto.Subscribe
import androidx.appcompat.app.AppCompatDialog

class ForgetAccessKeyDialog: AppCompatDialog {
    private var progressDialog: AlertDialog? = null
    /**
     * Used for resources, the keyboard and messages, and cast to MainActivity when a result
     * arrives, so the dialog must be opened from a MainActivity.
     */
    val activity: BaseActivity

    @JvmField
    @BindView(R.id.cancel)
    var cancel: ImageView? = null

    @JvmField
    @BindView(R.id.email_et)
    var emailEt: CustomEditText? = null

    @JvmField
    @BindView(R.id.send_btn)
    var sendBtn: Button? = null

    @JvmField
    @BindView(R.id.ll_root)
    var llRoot: LinearLayout? = null

    constructor(activity: BaseActivity) : super(activity, R.style.AppTheme) {
        this.activity = activity
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The no-title feature has to be requested before setContentView adds content to the
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_forget_access_key)
        ButterKnife.bind(this);
        // Send starts in its disabled look and state; only the text watcher below can enable it.
        sendBtn!!.background = activity.getDrawable(R.drawable.invalid_blue_button_hollow)
        sendBtn!!.setTextColor(activity.getColor(R.color.button_invalid_color))
        sendBtn!!.isEnabled = false
        val rw = EventBusProvider.getInstance()
        // Paired with the unregister call in dismiss, which is reached from Cancel and from both
        // result events.
        rw?.eventBus?.register(this)
        emailEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length > 6 && Patterns.EMAIL_ADDRESS.matcher(s.toString()).matches()) {
                    sendBtn!!.background = activity.getDrawable(R.drawable.blue_button_hollow)
                    sendBtn!!.setTextColor(activity.getColor(R.color.button_color))
                    sendBtn!!.isEnabled = true
                } else {
                    sendBtn!!.background = activity.getDrawable(R.drawable.invalid_blue_button_hollow)
                    sendBtn!!.setTextColor(activity.getColor(R.color.button_invalid_color))
                    sendBtn!!.isEnabled = false
                }
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
        val rw = EventBusProvider.getInstance()
        rw?.eventBus?.unregister(this)
    }

    fun dismissProgress() {
        progressDialog?.dismiss()
    }

    fun showProgress() {
        // Built once on first use and then reused; ColorDrawable(0) makes the window background
        // transparent, so only the progress layout shows.
        if (null == progressDialog) {
            progressDialog = AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(R.layout.window_progress)
                .create()
            progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        }
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
        // Hide the progress again after 30 seconds at the latest
        Handler().postDelayed(Runnable { this.dismissProgress() }, (1000 * 30).toLong())
    }

    @OnClick(R.id.cancel, R.id.send_btn)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.cancel -> {
                dismiss()
                return
            }
            R.id.send_btn -> {
                AppHelper.hideKeyboard(activity)
                showProgress()
                // The outcome is not read from this call; it arrives later as a bus event that
                // receiveFolkEvent handles, and that handler also closes the progress.
                AstraAccountManager.getInstance()?.resendFolkKeyByAccount(emailEt?.text.toString())
                return
            }
            else -> return
        }
    }

    @Subscribe
    fun receiveFolkEvent(notifyMISFolkEvent: FolkEvent) {
        when (notifyMISFolkEvent.type) {
            // Closes the progress and the dialog first, then reports through the activity, which
            // outlives this dialog.
            FolkEventType.RESEND_FOLK_KEY_BY_ACCOUNT_FAIL -> {
                dismissProgress()
                dismiss()
                try {
                  // Codes 610 and 609 get their own messages, and any other code is appended to
                  // the generic text, so code 500 shows the generic message followed by "(500)".
                  // Data that is not valid JSON makes Gson throw a RuntimeException, and the catch
                  // shows the generic message without a code.
                  val data: ResponseData = Gson().fromJson(
                      notifyMISFolkEvent.data.toString(),
                      ResponseData::class.java
                  )
                  if(data.error_code == 610){
                    AppHelper.showCustomToast(activity, activity.getString(R.string.error_msg_610))
                  }else if(data.error_code == 609){
                    AppHelper.showCustomToast(activity, activity.getString(R.string.error_msg_609))
                  }else{
                    AppHelper.showFeedbackDialog(activity, activity.getString(R.string.error_msg)+"("+data.error_code+")")
                  }
                } catch (e: RuntimeException) {
                    AppHelper.showFeedbackDialog(activity, activity.getString(R.string.error_msg))
                }
                (activity as MainActivity).onResultError(Destination.ScreenName.LOGINFRAGMENT)
            }
            // Success also ends on the login screen through onResultError, the same call the
            // failure branch makes after its message.
            FolkEventType.RESEND_FOLK_KEY_BY_ACCOUNT_SUCCESSFUL -> {
              dismissProgress()
              dismiss()
              AppHelper.showCustomToast(activity, activity.getString(com.telvetor.cloudsecurity.R.string.resend_invitation_done))
              (activity as MainActivity).onResultError(Destination.ScreenName.LOGINFRAGMENT)
            }
            else -> return
        }
    }
}
