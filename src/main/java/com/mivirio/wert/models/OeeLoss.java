/*
 * Holds one loss entry recorded against a daily registry, mapped to and from JSON by Gson through
 * the @SerializedName key on each field. It has no logic of its own, so every getter returns
 * exactly what Gson or a setter last stored. Fields are public and also wrapped by getters and
 * setters, so a direct field write and a setter call change the same state. Registry details
 * (times, number, area, four location levels, anomaly data) are carried as plain strings beside
 * the loss's own data rather than as a nested registry object.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets whole instances go through Java serialization; every field type declared here
 * (String, boxed numbers, primitive boolean) already supports it.
 */
public class OeeLoss extends BaseObjectSynchronize implements Serializable {

    /**
     * Boxed Integer: a payload without "oee_daily_registry_id", or with it set to null, leaves
     * this null rather than 0, so callers must check before unboxing.
     */
    @Expose
    @SerializedName("oee_daily_registry_id")
    public Integer oeeDailyRegistryId;

    /**
     * Kept as a String while the nearby oeeTypeOfLossId is an Integer, so match it as text; "7"
     * and "07" are different values here.
     */
    @Expose
    @SerializedName("oee_loss_type_id")
    public String oeeLossTypeId;

    /**
     * Stored as opaque text with no parsing or ordering check, so a finish earlier than the start
     * is kept exactly as given.
     */
    @Expose
    @SerializedName("start_time")
    public String startTime;

    @Expose
    @SerializedName("finish_time")
    public String finishTime;

    /**
     * Boxed, so it is null until set or received.
     */
    @Expose
    @SerializedName("logged_user_id")
    public Integer loggedUserId;

    /**
     * Integer id, unlike the String oeeLossTypeId above; a missing key leaves it null.
     */
    @Expose
    @SerializedName("oee_type_of_loss_id")
    public Integer oeeTypeOfLossId;

    /**
     * Quantity held as text, so any arithmetic needs a parse first, which throws
     * NumberFormatException on empty or non-numeric input such as "" or "n/a".
     */
    @Expose
    @SerializedName("nonconforming_quantity")
    public String nonconformingQuantity;

    /**
     * Boxed Integer, null when "oee_four_m_id" is absent.
     */
    @Expose
    @SerializedName("oee_four_m_id")
    public Integer oeeFourMId;

    /**
     * Text id, passed through unchanged by its accessors.
     */
    @Expose
    @SerializedName("oee_causal_or_resultant_id")
    public String oeeCausalOrResultantId;

    @Expose
    @SerializedName("note")
    public String note;

    /**
     * A copy of the registry's own start time carried on the loss; changing it here does not touch
     * any registry object.
     */
    @Expose
    @SerializedName("oee_daily_registry_start_time")
    public String oeeDailyRegistryStartTime;

    @Expose
    @SerializedName("oee_daily_registry_finish_time")
    public String oeeDailyRegistryFinishTime;

    /**
     * Integer here, while OeePlayPauseRegister keeps its product id as a String, so values from
     * the two classes need a conversion before comparing.
     */
    @Expose
    @SerializedName("product_id")
    public Integer productId;

    /**
     * Text like nonconformingQuantity, so the same parsing rule applies.
     */
    @Expose
    @SerializedName("produced_quantity")
    public String producedQuantity;

    /**
     * Maintenance ids are text; the separate maintReqNumber and maintOrderNumber fields below hold
     * a second value for each, not a derived one.
     */
    @Expose
    @SerializedName("maint_req_id")
    public String maintReqId;

    @Expose
    @SerializedName("maint_order_id")
    public String maintOrderId;

    @Expose
    @SerializedName("oee_anomaly_id")
    public String oeeAnomalyId;

    /**
     * Primitive boolean, so a missing "is_lot" key leaves it false instead of null.
     */
    @Expose
    @SerializedName("is_lot")
    public boolean isLot;

    /**
     * The only quantity here stored as a number (boxed Float); it stays null when absent, while
     * the other quantities are strings.
     */
    @Expose
    @SerializedName("lot_quantity")
    public Float lotQuantity;

    @Expose
    @SerializedName("observations")
    public String observations;

    /**
     * Standard and real times are both kept as text; no difference between them is computed in
     * this class.
     */
    @Expose
    @SerializedName("standard_time")
    public String standardTime;

    @Expose
    @SerializedName("real_time")
    public String realTime;

    /**
     * Anomaly fields from the registry are stored as received; none is validated against
     * oeeAnomalyId.
     */
    @Expose
    @SerializedName("oee_daily_registry_anomaly_code")
    public String oeeDailyRegistryAnomalyCode;

    @Expose
    @SerializedName("maint_req_number")
    public String maintReqNumber;

    @Expose
    @SerializedName("maint_order_number")
    public String maintOrderNumber;

    /**
     * Name kept as spelled, matching the JSON key "oee_daily_registry_anomaly_responsable".
     */
    @Expose
    @SerializedName("oee_daily_registry_anomaly_responsable")
    public String oeeDailyRegistryAnomalyResponsable;

    @Expose
    @SerializedName("oee_daily_registry_anomaly_progress")
    public String oeeDailyRegistryAnomalyProgress;

    @Expose
    @SerializedName("oee_daily_registry_number")
    public String oeeDailyRegistryNumber;

    @Expose
    @SerializedName("oee_daily_registry_area")
    public String oeeDailyRegistryArea;

    /**
     * First to fourth location levels are independent strings; any of them may be null on its own.
     */
    @Expose
    @SerializedName("oee_daily_registry_first_loc")
    public String oeeDailyRegistryFirstLoc;

    @Expose
    @SerializedName("oee_daily_registry_second_loc")
    public String oeeDailyRegistrySecondLoc;

    @Expose
    @SerializedName("oee_daily_registry_third_loc")
    public String oeeDailyRegistryThirdLoc;

    @Expose
    @SerializedName("oee_daily_registry_fourth_loc")
    public String oeeDailyRegistryFourthLoc;

    /**
     * @return the oeeDailyRegistryId
     */
    public Integer getOeeDailyRegistryId() {
        return oeeDailyRegistryId;
    }

    /**
     * @param oeeDailyRegistryId the oeeDailyRegistryId to set
     */
    public void setOeeDailyRegistryId(Integer oeeDailyRegistryId) {
        this.oeeDailyRegistryId = oeeDailyRegistryId;
    }

    public String getOeeLossTypeId() {
        return oeeLossTypeId;
    }

    public void setOeeLossTypeId(String oeeLossTypeId) {
        this.oeeLossTypeId = oeeLossTypeId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public Integer getLoggedUserId() {
        return loggedUserId;
    }

    public void setLoggedUserId(Integer loggedUserId) {
        this.loggedUserId = loggedUserId;
    }

    public Integer getOeeTypeOfLossId() {
        return oeeTypeOfLossId;
    }

    public void setOeeTypeOfLossId(Integer oeeTypeOfLossId) {
        this.oeeTypeOfLossId = oeeTypeOfLossId;
    }

    public String getNonconformingQuantity() {
        return nonconformingQuantity;
    }

    public void setNonconformingQuantity(String nonconformingQuantity) {
        this.nonconformingQuantity = nonconformingQuantity;
    }

    public Integer getOeeFourMId() {
        return oeeFourMId;
    }

    public void setOeeFourMId(Integer oeeFourMId) {
        this.oeeFourMId = oeeFourMId;
    }

    public String getOeeCausalOrResultantId() {
        return oeeCausalOrResultantId;
    }

    public void setOeeCausalOrResultantId(String oeeCausalOrResultantId) {
        this.oeeCausalOrResultantId = oeeCausalOrResultantId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOeeDailyRegistryStartTime() {
        return oeeDailyRegistryStartTime;
    }

    public void setOeeDailyRegistryStartTime(String oeeDailyRegistryStartTime) {
        this.oeeDailyRegistryStartTime = oeeDailyRegistryStartTime;
    }

    public String getOeeDailyRegistryFinishTime() {
        return oeeDailyRegistryFinishTime;
    }

    public void setOeeDailyRegistryFinishTime(String oeeDailyRegistryFinishTime) {
        this.oeeDailyRegistryFinishTime = oeeDailyRegistryFinishTime;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProducedQuantity() {
        return producedQuantity;
    }

    public void setProducedQuantity(String producedQuantity) {
        this.producedQuantity = producedQuantity;
    }

    public String getMaintReqId() {
        return maintReqId;
    }

    public void setMaintReqId(String maintReqId) {
        this.maintReqId = maintReqId;
    }

    public String getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(String maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public String getOeeAnomalyId() {
        return oeeAnomalyId;
    }

    public void setOeeAnomalyId(String oeeAnomalyId) {
        this.oeeAnomalyId = oeeAnomalyId;
    }

    /**
     * The isLot/setLot pair lets JavaBean tools see a property named "lot"; Gson ignores accessors
     * and uses the field with key "is_lot".
     */
    public boolean isLot() {
        return isLot;
    }

    public void setLot(boolean lot) {
        isLot = lot;
    }

    public Float getLotQuantity() {
        return lotQuantity;
    }

    /**
     * Accepts null, which puts the field back to its unset state.
     */
    public void setLotQuantity(Float lotQuantity) {
        this.lotQuantity = lotQuantity;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public String getStandardTime() {
        return standardTime;
    }

    public void setStandardTime(String standardTime) {
        this.standardTime = standardTime;
    }

    public String getRealTime() {
        return realTime;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    public String getOeeDailyRegistryAnomalyCode() {
        return oeeDailyRegistryAnomalyCode;
    }

    public void setOeeDailyRegistryAnomalyCode(String oeeDailyRegistryAnomalyCode) {
        this.oeeDailyRegistryAnomalyCode = oeeDailyRegistryAnomalyCode;
    }

    public String getMaintReqNumber() {
        return maintReqNumber;
    }

    public void setMaintReqNumber(String maintReqNumber) {
        this.maintReqNumber = maintReqNumber;
    }

    public String getMaintOrderNumber() {
        return maintOrderNumber;
    }

    public void setMaintOrderNumber(String maintOrderNumber) {
        this.maintOrderNumber = maintOrderNumber;
    }

    public String getOeeDailyRegistryAnomalyResponsable() {
        return oeeDailyRegistryAnomalyResponsable;
    }

    public void setOeeDailyRegistryAnomalyResponsable(String oeeDailyRegistryAnomalyResponsable) {
        this.oeeDailyRegistryAnomalyResponsable = oeeDailyRegistryAnomalyResponsable;
    }

    public String getOeeDailyRegistryAnomalyProgress() {
        return oeeDailyRegistryAnomalyProgress;
    }

    public void setOeeDailyRegistryAnomalyProgress(String oeeDailyRegistryAnomalyProgress) {
        this.oeeDailyRegistryAnomalyProgress = oeeDailyRegistryAnomalyProgress;
    }

    public String getOeeDailyRegistryNumber() {
        return oeeDailyRegistryNumber;
    }

    public void setOeeDailyRegistryNumber(String oeeDailyRegistryNumber) {
        this.oeeDailyRegistryNumber = oeeDailyRegistryNumber;
    }

    public String getOeeDailyRegistryArea() {
        return oeeDailyRegistryArea;
    }

    public void setOeeDailyRegistryArea(String oeeDailyRegistryArea) {
        this.oeeDailyRegistryArea = oeeDailyRegistryArea;
    }

    public String getOeeDailyRegistryFirstLoc() {
        return oeeDailyRegistryFirstLoc;
    }

    public void setOeeDailyRegistryFirstLoc(String oeeDailyRegistryFirstLoc) {
        this.oeeDailyRegistryFirstLoc = oeeDailyRegistryFirstLoc;
    }

    public String getOeeDailyRegistrySecondLoc() {
        return oeeDailyRegistrySecondLoc;
    }

    public void setOeeDailyRegistrySecondLoc(String oeeDailyRegistrySecondLoc) {
        this.oeeDailyRegistrySecondLoc = oeeDailyRegistrySecondLoc;
    }

    public String getOeeDailyRegistryThirdLoc() {
        return oeeDailyRegistryThirdLoc;
    }

    public void setOeeDailyRegistryThirdLoc(String oeeDailyRegistryThirdLoc) {
        this.oeeDailyRegistryThirdLoc = oeeDailyRegistryThirdLoc;
    }

    public String getOeeDailyRegistryFourthLoc() {
        return oeeDailyRegistryFourthLoc;
    }

    public void setOeeDailyRegistryFourthLoc(String oeeDailyRegistryFourthLoc) {
        this.oeeDailyRegistryFourthLoc = oeeDailyRegistryFourthLoc;
    }
}
