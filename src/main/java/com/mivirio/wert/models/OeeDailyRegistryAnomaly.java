/*
 * Holds one anomaly entry that Gson maps from JSON by its SerializedName keys: ids for the
 * anomaly, cause, effect action, cause action, classification, loss, responsible, company, area
 * and daily registry, plus times, a lot number, a progress value and free text. Cause, effect
 * action and cause action each appear as both an id and a text field. Accessors set each field
 * alone, so callers decide which of a pair is filled. Nothing is parsed, validated or derived.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OeeDailyRegistryAnomaly extends BaseObjectSynchronize implements Serializable {

    /**
     * No field has Expose, so a Gson set to exclude unexposed fields would leave all of them out,
     * while a default Gson includes them.
     */
    @SerializedName("oee_anomaly_id")
    private Integer oeeAnomalyId;

    @SerializedName("logged_user_id")
    private Integer loggedUserId;

    /**
     * startTime, finishTime and startDate are separate Strings; the class neither joins the date
     * with the times nor checks that finish comes after start.
     */
    @SerializedName("start_time")
    private String startTime;

    @SerializedName("finish_time")
    private String finishTime;

    @SerializedName("details")
    private String details;

    @SerializedName("oee_cause_id")
    private Integer oeeCauseId;

    @SerializedName("oee_effect_action_id")
    private Integer oeeEffectActionId;

    @SerializedName("oee_cause_action_id")
    private Integer oeeCauseActionId;

    /**
     * The JSON key is oee_classifications_id, plural, while the field and accessors are singular;
     * Gson matches on the key string.
     */
    @SerializedName("oee_classifications_id")
    private Integer oeeClassificationId;

    @SerializedName("oee_lot_number")
    private String oeeLotNumber;

    @SerializedName("responsible_id")
    private Integer responsibleId;

    @SerializedName("start_date")
    private String startDate;

    /**
     * progress is a boxed Integer with no range check, so it holds null or whatever int the JSON
     * carries.
     */
    @SerializedName("progress")
    private Integer progress;

    @SerializedName("anomaly_number")
    private String anomalyNumber;

    @SerializedName("company_id")
    private Integer companyId;

    @SerializedName("area_id")
    private Integer areaId;

    @SerializedName("oee_loss_id")
    private Integer oeeLossId;

    /**
     * Held under the same oee_daily_registry_id key that OeeDailyRegistry uses for its own
     * oeeDailyRegistryId field.
     */
    @SerializedName("oee_daily_registry_id")
    private Integer oeeDailyRegistryId;

    /**
     * These text fields sit beside oeeCauseId, oeeEffectActionId and oeeCauseActionId; setting a
     * text does not clear or fill its id partner, nor the reverse.
     */
    @SerializedName("oee_cause_text")
    private String oeeCauseText;

    @SerializedName("oee_effect_action_text")
    private String oeeEffectActionText;

    @SerializedName("oee_cause_action_text")
    private String oeeCauseActionText;

    public Integer getLoggedUserId() {
        return loggedUserId;
    }

    public void setLoggedUserId(Integer loggedUserId) {
        this.loggedUserId = loggedUserId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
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

    public Integer getOeeAnomalyId() {
        return oeeAnomalyId;
    }

    /**
     * The parameter is named anomalyId but sets oeeAnomalyId, the field written under
     * oee_anomaly_id.
     */
    public void setOeeAnomalyId(Integer anomalyId) {
        this.oeeAnomalyId = anomalyId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Integer getOeeCauseId() {
        return oeeCauseId;
    }

    public void setOeeCauseId(Integer oeeCauseId) {
        this.oeeCauseId = oeeCauseId;
    }

    public Integer getOeeEffectActionId() {
        return oeeEffectActionId;
    }

    public void setOeeEffectActionId(Integer oeeEffectActionId) {
        this.oeeEffectActionId = oeeEffectActionId;
    }

    public Integer getOeeCauseActionId() {
        return oeeCauseActionId;
    }

    public void setOeeCauseActionId(Integer oeeCauseActionId) {
        this.oeeCauseActionId = oeeCauseActionId;
    }

    public Integer getOeeClassificationId() {
        return oeeClassificationId;
    }

    public void setOeeClassificationId(Integer oeeClassificationId) {
        this.oeeClassificationId = oeeClassificationId;
    }

    public String getOeeLotNumber() {
        return oeeLotNumber;
    }

    public void setOeeLotNumber(String oeeLotNumber) {
        this.oeeLotNumber = oeeLotNumber;
    }

    public Integer getResponsibleId() {
        return responsibleId;
    }

    public void setResponsibleId(Integer responsibleId) {
        this.responsibleId = responsibleId;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public String getAnomalyNumber() {
        return anomalyNumber;
    }

    public void setAnomalyNumber(String anomalyNumber) {
        this.anomalyNumber = anomalyNumber;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getOeeLossId() {
        return oeeLossId;
    }

    public void setOeeLossId(Integer oeeLossId) {
        this.oeeLossId = oeeLossId;
    }

    public Integer getOeeDailyRegistryId() {
        return oeeDailyRegistryId;
    }

    public void setOeeDailyRegistryId(Integer oeeDailyRegistryId) {
        this.oeeDailyRegistryId = oeeDailyRegistryId;
    }

    public String getOeeCauseText() {
        return oeeCauseText;
    }

    public void setOeeCauseText(String oeeCauseText) {
        this.oeeCauseText = oeeCauseText;
    }

    public String getOeeEffectActionText() {
        return oeeEffectActionText;
    }

    public void setOeeEffectActionText(String oeeEffectActionText) {
        this.oeeEffectActionText = oeeEffectActionText;
    }

    public String getOeeCauseActionText() {
        return oeeCauseActionText;
    }

    public void setOeeCauseActionText(String oeeCauseActionText) {
        this.oeeCauseActionText = oeeCauseActionText;
    }
}
