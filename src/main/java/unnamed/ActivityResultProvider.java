/*
 * Lets callers obtain an AndroidX activity result registry from any implementer.
 */
package unnamed;

public interface ActivityResultProvider {
    androidx.activity.result.ActivityResultRegistry getActivityResultRegistry();
}
