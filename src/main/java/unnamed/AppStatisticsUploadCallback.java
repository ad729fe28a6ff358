/*
 * Handles the outcome of an asynchronous OkHttp upload of app statistics. Failures and non-2xx
 * replies are only logged, while a 2xx reply closes the response and then calls
 * AnalyticsTracker.send(); nothing is retried here.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public final class AppStatisticsUploadCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        Logger logger = Logger.INSTANCE;
        logger.log(SecurityCloudManager.getTag(), "uploadAppStatisticsDataWithZipFile onFailure = " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // isSuccessful covers any code from 200 to 299, and the body is never read on this path,
        // so the response is closed straight away.
        if (response.isSuccessful()) {
            response.close();
            Logger logger = Logger.INSTANCE;
            logger.log(SecurityCloudManager.getTag(), "uploadAppStatisticsDataWithZipFile onResponse Successfully");
            new AnalyticsTracker().send();
            return;
        }
        Logger logger2 = Logger.INSTANCE;
        logger2.log(SecurityCloudManager.getTag(), "uploadAppStatisticsDataWithZipFile onResponse not 200 ok = " + response.code());
        // The error body is read in full for the log; a missing body logs the text null.
        ResponseBody body = response.body();
        logger2.log(SecurityCloudManager.getTag(), "uploadAppStatisticsDataWithZipFile onResponse not 200 ok = " + (body == null ? null : body.string()));
    }
}
