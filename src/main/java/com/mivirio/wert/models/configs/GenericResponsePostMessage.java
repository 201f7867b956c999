/*
 * Pairs a single T value with a GenericResponseMessage meta. It adds null-guarded shortcuts for
 * success, errors, extras and message, so callers need not check meta first.
 */
package com.mivirio.wert.models.configs;

import java.util.List;
import java.util.Map;

public class GenericResponsePostMessage<T> {
    private T data;
    public T getData() {
        return data;
    }

    private GenericResponseMessage meta;

    public GenericResponseMessage getMeta() {
        return meta;
    }

    /**
     * Null when meta is null, and otherwise the success string of meta, which may itself be null.
     */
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

    public Map<String, String> getExtras() {
        return (getMeta() != null && getMeta().getExtras() != null)
                ? getMeta().getExtras() : null;
    }

    /**
     * Uses the same guard as the other shortcuts, so a missing meta yields null rather than a
     * NullPointerException.
     */
    public String getMessage() {
        return (getMeta() != null && getMeta().getMessage() != null)
                ? getMeta().getMessage() : null;
    }
}
