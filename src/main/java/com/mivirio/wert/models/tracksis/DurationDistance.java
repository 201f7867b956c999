/*
 * Holds a text and a value, both strings, with no setters.
 */
package com.mivirio.wert.models.tracksis;

public class DurationDistance {

    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
