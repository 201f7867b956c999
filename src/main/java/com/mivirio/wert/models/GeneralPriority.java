package com.mivirio.wert.models;

public class GeneralPriority extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
