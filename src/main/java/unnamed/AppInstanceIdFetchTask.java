/*
 * Fetches the app instance id on a worker thread and always reports an id, or null, to a callback.
 * The task first checks analytics storage consent. If consent is denied, it clears both the cached
 * id and the stored preference. Otherwise it asks the measurement service for the id, keeps any
 * non-null id in both places, and resets the connector's idle timer.
 */
package unnamed;

import android.os.RemoteException;

public final class AppInstanceIdFetchTask implements Runnable {
    public final AppInfo requestInfo;
    public final ResultCallback callback;
    public final ServiceConnector owner;

    public AppInstanceIdFetchTask(ServiceConnector owner, AppInfo requestInfo, ResultCallback callback) {
        this.owner = owner;
        this.requestInfo = requestInfo;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String appInstanceIdFromService = null;
        try {
            // Returning here still runs the finally block, so the callback gets null rather than a
            // stale id.
            if (!owner.host.getPreferences().getConsentSettings().isAnalyticsStorageAllowed()) {
                owner.host.getLog().info().log("Analytics storage consent denied; will not get app instance id");
                owner.host.getIdentity().setCachedAppInstanceId(null);
                owner.host.getPreferences().appInstanceId.set(null);
                return;
            }
            // A null service ends the task with a logged error, and the callback still receives
            // null.
            MeasurementService service = ServiceConnector.getService(owner);
            if (service == null) {
                owner.host.getLog().error().log("Failed to get app instance id");
                return;
            }
            Checks.checkNotNull(requestInfo);
            appInstanceIdFromService = service.getAppInstanceId(requestInfo);
            // A null reply leaves the cached and stored ids unchanged.
            if (appInstanceIdFromService != null) {
                owner.host.getIdentity().setCachedAppInstanceId(appInstanceIdFromService);
                owner.host.getPreferences().appInstanceId.set(appInstanceIdFromService);
            }
            ServiceConnector.resetIdleTimer(owner);
        } catch (RemoteException e) {
            owner.host.getLog().error().logWithValue("Failed to get app instance id", e);
        } finally {
            // Runs on every path: consent denied, no service, success and RemoteException. On
            // every path except success the value is null.
            owner.host.getUtils().sendStringResult(callback, appInstanceIdFromService);
        }
    }
}
