/*
 * Only forwards the context and theme resource id to AppCompatDialog, which supplies all dialog
 * behaviour.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the app's plain dialogs: a dialog with the given theme.
 */
public class BaseDialog extends AppCompatDialog {
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
