package com.mivirio.wert.models;

/**
 * One saved answer of a custom form: id is the field name the value belongs to.
 */
public class CustomFormValueArray {
    protected String id;
    protected String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
