/*
 * Abstract base keeping its constructor's HolderConfig in a public, reassignable field.
 */
package unnamed;

public abstract class BaseHolder {
    public HolderConfig config;
    public BaseHolder(HolderConfig config) {
        this.config = config;
    }
}
