/*
 * Pairs a single T value with a GenericResponseMetaNew. Its shortcuts for success, errors and
 * extras return null instead of throwing when meta is absent.
 */
package com.mivirio.wert.models.configs;

import java.util.List;
import java.util.Map;

public class GenericResponsePostNew<T> {
    private T data;
    public T getData() {
        return data;
    }

    private GenericResponseMetaNew meta;

    public GenericResponseMetaNew getMeta() {
        return meta;
    }

    public String getSuccess() {
        return getMeta() != null && getMeta().getSuccess() != null ? getMeta().getSuccess() : null;
    }

    /**
     * Returns the map in meta of string keys to message lists, or null when meta or that map is
     * null.
     */
    public Map<String, List<String>> getErrors() {
        return (getMeta() != null && getMeta().getErrors() != null) ? getMeta().getErrors() : null;
    }

    /**
     * Returns the extras map in meta, or null when meta or extras is null, so callers must still
     * null-check the result.
     */
    public Map<String, String> getExtras() {
        return (getMeta() != null && getMeta().getExtras() != null)
                ? getMeta().getExtras() : null;
    }
}
