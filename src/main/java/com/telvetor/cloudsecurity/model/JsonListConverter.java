/*
 * A generic greenDAO column converter. Subclasses pass in the full ArrayList<T> type, and both
 * directions run Gson with that type, using a new Gson instance for each call.
 */
package com.telvetor.cloudsecurity.model;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Stores a list column as a JSON string and reads it back through Gson, like WifiBeanConverter.
 */
public abstract class JsonListConverter<T> implements PropertyConverter<ArrayList<T>, String> {

    /**
     * T is erased at runtime, so the concrete list type has to be carried explicitly for Gson.
     */
    private final Type type;

    protected JsonListConverter(Type type) {
        this.type = type;
    }

    @Override
    public ArrayList<T> convertToEntityProperty(String databaseValue) {
        // This runs when a row is read. A null column value and the text "null" both come back as
        // null.
        return new Gson().fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(ArrayList<T> entityProperty) {
        // This runs when a row is written. An empty list is stored as "[]" and a null list as the
        // text "null".
        return new Gson().toJson(entityProperty, type);
    }
}
