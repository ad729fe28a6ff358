/*
 * Holds an id, a timestamp, a destination string and a flag telling whether that destination is an
 * IP address, as a mutable bean with a full and an empty constructor.
 */
package com.telvetor.cloudsecurity.model;

public class RedirectUrlSessionInfo {
    private Long id;

    private Long timestamp;

    private String sessionDestination;

    /**
     * Read by both getIsIPAddress and isIPAddress and written by both setIPAddress and
     * setIsIPAddress, so either naming style reaches this one field; it stays false until set.
     */
    private boolean isIPAddress;

    public RedirectUrlSessionInfo(Long id, Long timestamp, String sessionDestination, boolean isIPAddress) {
        this.id = id;
        this.timestamp = timestamp;
        this.sessionDestination = sessionDestination;
        this.isIPAddress = isIPAddress;
    }

    public RedirectUrlSessionInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsIPAddress() {
        return this.isIPAddress;
    }

    public String getSessionDestination() {
        return this.sessionDestination;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public boolean isIPAddress() {
        return this.isIPAddress;
    }

    public void setIPAddress(boolean isIPAddress) {
        this.isIPAddress = isIPAddress;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsIPAddress(boolean isIPAddress) {
        this.isIPAddress = isIPAddress;
    }

    public void setSessionDestination(String sessionDestination) {
        this.sessionDestination = sessionDestination;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
