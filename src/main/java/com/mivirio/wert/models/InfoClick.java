/*
 * Carries a set of counts and two maintenance orders for one summary view. It has no ORMLite
 * annotations and no base class, so nothing shown here stores it in the local database. Each
 * counter is a boxed Integer that stays null until set, so callers that unbox must check for null
 * first. Fields have package access, so code in the same package can read and write them without
 * going through the accessors.
 */
package com.mivirio.wert.models;

public class InfoClick {

    /**
     * Null, not zero, when no count was supplied.
     */
    Integer activeAssets;

    Integer correctiveMaintOrders;

    /**
     * Kept apart from maintReqsWithOm; nothing here derives one count from the other or checks
     * that they agree.
     */
    Integer maintReqs;

    Integer preventiveMaintOrders;

    Integer maintOrderNecessaryMaterials;

    Integer materialReservations;

    /**
     * An independent count; it is not computed from correctiveMaintOrders or
     * preventiveMaintOrders.
     */
    Integer maintOrdersInApproval;

    Integer maintReqsWithOm;

    /**
     * May be null when no such order was supplied; check before reading its fields.
     */
    MaintOrder lastClosedCorrectiveMaintOrder;

    /**
     * Also nullable, and set on its own; it has no link to preventiveMaintOrders.
     */
    MaintOrder nextPreventiveMaintOrder;

    public Integer getActiveAssets() {
        return activeAssets;
    }

    public void setActiveAssets(Integer activeAssets) {
        this.activeAssets = activeAssets;
    }

    public Integer getCorrectiveMaintOrders() {
        return correctiveMaintOrders;
    }

    public void setCorrectiveMaintOrders(Integer correctiveMaintOrders) {
        this.correctiveMaintOrders = correctiveMaintOrders;
    }

    public Integer getMaintReqs() {
        return maintReqs;
    }

    public void setMaintReqs(Integer maintReqs) {
        this.maintReqs = maintReqs;
    }

    public Integer getPreventiveMaintOrders() {
        return preventiveMaintOrders;
    }

    public void setPreventiveMaintOrders(Integer preventiveMaintOrders) {
        this.preventiveMaintOrders = preventiveMaintOrders;
    }

    public Integer getMaintOrderNecessaryMaterials() {
        return maintOrderNecessaryMaterials;
    }

    public void setMaintOrderNecessaryMaterials(Integer maintOrderNecessaryMaterials) {
        this.maintOrderNecessaryMaterials = maintOrderNecessaryMaterials;
    }

    public Integer getMaterialReservations() {
        return materialReservations;
    }

    public void setMaterialReservations(Integer materialReservations) {
        this.materialReservations = materialReservations;
    }

    public Integer getMaintOrdersInApproval() {
        return maintOrdersInApproval;
    }

    public void setMaintOrdersInApproval(Integer maintOrdersInApproval) {
        this.maintOrdersInApproval = maintOrdersInApproval;
    }

    public Integer getMaintReqsWithOm() {
        return maintReqsWithOm;
    }

    public void setMaintReqsWithOm(Integer maintReqsWithOm) {
        this.maintReqsWithOm = maintReqsWithOm;
    }

    public MaintOrder getLastClosedCorrectiveMaintOrder() {
        return lastClosedCorrectiveMaintOrder;
    }

    public void setLastClosedCorrectiveMaintOrder(MaintOrder lastClosedCorrectiveMaintOrder) {
        this.lastClosedCorrectiveMaintOrder = lastClosedCorrectiveMaintOrder;
    }

    public MaintOrder getNextPreventiveMaintOrder() {
        return nextPreventiveMaintOrder;
    }

    public void setNextPreventiveMaintOrder(MaintOrder nextPreventiveMaintOrder) {
        this.nextPreventiveMaintOrder = nextPreventiveMaintOrder;
    }
}
