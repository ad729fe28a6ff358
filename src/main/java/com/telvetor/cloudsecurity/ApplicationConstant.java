/*
 * Application class that keeps process-wide static state and drives a repeating job through a
 * static Handler. putVPN calls resumePeriodicTask, which stores the context and posts periodicTask
 * five minutes ahead. Each run goes through runPeriodicTask to startPeriodicWork, which refreshes
 * session, logger, prefs and timestamps, uploads logs and posts itself again until launchCount
 * reaches six. onCreate registers the global context, an uncaught-exception handler, crash
 * reporting and a connectivity receiver. getResources and onConfigurationChanged pin the font
 * scale to 1 and restart at SplashActivity on an unknown orientation.
 */
package com.telvetor.cloudsecurity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Handler;

import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration.Provider;

import com.telvetor.cloudsecurity.util.NetworkChangeBroadcastReceiver;

import java.io.File;

import unnamed.AppContextProvider;
import unnamed.AppPrefs;
import unnamed.AppHelper;
import unnamed.CrashReportConfig;
import unnamed.CrashReporter;
import unnamed.Logger;
import unnamed.SecurityCloudManager;
import unnamed.SessionLogWriter;
import unnamed.SessionManager;
import unnamed.SessionProvider;

public final class ApplicationConstant extends MultiDexApplication implements Provider {

    /**
     * Context read by the periodic job through getContext; in this file it is assigned only by
     * resumePeriodicTask, so it stays null until putVPN has run.
     */
    public static Context appContext;
    /**
     * Both timestamps are copied from AppPrefs.getGetAppStaticsTime on each startPeriodicWork and
     * passed as the range to the log builders in uploadPeriodicLogs.
     */
    public static long lastSessionTime;
    public static long launchTime;
    public static boolean isActive = true;
    /**
     * Built during class initialisation with the no-argument constructor, so it posts to the
     * looper of the thread that first loads this class.
     */
    public static Handler handler = new Handler();
    public static Runnable periodicTask = () -> runPeriodicTask();
    /**
     * Raised once per startPeriodicWork; nothing in this file resets it.
     */
    public static int launchCount = 0;
    public static final Companion Companion = new Companion();


    /**
     * Every method reads or writes the outer static fields, so the single Companion instance holds
     * no state of its own.
     */
    public static final class Companion {

        public final Context getContext() {
            return ApplicationConstant.appContext;
        }

        public final long getLastSessionTimeValue() {
            return ApplicationConstant.lastSessionTime;
        }

        public final Handler getHandler() {
            return ApplicationConstant.handler;
        }

        public final int getLaunchCount() {
            return ApplicationConstant.launchCount;
        }

        public final Runnable getPeriodicTask() {
            return ApplicationConstant.periodicTask;
        }

        public final long getLaunchTime() {
            return ApplicationConstant.launchTime;
        }

        public final void setContext(Context context) {
            ApplicationConstant.appContext = context;
        }

        public final void setLastSessionTime(long j) {
            ApplicationConstant.lastSessionTime = j;
        }

        public final void setLaunchTime(long j) {
            ApplicationConstant.launchTime = j;
        }

        public final void setLaunchCount(int i) {
            ApplicationConstant.launchCount = i;
        }

        /**
         * Order matters: launchTime must be set before scheduleAlarm reads it, and both timestamps
         * before uploadPeriodicLogs uses them. The next run is posted only near the end, so a run
         * that throws earlier is not rescheduled.
         */
        public final void startPeriodicWork() {
            Logger logger = Logger.INSTANCE;
            Companion companion = this;
            logger.log("APPLICATION", "afficher");
            SessionManager supportSessionManager = SessionProvider.get();
            if (null != supportSessionManager) {
                Context context = companion.getContext();
                supportSessionManager.attach(context);
            }
            Context context2 = companion.getContext();
            logger.init(context2);
            AppHelper companion2 = AppHelper.INSTANCE;
            companion2.checkAuthExpiration();
            AppPrefs appPrefs = AppPrefs.INSTANCE;
            appPrefs.setAppContext(companion.getContext());
            companion.setLaunchTime(appPrefs.getGetAppStaticsTime());
            companion.scheduleAlarm();
            companion.setLastSessionTime(appPrefs.getGetAppStaticsTime());
            companion.uploadPeriodicLogs();
            AppContextProvider.Companion companion3 = AppContextProvider.INSTANCE;
            // Stored after uploadPeriodicLogs has already checked the flag, so a run on which the
            // flag was not yet stored skips the upload and logs the first-time message instead.
            AppPrefs.INSTANCE.setPrefBoolean(companion3.getContext(), "PERIODICAL_UPLOAD_LOGS_WORKER", true);
            // 300000 ms is five minutes. The count is raised after posting: the run that sees 5
            // posts once more and leaves 6, so the following run stops.
            companion.getHandler().postDelayed(companion.getPeriodicTask(), 300000);
            companion.setLaunchCount(companion.getLaunchCount() + 1);
        }

        /**
         * A SecurityException from usage-statistics collection is printed and swallowed, so the
         * remaining steps of startPeriodicWork still run.
         */
        public final void scheduleAlarm() {
            try {
                AppHelper companion = AppHelper.INSTANCE;
                Companion companion2 = this;
                companion.collectUsageStatistics(companion2.getLaunchTime());
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        /**
         * Each file is built once for the null check and again for the upload, and it is uploaded
         * only when the cloud manager instance is also non-null. A null file is logged and does
         * not stop the other upload.
         */
        public final void uploadPeriodicLogs() {
            if (AppPrefs.INSTANCE.getPrefBoolean(getContext(), "PERIODICAL_UPLOAD_LOGS_WORKER")) {
                Logger logger = Logger.INSTANCE;
                Context context = getContext();
                logger.log("ApplicationConstant", "workManager upload app statistic log to cloud from Worker");
                String str = "ApplicationConstant";
                SecurityCloudManager cloudManager = SecurityCloudManager.factory.getInstance(context);
                SessionLogWriter sessionLogWriter = new SessionLogWriter();
                AppHelper companion = AppHelper.INSTANCE;
                if (null != companion.createAppLogFile(getLaunchTime(), getLastSessionTimeValue())) {
                    AppHelper companion2 = AppHelper.INSTANCE;
                    File createAppLogFile = companion2.createAppLogFile(getLaunchTime(), getLastSessionTimeValue());
                    if (null != createAppLogFile && null != cloudManager) {
                        cloudManager.uploadAppStatistics(createAppLogFile);
                    }
                } else {
                    logger.log(str, "app log zip file is null");
                }
                AppHelper companion3 = AppHelper.INSTANCE;
                if (null != companion3.createSessionLogFile(sessionLogWriter.buildSessionLog(getLaunchTime(), getLastSessionTimeValue()))) {
                    AppHelper companion4 = AppHelper.INSTANCE;
                    File createSessionLogFile = companion4.createSessionLogFile(sessionLogWriter.buildSessionLog(getLaunchTime(), getLastSessionTimeValue()));
                    if (null != createSessionLogFile && null != cloudManager) {
                        cloudManager.uploadSessionStatistics(createSessionLogFile);
                    }
                } else {
                    logger.log(str, "session log zip file is null");
                }
                logger.log(str, "upload session/app log");
                return;
            }
            Logger.INSTANCE.log("ApplicationConstant", "first time execute PERIODICAL_UPLOAD_LOGS_WORKER");
        }

        public final void stopPeriodicTask() {
            handler.removeCallbacks(periodicTask);
        }

        public final void resumePeriodicTask(Context context) {
            // The context is stored first because startPeriodicWork reads it through getContext
            // when the post fires.
            setContext(context);
            handler.postDelayed(periodicTask, 300000);
        }

        public Companion() {
        }
    }

    /**
     * Called by SplashActivity once the VPN may start: the periodic work resumes, as after sign-in.
     */
    public static void putVPN(Context context) {
        Companion.resumePeriodicTask(context);
    }

    // Repeats the periodic work every five minutes until it has run six times
    private static void runPeriodicTask() {
        // launchCount starts at 0, so runs happen at counts 0 through 5. Once it is 6, any later
        // resume reaches only the stop branch.
        if (launchCount < 6) {
            Companion companion = Companion;
            companion.startPeriodicWork();
        } else {
            Companion companion = Companion;
            companion.stopPeriodicTask();
        }
    }

    // Sends the user to the home screen when an uncaught exception occurs
    private final void handleUncaughtException(Thread thread, Throwable throwable) {

        // Started from an application context here, so NEW_TASK is needed alongside CLEAR_TOP.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * WorkManager's configuration when nothing initialised it at start-up (no library initializer
     * merged into the manifest): it initialises itself on first use with this.
     */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A non-default font scale is replaced by a default Configuration, whose fontScale is 1.
        // updateConfiguration changes this Resources object in place, so text keeps a fixed size
        // whatever the system font setting.
        if (res.getConfiguration().fontScale != 1f) {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only when the scale is already 1. An orientation other than landscape or portrait,
        // such as ORIENTATION_UNDEFINED, restarts at SplashActivity in a fresh task. NEW_TASK is
        // required because this is not an activity context.
        if (newConfig.fontScale == 1f) {
            int configOrientation = newConfig.orientation;
            if (configOrientation != Configuration.ORIENTATION_LANDSCAPE && configOrientation != Configuration.ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppContextProvider.Companion companion = AppContextProvider.INSTANCE;
        // Registered first, so AppContextProvider has a context before the handler, crash reporter
        // and receiver below are set up and before any activity starts.
        companion.setContext(this);

        // The previous handler is kept and called after ours.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the process-wide default handler. The finally block passes the exception on
        // even if sending the user home throws.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                handleUncaughtException(thread, throwable);
            } finally {
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                }
            }
        });

        CrashReportConfig config = new CrashReportConfig();
        CrashReporter.init(config);

        NetworkChangeBroadcastReceiver receiver = new NetworkChangeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context for the life of the process; CONNECTIVITY_ACTION
        // broadcasts reach NetworkChangeBroadcastReceiver.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        super.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }


}
