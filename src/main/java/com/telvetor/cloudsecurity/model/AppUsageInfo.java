/*
 * Holds usage data for one package: its name and a list of LogsBean entries. Each entry names an
 * active class and keeps eight separate lists of Long timestamps, one per kind of event such as
 * background, front or user interaction. All getters return the stored lists themselves, and the
 * setters store the given list without copying. So a change made through either side shows up in
 * this object.
 */
package com.telvetor.cloudsecurity.model;

import java.util.List;

public final class AppUsageInfo {

  /**
   * Snake_case accessor names such as getPackage_name follow the field names exactly.
   */
  private String package_name;

  /**
   * Null until set; callers that iterate it need a null check.
   */
  private List<LogsBean> logs;

  public final String getPackage_name() {
    return this.package_name;
  }

  public final void setPackage_name(String package_name) {
    this.package_name = package_name;
  }

  /**
   * Returns the same list reference, not a copy.
   */
  public final List<LogsBean> getLogs() {
    return this.logs;
  }

  public final void setLogs(List<LogsBean> logs) {
    this.logs = logs;
  }

  /**
   * Static nested class, so instances can be made without an AppUsageInfo.
   */
  public static final class LogsBean {

    /**
     * The class name an entry refers to; the timestamp lists below all belong to it.
     */
    private String class_active;

    /**
     * Each list may be null, empty or hold null elements. No order or pairing between lists is
     * enforced here.
     */
    private List<Long> activity_stopped_timestamp;

    private List<Long> background_timestamp;

    private List<Long> configuration_change_timestamp;

    private List<Long> foreground_service_start_timestamp;

    private List<Long> foreground_service_stop_timestamp;

    /**
     * Nothing here ties front_timestamp entries to background_timestamp entries, and the two lists
     * may differ in length.
     */
    private List<Long> front_timestamp;

    private List<Long> standby_bucket_changed_timestamp;

    private List<Long> user_interaction_timestamp;

    public final String getClass_active() {
      return this.class_active;
    }

    public final void setClass_active(String class_active) {
      this.class_active = class_active;
    }

    public final List<Long> getActivity_stopped_timestamp() {
      return this.activity_stopped_timestamp;
    }

    /**
     * Stores the caller's list directly, so later edits by the caller change this entry.
     */
    public final void setActivity_stopped_timestamp(List<Long> activity_stopped_timestamp) {
      this.activity_stopped_timestamp = activity_stopped_timestamp;
    }

    public final List<Long> getBackground_timestamp() {
      return this.background_timestamp;
    }

    public final void setBackground_timestamp(List<Long> background_timestamp) {
      this.background_timestamp = background_timestamp;
    }

    public final List<Long> getConfiguration_change_timestamp() {
      return this.configuration_change_timestamp;
    }

    public final void setConfiguration_change_timestamp(List<Long> configuration_change_timestamp) {
      this.configuration_change_timestamp = configuration_change_timestamp;
    }

    public final List<Long> getForeground_service_start_timestamp() {
      return this.foreground_service_start_timestamp;
    }

    public final void setForeground_service_start_timestamp(List<Long> foreground_service_start_timestamp) {
      this.foreground_service_start_timestamp = foreground_service_start_timestamp;
    }

    public final List<Long> getForeground_service_stop_timestamp() {
      return this.foreground_service_stop_timestamp;
    }

    public final void setForeground_service_stop_timestamp(List<Long> foreground_service_stop_timestamp) {
      this.foreground_service_stop_timestamp = foreground_service_stop_timestamp;
    }

    public final List<Long> getFront_timestamp() {
      return this.front_timestamp;
    }

    public final void setFront_timestamp(List<Long> front_timestamp) {
      this.front_timestamp = front_timestamp;
    }

    public final List<Long> getStandby_bucket_changed_timestamp() {
      return this.standby_bucket_changed_timestamp;
    }

    public final void setStandby_bucket_changed_timestamp(List<Long> standby_bucket_changed_timestamp) {
      this.standby_bucket_changed_timestamp = standby_bucket_changed_timestamp;
    }

    public final List<Long> getUser_interaction_timestamp() {
      return this.user_interaction_timestamp;
    }

    public final void setUser_interaction_timestamp(List<Long> user_interaction_timestamp) {
      this.user_interaction_timestamp = user_interaction_timestamp;
    }
  }
}
