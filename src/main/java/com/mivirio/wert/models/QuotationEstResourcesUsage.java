package com.mivirio.wert.models;

public class QuotationEstResourcesUsage extends BaseObjectSynchronize {
    protected Integer quotationId;
    protected Quotation quotation;
    protected Integer resourceId;
    protected Resource resource;
    protected Float worktime;
    protected String metaErrors;

    public void setQuotationId(Integer quotationId) {
        this.quotationId = quotationId;
    }

    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public void setWorktime(Float worktime) {
        this.worktime = worktime;
    }

    public String getMetaErrors() {
        return metaErrors;
    }
}
