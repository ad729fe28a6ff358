/*
 * Reports the answer to AstraAccountManager.resendMisFolkKey as FolkEvents posted on the main
 * thread. A success posts MIS_RESEND_FOLK_KEY_SUCCESSFUL with the body text, which is read on the
 * main thread. HTTP errors post MIS_RESEND_FOLK_KEY_FAIL with the error body text, and other
 * errors with the exception message.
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
 * Handles the result of resending a member's folk key.
 */
public final class MisResendFolkKeySubscriber extends Subscriber<ResponseBody> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            try {
                // The error body is read once on the io thread; a missing response or body gives
                // null.
                String error = ((HttpException)e).response() != null && ((HttpException)e).response().errorBody() != null ? ((HttpException)e).response().errorBody().string() : null;
                Logger.INSTANCE.i(AstraAccountManager.TAG, "misResendFolkKey Fail:" + error);
                final  String response = error;
                (new Handler(Looper.getMainLooper())).post(() -> notifyMisResendFolkKeyFail(response));
            } catch (IOException ioException) {
                // A failed read of the error body is only printed, and no FAIL event follows.
                ioException.printStackTrace();
            }
        } else {
            Logger.INSTANCE.i(AstraAccountManager.TAG, "misResendFolkKey Fail:" + e);
            // getMessage can be null; the notifier treats that the same way as a null error body.
            final String response = e.getMessage();
            (new Handler(Looper.getMainLooper())).post(() -> notifyMisResendFolkKeyFail(response));
        }
    }

    @Override
    public void onNext(ResponseBody n) {
        // The body is handed unread to the main thread, where notifyMisResendFolkKeySuccess reads
        // it once with string().
        Logger.INSTANCE.i(AstraAccountManager.TAG, "misResendFolkKey SUCCESSFUL");
        (new Handler(Looper.getMainLooper())).post(() -> notifyMisResendFolkKeySuccess(n));
    }

    private static final void notifyMisResendFolkKeyFail(String response) {
        EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                // When the error body is null, an event with an empty response is posted.
                eventBus.post(new FolkEvent(FolkEvent.FolkEventType.MIS_RESEND_FOLK_KEY_FAIL, "ok", response != null ? response : ""));
            }
        }

    }

    private static final void notifyMisResendFolkKeySuccess(ResponseBody n) {
        try {

            // A null body posts nothing, and a read failure is only printed.
            if (n != null) {
                EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
                if (provider != null) {
                    Bus eventBus = provider.getEventBus();
                    if (eventBus != null) {
                        eventBus.post(new FolkEvent(FolkEvent.FolkEventType.MIS_RESEND_FOLK_KEY_SUCCESSFUL, "ok", n.string()));
                    }
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

    }
}
