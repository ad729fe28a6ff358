/*
 * Stores one list entry with id, data, sha256Data, timeStamp, type and category. It is filled
 * through the six-argument constructor or the setters, and it is Java-serializable.
 */
package com.telvetor.cloudsecurity.model;

import java.io.Serializable;

public class CloudSecurityWhiteListInfo implements Serializable {

    /**
     * Java serialization checks this number on read; changing it stops earlier serialized entries
     * from loading.
     */
    public static final long serialVersionUID = 536871008L;

    private Long id;
    /**
     * Nothing in this class derives sha256Data from data or checks that the two agree; whoever
     * fills the entry sets each one independently.
     */
    private String sha256Data;
    private String data;
    /**
     * Boxed, so a missing time stays null rather than 0.
     */
    private Long timeStamp;
    private String type;
    private String category;

    public CloudSecurityWhiteListInfo() {
    }

    public CloudSecurityWhiteListInfo(Long id, String sha256Data, String data, Long timeStamp, String type, String category) {
        this.id = id;
        this.sha256Data = sha256Data;
        this.data = data;
        this.timeStamp = timeStamp;
        this.type = type;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
    public String getData() {
        return data;
    }
    public Long getId() {
        return id;
    }
    public String getSha256Data() {
        return sha256Data;
    }
    public Long getTimeStamp() {
        return timeStamp;
    }
    public String getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    public void setData(String data) {
        this.data = data;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setSha256Data(String sha256Data) {
        this.sha256Data = sha256Data;
    }
    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
    public void setType(String type) {
        this.type = type;
    }
}
