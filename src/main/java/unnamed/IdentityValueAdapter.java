/*
 * Value adapter whose convert returns its input unchanged. It passes null as the last argument to
 * the ValueAdapter constructor.
 */
package unnamed;

/**
 * Value adapter that returns the value as it is.
 */
public final class IdentityValueAdapter extends ValueAdapter {

    public IdentityValueAdapter(
            final ElementConfig elementConfig,
            final String className,
            final String adapterType,
            final boolean outputPath) {

        super(elementConfig, className, adapterType, outputPath, null);
    }

    @Override
    public final Object convert(final Object value) {

        return value;
    }
}
