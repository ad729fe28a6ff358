/*
 * Copies the four view references of a SelectGroupAdapter row holder out of the row's inflated
 * view, and nulls them again on unbind. The constructor finds each id inside source and casts it
 * to the field's widget type. It throws if an id is absent or the view has another type, so the
 * holder's fields are usable only after this runs.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class SelectGroupAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public SelectGroupAdapter.ItemViewHolder target;

  @UiThread
  public SelectGroupAdapter$ItemViewHolder_ViewBinding(SelectGroupAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupCount = Utils.findRequiredViewAsType(source, R.id.tv_group_count, "field 'tvGroupCount'", TextView.class);
    target.rlLogo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'rlLogo'", LinearLayout.class);
    target.selectImg = Utils.findRequiredViewAsType(source, R.id.select_img, "field 'selectImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGroupAdapter.ItemViewHolder target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of doing nothing
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroupName = null;
    target.tvGroupCount = null;
    target.rlLogo = null;
    target.selectImg = null;
  }
}
