/*
 * Runnable that sends consent settings to the measurement service through its client. It logs
 * rather than throws when no service is available or the remote call fails.
 */
package unnamed;

import android.os.RemoteException;

public final class ConsentSendTask implements Runnable {
    public final ConsentSettings settings;
    public final MeasurementServiceClient client;

    public ConsentSendTask(MeasurementServiceClient client, ConsentSettings settings) {
        this.client = client;
        this.settings = settings;
    }

    @Override
    public final void run() {
        MeasurementService service = MeasurementServiceClient.getService(this.client);
        if (service == null) {
            this.client.host.getLogger().error().log("Failed to send consent settings to service");
            return;
        }
        try {
            Preconditions.checkNotNull(this.settings);
            service.sendConsentSettings(this.settings);
            // Runs only after a successful send, so a failed remote call is not recorded as
            // service use.
            MeasurementServiceClient.onServiceUsed(this.client);
        } catch (RemoteException e) {
            this.client.host.getLogger().error().logWithValue("Failed to send consent settings to the service", e);
        }
    }
}
