/*
 * Sends the app's requests to a cloud backend and hands the replies to callback and subscriber
 * objects. The global allow-list fetches go through Retrofit with RxJava, and settings,
 * statistics, lookups and file uploads go through plain OkHttp calls. Each method except
 * verifyCloudService builds its own client, reads the bearer token and session string from
 * AppPrefs at call time, and queues the request, so it returns before any reply arrives.
 * verifyCloudService instead blocks, and stores and returns its result. Shared state is static:
 * the singleton created by Companion.getInstance, the Context saved when it is created, the
 * server-address override read by serverUrl, and the licence list.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telvetor.cloudsecurity.model.BlockedSessionInfo;
import com.telvetor.cloudsecurity.model.LicenseStatus;
import com.telvetor.cloudsecurity.model.SessionLogStatisticInfo;
import com.telvetor.cloudsecurity.model.TopViewedUrlInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.apache.commons.net.util.SubnetUtils;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The shared instance is reached through create or factory.getInstance, and both lead to the same
 * double-checked creation in Companion.
 */
public final class SecurityCloudManager {

    /**
     * Holder whose getInstance builds the singleton; create delegates to it.
     */
    public static final Companion factory = new Companion(null);

    /**
     * Simple class name, used as the tag for every Logger call in this class.
     */
    public static final String tag = SecurityCloudManager.class.getSimpleName();

    /**
     * Volatile so that the double-checked creation in Companion.getInstance publishes a fully
     * built object to other threads; it stays null until the first getInstance(Context) or create
     * call.
     */
    public static volatile SecurityCloudManager instance = null;

    /**
     * Used as the body type of the JSON posts and, through String.valueOf, as the Content-Type
     * header text.
     */
    public static final MediaType mediaTypeJson = MediaType.parse("application/json");

    /**
     * Saved only when the singleton is first built, so later getInstance(Context) calls leave it
     * unchanged; setContext writes it directly.
     */
    public static Context context = null;
    /**
     * Outcome of the last verifyCloudService call; false until that method has run and got a
     * successful reply.
     */
    public boolean cloudVerified;

    /**
     * Address of the cloud server in place of the one the code names; null keeps the code's own.
     * Set by setServerUrl or the Java system property cloud.server.url.
     */
    private static volatile String serverBaseUrl = System.getProperty("cloud.server.url");

    /**
     * Request addresses are read when each request is built, so the change applies only to
     * requests built after this call, and null restores the code's own address. The value must end
     * with a slash, because paths are appended to it directly and Retrofit rejects a base address
     * without one.
     */
    public static void setServerUrl(String url) {
        serverBaseUrl = url;
    }

    /** The server address to use where the code names codeAddress. */
    public static String serverUrl(String codeAddress) {
        return serverBaseUrl != null ? serverBaseUrl : codeAddress;
    }

    /** Licences known from the last licence-status reply. */
    private static final List<LicenseStatus> licenses = new ArrayList<>();

    /**
     * Returns the shared static list itself, not a copy, so callers see later changes made by
     * setLicense and clearLicenses.
     */
    public final List<LicenseStatus> getLicenses() {
        return licenses;
    }

    /**
     * Empties the same static list that setLicense fills, which every instance shares.
     */
    public final void clearLicenses() {
        licenses.clear();
    }

    /**
     * Replaces the whole list with at most one entry, and a null license leaves it empty.
     */
    static void setLicense(LicenseStatus license) {
        licenses.clear();
        if (license != null) licenses.add(license);
    }

    /** The global allow-list service: the url is relative to the base address. */
    interface SecurityCloudApi {
        @GET
        Observable<ResponseBody> getBalistApp(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

        @GET
        Observable<ResponseBody> getBalistDomain(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    }


    public static final class Companion {

        public Companion() {
        }

        /**
         * Takes a marker that it ignores and delegates to the plain constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The unlocked null check skips the lock once the instance exists. The second check, under
         * the class lock, stops two threads that both saw null from each building an instance. The
         * context argument is stored only by the call that creates the instance.
         */
        public final SecurityCloudManager getInstance(Context context ) {
            if (SecurityCloudManager.getInstance() == null) {
                synchronized (SecurityCloudManager.class) {
                    if (SecurityCloudManager.getInstance() == null) {
                        SecurityCloudManager.setInstance(new SecurityCloudManager());
                        SecurityCloudManager.setContext(context);
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return SecurityCloudManager.getInstance();
        }
    }

    /**
     * Returns null until the singleton has been created through the Companion.
     */
    public final static SecurityCloudManager getInstance() {
        return instance;
    }

    public static SecurityCloudManager create(Context context) {
        return factory.getInstance(context);
    }

    /**
     * Each call builds a new OkHttp client with 15-second timeouts and a new Retrofit wrapper,
     * starts the request on the RxJava io scheduler and returns at once. GlobalAppListSubscriber
     * receives the reply or the error.
     */
    public final Unit fetchGlobalAppList() {
        OkHttpClient build = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).build();

        Retrofit build2 = new retrofit2.Retrofit.Builder().baseUrl(serverUrl("https://backend.example/")).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(build).build();

        Map linkedHashMap = new HashMap<>();
        linkedHashMap.put("Content-Type", String.valueOf(SecurityCloudManager.mediaTypeJson));

        // The token and session string are read on every call, so a changed login applies from the
        // next request on.
        AppPrefs appPrefs = AppPrefs.instance;
        linkedHashMap.put("Authorization", "Bearer " + appPrefs.getUserToken());

        // The relative path ends with the session string, so session abc gives
        // balist/v2/app/global/abc under the base address. The query map is empty, so nothing is
        // appended.
        Observable balistApp = ((SecurityCloudApi)build2.create(SecurityCloudApi.class)).getBalistApp("balist/v2/app/global/" + appPrefs.getSessionInfo(), linkedHashMap, new HashMap<>());
        if (balistApp != null) {
            // The request runs only when subscribe is called, and subscribeOn moves that work onto
            // an io thread so the caller is not blocked.
            Observable subscribeOn = balistApp.subscribeOn(rx.schedulers.Schedulers.io());
            if (subscribeOn != null) {
                subscribeOn.subscribe(new GlobalAppListSubscriber());
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Same request as fetchGlobalAppList but on the domain path, with GlobalWhiteListSubscriber
     * handling the reply.
     */
    public final Unit fetchGlobalDomainList() {
        OkHttpClient build = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).build();

        Retrofit build2 = new retrofit2.Retrofit.Builder().baseUrl(serverUrl("https://backend.example/")).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(build).build();

        Map linkedHashMap = new HashMap<>();
        linkedHashMap.put("Content-Type", String.valueOf(SecurityCloudManager.mediaTypeJson));
        AppPrefs appPrefs = AppPrefs.instance;
        linkedHashMap.put("Authorization", "Bearer " + appPrefs.getUserToken());

        Observable balistDomain = ((SecurityCloudApi)build2.create(SecurityCloudApi.class)).getBalistDomain("balist/v2/domain/global/" + appPrefs.getSessionInfo(), linkedHashMap, new HashMap<>());
        if (balistDomain != null) {
            Observable subscribeOn = balistDomain.subscribeOn(Schedulers.io());
            if (subscribeOn != null) {
                subscribeOn.subscribe(new GlobalWhiteListSubscriber());
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Same domain-list request as fetchGlobalDomainList, but it waits longer, with a one-minute
     * connect timeout and a 60-second read timeout. GlobalWhiteListSubscriberWithCleanup receives
     * the reply.
     */
    public final Unit fetchGlobalDomainListPolling() {
        OkHttpClient build = new OkHttpClient.Builder().connectTimeout(1L, TimeUnit.MINUTES).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).build();

        Retrofit build2 = new retrofit2.Retrofit.Builder().baseUrl(serverUrl("https://backend.example/")).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(build).build();

        Map linkedHashMap = new HashMap<>();
        linkedHashMap.put("Content-Type", String.valueOf(SecurityCloudManager.mediaTypeJson));
        AppPrefs appPrefs = AppPrefs.instance;
        linkedHashMap.put("Authorization", "Bearer " + appPrefs.getUserToken());

        Observable balistDomain = ((SecurityCloudApi)build2.create(SecurityCloudApi.class)).getBalistDomain("balist/v2/domain/global/" + appPrefs.getSessionInfo(), linkedHashMap, new HashMap<>());
        if (balistDomain != null) {
            Observable subscribeOn = balistDomain.subscribeOn(Schedulers.io());
            if (subscribeOn != null) {
                subscribeOn.subscribe(new GlobalWhiteListSubscriberWithCleanup());
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Same request and timeouts as fetchGlobalDomainList; only the receiver differs,
     * GlobalDomainListSubscriber.
     */
    public final Unit fetchGlobalDomainListAlt() {
        OkHttpClient build = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).build();

        Retrofit build2 = new retrofit2.Retrofit.Builder().baseUrl(serverUrl("https://backend.example/")).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(build).build();

        Map linkedHashMap = new HashMap<>();
        linkedHashMap.put("Content-Type", String.valueOf(SecurityCloudManager.mediaTypeJson));
        AppPrefs appPrefs = AppPrefs.instance;
        linkedHashMap.put("Authorization", "Bearer " + appPrefs.getUserToken());

        Observable balistDomain = ((SecurityCloudApi)build2.create(SecurityCloudApi.class)).getBalistDomain("balist/v2/domain/global/" + appPrefs.getSessionInfo(), linkedHashMap, new HashMap<>());
        if (balistDomain != null) {
            Observable subscribeOn = balistDomain.subscribeOn(Schedulers.io());
            if (subscribeOn != null) {
                subscribeOn.subscribe(new GlobalDomainListSubscriber());
            }
        }
        return Unit.INSTANCE;
    }


    public static final void setInstance(SecurityCloudManager securityCloudManager) {
        instance = securityCloudManager;
    }


    /**
     * Returns the same value as getTAG.
     */
    public final static String getTag() {
        return tag;
    }

    public static String getTAG() {
        return tag;
    }

    /**
     * Posts the distinct session destinations of ips as JSON with an id and an ips array, then
     * returns before the reply, which IpInfoCallback receives. An empty list still sends an empty
     * array.
     */
    public final void uploadIpInfo(ArrayList<BlockedSessionInfo> ips) {
        String str = "Bearer " + AppPrefs.instance.getUserToken();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();

        JsonObject jsonObject = new JsonObject();
        // Drawn anew for each request; nextInt excludes its upper bound, so the id is a
        // seven-digit number from 1000000 to 9999999.
        jsonObject.addProperty("id", ThreadLocalRandom.current().nextInt(1000000, 10000000));

        JsonArray jsonArray = new JsonArray();
        // The first-seen order is kept, so destinations x, y, x give the array [x, y]. Each check
        // scans the array built so far, so the work grows with the square of the list size.
        int size = ips.size();
        for (int i = 0; i < size; i++) {
            // skip destinations that are already in the array
            String sessionDestination = ips.get(i).getSessionDestination();
            // Duplicate check compares whole entries, so an entry is skipped only when an equal
            // entry is already in the array. Example: with "ba.com" present, "a.com" is still added.
            Boolean contains = sessionDestination != null ? jsonArray.contains(new JsonPrimitive(sessionDestination)) : null;
            // A null destination leaves contains null, so this throws NullPointerException and no
            // request is sent.
            Intrinsics.checkNotNull(contains);
            if (!contains.booleanValue()) {
                jsonArray.add(ips.get(i).getSessionDestination());
            }
        }
        jsonObject.add("ips", jsonArray);

        // The JSON text is encoded as UTF-8, since the media type names no charset, and the body
        // carries that type.
        RequestBody create = RequestBody.create(mediaTypeJson, jsonObject.toString());

        Request build = new Request.Builder()
                .url(serverUrl("https://backend.example/") + "query_info/v2/ip_info")
                .post(create)
                .addHeader("Content-Type", String.valueOf(mediaTypeJson))
                .addHeader("Authorization", str)
                .build();

        // enqueue runs the call on OkHttp's own threads, so this method returns before any reply.
        okHttpClient.newCall(build).enqueue(new IpInfoCallback());
    }

    /**
     * Posts the distinct web URLs to the same ip_info path as uploadIpInfo, with the reply going
     * to IpInfoUsageCallback instead.
     */
    public final void queryUrlInfo(ArrayList<TopViewedUrlInfo> ips) {
        String str = "Bearer " + AppPrefs.instance.getUserToken();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", ThreadLocalRandom.current().nextInt(1000000, 10000000));

        JsonArray jsonArray = new JsonArray();
        int size = ips.size();
        for (int i = 0; i < size; i++) {
            String webUrl = ips.get(i).getWebUrl();
            // Same duplicate rule as uploadIpInfo; a null URL throws at the next
            // line.
            Boolean contains = webUrl != null ? jsonArray.contains(new JsonPrimitive(webUrl)) : null;
            Intrinsics.checkNotNull(contains);
            if (!contains.booleanValue()) {
                jsonArray.add(ips.get(i).getWebUrl());
            }
        }
        // The URL array goes under the ips key, the same key that uploadIpInfo uses for
        // destinations.
        jsonObject.add("ips", jsonArray);

        RequestBody create = RequestBody.create(mediaTypeJson, jsonObject.toString());

        Request build = new Request.Builder()
                .url(serverUrl("https://backend.example/") + "query_info/v2/ip_info")
                .post(create)
                .addHeader("Content-Type", String.valueOf(mediaTypeJson))
                .addHeader("Authorization", str)
                .build();

        okHttpClient.newCall(build).enqueue(new IpInfoUsageCallback());
    }



    // true for local host names and for hosts in private or reserved address ranges
    public final boolean isPrivateHost(String requestHost, SessionLogStatisticInfo info) {
        // Switching on a null string throws NullPointerException. The four listed names return
        // true at once, with no range check.
        switch (requestHost) {
            case "localhost":
            case ".localhost":
            case "localhost.localdomain":
            case ".localdomain":
                return true;
            default:
                break;
        }
        boolean isInRange = new SubnetUtils("10.0.0.0", "255.0.0.0").getInfo().isInRange(requestHost);
        boolean isInRange2 = new SubnetUtils("172.16.0.0", "255.240.0.0").getInfo().isInRange(requestHost);
        boolean isInRange3 = new SubnetUtils("192.168.0.0", "255.255.0.0").getInfo().isInRange(requestHost);
        boolean isInRange4 = new SubnetUtils("127.0.0.0", "255.0.0.0").getInfo().isInRange(requestHost);
        boolean isInRange5 = new SubnetUtils("169.254.0.0", "255.255.0.0").getInfo().isInRange(requestHost);
        boolean isInRange6 = new SubnetUtils("224.0.0.0", "224.0.0.0").getInfo().isInRange(requestHost);
        boolean isInRange7 = new SubnetUtils("0.0.0.0", "255.0.0.0").getInfo().isInRange(requestHost);
        boolean isInRange8 = new SubnetUtils("100.64.0.0", "255.192.0.0").getInfo().isInRange(requestHost);
        boolean isInRange9 = new SubnetUtils("192.0.0.0", "255.255.255.0").getInfo().isInRange(requestHost);
        boolean isInRange10 = new SubnetUtils("192.0.2.0", "255.255.255.0").getInfo().isInRange(requestHost);
        boolean isInRange11 = new SubnetUtils("192.88.99.0", "255.255.255.0").getInfo().isInRange(requestHost);
        boolean isInRange12 = new SubnetUtils("198.18.0.0", "255.255.255.0").getInfo().isInRange(requestHost);
        boolean isInRange13 = new SubnetUtils("192.51.100.0", "255.255.255.0").getInfo().isInRange(requestHost);
        boolean isInRange14 = new SubnetUtils("203.0.113.0", "255.255.255.0").getInfo().isInRange(requestHost);
        boolean isInRange15 = new SubnetUtils("240.0.0.0", "240.0.0.0").getInfo().isInRange(requestHost);
        // All fifteen checks have already run, each with a new SubnetUtils, so the cost is the
        // same whether an early range matched or none did.
        return isInRange || isInRange2 || isInRange3 || isInRange4 || isInRange5 || isInRange6 || isInRange7 || isInRange8 || isInRange9 || isInRange10 || isInRange11 || isInRange12 || isInRange13 || isInRange14 || isInRange15;
    }

    /**
     * Posts the distinct web URLs as JSON with an id and a urls array to the url_category path,
     * and UrlInfosUsageCallback receives the reply.
     */
    public final void queryTopUrlCategory(ArrayList<TopViewedUrlInfo> urls) {
        String token = "Bearer " + AppPrefs.instance.getUserToken();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", ThreadLocalRandom.current().nextInt(1000000, 10000000));

        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < urls.size(); i++) {
            String webUrl = urls.get(i).getWebUrl();
            // Same duplicate rule as the other queries; a null URL throws at the
            // next line.
            Boolean contains = webUrl != null ? jsonArray.contains(new JsonPrimitive(webUrl)) : null;
            // A null URL leaves contains null, so this throws and no request is sent.
            Intrinsics.checkNotNull(contains);
            if (!contains.booleanValue()) {
                jsonArray.add(urls.get(i).getWebUrl());
            }
        }
        jsonObject.add("urls", jsonArray);

        RequestBody create = RequestBody.create(mediaTypeJson, jsonObject.toString());

        Request build = new Request.Builder()
                .url(serverUrl("https://backend.example/") + "query_info/v2/url_category")
                .post(create)
                .addHeader("Content-Type", String.valueOf(mediaTypeJson))
                .addHeader("Authorization", token)
                .build();

        okHttpClient.newCall(build).enqueue(new UrlInfosUsageCallback());
    }


    /**
     * Same url_category request as queryTopUrlCategory, but built from the session destinations of
     * blocked sessions, with the reply going to UrlInfosCallback.
     */
    public final void queryBlockedUrlCategory(ArrayList<BlockedSessionInfo> urls) {
        String token = "Bearer " + AppPrefs.instance.getUserToken();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", ThreadLocalRandom.current().nextInt(1000000, 10000000));

        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < urls.size(); i++) {
            String sessionDestination = urls.get(i).getSessionDestination();
            // Same duplicate rule; a null destination throws at the next line.
            Boolean contains = sessionDestination != null ? jsonArray.contains(new JsonPrimitive(sessionDestination)) : null;
            Intrinsics.checkNotNull(contains);
            if (!contains.booleanValue()) {
                jsonArray.add(urls.get(i).getSessionDestination());
            }
        }
        jsonObject.add("urls", jsonArray);

        RequestBody create = RequestBody.create(mediaTypeJson, jsonObject.toString());

        Request build = new Request.Builder()
                .url(serverUrl("https://backend.example/") + "query_info/v2/url_category")
                .post(create)
                .addHeader("Content-Type", String.valueOf(mediaTypeJson))
                .addHeader("Authorization", token)
                .build();

        okHttpClient.newCall(build).enqueue(new UrlInfosCallback());
    }

    /**
     * A GET of all service settings for the current session, such as svc_settings/v2/all/abc for
     * session abc, and ServiceSettingsCallback handles the reply.
     */
    public final Unit fetchServiceSettings() {
        AppPrefs appPrefs = AppPrefs.instance;
        String str = "Bearer " + appPrefs.getUserToken();
        OkHttpClient okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();

        Request build = new Request.Builder()
                .url(serverUrl("https://backend.example/") + "svc_settings/v2/all/" + appPrefs.getSessionInfo())
                .get()
                .addHeader("Content-Type", String.valueOf(SecurityCloudManager.mediaTypeJson))
                .addHeader("Authorization", str)
                .build();

        okHttpBuilder.newCall(build).enqueue(new ServiceSettingsCallback());
        return Unit.INSTANCE;
    }

    /**
     * Posts a setting of ON when z is true and OFF otherwise, with a fresh random id, to the
     * email_leak path for the session, and EmailLeakCallback receives the result.
     */
    public final void setEmailLeakSetting(boolean z) {
        AppPrefs appPrefs = AppPrefs.instance;
        String authToken = "Bearer " + appPrefs.getUserToken();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", ThreadLocalRandom.current().nextInt(1000000, 10000000));
        jsonObject.addProperty("setting", z ? "ON" : "OFF");
        RequestBody create = RequestBody.create(mediaTypeJson, jsonObject.toString());

        Request build = new Request.Builder()
                .url(serverUrl("https://backend.example/") + "svc_settings/v2/email_leak/" + appPrefs.getSessionInfo())
                .post(create)
                .addHeader("Content-Type", String.valueOf(mediaTypeJson))
                .addHeader("Authorization", authToken)
                .build();

        okHttpClient.newCall(build).enqueue(new EmailLeakCallback());
    }

    public final void fetchMisStatistics(AppHelper.TimeRange timeRange) {
        // Any range other than LAST_7DAYS, LAST_30DAYS included, is sent as lastday.
        String rangeStr = timeRange == AppHelper.TimeRange.LAST_7DAYS ? "last7days" : "lastday";
        // getRawOffset gives milliseconds without daylight saving, and dividing by 1000 gives
        // whole seconds. A zone at UTC+5:30 gives 19800000 / 1000 = 19800, and one at UTC−8 gives
        // -28800.
        String ticks = String.valueOf(Calendar.getInstance().getTimeZone().getRawOffset() / 1000);

        AppPrefs appPrefs = AppPrefs.instance;
        String authToken = "Bearer " + appPrefs.getUserToken();

        // The read and write timeouts are longer than for most requests here, at 120 and 60
        // seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(120L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();

        // The path holds the range word and the session string, followed by the filter=cloud
        // query, as in stats/v2/MIS/all/last7days/abc?filter=cloud. OverviewCallback gets the
        // reply.
        Request build = new Request.Builder()
                .url(serverUrl("https://backend.example/") + "stats/v2/MIS/all/" + rangeStr + "/" + appPrefs.getSessionInfo() + "?filter=cloud")
                .get()
                .addHeader("Content-Type", "multipart/form-data")
                .addHeader("X-Timezone-Offset", ticks)
                .addHeader("Authorization", authToken)
                .build();

        okHttpClient.newCall(build).enqueue(new OverviewCallback());
    }

    /**
     * Like fetchMisStatistics, but i is placed in the path and there is no filter query: i = 3
     * with LAST_7DAYS gives stats/v2/MIS/folk/3/last7days/ followed by the session string. The
     * timeouts are 15 seconds, and BlockedDataCallback gets the reply.
     */
    public final void fetchFolkStatistics(AppHelper.TimeRange timeRange, int i) {
        String rangeStr = timeRange == AppHelper.TimeRange.LAST_7DAYS ? "last7days" : "lastday";
        String ticks = String.valueOf(Calendar.getInstance().getTimeZone().getRawOffset() / 1000);

        AppPrefs appPrefs = AppPrefs.instance;
        String authToken = "Bearer " + appPrefs.getUserToken();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();

        Request build = new Request.Builder()
                .url(serverUrl("https://backend.example/") + "stats/v2/MIS/folk/" + i + "/" + rangeStr + "/" + appPrefs.getSessionInfo())
                .get()
                .addHeader("Content-Type", "multipart/form-data")
                .addHeader("X-Timezone-Offset", ticks)
                .addHeader("Authorization", authToken)
                .build();

        okHttpClient.newCall(build).enqueue(new BlockedDataCallback());
    }

    public final void fetchHomeStatistics(AppHelper.TimeRange timeRange) {
        String myFilter = "lastday";
        // Three ranges map to path words, and any other value, null included, stays lastday.
        if (timeRange == AppHelper.TimeRange.LAST_7DAYS) {
            myFilter = "last7days";
        }else if (timeRange == AppHelper.TimeRange.LAST_30DAYS) {
            myFilter = "last30days";
        }
        Logger.INSTANCE.log(tag, "getStatisticsData url path = https://backend.example/stats/v2/home/" + myFilter + "/" + AppPrefs.instance.getSessionInfo());
        // Same whole-second raw offset as in fetchMisStatistics, sent in the X-Timezone-Offset
        // header.
        String ticks = String.valueOf(Calendar.getInstance().getTimeZone().getRawOffset() / 1000);
        Logger.INSTANCE.log(tag, "timezone offset=" + ticks);
        String authToken = "Bearer " + AppPrefs.instance.getUserToken();


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(120L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();

       Request build = new Request.Builder()
                .url(serverUrl("https://backend.example/") + "stats/v2/home/" + myFilter + "/" + AppPrefs.INSTANCE.getSessionInfo())
                .get()
                .addHeader("Content-Type", "multipart/form-data")
                .addHeader("X-Timezone-Offset", ticks)
                .addHeader("Authorization", authToken)
                .build();

        // StatisticsCallback receives the reply, and the method returns once the call is queued.
        okHttpClient.newCall(build).enqueue(new StatisticsCallback());
    }

    /**
     * Uploads the file as one multipart form part named upload, with the file's own name as its
     * filename, to the session-statistics path for the current session.
     * SessionStatisticsUploadCallback gets the result.
     */
    public final void uploadSessionStatistics(File file) {
        Logger.INSTANCE.log(tag, "uploadSessionStatisticsData url path = https://backend.example/data_collect/v2/android/session/" + AppPrefs.instance.getSessionInfo());
        Logger.INSTANCE.log(tag, "uploadSessionStatisticsData file name = " + file.getAbsoluteFile());
        String authToken = "Bearer " + AppPrefs.instance.getUserToken();
        // Only a placeholder is logged in place of the token.
        Logger.INSTANCE.log(tag, "authorizationData=[hidden]");

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();

        // The file is read when OkHttp writes the request body on its own thread, not here, so it
        // must still exist after this method returns.
        RequestBody create = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody build = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("upload", file.getName(), create)
                .build();

        Request build2 = new Request.Builder()
                .url(serverUrl("https://backend.example/") + "data_collect/v2/android/session/" + AppPrefs.INSTANCE.getSessionInfo())
                .post(build)
                .addHeader("Content-Type", "multipart/form-data")
                .addHeader("Authorization", authToken)
                .build();

        okHttpClient.newCall(build2).enqueue(new SessionStatisticsUploadCallback());
    }

    /**
     * Same multipart upload as uploadSessionStatistics, but to the app-statistics path, with
     * AppStatisticsUploadCallback handling the result.
     */
    public final void uploadAppStatistics(File file) {
        Logger.INSTANCE.log(tag, "uploadAppStatisticsData url path = https://backend.example/data_collect/v2/android/app/" + AppPrefs.instance.getSessionInfo());
        Logger.INSTANCE.log(tag, "uploadAppStatisticsData file name = " + file.getAbsoluteFile());
        String authToken = "Bearer " + AppPrefs.instance.getUserToken();
        Logger.INSTANCE.log(tag, "authorizationData=[hidden]");

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();

        RequestBody create = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody build = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("upload", file.getName(), create)
                .build();

        Request build2 = new Request.Builder()
                .url(serverUrl("https://backend.example/") + "data_collect/v2/android/app/" + AppPrefs.INSTANCE.getSessionInfo())
                .post(build)
                .addHeader("Content-Type", "multipart/form-data")
                .addHeader("Authorization", authToken)
                .build();

        okHttpClient.newCall(build2).enqueue(new AppStatisticsUploadCallback());
    }

    /**
     * Runs the ping request on the calling thread and waits for the reply or a timeout, then
     * stores the outcome in cloudVerified and returns it.
     */
    public final boolean verifyCloudService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .authenticator(new BasicAuthInterceptor())
                .build();

        Request build = new Request.Builder()
                .url(serverUrl("https://backend.example/") + "check/ping")
                .method("GET", (RequestBody)null)
                .build();

        boolean z = false;
        try {
            Response response = okHttpClient.newCall(build).execute();
            Logger.INSTANCE.log(tag, response.message());
            // isSuccessful holds for any 2xx status; any other status leaves the result false.
            if (response.isSuccessful()) {
                Logger.INSTANCE.log(tag, "verifyCloudService onResponse Successfully");
                z = true;
            }else {
                Logger.INSTANCE.log(tag, "verifyCloudService onResponse not 200 ok");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cloudVerified = z;
        return z;
    }

    /**
     * Writes the shared context directly, unlike Companion.getInstance, which sets it only when it
     * creates the instance.
     */
    public final static void setContext(Context context) {
      SecurityCloudManager.context = context;
    }
}
