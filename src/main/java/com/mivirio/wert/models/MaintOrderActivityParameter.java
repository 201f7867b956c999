/*
 * Maps one row of the maint_order_activity_parameters table to a Java object via ORMLite, holding
 * a parameter's name, measure unit, limits, average, recorded value and entry date. It links to an
 * asset predictive point and an asset sensor through foreign columns that ORMLite loads as objects
 * when a row is read. All fields are reached through plain getters and setters without checks, and
 * the need_sync flag is stored with the row.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Columns declared in BaseObjectSynchronize, if any, are added to this same table by ORMLite.
 */
@DatabaseTable(tableName = "maint_order_activity_parameters")
public class MaintOrderActivityParameter extends BaseObjectSynchronize {

    @DatabaseField(columnName="maint_plan_activity_parameter_id")
    private Integer maintPlanActivityParameterId;

    @DatabaseField(columnName="maint_plan_activity_parameter_type_id")
    private Integer maintPlanActivityParameterTypeId;

    @DatabaseField(columnName="maint_order_activity_id")
    private Integer maintOrderActivityId;

    @DatabaseField(columnName="measure_unit_id")
    private Integer measureUnitId;

    @DatabaseField(columnName="parameter")
    private String parameter;

    @DatabaseField(columnName="measure_unit_record_ident")
    private String measureUnitRecordIdent;

    /**
     * The limits, average and value are independent nullable Floats; this class stores them side
     * by side but never compares value against minValue or maxValue.
     */
    @DatabaseField(columnName="min_value")
    private Float minValue;

    @DatabaseField(columnName="max_value")
    private Float maxValue;

    @DatabaseField(columnName="average")
    private Float average;

    @DatabaseField(columnName="value")
    private Float value;

    /**
     * Only the predictive point's id is stored here; foreignAutoRefresh makes ORMLite run an extra
     * query for it each time a parameter row is loaded.
     */
    @DatabaseField(columnName="asset_predictive_point_id",foreign=true, foreignAutoRefresh=true)
    protected AssetPredictivePoint assetPredictivePoint;

    @DatabaseField(columnName="asset_sensor_unit_description")
    private String assetSensorUnitDescription;

    /**
     * Kept as a String exactly as given; no date parsing or formatting happens in this class.
     */
    @DatabaseField(columnName="entry_date")
    private String entryDate;

    /**
     * Same foreign handling as assetPredictivePoint: the sensor's id is stored and the AssetSensor
     * is loaded automatically on read, and saving this row does not save changes made to the
     * sensor itself.
     */
    @DatabaseField(columnName="asset_sensor_id",foreign=true, foreignAutoRefresh=true)
    protected AssetSensor assetSensor;

    /**
     * NOT NULL with a database default of false, matching the primitive's Java default for new
     * objects.
     */
    @DatabaseField(canBeNull = false, columnName = "need_sync", defaultValue = "false")
    protected boolean needSync;

    private String metaErrors;

    /**
     * Static final int constants are compiled into the classes that use them, so changing one of
     * these values requires recompiling every user.
     */
    public static final int COUNTER = 1;
    public static final int PREDICTIVE_POINT = 2;
    public static final int FREE = 3;

    public Integer getMaintPlanActivityParameterId() {
        return maintPlanActivityParameterId;
    }

    public void setMaintPlanActivityParameterId(Integer maintPlanActivityParameterId) {
        this.maintPlanActivityParameterId = maintPlanActivityParameterId;
    }

    public Integer getMaintPlanActivityParameterTypeId() {
        return maintPlanActivityParameterTypeId;
    }

    public void setMaintPlanActivityParameterTypeId(Integer maintPlanActivityParameterTypeId) {
        this.maintPlanActivityParameterTypeId = maintPlanActivityParameterTypeId;
    }

    public Integer getMaintOrderActivityId() {
        return maintOrderActivityId;
    }

    public void setMaintOrderActivityId(Integer maintOrderActivityId) {
        this.maintOrderActivityId = maintOrderActivityId;
    }

    public Integer getMeasureUnitId() {
        return measureUnitId;
    }

    public void setMeasureUnitId(Integer measureUnitId) {
        this.measureUnitId = measureUnitId;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getMeasureUnitRecordIdent() {
        return measureUnitRecordIdent;
    }

    public void setMeasureUnitRecordIdent(String measureUnitRecordIdent) {
        this.measureUnitRecordIdent = measureUnitRecordIdent;
    }

    public Float getMinValue() {
        return minValue;
    }

    public void setMinValue(Float minValue) {
        this.minValue = minValue;
    }

    public Float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Float maxValue) {
        this.maxValue = maxValue;
    }

    public Float getAverage() {
        return this.average;
    }

    public void setAverage(Float average) {
        this.average = average;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public AssetPredictivePoint getAssetPredictivePoint() {
        return assetPredictivePoint;
    }

    public void setAssetPredictivePoint(AssetPredictivePoint assetPredictivePoint) {
        this.assetPredictivePoint = assetPredictivePoint;
    }

    public String getAssetSensorUnitDescription() {
        return assetSensorUnitDescription;
    }

    public void setAssetSensorUnitDescription(String assetSensorUnitDescription) {
        this.assetSensorUnitDescription = assetSensorUnitDescription;
    }

    public AssetSensor getAssetSensor() {
        return assetSensor;
    }

    public void setAssetSensor(AssetSensor assetSensor) {
        this.assetSensor = assetSensor;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    @Override
    public String toString() {
        // Joins parameter and value with " - ", e.g. "Temperature" and 42.5f give "Temperature -
        // 42.5"; a null value prints as "null".
        return parameter + " - " + value;
    }
}
