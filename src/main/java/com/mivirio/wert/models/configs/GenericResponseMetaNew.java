/*
 * Holds a success string, errors as a map of string keys to message lists, and a string extras
 * map. GenericResponsePostNew exposes these through null-guarded shortcuts.
 */
package com.mivirio.wert.models.configs;

import java.util.List;
import java.util.Map;

public class GenericResponseMetaNew {

    private String success;

    public String getSuccess() {
        return success;
    }

    private Map<String, List<String>> errors;

    public Map<String, List<String>> getErrors() {
        return errors;
    }

    private Map<String, String> extras;

    public Map<String, String> getExtras() {
        return extras;
    }

}
