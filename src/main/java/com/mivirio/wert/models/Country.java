package com.mivirio.wert.models;

public class Country extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
