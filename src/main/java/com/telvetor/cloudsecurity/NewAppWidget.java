/*
 * Home-screen widget provider. onUpdate stores the device id in the static userId and redraws each
 * widget id through Companion.updateWidget, which chooses one of three layouts. With
 * MANUAL_VPN_OFF set, it shows a static logo. In MIS account mode, it sends an asynchronous stats
 * request whose OverviewCallback draws the widget later. Otherwise it renders a FolkWidgetView
 * into a bitmap. In every case, tapping the image opens SplashActivity.
 */
package com.telvetor.cloudsecurity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RemoteViews;

import com.telvetor.cloudsecurity.view.FolkWidgetView;

import java.util.Calendar;

import unnamed.AppPrefs;
import unnamed.AppHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import unnamed.ScreenMetrics;

public final class NewAppWidget extends AppWidgetProvider {


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            // userId is static and read by the request URL inside updateWidget, so it must be set
            // before the call; every id in the loop gets the same value.
            NewAppWidget.userId = AppHelper.INSTANCE.getDrmDeviceId();
            Companion companion = NewAppWidget.Companion;

            companion.updateWidget(context, appWidgetManager, appWidgetId);
        }

    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    public static final class Companion {

        public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

            RemoteViews views;

            AppPrefs appPrefs = AppPrefs.INSTANCE;

            // The manual-off flag is checked first, so it overrides the account mode.
            if (!appPrefs.getPrefBoolean(context, "MANUAL_VPN_OFF")) {

                if (appPrefs.getAccountIdentity() == AppHelper.ServiceMode.MIS) {

                    // getRawOffset is in milliseconds and excludes daylight saving; for UTC+1 it
                    // gives 3600000 / 1000, sent as "3600" seconds.
                    String timezoneOffset = String.valueOf(Calendar.getInstance().getTimeZone().getRawOffset() / 1000);
                    StringBuilder tokenBuilder = new StringBuilder();
                    tokenBuilder.append("Bearer ");
                    String userToken = appPrefs.getUserToken();
                    tokenBuilder.append(userToken);
                    String token = tokenBuilder.toString();
                    OkHttpClient httpClient = (new OkHttpClient.Builder()).build();

                    // Base URL from SecurityCloudManager.serverUrl, then the last-day statistics
                    // path for userId, filtered to cloud.
                    Request request = (new Request.Builder())
                            .url(unnamed.SecurityCloudManager.serverUrl("https://service.example/") + "stats/v2/MIS/all/lastday/" + NewAppWidget.userId + "?filter=cloud")
                            .get().addHeader("Content-Type", "multipart/form-data")
                            .addHeader("X-Timezone-Offset", timezoneOffset).addHeader("Authorization", token).build();

                    // enqueue runs the call off this thread. The early return skips
                    // updateAppWidget here, because OverviewCallback updates this widget id when
                    // the response arrives.
                    httpClient.newCall(request).enqueue(new OverviewCallback(context, appWidgetManager, appWidgetId));
                    return;
                }

                views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
                views.setViewVisibility(R.id.tv_service_is_disabled, View.GONE);
                View widgetView = new FolkWidgetView(context);
                ScreenMetrics.Companion metrics = ScreenMetrics.INSTANCE;
                // Laid out at the bitmap's own size (342x142 dp), so the drawing fills it.
                int width = (int) ((float) 342 * metrics.getDensity());
                // With density 2.0, the size is 342 * 2 = 684 by 142 * 2 = 284 pixels.
                int height = (int) ((float) 142 * metrics.getDensity());
                widgetView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                widgetView.layout(0, 0, width, height);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                widgetView.draw(canvas);
                views.setImageViewBitmap(R.id.imageView, bitmap);
                // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions; request
                // code 0 with the same intent makes every widget share one PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.imageView, pendingIntent);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
                views.setImageViewResource(R.id.imageView, R.drawable.astra_logo_icon);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.imageView, pendingIntent);
                // The disabled-state text gets the same tap target, so tapping either area opens
                // the app.
                views.setOnClickPendingIntent(R.id.tv_service_is_disabled, pendingIntent);
            }

            // Reached only by the two synchronous branches.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        public Companion() {
        }
    }

    public static String userId;
    public static final Companion Companion = new Companion();
}
