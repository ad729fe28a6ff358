/*
 * Converts the answer to AstraAccountManager.editGroupMember into FolkEvents. A success body is
 * read and parsed as GroupList on the delivering io thread, and EDIT_GROUP_MEMBER_SUCCESSFUL is
 * then posted with the parsed object on the main thread. Failures post EDIT_GROUP_MEMBER_FAIL
 * carrying the error body text, the exception message, or null when the body could not be read.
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
 * Handles the result of editing the members of a group.
 */
public final class EditGroupMemberSubscriber extends Subscriber<ResponseBody> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            try {
                // Reading the error body consumes it, so it is read once, and the same text is
                // used for the log and for the event.
                String error = ((HttpException)e).response() != null && ((HttpException)e).response().errorBody() != null ? ((HttpException)e).response().errorBody().string() : null;
                Logger.INSTANCE.i(AstraAccountManager.TAG, "editGroupMember Fail:" + error);
                final  String response = error;
                (new Handler(Looper.getMainLooper())).post(() -> notifyEditGroupMemberFail(response));

            } catch (IOException ioException) {
                // If the error body cannot be read, the FAIL event is still posted, with a null
                // message. Errors that are not HttpException pass their getMessage text instead.
                ioException.printStackTrace();
                (new Handler(Looper.getMainLooper())).post(() -> notifyEditGroupMemberFail(null));
            }
        } else {
            (new Handler(Looper.getMainLooper())).post(() -> notifyEditGroupMemberFail(e.getMessage()));
        }

    }

    @Override
    public void onNext(ResponseBody n) {
        Logger.INSTANCE.i(AstraAccountManager.TAG, "editGroupMember SUCCESSFUL");

        try {
            String response = n != null ? n.string() : null;
            Logger.INSTANCE.i(AstraAccountManager.TAG, "editGroupMember data=" + response);
            Gson gson = new Gson();
            // Gson returns null for a null input, so the success event can carry a null GroupList.
            GroupList groupList = (GroupList)gson.fromJson(response, GroupList.class);
            (new Handler(Looper.getMainLooper())).post(() -> notifyEditGroupMemberSuccess(groupList));
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // A read failure posts EDIT_GROUP_MEMBER_FAIL with the text parse error directly from
            // this thread, not through the main looper.
            EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
            if (provider != null) {
                Bus eventBus = provider.getEventBus();
                if (eventBus != null) {
                    eventBus.post(new FolkEvent(FolkEvent.FolkEventType.EDIT_GROUP_MEMBER_FAIL, "ok", "parse error"));
                }
            }
        }
    }

  private static final void notifyEditGroupMemberFail(String response) {
    EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
      if (provider != null) {
          Bus eventBus = provider.getEventBus();
          if (eventBus != null) {
              // When the error body is null, the event carries a null message.
              eventBus.post(new FolkEvent(FolkEvent.FolkEventType.EDIT_GROUP_MEMBER_FAIL, "ok", response));
          }
      }

  }

  /**
   * Runs on the main thread through the Handler post in onNext and forwards the parsed GroupList
   * unchanged.
   */
  private static final void notifyEditGroupMemberSuccess(GroupList groupList) {
    EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
      if (provider != null) {
          Bus eventBus = provider.getEventBus();
          if (eventBus != null) {
              eventBus.post(new FolkEvent(FolkEvent.FolkEventType.EDIT_GROUP_MEMBER_SUCCESSFUL, "ok", groupList));
          }
      }

  }
}
