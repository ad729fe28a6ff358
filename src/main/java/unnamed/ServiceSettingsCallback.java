/*
 * Receives the reply to an asynchronous service-settings request, parses it with Gson into
 * ServiceSettings and reports the outcome as a ServiceEvent on the shared event bus. Every outcome
 * logs first and then posts through a main-looper Handler, so the bus receives the event on the
 * main thread. A network failure, a non-2xx status and a JSON parse error all end in the same
 * GET_SERVICE_FAIL event with an empty payload. Only a parsed reply posts GET_SERVICE_SUCCESSFUL,
 * carrying the settings object.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.otto.Bus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.os.Handler;
import android.os.Looper;

import com.telvetor.cloudsecurity.model.ServiceSettings;

import java.io.IOException;

public final class ServiceSettingsCallback implements Callback {
    public static final void postFailureEvent() {
        Bus dispatcher;
        EventBusProvider singleton = EventBusProvider.Companion.getInstance();
        // If the provider or its bus is null, the event is dropped without a log; the other two
        // helpers follow the same rule.
        if (singleton == null || (dispatcher = singleton.getEventBus()) == null) {
            return;
        }
        dispatcher.post(new ServiceEvent(ServiceEvent.Type.GET_SERVICE_FAIL, "ok", ""));
    }

    public static final void postSuccessEvent(ServiceSettings serviceSettings) {
        Bus dispatcher;
        EventBusProvider singleton = EventBusProvider.Companion.getInstance();
        if (singleton == null || (dispatcher = singleton.getEventBus()) == null) {
            return;
        }
        dispatcher.post(new ServiceEvent(ServiceEvent.Type.GET_SERVICE_SUCCESSFUL, "ok", serviceSettings));
    }

    public static final void postErrorResponseEvent() {
        Bus dispatcher;
        EventBusProvider singleton = EventBusProvider.Companion.getInstance();
        if (singleton == null || (dispatcher = singleton.getEventBus()) == null) {
            return;
        }
        dispatcher.post(new ServiceEvent(ServiceEvent.Type.GET_SERVICE_FAIL, "ok", ""));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger logger = Logger.INSTANCE;
        logger.log(SecurityCloudManager.getTag(), "getServicesSetting onFailure = " + e.getMessage());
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
                // string() consumes and closes the body, so no further close is needed on this
                // path.
                string = body.string();
            }
            Logger logger = Logger.INSTANCE;
            logger.log(SecurityCloudManager.getTag(), "getServicesSetting onResponse Successfully");
            logger.log(SecurityCloudManager.getTag(), "getServicesSetting responseData=" + string);
            Gson gson = new Gson();
            final ServiceSettings serviceSettings;
            try {
                // Gson returns null for a null or empty string instead of throwing, so a 2xx reply
                // with no body reaches the success event with null settings.
                serviceSettings = gson.fromJson(string, ServiceSettings.class);
            } catch (JsonParseException e) {
                // JsonParseException also covers malformed syntax, so any text Gson cannot map
                // ends here, for example a plain-text reply instead of JSON.
                logger.log(SecurityCloudManager.getTag(), "getServicesSetting parse error = " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        postFailureEvent();
                    }
                });
                // This return keeps the success post below from running without an assigned value.
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    postSuccessEvent(serviceSettings);
                }
            });
            return;
        }
        Logger logger2 = Logger.INSTANCE;
        logger2.log(SecurityCloudManager.getTag(), "getServicesSetting onResponse not 200 ok = " + response.code());
        // The body is left unread, so the response is closed to free the connection.
        response.close();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                postErrorResponseEvent();
            }
        });
    }
}
