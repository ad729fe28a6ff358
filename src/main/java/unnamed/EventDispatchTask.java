/*
 * Sends one event to the measurement service for a connector and then resets the connector's idle
 * timer. If no service is available, the event is dropped with a logged error.
 */
package unnamed;

public final class EventDispatchTask implements Runnable {
    public final EventPayload params;
    public final AppInfo requestInfo;
    public final String origin;
    public final boolean clearParams;
    public final ServiceConnector owner;

    public EventDispatchTask(ServiceConnector owner, boolean clearParams, AppInfo requestInfo, boolean logEvent, EventPayload params, String origin) {
        this.owner = owner;
        this.requestInfo = requestInfo;
        // The clearParams field takes the logEvent argument, and run reads that field to decide
        // whether params are sent.
        this.clearParams = logEvent;
        this.params = params;
        this.origin = origin;
    }

    @Override
    public final void run() {
        EventPayload diagnosticLog;
        MeasurementService service = ServiceConnector.getService(this.owner);
        if (service == null) {
            this.owner.host.getLog().error().log("Discarding data. Failed to send event to service");
            return;
        }
        Checks.checkNotNull(this.requestInfo);
        ServiceConnector connector = this.owner;
        // When the flag is set, the service gets null in place of the payload.
        if (this.clearParams) {
            diagnosticLog = null;
        } else {
            diagnosticLog = this.params;
        }
        connector.sendEvent(service, diagnosticLog, this.requestInfo);
        // Reached only after a send, so a missing service never resets the idle timer.
        ServiceConnector.resetIdleTimer(this.owner);
    }
}
