/*
 * Handles the reply to an overview request and reports the outcome through an ApiResponse queued
 * on the main thread for the Otto bus. For a successful status, the body is read and parsed into
 * MISOverview on OkHttp's thread, and GET_OVERVIEW_SUCCESSFUL is posted with that object. A
 * non-success status or a transport failure posts GET_OVERVIEW_FAIL with an empty string payload.
 * In both fail paths the post is queued before the log line. No path posts anything when the
 * provider or its bus is null.
 */
package unnamed;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.os.Handler;
import android.os.Looper;

import com.telvetor.cloudsecurity.model.MISOverview;

import java.io.IOException;

/**
 * Overview 機能に関する HTTP リクエストのコールバック。
 *
 * このクラスは、Overview リクエストに対するサーバー応答を処理し、結果を EventBus 経由で通知します。
 * また、失敗時のエラーログ出力も行います。
 */
public final class OverviewCallback implements Callback {
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // 成功時の処理
            ResponseBody body = response.body();
            String responseData = body != null ? body.string() : null;

            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getOverviewData onResponse Successfully");
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getOverviewData responseData=" + responseData);

            // 応答データを解析し、通知はメインスレッドで実行
            Gson gson = new Gson();
            // Parsing runs here on OkHttp's thread, so the lambda captures the finished object. A
            // null body makes Gson return null, and the success event then carries null.
            MISOverview misOverview = gson.fromJson(responseData, MISOverview.class);

            new Handler(Looper.getMainLooper()).post(() -> {
                EventBusProvider provider = EventBusProvider.Companion.getInstance();
                if (provider != null) {
                    Bus e = provider.getEventBus();
                    if (e != null) {
                        ApiResponse apiResponse = new ApiResponse(
                                ApiResponse.ResponseCode.GET_OVERVIEW_SUCCESSFUL,
                                "ok",
                                misOverview
                        );
                        e.post(apiResponse);
                    }
                }
            });
        } else {
            // 応答が成功でない場合
            new Handler(Looper.getMainLooper()).post(() -> {
                EventBusProvider provider = EventBusProvider.Companion.getInstance();
                if (provider != null) {
                    Bus e = provider.getEventBus();
                    if (e != null) {
                        ApiResponse apiResponse = new ApiResponse(
                                ApiResponse.ResponseCode.GET_OVERVIEW_FAIL,
                                "ok",
                                ""
                        );
                        e.post(apiResponse);
                    }
                }
            });

            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getOverviewData onResponse not 200 ok = " + response.code());
            // The body was not read on this branch, so closing the response releases it.
            response.close();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // 通信エラー時の処理
        new Handler(Looper.getMainLooper()).post(() -> {
            EventBusProvider provider = EventBusProvider.Companion.getInstance();
            if (provider != null) {
                Bus bus = provider.getEventBus();
                if (bus != null) {
                    ApiResponse apiResponse = new ApiResponse(
                            ApiResponse.ResponseCode.GET_OVERVIEW_FAIL,
                            "ok",
                            ""
                    );
                    bus.post(apiResponse);
                }
            }
        });

        // This log line runs after the fail event has been queued, so it may appear before or
        // after subscribers handle that event.
        Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getOverviewData onFailure = " + e.getMessage());
    }
}
