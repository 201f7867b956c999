/*
 * Maps one row of general_req_services, a service line on a general request with its supplier,
 * quantity, costs and request number. The request, the linked GeneralReqEstService and the
 * supplier are saved as ids and auto-refreshed into objects on read. generalReqId, supplierId and
 * maintOrderId have no annotation, so ORMLite ignores them.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "general_req_services")
public class GeneralReqService extends BaseObject {
	
	@DatabaseField(columnName = "general_req_id", foreign = true, foreignAutoRefresh = true)
	protected GeneralReq generalReq;
	private Integer generalReqId;	
	
	/**
	 * Links this service row to a GeneralReqEstService row; it has no Integer id companion, so it
	 * is set only as an object.
	 */
	@DatabaseField(columnName = "general_req_est_service_id", foreign = true, foreignAutoRefresh = true)
	protected GeneralReqEstService generalReqEstService;
	
	/**
	 * Memory-only; unlike GeneralReqEstMaterial, this class has no persisted maintenance order
	 * column matching it.
	 */
	private Integer maintOrderId;
	
	@DatabaseField(columnName = "supplier_id", foreign = true, foreignAutoRefresh = true)
	protected Supplier supplier;
	private Integer supplierId;	
	
	/**
	 * Quantity and costs are free text; totalCost is stored as given, not computed from the other
	 * two.
	 */
	@DatabaseField(columnName = "quantity")	
	private String quantity;	
	
	@DatabaseField(columnName = "unitary_cost")	
	private String unitaryCost;

	@DatabaseField(columnName = "total_cost")	
	private String totalCost;
	
	@DatabaseField(columnName = "request_number")	
	private String requestNumber;
	
	public GeneralReq getGeneralReq() {
		return generalReq;
	}

	public void setGeneralReq(GeneralReq generalReq) {
		this.generalReq = generalReq;
	}
	
	public GeneralReqEstService getGeneralReqEstService() {
		return generalReqEstService;
	}

	public void setGeneralReqEstService(GeneralReqEstService generalReqEstService) {
		this.generalReqEstService = generalReqEstService;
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

	public String getRequestNumber() {
		return this.requestNumber;
	}
	
	public void setRequestNumber(String requestNumber) {
		this.requestNumber = requestNumber;
	}	
	
	public void setMaintOrderId(Integer maintOrderId) {
		this.maintOrderId = maintOrderId;
	}
	
	public void setGeneralReqId(Integer generalReqId) {
		this.generalReqId = generalReqId;
	}
}
