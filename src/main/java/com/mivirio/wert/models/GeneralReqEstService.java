package com.mivirio.wert.models;

public class GeneralReqEstService extends BaseObjectSynchronize {
    protected Integer generalReqId;
    protected GeneralReq generalReq;
    protected Integer maintOrderId;
    protected MaintOrder maintOrder;
    protected Integer serviceId;
    protected Service service;
    protected String description;
    protected String requestNumber;
    protected String metaErrors;

    public void setGeneralReqId(Integer generalReqId) {
        this.generalReqId = generalReqId;
    }

    public GeneralReq getGeneralReq() {
        return generalReq;
    }

    public void setGeneralReq(GeneralReq generalReq) {
        this.generalReq = generalReq;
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

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }

    @Override
    public String toString() {
        return description;
    }
}
