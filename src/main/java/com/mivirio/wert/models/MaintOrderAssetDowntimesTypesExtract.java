/*
 * Maps ORMLite's maint_order_asset_downtimes_types_extracts table, where each row ties a downtime
 * to a downtime type along with company and area ids and an extract amount. Every relation is held
 * twice: as an Integer id column and as an in-memory object (downtime, type, company, area).
 * ORMLite does not persist those objects, and nothing in this class loads them. The amount also
 * appears twice, as a Float and as a String, and the class does not keep the two in step.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_asset_downtimes_types_extracts")
public class MaintOrderAssetDowntimesTypesExtract extends BaseObject {

    /**
     * Both this id and maintOrderAssetDowntimeIdMobile refer to the downtime; they are separate
     * nullable columns, and nothing here requires either one to be set.
     */
    @DatabaseField(columnName = "maint_order_asset_downtime_id")
    protected Integer maintOrderAssetDowntimeId;

    @DatabaseField(columnName = "maint_order_asset_downtimes_type_id")
    protected Integer maintOrderAssetDowntimesTypeId;

    @DatabaseField(columnName = "company_id")
    protected Integer companyId;

    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    /**
     * The numeric form of the extract, boxed so it can be null; the text form in
     * downtimeTypeExtractS is stored separately and is not derived from it.
     */
    @DatabaseField(columnName = "downtime_type_extract")
    protected Float downtimeTypeExtract;

    @DatabaseField(columnName = "downtime_type_extract_s")
    protected String downtimeTypeExtractS;

    @DatabaseField(columnName = "maint_order_asset_downtime_id_mobile")
    protected Integer maintOrderAssetDowntimeIdMobile;

    protected MaintOrderAssetDowntime maintOrderAssetDowntime;

    protected MaintOrderAssetDowntimesType maintOrderAssetDowntimesType;

    protected Company company;

    protected Area area;

    public Integer getMaintOrderAssetDowntimeId() {
        return maintOrderAssetDowntimeId;
    }

    public void setMaintOrderAssetDowntimeId(Integer maintOrderAssetDowntimeId) {
        this.maintOrderAssetDowntimeId = maintOrderAssetDowntimeId;
    }

    public Integer getMaintOrderAssetDowntimesTypeId() {
        return maintOrderAssetDowntimesTypeId;
    }

    public void setMaintOrderAssetDowntimesTypeId(Integer maintOrderAssetDowntimesTypeId) {
        this.maintOrderAssetDowntimesTypeId = maintOrderAssetDowntimesTypeId;
    }

    public Float getDowntimeTypeExtract() {
        return downtimeTypeExtract;
    }

    public void setDowntimeTypeExtract(Float downtimeTypeExtract) {
        this.downtimeTypeExtract = downtimeTypeExtract;
    }

    public String getDowntimeTypeExtractS() {
        return downtimeTypeExtractS;
    }

    public void setDowntimeTypeExtractS(String downtimeTypeExtractS) {
        this.downtimeTypeExtractS = downtimeTypeExtractS;
    }

    /**
     * ORMLite builds each row it reads through a no-argument constructor, and this one leaves
     * every field at its default.
     */
    public MaintOrderAssetDowntimesTypesExtract() {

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

    public Integer getMaintOrderAssetDowntimeIdMobile() {
        return maintOrderAssetDowntimeIdMobile;
    }

    public void setMaintOrderAssetDowntimeIdMobile(Integer maintOrderAssetDowntimeIdMobile) {
        this.maintOrderAssetDowntimeIdMobile = maintOrderAssetDowntimeIdMobile;
    }

    public MaintOrderAssetDowntime getMaintOrderAssetDowntime() {
        return maintOrderAssetDowntime;
    }

    public void setMaintOrderAssetDowntime(MaintOrderAssetDowntime maintOrderAssetDowntime) {
        this.maintOrderAssetDowntime = maintOrderAssetDowntime;
    }

    public MaintOrderAssetDowntimesType getMaintOrderAssetDowntimesType() {
        return maintOrderAssetDowntimesType;
    }

    public void setMaintOrderAssetDowntimesType(MaintOrderAssetDowntimesType maintOrderAssetDowntimesType) {
        this.maintOrderAssetDowntimesType = maintOrderAssetDowntimesType;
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
}
