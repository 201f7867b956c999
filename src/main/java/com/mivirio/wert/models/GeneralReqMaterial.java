/*
 * Maps one row of general_req_materials, linking a general request to a material, a warehouse and
 * a supplier, together with quantity, costs, delivery date and request number. Each foreign
 * reference is saved as an id and auto-refreshed into an object on read. The Integer id fields
 * beside them are unmapped memory-only values, each set through its own setter.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "general_req_materials")
public class GeneralReqMaterial extends BaseObject {
	
	@DatabaseField(columnName = "general_req_id", foreign = true, foreignAutoRefresh = true)
	protected GeneralReq generalReq;
	private Integer generalReqId;	
	
	@DatabaseField(columnName = "material_id", foreign = true, foreignAutoRefresh = true)
	protected Material material;
	private Integer materialId;
		
	@DatabaseField(columnName = "warehouse_id", foreign = true, foreignAutoRefresh = true)
	protected Warehouse warehouse;
	private Integer warehouseId;	
	
	/**
	 * Unlike GeneralReqEstMaterial, this row carries a supplier and has no maintenance order
	 * reference.
	 */
	@DatabaseField(columnName = "supplier_id", foreign = true, foreignAutoRefresh = true)
	protected Supplier supplier;
	private Integer supplierId;	
	
	/**
	 * Quantity and costs are strings; nothing here parses them or multiplies quantity by
	 * unitaryCost.
	 */
	@DatabaseField(columnName = "quantity")	
	private String quantity;	
	
	@DatabaseField(columnName = "unitary_cost")	
	private String unitaryCost;

	@DatabaseField(columnName = "total_cost")	
	private String totalCost;
	
	/**
	 * Delivery date is kept as text in the delivery_date column, with no format check here.
	 */
	@DatabaseField(columnName = "delivery_date")	
	private String deliveryDate;	

	@DatabaseField(columnName = "request_number")	
	private String requestNumber;
	
	public GeneralReq getGeneralReq() {
		return generalReq;
	}

	public void setGeneralReq(GeneralReq generalReq) {
		this.generalReq = generalReq;
	}
	
	public Material getMaterial() {
		return material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}
	
	public Warehouse getWarehouse() {
		return this.warehouse;
	}
	
	public void setWarehouse(Warehouse warehouse) {
		this.warehouse = warehouse;
	}	
	
	public Supplier getSupplier() {
		return this.supplier;
	}
	
	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}	
	
	public String getQuantity() {
		return this.quantity;
	}
	
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}	
	
	public String getUnitaryCost() {
		return this.unitaryCost;
	}
	
	public void setUnitaryCost(String unitaryCost) {
		this.unitaryCost = unitaryCost;
	}	
	
	public String getTotalCost() {
		return this.totalCost;
	}
	
	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}	
	
	public String getDeliveryDate() {
		return this.deliveryDate;
	}
	
	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}	
	
	public String getRequestNumber() {
		return this.requestNumber;
	}
	
	public void setRequestNumber(String requestNumber) {
		this.requestNumber = requestNumber;
	}	
	
	/**
	 * Sets only the memory-only id; the generalReq object and its column are left unchanged.
	 */
	public void setGeneralReqId(Integer generalReqId) {
		this.generalReqId = generalReqId;		
	}

	public void setMaterialId(Integer materialId) {
		this.materialId = materialId;
	}

	public void setWarehouseId(Integer warehouseId) {
		this.warehouseId = warehouseId;
	}

	public void setSupplierId(Integer supplierId) {
		this.supplierId = supplierId;
	}	
}
