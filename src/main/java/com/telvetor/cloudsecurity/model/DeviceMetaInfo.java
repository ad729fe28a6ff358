/*
 * Carries one device's descriptive data as Gson maps it to and from JSON keys. All twelve fields
 * are Strings, including av_status, av_uptodate and fw_status, so any state they hold arrives as
 * text rather than as booleans or numbers.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.annotations.SerializedName;

/**
 * The meta info of one device.
 */
public final class DeviceMetaInfo {
    /**
     * Each annotation ties a Java field to a snake_case key such as agent_ver, so renaming the
     * field does not change what is read or written.
     */
    @SerializedName("agent_ver")
    private String agentVer;

    @SerializedName("av_name")
    private String avName;

    @SerializedName("av_status")
    private String avStatus;

    @SerializedName("av_uptodate")
    private String avUptodate;

    /**
     * brand, model, platform and version have no annotation, so Gson uses the field names
     * themselves as their keys.
     */
    private String brand;

    /**
     * Only this field has an initial value. When device_name is absent, Gson builds the object
     * through the implicit no-arg constructor and leaves "" here, but an explicit JSON null still
     * overwrites it with null. Every other field reads null when its key is missing.
     */
    @SerializedName("device_name")
    private String deviceName = "";

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("fw_status")
    private String fwStatus;

    private String model;
    private String platform;

    @SerializedName("security_patch")
    private String securityPatch;

    private String version;

    public final String getAgentVer() {
        return this.agentVer;
    }

    public final String getAvName() {
        return this.avName;
    }

    public final String getAvStatus() {
        return this.avStatus;
    }

    public final String getAvUptodate() {
        return this.avUptodate;
    }

    public final String getBrand() {
        return this.brand;
    }

    public final String getDeviceName() {
        return this.deviceName;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getFwStatus() {
        return this.fwStatus;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getPlatform() {
        return this.platform;
    }

    public final String getSecurityPatch() {
        return this.securityPatch;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setAgentVer(String agentVer) {
        this.agentVer = agentVer;
    }

    public final void setAvName(String avName) {
        this.avName = avName;
    }

    public final void setAvStatus(String avStatus) {
        this.avStatus = avStatus;
    }

    public final void setAvUptodate(String avUptodate) {
        this.avUptodate = avUptodate;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final void setFwStatus(String fwStatus) {
        this.fwStatus = fwStatus;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final void setSecurityPatch(String securityPatch) {
        this.securityPatch = securityPatch;
    }

    public final void setVersion(String version) {
        this.version = version;
    }
}
