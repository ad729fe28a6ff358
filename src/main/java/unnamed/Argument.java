/*
 * A holder of an argument's parse function, the text shown for its default, and the names it
 * matches, all fixed at construction for subclasses to use.
 */
package unnamed;

/**
 * Base of BoundedArgument (from an unidentified library), with the names it answers to.
 */
public abstract class Argument<T> {
    public final ParseFunction<T, ?> parseFunction;
    public final String defaultValueDescription;
    public final String[] names;

    public Argument(ParseFunction<T, ?> parseFunction, String defaultValueDescription, String[] names) {
        this.parseFunction = parseFunction;
        this.defaultValueDescription = defaultValueDescription;
        this.names = names;
    }
}
