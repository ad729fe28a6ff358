/*
 * Holds a global list's update_time and version as Gson reads them from JSON.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.annotations.SerializedName;

public final class GlobalBlackWhiteListInfo {
    @SerializedName("update_time")
    private long globalUpdateTime;

    /**
     * Stored as a float, so the JSON numbers 1.10 and 1.1 both become 1.1f and cannot be told
     * apart.
     */
    @SerializedName("version")
    private float globalVersion;

    public final long getGlobalUpdateTime() {
        return this.globalUpdateTime;
    }

    public final float getGlobalVersion() {
        return this.globalVersion;
    }

    public final void setGlobalUpdateTime(long globalUpdateTime) {
        this.globalUpdateTime = globalUpdateTime;
    }

    public final void setGlobalVersion(float globalVersion) {
        this.globalVersion = globalVersion;
    }
}
