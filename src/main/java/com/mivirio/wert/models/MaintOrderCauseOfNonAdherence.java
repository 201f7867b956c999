/*
 * Links a maintenance order, a user and a cause of non-adherence on a given date. Each link is
 * kept as both an Integer id and an optional loaded object. Unlike the other order models, it
 * carries no ORMLite annotations, so it is a plain object whose fields are filled and read through
 * its accessors. toString renders it by its cause.
 */
package com.mivirio.wert.models;

public class MaintOrderCauseOfNonAdherence extends BaseObjectSynchronize {

    private Integer maintOrderId;

    private MaintOrder maintOrder;

    private Integer userId;

    private User user;

    private Integer causeOfNonAdherenceId;

    private CauseOfNonAdherence causeOfNonAdherence;

    /**
     * Kept as text; no format is parsed or checked here.
     */
    private String dateOfNonAdherence;

    /**
     * Holds error text alongside the record; within this class it is written only through
     * setMetaErrors.
     */
    private String metaErrors;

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

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getCauseOfNonAdherenceId() {
        return causeOfNonAdherenceId;
    }

    public void setCauseOfNonAdherenceId(Integer causeOfNonAdherenceId) {
        this.causeOfNonAdherenceId = causeOfNonAdherenceId;
    }

    public CauseOfNonAdherence getCauseOfNonAdherence() {
        return causeOfNonAdherence;
    }

    public void setCauseOfNonAdherence(CauseOfNonAdherence causeOfNonAdherence) {
        this.causeOfNonAdherence = causeOfNonAdherence;
    }

    public String getDateOfNonAdherence() {
        return dateOfNonAdherence;
    }

    public void setDateOfNonAdherence(String dateOfNonAdherence) {
        this.dateOfNonAdherence = dateOfNonAdherence;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    @Override
    public String toString() {
        // Prefers the loaded cause's own text and falls back to the id. When the relation is null
        // and causeOfNonAdherenceId is not set either, the text "null" is returned.
        if(this.getCauseOfNonAdherence() != null) {
            // The result is whatever CauseOfNonAdherence.toString produces for the loaded cause.
            return this.getCauseOfNonAdherence().toString();
        } else {
            // For example, no loaded cause and an id of 12 give the text 12.
            return String.valueOf(this.getCauseOfNonAdherenceId());
        }

    }
}
