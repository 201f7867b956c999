package com.mivirio.wert.models;

public class WasteCollectionTreatmentType extends BaseObjectSynchronize {
    public static final int PACKING_LIST = 1;

    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
