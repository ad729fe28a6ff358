package unnamed;

/**
 * The element settings that ValueAdapter takes (from an unidentified library).
 */
public class ElementConfig {
}
