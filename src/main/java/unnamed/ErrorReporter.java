package unnamed;

/**
 * Held by every fragment (BaseFragment); no member of it is called.
 */
public final class ErrorReporter {
}
