/*
 * Holds one network session record: source and destination addresses, domain, path and port,
 * start, end and stop times with a duration, request type and result, traffic in both directions,
 * a response code and an application UID. It is Serializable with a fixed version id, so instances
 * can be written as Java object streams. It is built either by position through the
 * sixteen-argument constructor or field by field after the empty one. Every value is stored as
 * passed; no method computes, checks or links any of them.
 */
package com.telvetor.cloudsecurity.model;

import java.io.Serializable;

public class SessionLogStatisticInfo implements Serializable {

  /**
   * A fixed value keeps streams written by one build readable by another as long as field changes
   * stay compatible; changing the number makes streams written earlier fail to load with
   * InvalidClassException.
   */
  public static final long serialVersionUID = 536871008L;

  /**
   * A boxed Long, so it and the other time and traffic fields read null until set, while
   * destinationPort, sessionResponseCode and applicationUid are ints that read 0.
   */
  private Long sessionRequestTimeStamp;
  /**
   * Addresses are plain Strings; nothing here checks that they hold valid IP text.
   */
  private String sourceIPAddress;
  private String destinationIPAddress;

  /**網域名稱*/
  private String destinationDomain;

  /**網域細部名稱*/
  private String destinationDomainPath;

  /**目的地port*/
  private int destinationPort;

  /**請求開始時間*/
  private Long sessionRequestStartTime;

  /**請求結束時間*/
  private Long sessionEndTime;

  /**請求停止時間*/
  private Long sessionRequestStopTime;

  /**請求持續時間*/
  private Long sessionRequestDuration;

  /**請求類型*/
  private String sessionRequestType;

  /**session 向上流量*/
  private Long sessionTrafficUp;

  /**session 向下流量 */
  private Long sessionTrafficDown;

  /**請求結果*/
  private String sessionReqeustResult;

  /**返回碼 */
  private int sessionResponseCode;

  /**
   * UID of the application the traffic belongs to.
   */
  private int applicationUid;
  /**
   * Binds by position with seven Long, six String and three int parameters, so neighbours of one
   * type, such as the start, end and stop times or the up and down traffic, can be swapped with no
   * compile error. The duration is taken as given: a caller passing start 1000 and stop 4000 must
   * pass 3000 itself if it wants the values to agree.
   */
  public SessionLogStatisticInfo(Long sessionRequestTimeStamp, String sourceIPAddress,
          String destinationIPAddress, String destinationDomain, String destinationDomainPath,
          int destinationPort, Long sessionRequestStartTime, Long sessionEndTime,
          Long sessionRequestStopTime, Long sessionRequestDuration, String sessionRequestType,
          Long sessionTrafficUp, Long sessionTrafficDown, String sessionReqeustResult,
          int sessionResponseCode, int applicationUid) {
      this.sessionRequestTimeStamp = sessionRequestTimeStamp;
      this.sourceIPAddress = sourceIPAddress;
      this.destinationIPAddress = destinationIPAddress;
      this.destinationDomain = destinationDomain;
      this.destinationDomainPath = destinationDomainPath;
      this.destinationPort = destinationPort;
      this.sessionRequestStartTime = sessionRequestStartTime;
      this.sessionEndTime = sessionEndTime;
      this.sessionRequestStopTime = sessionRequestStopTime;
      this.sessionRequestDuration = sessionRequestDuration;
      this.sessionRequestType = sessionRequestType;
      this.sessionTrafficUp = sessionTrafficUp;
      this.sessionTrafficDown = sessionTrafficDown;
      this.sessionReqeustResult = sessionReqeustResult;
      this.sessionResponseCode = sessionResponseCode;
      this.applicationUid = applicationUid;
  }

  /**
   * Leaves every Long and String field null and the three int fields at 0, for callers that fill
   * it through setters.
   */
  public SessionLogStatisticInfo() {
  }

  public int getApplicationUid() {
      return this.applicationUid;
  }

  public String getDestinationDomain() {
      return this.destinationDomain;
  }

  public String getDestinationDomainPath() {
      return this.destinationDomainPath;
  }

  public String getDestinationIPAddress() {
      return this.destinationIPAddress;
  }

  public int getDestinationPort() {
      return this.destinationPort;
  }

  public Long getSessionEndTime() {
      return this.sessionEndTime;
  }

  public String getSessionReqeustResult() {
      return this.sessionReqeustResult;
  }

  public Long getSessionRequestDuration() {
      return this.sessionRequestDuration;
  }

  public Long getSessionRequestStartTime() {
      return this.sessionRequestStartTime;
  }

  public Long getSessionRequestStopTime() {
      return this.sessionRequestStopTime;
  }

  public Long getSessionRequestTimeStamp() {
      return this.sessionRequestTimeStamp;
  }

  public String getSessionRequestType() {
      return this.sessionRequestType;
  }

  /**
   * Returns 0 for a record whose code was never set, which this class cannot tell apart from a
   * code of 0 that was set.
   */
  public int getSessionResponseCode() {
      return this.sessionResponseCode;
  }

  public Long getSessionTrafficDown() {
      return this.sessionTrafficDown;
  }

  public Long getSessionTrafficUp() {
      return this.sessionTrafficUp;
  }

  public String getSourceIPAddress() {
      return this.sourceIPAddress;
  }

  public void setApplicationUid(int applicationUid) {
      this.applicationUid = applicationUid;
  }

  public void setDestinationDomain(String destinationDomain) {
      this.destinationDomain = destinationDomain;
  }

  public void setDestinationDomainPath(String destinationDomainPath) {
      this.destinationDomainPath = destinationDomainPath;
  }

  public void setDestinationIPAddress(String destinationIPAddress) {
      this.destinationIPAddress = destinationIPAddress;
  }

  public void setDestinationPort(int destinationPort) {
      this.destinationPort = destinationPort;
  }

  public void setSessionEndTime(Long sessionEndTime) {
      this.sessionEndTime = sessionEndTime;
  }

  public void setSessionReqeustResult(String sessionReqeustResult) {
      this.sessionReqeustResult = sessionReqeustResult;
  }

  public void setSessionRequestDuration(Long sessionRequestDuration) {
      this.sessionRequestDuration = sessionRequestDuration;
  }

  public void setSessionRequestStartTime(Long sessionRequestStartTime) {
      this.sessionRequestStartTime = sessionRequestStartTime;
  }

  public void setSessionRequestStopTime(Long sessionRequestStopTime) {
      this.sessionRequestStopTime = sessionRequestStopTime;
  }

  public void setSessionRequestTimeStamp(Long sessionRequestTimeStamp) {
      this.sessionRequestTimeStamp = sessionRequestTimeStamp;
  }

  public void setSessionRequestType(String sessionRequestType) {
      this.sessionRequestType = sessionRequestType;
  }

  public void setSessionResponseCode(int sessionResponseCode) {
      this.sessionResponseCode = sessionResponseCode;
  }

  public void setSessionTrafficDown(Long sessionTrafficDown) {
      this.sessionTrafficDown = sessionTrafficDown;
  }

  public void setSessionTrafficUp(Long sessionTrafficUp) {
      this.sessionTrafficUp = sessionTrafficUp;
  }

  public void setSourceIPAddress(String sourceIPAddress) {
      this.sourceIPAddress = sourceIPAddress;
  }
}
