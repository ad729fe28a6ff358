/*
 * Handles the reply to an IP-info usage request. The body of a successful status is read on
 * OkHttp's thread, then a main-thread task parses it into an IPInfoResponse and posts that object
 * unwrapped to the Otto bus. Non-success statuses and transport failures are only logged, and no
 * event reaches subscribers for them.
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

import com.telvetor.cloudsecurity.model.IPInfoResponse;

import java.io.IOException;

/**
 * IP 情報の使用量取得に関するHTTPリクエストのコールバック。
 *
 * このクラスは、IP 情報の使用量取得リクエストに対するサーバーからのレスポンスを処理し、
 * 成功時にデータをEventBusを通じて通知します。
 * 失敗時にはエラーログを出力します。
 */
public final class IpInfoUsageCallback implements Callback {
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // 成功した場合、レスポンスボディを文字列に変換
            ResponseBody body = response.body();
            // Reading the whole body here means the posted task holds only a string. A null body
            // becomes a null string.
            String responseData = body != null ? body.string() : null;

            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getIPInfosUsage onResponse Successfully");
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getIPInfosUsage responseData=" + responseData);

            // メインスレッド上でIP使用情報を通知
            new Handler(Looper.getMainLooper()).post(() -> {
                EventBusProvider provider = EventBusProvider.Companion.getInstance();
                if (provider != null) {
                    Bus bus = provider.getEventBus();
                    if (bus != null) {
                        // Parsing happens on the main thread, and only when a bus exists; a bad
                        // or empty body is logged and nothing is posted.
                        IPInfoResponse ipInfoResponse;
                        try {
                            ipInfoResponse =
                                    new Gson().fromJson(responseData, IPInfoResponse.class);
                        } catch (JsonParseException ex) {
                            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getIPInfosUsage parse error = " + ex.getMessage());
                            return;
                        }
                        if (ipInfoResponse != null) {
                            // The event type is IPInfoResponse, the same type the plain IP-info
                            // callback posts, so a subscriber cannot tell the two requests apart
                            // by type alone.
                            bus.post(ipInfoResponse);
                        }
                    }
                }
            });
        } else {
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getIPInfosUsage onResponse not 200 ok = " + response.code());
            // The body is unread on this branch, so the response is closed here to release it.
            response.close();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getIPInfosUsage onFailure = " + e.getMessage());
    }
}
