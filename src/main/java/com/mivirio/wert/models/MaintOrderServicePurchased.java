/*
 * Carries one purchased service on a maintenance order: supplier, costs, quantity, request,
 * delivery and invoice data. It declares no ORMLite annotations, unlike the table-mapped models
 * beside it. Several links appear twice, as an object and as an id: maintOrder and maintOrderId,
 * supplier and supplierId, generalReq and generalReqId. Each setter writes only its own field, so
 * callers must keep each pair consistent themselves.
 */
package com.mivirio.wert.models;

public class MaintOrderServicePurchased extends BaseObject {

    protected Integer maintOrderId;
    private MaintOrder maintOrder;

    /**
     * tireStandardRetreadId and generalReqEstServiceId are bare ids with no matching object field
     * in this class.
     */
    private Integer tireStandardRetreadId;

    protected GeneralReq generalReq;

    protected Supplier supplier;
    protected Integer supplierId;

    /**
     * Costs and quantity are boxed Float values that stay null until set. totalCost is a separate
     * field that nothing here computes from unitaryCost and quantity, so setting one leaves the
     * others unchanged.
     */
    private Float unitaryCost;

    private Float totalCost;

    private Float quantity;

    private Integer generalReqEstServiceId;

    protected Integer generalReqId;
    /**
     * deliveryAt is kept as a String; this class applies no date format or parsing to it.
     */
    protected String deliveryAt;
    private String requestNumber;

    /**
     * Boxed Boolean with no default, so getReadonly returns null until setReadonly is called.
     * Unboxing that null into a boolean throws NullPointerException.
     */
    private Boolean isReadonly;

    private String metaErrors;

    private String invoice;

    private String entryType;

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

    public Integer getTireStandardRetreadId() {
        return tireStandardRetreadId;
    }

    public void setTireStandardRetreadId(Integer tireStandardRetreadId) {
        this.tireStandardRetreadId = tireStandardRetreadId;
    }

    public GeneralReq getGeneralReq() {
        return generalReq;
    }

    public void setGeneralReq(GeneralReq generalReq) {
        this.generalReq = generalReq;
    }

    public Integer getGeneralReqEstServiceId() {
        return generalReqEstServiceId;
    }

    public void setGeneralReqEstServiceId(Integer generalReqEstServiceId) {
        this.generalReqEstServiceId = generalReqEstServiceId;
    }

    public Float getUnitaryCost() {
        return unitaryCost;
    }

    public void setUnitaryCost(Float unitaryCost) {
        this.unitaryCost = unitaryCost;
    }

    public Float getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Float totalCost) {
        this.totalCost = totalCost;
    }

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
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

    public String getDeliveryAt() {
        return deliveryAt;
    }

    public void setDeliveryAt(String deliveryAt) {
        this.deliveryAt = deliveryAt;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }

    public Integer getGeneralReqId() {
        return generalReqId;
    }

    public void setGeneralReqId(Integer generalReqId) {
        this.generalReqId = generalReqId;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String v) {
        metaErrors = v;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public Boolean getReadonly() {
        return isReadonly;
    }

    public void setReadonly(Boolean readonly) {
        isReadonly = readonly;
    }

    public String getEntryType() {
        return this.entryType;
    }
    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

}
