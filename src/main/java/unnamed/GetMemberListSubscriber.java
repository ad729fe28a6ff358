/*
 * Handles the answer to AstraAccountManager.getMemberList, the combined license and folk member
 * list. Unlike the group subscribers, onNext hands the unread ResponseBody to the main thread,
 * where notifyGetMemberListSuccess reads it, parses it as LicenseAndFolkList and posts
 * GET_LICENSE_AND_FOLK_LIST_SUCCESSFUL. Failures post GET_LICENSE_AND_FOLK_LIST_FAIL with the
 * error body text or the exception message.
 */
package unnamed;

import com.squareup.otto.Bus;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telvetor.cloudsecurity.model.LicenseAndFolkList;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Handles the license and folk member list response.
 */
public final class GetMemberListSubscriber extends Subscriber<ResponseBody> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            try {
                String error = ((HttpException)e).response() != null && ((HttpException)e).response().errorBody() != null ? ((HttpException)e).response().errorBody().string() : null;
                Logger.INSTANCE.i(AstraAccountManager.TAG, "getMemberList Fail:" + error);
                // A null error body is passed on as a null message in the FAIL event.
                final  String response = error;
                (new Handler(Looper.getMainLooper())).post(() -> notifyGetMemberListFail(response));

            } catch (IOException ioException) {
              // A failed read of the error body is logged and printed, but no FAIL event is
              // posted.
              Logger.INSTANCE.i(AstraAccountManager.TAG, "getMemberList Fail:IOException");
                ioException.printStackTrace();
            }
        } else {
            String message = e.getMessage();
            // The null check only guards the log call; the FAIL event is posted with the message
            // even when it is null.
            if (message != null) {
                Logger.INSTANCE.i(AstraAccountManager.TAG, message);
            }
            (new Handler(Looper.getMainLooper())).post(() -> notifyGetMemberListFail(message));
        }

    }

    @Override
    public void onNext(ResponseBody n) {
        // The body is passed unread, so reading and parsing happen on the main thread inside
        // notifyGetMemberListSuccess.
        Logger.INSTANCE.i(AstraAccountManager.TAG, "getMemberList SUCCESSFUL");
        (new Handler(Looper.getMainLooper())).post(() -> notifyGetMemberListSuccess(n));
    }

    @Override
    public void onStart() {
        // RxJava calls onStart before the request starts emitting; it only logs here.
        super.onStart();
      Logger.INSTANCE.i(AstraAccountManager.TAG, "getMemberList onStart:");
    }

    private static final void notifyGetMemberListSuccess(ResponseBody n) {

        try {
            String response = n != null ? n.string() : null;
            Logger.INSTANCE.i(AstraAccountManager.TAG, "getMemberList response data =" + response);
            Gson gson = new Gson();
            // JsonSyntaxException is caught below together with IOException.
            LicenseAndFolkList licenseAndFolkList = (LicenseAndFolkList)gson.fromJson(response, LicenseAndFolkList.class);
            EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
            if (provider != null) {
                Bus eventBus = provider.getEventBus();
                if (eventBus != null) {
                    eventBus.post(new FolkEvent(FolkEvent.FolkEventType.GET_LICENSE_AND_FOLK_LIST_SUCCESSFUL, "ok", licenseAndFolkList));
                }
            }

        } catch (IOException | JsonSyntaxException ioException) {
            // Read and parse failures are only printed, so neither a success nor a failure event
            // is posted for them.
            ioException.printStackTrace();
        }

    }

    private static final void notifyGetMemberListFail(String response) {

    EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
      if (provider != null) {
          Bus eventBus = provider.getEventBus();
          if (eventBus != null) {
              eventBus.post(new FolkEvent(FolkEvent.FolkEventType.GET_LICENSE_AND_FOLK_LIST_FAIL, "ok", response));
          }
      }

  }
}
