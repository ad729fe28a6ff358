/*
 * Takes the global app-list response body through RxJava's Subscriber, records its version and
 * update time in AppPrefs, and turns each entry of android.allow into an ApplicationInfo. onNext
 * does all the work, while onCompleted does nothing and onError only logs. The version is stored
 * in two places. One is a float inside a GlobalBlackWhiteListInfo JSON string that is read back
 * from AppPrefs and rewritten. The other is the raw string kept as the white-list version, along
 * with a timestamp and an update flag.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.ResponseBody;

import com.telvetor.cloudsecurity.model.ApplicationInfo;
import com.telvetor.cloudsecurity.model.GlobalBlackWhiteListInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import rx.Subscriber;

/**
 * Global アプリリストの取得結果を処理するRxJavaのSubscriber。
 *
 * サーバーから取得したアプリホワイトリスト（global list）のレスポンスから
 * アプリ情報を抽出し、バージョン情報を保存する。
 */
public final class GlobalAppListSubscriber extends Subscriber<ResponseBody> {

    @Override
    public void onCompleted() {
        // 処理完了時（特に処理なし）
    }

    @Override
    public void onError(Throwable e) {
        // エラー時のログ出力
        Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getGlobalAppList FAIL=" + e.getMessage());
    }

    @Override
    public void onNext(ResponseBody response) {
        Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getGlobalAppList SUCCESSFUL");

        final AppInfoCollector collector = new AppInfoCollector();

        try {
            // サーバーからのJSONデータを取得
            String responseData = response != null ? response.string() : null;
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getGlobalAppList response data = " + responseData);

            JsonObject jsonObject = JsonParser.parseString(responseData).getAsJsonObject();

            // グローバルバージョン情報の取得（前後の引用符を除いて数値化）
            String version = jsonObject.get("version").toString();
            // toString keeps the JSON quotes, so a version of "2.1" gives the text with its
            // quotes. substring(1, length - 1) trims them off, and parseFloat then reads 2.1. The
            // value must be a JSON string for this to work.
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "global app list version = " + Float.parseFloat(version.substring(1, version.length() - 1)));

            // グローバルホワイトリスト情報の保存
            Gson gson = new Gson();
            // The stored info is read first so that its other saved fields survive the rewrite.
            // When the stored string is null or empty, Gson returns null and the else branch
            // builds a fresh object.
            GlobalBlackWhiteListInfo globalBlackWhiteListInfo =
                    gson.fromJson(AppPrefs.INSTANCE.getGlobalBwListInfo(), GlobalBlackWhiteListInfo.class);

            long updateTimestamp;

            if (globalBlackWhiteListInfo != null) {
                globalBlackWhiteListInfo.setGlobalVersion(
                        Float.parseFloat(version.substring(1, version.length() - 1)));
                updateTimestamp = Calendar.getInstance().getTimeInMillis();
            } else {
                globalBlackWhiteListInfo = new GlobalBlackWhiteListInfo();
                globalBlackWhiteListInfo.setGlobalVersion(
                        Float.parseFloat(version.substring(1, version.length() - 1)));
                updateTimestamp = Calendar.getInstance().getTimeInMillis();
            }

            globalBlackWhiteListInfo.setGlobalUpdateTime(updateTimestamp);

            // 保存処理
            AppPrefs.INSTANCE.setGlobalBwListInfo(gson.toJson(globalBlackWhiteListInfo));
            Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "Global B/W list info json string = " + gson.toJson(globalBlackWhiteListInfo));

            // ホワイトリストバージョンと更新タイムスタンプを保存
            AppPrefs.INSTANCE.setWhiteListVersion(jsonObject.get("version").getAsString());
            AppPrefs.INSTANCE.setUpdateBwListTimestamp(Calendar.getInstance().getTimeInMillis());
            AppPrefs.INSTANCE.setUpdateBwList(true);

            ArrayList<ApplicationInfo> whiteList = new ArrayList<>();

            // 許可アプリリストの解析
            JsonArray applicationJsonArray = jsonObject
                    .getAsJsonObject("android")
                    .getAsJsonArray("allow");

            // Each allow entry must be an object with a sha256 string. Every ApplicationInfo built
            // from it is tagged GLOBAL and goes both into the local whiteList and to
            // collector.add.
            for (int i = 0; i < applicationJsonArray.size(); i++) {
                JsonObject applicationJsonObject = applicationJsonArray.get(i).getAsJsonObject();
                ApplicationInfo applicationInfo = new ApplicationInfo();
                applicationInfo.setAppPackageSha256(applicationJsonObject.get("sha256").getAsString());
                applicationInfo.setCategory("GLOBAL");
                whiteList.add(applicationInfo);
                collector.add(applicationInfo);
            }

        } catch (IOException e) {
            // Only an IOException from reading the body is caught here. Other exceptions leave
            // onNext.
            e.printStackTrace();
        }
    }
}
