/*
 * Holds one app log line: an id, a millisecond timestamp and the text. toString turns it into a
 * dated line.
 */
package com.telvetor.cloudsecurity.model;

import java.text.SimpleDateFormat;

public class AppLogInfo {

  private Long id;
  private Long timeStamp;
  private String logString;

  public AppLogInfo() {
  }

  public AppLogInfo(Long id, Long timeStamp, String logString) {
    this.id = id;
    this.timeStamp = timeStamp;
    this.logString = logString;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getLogString() {
    return logString;
  }

  public void setLogString(String logString) {
    this.logString = logString;
  }

  public Long getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(Long timeStamp) {
    this.timeStamp = timeStamp;
  }

  @Override
  public String toString() {
    // A new formatter is made on each call, in the default time zone. format treats the Long as
    // epoch milliseconds and throws IllegalArgumentException if timeStamp is null.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    // The result ends with a single quote and then a newline, after the log text.
    return simpleDateFormat.format(timeStamp) + " : " + logString + "'\n";
  }
}
