package com.mivirio.wert.models;

public class Manufacturer extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
