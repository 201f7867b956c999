/*
 * Pairs a single T value with a map of string keys to string values.
 */
package com.mivirio.wert.models.configs;

import java.util.Map;

public class GenericResponsePost<T> {
    private T data;

    public T getData() {
        return data;
    }

    private Map<String, String> meta;

    public Map<String, String> getMeta() {
        return meta;
    }

    /**
     * Yields null when meta is null or has no success key, and the mapped string otherwise.
     */
    public String getSuccess() {
        return getMeta() != null ? getMeta().get("success") : null;
    }
}
