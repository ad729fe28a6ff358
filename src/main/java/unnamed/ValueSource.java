package unnamed;

/**
 * Combines three interfaces under a single name and adds no members.
 */
public interface ValueSource<T> extends yv0<T>, uv0, mv0

 {
}
