/*
 * Describes one tire with its code, record identifier, company and area, four location levels, the
 * asset and vehicle axis it belongs to, and a spare flag. Each relation appears twice: an ORMLite
 * foreign object persisted as an id column, and a separate Integer id without an annotation, which
 * ORMLite never stores or loads. Setting one form of a relation leaves the other untouched, so
 * callers keep each pair in step. Position name, axis position, allocation, sensor and error text
 * live only in memory.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;

public class Tire extends BaseObject {

    /**
     * code and recordIdent are both non-null columns; toString chooses between them.
     */
    @DatabaseField(columnName = "code", canBeNull = false)
    protected String code;

    @DatabaseField(columnName = "record_ident", canBeNull = false)
    protected String recordIdent;

    /**
     * foreign = true stores only the related Company's id in company_id; a plain query fills just
     * that id in the returned object unless it is refreshed.
     */
    @DatabaseField(columnName = "company_id", foreign = true)
    protected Company company;

    @DatabaseField(columnName = "area_id", foreign = true)
    private Area area;

    /**
     * Not annotated, so this id, like the location, asset and axis ids below, is never read from
     * or written to the database and is independent of the matching foreign object.
     */
    protected Integer companyId;

    protected Integer areaId;

    protected Integer firstLocId;

    protected Integer secondLocId;

    protected Integer thirdLocId;

    protected Integer fourthLocId;

    protected Integer assetId;

    @DatabaseField(columnName = "asset_id", foreign = true)
    private Asset asset;

    protected Integer assetVehicleAxisId;

    @DatabaseField(columnName = "asset_vehicle_axis_id", foreign = true)
    private AssetVehicleAxis assetVehicleAxis;

    /**
     * Primitive boolean column, so a new tire starts as not spare and the getter never returns
     * null.
     */
    @DatabaseField(columnName = "is_spare_tire")
    private boolean isSpareTire;

    /**
     * Not persisted; tirePositionName has a getter but no setter here, so only this class,
     * subclasses or package code can assign it.
     */
    protected String tirePositionName;
    protected Integer axisPosition;

    /**
     * In-memory flag only; no column backs it.
     */
    private boolean isAllocated;

    /**
     * The four location levels are separate foreign columns with no canBeNull flag, so any level
     * can be left null.
     */
    @DatabaseField(columnName = "first_loc_id", foreign = true)
    protected Location firstLoc;

    @DatabaseField(columnName = "second_loc_id", foreign = true)
    protected Location secondLoc;

    @DatabaseField(columnName = "third_loc_id", foreign = true)
    protected Location thirdLoc;

    @DatabaseField(columnName = "fourth_loc_id", foreign = true)
    protected Location fourthLoc;

    /**
     * Kept only in memory, with no id counterpart.
     */
    private AssetSensor tireManagementAssetSensor;

    private String metaErrors;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRecordIdent() {
        return recordIdent;
    }

    public void setRecordIdent(String recordIdent) {
        this.recordIdent = recordIdent;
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

    public AssetVehicleAxis getAssetVehicleAxis() {
        return assetVehicleAxis;
    }

    public void setAssetVehicleAxis(AssetVehicleAxis assetVehicleAxis) {
        this.assetVehicleAxis = assetVehicleAxis;
    }

    public boolean isSpareTire() {
        return isSpareTire;
    }

    public void setSpareTire(boolean spareTire) {
        isSpareTire = spareTire;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    /**
     * Changes only the unstored Integer; a save writes company_id from the company object, so that
     * must be set too for the change to persist.
     */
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

    public Integer getAssetVehicleAxisId() {
        return assetVehicleAxisId;
    }

    public void setAssetVehicleAxisId(Integer assetVehicleAxisId) {
        this.assetVehicleAxisId = assetVehicleAxisId;
    }

    public AssetSensor getTireManagementAssetSensor() {
        return tireManagementAssetSensor;
    }

    public void setTireManagementAssetSensor(AssetSensor tireManagementAssetSensor) {
        this.tireManagementAssetSensor = tireManagementAssetSensor;
    }

    public Integer getAxisPosition() {
        return axisPosition;
    }

    public void setAxisPosition(Integer axisPosition) {
        this.axisPosition = axisPosition;
    }

    public String getTirePositionName() {
        return tirePositionName;
    }

    public boolean isAllocated() {
        return isAllocated;
    }

    public void setAllocated(boolean allocated) {
        isAllocated = allocated;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    /**
     * Prefers recordIdent and falls back to code only when recordIdent is null; an empty
     * recordIdent is still returned, so recordIdent "" with code "T1" prints as an empty string.
     */
    @Override
    public String toString() {
        return ((this.recordIdent == null ) ? this.code : this.recordIdent);
    }
}
