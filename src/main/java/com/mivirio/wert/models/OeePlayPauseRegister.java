/*
 * Describes one play, pause and stop cycle of a daily registry for Gson: status, cancel reason,
 * the play, pause and stop marks, total time, open and close marks, location hierarchy, asset,
 * product, calendar and template settings, plus an optional nested registry. All values are plain
 * strings or boxed ids passed through private fields by accessors, with no parsing or checks.
 * Fields without @Expose are left out when Gson is built to exclude them, so the same object can
 * serialize differently depending on the Gson setup.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OeePlayPauseRegister extends BaseObjectSynchronize implements Serializable {

    /**
     * Boxed, so it stays null until set or received.
     */
    @Expose
    @SerializedName("oee_daily_registry_id")
	private Integer oeeDailyRegistryId;

    /**
     * Status id held as text, not as a number.
     */
    @Expose
    @SerializedName("oee_daily_registry_status_id")
    private String oeeDailyRegistryStatusId;

    @Expose
    @SerializedName("cancel_reason")
	private String cancelReason;

    /**
     * The play, pause and stop marks are opaque strings; nothing here checks their order or
     * derives one from another.
     */
    @Expose
    @SerializedName("init_play")
	private String initPlay;

    @Expose
    @SerializedName("init_pause")
	private String initPause;

    @Expose
    @SerializedName("init_stop")
	private String initStop;

    /**
     * Not computed from the play, pause and stop marks; it holds whatever was set or received.
     */
    @Expose
    @SerializedName("total_time")
	private String totalTime;

    /**
     * Opened and closed marks are stored as received, so closedAt may be null while the record is
     * still open.
     */
    @Expose
    @SerializedName("opened_at")
	private String openedAt;

    @Expose
    @SerializedName("closed_at")
	private String closedAt;

    @SerializedName("logged_user_id")
    private Integer loggedUserId;

    @SerializedName("area_id")
    private Integer areaId;

    /**
     * Package-private, so other classes in com.mivirio.wert.models can read and write it directly
     * as well as through the accessors; the same holds for the other three location levels.
     */
    @Expose
    @SerializedName("first_loc_id")
    String firstLocId;

    @Expose
    @SerializedName("second_loc_id")
    String secondLocId;

    @Expose
    @SerializedName("third_loc_id")
    String thirdLocId;

    @Expose
    @SerializedName("fourth_loc_id")
    String fourthLocId;

    /**
     * Asset id held as text.
     */
    @Expose
    @SerializedName("asset_id")
    private String assetId;

    @Expose
    @SerializedName("start_time")
    private String startTime;

    /**
     * Primitive boolean, false when "is_template" is absent.
     */
    @Expose
    @SerializedName("is_template")
    private boolean isTemplate;

    @Expose
    @SerializedName("template_name")
    private String templateName;

    /**
     * A String here, while OeeLoss holds its product id as an Integer.
     */
    @Expose
    @SerializedName("product_id")
    private String productId;

    @Expose
    @SerializedName("template_start_time")
    private String templateStartTime;

    @Expose
    @SerializedName("calendar_id")
    private String calendarId;

    /**
     * A single nested object from "oee_daily_registry" even though its accessors have plural
     * names; it is null when the key is missing.
     */
    @SerializedName("oee_daily_registry")
    @Expose
    private OeeDailyRegistry oeeDailyRegistries;
    /**
     * Constructor
     */
    public OeePlayPauseRegister() {
    }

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

    public String getOeeDailyRegistryStatusId() {
        return oeeDailyRegistryStatusId;
    }

    public void setOeeDailyRegistryStatusId(String oeeDailyRegistryStatusId) {
        this.oeeDailyRegistryStatusId = oeeDailyRegistryStatusId;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getInitPlay() {
        return initPlay;
    }

    public void setInitPlay(String initPlay) {
        this.initPlay = initPlay;
    }

    public String getInitPause() {
        return initPause;
    }

    public void setInitPause(String initPause) {
        this.initPause = initPause;
    }

    public String getInitStop() {
        return initStop;
    }

    public void setInitStop(String initStop) {
        this.initStop = initStop;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getOpenedAt() {
        return openedAt;
    }

    public void setOpenedAt(String openedAt) {
        this.openedAt = openedAt;
    }

    public String getClosedAt() {
        return closedAt;
    }

    public void setClosedAt(String closedAt) {
        this.closedAt = closedAt;
    }

    public Integer getLoggedUserId() {
        return loggedUserId;
    }

    public void setLoggedUserId(Integer loggedUserId) {
        this.loggedUserId = loggedUserId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getFirstLocId() {
        return firstLocId;
    }

    public void setFirstLocId(String firstLocId) {
        this.firstLocId = firstLocId;
    }

    public String getSecondLocId() {
        return secondLocId;
    }

    public void setSecondLocId(String secondLocId) {
        this.secondLocId = secondLocId;
    }

    public String getThirdLocId() {
        return thirdLocId;
    }

    public void setThirdLocId(String thirdLocId) {
        this.thirdLocId = thirdLocId;
    }

    public String getFourthLocId() {
        return fourthLocId;
    }

    public void setFourthLocId(String fourthLocId) {
        this.fourthLocId = fourthLocId;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean getIsTemplate() {
        return isTemplate;
    }

    public void setIsTemplate(boolean isTemplate) {
        this.isTemplate = isTemplate;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTemplateStartTime() {
        return templateStartTime;
    }

    public void setTemplateStartTime(String templateStartTime) {
        this.templateStartTime = templateStartTime;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public OeeDailyRegistry getOeeDailyRegistries() {
        return oeeDailyRegistries;
    }

    public void setOeeDailyRegistries(OeeDailyRegistry oeeDailyRegistries) {
        this.oeeDailyRegistries = oeeDailyRegistries;
    }
}
