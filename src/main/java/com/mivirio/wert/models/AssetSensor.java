/*
 * Maps one row of asset_sensors: a required identification, four float readings, an active flag,
 * and auto-refreshed foreign links to an asset and a measure point type that are loaded whenever a
 * row is read.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "asset_sensors")
public class AssetSensor extends BaseObjectSynchronize {
    @DatabaseField(columnName = "identification", canBeNull = false)
    private String identification;

    /**
     * The readings use primitive float, so they cannot hold null and start at 0 on a new object.
     */
    @DatabaseField(columnName = "actual_value")
    private float actualValue;

    @DatabaseField(columnName = "daily_average")
    private float dailyAverage;

    /**
     * Being primitive, restartAt always has a value, so the not-null constraint is met even when
     * it was never set, with 0 written.
     */
    @DatabaseField(columnName = "restart_at", canBeNull = false)
    private float restartAt;

    @DatabaseField(columnName = "accumulated_value")
    private float accumulatedValue;

    @DatabaseField(columnName = "asset_id", foreign = true, foreignAutoRefresh = true)
    private Asset asset;

    @DatabaseField(columnName = "measure_point_type_id", foreign = true, foreignAutoRefresh = true)
    private MeasurePointType measurePointType;

    /**
     * The column default of false applies when the database fills the value; an object built in
     * Java also starts with false.
     */
    @DatabaseField(columnName = "is_active", defaultValue = "false")
    protected boolean isActive;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public float getActualValue() {
        return actualValue;
    }

    public void setActualValue(float actualValue) {
        this.actualValue = actualValue;
    }

    public float getDailyAverage() {
        return dailyAverage;
    }

    public void setDailyAverage(float dailyAverage) {
        this.dailyAverage = dailyAverage;
    }

    public float getRestartAt() {
        return restartAt;
    }

    public void setRestartAt(float restartAt) {
        this.restartAt = restartAt;
    }

    public float getAccumulatedValue() {
        return accumulatedValue;
    }

    public void setAccumulatedValue(float accumulatedValue) {
        this.accumulatedValue = accumulatedValue;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public MeasurePointType getMeasurePointType() {
        return measurePointType;
    }

    public void setMeasurePointType(MeasurePointType measurePointType) {
        this.measurePointType = measurePointType;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * The setter drops the "is" prefix, pairing with the isActive() getter for bean-style access.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Returns only the identification, which is null on an object that has not been filled.
     */
    @Override
    public String toString() {
        return identification;
    }
}
