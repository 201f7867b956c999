package com.mivirio.wert.models;

public class WasteType extends BaseObjectSynchronize {
    protected String description;
    protected boolean hasSeals;

    public boolean getHasSeals() {
        return hasSeals;
    }

    @Override
    public String toString() {
        return description;
    }
}
