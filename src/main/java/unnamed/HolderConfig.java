package unnamed;

/**
 * The config that BaseHolder keeps (from an unidentified library).
 */
public class HolderConfig {
}
