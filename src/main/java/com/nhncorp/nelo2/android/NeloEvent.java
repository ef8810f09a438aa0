/*
 * Collects one event's fields as strings and renders them as a single flat JSON object.
 */
package com.nhncorp.nelo2.android;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One log event as the collector receives it: a flat JSON object of its named fields.
 */
public class NeloEvent {
    private final Map<String, String> fields = new LinkedHashMap<>();

    /**
     * A null value leaves the field out.
     */
    public void put(String key, Object value) {
        if (value != null) {
            // String.valueOf turns numbers and booleans into text, so every value comes out as a
            // JSON string. Putting the same key again replaces its value.
            fields.put(key, String.valueOf(value));
        }
    }

    public String toJson() {
        return new JSONObject(fields).toString();
    }
}
