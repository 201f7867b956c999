package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;

/**
 * An assembly is an asset placed under an asset or a vehicle. It adds the vehicle link to the
 * fields inherited from Asset.
 */
public class Assembly extends Asset {
    @DatabaseField(columnName = "vehicle_id")
    private Integer vehicleId;
    private Asset vehicle;

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Asset getVehicle() {
        return vehicle;
    }

    public void setVehicle(Asset vehicle) {
        this.vehicle = vehicle;
    }
}
