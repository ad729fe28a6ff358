/*
 * Copies the four view references of a ThreatsAdapter row holder out of the inflated row, and
 * clears them on unbind. Each lookup resolves an id inside source and casts it to the field's
 * widget type. It throws if the row layout lacks the id or the view has another type, naming the
 * quoted field in the message.
 */
package com.telvetor.cloudsecurity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class ThreatsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public ThreatsAdapter.ItemViewHolder target;

  @UiThread
  public ThreatsAdapter$ItemViewHolder_ViewBinding(ThreatsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.applicationImg = Utils.findRequiredViewAsType(source, R.id.application_icon, "field 'applicationImg'", ImageView.class);
    target.applicationName = Utils.findRequiredViewAsType(source, R.id.application_name, "field 'applicationName'", TextView.class);
    target.threatAddress = Utils.findRequiredViewAsType(source, R.id.threats_address, "field 'threatAddress'", TextView.class);
    target.threatDetectTime = Utils.findRequiredViewAsType(source, R.id.threats_detected_time, "field 'threatDetectTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreatsAdapter.ItemViewHolder target = this.target;
    // A null target means the bindings were already released, so a repeated unbind is an error
    // rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applicationImg = null;
    target.applicationName = null;
    target.threatAddress = null;
    target.threatDetectTime = null;
  }
}
