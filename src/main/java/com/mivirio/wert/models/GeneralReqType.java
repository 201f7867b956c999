/*
 * Maps one row of general_req_types through ORMLite, with company and area loaded as foreign
 * objects and two boolean columns telling whether the type needs material or service. Two
 * solicitation flags and a supplier flag sit on the object but have no column, so they live only
 * in memory. toString returns the description for display.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "general_req_types")
public class GeneralReqType extends BaseObjectSynchronize {

    /**
     * Type codes 1 to 5; these are static but not final, so an assignment anywhere changes them
     * for every caller.
     */
    public static int RESSUPLY_MATERIAL = 1;
    public static int DIRECT_PURCHASE = 2;
    public static int MATERIAL_WITHDRAWAL_AUTHORIZATION = 3;
    public static int TIRE_RECAP = 4;
    public static int TIRE_REPLACE = 5;

    public Boolean getIsSolicitationEpi() {
        return isSolicitationEpi;
    }

    public void setIsSolicitationEpi(Boolean solicitationEpi) {
        isSolicitationEpi = solicitationEpi;
    }

    private Boolean isSolicitationEpi;

    public Boolean getIsSolicitationUniform() {
        return isSolicitationUniform;
    }

    public void setIsSolicitationUniform(Boolean solicitationUniform) {
        isSolicitationUniform = solicitationUniform;
    }

    /**
     * Also unmapped; as a boxed Boolean it can be null, and unboxing a null throws
     * NullPointerException.
     */
    private Boolean isSolicitationUniform;

    @DatabaseField(canBeNull = false, columnName = "description")
    private String description;

    /**
     * The column defaults to false, and the field is a primitive, so it reads false rather than
     * null when nothing was set.
     */
    @DatabaseField(canBeNull = false, columnName = "needs_material", defaultValue = "false")
    private boolean needsMaterial;

    @DatabaseField(canBeNull = false, columnName = "needs_service", defaultValue = "false")
    private boolean needsService;

    /**
     * foreignAutoRefresh makes ORMLite load the whole Company record whenever this row is read,
     * not just its id.
     */
    @DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
    private Company company;

    @DatabaseField(columnName = "area_id", foreign = true, foreignAutoRefresh = true)
    private Area area;

    /**
     * Not mapped by ORMLite; null means it was never set on this object.
     */
    private Boolean hasAssociatedSupplier;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public boolean needsMaterial() {
        return needsMaterial;
    }

    public void setNeedsMaterial(boolean needsMaterial) {
        this.needsMaterial = needsMaterial;
    }

    public boolean needsService() {
        return needsService;
    }

    public void setHasAssociatedSupplier(Boolean hasAssociatedSupplier) {
        this.hasAssociatedSupplier = hasAssociatedSupplier;
    }

    public Boolean getHasAssociatedSupplier() {
        return hasAssociatedSupplier;
    }

    public void setNeedsService(boolean needsService) {
        this.needsService = needsService;
    }

    @Override
    public String toString() {
        return description;
    }
}
