/*
 * Gives greenDAO a converter for ArrayList<BackgroundTime>. The anonymous TypeToken keeps the
 * element type, so Gson rebuilds BackgroundTime objects rather than maps.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The BackgroundTime list column of APP_USAGE_STATISTIC_INFO as JSON. */
public class BackgroundTimeListConverter extends JsonListConverter<BackgroundTime> {
    public BackgroundTimeListConverter() {
        super(new TypeToken<ArrayList<BackgroundTime>>() { }.getType());
    }
}
