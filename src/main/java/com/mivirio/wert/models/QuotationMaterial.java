package com.mivirio.wert.models;

public class QuotationMaterial extends BaseObjectSynchronize {
    protected Integer quotationId;
    protected Quotation quotation;
    protected Integer materialId;
    protected Material material;
    protected Integer warehouseId;
    protected Warehouse warehouse;
    protected Integer quotationMaterialTypeId;
    protected QuotationMaterialType quotationMaterialType;
    protected Float quantity;
    protected Float unitaryCost;
    protected String metaErrors;

    public void setQuotationId(Integer quotationId) {
        this.quotationId = quotationId;
    }

    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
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

    public void setQuotationMaterialTypeId(Integer quotationMaterialTypeId) {
        this.quotationMaterialTypeId = quotationMaterialTypeId;
    }

    public void setQuotationMaterialType(QuotationMaterialType quotationMaterialType) {
        this.quotationMaterialType = quotationMaterialType;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public void setUnitaryCost(Float unitaryCost) {
        this.unitaryCost = unitaryCost;
    }

    public String getMetaErrors() {
        return metaErrors;
    }
}
