/*
 * Six callbacks, each given the StateHolder session, for connection and start/stop events, on top
 * of StateObserver.
 */
package unnamed;

public interface ConnectionListener extends StateObserver {
        void onConnected(StateHolder session);

        void onDisconnected(StateHolder session);

        void onSuspended(StateHolder session);

        void onFailed(StateHolder session);

        void onStarted(StateHolder session);

        void onStopped(StateHolder session);
}
