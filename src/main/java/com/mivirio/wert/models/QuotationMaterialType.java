package com.mivirio.wert.models;

public class QuotationMaterialType extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
