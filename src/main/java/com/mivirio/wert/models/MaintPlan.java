/*
 * Maps a maintenance plan row in the maint_plans table for ORMLite. It holds the plan's text
 * fields and flags, plus seven foreign references that place it under a company, area, asset or
 * asset group and classify it by use type, plan type and maint plan type. ORMLite builds instances
 * through the no-argument constructor and fills the annotated fields from their columns. Every
 * foreign reference is auto-refreshed, so loading one plan issues a further lookup for each
 * non-null reference. The accessors only read and write fields, with no checks.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_plans")
public class MaintPlan extends BaseObjectSynchronize {

    /**
     * Declared with canBeNull = false, so ORMLite creates the column as NOT NULL and the database
     * rejects a save with a null description.
     */
    @DatabaseField(columnName = "description", canBeNull = false)
    protected String description;
    @DatabaseField(columnName = "observation")
    protected String observation;
    /**
     * The flags are Boolean wrappers, so a row with an empty column yields null. getActive,
     * getSkipFirstMaintOrder and getGeneratedScheduledAt can therefore return null, and unboxing
     * that result throws.
     */
    @DatabaseField(columnName = "is_active")
    protected Boolean isActive;
    /**
     * Kept as text exactly as stored; nothing here parses it or relates it to skipFirstMaintOrder.
     */
    @DatabaseField(columnName = "date_first_maint_order")
    protected String dateFirstMaintOrder;
    @DatabaseField(columnName = "skip_first_maint_order")
    protected Boolean skipFirstMaintOrder;
    @DatabaseField(columnName = "code")
    protected String code;
    @DatabaseField(columnName = "is_generated_scheduled_at")
    protected Boolean isGeneratedScheduledAt;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "company_id")
    protected Company company;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "area_id")
    protected Area area;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "asset_id")
    protected Asset asset;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "asset_group_id")
    protected AssetGroup assetGroup;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "maint_plan_use_type_id")
    protected MaintPlanUseType maintPlanUseType;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "maint_plan_type_id")
    protected MaintPlanType maintPlanType;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "plan_type_id")
    protected PlanType planType;

    /**
     * ORMLite needs this public no-argument constructor to build instances from query results.
     */
    public MaintPlan() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    /**
     * Named without the "is" prefix although it exposes the isActive field. ORMLite reads the
     * field directly rather than through this accessor, so renaming the method does not affect
     * persistence.
     */
    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public String getDateFirstMaintOrder() {
        return dateFirstMaintOrder;
    }

    public void setDateFirstMaintOrder(String dateFirstMaintOrder) {
        this.dateFirstMaintOrder = dateFirstMaintOrder;
    }

    public Boolean getSkipFirstMaintOrder() {
        return skipFirstMaintOrder;
    }

    public void setSkipFirstMaintOrder(Boolean skipFirstMaintOrder) {
        this.skipFirstMaintOrder = skipFirstMaintOrder;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getGeneratedScheduledAt() {
        return isGeneratedScheduledAt;
    }

    public void setGeneratedScheduledAt(Boolean generatedScheduledAt) {
        isGeneratedScheduledAt = generatedScheduledAt;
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

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public AssetGroup getAssetGroup() {
        return assetGroup;
    }

    public void setAssetGroup(AssetGroup assetGroup) {
        this.assetGroup = assetGroup;
    }

    public MaintPlanUseType getMaintPlanUseType() {
        return maintPlanUseType;
    }

    public void setMaintPlanUseType(MaintPlanUseType maintPlanUseType) {
        this.maintPlanUseType = maintPlanUseType;
    }

    public MaintPlanType getMaintPlanType() {
        return maintPlanType;
    }

    public void setMaintPlanType(MaintPlanType maintPlanType) {
        this.maintPlanType = maintPlanType;
    }

    public PlanType getPlanType() {
        return planType;
    }

    public void setPlanType(PlanType planType) {
        this.planType = planType;
    }

}
