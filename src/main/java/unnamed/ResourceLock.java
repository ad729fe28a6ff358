/*
 * Declares the pair only; implementations decide what holding means.
 */
package unnamed;

/**
 * What ResourceKt.withResource holds while its block runs (from an unidentified library).
 */
public interface ResourceLock {
    void acquire();

    void release();
}
