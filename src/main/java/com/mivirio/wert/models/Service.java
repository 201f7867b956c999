package com.mivirio.wert.models;

public class Service extends BaseObjectSynchronize {
    protected String code;
    protected String description;
    protected Integer measureUnitId;
    protected MeasureUnit measureUnit;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Integer getMeasureUnitId() {
        return measureUnitId;
    }

    public MeasureUnit getMeasureUnit() {
        return measureUnit;
    }

    @Override
    public String toString() {
        return code + "-" + description;
    }
}
