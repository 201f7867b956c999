/*
 * Pairs a single T value with a GenericResponseMetaBase. It adds shortcuts for success, errors and
 * extras that return null when meta is missing instead of throwing.
 */
package com.mivirio.wert.models.configs;

import java.util.Map;

public class GenericResponsePostBase<T> {
    private T data;
    public T getData() {
        return data;
    }

    private GenericResponseMetaBase meta;

    public GenericResponseMetaBase getMeta() {
        return meta;
    }

    public String getSuccess() {
        // Null when meta is null, and otherwise the success value of meta, which may itself be
        // null.
        return getMeta() != null && getMeta().getSuccess() != null ? getMeta().getSuccess() : null;
    }

    public GenericResponseError getErrors() {
        // Returns the nested error lists in meta, or null when meta or its errors are null.
        return (getMeta() != null && getMeta().getErrors() != null) ? getMeta().getErrors() : null;
    }

    public Map<String, String> getExtras() {
        return (getMeta() != null && getMeta().getExtras() != null)
                ? getMeta().getExtras() : null;
    }
}
