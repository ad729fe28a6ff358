/*
 * Turns the single response of the add-member request that AstraAccountManager.addFolk subscribes
 * on the io scheduler into a FolkEvent on the event bus. onNext and onError hand their outcome to
 * a Handler on the main looper, so the private static notify methods run and post on the main
 * thread. An HTTP error whose body text contains 646 becomes ADD_FOLK_FAIL_EMAIL_INVAILD. Any
 * other error becomes ADD_FOLK_FAIL, and a success carries the body text as ADD_FOLK_SUCCESSFUL.
 */
package unnamed;

import com.squareup.otto.Bus;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import kotlin.text.StringsKt;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Handles the result of adding a folk member.
 */
public final class AddFolkSubscriber extends Subscriber<ResponseBody> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            try {
                // The error body text is read here, on the delivering io thread, and only the
                // resulting string crosses to the Handler. It stays null when the HTTP response or
                // its error body is absent, and then the null check below skips both notifiers, so
                // no event is posted.
                String error = ((HttpException)e).response() != null && ((HttpException)e).response().errorBody() != null ? ((HttpException)e).response().errorBody().string() : null;
                Logger.INSTANCE.i(AstraAccountManager.TAG, "addFolk Fail:" + error);
                if (error != null) {
                  final  Handler handler;
                  final  String response;
                    // The test is a plain, case-sensitive substring match, so a body that contains
                    // 646 anywhere, for example inside a longer number, also takes this branch.
                    if (StringsKt.contains((CharSequence)error, (CharSequence)"646", false)) {
                      handler = new Handler(Looper.getMainLooper());
                      response = error;
                      handler.post(() -> notifyAddFolkEmailInvalid(response));

                    } else {
                      handler = new Handler(Looper.getMainLooper());
                      response = error;
                      handler.post(() -> notifyAddFolkFail(response));

                    }
                }
            } catch (IOException ioException) {
                // A failure to read the error body is only printed, and no event of either kind
                // follows.
                ioException.printStackTrace();
            }
        } else {
            Logger.INSTANCE.i(AstraAccountManager.TAG, "addFolk Fail:" + e);
            // Errors that are not HttpException, such as a lost connection, post ADD_FOLK_FAIL
            // with the throwable's toString text, which starts with the exception class name.
            final String response = e.toString();
            (new Handler(Looper.getMainLooper())).post(() -> notifyAddFolkFail(response));
        }

    }

  @Override
  public void onNext(ResponseBody n) {
        // The body is handed unread to the main thread, where notifyAddFolkSuccess reads it with
        // string(); a ResponseBody can be read only once.
        Logger.INSTANCE.i(AstraAccountManager.TAG, "addFolk SUCCESSFUL");
        (new Handler(Looper.getMainLooper())).post(() -> notifyAddFolkSuccess(n));
    }

    private static final void notifyAddFolkFail(String response) {
        EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                eventBus.post(response != null ? new FolkEvent(FolkEvent.FolkEventType.ADD_FOLK_FAIL, "ok", response) : null);
            }
        }

    }

    private static final void notifyAddFolkEmailInvalid(String response) {
        EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                eventBus.post(response != null ? new FolkEvent(FolkEvent.FolkEventType.ADD_FOLK_FAIL_EMAIL_INVAILD, "ok", response) : null);
            }
        }

    }

    private static final void notifyAddFolkSuccess(ResponseBody n) {

        try {
            EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
            if (provider != null) {
                Bus eventBus = provider.getEventBus();
                if (eventBus != null) {
                    FolkEvent event;
                    if (n != null) {
                        // The success event carries the raw response text; a null body posts no
                        // event.
                        event = new FolkEvent(FolkEvent.FolkEventType.ADD_FOLK_SUCCESSFUL, "ok", n.string());
                    } else {
                        event = null;
                    }

                    if (event != null) {
                        eventBus.post(event);
                    }
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

    }
}
