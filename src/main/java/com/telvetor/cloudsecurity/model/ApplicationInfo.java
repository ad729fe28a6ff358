/*
 * A Serializable record of one app: an id, its display name, package name, category and a string
 * stored as appPackageSha256. That string is only stored here, never computed. All fields are null
 * on an instance built with the no-argument constructor.
 */
package com.telvetor.cloudsecurity.model;

import java.io.Serializable;

public class ApplicationInfo implements Serializable{
    /**
     * Java serialization checks this value; changing it stops data written earlier from being read
     * back.
     */
    public static final long serialVersionUID = 536871008;

    private String appName;

    private String appPackage;
    private String appPackageSha256;
    private String category;


    private Long id;


    public ApplicationInfo() {
    }

    /**
     * appPackageSha256 comes before appName and appPackage. All four are Strings, so a wrong
     * argument order compiles and stores values in the wrong fields.
     */
    public ApplicationInfo(Long id, String appPackageSha256, String appName, String appPackage, String category) {
        this.id = id;
        this.appPackageSha256 = appPackageSha256;
        this.appName  = appName;
        this.appPackage  = appPackage;
        this.category  = category;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppPackageSha256() {
        return appPackageSha256;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Boxed, so it returns null when no id was set.
     */
    public Long getId() {
        return id;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * The value is stored as given, with no length or format check.
     */
    public void setAppPackageSha256(String appPackageSha256) {
        this.appPackageSha256 = appPackageSha256;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
