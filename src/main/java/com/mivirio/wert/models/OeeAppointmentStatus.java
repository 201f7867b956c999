package com.mivirio.wert.models;

public class OeeAppointmentStatus extends BaseObjectSynchronize {
    public static final int NOTE_COMPLETED = 2;

    protected String description;

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
