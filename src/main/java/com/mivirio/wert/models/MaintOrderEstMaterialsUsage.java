/*
 * Maps one row of maint_order_est_materials_usages through ORMLite: a material, a quantity, unit
 * and total costs, a warehouse and location, a reservation number, and the ids of an order and an
 * order activity. Material and warehouse are foreign references that ORMLite loads in full when
 * the row is read. Many more fields have no column, among them plain ids, usage amounts,
 * reservation flags, requisition data, error text and a supplier, so they exist only on the
 * object. Accessors read and write single fields with no checks.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_est_materials_usages")
public class MaintOrderEstMaterialsUsage extends BaseObjectSynchronize {

    /**
     * Stored as the material's id in material_id; foreignAutoRefresh makes ORMLite fetch the whole
     * Material when this row is loaded.
     */
    @DatabaseField(columnName = "material_id", foreign = true, foreignAutoRefresh = true)
    protected Material material;
    /**
     * Quantity is a Float, but the two cost columns below are kept as text, so any arithmetic on
     * costs needs parsing first.
     */
    @DatabaseField(columnName = "quantity")
    private Float quantity;
    @DatabaseField(columnName = "unitary_cost")
    private String unitaryCost;
    @DatabaseField(columnName = "total_cost")
    private String totalCost;
    /**
     * Warehouse reference stored the same way as material, by id in warehouse_id, and loaded in
     * full on read.
     */
    @DatabaseField(columnName = "warehouse_id", foreign = true, foreignAutoRefresh = true)
    private Warehouse warehouse;
    @DatabaseField(columnName = "warehouse_location")
    private String warehouseLocation;
    @DatabaseField(columnName = "material_reservation_number")
    private String materialReservationNumber;
    /**
     * Order id and activity id are plain integer columns; the maintOrder and maintOrderActivity
     * objects beside them are not persisted and are not kept in step with these ids.
     */
    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;
    protected MaintOrder maintOrder;
    @DatabaseField(columnName = "maint_order_activity_id")
    private Integer maintOrderActivityId;
    private MaintOrderActivity maintOrderActivity;

    protected Integer materialId;
    private Integer warehouseId;
    private String metaErrors;
    private Float materialUsed;
    private Float materialUsedReal;
    /**
     * Primitive boolean, so it starts as false and can never be null, unlike
     * createMaterialReservation beside it, which is a Boolean that starts as null.
     */
    private boolean isMaterialReservationAvailable;
    private Boolean createMaterialReservation;
    /**
     * These requisition values and the supplier start as null; generalReqId and generalReqNumber
     * are only read through getters in this class.
     */
    private Integer generalReqId;
    private Integer generalReqEstMaterialStatusId;
    private String generalReqNumber;
    protected Supplier supplier;
    protected Integer supplierId;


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

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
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

    public Warehouse getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    public Integer getMaintOrderActivityId() {
        return maintOrderActivityId;
    }

    public void setMaintOrderActivityId(Integer maintOrderActivityId) {
        this.maintOrderActivityId = maintOrderActivityId;
    }

    public MaintOrderActivity getMaintOrderActivity() {
        return maintOrderActivity;
    }

    public void setMaintOrderActivity(MaintOrderActivity maintOrderActivity) {
        this.maintOrderActivity = maintOrderActivity;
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

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public Float getMaterialUsed() {
        return materialUsed;
    }

    public void setMaterialUsed(Float materialUsed) {
        this.materialUsed = materialUsed;
    }

    public Float getMaterialUsedReal() {
        return materialUsedReal;
    }

    public void setMaterialUsedReal(Float materialUsedReah) {
        this.materialUsedReal = materialUsedReah;
    }

    public boolean isMaterialReservationAvailable() {
        return isMaterialReservationAvailable;
    }

    public Boolean getCreateMaterialReservation() {
        return createMaterialReservation;
    }

    public void setCreateMaterialReservation(Boolean createMaterialReservation) {
        this.createMaterialReservation = createMaterialReservation;
    }

    public void setMaterialReservationAvailable(boolean materialReservationAvailable) {
        isMaterialReservationAvailable = materialReservationAvailable;
    }

    public Integer getGeneralReqEstMaterialStatusId() {
        return generalReqEstMaterialStatusId;
    }

    public void setGeneralReqEstMaterialStatusId(Integer generalReqEstMaterialStatusId) {
        this.generalReqEstMaterialStatusId = generalReqEstMaterialStatusId;
    }

    public String getGeneralReqNumber() {
        return generalReqNumber;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public Integer getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Integer supplierId) {
        this.supplierId = supplierId;
    }

    public Integer getGeneralReqId() {
        return generalReqId;
    }
}
