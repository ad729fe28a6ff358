/*
 * Handles the result of an asynchronous OkHttp upload of session statistics. Only a 2xx reply
 * calls SessionLogWriter.flush(); failures and error replies are just logged, and nothing is
 * retried or reported elsewhere.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public final class SessionStatisticsUploadCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        Logger logger = Logger.INSTANCE;
        logger.log(SecurityCloudManager.getTag(), "uploadSessionStatisticsDataWithZipFile onFailure = " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // The response is closed first because the success body is never read.
            response.close();
            Logger logger = Logger.INSTANCE;
            logger.log(SecurityCloudManager.getTag(), "uploadSessionStatisticsDataWithZipFile onResponse Successfully");
            new SessionLogWriter().flush();
            return;
        }
        Logger logger2 = Logger.INSTANCE;
        logger2.log(SecurityCloudManager.getTag(), "uploadSessionStatisticsDataWithZipFile onResponse not 200 ok = " + response.code());
        ResponseBody body = response.body();
        // Reads the whole error body for the log; a missing body logs the text null.
        logger2.log(SecurityCloudManager.getTag(), "uploadSessionStatisticsDataWithZipFile onResponse not 200 ok = " + (body == null ? null : body.string()));
    }
}
