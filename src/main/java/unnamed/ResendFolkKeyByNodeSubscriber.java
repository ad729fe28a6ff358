/*
 * Reports the answer to AstraAccountManager.resendFolkKeyByNode as FolkEvents on the main thread.
 * A success posts RESEND_FOLK_KEY_BY_NODE_SUCCESSFUL with the body text, which is read on the main
 * thread. Failures post RESEND_FOLK_KEY_BY_NODE_FAIL with the error body text, or with an
 * exception's toString text when the body cannot be read or the error is not HTTP.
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
 * Handles the result of resending the folk key by node.
 */
public final class ResendFolkKeyByNodeSubscriber extends Subscriber<ResponseBody> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            try {
                // The error body is read once here on the io thread; a missing response or body
                // gives null.
                String error = ((HttpException)e).response() != null && ((HttpException)e).response().errorBody() != null ? ((HttpException)e).response().errorBody().string() : null;
                Logger.INSTANCE.i(AstraAccountManager.TAG, "resendFolkKeyByNode Fail:" + error);
                final  String response = error;
                (new Handler(Looper.getMainLooper())).post(() -> notifyResendFolkKeyByNodeFail(response));
            } catch (IOException ioException) {
                ioException.printStackTrace();
                // When the error body cannot be read, the IOException's toString text stands in as
                // the message, so a FAIL event is still built.
                final String response = ioException.toString();
                (new Handler(Looper.getMainLooper())).post(() -> notifyResendFolkKeyByNodeFail(response));
            }
        } else {
            // Errors that are not HttpException are not logged here; their toString text, which
            // starts with the class name, becomes the message.
            final String response = e.toString();
            (new Handler(Looper.getMainLooper())).post(() -> notifyResendFolkKeyByNodeFail(response));
        }

    }

    @Override
    public void onNext(ResponseBody n) {
        Logger.INSTANCE.i(AstraAccountManager.TAG, "resendFolkKeyByNode SUCCESSFUL");
        (new Handler(Looper.getMainLooper())).post(() -> notifyResendFolkKeyByNodeSuccess(n));
    }

    private static final void notifyResendFolkKeyByNodeFail(String response) {
        EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                // An event is built only for a non-null response; the toString texts passed above
                // are never null.
                eventBus.post(response != null ? new FolkEvent(FolkEvent.FolkEventType.RESEND_FOLK_KEY_BY_NODE_FAIL, "ok", response) : null);
            }
        }

    }

    private static final void notifyResendFolkKeyByNodeSuccess(ResponseBody n) {

        try {
            // A null body posts nothing, and a read failure is only printed.
            if (n != null) {
                EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
                if (provider != null) {
                    Bus eventBus = provider.getEventBus();
                    if (eventBus != null) {
                        eventBus.post(new FolkEvent(FolkEvent.FolkEventType.RESEND_FOLK_KEY_BY_NODE_SUCCESSFUL, "ok", n.string()));
                    }
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

    }
}
