/*
 * Holds an intent and the activity that starts it; launch starts that intent for a result from the
 * activity and does nothing when the intent is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class ActivityIntentLauncher extends LaunchTask {
    public final Intent intent;
    public final Activity launcher;

    public ActivityIntentLauncher(Intent intent, Activity launcher, int requestCode) {
        this.intent = intent;
        this.launcher = launcher;
    }

    @Override
    public final void launch() {
        Intent intent = this.intent;
        if (intent != null) {
            // The result reaches the launcher's onActivityResult under request code 2.
            launcher.startActivityForResult(intent, 2);
        }
    }
}
