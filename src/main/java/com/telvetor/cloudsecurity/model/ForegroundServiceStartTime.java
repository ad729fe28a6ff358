/*
 * Wraps one nullable Long timestamp; a fresh instance returns null until setTimestamp is called.
 */
package com.telvetor.cloudsecurity.model;

public final class ForegroundServiceStartTime {

    private Long timestamp;

    public final Long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
