/*
 * Maps one row of maint_order_other_costs through ORMLite: a cost line on a maintenance order with
 * a description, usage time, cost, quantity, unit price, invoice, entry type, measure unit and
 * supplier. Order, measure unit and supplier are stored as integer id columns. The matching
 * maintOrder, measureUnit and supplier objects are in-memory only and do not follow their ids.
 * Only maintOrderMobile is a foreign column, which loads its MaintOrder when the row is read. No
 * values are computed.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_other_costs")
public class MaintOrderOtherCost extends BaseObject {

    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;
    @DatabaseField(columnName = "measure_unit_id")
    private Integer measureUnitId;
    @DatabaseField(columnName = "supplier_id")
    private Integer supplierId;
    @DatabaseField(columnName = "description")
    private String description;
    @DatabaseField(columnName = "used_at")
    private String usedAt;
    /**
     * cost is stored as given and is not derived, so quantity 3 with unitPrice 4.0 does not
     * produce 12.0 here.
     */
    @DatabaseField(columnName = "cost")
    private Float cost;
    @DatabaseField(columnName = "quantity")
    private Float quantity;
    /**
     * The Java field is unitPrice but the column is unitary_price, and any raw query must use the
     * column name.
     */
    @DatabaseField(columnName = "unitary_price")
    private Float unitPrice;
    @DatabaseField(columnName = "invoice")
    private String invoice;
    /**
     * entryType is a free string, and no set of allowed values is checked in this class.
     */
    @DatabaseField(columnName = "entry_type")
    private String entryType;
    @Expose
    @DatabaseField(columnName = "maint_order_mobile_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrder maintOrderMobile;

    /**
     * metaErrors is not persisted and is empty after a reload.
     */
    private String metaErrors;

    /**
     * These three objects are not columns, and setSupplier or setMeasureUnit leaves supplierId and
     * measureUnitId unchanged.
     */
    protected MaintOrder maintOrder;
    protected MeasureUnit measureUnit;
    protected Supplier supplier;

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

    public MeasureUnit getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(MeasureUnit measureUnit) {
        this.measureUnit = measureUnit;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUsedAt() {
        return usedAt;
    }

    public void setUsedAt(String usedAt) {
        this.usedAt = usedAt;
    }

    public Float getCost() {
        return cost;
    }

    public void setCost(Float cost) {
        this.cost = cost;
    }

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public Integer getMeasureUnitId() {
        return measureUnitId;
    }

    public void setMeasureUnitId(Integer measureUnitId) {
        this.measureUnitId = measureUnitId;
    }

    public Float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getEntryType() {
        return entryType;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public Integer getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Integer supplierId) {
        this.supplierId = supplierId;
    }

    public MaintOrder getMaintOrderMobile() {
        return maintOrderMobile;
    }

    public void setMaintOrderMobile(MaintOrder maintOrderMobile) {
        this.maintOrderMobile = maintOrderMobile;
    }

    public void setMetaErrors( String metaErrors) { this.metaErrors = metaErrors; }

    public String getMetaErrors() {
        return metaErrors;
    }
}
