/*
 * Generic interface over seven argument types and a result, declaring no methods.
 */
package unnamed;

public interface SevenArgFunction<P1, P2, P3, P4, P5, P6, P7, R> {
}
