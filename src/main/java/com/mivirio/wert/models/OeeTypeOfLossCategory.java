package com.mivirio.wert.models;

public class OeeTypeOfLossCategory extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
