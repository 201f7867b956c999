package com.mivirio.wert.models;

public class WasteDangerousness extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
