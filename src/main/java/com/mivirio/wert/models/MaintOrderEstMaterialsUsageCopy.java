/*
 * Maps rows of maint_order_est_materials_usages_copy through ORMLite with a subset of the columns
 * of MaintOrderEstMaterialsUsage: a material reference, quantity, costs, warehouse location,
 * reservation number and order id. Unlike that class, quantity is stored as text, and there is
 * neither a warehouse reference nor an activity id. Accessors read and write single fields
 * directly.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_est_materials_usages_copy")
public class MaintOrderEstMaterialsUsageCopy extends BaseObjectSynchronize {

    /**
     * Saved as the material's id in material_id and loaded as a full Material whenever the row is
     * read.
     */
    @DatabaseField(columnName = "material_id", foreign = true, foreignAutoRefresh = true)
    protected Material material;
    /**
     * Quantity, unit cost and total cost are all Strings, so their columns hold text and any
     * numeric use requires parsing.
     */
    @DatabaseField(columnName = "quantity")
    private String quantity;
    @DatabaseField(columnName = "unitary_cost")
    private String unitaryCost;
    @DatabaseField(columnName = "total_cost")
    private String totalCost;
    @DatabaseField(columnName = "warehouse_location")
    private String warehouseLocation;
    @DatabaseField(columnName = "material_reservation_number")
    private String materialReservationNumber;
    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;
    /**
     * No column: this order object is not saved and does not follow maintOrderId.
     */
    protected MaintOrder maintOrder;

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnitaryCost() {
        return unitaryCost;
    }

    public void setUnitaryCost(String unitaryCost) {
        this.unitaryCost = unitaryCost;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public String getWarehouseLocation() {
        return warehouseLocation;
    }

    public void setWarehouseLocation(String warehouseLocation) {
        this.warehouseLocation = warehouseLocation;
    }

    public String getMaterialReservationNumber() {
        return materialReservationNumber;
    }

    public void setMaterialReservationNumber(String materialReservationNumber) {
        this.materialReservationNumber = materialReservationNumber;
    }
}
