/*
 * Turns the answer to AstraAccountManager.editFolk into FolkEvents: EDIT_FOLK_SUCCESSFUL carrying
 * the body text, or EDIT_FOLK_FAIL when the request fails. Success goes through a main-looper
 * Handler, while the failure event is posted directly from onError on the thread that delivers it.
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
 * Handles the result of editing a member.
 */
public final class EditFolkSubscriber extends Subscriber<ResponseBody> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            // Only the ResponseBody object is logged, not its text, and the body is not passed on
            // to the failure event.
            Logger.INSTANCE.i(AstraAccountManager.TAG, "editFolk fail:" + (((HttpException)e).response() != null ? ((HttpException)e).response().errorBody() : null));
        } else {
            Logger.INSTANCE.i(AstraAccountManager.TAG, "editFolk fail:" + e);
        }
        EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                // HTTP and other failures alike post EDIT_FOLK_FAIL with an empty message, without
                // going through the main looper.
                eventBus.post(new FolkEvent(FolkEvent.FolkEventType.EDIT_FOLK_FAIL, "ok", ""));
            }
        }

    }

    @Override
    public void onNext(ResponseBody n) {
        Logger.INSTANCE.i(AstraAccountManager.TAG, "editFolk SUCCESSFUL");
        (new Handler(Looper.getMainLooper())).post(() -> notifyEditFolkSuccess(n));
    }

    private static final void notifyEditFolkSuccess(ResponseBody n) {

        try {
            // A null body posts no event. The body is read here on the main thread, and a read
            // failure is only printed.
            if (n != null) {
                EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
                if (provider != null) {
                    Bus eventBus = provider.getEventBus();
                    if (eventBus != null) {
                        eventBus.post(new FolkEvent(FolkEvent.FolkEventType.EDIT_FOLK_SUCCESSFUL, "ok", n.string()));
                    }
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

    }
}
