/*
 * Drives the account calls this client makes to the backend: folk and MIS registration, token
 * renewal, license lookup, and member and group management. The network methods each build a fresh
 * OkHttp client, and all but getLicenseStatus also a Retrofit instance, then fill a JSON body or
 * bearer header from AppPrefs and run the request asynchronously, returning before the server
 * answers. Registration and renewal write the returned token data back into AppPrefs and then call
 * getLicenseStatus, whose callback reads folkTokenExpired to choose between a license-expired
 * logout and a license status event. Member and group calls hand their results to separate
 * Subscriber classes that post FolkEvents.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.otto.Bus;
import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.model.AstraTokenInfo;
import com.telvetor.cloudsecurity.model.DeviceMetaInfo;
import com.telvetor.cloudsecurity.model.LicenseStatus;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.text.StringsKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Handles folk and MIS account registration, token renewal, license status
 * and member management on the account server.
 */
public final class AstraAccountManager {
  /**
   * Lazily created shared instance; volatile so that the double-checked locking in
   * Companion.getInstance publishes a fully constructed object to other threads.
   */
  public static volatile AstraAccountManager INSTANCE = null;
  public static final Companion Companion = new Companion();
  public static final String TAG = AstraAccountManager.class.getSimpleName();
  /**
   * Shared state between the registration or renewal callbacks and getLicenseStatus. An HTTP 402
   * answer sets it to true before getLicenseStatus is called, and other outcomes set it to false.
   * The getLicenseStatus response callback reads it on an OkHttp thread, while it is written from
   * io-thread callbacks, so the value seen is the one from the most recent write before that
   * callback runs.
   */
  public boolean folkTokenExpired = false;

  public static final class Companion {
    /**
     * Returns the shared instance, creating it on first use.
     */
    public final AstraAccountManager getInstance() {
      // The first check skips the lock once the instance exists; the second, inside the lock,
      // stops two threads that both saw null from each creating an instance.
      if(INSTANCE == null){
        synchronized(AstraAccountManager.class) {
          if(INSTANCE == null) {
            INSTANCE = new AstraAccountManager();
          }
        }
      }

      return INSTANCE;
    }
  }

  /**
   * Java-style shortcut to the same lazily created instance that Companion.getInstance returns.
   */
  public static AstraAccountManager getInstance() {
    return Companion.getInstance();
  }

  /**
   * Registers this device as a folk account with the given code.
   */
  public synchronized void registerFolk(String code) {
    // A new client with 15-second connect, read and write timeouts is built on every call; nothing
    // is shared between requests.
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15,TimeUnit.SECONDS).writeTimeout(15,TimeUnit.SECONDS).build();
    // The base URL comes from SecurityCloudManager.serverUrl. The Gson converter and RxJava call
    // adapter let the AccountRegisterApi methods return Observable<ResponseBody>.
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("code", code);
    jsonObject.addProperty("node_uuid", AppPrefs.INSTANCE.getSessionInfo());
    jsonObject.addProperty("fcm_reg_token", AppPrefs.INSTANCE.getFcmRegToken());
    Gson gson = new Gson();
    // The stored device meta info JSON is parsed into DeviceMetaInfo and serialized back as a JSON
    // tree, so node_metainfo is sent as a nested object rather than as a quoted string.
    jsonObject.add("node_metainfo", gson.toJsonTree(gson.fromJson(AppPrefs.INSTANCE.getDeviceMetaInfo(), DeviceMetaInfo.class)));

    Logger.INSTANCE.i(TAG, "registerFolk jsonObject=" + jsonObject);
    AccountRegisterApi accountRegisterApi = retrofit.create(AccountRegisterApi.class);
    Observable<ResponseBody> f;
    // registerFolk is synchronized, but the lock only covers building and subscribing the request;
    // the callbacks below run later on an io thread, outside the lock.
    Observable<ResponseBody> observable = f = accountRegisterApi.registerFolk(jsonObject);
    if(f != null) {
      // subscribeOn moves the HTTP call onto an io thread. No observeOn is applied, so onNext and
      // onError also run there, which is why failures are forwarded through a main-looper Handler.
      f= observable.subscribeOn(Schedulers.io());
      if(f!= null) {
        f.subscribe(new Subscriber<ResponseBody>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            if (e instanceof HttpException) {
              try {
                // Retrofit reports non-2xx answers as HttpException. The error body is read once
                // here, because the same text is needed both for the log and as the JSON parsed in
                // the 402 branch.
                String error = ((HttpException)e).response() != null && ((HttpException)e).response().errorBody() != null ? ((HttpException)e).response().errorBody().string() : null;
                Logger.INSTANCE.i(TAG, "registerFolk Fail:" + error);
                // The status code is boxed so it can stay null when the response is missing; only
                // the value 402 takes the token-saving branch.
                Integer errorCode = ((HttpException)e).response() != null ? ((HttpException)e).response().code() : null;
                Logger.INSTANCE.i(TAG, "registerFolk Fail error code:" + errorCode);
                // An HTTP 402 answer still carries token data, and it is stored exactly as on
                // success. folkTokenExpired is set first, so that getLicenseStatus reports
                // LICENSE_EXPIRED and forces a logout instead of posting the license status.
                if (errorCode != null && errorCode == 402) {
                  setFolkTokenExpired(true);
                  AstraTokenInfo astraTokenInfo = (AstraTokenInfo)(new Gson()).fromJson(error, AstraTokenInfo.class);
                  AppPrefs.INSTANCE.setUserAccount(astraTokenInfo.getEmail());
                  AppPrefs.INSTANCE.setUserToken(astraTokenInfo.getToken());
                  AppPrefs.INSTANCE.setUserRefreshToken(astraTokenInfo.getRefreshToken());
                  AppPrefs.INSTANCE.setUserTokenExp(String.valueOf((long) astraTokenInfo.getExpireTimestamp()));
                  AppPrefs.INSTANCE.setBoolean("LOGIN_STATUS", true);
                  AppPrefs.INSTANCE.setUid(astraTokenInfo.getUserUuid());
                  AppPrefs.INSTANCE.setAccountIdentity(AppHelper.ServiceMode.FOLK);
                  // getLicenseStatus has to run after the token is stored, because it builds its
                  // Authorization header from AppPrefs.getUserToken at call time.
                  getLicenseStatus();
                  // getLicenseStatus only enqueues its request, so buildEncryptedEid runs before
                  // the license answer arrives.
                  AppHelper.INSTANCE.buildEncryptedEid();
                } else {
                  // Other HTTP statuses clear the flag and post SsoEvent FAIL with the body text
                  // on the main thread. Errors that are not HttpException reach no branch of this
                  // method and post nothing.
                  setFolkTokenExpired(false);
                  String response = error;
                  (new Handler(Looper.getMainLooper())).post(() -> notifyRegisterFolkFail(response));
                }
              } catch (IOException ioException) {
                ioException.printStackTrace();
              }
            }

          }

          @Override
          public void onNext(ResponseBody responseBody) {
            // The flag is cleared before the license fetch below, so its callback posts the
            // license status rather than forcing a logout.
            setFolkTokenExpired(false);
            Logger.INSTANCE.i(TAG, "registerFolk SUCCESSFUL");

            try {
              // The body is parsed as AstraTokenInfo. Email, token, refresh token, expiry, login
              // status and user uuid are stored, and the identity is set to FOLK. The license
              // fetch and buildEncryptedEid follow in that order.
              String response = responseBody != null ? responseBody.string() : null;
              Gson gson = new Gson();
              AstraTokenInfo astraTokenInfo = (AstraTokenInfo)gson.fromJson(response, AstraTokenInfo.class);
              AppPrefs.INSTANCE.setUserAccount(astraTokenInfo.getEmail());
              AppPrefs.INSTANCE.setUserToken(astraTokenInfo.getToken());
              AppPrefs.INSTANCE.setUserRefreshToken(astraTokenInfo.getRefreshToken());
              // The expiry is cast to long and stored as its decimal string, for example
              // 1700000000.0 becomes "1700000000".
              AppPrefs.INSTANCE.setUserTokenExp(String.valueOf((long) astraTokenInfo.getExpireTimestamp()));
              AppPrefs.INSTANCE.setBoolean("LOGIN_STATUS", true);
              AppPrefs.INSTANCE.setUid(astraTokenInfo.getUserUuid());
              AppPrefs.INSTANCE.setAccountIdentity(AppHelper.ServiceMode.FOLK);
              getLicenseStatus();
              AppHelper.INSTANCE.buildEncryptedEid();
            } catch (IOException ioException) {
              ioException.printStackTrace();
            }

          }

          private void notifyRegisterFolkFail(String response) {
            EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
            if (provider != null) {
              Bus eventBus = provider.getEventBus();
              if (eventBus != null) {
                // This notifier posts the FAIL event even when the response text is null.
                eventBus.post(new SsoEvent(SsoEvent.LicenseEventType.FAIL, "ok", response));
              }
            }

          }
        });
      }
    }

  }

  /**
   * Renews the folk token with the stored refresh token.
   */
  public void renewFolkToken(){
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15,TimeUnit.SECONDS).writeTimeout(15,TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();
    JsonObject jsonObject = new JsonObject();
    // Renewal sends the stored refresh token together with the same node_uuid, fcm_reg_token and
    // node_metainfo fields that registration sends.
    jsonObject.addProperty("refresh_token", AppPrefs.INSTANCE.getUserRefreshToken());
    jsonObject.addProperty("node_uuid", AppPrefs.INSTANCE.getSessionInfo());
    jsonObject.addProperty("fcm_reg_token", AppPrefs.INSTANCE.getFcmRegToken());
    Gson gson = new Gson();
    jsonObject.add("node_metainfo", gson.toJsonTree(gson.fromJson(AppPrefs.INSTANCE.getDeviceMetaInfo(), DeviceMetaInfo.class)));
    AccountRegisterApi accountRegisterApi = retrofit.create(AccountRegisterApi.class);
    Observable<ResponseBody> f;
    Observable<ResponseBody> observable = f = accountRegisterApi.renewFolkToken(jsonObject);
    if(f != null) {
      f = observable.subscribeOn(Schedulers.io());
      if(f != null) {
        f.subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
              // Both callbacks clear the AppPrefs started flag first, so it is reset whatever the
              // outcome, including errors that are not HttpException and otherwise take no action
              // here.
              AppPrefs.INSTANCE.setStarted(false);
              if (e instanceof HttpException) {
                String error = null;
                try {
                  error = ((HttpException)e).response() != null && ((HttpException)e).response().errorBody() != null ? ((HttpException)e).response().errorBody().string() : null;
                  Logger.INSTANCE.i(TAG, "renewFolkToken fail:" + error);
                  int errorCode = ((HttpException)e).code();
                  Logger.INSTANCE.i(TAG, "renewFolkToken fail error code:" + errorCode);
                } catch (IOException ioException) {
                  // If the body cannot be read, error stays null, and the status checks below
                  // still run because they use the exception's own code rather than the body.
                  ioException.printStackTrace();
                }

                // Status dispatch: 400, 401 and 500 force a logout with the contact-support
                // message. 403 may force a logout with the login message. 402 stores the returned
                // token and marks it expired. Any other status schedules another renewal.
                if (((HttpException)e).code() != 401 && ((HttpException)e).code() != 400 && ((HttpException)e).code() != 500) {
                  if (((HttpException)e).code() == 403) {
                    setFolkTokenExpired(false);
                    Context context;
                    String message;
                    // A 403 whose body contains 40317 logs out at once. Other 403 answers log out
                    // only when the stored expiry is 0 or less than an hour ahead of now.
                    if (StringsKt.contains((CharSequence)error, (CharSequence)"40317", false)) {
                      context = AppPrefs.INSTANCE.getAppContext();
                      // Without an application context the message string cannot be loaded, so the
                      // method returns without logging out.
                      if (context == null) {
                        return;
                      }

                      message = context.getString(R.string.notify_user_login_message);
                      AppHelper.INSTANCE.forceLogout(message);
                    } else {
                      Logger.INSTANCE.i(TAG, "AppData.getUserTokenExp() = " + AppPrefs.INSTANCE.getUserTokenExpiry());
                      Logger.INSTANCE.i(TAG, "CURRENT TIME=" + (System.currentTimeMillis() / (long)1000 + (long)3600));
                      if (AppPrefs.INSTANCE.getUserTokenExpiry() != 0L) {
                        // Expiry and now are compared in seconds, with one hour (3600) added to
                        // now. With now at 1,000,000 s, an expiry of 1,003,600 or later returns
                        // here and keeps the session, while 1,003,599 leads to the logout below.
                        if (AppPrefs.INSTANCE.getUserTokenExpiry() >= System.currentTimeMillis() / (long)1000 + (long)3600) {
                          Logger.INSTANCE.i(TAG, "checkAuthenticationExpiredStatus is not expired");
                          return;
                        }

                        context = AppPrefs.INSTANCE.getAppContext();
                        if (context == null) {
                          return;
                        }

                        message = context.getString(R.string.notify_user_login_message);
                        AppHelper.INSTANCE.forceLogout(message);
                      } else {
                        // An expiry of 0 skips the window check and logs out directly.
                        context = AppPrefs.INSTANCE.getAppContext();
                        if (context == null) {
                          return;
                        }

                        message = context.getString(R.string.notify_user_login_message);
                        AppHelper.INSTANCE.forceLogout(message);
                      }
                    }

                  } else if (((HttpException)e).code() == 402) {
                    setFolkTokenExpired(true);
                    // On 402 only the token and its expiry are replaced; the refresh token kept in
                    // AppPrefs stays as it was, and getLicenseStatus then sees the expired flag.
                    AstraTokenInfo astraTokenInfo = (AstraTokenInfo)(new Gson()).fromJson(error, AstraTokenInfo.class);
                    AppPrefs.INSTANCE.setUserToken(astraTokenInfo.getToken());
                    AppPrefs.INSTANCE.setUserTokenExp(String.valueOf((long) astraTokenInfo.getExpireTimestamp()));
                    getLicenseStatus();
                  } else {
                    setFolkTokenExpired(false);
                    // retry after five minutes
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The retry calls renewFolkToken again from the main thread. Each further
                    // failure with an unlisted status schedules one more attempt five minutes
                    // later.
                    handler.postDelayed(() -> renewFolkToken(), 300000L);
                  }
                } else {
                  // These three statuses clear the expired flag and force a logout with the
                  // contact-support message, provided an application context exists.
                  setFolkTokenExpired(false);
                  Context context = AppPrefs.INSTANCE.getAppContext();
                  if (context == null) {
                    return;
                  }

                  String message = context.getString(R.string.please_contact_support_message);
                  AppHelper.INSTANCE.forceLogout(message);
                }
              }

            }

            @Override
            public void onNext(ResponseBody responseBody) {
              AppPrefs.INSTANCE.setStarted(false);
              // The flag is cleared before parsing, so the following getLicenseStatus posts the
              // license status rather than forcing a logout.
              setFolkTokenExpired(false);
              Logger.INSTANCE.i(TAG, "renewFolkToken SUCCESSFUL");

              try {
                String response = responseBody != null ? responseBody.string() : null;
                Gson gson = new Gson();
                AstraTokenInfo astraTokenInfo = (AstraTokenInfo)gson.fromJson(response, AstraTokenInfo.class);
                // Only the token and its expiry are updated from the answer, so the next renewal
                // sends the same stored refresh token again.
                AppPrefs.INSTANCE.setUserToken(astraTokenInfo.getToken());
                AppPrefs.INSTANCE.setUserTokenExp(String.valueOf((long) astraTokenInfo.getExpireTimestamp()));
                getLicenseStatus();
              } catch (IOException ioException) {
                ioException.printStackTrace();
              }

            }

        });
      }
    }

  }

  /**
   * Read by the getLicenseStatus response callback to choose between the expired path and the
   * status path.
   */
  private final boolean getFolkTokenExpired() {
    return this.folkTokenExpired;
  }

  private final void setFolkTokenExpired(boolean folkTokenExpired) {
    this.folkTokenExpired = folkTokenExpired;
  }

  /**
   * Fetches the license status and posts the result as an event.
   */
  public Unit getLicenseStatus() {
    // The bearer header uses whatever token AppPrefs holds when this runs, which is why the
    // callers store the new token before calling it.
    String authorization = "Bearer " + AppPrefs.INSTANCE.getUserToken();
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).build();
    // This call uses OkHttp directly rather than Retrofit, appending license/v2 to the server URL;
    // enqueue runs it on an OkHttp thread, and the method returns Unit.INSTANCE at once.
    Request request = new Request.Builder().url(SecurityCloudManager.serverUrl("https://backend.example/") + "license/v2").get().header("Authorization",  authorization).build();
    JsonObject jsonObject = new JsonObject();
    jsonObject.add("node_metainfo", (new Gson()).toJsonTree((new Gson()).fromJson(AppPrefs.INSTANCE.getDeviceMetaInfo(), DeviceMetaInfo.class)));
    Logger.INSTANCE.i(TAG, "getLicenseStatus jsonObject=" + jsonObject);
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // Transport failures are only logged and post no event.
        Logger.INSTANCE.i(TAG, "getLicenseStatus fail:" + e.getMessage());
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        Logger.INSTANCE.i(TAG, "getLicenseStatus SUCCESSFUL");
        int responseCode = response.code();
        Logger.INSTANCE.i(TAG, "getLicenseStatus response code = " + responseCode);

        try {
          // A status other than 200, including other 2xx codes, posts NO_LICENSE_FOUND on the main
          // thread.
          if (responseCode == 200) {
            ResponseBody body = response.body();
            String data = body != null ? body.string() : null;
            Logger.INSTANCE.i(TAG, "getLicenseStatus data=" + data);
            // When the preceding registration or renewal got an HTTP 402, the body is logged but
            // not parsed: LICENSE_EXPIRED is posted and the user is logged out with the
            // license-expired text.
            if (getFolkTokenExpired()) {
              (new Handler(Looper.getMainLooper())).post(() -> notifyLicenseExpired());
              Context context = AppPrefs.INSTANCE.getAppContext();
              if (context == null) {
                return;
              }

              String msg = context.getString(R.string.license_expired_notification_text);
              if (msg == null) {
                return;
              }

              // The logout runs on the OkHttp callback thread, after LICENSE_EXPIRED has been
              // queued for the main thread, so the two are not ordered against each other.
              AppHelper.INSTANCE.forceLogout(msg);
            } else {
              Gson gson = new Gson();
              // The body is parsed as LicenseStatus and stored through
              // SecurityCloudManager.setLicense on this callback thread before the status event is
              // posted on the main thread.
              LicenseStatus licenseStatus = (LicenseStatus)gson.fromJson(data, LicenseStatus.class);
              SecurityCloudManager.setLicense(licenseStatus);
              (new Handler(Looper.getMainLooper())).post(() -> notifyLicenseStatus(licenseStatus));
            }
          } else {
            (new Handler(Looper.getMainLooper())).post(() -> notifyNoLicenseFound());
          }
        } catch (IOException ioException) {
          // A failure reading the body is only printed and posts no event.
          ioException.printStackTrace();
        }

      }

      // These notifiers belong to the anonymous callback and run on the main thread through the
      // Handler posts above.
      private void notifyNoLicenseFound() {
        EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
        if (provider != null) {
          Bus eventBus = provider.getEventBus();
          if (eventBus != null) {
            eventBus.post(new SsoEvent(SsoEvent.LicenseEventType.NO_LICENSE_FOUND, "ok", null));
          }
        }
      }

      private void notifyLicenseStatus(LicenseStatus licenseStatus) {
        EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
        if (provider != null) {
          Bus eventBus = provider.getEventBus();
          if (eventBus != null) {
            eventBus.post(new SsoEvent(SsoEvent.LicenseEventType.GET_LICENSE_STATUS, "ok", licenseStatus));
          }
        }
      }

      private void notifyLicenseExpired() {
        EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
        if (provider != null) {
          Bus eventBus = provider.getEventBus();
          if (eventBus != null) {
            eventBus.post(new SsoEvent(SsoEvent.LicenseEventType.LICENSE_EXPIRED, "ok", null));
          }
        }
      }
    });
    return Unit.INSTANCE;
  }

  /**
   * Registers this device as a MIS account with the given code.
   */
  public void registerMIS(String code) {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15,TimeUnit.SECONDS).writeTimeout(15,TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();
    JsonObject jsonObject = new JsonObject();
    // The request has the same shape as registerFolk, code plus node fields, but goes to the
    // registerMIS endpoint; unlike registerFolk this method is not synchronized.
    jsonObject.addProperty("code", code);
    jsonObject.addProperty("node_uuid", AppPrefs.INSTANCE.getSessionInfo());
    jsonObject.addProperty("fcm_reg_token", AppPrefs.INSTANCE.getFcmRegToken());
    Gson gson = new Gson();
    jsonObject.add("node_metainfo", gson.toJsonTree(gson.fromJson(AppPrefs.INSTANCE.getDeviceMetaInfo(), DeviceMetaInfo.class)));
    Logger.INSTANCE.i(TAG, "registerMIS jsonObject=" + jsonObject);
    AccountRegisterApi accountRegisterApi = (AccountRegisterApi)retrofit.create(AccountRegisterApi.class);
    Observable f;
    Observable observable = f = accountRegisterApi.registerMIS(jsonObject);
    if (f != null) {
      f= observable.subscribeOn(Schedulers.io());
      if(f != null) {
        f.subscribe(new Subscriber<ResponseBody>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            if (e instanceof HttpException) {
              try {
                String error = ((HttpException)e).response() != null && ((HttpException)e).response().errorBody() != null ? ((HttpException)e).response().errorBody().string() : null;
                Logger.INSTANCE.i(TAG, "registerMIS Fail:" + error);
                Integer errorCode = ((HttpException)e).response() != null ? ((HttpException)e).response().code() : null;
                Logger.INSTANCE.i(TAG, "registerMIS Fail error code:" + errorCode);
                // HTTP 402 is handled like success, but with folkTokenExpired set first, so
                // getLicenseStatus ends in LICENSE_EXPIRED and a logout. The MIS flows share this
                // flag with the folk flows.
                if (errorCode != null && errorCode == 402) {
                  setFolkTokenExpired(true);
                  AstraTokenInfo astraTokenInfo = (AstraTokenInfo)(new Gson()).fromJson(error, AstraTokenInfo.class);
                  AppPrefs.INSTANCE.setUserAccount(astraTokenInfo.getEmail());
                  AppPrefs.INSTANCE.setUserToken(astraTokenInfo.getToken());
                  // MIS registration also stores the user name, which the folk registration does
                  // not.
                  AppPrefs.INSTANCE.setUserName(astraTokenInfo.getUsername());
                  AppPrefs.INSTANCE.setUserTokenExp(String.valueOf((long) astraTokenInfo.getExpireTimestamp()));
                  AppPrefs.INSTANCE.setBoolean("LOGIN_STATUS", true);
                  AppPrefs.INSTANCE.setUserRefreshToken(astraTokenInfo.getRefreshToken());
                  AppPrefs.INSTANCE.setUid(astraTokenInfo.getUserUuid());
                  AppPrefs.INSTANCE.setAccountIdentity(AppHelper.ServiceMode.MIS);
                  getLicenseStatus();
                  AppHelper.INSTANCE.buildEncryptedEid();
                } else {
                  setFolkTokenExpired(false);
                  // A body containing this exact sentence, matched case-sensitively, posts
                  // DEVICE_LIMIT. Any other body, including null, goes to notifyRegisterMISFail,
                  // and errors that are not HttpException post nothing.
                  if (error != null && StringsKt.contains((CharSequence)error, (CharSequence)"Reach the limitation of max devices per user.", false)) {
                    final  String response = error;
                    final  Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> notifyRegisterMISDeviceLimit(response));

                  } else {
                    String response = error;
                    (new Handler(Looper.getMainLooper())).post(() -> notifyRegisterMISFail(response));
                  }
                }
              } catch (IOException ioException) {
                ioException.printStackTrace();
              }
            }

          }

          @Override
          public void onNext(ResponseBody responseBody) {
            try {
              // The flag is cleared before parsing, so the license fetch that follows posts the
              // license status.
              setFolkTokenExpired(false);
              Logger.INSTANCE.i(TAG, "registerMIS SUCCESSFUL");
              String responseBodyString = responseBody != null ? responseBody.string() : null;
              Gson gson = new Gson();
              AstraTokenInfo astraTokenInfo = (AstraTokenInfo)gson.fromJson(responseBodyString, AstraTokenInfo.class);
              AppPrefs.INSTANCE.setUserAccount(astraTokenInfo.getEmail());
              AppPrefs.INSTANCE.setUserToken(astraTokenInfo.getToken());
              AppPrefs.INSTANCE.setUserName(astraTokenInfo.getUsername());
              AppPrefs.INSTANCE.setUserTokenExp(String.valueOf((long) astraTokenInfo.getExpireTimestamp()));
              AppPrefs.INSTANCE.setBoolean("LOGIN_STATUS", true);
              AppPrefs.INSTANCE.setUserRefreshToken(astraTokenInfo.getRefreshToken());
              AppPrefs.INSTANCE.setUid(astraTokenInfo.getUserUuid());
              // The stored identity becomes MIS here, while the folk flows store FOLK.
              AppPrefs.INSTANCE.setAccountIdentity(AppHelper.ServiceMode.MIS);
              getLicenseStatus();
              AppHelper.INSTANCE.buildEncryptedEid();
            } catch (IOException ioException) {
              ioException.printStackTrace();
            }

          }

          private void notifyRegisterMISFail(String response) {
            EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
            if (provider != null) {
              Bus eventBus = provider.getEventBus();
              if (eventBus != null) {
                eventBus.post(response != null ? new SsoEvent(SsoEvent.LicenseEventType.FAIL, "ok", response) : null);
              }
            }

          }

          private void notifyRegisterMISDeviceLimit(String response) {
            EventBusProvider provider = EventBusProvider.INSTANCE.getInstance();
            if (provider != null) {
              Bus eventBus = provider.getEventBus();
              if (eventBus != null) {
                eventBus.post(response != null ? new SsoEvent(SsoEvent.LicenseEventType.DEVICE_LIMIT, "ok", response) : null);
              }
            }

          }
        });
      }
    }

  }

  /**
   * Renews the MIS token with the stored refresh token.
   */
  public void renewMISToken() {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15,TimeUnit.SECONDS).writeTimeout(15,TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();

    JsonObject jsonObject = new JsonObject();
    // Builds the same refresh request as renewFolkToken, sent to the renewMISToken endpoint. The
    // status dispatch below matches the folk renewal, apart from the refresh-token handling noted
    // further down.
    jsonObject.addProperty("refresh_token", AppPrefs.INSTANCE.getUserRefreshToken());
    jsonObject.addProperty("node_uuid", AppPrefs.INSTANCE.getSessionInfo());
    jsonObject.addProperty("fcm_reg_token", AppPrefs.INSTANCE.getFcmRegToken());
    Gson gson = new Gson();
    jsonObject.add("node_metainfo", gson.toJsonTree(gson.fromJson(AppPrefs.INSTANCE.getDeviceMetaInfo(), DeviceMetaInfo.class)));

    AccountRegisterApi accountRegisterApi = (AccountRegisterApi)retrofit.create(AccountRegisterApi.class);
    Observable f;
    Observable observable = f = accountRegisterApi.renewMISToken(jsonObject);
    if (f != null) {
      f = observable.subscribeOn(Schedulers.io());
      if(f != null ) {
        f.subscribe(new Subscriber<ResponseBody>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            AppPrefs.INSTANCE.setStarted(false);
            if (e instanceof HttpException) {
              String error = null;
              try {
                error = ((HttpException)e).response() != null && ((HttpException)e).response().errorBody() != null ? ((HttpException)e).response().errorBody().string() : null;
                Logger.INSTANCE.i(TAG, "https code:=" + ((HttpException)e).code() + "renewMISToken fail:" + error);
              } catch (IOException ioException) {
                ioException.printStackTrace();
              }

              // As in renewFolkToken, 400, 401 and 500 force a logout with the contact-support
              // message, 403 checks for 40317 and the expiry window, 402 stores the new token, and
              // other statuses retry.
              if (((HttpException)e).code() != 401 && ((HttpException)e).code() != 400 && ((HttpException)e).code() != 500) {
                if (((HttpException)e).code() == 403) {
                  setFolkTokenExpired(false);
                  Context context;
                  String message;
                  if (StringsKt.contains((CharSequence)error, (CharSequence)"40317", false)) {
                    context = AppPrefs.INSTANCE.getAppContext();
                    if (context == null) {
                      return;
                    }

                    message = context.getString(R.string.notify_user_login_message);
                    AppHelper.INSTANCE.forceLogout(message);
                  } else {
                    Logger.INSTANCE.i(TAG, "AppData.getUserTokenExp() = " + AppPrefs.INSTANCE.getUserTokenExpiry());
                    Logger.INSTANCE.i(TAG, "CURRENT TIME=" + (System.currentTimeMillis() / (long)1000 + (long)3600));
                    if (AppPrefs.INSTANCE.getUserTokenExpiry() != 0L) {
                      // The same one-hour window applies: an expiry of at least now plus 3600
                      // seconds returns without logging out.
                      if (AppPrefs.INSTANCE.getUserTokenExpiry() >= System.currentTimeMillis() / (long)1000 + (long)3600) {
                        Logger.INSTANCE.i(TAG, "checkAuthenticationExpiredStatus is not expired");
                        return;
                      }

                      context = AppPrefs.INSTANCE.getAppContext();
                      if (context == null) {
                        return;
                      }

                      message = context.getString(R.string.notify_user_login_message);
                      AppHelper.INSTANCE.forceLogout(message);
                    } else {
                      context = AppPrefs.INSTANCE.getAppContext();
                      if (context == null) {
                        return;
                      }

                      message = context.getString(R.string.notify_user_login_message);
                      AppHelper.INSTANCE.forceLogout(message);
                    }
                  }

                } else if (((HttpException)e).code() == 402) {
                  setFolkTokenExpired(true);
                  AstraTokenInfo astraTokenInfo = (AstraTokenInfo)(new Gson()).fromJson(error, AstraTokenInfo.class);
                  AppPrefs.INSTANCE.setUserToken(astraTokenInfo.getToken());
                  AppPrefs.INSTANCE.setUserTokenExp(String.valueOf((long) astraTokenInfo.getExpireTimestamp()));
                  // Unlike the folk renewal, a 402 answer here also replaces the stored refresh
                  // token.
                  AppPrefs.INSTANCE.setUserRefreshToken(astraTokenInfo.getRefreshToken());
                  getLicenseStatus();
                } else {
                  setFolkTokenExpired(false);
                  // retry after five minutes
                  Handler handler = new Handler(Looper.getMainLooper());
                  // Retries this MIS renewal five minutes later on the main thread; each further
                  // unlisted status schedules one more attempt.
                  handler.postDelayed(() -> renewMISToken(), 300000L);
                }
              } else {
                setFolkTokenExpired(false);
                Context context = AppPrefs.INSTANCE.getAppContext();
                if (context == null) {
                  return;
                }

                String message = context.getString(R.string.please_contact_support_message);
                // The null check on the message is the only difference from the folk renewal's
                // 400, 401 and 500 branch.
                if (message == null) {
                  return;
                }

                AppHelper.INSTANCE.forceLogout(message);
              }
            }

          }

          @Override
          public void onNext(ResponseBody responseBody) {
            AppPrefs.INSTANCE.setStarted(false);
            setFolkTokenExpired(false);
            Logger.INSTANCE.i(TAG, "renewMISToken SUCCESSFUL");

            try {
              String response = responseBody != null ? responseBody.string() : null;
              Gson gson = new Gson();
              AstraTokenInfo astraTokenInfo = (AstraTokenInfo)gson.fromJson(response, AstraTokenInfo.class);
              AppPrefs.INSTANCE.setUserToken(astraTokenInfo.getToken());
              AppPrefs.INSTANCE.setUserTokenExp(String.valueOf((long) astraTokenInfo.getExpireTimestamp()));
              // Success also stores the returned refresh token, so the next renewal sends the
              // value just received.
              AppPrefs.INSTANCE.setUserRefreshToken(astraTokenInfo.getRefreshToken());
              getLicenseStatus();
            } catch (IOException ioException) {
              ioException.printStackTrace();
            }

          }

        });
      }

    }

  }

  /**
   * Fetches the license and folk member list.
   */
  public final Unit getMemberList() {
    Logger.INSTANCE.i(TAG, "getMemberList");
    // Connect, read and write timeouts are all 60 seconds for this call.
    OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();

    AccountRegisterApi accountRegisterApi = (AccountRegisterApi)retrofit.create(AccountRegisterApi.class);
    // Only the bearer token is sent. GetMemberListSubscriber reads and parses the answer and posts
    // the resulting FolkEvent.
    Observable observable = accountRegisterApi.getMemberList("Bearer " + AppPrefs.INSTANCE.getUserToken());
    if (observable != null) {
      observable = observable.subscribeOn(Schedulers.io());
      if(observable != null ) {
        observable.subscribe(new GetMemberListSubscriber());
      }
    }

    // Unit.INSTANCE is returned before the request completes; results arrive only as events on the
    // bus.
    return Unit.INSTANCE;
  }

  /**
   * Fetches the group list.
   */
  public void getGroupList() {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60,TimeUnit.SECONDS).writeTimeout(60,TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();
    JsonObject jsonObject = new JsonObject();

    AccountRegisterApi accountRegisterApi = retrofit.create(AccountRegisterApi.class);
    Observable f;
    // Only the bearer header is sent; GetGroupListSubscriber parses the answer as GroupList.
    Observable observable = f = accountRegisterApi.getGroupList("Bearer " + AppPrefs.INSTANCE.getUserToken());

    if(f != null) {
      f = observable.subscribeOn(Schedulers.io());
      if(f != null) {
        f.subscribe(new GetGroupListSubscriber());
      }

    }

  }

  /**
   * Adds a folk member with the given user name and e-mail.
   */
  public void addFolk(String username, String email) {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60,TimeUnit.SECONDS).writeTimeout(60,TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();
    JsonObject jsonObject = new JsonObject();
    // The body holds username and email, sent with the bearer token. AddFolkSubscriber handles the
    // outcome, including the separate event for a body that contains 646.
    jsonObject.addProperty("username", username);
    jsonObject.addProperty("email", email);
    Logger.INSTANCE.i(TAG, " addFolk jsonObject=" + jsonObject);
    AccountRegisterApi accountRegisterApi = retrofit.create(AccountRegisterApi.class);
    Observable f;
    Observable observable = f = accountRegisterApi.addMember("Bearer " + AppPrefs.INSTANCE.getUserToken(), jsonObject);
    if(f!= null) {
      f = observable.subscribeOn(Schedulers.io());
      if(f != null) {
        f.subscribe(new AddFolkSubscriber());
      }
    }

  }

  /**
   * Fetches the details of a group.
   */
  public void getGroupDetail(String groupId) {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60,TimeUnit.SECONDS).writeTimeout(60,TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();
    AccountRegisterApi accountRegisterApi = retrofit.create(AccountRegisterApi.class);
    Observable f;
    // The API method receives a full URL, built from the server URL, user_manage/v2/group/ and the
    // id as given; for groupId "7" the path ends in group/7.
    Observable observable = f =  accountRegisterApi.getGroupDetail(SecurityCloudManager.serverUrl("https://backend.example/") + "user_manage/v2/group/" + groupId, "Bearer " + AppPrefs.INSTANCE.getUserToken());
    if(f != null) {
      f = observable.subscribeOn(Schedulers.io());
      if(f != null) {
        f.subscribe(new GetGroupDetailSubscriber());
      }
    }

  }

  /**
   * Changes a member's user name and group.
   */
  public void editFolk(int memberId, String name, int groupId) {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60,TimeUnit.SECONDS).writeTimeout(60,TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("username", name);
    // group_id is sent as a JSON number, while memberId goes into the URL path, for example
    // member/12 for memberId 12.
    jsonObject.addProperty("group_id", groupId);
    AccountRegisterApi accountRegisterApi = retrofit.create(AccountRegisterApi.class);
    Observable f;
    Observable observable = f = accountRegisterApi.editMember(SecurityCloudManager.serverUrl("https://backend.example/") + "user_manage/v2/member/" + memberId, "Bearer " + AppPrefs.INSTANCE.getUserToken(), jsonObject);

    if(f != null) {
      f = observable.subscribeOn(Schedulers.io());
      if(f != null) {
        f.subscribe(new EditFolkSubscriber());
      }
    }

  }

  /**
   * Deletes a member.
   */
  public void deleteFolk(int memberId) {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15,TimeUnit.SECONDS).writeTimeout(15,TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();
    AccountRegisterApi accountRegisterApi = retrofit.create(AccountRegisterApi.class);
    Observable f;
    // Uses the same member/{id} URL as editFolk and resendMisFolkKey; the AccountRegisterApi
    // method declares which HTTP method is used.
    Observable observable = f = accountRegisterApi.deleteMember(SecurityCloudManager.serverUrl("https://backend.example/") + "user_manage/v2/member/" + memberId,"Bearer " + AppPrefs.INSTANCE.getUserToken());

    if(f != null) {
      f = observable.subscribeOn(Schedulers.io());
      if(f != null) {
        f.subscribe(new DeleteFolkSubscriber());
      }
    }

  }

  /**
   * Sets the member accounts of a group.
   */
  public void editGroupMember(int groupId, List<Integer> groupIds) {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60,TimeUnit.SECONDS).writeTimeout(60,TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();
    JsonObject jsonObject = new JsonObject();
    // The Integer list is serialized as the acct_ids JSON array, for example [3,5] for a list
    // holding 3 and 5, while groupId goes into the URL path.
    jsonObject.add("acct_ids", (new Gson()).toJsonTree(groupIds));

    AccountRegisterApi accountRegisterApi = retrofit.create(AccountRegisterApi.class);
    Observable f;
    Observable observable = f = accountRegisterApi.editGroupMember(SecurityCloudManager.serverUrl("https://backend.example/") + "user_manage/v2/group/" + groupId, "Bearer " + AppPrefs.INSTANCE.getUserToken(), jsonObject);

    if(f != null) {
      f = observable.subscribeOn(Schedulers.io());
      if(f != null) {
        f.subscribe(new EditGroupMemberSubscriber());
      }
    }

  }

  /**
   * Asks the server to resend the folk key to the given e-mail.
   */
  public void resendFolkKeyByAccount(String email) {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15,TimeUnit.SECONDS).writeTimeout(15,TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("node_uuid", AppPrefs.INSTANCE.getSessionInfo());
    jsonObject.add("node_metainfo", (new Gson()).toJsonTree((new Gson()).fromJson(AppPrefs.INSTANCE.getDeviceMetaInfo(), DeviceMetaInfo.class)));
    // This request carries no bearer token; the device is described by node_uuid and
    // node_metainfo, and the target account by email.
    jsonObject.addProperty("email", email);
    Logger.INSTANCE.i(TAG, "resendFolkKeyByAccount jsonObject=" + jsonObject);
    AccountRegisterApi accountRegisterApi = retrofit.create(AccountRegisterApi.class);
    Observable f;
    Observable observable = f = accountRegisterApi.resendFolkKeyByAccount(jsonObject);

    if(f != null) {
      f = observable.subscribeOn(Schedulers.io());

      if(f != null) {
        f.subscribe(new ResendFolkKeyByAccountSubscriber());
      }
    }

  }

  /**
   * Asks the server to resend the folk key for this device.
   */
  public void resendFolkKeyByNode() {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15,TimeUnit.SECONDS).writeTimeout(15,TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();
    JsonObject jsonObject = new JsonObject();
    // Sends only node_uuid and node_metainfo, with no email and no bearer token.
    jsonObject.addProperty("node_uuid", AppPrefs.INSTANCE.getSessionInfo());
    jsonObject.add("node_metainfo", (new Gson()).toJsonTree((new Gson()).fromJson(AppPrefs.INSTANCE.getDeviceMetaInfo(), DeviceMetaInfo.class)));
    Logger.INSTANCE.i(TAG, "resendFolkKeyByNode jsonObject=" + jsonObject);

    AccountRegisterApi accountRegisterApi = retrofit.create(AccountRegisterApi.class);
    Observable f;
    Observable observable = f = accountRegisterApi.resendFolkKeyByNode(jsonObject);

    if(f != null) {
      f = observable.subscribeOn(Schedulers.io());
      if(f!= null) {
        f.subscribe(new ResendFolkKeyByNodeSubscriber());
      }
    }

  }

  /**
   * Asks the server to resend the folk key of the given member.
   */
  public void resendMisFolkKey(int deviceId) {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15,TimeUnit.SECONDS).writeTimeout(15,TimeUnit.SECONDS).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(SecurityCloudManager.serverUrl("https://backend.example/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(okHttpClient).build();

    AccountRegisterApi accountRegisterApi = retrofit.create(AccountRegisterApi.class);
    Observable f;
    // deviceId is placed in the member/{id} path, the same URL shape that editFolk and deleteFolk
    // use, and the bearer token is attached.
    Observable observable = f = accountRegisterApi.resendMisFolkKey(SecurityCloudManager.serverUrl("https://backend.example/") + "user_manage/v2/member/" + deviceId,"Bearer " + AppPrefs.INSTANCE.getUserToken());

    if(f != null) {
      f = observable.subscribeOn(Schedulers.io());

      if(f != null) {
        f.subscribe(new MisResendFolkKeySubscriber());
      }
    }

  }
}
