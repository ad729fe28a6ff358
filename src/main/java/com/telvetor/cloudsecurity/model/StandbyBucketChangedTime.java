/*
 * Holds one nullable timestamp, which stays null until setTimestamp is called.
 */
package com.telvetor.cloudsecurity.model;

public final class StandbyBucketChangedTime {
   private Long timestamp;

   public final Long getTimestamp() {
      return this.timestamp;
   }

   public final void setTimestamp(Long timestamp) {
      this.timestamp = timestamp;
   }
}
