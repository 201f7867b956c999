/*
 * Models one daily registry record, or a template record, that Gson reads and writes as JSON. It
 * holds a status that takes the values of the four constants, a company, an area and up to four
 * location levels, each both as a nested object and as a separate id, plus asset, calendar,
 * product, shift, lot and time fields. Accessors only get and set; no method derives one field
 * from another or checks the status, so callers keep each object and its id, and the status,
 * consistent. Times and dates stay as the raw JSON strings.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OeeDailyRegistry extends BaseObject implements Serializable {

    //| 1:open  2:appointment ended  3:closed  4:canceled

    public static final Integer OPENED = 1;
    public static final Integer APPOINTMENT_ENDED = 2;
    public static final Integer CLOSED = 3;
    public static final Integer CANCELED = 4;

    /**
     * Each nested object has a sibling id field under its own key, and the setters change one
     * without the other: setting company to a new Company leaves companyId at its old value.
     */
    @SerializedName("company")
    private Company company;
    @SerializedName("company_id")
    private Integer companyId;
    @SerializedName("area")
    private Area area;
    @SerializedName("area_id")
    private Integer areaId;
    /**
     * Location levels first to fourth share the Location type; fourthLoc is declared further down
     * but follows the same object-plus-id pattern.
     */
    @SerializedName("first_loc")
    private Location firstLoc;
    @SerializedName("first_loc_id")
    private Integer firstLocId;
    @SerializedName("second_loc")
    private Location secondLoc;
    @SerializedName("second_loc_id")
    private Integer secondLocId;
    @SerializedName("third_loc")
    private Location thirdLoc;
    @SerializedName("third_loc_id")
    private Integer thirdLocId;
    @SerializedName("dr_number")
    private String drNumber;
    /**
     * openedAt, closedAt and the other time fields are plain Strings, so parsing, time zones and
     * ordering are left to callers, and a missing key leaves null.
     */
    @SerializedName("opened_at")
    private String openedAt;
    @SerializedName("closed_at")
    private String closedAt;
    /**
     * Nothing here ties cancelReason to the CANCELED status; it is set and read independently of
     * oeeDailyRegistryStatusId.
     */
    @SerializedName("cancel_reason")
    private String cancelReason;
    @SerializedName("oee_daily_registry_status_id")
    private Integer oeeDailyRegistryStatusId;
    @SerializedName("logged_user_id")
    private Integer loggedUserId;
    @SerializedName("asset")
    private Asset asset;
    @SerializedName("asset_id")
    private Integer assetId;
    @SerializedName("working_shift_id")
    private Integer workingShiftId;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("finish_time")
    private String finishTime;
    @SerializedName("fourth_loc")
    private Location fourthLoc;
    @SerializedName("fourth_loc_id")
    private Integer fourthLocId;
    /**
     * Calendar has no import here, so it resolves to a class in this package, not
     * java.util.Calendar; the same holds for Location, Asset, Product, Company and Area.
     */
    @SerializedName("calendar")
    private Calendar calendar;
    @SerializedName("calendar_id")
    private Integer calendarId;
    @SerializedName("template_name")
    private String templateName;
    /**
     * isTemplate is a boxed Boolean, so getTemplate returns null when the key is absent; test it
     * with Boolean.TRUE.equals rather than unboxing it.
     */
    @SerializedName("is_template")
    private Boolean isTemplate;
    @SerializedName("last_generated_date")
    private String lastGeneratedDate;
    /**
     * This field uses the key oee_daily_registry_id, the same key that OeeDailyRegistryAnomaly
     * uses for its own oeeDailyRegistryId.
     */
    @SerializedName("oee_daily_registry_id")
    private Integer oeeDailyRegistryId;
    @SerializedName("template_start_time")
    private String templateStartTime;
    @SerializedName("template_finish_time")
    private String templateFinishTime;
    /**
     * The intended times are stored apart from startTime, finishTime and the template times, and
     * no method copies one set into another.
     */
    @SerializedName("intended_start_time")
    private String intendedStartTime;
    @SerializedName("intended_finish_time")
    private String intendedFinishTime;
    /**
     * isLot is a primitive boolean, so it reads false when the JSON omits the key, while
     * lotQuantity, a boxed Float, stays null in that case and needs a check before arithmetic.
     */
    @SerializedName("is_lot")
    private boolean isLot;
    @SerializedName("lot_quantity")
    private Float lotQuantity;
    @SerializedName("product")
    private Product product;
    @SerializedName("product_id")
    private Integer productId;
    @SerializedName("theoretical_product")
    private String theoreticalProduct;
    @SerializedName("last_level")
    private String lastLevel;
    /**
     * Only the last four fields carry Expose: under a Gson built with
     * excludeFieldsWithoutExposeAnnotation, every earlier field is skipped and only label, total,
     * percent and expectedProduction are read and written, while a default Gson handles all
     * fields.
     */
    @Expose
    @SerializedName("label")
    private String label;
    /**
     * total and percent are Strings, so callers show or parse them; nothing here converts them to
     * numbers.
     */
    @Expose
    @SerializedName("total")
    private String total;
    @Expose
    @SerializedName("percent")
    private String percent;
    /**
     * expectedProduction is a boxed Float and stays null when the key is absent.
     */
    @Expose
    @SerializedName("expected_production")
    private Float expectedProduction;

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Location getFirstLoc() {
        return firstLoc;
    }

    public void setFirstLoc(Location firstLoc) {
        this.firstLoc = firstLoc;
    }

    public Integer getFirstLocId() {
        return firstLocId;
    }

    public void setFirstLocId(Integer firstLocId) {
        this.firstLocId = firstLocId;
    }

    public Location getSecondLoc() {
        return secondLoc;
    }

    public void setSecondLoc(Location secondLoc) {
        this.secondLoc = secondLoc;
    }

    public Integer getSecondLocId() {
        return secondLocId;
    }

    public void setSecondLocId(Integer secondLocId) {
        this.secondLocId = secondLocId;
    }

    public Location getThirdLoc() {
        return thirdLoc;
    }

    public void setThirdLoc(Location thirdLoc) {
        this.thirdLoc = thirdLoc;
    }

    public Integer getThirdLocId() {
        return thirdLocId;
    }

    public void setThirdLocId(Integer thirdLocId) {
        this.thirdLocId = thirdLocId;
    }

    public String getDrNumber() {
        return drNumber;
    }

    public void setDrNumber(String drNumber) {
        this.drNumber = drNumber;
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

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Integer getOeeDailyRegistryStatusId() {
        return oeeDailyRegistryStatusId;
    }

    public void setOeeDailyRegistryStatusId(Integer oeeDailyRegistryStatusId) {
        this.oeeDailyRegistryStatusId = oeeDailyRegistryStatusId;
    }

    public Integer getLoggedUserId() {
        return loggedUserId;
    }

    public void setLoggedUserId(Integer loggedUserId) {
        this.loggedUserId = loggedUserId;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public Integer getWorkingShiftId() {
        return workingShiftId;
    }

    public void setWorkingShiftId(Integer workingShiftId) {
        this.workingShiftId = workingShiftId;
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

    public Location getFourthLoc() {
        return fourthLoc;
    }

    public void setFourthLoc(Location fourthLoc) {
        this.fourthLoc = fourthLoc;
    }

    public Integer getFourthLocId() {
        return fourthLocId;
    }

    public void setFourthLocId(Integer fourthLocId) {
        this.fourthLocId = fourthLocId;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public Integer getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Integer calendarId) {
        this.calendarId = calendarId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * The accessors for isTemplate and isLot drop or keep the is prefix unevenly, but JSON keys
     * come from SerializedName, so renaming an accessor does not change serialization while
     * renaming a key does.
     */
    public Boolean getTemplate() {
        return isTemplate;
    }

    public void setTemplate(Boolean template) {
        isTemplate = template;
    }

    public String getLastGeneratedDate() {
        return lastGeneratedDate;
    }

    public void setLastGeneratedDate(String lastGeneratedDate) {
        this.lastGeneratedDate = lastGeneratedDate;
    }

    public Integer getOeeDailyRegistryId() {
        return oeeDailyRegistryId;
    }

    public void setOeeDailyRegistryId(Integer oeeDailyRegistryId) {
        this.oeeDailyRegistryId = oeeDailyRegistryId;
    }

    public String getTemplateStartTime() {
        return templateStartTime;
    }

    public void setTemplateStartTime(String templateStartTime) {
        this.templateStartTime = templateStartTime;
    }

    public String getTemplateFinishTime() {
        return templateFinishTime;
    }

    public void setTemplateFinishTime(String templateFinishTime) {
        this.templateFinishTime = templateFinishTime;
    }

    public String getIntendedStartTime() {
        return intendedStartTime;
    }

    public void setIntendedStartTime(String intendedStartTime) {
        this.intendedStartTime = intendedStartTime;
    }

    public String getIntendedFinishTime() {
        return intendedFinishTime;
    }

    public void setIntendedFinishTime(String intendedFinishTime) {
        this.intendedFinishTime = intendedFinishTime;
    }

    public boolean isLot() {
        return isLot;
    }

    public void setLot(boolean lot) {
        isLot = lot;
    }

    public Float getLotQuantity() {
        return lotQuantity;
    }

    public void setLotQuantity(Float lotQuantity) {
        this.lotQuantity = lotQuantity;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getTheoreticalProduct() {
        return theoreticalProduct;
    }

    public void setTheoreticalProduct(String theoreticalProduct) {
        this.theoreticalProduct = theoreticalProduct;
    }

    public String getLastLevel() {
        return lastLevel;
    }

    public void setLastLevel(String lastLevel) {
        this.lastLevel = lastLevel;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public Float getExpectedProduction() {
        return expectedProduction;
    }

    public void setExpectedProduction(Float expectedProduction) {
        this.expectedProduction = expectedProduction;
    }
}
