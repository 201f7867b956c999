/*
 * Plain holder, without ORMLite annotations, for an environmental condition: a description, a
 * measured value, error text and a measure unit kept both as an id and as an object. Setting the
 * unit id does not set the MeasureUnit object, and setting the object does not set the id.
 */
package com.mivirio.wert.models;

public class ActivityEnvironmentalCondition extends BaseObjectSynchronize {

    private String description;
    private Integer measureUnitId;
    private Float measuredValue;
    private String metaErrors;
    private MeasureUnit measureUnit;
    private Integer activityMeasurementId;

    public Integer getMeasureUnitId() {
        return measureUnitId;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMeasureUnitId(Integer measureUnitId) {
        this.measureUnitId = measureUnitId;
    }

    public Float getMeasuredValue() {
        return measuredValue;
    }

    public void setMeasuredValue(Float measuredValue) {
        this.measuredValue = measuredValue;
    }

    public MeasureUnit getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(MeasureUnit measureUnit) {
        this.measureUnit = measureUnit;
    }

    @Override
    public String toString() {
        // Returns the description unchanged, so it is null when none was set.
        return description;
    }
}
