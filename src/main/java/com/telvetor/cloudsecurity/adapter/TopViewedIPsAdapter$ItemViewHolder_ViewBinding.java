/*
 * Fills the four TextView fields of a TopViewedIPsAdapter row holder from its inflated row view,
 * and nulls them on unbind. Each lookup resolves an id inside source and casts it to TextView,
 * throwing if the layout lacks that id.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class TopViewedIPsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public TopViewedIPsAdapter.ItemViewHolder target;

  @UiThread
  public TopViewedIPsAdapter$ItemViewHolder_ViewBinding(TopViewedIPsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopViewedIPsAdapter.ItemViewHolder target = this.target;
    // Clearing target before nulling the fields makes any later unbind fail fast instead of
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIp = null;
    target.tvTime = null;
    target.tvFlag = null;
    target.tvCountry = null;
  }
}
