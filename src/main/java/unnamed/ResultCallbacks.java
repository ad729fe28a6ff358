package unnamed;

import android.os.Bundle;

public interface ResultCallbacks {
    /**
     * Called with the result and its extra data on success.
     */
    void onResultReceived(ResultSource.Result result, Bundle resultData);
    void onResultError(ResultSource.Result result);
}
