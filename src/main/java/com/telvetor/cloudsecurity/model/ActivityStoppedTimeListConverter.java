/*
 * Gives greenDAO a converter for ArrayList<ActivityStoppedTime>. The anonymous TypeToken keeps the
 * element type, so Gson rebuilds ActivityStoppedTime objects rather than maps.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The ActivityStoppedTime list column of APP_USAGE_STATISTIC_INFO as JSON. */
public class ActivityStoppedTimeListConverter extends JsonListConverter<ActivityStoppedTime> {
    public ActivityStoppedTimeListConverter() {
        super(new TypeToken<ArrayList<ActivityStoppedTime>>() { }.getType());
    }
}
