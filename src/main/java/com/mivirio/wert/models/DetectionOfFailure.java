package com.mivirio.wert.models;

public class DetectionOfFailure extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
