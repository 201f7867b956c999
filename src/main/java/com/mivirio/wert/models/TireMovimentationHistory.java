/*
 * Holds one tire movement record as plain fields with getters and setters and no logic: the tire,
 * its destination over four location levels plus area, asset, vehicle axis, axis position and
 * assembly ids, status flags, a start time, free text, and a removal reason with an optional child
 * reason. Nothing is validated, defaulted or derived, so any wrapper-typed field stays null until
 * a caller sets it. The two meta fields carry error text and string extras alongside the record
 * data.
 */
package com.mivirio.wert.models;

import java.util.Map;

public class TireMovimentationHistory extends BaseObject {
    protected Integer tireId;
    protected Integer destinationFirstLocId;
    protected Integer destinationSecondLocId;
    protected Integer destinationThirdLocId;
    protected Integer destinationFourthLocId;
    protected Integer destinationAreaId;
    protected Integer destinationAssetId;
    protected Integer destinationVehicleAxisId;
    protected Integer destinationAxisPositionId;
    protected Integer destinationAssemblyId;
    protected Boolean isAllocated;
    protected Boolean isInRepair;
    protected Boolean isDiscarded;
    /**
     * Kept as the raw string given; no format is checked or parsed here.
     */
    protected String startedAt;
    /**
     * Primitive, unlike the other flags, so an unset value reads as false rather than null.
     */
    protected boolean isSpareTire;
    protected String text;
    /**
     * Reason and child reason are set independently; nothing here checks that the child belongs to
     * the reason.
     */
    protected Integer tireRemovalReasonId;
    protected Integer tireRemovalReasonChildId;

    /**
     * Private rather than protected, so subclasses reach these two only through the accessors
     * below.
     */
    private String metaErrors;
    private Map<String, String> metaExtras;
    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public Integer getDestinationAreaId() {
        return destinationAreaId;
    }

    public void setDestinationAreaId(Integer destinationAreaId) {
        this.destinationAreaId = destinationAreaId;
    }

    public Integer getDestinationFirstLocId() {
        return destinationFirstLocId;
    }

    public void setDestinationFirstLocId(Integer destinationFirstLocId) { this.destinationFirstLocId = destinationFirstLocId; }

    public Integer getDestinationSecondLocId() {
        return destinationSecondLocId;
    }

    public void setDestinationSecondLocId(Integer destinationSecondLocId) { this.destinationSecondLocId = destinationSecondLocId; }

    public Integer getDestinationThirdLocId() { return destinationThirdLocId; }

    public void setDestinationThirdLocId(Integer destinationThirdLocId) { this.destinationThirdLocId = destinationThirdLocId; }

    public Integer getDestinationFourthLocId() { return destinationFourthLocId; }

    public void setDestinationFourthLocId(Integer destinationFourthLocId) {
        this.destinationFourthLocId = destinationFourthLocId;
    }

    public Integer getDestinationAssetId() {
        return destinationAssetId;
    }

    public void setDestinationAssetId(Integer destinationAssetId) {
        this.destinationAssetId = destinationAssetId;
    }

    public Integer getDestinationAssemblyId() {
        return destinationAssemblyId;
    }

    public void setDestinationAssemblyId(Integer destinationAssemblyId) {
        this.destinationAssemblyId = destinationAssemblyId;
    }

    public Integer getDestinationVehicleAxisId() {
        return destinationVehicleAxisId;
    }

    public void setDestinationVehicleAxisId(Integer destinationVehicleAxisId) {
        this.destinationVehicleAxisId = destinationVehicleAxisId;
    }

    public Integer getTireId() {
        return tireId;
    }

    public void setTireId(Integer tireId) {
        this.tireId = tireId;
    }

    public Integer getDestinationAxisPositionId() {
        return destinationAxisPositionId;
    }

    public void setDestinationAxisPositionId(Integer destinationAxisPositionId) {
        this.destinationAxisPositionId = destinationAxisPositionId;
    }

    /**
     * Unboxes the Boolean field, so it throws NullPointerException while the field is still null;
     * getAllocated() returns the null instead.
     */
    public boolean isAllocated() {
        return isAllocated;
    }

    /**
     * Overloads setAllocated(Boolean) on the same field; a primitive argument such as true binds
     * here, while a Boolean variable binds to the other overload and can store null.
     */
    public void setAllocated(boolean allocated) {
        isAllocated = allocated;
    }

    public boolean isSpareTire() {
        return isSpareTire;
    }

    public Boolean getAllocated() {
        return isAllocated;
    }

    public void setAllocated(Boolean allocated) {
        isAllocated = allocated;
    }

    public Boolean getInRepair() {
        return isInRepair;
    }

    public void setInRepair(Boolean inRepair) {
        isInRepair = inRepair;
    }

    public Boolean getDiscarded() {
        return isDiscarded;
    }

    public void setDiscarded(Boolean discarded) {
        isDiscarded = discarded;
    }

    /**
     * Takes a primitive, so this flag can't be cleared to null the way isInRepair and isDiscarded
     * can.
     */
    public void setSpareTire(boolean spareTire) {
        isSpareTire = spareTire;
    }

    public Integer getTireRemovalReasonId() {
        return tireRemovalReasonId;
    }

    public void setTireRemovalReasonId(Integer tireRemovalReasonId) {
        this.tireRemovalReasonId = tireRemovalReasonId;
    }

    public Integer getTireRemovalReasonChildId() {
        return tireRemovalReasonChildId;
    }

    public void setTireRemovalReasonChildId(Integer tireRemovalReasonChildId) {
        this.tireRemovalReasonChildId = tireRemovalReasonChildId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }


    public Map<String, String> getMetaExtras() {
        return metaExtras;
    }

    public void setMetaExtras(Map<String, String> metaExtras) {
        this.metaExtras = metaExtras;
    }
}
