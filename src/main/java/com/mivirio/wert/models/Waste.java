package com.mivirio.wert.models;

public class Waste extends BaseObjectSynchronize {
    protected String code;
    protected String description;
    protected WasteType wasteType;
    protected WasteDangerousness wasteDangerousness;

    public WasteType getWasteType() {
        return wasteType;
    }

    public WasteDangerousness getWasteDangerousness() {
        return wasteDangerousness;
    }

    @Override
    public String toString() {
        return code + "-" + description;
    }
}
