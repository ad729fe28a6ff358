/*
 * Wraps one nested settings bean, so Gson can map JSON holding a service_settings object with an
 * EMAIL_LEAK string onto it.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceSettings {
   /**
    * Starts as an empty bean, and the setter rejects null with an exception, so code that goes
    * through the setter cannot leave it null.
    */
   private ServiceSettings.ServiceSettingsBean service_settings = new ServiceSettings.ServiceSettingsBean();

   public final ServiceSettings.ServiceSettingsBean getService_settings() {
      return this.service_settings;
   }

   public final void setService_settings(ServiceSettings.ServiceSettingsBean service_settings) {
      Intrinsics.checkNotNullParameter(service_settings, "<set-?>");
      this.service_settings = service_settings;
   }

   public static final class ServiceSettingsBean {
      @SerializedName(value = "EMAIL_LEAK")
      private String emailLeak;

      public final String getEmailLeak() {
         return this.emailLeak;
      }

      public final void setEmailLeak(String emailLeak) {
         this.emailLeak = emailLeak;
      }
   }
}
