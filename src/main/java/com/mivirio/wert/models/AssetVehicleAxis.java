/*
 * Holds one vehicle axle record tied to an asset, with its company, area, up to four Location
 * slots, a wheel count, a tire list and a sequence value. In ORMLite only fields carrying
 * @DatabaseField map to columns. Here those are company, area, code, the four locations and asset.
 * Each Integer id twin, and wheelsNumber, vehicleAxisTypeId, tires and sequence, are not mapped to
 * columns by this class. Each object reference and its id twin have separate setters, and nothing
 * here keeps the two in step.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class AssetVehicleAxis extends BaseObjectSynchronize {

    /**
     * Stored as a foreign key in company_id; without foreignAutoRefresh, a queried row fills only
     * the id inside this Company until it is refreshed.
     */
    @DatabaseField(foreign = true, columnName = "company_id")
    protected Company company;

    /**
     * Plain field, not a column; setCompanyId does not touch company, so the two can hold
     * different companies.
     */
    protected Integer companyId;

    @DatabaseField(foreign = true, columnName = "area_id")
    private Area area;

    protected Integer areaId;

    /**
     * The only column declared non-null, so inserting with code null fails; toString also returns
     * this value.
     */
    @DatabaseField(canBeNull=false, columnName = "code")
    protected String code;

    /**
     * The four Location slots share one pattern: a foreign column plus an unmapped Integer id with
     * its own getter and setter.
     */
    @DatabaseField(foreign = true, columnName = "first_loc_id")
    protected Location firstLoc;

    protected Integer firstLocId;

    @DatabaseField(foreign = true, columnName = "second_loc_id")
    protected Location secondLoc;

    protected Integer secondLocId;

    @DatabaseField(foreign = true, columnName = "third_loc_id")
    protected Location thirdLoc;

    protected Integer thirdLocId;

    @DatabaseField(foreign = true, columnName = "fourth_loc_id")
    protected Location fourthLoc;

    protected Integer fourthLocId;

    /**
     * Has a getter but no setter in this class, as does vehicleAxisTypeId, so code here only reads
     * it.
     */
    protected Integer wheelsNumber;

    @DatabaseField(foreign = true, columnName = "asset_id")
    private Asset asset;

    protected Integer assetId;

    protected Integer vehicleAxisTypeId;

    /**
     * getTires hands back this same list instance, so changes a caller makes to it show in this
     * object.
     */
    protected ArrayList<Tire> tires;

    protected Integer sequence;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public Integer getVehicleAxisTypeId() {
        return vehicleAxisTypeId;
    }

    public Integer getWheelsNumber() {
        return wheelsNumber;
    }

    public ArrayList<Tire> getTires() {
        return tires;
    }

    public void setTires(ArrayList<Tire> tires) {
        this.tires = tires;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /**
     * Returns code unchanged, so it returns null until a code is set.
     */
    @Override
    public String toString() {
        return code;
    }
}
