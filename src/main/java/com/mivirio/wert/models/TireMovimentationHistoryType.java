package com.mivirio.wert.models;

public class TireMovimentationHistoryType extends BaseObjectSynchronize {
    public static final int MOVIMENTATION = 1;
    public static final int INREPAIR = 2;
    public static final int DISCARDED = 3;
    public static final int NONALLOCATED = 4;

    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
