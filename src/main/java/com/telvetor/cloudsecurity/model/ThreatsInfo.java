/*
 * Describes one detected threat tied to an app: the app's name, icon bitmap, UID and package name,
 * plus the threat's address, integer type and detection time. With no explicit constructor, every
 * field starts at null or 0 and is filled only through setters.
 */
package com.telvetor.cloudsecurity.model;

import android.graphics.Bitmap;

public final class ThreatsInfo {
   private String appName;
   /**
    * Keeps the Android Bitmap reference as given, so this object holds that bitmap reachable for
    * as long as the object itself is reachable.
    */
   private Bitmap appIcon;
   private int appUid;
   private String appPackageName;
   private String threatAddress;
   private int threatType;
   private Long threatDetectTime;

   public final Bitmap getAppIcon() {
      return this.appIcon;
   }

   public final String getAppName() {
      return this.appName;
   }

   public final String getAppPackageName() {
      return this.appPackageName;
   }

   public final int getAppUid() {
      return this.appUid;
   }

   public final String getThreatAddress() {
      return this.threatAddress;
   }

   public final Long getThreatDetectTime() {
      return this.threatDetectTime;
   }

   public final int getThreatType() {
      return this.threatType;
   }

   public final void setAppIcon(Bitmap appIcon) {
      this.appIcon = appIcon;
   }

   public final void setAppName(String appName) {
      this.appName = appName;
   }

   public final void setAppPackageName(String appPackageName) {
      this.appPackageName = appPackageName;
   }

   public final void setAppUid(int appUid) {
      this.appUid = appUid;
   }

   public final void setThreatAddress(String threatAddress) {
      this.threatAddress = threatAddress;
   }

   public final void setThreatDetectTime(Long threatDetectTime) {
      this.threatDetectTime = threatDetectTime;
   }

   public final void setThreatType(int threatType) {
      this.threatType = threatType;
   }
}
