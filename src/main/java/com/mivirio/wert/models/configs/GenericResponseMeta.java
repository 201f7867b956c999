/*
 * Holds a success string, an Integer count and a list of error strings. count is boxed, so it may
 * be null.
 */
package com.mivirio.wert.models.configs;

import java.util.List;

public class GenericResponseMeta {
    private String success;

    public String getSuccess() {
        return success;
    }

    private Integer count;

    public Integer getCount() {
        return count;
    }

    private List<String> errors;

    public List<String> getErrors() {
        return errors;
    }

}
