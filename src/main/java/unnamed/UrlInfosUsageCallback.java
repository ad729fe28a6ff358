package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.telvetor.cloudsecurity.model.URLsInfoResponse;

import java.io.IOException;

/**
 * Posts the same URLsInfoResponse type as UrlInfosCallback, so subscribers cannot tell usage
 * results apart by type. Failures only log.
 */
public final class UrlInfosUsageCallback implements Callback {
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.p()) {
            ResponseBody body = response.a();
            // A null body still flows through logging and parsing as null.
            String responseData = body != null ? body.r() : null;

            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfosUsage onResponse Successfully");
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfosUsage responseData=" + responseData);

            new Handler(Looper.getMainLooper()).post(() -> {
                EventBusProvider provider = EventBusProvider.Companion.getInstance();
                if (provider != null) {
                    EventBus e = provider.getEventBus();
                    if (e != null) {
                        // Parsing runs on the main thread, after the bus check.
                        Gson gson = new Gson();
                        URLsInfoResponse urlInfosUsageInfoResponse =
                                gson.i(responseData, URLsInfoResponse.class);
                        e.i(urlInfosUsageInfoResponse);
                    }
                }
            });
        } else {
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfosUsage onResponse not 200 ok = " + response.r());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfosUsage onFailure = " + e.getMessage());
    }
}
