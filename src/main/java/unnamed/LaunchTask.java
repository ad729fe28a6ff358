/*
 * Declares only launch(); subclasses supply what it starts and any state.
 */
package unnamed;

/**
 * Base of ActivityIntentLauncher; stands in for Play services' internal DialogRedirect (redirect() = launch()).
 */
public abstract class LaunchTask {
    public abstract void launch();
}
