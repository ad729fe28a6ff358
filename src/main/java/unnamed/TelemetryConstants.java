package unnamed;

public final class TelemetryConstants {

    public static final FeatureInfo clientTelemetry = new FeatureInfo("CLIENT_TELEMETRY", 1L);

    /**
     * Holds clientTelemetry as its only entry.
     */
    public static final FeatureInfo[] clientTelemetryValues = new FeatureInfo[]{
            clientTelemetry
    };
}
