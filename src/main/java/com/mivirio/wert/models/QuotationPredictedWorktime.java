package com.mivirio.wert.models;

public class QuotationPredictedWorktime extends BaseObjectSynchronize {
    protected Integer quotationId;
    protected Quotation quotation;
    protected Integer specialtyId;
    protected Specialty specialty;
    protected Float worktime;
    protected Float hourPrice;
    protected String metaErrors;

    public void setQuotationId(Integer quotationId) {
        this.quotationId = quotationId;
    }

    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
    }

    public void setSpecialtyId(Integer specialtyId) {
        this.specialtyId = specialtyId;
    }

    public void setSpecialty(Specialty specialty) {
        this.specialty = specialty;
    }

    public void setWorktime(Float worktime) {
        this.worktime = worktime;
    }

    public void setHourPrice(Float hourPrice) {
        this.hourPrice = hourPrice;
    }

    public String getMetaErrors() {
        return metaErrors;
    }
}
