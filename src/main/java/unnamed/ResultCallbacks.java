/*
 * Receives either a result with its data bundle or an error for a destination screen name.
 */
package unnamed;

import android.os.Bundle;

public interface ResultCallbacks {
    void onResultReceived(Destination.ScreenName result, Bundle resultData);
    void onResultError(Destination.ScreenName result);
}
