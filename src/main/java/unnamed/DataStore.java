/*
 * Answers ProxyRouter's three routing checks by looking a hash up in its own WhiteListManager. The
 * checks differ only in that an empty suffix needs no lookup.
 */
package unnamed;

/**
 * ProxyRouter's view of the allow list (WhiteListManager's SHA-256 hashes of allowed addresses,
 * domains and domain suffixes): a destination whose hash is listed goes direct, any other goes
 * through the cloud proxy.
 */
public final class DataStore {
    private final WhiteListManager allowList = new WhiteListManager();
    /**
     * Only written, through setTime; no check here reads it.
     */
    private long time;

    /** The time (s) of the check under way. */
    public void setTime(long time) {
        this.time = time;
    }

    /** An address that needs the proxy: its hash is not on the allow list. */
    public boolean containsHash(String hash) {
        return allowList.isAvailable(hash);
    }

    /** A domain suffix that does not let the host go direct: none ("") or one not on the allow list. */
    public boolean isValidHash(String hash) {
        // An empty suffix returns true straight away, so "" is never looked up.
        return hash.isEmpty() || allowList.isAvailable(hash);
    }

    /** A host name that needs the proxy: its hash is not on the allow list. */
    public boolean matchesHash(String hash) {
        return allowList.isAvailable(hash);
    }
}
