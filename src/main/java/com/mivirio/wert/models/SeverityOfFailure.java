package com.mivirio.wert.models;

public class SeverityOfFailure extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
