package com.mivirio.wert.models;

public class CauseOfNonAdherence extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
