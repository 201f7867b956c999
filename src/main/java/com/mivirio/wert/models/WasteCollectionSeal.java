/*
 * Holds one numbered seal, linked to its waste collection and its treatment both by object and by
 * id, with getters and setters only.
 */
package com.mivirio.wert.models;

public class WasteCollectionSeal extends BaseObjectSynchronize {
    private WasteCollection wasteCollection;
    private Integer wasteCollectionId;
    /**
     * Boxed and nullable. Nothing here checks that sequence numbers are unique or in order.
     */
    private Integer sequence;
    private String sealNumber;
    private WasteCollectionTreatment wasteCollectionTreatment;
    private Integer wasteCollectionTreatmentId;
    private String metaErrors;

    public WasteCollectionSeal(){}

    public WasteCollection getWasteCollection() {
        return wasteCollection;
    }

    public void setWasteCollection(WasteCollection wasteCollection) {
        this.wasteCollection = wasteCollection;
    }

    public Integer getWasteCollectionId() {
        return wasteCollectionId;
    }

    public void setWasteCollectionId(Integer wasteCollectionId) {
        this.wasteCollectionId = wasteCollectionId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getSealNumber() {
        return sealNumber;
    }

    public void setSealNumber(String sealNumber) {
        this.sealNumber = sealNumber;
    }

    public WasteCollectionTreatment getWasteCollectionTreatment() {
        return wasteCollectionTreatment;
    }

    public void setWasteCollectionTreatment(WasteCollectionTreatment wasteCollectionTreatment) {
        this.wasteCollectionTreatment = wasteCollectionTreatment;
    }

    public Integer getWasteCollectionTreatmentId() {
        return wasteCollectionTreatmentId;
    }

    public void setWasteCollectionTreatmentId(Integer wasteCollectionTreatmentId) {
        this.wasteCollectionTreatmentId = wasteCollectionTreatmentId;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    @Override
    public String toString() {
        // Needs no context, unlike the toString of the other models. For example, sequence 2 and
        // sealNumber A17 give 2 - A17, and a null in either field prints as the text null.
        return sequence + " - " + sealNumber;
    }
}
