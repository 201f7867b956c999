/*
 * Maps one row of the maint_order_materials_usages table through ORMLite: an amount of a material
 * used against a maintenance order, with its unit cost, total cost, usage time and warehouse.
 * Links are held in two forms. Material, warehouse and the maint_order_mobile_id order are foreign
 * columns that ORMLite loads automatically when a row is read. The plain integer ids and the
 * maintOrder and maintOrderActivity objects are separate fields, and nothing here keeps the two
 * forms in step. The methods only store and return field values.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_materials_usages")
public class MaintOrderMaterialsUsage extends BaseObject {

    private String metaErrors;

    /**
     * This plain integer column is independent of the maintOrderMobile reference below, and
     * setting one leaves the other unchanged.
     */
    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    @Expose
    @DatabaseField(columnName = "maint_order_mobile_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrder maintOrderMobile;

    @DatabaseField(columnName = "maint_order_activity_id")
    private Integer maintOrderActivityId;

    /**
     * materialId is not a column; the persisted link is the material field through material_id.
     */
    protected Integer materialId;

    @DatabaseField(columnName = "material_id", foreign = true, foreignAutoRefresh = true)
    protected Material material;

    @DatabaseField(columnName = "quantity")
    private Float quantity;

    @DatabaseField(columnName = "unit_cost")
    private Float unitCost;

    /**
     * totalCost is stored exactly as set and is not derived here, so quantity 2 with unitCost 5.0
     * leaves totalCost null until it is set.
     */
    @DatabaseField(columnName = "total_cost")
    private Float totalCost;

    /**
     * The two return counters have getters but no setters in this class; they get their values
     * when ORMLite reads the columns.
     */
    @DatabaseField(columnName = "total_maint_order_material_usage_returns")
    private Integer totalMaintOrderMaterialUsageReturns;

    @DatabaseField(columnName = "total_pending_maint_order_material_usage_returns")
    private Integer totalPendingMaintOrderMaterialUsageReturns;

    @DatabaseField(columnName = "used_at")
    private String usedAt;

    /**
     * warehouseId, maintOrder and maintOrderActivity are not columns and are lost when the row is
     * reloaded.
     */
    protected Integer warehouseId;

    @DatabaseField(columnName = "warehouse_id", foreign = true, foreignAutoRefresh = true)
    protected Warehouse warehouse;

    protected MaintOrder maintOrder;

    private MaintOrderActivity maintOrderActivity;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public MaintOrder getMaintOrderMobile() {
        return maintOrderMobile;
    }

    public void setMaintOrderMobile(MaintOrder maintOrderMobile) {
        this.maintOrderMobile = maintOrderMobile;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public Float getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(Float unitCost) {
        this.unitCost = unitCost;
    }

    public Float getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Float totalCost) {
        this.totalCost = totalCost;
    }

    public Warehouse getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    public Integer getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Integer materialId) {
        this.materialId = materialId;
    }

    public Integer getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(Integer warehouseId) {
        this.warehouseId = warehouseId;
    }

    public Integer getMaintOrderActivityId() {
        return maintOrderActivityId;
    }

    public void setMaintOrderActivityId(Integer maintOrderActivityId) {
        this.maintOrderActivityId = maintOrderActivityId;
    }

    public String getUsedAt() {
        return usedAt;
    }

    public void setUsedAt(String usedAt) {
        this.usedAt = usedAt;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public Integer getTotalMaintOrderMaterialUsageReturns() {
        return totalMaintOrderMaterialUsageReturns;
    }

    public Integer getTotalPendingMaintOrderMaterialUsageReturns() {
        return totalPendingMaintOrderMaterialUsageReturns;
    }

}
