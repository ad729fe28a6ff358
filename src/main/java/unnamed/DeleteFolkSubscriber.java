/*
 * Reports the answer to the delete-member request from AstraAccountManager.deleteFolk as a
 * FolkEvent. A success posts DELETE_FOLK_SUCCESSFUL with the body text on the main thread. An HTTP
 * failure is only logged, and no failure event is posted.
 */
package unnamed;

import com.squareup.otto.Bus;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Handles the result of deleting a member.
 */
public final class DeleteFolkSubscriber extends Subscriber<ResponseBody> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            // The log line prints the ResponseBody object itself, not its text. Errors that are
            // not HttpException are not logged at all.
            Logger.INSTANCE.i(AstraAccountManager.TAG, "deleteFolk fail:" + (((HttpException)e).response() != null ? ((HttpException)e).response().errorBody() : null));
        }

    }

    @Override
    public void onNext(ResponseBody n) {
        Logger.INSTANCE.i(AstraAccountManager.TAG, "deleteFolk SUCCESSFUL");
        (new Handler(Looper.getMainLooper())).post(() -> notifyDeleteFolkSuccess(n));
    }

    private static final void notifyDeleteFolkSuccess(ResponseBody n) {

        try {
            // A null body posts nothing. The body is read here on the main thread, and a read
            // failure is only printed.
            if (n != null) {
                EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
                if (provider != null) {
                    Bus eventBus = provider.getEventBus();
                    if (eventBus != null) {
                        eventBus.post(new FolkEvent(FolkEvent.FolkEventType.DELETE_FOLK_SUCCESSFUL, "ok", n.string()));
                    }
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

    }
}
