/*
 * Client builder that ignores the options argument and returns a RemoteServiceClient built from
 * the context, looper, settings, listener and callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class TelemetryClientFactory extends ApiDescriptor.ClientBuilder {
    @Override
    public final ApiDescriptor.Client buildClient(Context context, Looper looper, ConnectionSettings settings, Object options, ApiClientBase.ClientListener listener, ApiClientBase.ClientCallbacks callbacks) {
        return new RemoteServiceClient(context, looper, settings, listener, callbacks);
    }
}
