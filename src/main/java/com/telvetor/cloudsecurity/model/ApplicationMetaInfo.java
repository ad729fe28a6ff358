/*
 * Carries an app's name, version and package name as Gson reads them from JSON or writes them to
 * it, with each field bound to a snake_case key.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.annotations.SerializedName;

/**
 * The meta info of one app.
 */
public final class ApplicationMetaInfo {
    /**
     * The annotation fixes the JSON key, so renaming the Java field leaves the wire format
     * unchanged.
     */
    @SerializedName("app_name")
    private String appName;

    @SerializedName("app_version")
    private String appVersion;

    @SerializedName("package_name")
    private String packageName;

    public final String getAppName() {
        return this.appName;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
