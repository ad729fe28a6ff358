/*
 * Declares a dialog whose only constructor, which is protected, passes null and 0 to BaseDialog.
 */
package com.telvetor.cloudsecurity.dialog;

import unnamed.BaseDialog;

public final class ScanQRCodeDialog extends BaseDialog {

    protected ScanQRCodeDialog() {
        super(null, 0);
    }
}
