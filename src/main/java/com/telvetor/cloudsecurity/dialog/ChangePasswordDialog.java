/*
 * Declares a dialog whose sole constructor, which is protected, hands null and 0 to BaseDialog.
 */
package com.telvetor.cloudsecurity.dialog;

import unnamed.BaseDialog;

public final class ChangePasswordDialog extends BaseDialog {

    protected ChangePasswordDialog() {
        super(null, 0);
    }
}
