/*
 * A bottom sheet that lists groups, lets the user pick one and reports the pick over the shared
 * event bus. The constructor registers with the bus, seeds the adapter with the list and the
 * incoming position, and keeps Save disabled. A SELECT_GROUP_ITEM event stores the new position,
 * redraws the list and enables Save. Save posts SAVE_SELECT_GROUP_ITEM with that position. Save
 * and Cancel both end in dismiss, which unregisters the sheet.
 */
package com.telvetor.cloudsecurity.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.adapter.SelectGroupAdapter
import com.telvetor.cloudsecurity.model.GroupList
import unnamed.EventBusProvider
import unnamed.FolkEvent
import unnamed.FolkEvent.FolkEventType
import com.squareup.otto.Subscribe

class EditMemberSelectGroupDialog : BottomSheetDialog {
    private val selectGroupAdapter: SelectGroupAdapter

    @JvmField
    @BindView(R.id.rv_select_group)
    var rvSelectGroup: RecyclerView? = null

    @JvmField
    @BindView(R.id.btn_cancel)
    var btnCancel: TextView? = null

    @JvmField
    @BindView(R.id.btn_save)
    var btnSave: TextView? = null
    /**
     * Stays 0 until a SELECT_GROUP_ITEM event arrives, because the constructor's position only
     * seeds the adapter; Save is disabled until that event, so a posted position comes from an
     * event.
     */
    private var selectedPosition = 0
    /**
     * Kept so that each new selection can pass the same list back to the adapter along with the
     * new position.
     */
    private val groupList: GroupList

    constructor(context: Context, groupList: GroupList, position: Int) : super(context) {
        this.selectedPosition = 0
        this.groupList = groupList
        setContentView(R.layout.dialog_select_group)
        ButterKnife.bind(this)
        val rw = EventBusProvider.getInstance()
        // Paired with the unregister call in dismiss. Every exit goes through dismiss because the
        // dialog is not cancelable.
        rw?.eventBus?.register(this)
        val recyclerView = this.rvSelectGroup
        recyclerView?.setLayoutManager(LinearLayoutManager(context))
        this.selectGroupAdapter = SelectGroupAdapter(context)
        this.selectGroupAdapter.setGroupList(groupList, position)
        val recyclerView2 = this.rvSelectGroup
        recyclerView2?.setAdapter(this.selectGroupAdapter)
        // Back and outside taps are ignored, so only Cancel or Save can close the sheet and undo
        // the register above.
        setCancelable(false)
        val textView = this.btnSave
        // Save starts greyed out with the underline color; receiveFolkEvent switches it to the
        // theme color once a group is chosen.
        textView?.setEnabled(false)
        val textView2 = this.btnSave
        textView2?.setTextColor(context.getColor(R.color.underline_color))
    }

    override fun dismiss() {
        super.dismiss()
        val rw = EventBusProvider.getInstance()
        rw?.eventBus?.unregister(this)
    }

    @OnClick(R.id.btn_cancel, R.id.btn_save)
    fun onViewClicked(view: View) {
        val id = view.id
        // Cancel skips the post and falls through to dismiss, and Save posts first and then
        // dismisses; any other id returns and leaves the sheet open.
        if (id != R.id.btn_cancel) {
            if (id == R.id.btn_save) {
                val rw = EventBusProvider.getInstance()
                rw?.eventBus?.post(FolkEvent(FolkEventType.SAVE_SELECT_GROUP_ITEM, "ok", this.selectedPosition))
            } else {
                return
            }
        }
        dismiss()
    }

    @Subscribe
    fun receiveFolkEvent(notifyMISFolkEvent: FolkEvent) {
        when (notifyMISFolkEvent.type) {
            FolkEventType.SELECT_GROUP_ITEM -> {
                // The event data must be an Int position, or this cast throws; for example, data 2
                // marks row 2 and enables Save.
                this.selectedPosition = notifyMISFolkEvent.data as Int
                this.selectGroupAdapter.setGroupList(this.groupList, this.selectedPosition)
                this.selectGroupAdapter.notifyDataSetChanged()
                val textView = this.btnSave
                textView?.setEnabled(true)
                val textView2 = this.btnSave
                textView2?.setTextColor(getContext().getColor(R.color.default_theme_base_color))
            }
            else -> {}
        }
    }
}
