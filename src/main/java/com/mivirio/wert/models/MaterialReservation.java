/*
 * Holds a material reservation for a maintenance order: reservation and custom numbers, ordered
 * and available quantities, an estimated finish value and any error text. No field carries ORMLite
 * or Gson annotations, so the class maps to no table here, and Gson by default matches keys to the
 * Java field names. Each related record appears twice, as an id and as an object, and the setter
 * for one never changes the other.
 */
package com.mivirio.wert.models;

public class MaterialReservation extends BaseObjectSynchronize {

	protected String reservationNumber;
	protected Float availableQuantity;
	protected String customNumber;
	/**
	 * Kept as a String, so no date parsing or ordering happens here.
	 */
	protected String estFinishAt;
	private String metaErrors;
	/**
	 * Record identifiers held as strings, separate from the numeric ids below.
	 */
	protected String maintOrderAssetRecordIdent;
	protected String materialReservationStatusRecordIdent;

	protected Integer materialId;
	protected Integer maintOrderId;
	protected Integer warehouseId;

	protected MaintOrder maintOrder;
	protected Material material;
	protected Warehouse warehouse;

	/**
	 * Both quantity fields are nullable Float values, so unboxing them for arithmetic throws
	 * NullPointerException when they are unset.
	 */
	protected Float quantity;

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
	public Integer getMaterialId() {
		return materialId;
	}
	public void setMaterialId(Integer materialId) {
		this.materialId = materialId;
	}
	public String getMetaErrors() {
		return metaErrors;
	}
	public void setMetaErrors(String metaErrors) {
		this.metaErrors = metaErrors;
	}

	public String getReservationNumber() {
		return reservationNumber;
	}
	public void setReservationNumber(String reservationNumber) {
		this.reservationNumber = reservationNumber;
	}
	public Float getAvailableQuantity() {
		return availableQuantity;
	}
	public void setAvailableQuantity(Float availableQuantity) {
		this.availableQuantity = availableQuantity;
	}
	public String getCustomNumber() {
		return customNumber;
	}
	public void setCustomNumber(String customNumber) {
		this.customNumber = customNumber;
	}
	public String getEstFinishAt() {
		return estFinishAt;
	}
	public void setEstFinishAt(String estFinishAt) {
		this.estFinishAt = estFinishAt;
	}
	public Warehouse getWarehouse() {
		return warehouse;
	}
	public void setWarehouse(Warehouse warehouse) {
		this.warehouse = warehouse;
	}
	public String getMaintOrderAssetRecordIdent() {
		return maintOrderAssetRecordIdent;
	}
	public void setMaintOrderAssetRecordIdent(String maintOrderAssetRecordIdent) {
		this.maintOrderAssetRecordIdent = maintOrderAssetRecordIdent;
	}
	public String getMaterialReservationStatusRecordIdent() {
		return materialReservationStatusRecordIdent;
	}
	public void setMaterialReservationStatusRecordIdent(
			String materialReservationStatusRecordIdent) {
		this.materialReservationStatusRecordIdent = materialReservationStatusRecordIdent;
	}
	/**
	 * Returns reservationNumber, which may be null.
	 */
	@Override
	public String toString() {
		return reservationNumber;
	}

}
