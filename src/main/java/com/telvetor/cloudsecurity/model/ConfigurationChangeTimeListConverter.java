/*
 * Gives greenDAO a converter for ArrayList<ConfigurationChangeTime>. The anonymous TypeToken keeps
 * the element type, so Gson rebuilds ConfigurationChangeTime objects rather than maps.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The ConfigurationChangeTime list column of APP_USAGE_STATISTIC_INFO as JSON. */
public class ConfigurationChangeTimeListConverter extends JsonListConverter<ConfigurationChangeTime> {
    public ConfigurationChangeTimeListConverter() {
        super(new TypeToken<ArrayList<ConfigurationChangeTime>>() { }.getType());
    }
}
