/*
 * Telemetry API client built on ServiceApi with default settings. It sends each record as a remote
 * call. A static descriptor named ClientTelemetry.API pairs the client builder with its client
 * key, and the constructor hands that descriptor to the base class.
 */
package unnamed;

import android.content.Context;

public final class TelemetryClient extends ServiceApi<TelemetryOptions> implements TelemetrySender {
    public static final ApiDescriptor.ClientKey<TelemetryServiceClient> CLIENT_KEY;
    public static final ApiDescriptor.ClientBuilder<TelemetryServiceClient, TelemetryOptions> CLIENT_BUILDER;
    public static final ApiDescriptor<TelemetryOptions> API;

    static {
        CLIENT_KEY = new ApiDescriptor.ClientKey<TelemetryServiceClient>();
        CLIENT_BUILDER = new TelemetryClientBuilder();
        // The builder and key must already exist here, so the descriptor is built last in this
        // block.
        API = new ApiDescriptor<TelemetryOptions>("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
    }

    public TelemetryClient(Context context, TelemetryOptions options) {
        super(context, API, options, ServiceApi.Settings.DEFAULT);
    }
    @Override
    public final PendingTask<Void> sendTelemetry(TelemetryRecord telemetryData) {
        RemoteCall.Builder builder = RemoteCall.builder();
        // The call requires TelemetryFeatures.FEATURES and does not auto-resolve missing ones.
        // SendTelemetryRunner carries the record to the client.
        builder.setFeatures(TelemetryFeatures.FEATURES);
        builder.setAutoResolveMissingFeatures(false);
        builder.setRunner(new SendTelemetryRunner(telemetryData));
        // Returns at once with a pending task that completes when the remote call does.
        return runCall(builder.build());
    }

}
