/*
 * Pairs a list of T items with a map of string keys to string values.
 */
package com.mivirio.wert.models.configs;

import java.util.List;
import java.util.Map;

public class GenericResponseListPost<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    private Map<String, String> meta;

    public Map<String, String> getMeta() {
        return meta;
    }

    /**
     * Returns null both when meta is null and when meta has no success key.
     */
    public String getSuccess() {
        return getMeta() != null ? getMeta().get("success") : null;
    }
}
