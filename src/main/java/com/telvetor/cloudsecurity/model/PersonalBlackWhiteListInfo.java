/*
 * Gson fills this from a JSON object, mapping its update_time and version keys onto the two
 * fields; a key the JSON lacks leaves its field at 0, and a version such as 1.5 is read as a
 * float.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.annotations.SerializedName;

public final class PersonalBlackWhiteListInfo {
    @SerializedName(value = "update_time")
    private long personalUpdateTime;
    @SerializedName(value = "version")
    private float personalVersion;

    public final long getPersonalUpdateTime() {
        return this.personalUpdateTime;
    }

    public final float getPersonalVersion() {
        return this.personalVersion;
    }

    public final void setPersonalUpdateTime(long personalUpdateTime) {
        this.personalUpdateTime = personalUpdateTime;
    }

    public final void setPersonalVersion(float personalVersion) {
        this.personalVersion = personalVersion;
    }
}
