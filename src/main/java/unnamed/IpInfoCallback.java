/*
 * Handles the reply to an IP-info request. For a successful status, the body is read on OkHttp's
 * thread, then parsed into an IPInfoResponse on the main thread. That object is posted to the Otto
 * bus as it is, not wrapped in an ApiResponse. A non-success status or a transport failure is only
 * logged, so subscribers get no event for either.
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
 * IP 情報の取得に関する HTTP リクエストのコールバック。
 *
 * このクラスは、IP 情報取得リクエストに対するサーバー応答を処理し、成功した応答を EventBus 経由で通知します。
 * また、失敗時のエラーログ出力も行います。
 */
public final class IpInfoCallback implements Callback {
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            // The body is read before the post so the task captures only a string. A missing body
            // gives null, which Gson maps to a null result.
            String responseData = body != null ? body.string() : null;

            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getIPInfos onResponse Successfully");
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getIPInfos responseData=" + responseData);

            // 応答データの解析と通知はメインスレッドで実行
            new Handler(Looper.getMainLooper()).post(() -> {
                EventBusProvider provider = EventBusProvider.Companion.getInstance();
                if (provider != null) {
                    Bus e = provider.getEventBus();
                    // Parsing runs inside the posted task; a malformed or empty body is logged and
                    // nothing is posted.
                    if (e != null) {
                        IPInfoResponse ipInfoResponse;
                        try {
                            ipInfoResponse = new Gson().fromJson(responseData, IPInfoResponse.class);
                        } catch (JsonParseException ex) {
                            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getIPInfos parse error = " + ex.getMessage());
                            return;
                        }
                        if (ipInfoResponse != null) {
                            // Subscribers match on the IPInfoResponse class itself, so they will
                            // not see this through an ApiResponse handler.
                            e.post(ipInfoResponse);
                        }
                    }
                }
            });
        } else {
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getIPInfos onResponse not 200 ok = " + response.code());
            // The body stays unread on this branch, so the response is closed to release it.
            response.close();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getIPInfos onFailure = " + e.getMessage());
    }
}
