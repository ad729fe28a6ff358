/*
 * Lets a single column hold a whole list by giving JsonListConverter the exact element type it
 * must read back.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The UserInteractionTime list column of APP_USAGE_STATISTIC_INFO as JSON. */
public class UserInteractionTimeListConverter extends JsonListConverter<UserInteractionTime> {
    public UserInteractionTimeListConverter() {
        // The anonymous TypeToken subclass keeps the generic ArrayList<UserInteractionTime> type,
        // which erasure would otherwise drop.
        super(new TypeToken<ArrayList<UserInteractionTime>>() { }.getType());
    }
}
