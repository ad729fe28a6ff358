/*
 * Singleton store for app state backed by Android SharedPreferences. Nearly every accessor opens
 * the private "ASTRA" file through getSharedPrefs using the static appContext, so setAppContext
 * must run first, or checkNotNull throws. The device UUID lives in a separate "ASTRA_UUID" file.
 * Getters supply a per-key default when a key is absent, and every write goes through apply(),
 * which updates memory at once and saves to disk asynchronously. isReady and isStarted are plain
 * static flags that are never persisted.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class AppPrefs {

    /**
     * Static and shared by every caller; the Context given to setAppContext stays referenced until
     * it is replaced.
     */
    public static Context appContext;
    /**
     * In-memory only: false on each process start, and clearPreferences leaves it untouched.
     */
    public static boolean isReady;
    public static boolean isStarted;
    /**
     * INSTANCE and instance are the same object; all state is static, so either reference behaves
     * identically.
     */
    public static final AppPrefs INSTANCE = new AppPrefs();
    public static final AppPrefs instance = INSTANCE;

    public final boolean isReady() {
        return isReady;
    }

    public final void setReady(boolean ready) {
        isReady = ready;
    }

    public final boolean isStarted() {
        return isStarted;
    }

    public final void setStarted(boolean started) {
        isStarted = started;
    }

    /**
     * Takes an explicit Context so callers can use it before setAppContext; a null context fails
     * in checkNotNull before any file is opened.
     */
    public final SharedPreferences getSharedPrefs(Context context) {
        Intrinsics.checkNotNull(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("ASTRA", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context!!.getSharedPrefe\u2026ME, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    public final void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Written to "ASTRA_UUID" rather than "ASTRA", which keeps the value out of reach of
     * clearPreferences; reads appContext directly, so it also needs setAppContext first.
     */
    public final void setDeviceUuid(String data) {
        Context context = appContext;
        Intrinsics.checkNotNull(context);
        context.getSharedPreferences("ASTRA_UUID", 0).edit().putString("DEVICE_UUID", data).apply();
    }

    public final String getDeviceUuid() {
        Context context = appContext;
        Intrinsics.checkNotNull(context);
        // Returns "" when no UUID was saved, which getSessionInfo takes as the cue to create one.
        return context.getSharedPreferences("ASTRA_UUID", 0).getString("DEVICE_UUID", "");
    }

    public final void setServerError(long data) {
        getSharedPrefs(appContext).edit().putLong("SERVER_ERROR", data).apply();
    }

    public final long getServerError() {
        return getSharedPrefs(appContext).getLong("SERVER_ERROR", 0L);
    }

    public final void setAccountIdentity(AppHelper.ServiceMode data) {
        Intrinsics.checkNotNullParameter(data, "data");
        getSharedPrefs(appContext).edit().putString("ACCOUNT_IDENTITY", data.toString()).apply();
    }

    /**
     * With nothing stored this falls back to MIS; a stored string that names no ServiceMode makes
     * valueOf throw.
     */
    public final AppHelper.ServiceMode getAccountIdentity() {
        String string = getSharedPrefs(appContext).getString("ACCOUNT_IDENTITY", AppHelper.ServiceMode.MIS.toString());
        Intrinsics.checkNotNull(string);
        return AppHelper.ServiceMode.valueOf(string);
    }

    public final void setScannedSessionsCount(int data) {
        getSharedPrefs(appContext).edit().putInt("SCANNED_SESSIONS_COUNT", data).apply();
    }

    public final int getScannedSessionsCount() {
        return getSharedPrefs(appContext).getInt("SCANNED_SESSIONS_COUNT", 0);
    }

    public final void setUnderWatchTime(long data) {
        getSharedPrefs(appContext).edit().putLong("UNDER_WATCH_TIME", data).apply();
    }

    public final long getUnderWatchTime() {
        return getSharedPrefs(appContext).getLong("UNDER_WATCH_TIME", 0L);
    }

    public final void setFolkAccessKey(String data) {
        getSharedPrefs(appContext).edit().putString("FOLK_ACCESS_KEY", data).apply();
    }

    public final void setDeviceInsightEid(String data) {
        getSharedPrefs(appContext).edit().putString("DEVICE_INSIGHT_EID", data).apply();
    }

    public final void setDeviceMetaInfo(String data) {
        getSharedPrefs(appContext).edit().putString("DEVICE_META_INFO", data).apply();
    }

    public final void setUserName(String data) {
        getSharedPrefs(appContext).edit().putString("USER_NAME", data).apply();
    }

    public final void setUserAccount(String data) {
        getSharedPrefs(appContext).edit().putString("USER_ACCOUNT", data).apply();
    }

    public final void setUserToken(String data) {
        getSharedPrefs(appContext).edit().putString("USER_TOKEN", data).apply();
    }

    /**
     * Stored as a string; getUserTokenExpiry parses it back with Long.valueOf, so only a decimal
     * integer string reads back without throwing.
     */
    public final void setUserTokenExp(String data) {
        getSharedPrefs(appContext).edit().putString("USER_TOKEN_EXP", data).apply();
    }

    public final void setUserRefreshToken(String data) {
        getSharedPrefs(appContext).edit().putString("USER_REFRESH_TOKEN", data).apply();
    }

    /**
     * The key name differs from the method name; getVpnDisconnectedCount reads the same key and
     * returns 0 when it is absent.
     */
    public final void setVpnDisconnectedCount(int count) {
        getSharedPrefs(appContext).edit().putInt("ALERT_VPN_SERVICE_DISCONNECTED_COUNT", count).apply();
    }

    public final void setBlockedIpUrlCount(int count) {
        getSharedPrefs(appContext).edit().putInt("BLOCKED_IP_URL_COUNT", count).apply();
    }

    public final void setFcmRegToken(String data) {
        getSharedPrefs(appContext).edit().putString("FCM_REG_TOKEN", data).apply();
    }

    public final void setUpdateBwList(boolean enabled) {
        getSharedPrefs(appContext).edit().putBoolean("UPDATE_BW_LIST", enabled).apply();
    }

    public final void setUpdateBwListTimestamp(long timestamp) {
        getSharedPrefs(appContext).edit().putLong("UPDATE_BW_LIST_TIMESTAMP", timestamp).apply();
    }

    public final void setGetAppStaticsTime(long time) {
        getSharedPrefs(appContext).edit().putLong("GET_APP_STATICS_TIME", time).apply();
    }

    public final void setPopMisLoginAlert(boolean enabled) {
        getSharedPrefs(appContext).edit().putBoolean("POP_MIS_LOGIN_ALERT", enabled).apply();
    }

    public final void setMisGrantCode(String code) {
        getSharedPrefs(appContext).edit().putString("MIS_GRANT_CODE", code).apply();
    }

    public final void setGlobalBwListInfo(String data) {
        getSharedPrefs(appContext).edit().putString("GLOBAL_BW_LIST_INFO", data).apply();
    }

    public final void setUid(String data) {
        getSharedPrefs(appContext).edit().putString("UID", data).apply();
    }

    /**
     * Unlike setBoolean, this uses the caller's Context, but it writes to the same "ASTRA" file.
     */
    public final void setPrefBoolean(Context context, String key, boolean value) {
        getSharedPrefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Writes any caller-chosen key into "ASTRA"; getPrefBoolean reads such keys back with a false
     * default.
     */
    public final void setBoolean(String key, boolean value) {
        getSharedPrefs(appContext).edit().putBoolean(key, value).apply();
    }

    public final void setLastBlockTimestamp(long timestamp) {
        getSharedPrefs(appContext).edit().putLong("LAST_BLOCK_TIMESTAMP", timestamp).apply();
    }

    public final void setWhiteListVersion(String data) {
        getSharedPrefs(appContext).edit().putString("WHITE_LIST_VERSION", data).apply();
    }

    public final void setWhiteListUpdateTime(String data) {
        getSharedPrefs(appContext).edit().putString("WHITE_LIST_UPDATE_TIME", data).apply();
    }

    /**
     * Set false by the logout link; nothing else reads it.
     */
    public final void setRegistered(boolean registered) {
        getSharedPrefs(appContext).edit().putBoolean("REGISTERED", registered).apply();
    }

    public final void setLogoutFromApp(boolean value) {
        getSharedPrefs(appContext).edit().putBoolean("LOGOUT_FROM_APP", value).apply();
    }

    public final boolean isLogoutFromApp() {
        return getSharedPrefs(appContext).getBoolean("LOGOUT_FROM_APP", false);
    }

    public final void setPrefString(Context context, String key, String value) {
        getSharedPrefs(context).edit().putString(key, value).apply();
    }

    public final void setFirstTimeOnboardingPage(boolean value) {
        getSharedPrefs(appContext).edit().putBoolean("FIRST_TIME_ONBOARDING_PAGE", value).apply();
    }

    public final Context getAppContext() {
        return appContext;
    }

    public final boolean isUpdateBwList() {
        // Defaults to true, so this reports true until false has been stored.
        return getSharedPrefs(appContext).getBoolean("UPDATE_BW_LIST", true);
    }

    public final long getGetAppStaticsTime() {
        return getSharedPrefs(appContext).getLong("GET_APP_STATICS_TIME", 0L);
    }

    public final long getUpdateBwListTimestamp() {
        return getSharedPrefs(appContext).getLong("UPDATE_BW_LIST_TIMESTAMP", 0L);
    }

    public final int getVpnDisconnectedCount() {
        return getSharedPrefs(appContext).getInt("ALERT_VPN_SERVICE_DISCONNECTED_COUNT", 0);
    }

    public final int getBlockedIpUrlCount() {
        return getSharedPrefs(appContext).getInt("BLOCKED_IP_URL_COUNT", 0);
    }

    public final String getUid() {
        return getSharedPrefs(appContext).getString("UID", "");
    }

    public final String getUserName() {
        String userName = getSharedPrefs(appContext).getString("USER_NAME", "");
        // An empty name is only logged; callers still get "" and must handle it.
        if (Intrinsics.areEqual(userName, "")) {
            Logger.INSTANCE.log("AppData", "user name is empty string !!!!");
        }
        return userName;
    }

    public final String getUserAccount() {
        return getSharedPrefs(appContext).getString("USER_ACCOUNT", "");
    }

    public final String getUserToken() {
        // The try also covers getSharedPrefs, so a null appContext or a non-string value stored
        // under the key returns "" instead of throwing.
        try {
            String token = getSharedPrefs(appContext).getString("USER_TOKEN", "");
            if (Intrinsics.areEqual(token, "")) {
                Logger.INSTANCE.log("AppData", "user token is empty string !!!!");
            }
            return token;
        } catch (Exception e) {
            return "";
        }
    }

    public final long getUserTokenExpiry() {
        // With nothing stored, the default "0" yields 0; a non-numeric stored value throws
        // NumberFormatException to the caller.
        Long value = Long.valueOf(getSharedPrefs(appContext).getString("USER_TOKEN_EXP", "0"));
        Intrinsics.checkNotNullExpressionValue(value, "valueOf(getSharedPref(co\u2026ing(USER_TOKEN_EXP, \"0\"))");
        return value.longValue();
    }

    public final String getUserRefreshToken() {
        String userRefreshToken = getSharedPrefs(appContext).getString("USER_REFRESH_TOKEN", "");
        if (Intrinsics.areEqual(userRefreshToken, "")) {
            Logger.INSTANCE.log("AppData", "user refresh token is empty string !!!!");
        }
        return userRefreshToken;
    }

    public final String getDeviceMetaInfo() {
        return getSharedPrefs(appContext).getString("DEVICE_META_INFO", "");
    }

    public final String getDeviceInsightEid() {
        String eID = getSharedPrefs(appContext).getString("DEVICE_INSIGHT_EID", "");
        if (Intrinsics.areEqual(eID, "")) {
            Logger.INSTANCE.log("AppData", "device insight EID is empty string !!!!");
        }
        return eID;
    }

    /**
     * The device UUID, sent as node_uuid and used as the {node} part of server paths. It is made
     * on first use and kept in "ASTRA_UUID", so clearPreferences leaves it in place.
     */
    public final String getSessionInfo() {
        String uuid = getDeviceUuid();
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            setDeviceUuid(uuid);
        }
        return uuid;
    }

    public final String getFcmRegToken() {
        return getSharedPrefs(appContext).getString("FCM_REG_TOKEN", "");
    }

    public final String getGlobalBwListInfo() {
        return getSharedPrefs(appContext).getString("GLOBAL_BW_LIST_INFO", "");
    }

    public final String getPersonalBwListInfo() {
        return getSharedPrefs(appContext).getString("PERSONAL_BW_LIST_INFO", "");
    }

    public final boolean getPrefBoolean(Context context, String key) {
        return getSharedPrefs(context).getBoolean(key, false);
    }

    /**
     * Reads the same "ASTRA" file as the appContext getters; an absent key reads as "".
     */
    public final String getPrefString(Context context, String key) {
        return getSharedPrefs(context).getString(key, "");
    }

    public final long getLastBlockTimestamp() {
        return getSharedPrefs(appContext).getLong("LAST_BLOCK_TIMESTAMP", 0L);
    }

    public final String getString(String key) {
        return getSharedPrefs(appContext).getString(key, "");
    }

    public final String getWhiteListUpdateTime() {
        // The fallback is built on every call, before the lookup, so when nothing is stored the
        // result is the current local time as "yyyy/MM/dd HH:mm" and changes from call to call.
        Date time = Calendar.getInstance().getTime();
        String format = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(time);
        SharedPreferences sharedPref = getSharedPrefs(appContext);
        String string = sharedPref.getString("WHITE_LIST_UPDATE_TIME", format);
        return string;
    }

    public final boolean isFirstTimeOnboardingPage() {
        // Defaults to true until setFirstTimeOnboardingPage(false) has been stored.
        return getSharedPrefs(appContext).getBoolean("FIRST_TIME_ONBOARDING_PAGE", true);
    }

    public final void clearPreferences() {
        Context context = appContext;
        Intrinsics.checkNotNull(context);
        // Clears only "ASTRA"; the device UUID in "ASTRA_UUID" and the static isReady flag
        // survive.
        context.getSharedPreferences("ASTRA", 0).edit().clear().apply();
        // Must come after the clear: the two apply() calls are queued in order, so
        // POP_MIS_LOGIN_ALERT=false is written after the wipe and becomes the only stored key. In
        // the reverse order the clear would erase it.
        setPopMisLoginAlert(false);
        // Resets the in-memory flag to match the wiped state; a static field needs no apply().
        isStarted = false;
    }
}
