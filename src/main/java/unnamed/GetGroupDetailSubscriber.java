/*
 * Handles the answer to AstraAccountManager.getGroupDetail. The body is read and parsed as
 * GroupDetail on the delivering io thread, and GET_GROUP_DETAIL_SUCCESSFUL is posted with it on
 * the main thread. Failures post GET_GROUP_DETAIL_FAIL carrying the error body text or null
 * through the main looper. The exception is a failure to read the success body, which posts the
 * text parse error directly.
 */
package unnamed;

import com.squareup.otto.Bus;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.telvetor.cloudsecurity.model.GroupDetail;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Handles the group detail response.
 */
public final class GetGroupDetailSubscriber extends Subscriber<ResponseBody> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            try {
                // The error body is read here, off the main thread, and only its text crosses to
                // the Handler.
                String error = ((HttpException)e).response() != null && ((HttpException)e).response().errorBody() != null ? ((HttpException)e).response().errorBody().string() : null;
                Logger.INSTANCE.i(AstraAccountManager.TAG, "getGroupDetail Fail:" + error);
                final  String response = error;
                (new Handler(Looper.getMainLooper())).post(() -> notifyGetGroupDetailFail(response));
            } catch (IOException ioException) {
                // If the error body cannot be read, the FAIL event carries null. Errors that are
                // not HttpException also pass null, so their message is not forwarded.
                ioException.printStackTrace();
                (new Handler(Looper.getMainLooper())).post(() -> notifyGetGroupDetailFail(null));
            }
        } else {
            (new Handler(Looper.getMainLooper())).post(() -> notifyGetGroupDetailFail(null));
        }

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        Logger.INSTANCE.i(AstraAccountManager.TAG, "getGroupDetail SUCCESSFUL");

        try {
            String response = responseBody != null ? responseBody.string() : null;
            Logger.INSTANCE.i(AstraAccountManager.TAG, "getGroupDetail data=" + response);
            Gson gson = new Gson();
            // Gson returns null for a null input, so the success event can carry a null
            // GroupDetail.
            GroupDetail groupDetail = (GroupDetail)gson.fromJson(response, GroupDetail.class);
            (new Handler(Looper.getMainLooper())).post(() -> notifyGetGroupDetailSuccess(groupDetail));
        } catch (IOException ioException) {
            ioException.printStackTrace();
            EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
            if (provider != null) {
                Bus eventBus = provider.getEventBus();
                if (eventBus != null) {
                    // This parse error event marks a failed body read and is posted directly on
                    // this thread, not through the main looper.
                    eventBus.post(new FolkEvent(FolkEvent.FolkEventType.GET_GROUP_DETAIL_FAIL, "ok", "parse error"));
                }
            }
        }
    }

  private static final void notifyGetGroupDetailFail(String response) {
    EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
      if (provider != null) {
          Bus eventBus = provider.getEventBus();
          if (eventBus != null) {
              // A null error body still posts a FAIL event.
              eventBus.post(new FolkEvent(FolkEvent.FolkEventType.GET_GROUP_DETAIL_FAIL, "ok", response));
          }
      }

  }

  /**
   * Runs on the main thread through the Handler post in onNext and forwards the parsed GroupDetail
   * unchanged.
   */
  private static final void notifyGetGroupDetailSuccess(GroupDetail groupDetail) {
    EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
      if (provider != null) {
          Bus eventBus = provider.getEventBus();
          if (eventBus != null) {
              eventBus.post(new FolkEvent(FolkEvent.FolkEventType.GET_GROUP_DETAIL_SUCCESSFUL, "ok", groupDetail));
          }
      }

  }
}
