/*
 * Handles the reply to a URL-info usage request. The body of a successful status is read on
 * OkHttp's thread. It is then parsed on the main thread into URLsInfoResponse, the same type used
 * for plain URL info, and posted directly to the Otto bus. Parsing happens only when a provider
 * and bus exist. A parse error, a non-success status or a transport failure is logged and nothing
 * is posted.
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

import com.telvetor.cloudsecurity.model.URLsInfoResponse;

import java.io.IOException;

/**
 * Subscribers get the same URLsInfoResponse type as for plain URL info, so the event alone does
 * not show which request produced it.
 */
public final class UrlInfosUsageCallback implements Callback {
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            String responseData = body != null ? body.string() : null;

            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfosUsage onResponse Successfully");
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfosUsage responseData=" + responseData);

            new Handler(Looper.getMainLooper()).post(() -> {
                EventBusProvider provider = EventBusProvider.Companion.getInstance();
                if (provider != null) {
                    Bus e = provider.getEventBus();
                    if (e != null) {
                        Gson gson = new Gson();
                        URLsInfoResponse urlInfosUsageInfoResponse;
                        try {
                            urlInfosUsageInfoResponse =
                                    gson.fromJson(responseData, URLsInfoResponse.class);
                        } catch (JsonParseException ex) {
                            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfosUsage parse failed = " + ex.getMessage());
                            return;
                        }
                        // Gson gives null for a null or empty body, and this check keeps a null
                        // from being posted.
                        if (urlInfosUsageInfoResponse != null) {
                            e.post(urlInfosUsageInfoResponse);
                        }
                    }
                }
            });
        } else {
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfosUsage onResponse not 200 ok = " + response.code());
            // The body was never read on this branch, so closing the response here releases it.
            response.close();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfosUsage onFailure = " + e.getMessage());
    }
}
