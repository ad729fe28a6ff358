/*
 * Describes a mobile device and app install as plain String fields with getters and setters, and
 * has no logic of its own. There is no @SerializedName, so Gson-style serialization would use the
 * field names as written, including udid and xsignature. Time values such as timeStamp and
 * timeZone are kept as text, so formatting and parsing are left to callers.
 */
package com.telvetor.cloudsecurity.model;

public final class MyMobileDevice {
   private String accessKeyId;
   private String appBuildVersion;
   private String appVersion;
   private String deviceModel;
   private String deviceName;
   private String language;
   private String osVersion;
   /**
    * Every field starts as null, and Gson by default leaves null fields out of its output, so a
    * field that is never set is omitted.
    */
   private String pushToken;
   /**
    * A String rather than a number, so ordering or arithmetic on it requires parsing first.
    */
   private String timeStamp;
   private String timeZone;
   private String udid;
   /**
    * Stored and returned exactly as given; this class neither computes nor checks it.
    */
   private String xsignature;

   public final String getAccessKeyId() {
      return this.accessKeyId;
   }

   public final String getAppBuildVersion() {
      return this.appBuildVersion;
   }

   public final String getAppVersion() {
      return this.appVersion;
   }

   public final String getDeviceModel() {
      return this.deviceModel;
   }

   public final String getDeviceName() {
      return this.deviceName;
   }

   public final String getLanguage() {
      return this.language;
   }

   public final String getOsVersion() {
      return this.osVersion;
   }

   public final String getPushToken() {
      return this.pushToken;
   }

   public final String getTimeStamp() {
      return this.timeStamp;
   }

   public final String getTimeZone() {
      return this.timeZone;
   }

   public final String getUdid() {
      return this.udid;
   }

   public final String getXsignature() {
      return this.xsignature;
   }

   public final void setAccessKeyId(String accessKeyId) {
      this.accessKeyId = accessKeyId;
   }

   public final void setAppBuildVersion(String appBuildVersion) {
      this.appBuildVersion = appBuildVersion;
   }

   public final void setAppVersion(String appVersion) {
      this.appVersion = appVersion;
   }

   public final void setDeviceModel(String deviceModel) {
      this.deviceModel = deviceModel;
   }

   public final void setDeviceName(String deviceName) {
      this.deviceName = deviceName;
   }

   public final void setLanguage(String language) {
      this.language = language;
   }

   public final void setOsVersion(String osVersion) {
      this.osVersion = osVersion;
   }

   public final void setPushToken(String pushToken) {
      this.pushToken = pushToken;
   }

   /**
    * Accepts any text, so the caller decides the timestamp's format and must stay consistent with
    * whatever later reads it.
    */
   public final void setTimeStamp(String timeStamp) {
      this.timeStamp = timeStamp;
   }

   public final void setTimeZone(String timeZone) {
      this.timeZone = timeZone;
   }

   public final void setUdid(String udid) {
      this.udid = udid;
   }

   public final void setXsignature(String xsignature) {
      this.xsignature = xsignature;
   }
}
