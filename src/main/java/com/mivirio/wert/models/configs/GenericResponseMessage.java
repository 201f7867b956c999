/*
 * Holds a success string, a map of string keys to lists of error messages, a string extras map and
 * a message. Each is read through its own getter, and there are no setters.
 */
package com.mivirio.wert.models.configs;

import java.util.List;
import java.util.Map;

public class GenericResponseMessage {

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

    private String message;

    public String getMessage() {
        return message;
    }
}
