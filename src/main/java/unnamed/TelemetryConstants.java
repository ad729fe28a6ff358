/*
 * Defines a Play services Feature named CLIENT_TELEMETRY at version 1, and a one-element array
 * that holds it.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class TelemetryConstants {

    public static final Feature clientTelemetry = new Feature("CLIENT_TELEMETRY", 1L);

    public static final Feature[] clientTelemetryValues = new Feature[]{
            clientTelemetry
    };
}
