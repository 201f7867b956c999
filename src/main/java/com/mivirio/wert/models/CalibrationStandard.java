package com.mivirio.wert.models;

public class CalibrationStandard extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
