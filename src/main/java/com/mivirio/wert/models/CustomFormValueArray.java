package com.mivirio.wert.models;

public class CustomFormValueArray extends BaseObjectSynchronize {
    protected String value;

    public String getValue() {
        return value;
    }
}
