/*
 * Runs one dispatch request on the handler looked up from its owner: prepare is called first, then
 * handleEmpty when the request's data value is null, otherwise handle, each given the request and
 * callback.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final ChartOwner owner;
    public final DispatchRequest request;
    public final DispatchCallback callback;

    public DispatchRunnable(final ChartOwner owner, final DispatchRequest request, final DispatchCallback callback) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ChartOwner.getHandler(owner).prepare();

        if (request.data.getValue() == null)
            ChartOwner.getHandler(owner).handleEmpty(request, callback);
        else
            ChartOwner.getHandler(owner).handle(request, callback);
    }
}
