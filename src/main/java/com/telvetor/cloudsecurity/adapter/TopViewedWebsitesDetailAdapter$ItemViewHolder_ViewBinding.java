/*
 * Fills the three TextView fields of a TopViewedWebsitesDetailAdapter row holder from its inflated
 * row, and nulls them on unbind. Each lookup resolves an id inside source and casts it to
 * TextView, throwing if the layout lacks the id.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class TopViewedWebsitesDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public TopViewedWebsitesDetailAdapter.ItemViewHolder target;

  @UiThread
  public TopViewedWebsitesDetailAdapter$ItemViewHolder_ViewBinding(
      TopViewedWebsitesDetailAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.tvWebsite = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'tvWebsite'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopViewedWebsitesDetailAdapter.ItemViewHolder target = this.target;
    // A missing target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWebsite = null;
    target.tvTime = null;
    target.tvCategory = null;
  }
}
