package com.mivirio.wert.models;

public class QuotationStatus extends BaseObjectSynchronize {
    public static final int DRAFT = 1;

    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
