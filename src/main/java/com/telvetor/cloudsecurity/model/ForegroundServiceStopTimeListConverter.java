/*
 * Gives greenDAO a converter for ArrayList<ForegroundServiceStopTime>. The anonymous TypeToken
 * keeps the element type, so Gson rebuilds ForegroundServiceStopTime objects rather than maps.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The ForegroundServiceStopTime list column of APP_USAGE_STATISTIC_INFO as JSON. */
public class ForegroundServiceStopTimeListConverter extends JsonListConverter<ForegroundServiceStopTime> {
    public ForegroundServiceStopTimeListConverter() {
        super(new TypeToken<ArrayList<ForegroundServiceStopTime>>() { }.getType());
    }
}
