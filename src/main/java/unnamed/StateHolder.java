package unnamed;

/**
 * The session that ConnectionListener's callbacks receive (from an unidentified library).
 */
public interface StateHolder {
}
