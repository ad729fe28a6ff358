/*
 * Holds one entry for a viewed URL: the URL, an I/O size as text, a color int, a percentage as a
 * float, a flag string, and country, city, country code and category strings. The location and
 * category fields start as empty strings, and their setters reject null through Kotlin's
 * checkNotNullParameter, so code using those setters cannot make them null. webUrl, ioSize and
 * flag have no such guard and start null.
 */
package com.telvetor.cloudsecurity.model;

import kotlin.jvm.internal.Intrinsics;

public final class TopViewedUrlInfo {
   private String webUrl;
   private String ioSize;
   private int color;
   /**
    * Stored as given with no range check, so whether it holds a value from 0 to 1 or from 0 to 100
    * depends on the caller.
    */
   private float percentageFloat;
   private String flag;
   private String countryName = "";
   private String cityName = "";
   private String countryCode = "";
   private String category = "";

   public final String getCategory() {
      return this.category;
   }

   public final String getCityName() {
      return this.cityName;
   }

   public final int getColor() {
      return this.color;
   }

   public final String getCountryCode() {
      return this.countryCode;
   }

   public final String getCountryName() {
      return this.countryName;
   }

   public final String getFlag() {
      return this.flag;
   }

   public final String getIoSize() {
      return this.ioSize;
   }

   public final float getPercentageFloat() {
      return this.percentageFloat;
   }

   public final String getWebUrl() {
      return this.webUrl;
   }

   public final void setCategory(String category) {
      Intrinsics.checkNotNullParameter(category, "<set-?>");
      this.category = category;
   }

   public final void setCityName(String cityName) {
      Intrinsics.checkNotNullParameter(cityName, "<set-?>");
      this.cityName = cityName;
   }

   public final void setColor(int color) {
      this.color = color;
   }

   public final void setCountryCode(String countryCode) {
      Intrinsics.checkNotNullParameter(countryCode, "<set-?>");
      this.countryCode = countryCode;
   }

   public final void setCountryName(String countryName) {
      Intrinsics.checkNotNullParameter(countryName, "<set-?>");
      this.countryName = countryName;
   }

   public final void setFlag(String flag) {
      this.flag = flag;
   }

   public final void setIoSize(String ioSize) {
      this.ioSize = ioSize;
   }

   public final void setPercentageFloat(float percentageFloat) {
      this.percentageFloat = percentageFloat;
   }

   public final void setWebUrl(String webUrl) {
      this.webUrl = webUrl;
   }
}
