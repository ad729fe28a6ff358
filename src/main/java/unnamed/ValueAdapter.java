/*
 * Subclasses implement convert; the constructor accepts five arguments but stores none of them.
 */
package unnamed;

/**
 * Base of IdentityValueAdapter (from an unidentified library): converts one value.
 */
public abstract class ValueAdapter {
    public ValueAdapter(ElementConfig elementConfig, String className, String adapterType, boolean outputPath, Object marker) {
    }

    public abstract Object convert(Object value);
}
