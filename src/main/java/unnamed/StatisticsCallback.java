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

import com.telvetor.cloudsecurity.model.GetLastDaysStaticsInfo;

import java.io.IOException;

/**
 * 統計データの取得に関するHTTPリクエストのコールバック実装。
 *
 * このクラスは、サーバーからの応答を処理し、成功時はEventBusを通じて結果を通知します。
 * 失敗時はログにエラーメッセージを記録します。
 */
public final class StatisticsCallback implements Callback {
    /**
     * Success posts the generic SUCCESSFUL code rather than a statistics-specific one; a
     * non-success status, a body that is not the statistics JSON and a failure post FAIL.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // 成功した場合の処理
            ResponseBody body = response.body();
            // A null body leaves the string null; it is still parsed below.
            String responseData = body != null ? body.string() : null;

            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getStatisticsData onResponse Successfully");
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getStatisticsData responseData=" + responseData);

            // JSON文字列を GetLastDaysStaticsInfo オブジェクトにデコード
            Gson gson = new Gson();
            // Decoding happens on the callback thread; a bad body is reported through onFailure.
            GetLastDaysStaticsInfo getLastDaysStaticsInfo;
            try {
                getLastDaysStaticsInfo = gson.fromJson(responseData, GetLastDaysStaticsInfo.class);
            } catch (JsonParseException ex) {
                onFailure(call, new IOException(ex));
                return;
            }

            // メインスレッドで結果を通知
            new Handler(Looper.getMainLooper()).post(() -> {

                // EventBus経由で結果を通知
                EventBusProvider provider = EventBusProvider.Companion.getInstance();
                if (provider != null) {
                    Bus e = provider.getEventBus();
                    if (e != null) {
                        ApiResponse apiResponse = new ApiResponse(
                                ApiResponse.ResponseCode.SUCCESSFUL,
                                "ok",
                                getLastDaysStaticsInfo
                        );
                        e.post(apiResponse);
                    }
                }
            });
        } else {
            // 応答が成功でない場合の処理
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getStatisticsData onResponse not 200 ok = " + response.code());
            response.close();
            postFailure();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // 通信失敗時の処理
        Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getStatisticsData onFailure = " + e.getMessage());
        postFailure();
    }

    /** The bus hands a post from this callback thread on to the main looper. */
    private static void postFailure() {
        EventBusProvider.getInstance().getEventBus().post(new ApiResponse(ApiResponse.ResponseCode.FAIL, "ok", ""));
    }
}
