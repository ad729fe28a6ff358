package unnamed;

public interface Describable {
    /**
     * Gets description of the instance.
     */
    String getDescription();
}
