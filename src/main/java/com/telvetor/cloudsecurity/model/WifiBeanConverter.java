/*
 * Turns a WifiBean into a JSON string and back, using a new Gson instance on each call. The Object
 * overloads cast and delegate, so they throw ClassCastException for any other type.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.Gson;

public class WifiBeanConverter {
  public Object convertToDatabaseValue(Object object) {
    return convertToDatabaseValue((ApptTrafficStatisticInfo.WifiBean) object);
  }

  public String convertToDatabaseValue(ApptTrafficStatisticInfo.WifiBean entityProperty) {
    return new Gson().toJson(entityProperty, ApptTrafficStatisticInfo.WifiBean.class);
  }

  /**
   * A null databaseValue yields null from Gson rather than an empty bean.
   */
  public ApptTrafficStatisticInfo.WifiBean convertToEntityProperty(String databaseValue) {
    return new Gson().fromJson(databaseValue, ApptTrafficStatisticInfo.WifiBean.class);
  }

  public Object convertToEntityProperty(Object databaseValue) {
    return convertToEntityProperty((String) databaseValue);
  }
}
