package com.mivirio.wert.models;

public class TaxCode extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
