/*
 * Handles the answer to AstraAccountManager.getGroupList. A success body is read and parsed as
 * GroupList on the io thread, and GET_GROUP_LIST_SUCCESSFUL is posted with it on the main thread.
 * Failures post GET_GROUP_LIST_FAIL with the error body text, the text parse error, or the
 * exception message, mostly through the main looper.
 */
package unnamed;

import com.squareup.otto.Bus;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.telvetor.cloudsecurity.model.GroupList;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Handles the group list response.
 */
public final class GetGroupListSubscriber extends Subscriber<ResponseBody> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            try {
                // The error body is read once here, on the io thread, and the same text goes to
                // the log and the event.
                String error = ((HttpException)e).response() != null && ((HttpException)e).response().errorBody() != null ? ((HttpException)e).response().errorBody().string() : null;
              Logger.INSTANCE.i(AstraAccountManager.TAG, "getGroupList Fail:" + error);
                final  String response = error;
                (new Handler(Looper.getMainLooper())).post(() -> notifyGetGroupListFail(response));
            } catch (IOException ioException) {
                // If the error body cannot be read, the event carries the text parse error. Errors
                // that are not HttpException pass getMessage, which can itself be null.
                ioException.printStackTrace();
                (new Handler(Looper.getMainLooper())).post(() -> notifyGetGroupListFail("parse error"));
            }
        } else {
            (new Handler(Looper.getMainLooper())).post(() -> notifyGetGroupListFail(e.getMessage()));
        }

    }

    @Override
    public void onNext(ResponseBody responseBody) {
      Logger.INSTANCE.i(AstraAccountManager.TAG, "getGroupList SUCCESSFUL");

        try {
            String response = responseBody != null ? responseBody.string() : null;
            Logger.INSTANCE.i(AstraAccountManager.TAG, "getGroupList data=" + response);
            Gson gson = new Gson();
            // Gson returns null for a null input, so the success event can carry a null GroupList.
            GroupList groupList = (GroupList)gson.fromJson(response, GroupList.class);
            (new Handler(Looper.getMainLooper())).post(() -> notifyGetGroupListSuccess(groupList));
        } catch (IOException ioException) {
            ioException.printStackTrace();
            EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
            if (provider != null) {
                Bus eventBus = provider.getEventBus();
                if (eventBus != null) {
                    // A failed read of the success body posts parse error directly from this
                    // thread, not through the main looper.
                    eventBus.post(new FolkEvent(FolkEvent.FolkEventType.GET_GROUP_LIST_FAIL, "ok", "parse error"));
                }
            }
        }
    }

  private static final void notifyGetGroupListFail(String response) {
    EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
      if (provider != null) {
          Bus eventBus = provider.getEventBus();
          if (eventBus != null) {
              // When there is no error body, the FAIL event carries null.
              eventBus.post(new FolkEvent(FolkEvent.FolkEventType.GET_GROUP_LIST_FAIL, "ok", response));
          }
      }

  }

  /**
   * Runs on the main thread through the Handler post in onNext and forwards the parsed GroupList
   * unchanged.
   */
  private static final void notifyGetGroupListSuccess(GroupList groupList) {
    EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
      if (provider != null) {
          Bus eventBus = provider.getEventBus();
          if (eventBus != null) {
              eventBus.post(new FolkEvent(FolkEvent.FolkEventType.GET_GROUP_LIST_SUCCESSFUL, "ok", groupList));
          }
      }

  }
}
