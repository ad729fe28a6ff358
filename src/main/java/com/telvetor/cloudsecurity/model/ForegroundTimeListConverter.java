/*
 * Gives greenDAO a converter for ArrayList<ForegroundTime>. The anonymous TypeToken keeps the
 * element type, so Gson rebuilds ForegroundTime objects rather than maps.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The ForegroundTime list column of APP_USAGE_STATISTIC_INFO as JSON. */
public class ForegroundTimeListConverter extends JsonListConverter<ForegroundTime> {
    public ForegroundTimeListConverter() {
        super(new TypeToken<ArrayList<ForegroundTime>>() { }.getType());
    }
}
