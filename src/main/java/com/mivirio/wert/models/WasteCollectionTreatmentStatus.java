package com.mivirio.wert.models;

public class WasteCollectionTreatmentStatus extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
