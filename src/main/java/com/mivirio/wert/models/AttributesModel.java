package com.mivirio.wert.models;

public class AttributesModel {
    protected String title;
    protected String value;
    protected Integer sequence;
    protected Integer fieldTypeId;
    protected Manufacturer manufacturer;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public Integer getSequence() {
        return sequence;
    }

    public Integer getFieldTypeId() {
        return fieldTypeId;
    }

    public Manufacturer getManufacturer() {
        return manufacturer;
    }
}
