package unnamed;

/**
 * Parses an argument of BoundedArgument/Argument (from an unidentified library).
 */
public interface ParseFunction<T, R> {
}
