/*
 * Handles the reply to a blocked-data request. OkHttp calls onResponse or onFailure on its own
 * thread, and each path ends by queuing one ApiResponse on the main thread for the Otto bus from
 * EventBusProvider. A successful status with a body Gson can read gives
 * GET_BLOCKED_DATA_SUCCESSFUL carrying the MemberBlockedData. A non-success status, a parse error
 * or a transport failure gives GET_BLOCKED_DATA_FAIL with an empty string payload. When the
 * provider or its bus is null, the result is dropped without a post.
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

import com.telvetor.cloudsecurity.model.MemberBlockedData;

import java.io.IOException;

/**
 * ユーザーのブロック済みデータを取得するリクエストに対する HTTP レスポンス処理のコールバック。
 *
 * このクラスは、成功時に EventBus を通してデータを通知し、
 * 失敗時や応答が成功でない場合にはログ出力とエラーイベントの通知を行います。
 */
public final class BlockedDataCallback implements Callback {

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            // The body is read in full here, off the main thread. A missing body leaves
            // responseData null, which Gson turns into a null MemberBlockedData, so the success
            // event can carry null.
            String responseData = body != null ? body.string() : null;

            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getUserBlockedData onResponse Successfully");
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getUserBlockedData responseData=" + responseData);

            // Parsing happens before the post, on the callback thread; a parse error is reported
            // through onFailure, which posts the fail event.
            Gson gson = new Gson();
            MemberBlockedData memberBlockedData;
            try {
                memberBlockedData = gson.fromJson(responseData, MemberBlockedData.class);
            } catch (JsonParseException ex) {
                // The return after this call stops the success post below from also running once
                // the fail event has been queued.
                onFailure(call, new IOException(ex));
                return;
            }

            // The lambda can capture memberBlockedData because it is assigned once inside the try
            // and the catch path returns. That makes it effectively final.
            new Handler(Looper.getMainLooper()).post(() -> {
                EventBusProvider provider = EventBusProvider.Companion.getInstance();
                if (provider != null) {
                    Bus e = provider.getEventBus();
                    if (e != null) {
                        ApiResponse apiResponse = new ApiResponse(
                                ApiResponse.ResponseCode.GET_BLOCKED_DATA_SUCCESSFUL,
                                "ok",
                                memberBlockedData
                        );
                        e.post(apiResponse);
                    }
                }
            });
        } else {
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getUserBlockedData onResponse not 200 ok = " + response.code());
            // The body is never read on this branch, so closing the response here releases it.
            response.close();

            new Handler(Looper.getMainLooper()).post(() -> {
                EventBusProvider provider = EventBusProvider.Companion.getInstance();
                if (provider != null) {
                    Bus e = provider.getEventBus();
                    if (e != null) {
                        ApiResponse apiResponse = new ApiResponse(
                                ApiResponse.ResponseCode.GET_BLOCKED_DATA_FAIL,
                                "ok",
                                ""
                        );
                        e.post(apiResponse);
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getUserBlockedData onFailure = " + e.getMessage());

        new Handler(Looper.getMainLooper()).post(() -> {
            EventBusProvider provider = EventBusProvider.Companion.getInstance();
            if (provider != null) {
                Bus eventBus = provider.getEventBus();
                if (eventBus != null) {
                    ApiResponse apiResponse = new ApiResponse(
                            ApiResponse.ResponseCode.GET_BLOCKED_DATA_FAIL,
                            "ok",
                            ""
                    );
                    eventBus.post(apiResponse);
                }
            }
        });
    }
}
