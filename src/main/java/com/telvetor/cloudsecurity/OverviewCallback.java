/*
 * OkHttp callback for the widget's overview request, holding the widget id it must redraw. OkHttp
 * runs its methods on a background thread, so each outcome is handed to the main looper. A
 * successful, parseable response is drawn into the widget as a bitmap from WidgetView. A network
 * failure, non-2xx status, empty body or JSON that cannot be parsed instead posts a
 * GET_OVERVIEW_FAIL ApiResponse on the Otto event bus, when a provider and bus exist.
 */
package com.telvetor.cloudsecurity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.telvetor.cloudsecurity.model.MISOverview;
import com.telvetor.cloudsecurity.view.WidgetView;

import java.io.IOException;

import unnamed.ApiResponse;
import unnamed.EventBusProvider;
import okhttp3.Callback;
import okhttp3.Response;
import unnamed.Logger;
import unnamed.ScreenMetrics;
import okhttp3.ResponseBody;
import okhttp3.Call;
import com.squareup.otto.Bus;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class OverviewCallback implements Callback {

    /**
     * Captured when the request is enqueued, so the response redraws the widget that asked for it.
     */
    public final Context context;
    public final AppWidgetManager appWidgetManager;
    public final int appWidgetId;


    /**
     * Runs on an OkHttp background thread; the failure event is posted to the main looper, then
     * the message is logged.
     */
    @Override
    public void onFailure(Call call, IOException e) {

        (new Handler(Looper.getMainLooper())).post(() -> reportOverviewError());

        Logger.INSTANCE.log("NewAppWidget", "getOverviewData onFailure = " + e.getMessage());

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        if (response.isSuccessful()) {

            ResponseBody responseBody = response.body();
            String responseData = null;

            if (responseBody != null) {
                // string() reads the whole body into memory and closes it, so the response needs
                // no separate close on this path.
                responseData = responseBody.string();
            }

            Logger.INSTANCE.log("NewAppWidget", "getOverviewData onResponse Successfully");
            Logger.INSTANCE.log("NewAppWidget", "getOverviewData responseData=" + responseData);
            MISOverview parsed = null;
            try {
                // Gson returns null for a null or empty string, so a missing or empty body reaches
                // the failure branch below without throwing.
                parsed = new Gson().fromJson(responseData, MISOverview.class);
            } catch (JsonParseException e) {
                Logger.INSTANCE.log("NewAppWidget", "getOverviewData parse error = " + e.getMessage());
            }
            // parsed is reassigned inside the try, so it cannot be captured by a lambda; this
            // final copy can.
            MISOverview overview = parsed;
            if (overview == null) {
                (new Handler(Looper.getMainLooper())).post(() -> reportOverviewFailure());
                return;
            }
            (new Handler(Looper.getMainLooper())).post(() -> drawOverviewWidget(context, overview, appWidgetManager, appWidgetId));
        } else {
            (new Handler(Looper.getMainLooper())).post(() -> reportOverviewFailure());
            Logger.INSTANCE.log("NewAppWidget", "getOverviewData onResponse not 200 ok = " + response.code());
            // Closing the unread response releases its connection back to the client.
            response.close();
        }

    }


    /**
     * Same rendering as the non-MIS widget branch, but the view is a WidgetView built from the
     * parsed overview.
     */
    private static void drawOverviewWidget(Context context, MISOverview overview, AppWidgetManager appWidgetManager, int appWidgetId) {

        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
        view.setViewVisibility(R.id.tv_service_is_disabled, View.GONE);

        View widgetView = new WidgetView(context, overview);
        ScreenMetrics.Companion metrics = ScreenMetrics.INSTANCE;
        // Laid out at the bitmap's own size (342x142 dp), so the drawing fills it.
        int width = (int) ((float) 342 * metrics.getDensity());
        int height = (int) ((float) 142 * metrics.getDensity());
        widgetView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        widgetView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        widgetView.draw(canvas);
        view.setImageViewBitmap(R.id.imageView, bitmap);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.imageView, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, view);

    }

    /**
     * Posts the same event as reportOverviewError, so subscribers cannot tell a bad response from
     * a network failure.
     */
    private static void reportOverviewFailure() {
        EventBusProvider provider = EventBusProvider.factory.getInstance();

        if (null != provider) {
            Bus eventBus = provider.getEventBus();
            if (null != eventBus) {
                eventBus.post(new ApiResponse(ApiResponse.ResponseCode.GET_OVERVIEW_FAIL, "ok", ""));
            }
        }
    }

    private static void reportOverviewError() {
        EventBusProvider provider = EventBusProvider.factory.getInstance();
        if (null != provider) {
            Bus eventBus = provider.getEventBus();
            if (null != eventBus) {
                eventBus.post(new ApiResponse(ApiResponse.ResponseCode.GET_OVERVIEW_FAIL, "ok", ""));
            }
        }


    }

    public OverviewCallback(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetId = appWidgetId;
    }
}
