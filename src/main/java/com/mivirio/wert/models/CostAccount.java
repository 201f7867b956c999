package com.mivirio.wert.models;

public class CostAccount extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
