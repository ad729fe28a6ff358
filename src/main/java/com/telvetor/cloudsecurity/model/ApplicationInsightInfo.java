/*
 * Holds one app record made of id, icon, appInfo and uid. It is built either empty and filled by
 * setters, or in one step by the four-argument constructor, and it is Java-serializable.
 */
package com.telvetor.cloudsecurity.model;

import java.io.Serializable;

public class ApplicationInsightInfo implements Serializable {

    /**
     * Java serialization compares this value on read, so changing it stops earlier stored
     * instances of this class from deserializing.
     */
    public static final long serialVersionUID = 536871008L;

    private Long id;
    private String icon;
    private String appInfo;
    private Integer uid;

    public ApplicationInsightInfo() {
    }

    public ApplicationInsightInfo(Long id, String icon, String appInfo, Integer uid) {
        this.id = id;
        this.icon = icon;
        this.appInfo = appInfo;
        this.uid = uid;
    }

    public String getAppInfo() {
        return this.appInfo;
    }
    public String getIcon() {
        return this.icon;
    }
    public Long getId() {
        return this.id;
    }
    public Integer getUid() {
        return this.uid;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setUid(Integer uid) {
        this.uid = uid;
    }
}
