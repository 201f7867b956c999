/*
 * Plain holder, without ORMLite annotations, for one measurement of an activity. It stores a
 * number and description, expected, minimum and maximum values with a tolerance, the measured
 * value, the allowed calibration standards and error text. Related records are kept both as ids
 * and as objects, and each pair is set separately, so changing calibrationListStandardId leaves
 * calibrationListStandard as it was. No method compares the measured value with the limits; the
 * accessors only store and return values.
 */
package com.mivirio.wert.models;

public class ActivityMeasurement extends BaseObjectSynchronize {

    /**
     * Boxed types let every numeric field stay null until a value is given, so callers that unbox
     * them must check for null first.
     */
    private Integer number;
    private String description;
    private Integer measureUnitId;
    private Float tolerance;
    private Float expectedValue;
    private Float minimumValue;
    private Float maximumValue;
    private Float measuredValue;
    /**
     * Holds the allowed calibration standard ids as one String, stored and returned as given
     * without parsing.
     */
    private String possibleCalibrationStandardIds;
    private String metaErrors;
    /**
     * Only the id of the order activity is kept here; no object for it is held.
     */
    private Integer maintOrderActivityId;
    private MaintPlanActivity maintPlanActivity;
    private Integer calibrationListStandardId;
    private CalibrationListStandard calibrationListStandard;
    private MaintPlanActivityList maintPlanActivityList;

    public Integer getMaintOrderActivityId() {
        return maintOrderActivityId;
    }

    public void setMaintOrderActivityId(Integer maintOrderActivityId) {
        this.maintOrderActivityId = maintOrderActivityId;
    }

    /**
     * This getter sits apart from its setter further down; only the unit id is held here, with no
     * MeasureUnit object.
     */
    public Integer getMeasureUnitId() {
        return measureUnitId;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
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

    public Float getTolerance() {
        return tolerance;
    }

    public void setTolerance(Float tolerance) {
        this.tolerance = tolerance;
    }

    public Float getExpectedValue() {
        return expectedValue;
    }

    public void setExpectedValue(Float expectedValue) {
        this.expectedValue = expectedValue;
    }

    /**
     * Minimum, maximum and tolerance are independent values; nothing here keeps the minimum below
     * the maximum.
     */
    public Float getMinimumValue() {
        return minimumValue;
    }

    public void setMinimumValue(Float minimumValue) {
        this.minimumValue = minimumValue;
    }

    public Float getMaximumValue() {
        return maximumValue;
    }

    public void setMaximumValue(Float maximumValue) {
        this.maximumValue = maximumValue;
    }

    public Float getMeasuredValue() {
        return measuredValue;
    }

    public void setMeasuredValue(Float measuredValue) {
        this.measuredValue = measuredValue;
    }

    public String getPossibleCalibrationStandardIds() {
        return possibleCalibrationStandardIds;
    }

    public void setPossibleCalibrationStandardIds(String possibleCalibrationStandardIds) {
        this.possibleCalibrationStandardIds = possibleCalibrationStandardIds;
    }

    public MaintPlanActivity getMaintPlanActivity() {
        return maintPlanActivity;
    }

    public void setMaintPlanActivity(MaintPlanActivity maintPlanActivity) {
        this.maintPlanActivity = maintPlanActivity;
    }

    public Integer getCalibrationListStandardId() {
        return calibrationListStandardId;
    }

    public void setCalibrationListStandardId(Integer calibrationListStandardId) {
        this.calibrationListStandardId = calibrationListStandardId;
    }

    public CalibrationListStandard getCalibrationListStandard() {
        return calibrationListStandard;
    }

    public void setCalibrationListStandard(CalibrationListStandard calibrationListStandard) {
        this.calibrationListStandard = calibrationListStandard;
    }

    public MaintPlanActivityList getMaintPlanActivityList() {
        return maintPlanActivityList;
    }

    public void setMaintPlanActivityList(MaintPlanActivityList maintPlanActivityList) {
        this.maintPlanActivityList = maintPlanActivityList;
    }

    @Override
    public String toString() {
        // Returns the description as is, null when unset.
        return description;
    }
}
