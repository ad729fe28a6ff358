package unnamed;

/**
 * Base of ConnectionListener (from an unidentified library); declares nothing.
 */
public interface StateObserver {
}
