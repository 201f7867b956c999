package com.mivirio.wert.models;

public class ManufacturerModel extends BaseObjectSynchronize {
    protected String description;
    protected AttributesModel attributes;

    public AttributesModel getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return description;
    }
}
