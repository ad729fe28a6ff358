/*
 * A Serializable record of one activity's usage. It holds an id, the activity class name, the app
 * name and eight ArrayLists of typed time wrappers: background, foreground, configuration change,
 * user interaction, standby bucket change, foreground service start, foreground service stop and
 * activity stopped. Its shape matches AppUsageInfo.LogsBean, but each timestamp is wrapped in its
 * own small class instead of a bare Long. The class only stores values: constructors and setters
 * keep the given list references, and getters hand the same lists back.
 */
package com.telvetor.cloudsecurity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppUsageStatisticInfo implements Serializable {

  /**
   * Java serialization compares this value on read. Changing it makes data written earlier fail
   * with InvalidClassException.
   */
  public static final long   serialVersionUID         = 536871008L;
  private             Long   id;
  private             String activityClassName;
  private             String appName;
  /**
   * Each list is null until set, and there are no defaults.
   */
  private ArrayList<BackgroundTime>            movedToBackgroundTime;
  private ArrayList<ForegroundTime>            movedToForegroundTime;
  private ArrayList<ConfigurationChangeTime>   configurationChangeTime;
  private ArrayList<UserInteractionTime>       userInteractionTimes;
  private ArrayList<StandbyBucketChangedTime>  standbyBucketChangedTimes;
  private ArrayList<ForegroundServiceStartTime> foregroundServiceStartTimes;
  private ArrayList<ForegroundServiceStopTime>  foregroundServiceStopTimes;
  private ArrayList<ActivityStoppedTime>        activityStoppedTimes;

  public AppUsageStatisticInfo() {
  }

  /**
   * The parameter names configurationTime, userInteractionTime and the others differ from the
   * field names they fill. Each list has its own element type, so passing them in the wrong order
   * fails to compile instead of mixing data silently.
   */
  public AppUsageStatisticInfo(Long id, String activityClassName, String appName,
      ArrayList<BackgroundTime> movedToBackgroundTime,
      ArrayList<ForegroundTime> movedToForegroundTime, ArrayList<ConfigurationChangeTime> configurationTime,
      ArrayList<UserInteractionTime> userInteractionTime, ArrayList<StandbyBucketChangedTime> standbyBucketChangedTime,
      ArrayList<ForegroundServiceStartTime> foregroundServiceStartTime, ArrayList<ForegroundServiceStopTime> foregroundServiceStopTime,
      ArrayList<ActivityStoppedTime> activityStoppedTime) {
    this.id = id;
    this.activityClassName = activityClassName;
    this.appName = appName;
    this.movedToBackgroundTime = movedToBackgroundTime;
    this.movedToForegroundTime = movedToForegroundTime;
    // The configurationTime parameter is stored in configurationChangeTime.
    this.configurationChangeTime = configurationTime;
    this.userInteractionTimes = userInteractionTime;
    this.standbyBucketChangedTimes = standbyBucketChangedTime;
    this.foregroundServiceStartTimes = foregroundServiceStartTime;
    this.foregroundServiceStopTimes = foregroundServiceStopTime;
    this.activityStoppedTimes = activityStoppedTime;
  }

  public String getActivityClassName() {
    return this.activityClassName;
  }

  public void setActivityClassName(String activityClassName) {
    this.activityClassName = activityClassName;
  }

  /**
   * Returns the stored list itself, so adding to it changes this object.
   */
  public ArrayList<ActivityStoppedTime> getActivityStoppedTimes() {
    return this.activityStoppedTimes;
  }

  public void setActivityStoppedTimes(ArrayList<ActivityStoppedTime> activityStoppedTimes) {
    this.activityStoppedTimes = activityStoppedTimes;
  }

  public String getAppName() {
    return this.appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public ArrayList<ConfigurationChangeTime> getConfigurationChangeTime() {
    return this.configurationChangeTime;
  }

  /**
   * Stores the given list without copying.
   */
  public void setConfigurationChangeTime( ArrayList<ConfigurationChangeTime> CONFIGURATION_CHANGE_TIME) {
    this.configurationChangeTime = CONFIGURATION_CHANGE_TIME;
  }

  public ArrayList<ForegroundServiceStartTime> getForegroundServiceStartTimes() {
    return this.foregroundServiceStartTimes;
  }

  public void setForegroundServiceStartTimes(
      ArrayList<ForegroundServiceStartTime> foregroundServiceStartTimes) {
    this.foregroundServiceStartTimes = foregroundServiceStartTimes;
  }

  public ArrayList<ForegroundServiceStopTime> getForegroundServiceStopTimes() {
    return this.foregroundServiceStopTimes;
  }

  public void setForegroundServiceStopTimes(
      ArrayList<ForegroundServiceStopTime> foregroundServiceStopTimes) {
    this.foregroundServiceStopTimes = foregroundServiceStopTimes;
  }

  /**
   * Boxed Long, so it may be null on an instance built with the no-argument constructor.
   */
  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  /**
   * Background and foreground lists are kept apart, and nothing here pairs or orders their
   * entries.
   */
  public ArrayList<BackgroundTime> getMovedToBackgroundTime() {
    return this.movedToBackgroundTime;
  }

  public void setMovedToBackgroundTime(ArrayList<BackgroundTime> movedToBackgroundTime) {
    this.movedToBackgroundTime = movedToBackgroundTime;
  }

  public ArrayList<ForegroundTime> getMovedToForegroundTime() {
    return this.movedToForegroundTime;
  }

  public void setMovedToForegroundTime(ArrayList<ForegroundTime> movedToForegroundTime) {
    this.movedToForegroundTime = movedToForegroundTime;
  }

  /**
   * Like the others, null until set by the constructor or this setter.
   */
  public ArrayList<StandbyBucketChangedTime> getStandbyBucketChangedTimes() {
    return this.standbyBucketChangedTimes;
  }

  public void setStandbyBucketChangedTimes(
      ArrayList<StandbyBucketChangedTime> standbyBucketChangedTimes) {
    this.standbyBucketChangedTimes = standbyBucketChangedTimes;
  }

  public ArrayList<UserInteractionTime> getUserInteractionTimes() {
    return this.userInteractionTimes;
  }

  public void setUserInteractionTimes(ArrayList<UserInteractionTime> userInteractionTimes) {
    this.userInteractionTimes = userInteractionTimes;
  }
}
