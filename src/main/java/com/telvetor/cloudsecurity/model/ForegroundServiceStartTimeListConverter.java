/*
 * Gives greenDAO a converter for ArrayList<ForegroundServiceStartTime>. The anonymous TypeToken
 * keeps the element type, so Gson rebuilds ForegroundServiceStartTime objects rather than maps.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The ForegroundServiceStartTime list column of APP_USAGE_STATISTIC_INFO as JSON. */
public class ForegroundServiceStartTimeListConverter extends JsonListConverter<ForegroundServiceStartTime> {
    public ForegroundServiceStartTimeListConverter() {
        super(new TypeToken<ArrayList<ForegroundServiceStartTime>>() { }.getType());
    }
}
