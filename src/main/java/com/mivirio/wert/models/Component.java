/*
 * Extends Asset with vehicle and assembly ids, both stored as ORMLite columns. It also keeps
 * in-memory vehicle, assembly and replaceDate fields that ORMLite does not map. convertToAssembly
 * builds a new Assembly from this component's inherited Asset fields and its vehicle, leaving this
 * object unchanged.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;

public class Component extends Asset {
    @DatabaseField(columnName = "vehicle_id")
    private Integer vehicleId;
    @DatabaseField(columnName = "assembly_id")
    private Integer assemblyId;
    /**
     * Not persisted, so these stay null unless a setter is called. vehicleId and assemblyId, by
     * contrast, are loaded from the row.
     */
    private Asset vehicle;
    private Assembly assembly;
    private String replaceDate;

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

    public Integer getAssemblyId() {
        return assemblyId;
    }

    public void setAssemblyId(Integer assemblyId) {
        this.assemblyId = assemblyId;
    }

    public Assembly getAssembly() {
        return assembly;
    }

    public void setAssembly(Assembly assembly) {
        this.assembly = assembly;
    }

    public String getReplaceDate() {
        return replaceDate;
    }

    public void setReplaceDate(String replaceDate) {
        this.replaceDate = replaceDate;
    }

    @Override
    public Assembly convertToAssembly(){
        Assembly component = new Assembly();
        component.setId(this.getId());
        component.setCode(this.getCode());
        component.setDescription(this.getDescription());
        component.setAssetTypeId(this.getAssetTypeId());
        component.setCompany(this.getCompany());
        component.setCompanyId(this.getCompanyId());
        component.setArea(this.getArea());
        component.setAreaId(this.getAreaId());
        component.setFirstLoc(this.getFirstLoc());
        component.setFirstLocId(this.getFirstLocId());
        component.setSecondLoc(this.getSecondLoc());
        component.setSecondLocId(this.getSecondLocId());
        component.setThirdLoc(this.getThirdLoc());
        component.setThirdLocId(this.getThirdLocId());
        component.setFourthLoc(this.getFourthLoc());
        component.setFourthLocId(this.getFourthLocId());
        component.setAsset(this.getAsset());
        component.setAssetId(this.getAssetId());
        component.setVehicle(this.getVehicle());
        component.setVehicleId(this.getVehicleId());
        return component;
    }
}
