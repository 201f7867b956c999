package com.mivirio.wert.models;

public class BreakdownTypology extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
