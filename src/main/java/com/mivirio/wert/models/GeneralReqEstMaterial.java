/*
 * Maps one row of general_req_event_materials: a material entry tied to a maintenance order and a
 * general request, with its material and warehouse. The four foreign references are stored as ids
 * and reloaded as objects on each read. The matching Integer id fields and the reservation and
 * unit strings have no annotation, so ORMLite ignores them. Quantities, costs and dates are kept
 * as text, and nothing here computes or checks them.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "general_req_est_materials")
public class GeneralReqEstMaterial extends BaseObject {
	
	/**
	 * A row may reference both maintOrder and generalReq; neither column is declared non-null, so
	 * either can be absent.
	 */
	@DatabaseField(columnName = "maint_order_id", foreign = true, foreignAutoRefresh = true)
	protected MaintOrder maintOrder;
	/**
	 * Memory-only, set through setMaintOrderId and independent of the maintOrder object; the same
	 * applies to the other Integer id fields here.
	 */
	private Integer maintOrderId;
	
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
	 * Numeric values are held as strings, so totalCost is not derived here from quantity times
	 * unitaryCost; any consistency between them is left to calling code.
	 */
	@DatabaseField(columnName = "quantity")	
	private String quantity;	
	
	@DatabaseField(columnName = "unitary_cost")	
	private String unitaryCost;

	@DatabaseField(columnName = "total_cost")	
	private String totalCost;
	
	@DatabaseField(columnName = "purchase_order_number")	
	private String purchaseOrderNumber;
	
	@DatabaseField(columnName = "delivery_date_expected")	
	private String deliveryDateExpected;
	
	@DatabaseField(columnName = "request_number")	
	private String requestNumber;
	
	/**
	 * Not persisted; it changes only through setListMaterialReservations.
	 */
	private String listMaterialReservations;
	
	private String measureUnitAbbr;
	
	public MaintOrder getMaintOrder() {
		return maintOrder;
	}

	public void setMaintOrder(MaintOrder maintOrder) {
		this.maintOrder = maintOrder;
	}	
	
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
	
	public String getPurchaseOrderNumber() {
		return purchaseOrderNumber;
	}
	
	public void setPurchaseOrderNumber(String purchaseOrderNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
	}	
	
	public String getDeliveryDateExpected() {
		return this.deliveryDateExpected;
	}
	
	public void setDeliveryDateExpected(String deliveryDateExpected) {
		this.deliveryDateExpected = deliveryDateExpected;
	}
	

	public String getRequestNumber() {
		return this.requestNumber;
	}
	
	public void setRequestNumber(String requestNumber) {
		this.requestNumber = requestNumber;
	}	
	

	public String getListMaterialReservations() {
		return this.listMaterialReservations;
	}
	
	public void setListMaterialReservations(String listMaterialReservations) {
		this.listMaterialReservations = listMaterialReservations;
	}
	
	public void setMaintOrderId(Integer maintOrderId) {
		this.maintOrderId = maintOrderId;
	}

	public void setGeneralReqId(Integer generalReqId) {
		this.generalReqId = generalReqId;		
	}

	public void setMaterialId(Integer materialId) {
		this.materialId = materialId;
	}

	public void setWarehouseId(Integer warehouseId) {
		this.warehouseId = warehouseId;
	}

	/**
	 * Reads and writes measureUnitAbbr, a memory-only field, even though the accessor names drop
	 * the Abbr suffix.
	 */
	public String getMeasureUnit() {
		return measureUnitAbbr;
	}
	
	public void setMeasureUnit(String measureUnitAbbr) {
		this.measureUnitAbbr = measureUnitAbbr;
	}
}
