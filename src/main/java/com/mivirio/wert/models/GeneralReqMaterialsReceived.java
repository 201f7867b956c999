package com.mivirio.wert.models;

public class GeneralReqMaterialsReceived extends BaseObjectSynchronize {
    protected Integer generalReqId;
    protected GeneralReq generalReq;
    protected Integer maintOrderId;
    protected Integer materialId;
    protected Material material;
    protected Integer warehouseId;
    protected Warehouse warehouse;
    protected Integer supplierId;
    protected Supplier supplier;
    protected Float quantity;
    protected Float unitaryCost;
    protected String deliveryAt;
    protected String requestNumber;
    protected boolean needSync;
    protected String metaErrors;

    public void setGeneralReqId(Integer generalReqId) {
        this.generalReqId = generalReqId;
    }

    public void setGeneralReq(GeneralReq generalReq) {
        this.generalReq = generalReq;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public void setMaterialId(Integer materialId) {
        this.materialId = materialId;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setWarehouseId(Integer warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouse(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    public void setSupplierId(Integer supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public void setUnitaryCost(Float unitaryCost) {
        this.unitaryCost = unitaryCost;
    }

    public void setDeliveryAt(String deliveryAt) {
        this.deliveryAt = deliveryAt;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public String getMetaErrors() {
        return metaErrors;
    }
}
