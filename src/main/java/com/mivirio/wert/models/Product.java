package com.mivirio.wert.models;

public class Product extends BaseObjectSynchronize {
    protected String code;
    protected String description;
    protected String standardTime;

    public String getDescription() {
        return description;
    }

    public String getStandardTime() {
        return standardTime;
    }

    @Override
    public String toString() {
        return code + "-" + description;
    }
}
