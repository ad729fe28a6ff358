/*
 * Abstract argument that forwards its parse function, default-value description and names to
 * Argument, and keeps an integer lower and upper bound in public final fields.
 */
package unnamed;

public abstract class BoundedArgument<T> extends Argument<T>
{
    public final int minValue;
    public final int maxValue;

    public BoundedArgument(final ParseFunction<T, ?> parseFunction, final String defaultValueDescription,
                           final String[] names, final int minValue, final int maxValue)
    {
        super(parseFunction, defaultValueDescription, names);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
