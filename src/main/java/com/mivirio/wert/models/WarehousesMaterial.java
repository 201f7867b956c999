/*
 * Maps one row of the warehouses_materials table through ORMLite, holding the stock figures, cost,
 * location and criticality of one material in one warehouse, keyed by materialId and warehouseId.
 * The annotated fields are columns that ORMLite reads and writes. Material, Warehouse and
 * virtualStock have no annotation, so they live only in memory and the caller must set them after
 * a load. No method computes anything; each accessor reads or writes its field unchanged.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "warehouses_materials")
public class WarehousesMaterial extends BaseObjectSynchronize{

    /**
     * The stock figures and the cost are boxed Float, so an empty column value comes back as null,
     * and unboxing one in arithmetic throws a NullPointerException.
     */
    @DatabaseField(columnName = "minimum_stock")
    private Float minimumStock;

    @DatabaseField(columnName = "maximum_stock")
    private Float maximumStock;

    @DatabaseField(columnName = "current_stock")
    private Float currentStock;

    @DatabaseField(columnName = "unitary_cost")
    private Float unitaryCost;

    @DatabaseField(columnName = "economic_lot")
    private Float economicLot;

    @DatabaseField(columnName = "location")
    private String location;

    @DatabaseField(columnName = "criticality")
    private String criticality;

    /**
     * A boxed Boolean with three states: true, false, or null when unset. getAutomaticResupply
     * passes a null straight through to the caller.
     */
    @DatabaseField(columnName = "is_automatic_resupply")
    private Boolean isAutomaticResupply;

    @DatabaseField(columnName = "material_id")
    protected Integer materialId;

    @DatabaseField(columnName = "warehouse_id")
    private Integer warehouseId;

    /**
     * The object form of materialId, never derived from it here, so setting one does not update
     * the other.
     */
    private Material material;

    private Warehouse warehouse;

    /**
     * Not stored and not linked in code to currentStock; its value comes only from
     * setVirtualStock.
     */
    private Float virtualStock;

    /**
     * ORMLite creates each row's object through a no-argument constructor before it fills in the
     * fields.
     */
    public WarehousesMaterial(){}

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

    public Float getMinimumStock() {
        return minimumStock;
    }

    public void setMinimumStock(Float minimumStock) {
        this.minimumStock = minimumStock;
    }

    public Float getMaximumStock() {
        return maximumStock;
    }

    public void setMaximumStock(Float maximumStock) {
        this.maximumStock = maximumStock;
    }

    public Float getCurrentStock() {
        return currentStock;
    }

    public void setCurrentStock(Float currentStock) {
        this.currentStock = currentStock;
    }

    public Float getUnitaryCost() {
        return unitaryCost;
    }

    public void setUnitaryCost(Float unitaryCost) {
        this.unitaryCost = unitaryCost;
    }

    public Float getEconomicLot() {
        return economicLot;
    }

    public void setEconomicLot(Float economicLot) {
        this.economicLot = economicLot;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCriticality() {
        return criticality;
    }

    public void setCriticality(String criticality) {
        this.criticality = criticality;
    }

    public Boolean getAutomaticResupply() {
        return isAutomaticResupply;
    }

    public void setAutomaticResupply(Boolean automaticResupply) {
        isAutomaticResupply = automaticResupply;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public Warehouse getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    public Float getVirtualStock() {
        return virtualStock;
    }

    public void setVirtualStock(Float virtualStock) {
        this.virtualStock = virtualStock;
    }
}
