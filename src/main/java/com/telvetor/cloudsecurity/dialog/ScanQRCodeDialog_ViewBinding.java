/*
 * Locates the camera preview view inside a scan dialog's layout with a required-view lookup, which
 * throws if the layout lacks that id or it is not a CameraView.
 */
package com.telvetor.cloudsecurity.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.otaliastudios.cameraview.CameraView;
import com.telvetor.cloudsecurity.R;

import butterknife.internal.Utils;

public final class ScanQRCodeDialog_ViewBinding implements Unbinder {
  public ScanQRCodeDialog_ViewBinding(ScanQRCodeDialog target, View source) {
    CameraView cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    throw null;
  }

  public void unbind() {
  }
}
