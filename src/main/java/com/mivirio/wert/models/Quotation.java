/*
 * Carries a quotation's data as a plain object with no ORMLite annotations, so none of its fields
 * maps to a table column. Many links appear twice, as an integer id and as a full object
 * (maintOrderId and maintOrder, companyId and company, areaId and area, maintReqId and maintReq,
 * maintServiceTypeId and maintServiceType). Each setter changes only its own field, so the two
 * forms can disagree. toString labels the quotation by number and status text.
 */
package com.mivirio.wert.models;

public class Quotation extends BaseObjectSynchronize {
    /**
     * Kept apart from quotationStatus; toString reads only this string, never the QuotationStatus
     * object.
     */
    protected String quotationStatusDescription;
    protected Integer maintServiceTypeId;
    protected Integer maintOrderId;
    protected Integer companyId;
    protected Integer maintReqId;
    protected Integer areaId;
    protected MaintOrder maintOrder;
    protected Company company;
    protected Area area;
    protected String number;
    protected User user;
    protected QuotationStatus quotationStatus;
    /**
     * A primitive float, so it starts at 0 rather than null and cannot mark an absent cost; values
     * carry float precision, about seven significant digits.
     */
    protected float totalCost;
    protected String paymentConditions;
    protected String text;
    protected String observations;
    protected Asset asset;
    protected MaintServiceType maintServiceType;
    /**
     * Both dates are held as strings; nothing here parses or checks their format.
     */
    protected String expirationDate;
    protected String executedDate;
    protected String originDoc;
    /**
     * Unlike the other fields it is private, so subclasses reach it only through getMetaErrors and
     * setMetaErrors.
     */
    private String metaErrors;
    /**
     * Primitive, so it reads false until setCurrentUserApproval is called.
     */
    protected boolean isCurrentUserApproval;
    protected MaintReq maintReq;

    public MaintReq getMaintReq() {
        return maintReq;
    }

    public void setMaintReq(MaintReq maintReq) {
        this.maintReq = maintReq;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPaymentConditions() {
        return paymentConditions;
    }

    public void setPaymentConditions(String paymentConditions) {
        this.paymentConditions = paymentConditions;
    }

    public float getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(float totalCost) {
        this.totalCost = totalCost;
    }

    public String getOriginDoc() {
        return originDoc;
    }

    public void setOriginDoc(String originDoc) {
        this.originDoc = originDoc;
    }

    public String getQuotationStatusDescription() {
        return quotationStatusDescription;
    }

    public void setQuotationStatusDescription(String quotationStatusDescription) {
        this.quotationStatusDescription = quotationStatusDescription;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public QuotationStatus getQuotationStatus() {
        return quotationStatus;
    }

    public void setQuotationStatus(QuotationStatus quotationStatus) {
        this.quotationStatus = quotationStatus;
    }

    public MaintServiceType getMaintServiceType() {
        return maintServiceType;
    }

    public void setMaintServiceType(MaintServiceType maintServiceType) {
        this.maintServiceType = maintServiceType;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getExecutedDate() {
        return executedDate;
    }

    public void setExecutedDate(String executedDate) {
        this.executedDate = executedDate;
    }

    public boolean isCurrentUserApproval() {
        return isCurrentUserApproval;
    }

    /**
     * Named without the "is" prefix while the getter keeps it, matching the bean pattern for a
     * boolean property called currentUserApproval.
     */
    public void setCurrentUserApproval(boolean currentUserApproval) {
        isCurrentUserApproval = currentUserApproval;
    }

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getMaintReqId() {
        return maintReqId;
    }

    public void setMaintReqId(Integer maintReqId) {
        this.maintReqId = maintReqId;
    }

    public Integer getMaintServiceTypeId() {
        return maintServiceTypeId;
    }

    public void setMaintServiceTypeId(Integer maintServiceTypeId) {
        this.maintServiceTypeId = maintServiceTypeId;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    /**
     * Appends the status description in brackets when it is set: number "120" with status
     * "Pending" gives "120 (Pending)", and without a description gives just "120". A null number
     * makes the second return give null, but the first gives the text "null (Pending)".
     */
    public String toString() {
        if (this.quotationStatusDescription != null)
            return number + " (" + quotationStatusDescription + ")";

        return number;
    }
}
