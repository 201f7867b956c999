/*
 * Holds a success string, a GenericResponseError with nested error lists, and a string extras map.
 * GenericResponsePostBase reads all three through its null-guarded accessors.
 */
package com.mivirio.wert.models.configs;

import java.util.Map;

public class GenericResponseMetaBase {
    private String success;

    public String getSuccess() {
        return success;
    }

    private GenericResponseError errors;

    public GenericResponseError getErrors() {
        return errors;
    }

    private Map<String, String> extras;

    public Map<String, String> getExtras() {
        return extras;
    }
}
