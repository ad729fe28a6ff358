/*
 * Wraps one nullable Long timestamp; it is the element type of AppUsageStatisticInfo's
 * activityStoppedTimes list.
 */
package com.telvetor.cloudsecurity.model;

public final class ActivityStoppedTime {

  private Long timestamp;

  public final Long getTimestamp() {
    return this.timestamp;
  }

  public final void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }
}
