/*
 * Turns ApptTrafficStatisticInfo.MobileBean values into JSON strings for storage and back again,
 * creating a new Gson instance on every call.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.Gson;

public class MobileBeanConverter {
   public Object convertToDatabaseValue(Object value) {
      // The cast makes overload resolution pick the typed method; without it, this call would
      // resolve to itself and recurse. A non-MobileBean argument throws ClassCastException.
      return this.convertToDatabaseValue((ApptTrafficStatisticInfo.MobileBean)value);
   }

   public String convertToDatabaseValue(ApptTrafficStatisticInfo.MobileBean bean) {
      return (new Gson()).toJson(bean, ApptTrafficStatisticInfo.MobileBean.class);
   }

   public ApptTrafficStatisticInfo.MobileBean convertToEntityProperty(String json) {
      return (new Gson()).fromJson(json, ApptTrafficStatisticInfo.MobileBean.class);
   }

   public Object convertToEntityProperty(Object value) {
      // Uses the same cast pattern to reach the String overload; a non-String value throws
      // ClassCastException.
      return this.convertToEntityProperty((String)value);
   }
}
