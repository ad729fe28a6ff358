/*
 * Builds the SessionManager eagerly when the class loads, so all three accessors return the same
 * object. That object still needs attach before its DAOs are usable.
 */
package unnamed;

/**
 * Holds the one SessionManager of the process; callers reach it as get(), getSessionManager() or
 * getSession().
 */
public final class SessionProvider {
    private static final SessionManager SESSION_MANAGER = new SessionManager();

    private SessionProvider() {
    }

    public static SessionManager get() {
        return SESSION_MANAGER;
    }

    public static SessionManager getSessionManager() {
        return SESSION_MANAGER;
    }

    public static SessionManager getSession() {
        return SESSION_MANAGER;
    }
}
