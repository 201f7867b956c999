package com.mivirio.wert.models;

public class WasteCollectionStatus extends BaseObjectSynchronize {
    public static final int IN_PROGRESS = 1;
    public static final int APPOINTMENT_ENDED = 2;
    public static final int FINISHED = 3;

    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
