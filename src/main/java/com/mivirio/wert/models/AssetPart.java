/*
 * Maps one row of asset_parts with a required code and description and plain integer columns that
 * point at related records: an asset, up to four location levels, a company, an area, an assembly,
 * a vehicle and a parent asset part. None of these columns is declared foreign, so ORMLite reads
 * and writes only the ids. Each id has a matching object field without a DatabaseField annotation,
 * which stays null after a read until other code looks up the record and sets it. This class does
 * not keep an id and its object in step.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "asset_parts")
public class AssetPart extends BaseObjectSynchronize {

    //Dados
    @DatabaseField(columnName = "code", canBeNull = false)
    protected String code;

    @DatabaseField(columnName = "description", canBeNull = false)
    protected String description;

    //Relacionamentos
    @DatabaseField(columnName = "asset_id")
    private Integer assetId;

    /**
     * The four location ids are independent nullable columns; nothing here checks that a later
     * level is set only when an earlier one is.
     */
    @DatabaseField(columnName = "first_loc_id")
    protected Integer firstLocId;

    @DatabaseField(columnName = "second_loc_id")
    protected Integer secondLocId;

    @DatabaseField(columnName = "third_loc_id")
    protected Integer thirdLocId;

    @DatabaseField(columnName = "fourth_loc_id")
    protected Integer fourthLocId;

    @DatabaseField(columnName = "company_id")
    protected Integer companyId;

    @DatabaseField(columnName = "assembly_id")
    private Integer assemblyId;

    @DatabaseField(columnName = "vehicle_id")
    private Integer vehicleId;

    /**
     * Refers to another row of asset_parts by id, so one part can name a parent part; the matching
     * object is the unmapped assetPart field.
     */
    @DatabaseField(columnName = "asset_part_id")
    private Integer assetPartId;

    /**
     * Object fields from here on, apart from the areaId column, carry no DatabaseField annotation,
     * so they are not persisted. Setting one does not change its id column, e.g. setCompany leaves
     * companyId as it was.
     */
    protected Company company;

    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    protected Area area;

    protected Location firstLoc;

    protected Location secondLoc;

    protected Location thirdLoc;

    protected Location fourthLoc;

    protected Asset asset;

    /**
     * The vehicle is held as an Asset and paired with the vehicleId column.
     */
    protected Asset vehicle;

    /**
     * Unlike the Asset-typed asset and vehicle fields, the assembly is held as an Assembly object.
     */
    protected Assembly assembly;

    protected AssetPart assetPart;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public Integer getAssetPartId() {
        return assetPartId;
    }

    public void setAssetPartId(Integer assetPartId) {
        this.assetPartId = assetPartId;
    }

    public Integer getFirstLocId() {
        return firstLocId;
    }

    public void setFirstLocId(Integer firstLocId) {
        this.firstLocId = firstLocId;
    }

    public Integer getSecondLocId() {
        return secondLocId;
    }

    public void setSecondLocId(Integer secondLocId) {
        this.secondLocId = secondLocId;
    }

    public Integer getThirdLocId() {
        return thirdLocId;
    }

    public void setThirdLocId(Integer thirdLocId) {
        this.thirdLocId = thirdLocId;
    }

    public Integer getFourthLocId() {
        return fourthLocId;
    }

    public void setFourthLocId(Integer fourthLocId) {
        this.fourthLocId = fourthLocId;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Location getFirstLoc() {
        return firstLoc;
    }

    public void setFirstLoc(Location firstLoc) {
        this.firstLoc = firstLoc;
    }

    public Location getSecondLoc() {
        return secondLoc;
    }

    public void setSecondLoc(Location secondLoc) {
        this.secondLoc = secondLoc;
    }

    public Location getThirdLoc() {
        return thirdLoc;
    }

    public void setThirdLoc(Location thirdLoc) {
        this.thirdLoc = thirdLoc;
    }

    public Location getFourthLoc() {
        return fourthLoc;
    }

    public void setFourthLoc(Location fourthLoc) {
        this.fourthLoc = fourthLoc;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getAssemblyId() {
        return assemblyId;
    }

    public void setAssemblyId(Integer assemblyId) {
        this.assemblyId = assemblyId;
    }

    public Asset getVehicle() {
        return vehicle;
    }

    public void setVehicle(Asset vehicle) {
        this.vehicle = vehicle;
    }

    public Assembly getAssembly() {
        return assembly;
    }

    public void setAssembly(Assembly assembly) {
        this.assembly = assembly;
    }

    public AssetPart getAssetPart() {
        return assetPart;
    }

    public void setAssetPart(AssetPart assetPart) {
        this.assetPart = assetPart;
    }

    /**
     * Joins code and description with a hyphen, e.g. "BR-01" and "Bearing" give "BR-01-Bearing".
     */
    @Override
    public String toString() {
        return code + "-" + description;
    }
}
