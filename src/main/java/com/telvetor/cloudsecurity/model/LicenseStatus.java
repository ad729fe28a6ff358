/*
 * Holds a license's plan, billing details and seat usage as read from JSON, with @SerializedName
 * mapping the snake_case keys. Dates such as expired_at, next_billing and valid_until stay as
 * unparsed strings. member_seats and member_used are plain ints, and nothing checks that usage
 * stays within the seat count.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.annotations.SerializedName;

public final class LicenseStatus {
   @SerializedName("billing_cycle")
   private String billingCycle;
   @SerializedName("expired_at")
   private String expiredAt;
   /**
    * license_used is text, unlike the int seat counts, so it must be parsed before it can be used
    * in arithmetic.
    */
   @SerializedName("license_used")
   private String licenseUsed;
   /**
    * Both seat fields read 0 when absent, so a missing seat count looks the same as a license with
    * 0 seats.
    */
   @SerializedName("member_seats")
   private int memberSeats;
   @SerializedName("member_used")
   private int memberUsed;
   private String name;
   @SerializedName("next_billing")
   private String nextBilling;
   private String plan;
   private String status;
   /**
    * The annotation names the same key as the field, so renaming the field still keeps the JSON
    * key type.
    */
   @SerializedName("type")
   private String type;
   @SerializedName("valid_until")
   private String validUntil;

   public final String getBillingCycle() {
      return this.billingCycle;
   }

   public final String getExpiredAt() {
      return this.expiredAt;
   }

   public final String getLicenseUsed() {
      return this.licenseUsed;
   }

   public final int getMemberSeats() {
      return this.memberSeats;
   }

   public final int getMemberUsed() {
      return this.memberUsed;
   }

   public final String getName() {
      return this.name;
   }

   public final String getNextBilling() {
      return this.nextBilling;
   }

   public final String getPlan() {
      return this.plan;
   }

   public final String getStatus() {
      return this.status;
   }

   public final String getType() {
      return this.type;
   }

   /**
    * Returned as the raw string. Comparing it to the current time means parsing it in whatever
    * format the source uses.
    */
   public final String getValidUntil() {
      return this.validUntil;
   }

   public final void setBillingCycle(String billingCycle) {
      this.billingCycle = billingCycle;
   }

   public final void setExpiredAt(String expiredAt) {
      this.expiredAt = expiredAt;
   }

   public final void setLicenseUsed(String licenseUsed) {
      this.licenseUsed = licenseUsed;
   }

   public final void setMemberSeats(int memberSeats) {
      this.memberSeats = memberSeats;
   }

   public final void setMemberUsed(int memberUsed) {
      this.memberUsed = memberUsed;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setNextBilling(String nextBilling) {
      this.nextBilling = nextBilling;
   }

   public final void setPlan(String plan) {
      this.plan = plan;
   }

   public final void setStatus(String status) {
      this.status = status;
   }

   public final void setType(String type) {
      this.type = type;
   }

   public final void setValidUntil(String validUntil) {
      this.validUntil = validUntil;
   }
}
