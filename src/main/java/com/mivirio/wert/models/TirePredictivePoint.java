package com.mivirio.wert.models;

public class TirePredictivePoint extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
