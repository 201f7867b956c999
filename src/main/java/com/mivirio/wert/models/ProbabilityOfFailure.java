package com.mivirio.wert.models;

public class ProbabilityOfFailure extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
