/*
 * Holds one treatment record for waste collections, with references kept as both objects and ids,
 * stored totals, and an HTML body together with its file details. Every member is a plain getter
 * or setter except toString. That method picks a string resource by type id and needs the
 * application context to be available when called.
 */
package com.mivirio.wert.models;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;

public class WasteCollectionTreatment extends BaseObject {
    private Company company;
    private Integer companyId;
    private WasteCollectionTreatmentType wasteCollectionTreatmentType;
    private Integer wasteCollectionTreatmentTypeId;
    private String treatmentNumber;
    private WasteCollectionTreatmentStatus wasteCollectionTreatmentStatus;
    private Integer wasteCollectionTreatmentStatusId;
    /**
     * These three protected fields are stored apart from treatmentHtml and never derived from it.
     * Setting the HTML therefore leaves the name, content type and size as they were.
     */
    protected String treatmentHtmlFileName;
    protected String treatmentHtmlContentType;
    protected Integer treatmentHtmlFileSize;
    /**
     * Capitalised field names. The setter's parameter shares the name, so the assignment there
     * must use this.
     */
    private User User;
    private Integer UserId;
    /**
     * The counts are stored values only. Nothing in this class computes them from collections,
     * bags or seals, so whoever changes those records must update these fields itself.
     */
    private Integer collectionQuantity;
    private Integer bagQuantity;
    private Integer sealQuantity;
    /**
     * A nullable Float with no unit of its own. measureUnitAbbreviation is a separate string, and
     * nothing checks that it matches this value.
     */
    private Float totalNetWeight;
    protected String measureUnitAbbreviation;
    /**
     * The body is held as one String, and its getter and setter do no escaping or validation.
     */
    protected String treatmentHtml;

	/**
	 * Sets nothing, so every field starts null.
	 */
	public WasteCollectionTreatment(){}

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public WasteCollectionTreatmentType getWasteCollectionTreatmentType() {
        return wasteCollectionTreatmentType;
    }

    public void setWasteCollectionTreatmentType(WasteCollectionTreatmentType wasteCollectionTreatmentType) {
        this.wasteCollectionTreatmentType = wasteCollectionTreatmentType;
    }

    public Integer getWasteCollectionTreatmentTypeId() {
        return wasteCollectionTreatmentTypeId;
    }

    public void setWasteCollectionTreatmentTypeId(Integer wasteCollectionTreatmentTypeId) {
        this.wasteCollectionTreatmentTypeId = wasteCollectionTreatmentTypeId;
    }

    public String getTreatmentNumber() {
        return treatmentNumber;
    }

    public void setTreatmentNumber(String treatmentNumber) {
        this.treatmentNumber = treatmentNumber;
    }

    public WasteCollectionTreatmentStatus getWasteCollectionTreatmentStatus() {
        return wasteCollectionTreatmentStatus;
    }

    public void setWasteCollectionTreatmentStatus(WasteCollectionTreatmentStatus wasteCollectionTreatmentStatus) {
        this.wasteCollectionTreatmentStatus = wasteCollectionTreatmentStatus;
    }

    public Integer getWasteCollectionTreatmentStatusId() {
        return wasteCollectionTreatmentStatusId;
    }

    public void setWasteCollectionTreatmentStatusId(Integer wasteCollectionTreatmentStatusId) {
        this.wasteCollectionTreatmentStatusId = wasteCollectionTreatmentStatusId;
    }

    public String getTreatmentHtml() {
        return treatmentHtml;
    }

    public void setTreatmentHtml(String treatmentHtml) {
        this.treatmentHtml = treatmentHtml;
    }

    public String getTreatmentHtmlFileName() {
        return treatmentHtmlFileName;
    }

    public void setTreatmentHtmlFileName(String treatmentHtmlFileName) {
        this.treatmentHtmlFileName = treatmentHtmlFileName;
    }

    public String getTreatmentHtmlContentType() {
        return treatmentHtmlContentType;
    }

    public void setTreatmentHtmlContentType(String treatmentHtmlContentType) {
        this.treatmentHtmlContentType = treatmentHtmlContentType;
    }

    public Integer getTreatmentHtmlFileSize() {
        return treatmentHtmlFileSize;
    }

    public void setTreatmentHtmlFileSize(Integer treatmentHtmlFileSize) {
        this.treatmentHtmlFileSize = treatmentHtmlFileSize;
    }

    public User getUser() {
        return User;
    }

    public void setUser(User User) {
        // this. is required because the parameter User hides the field of the same name; without
        // it the field would never change.
        this.User = User;
    }

    public Integer getUserId() {
        return UserId;
    }

    public void setUserId(Integer UserId) {
        this.UserId = UserId;
    }

    public Integer getCollectionQuantity() {
        return collectionQuantity;
    }

    public void setCollectionQuantity(Integer collectionQuantity) {
        this.collectionQuantity = collectionQuantity;
    }

    public Integer getSealQuantity() {
        return sealQuantity;
    }

    public void setSealQuantity(Integer sealQuantity) {
        this.sealQuantity = sealQuantity;
    }

    public Integer getBagQuantity() {
        return bagQuantity;
    }

    public void setBagQuantity(Integer bagQuantity) {
        this.bagQuantity = bagQuantity;
    }

    public Float getTotalNetWeight() {
        return totalNetWeight;
    }

    public void setTotalNetWeight(Float totalNetWeight) {
        this.totalNetWeight = totalNetWeight;
    }

    public String getMeasureUnitAbbreviation() {
        return measureUnitAbbreviation;
    }

    public void setMeasureUnitAbbreviation(String measureUnitAbbreviation) {
        this.measureUnitAbbreviation = measureUnitAbbreviation;
    }

    /**
     * Needs the context from MivirioApplication to be available when called. The type id picks the
     * label: PACKING_LIST uses wert_ro and every other type uses wert_tr. Both are followed by a
     * space and treatmentNumber, and a null number prints as the text null.
     */
    @Override
    public String toString() {
        if(wasteCollectionTreatmentTypeId == WasteCollectionTreatmentType.PACKING_LIST){
            return MivirioApplication.getContext().getString(R.string.wert_ro) + " " + this.treatmentNumber;
        }else{
            return MivirioApplication.getContext().getString(R.string.wert_tr) + " " + this.treatmentNumber;
        }
    }
}
