/*
 * Describes one blocked session: its destination, whether that destination is an IP address, the
 * geo fields, a category, an int code, an id and a timestamp. Values arrive through the
 * nine-argument constructor or through individual setters. No method here computes or checks them.
 */
package com.telvetor.cloudsecurity.model;

/**
 * Blocked session for one session.
 */
public class BlockedSessionInfo {
    /**
     * code is public and also has accessors, so a direct write and setCode have the same effect.
     */
    public int code;

    /**
     * Session destination.
     */
    private String sessionDestination;

    /**
     * The four public strings start as "", so an instance from the no-arg constructor never
     * returns null for them. The full constructor and the setters copy whatever they receive, null
     * included.
     */
    public String countryName = "";
    public String cityName = "";
    public String countryCode = "";
    public String category = "";
    /**
     * id and timestamp are boxed and stay null until they are set.
     */
    private Long id;
    private Long timestamp;
    private boolean isIPAddress;

    public BlockedSessionInfo() {
    }

    public BlockedSessionInfo(Long id, String countryName, String cityName, String countryCode, String category, int code, Long timestamp, String sessionDestination, boolean isIPAddress) {
        this.id = id;
        this.countryName = countryName;
        this.cityName = cityName;
        this.countryCode = countryCode;
        this.category = category;
        this.code = code;
        this.timestamp = timestamp;
        this.sessionDestination = sessionDestination;
        this.isIPAddress = isIPAddress;
    }
    public String getCategory() {
        return category;
    }
    public String getCityName() {
        return cityName;
    }
    public int getCode() {
        return code;
    }
    public String getCountryCode() {
        return countryCode;
    }
    public String getCountryName() {
        return countryName;
    }
    public Long getId() {
        return id;
    }
    /**
     * getIsIPAddress and isIPAddress read the same field, and setIsIPAddress and setIPAddress
     * below both write it, so either pair can be used interchangeably.
     */
    public boolean getIsIPAddress() {
        return this.isIPAddress;
    }
    public String getSessionDestination() {
        return sessionDestination;
    }
    public Long getTimestamp() {
        return timestamp;
    }

    public boolean isIPAddress() {
        return this.isIPAddress;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
    public void setIPAddress(boolean IPAddress) {
        isIPAddress = IPAddress;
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
