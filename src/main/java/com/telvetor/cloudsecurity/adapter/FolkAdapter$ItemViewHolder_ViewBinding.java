/*
 * ButterKnife.bind on a FolkAdapter row holder finds this class by the holder's binary class name
 * with _ViewBinding appended, then calls its two-argument constructor. That constructor fills
 * every @BindView field of the holder from the row view. unbind later nulls those same fields and
 * drops the holder, so a binding can be cleared only once. The row layout must contain every id
 * looked up here.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class FolkAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind; a null value here is how a second unbind call is
     * detected.
     */
    public FolkAdapter.ItemViewHolder target;

    /**
     * Each lookup needs its id to exist under the row view and to be of the named class. A missing
     * or mistyped view throws IllegalStateException whose message quotes the field text given
     * here, so one absent view aborts the whole bind.
     */
    public FolkAdapter$ItemViewHolder_ViewBinding(FolkAdapter.ItemViewHolder itemViewHolder, View view) {
        this.target = itemViewHolder;
        itemViewHolder.folkStatusImg = Utils.findRequiredViewAsType(view, R.id.folk_status_img, "field 'folkStatusImg'", ImageView.class);
        itemViewHolder.alertImg = Utils.findRequiredViewAsType(view, R.id.alert_img, "field 'alertImg'", ImageView.class);
        itemViewHolder.nextImg = Utils.findRequiredViewAsType(view, R.id.next_img, "field 'nextImg'", ImageView.class);
        itemViewHolder.statusTv = Utils.findRequiredViewAsType(view, R.id.status_tv, "field 'statusTv'", TextView.class);
        itemViewHolder.imgFirstDevice = Utils.findRequiredViewAsType(view, R.id.img_first_device, "field 'imgFirstDevice'", ImageView.class);
        itemViewHolder.tvFirstDevice = Utils.findRequiredViewAsType(view, R.id.tv_first_device, "field 'tvFirstDevice'", TextView.class);
        itemViewHolder.llFirstDevice = Utils.findRequiredViewAsType(view, R.id.ll_first_device, "field 'llFirstDevice'", LinearLayout.class);
        itemViewHolder.imgSecondDevice = Utils.findRequiredViewAsType(view, R.id.img_second_device, "field 'imgSecondDevice'", ImageView.class);
        itemViewHolder.tvSecondDevice = Utils.findRequiredViewAsType(view, R.id.tv_second_device, "field 'tvSecondDevice'", TextView.class);
        itemViewHolder.llSecondDevice = Utils.findRequiredViewAsType(view, R.id.ll_second_device, "field 'llSecondDevice'", LinearLayout.class);
        itemViewHolder.adapterFolk = Utils.findRequiredViewAsType(view, R.id.adapter_folk, "field 'adapterFolk'", LinearLayout.class);
        itemViewHolder.usernameTv = Utils.findRequiredViewAsType(view, R.id.username_tv, "field 'usernameTv'", TextView.class);
        itemViewHolder.tvHasntActivated = Utils.findRequiredViewAsType(view, R.id.tv_hasnt_activated, "field 'tvHasntActivated'", TextView.class);
    }

    /**
     * Sets target to null before clearing the fields, so any later call finds null and throws.
     * Nulling each field leaves the holder with no references to the row's views.
     */
    @Override
    public void unbind() {
        FolkAdapter.ItemViewHolder itemViewHolder = this.target;
        if (itemViewHolder != null) {
            this.target = null;
            itemViewHolder.folkStatusImg = null;
            itemViewHolder.alertImg = null;
            itemViewHolder.nextImg = null;
            itemViewHolder.statusTv = null;
            itemViewHolder.imgFirstDevice = null;
            itemViewHolder.tvFirstDevice = null;
            itemViewHolder.llFirstDevice = null;
            itemViewHolder.imgSecondDevice = null;
            itemViewHolder.tvSecondDevice = null;
            itemViewHolder.llSecondDevice = null;
            itemViewHolder.adapterFolk = null;
            itemViewHolder.usernameTv = null;
            itemViewHolder.tvHasntActivated = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
