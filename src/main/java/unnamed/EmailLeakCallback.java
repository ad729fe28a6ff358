/*
 * Turns the reply to an asynchronous email-leak request into a ServiceEvent on the shared event
 * bus. A network failure, a non-2xx reply and a success each log first and then post their event
 * through a Handler on the main looper, so the bus receives it on the main thread rather than on
 * OkHttp's callback thread. Each post helper silently does nothing when the provider or its bus is
 * null.
 */
package unnamed;

import com.squareup.otto.Bus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public final class EmailLeakCallback implements Callback {
    public static final void postFailureEvent() {
        Bus dispatcher;
        EventBusProvider singleton = EventBusProvider.Companion.getInstance();
        if (singleton == null || (dispatcher = singleton.getEventBus()) == null) {
            return;
        }
        dispatcher.post(new ServiceEvent(ServiceEvent.Type.SET_EMAIL_LEAK_SERVICE_FAIL, "ok", ""));
    }

    public static final void postSuccessEvent(String str) {
        Bus dispatcher;
        EventBusProvider singleton = EventBusProvider.Companion.getInstance();
        if (singleton == null || (dispatcher = singleton.getEventBus()) == null) {
            return;
        }
        // The response text becomes the event payload; a null string passes null to post instead
        // of building an event.
        dispatcher.post(str == null ? null : new ServiceEvent(ServiceEvent.Type.SET_EMAIL_LEAK_SERVICE_SUCCESSFUL, "ok", str));
    }

    /**
     * Posts the same FAIL event as postFailureEvent, so subscribers cannot tell a transport
     * failure from a non-2xx reply.
     */
    public static final void postErrorResponseEvent() {
        Bus dispatcher;
        EventBusProvider singleton = EventBusProvider.Companion.getInstance();
        if (singleton == null || (dispatcher = singleton.getEventBus()) == null) {
            return;
        }
        dispatcher.post(new ServiceEvent(ServiceEvent.Type.SET_EMAIL_LEAK_SERVICE_FAIL, "ok", ""));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger logger = Logger.INSTANCE;
        logger.log(SecurityCloudManager.getTag(), "setEmailLeak onFailure = " + e.getMessage());
        // OkHttp runs this callback on a background thread, hence the hop to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                postFailureEvent();
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        String string;
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body == null) {
                string = null;
            } else {
                // string() reads the whole body and closes it, so no separate close is needed
                // here; an empty 2xx body yields an empty string.
                string = body.string();
            }
            Logger logger = Logger.INSTANCE;
            logger.log(SecurityCloudManager.getTag(), "setEmailLeak onResponse Successfully");
            logger.log(SecurityCloudManager.getTag(), "setEmailLeak responseData=" + string);
            // Copied into a final local so the anonymous Runnable can capture it.
            final String responseData = string;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    postSuccessEvent(responseData);
                }
            });
            return;
        }
        Logger logger2 = Logger.INSTANCE;
        logger2.log(SecurityCloudManager.getTag(), "setEmailLeak onResponse not 200 ok = " + response.code());
        // The body is not read on this path, so the response is closed to release the connection.
        response.close();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                postErrorResponseEvent();
            }
        });
    }
}
