/*
 * Holds one action log entry: an id, a timestamp, a description and a type string, with getters,
 * setters and a debug toString. The id and timestamp are boxed Longs, so either can be null.
 */
package com.telvetor.cloudsecurity.model;

public class ActionLogInfo {

  private String actionDescription;
  private String actionLogType;
  private Long   id;
  private Long   timeStamp;

  public ActionLogInfo() {
  }

  /**
   * Parameter order differs from field order. Description and type are both Strings, so swapping
   * them still compiles.
   */
  public ActionLogInfo(Long id, Long timeStamp, String actionDescription, String actionLogType) {
    this.id = id;
    this.timeStamp = timeStamp;
    this.actionDescription = actionDescription;
    this.actionLogType = actionLogType;
  }

  public String getActionDescription() {
    return actionDescription;
  }

  public void setActionDescription(String actionDescription) {
    this.actionDescription = actionDescription;
  }

  public String getActionLogType() {
    return actionLogType;
  }

  public void setActionLogType(String actionLogType) {
    this.actionLogType = actionLogType;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(Long timeStamp) {
    this.timeStamp = timeStamp;
  }

  @Override
  public String toString() {
    // The two strings are wrapped in single quotes, and null fields print as "null".
    return "ActionLogInfo{" +
        "id=" + id +
        ", timeStamp=" + timeStamp +
        ", actionDescription='" + actionDescription + '\'' +
        ", actionLogType='" + actionLogType + '\'' +
        '}';
  }
}
