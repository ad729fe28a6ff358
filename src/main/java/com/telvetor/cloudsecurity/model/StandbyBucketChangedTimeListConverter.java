/*
 * Gives greenDAO a converter for ArrayList<StandbyBucketChangedTime>. The anonymous TypeToken
 * keeps the element type, so Gson rebuilds StandbyBucketChangedTime objects rather than maps.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The StandbyBucketChangedTime list column of APP_USAGE_STATISTIC_INFO as JSON. */
public class StandbyBucketChangedTimeListConverter extends JsonListConverter<StandbyBucketChangedTime> {
    public StandbyBucketChangedTimeListConverter() {
        super(new TypeToken<ArrayList<StandbyBucketChangedTime>>() { }.getType());
    }
}
