/*
 * Handles the reply to a URL-info request. For a successful status, the body is read on OkHttp's
 * thread, then a main-thread task parses it into URLsInfoResponse and posts that object itself to
 * the Otto bus. Non-success statuses and transport failures are only logged, so subscribers
 * receive nothing in those cases.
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
 * URL 情報の取得に関する HTTP リクエストのコールバック。
 *
 * このクラスは、URL 情報取得リクエストに対するサーバー応答を処理し、成功した応答を EventBus 経由で通知します。
 * また、失敗時のエラーログ出力も行います。
 */
public final class UrlInfosCallback implements Callback {

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            // Only the string crosses into the posted task. A missing body gives null, which Gson
            // maps to a null result.
            String responseData = body != null ? body.string() : null;

            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfos onResponse Successfully");
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfos responseData=" + responseData);

            new Handler(Looper.getMainLooper()).post(() -> {
                EventBusProvider provider = EventBusProvider.Companion.getInstance();
                if (provider != null) {
                    Bus e = provider.getEventBus();
                    if (e != null) {
                        // Parsing runs on the main thread and only when a bus exists; a malformed
                        // or empty body is logged and nothing is posted.
                        Gson gson = new Gson();
                        URLsInfoResponse urLsInfoResponse;
                        try {
                            urLsInfoResponse =
                                    gson.fromJson(responseData, URLsInfoResponse.class);
                        } catch (JsonParseException ex) {
                            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfos parse error = " + ex.getMessage());
                            return;
                        }
                        if (urLsInfoResponse != null) {
                            // The event type is URLsInfoResponse, not ApiResponse, so subscribers
                            // must match on that class.
                            e.post(urLsInfoResponse);
                        }
                    }
                }
            });
        } else {
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfos onResponse not 200 ok = " + response.code());
            // The body is unread here, so closing the response releases it.
            response.close();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // No event is posted, so a subscriber waiting for URL info gets no signal that the call
        // failed.
        Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getURLInfos onFailure = " + e.getMessage());
    }
}
