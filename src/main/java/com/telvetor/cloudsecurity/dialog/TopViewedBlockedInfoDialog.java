/*
 * Dialog type whose constructor hands null and zero to BaseDialog.
 */
package com.telvetor.cloudsecurity.dialog;

import unnamed.BaseDialog;

public final class TopViewedBlockedInfoDialog extends BaseDialog {
  protected TopViewedBlockedInfoDialog() {
    super(null, 0);
  }
}
