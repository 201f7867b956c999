/*
 * Maps a maintenance request row of the maint_reqs table through ORMLite annotations, keeping
 * persisted columns side by side with plain fields that the ORM ignores. Fields carrying
 * @DatabaseField are read and written by ORMLite, and foreign ones with foreignAutoRefresh load
 * their referenced object whenever a request is queried. Several relations are held instead as a
 * raw integer column plus an unmapped object that callers fill themselves. Apart from accessors,
 * the class builds display text: toString from its numbers and getAssetDescription from the most
 * specific place or asset set. setRelationsMaintReq fills still-empty relations from a MaintOrder.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;

import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "maint_reqs")
public class MaintReq extends BaseObject {

    /**
     * Pairs a rating answer id with a rating question id, both fixed in the constructor; either
     * may be null because they are boxed, and the class declares no accessors of its own.
     */
    public static class ClassificationAnswers {

        private final Integer ratingAnswerId;
        private final Integer ratingQuestionId;

        /**
         * The answer id comes first and the question id second; swapping the arguments still
         * compiles because both are Integer.
         */
        public ClassificationAnswers(Integer ratingAnswerId, Integer ratingQuestionId) {
            this.ratingAnswerId = ratingAnswerId;
            this.ratingQuestionId = ratingQuestionId;
        }

    }

    @DatabaseField(canBeNull = true, columnName = "custom_number")
    protected String customNumber;

    @DatabaseField(canBeNull = true, columnName = "req_number")
    protected String reqNumber;

    @DatabaseField(canBeNull = true, columnName = "requestor_branch_line")
    protected String requestorBranchLine;

    @DatabaseField(canBeNull = true, columnName = "requestor_registration")
    protected String requestorRegistration;

    /**
     * The only field in this class mapped with canBeNull = false, so it has to be set before the
     * request is inserted or updated.
     */
    @DatabaseField(canBeNull = false, columnName = "solicitation")
    protected String solicitation;

    @DatabaseField(canBeNull = true, columnName = "requestor")
    protected String requestor;

    /**
     * Boxed and nullable, so a request without a priority stores NULL rather than 0.
     */
    @DatabaseField(canBeNull = true, columnName = "priority")
    protected Integer priority;

    @DatabaseField(canBeNull = true, columnName = "origin_doc")
    protected String originDoc;

    /**
     * Boxed Boolean, so null means no value; getAssetStopped hands it back unchanged, and a caller
     * that unboxes it must check for null first.
     */
    @DatabaseField(columnName = "is_asset_stopped")
    protected Boolean isAssetStopped;

    /**
     * Kept as text; nothing in this class parses it, so its format is whatever the writer
     * supplied.
     */
    @DatabaseField(canBeNull = true, columnName = "start_asset_stopped")
    protected String startAssetStopped;

    @DatabaseField(columnName = "maint_order_activity_id")
    protected Integer maintOrderActivityId;

    @DatabaseField(columnName = "classification")
    protected Integer classification;

    @DatabaseField(columnName = "created_at_group")
    protected String createdAtGroup;

    @DatabaseField(columnName = "number_label")
    protected String numberLabel;

    /**
     * Not mapped, so ORMLite neither saves nor loads it; only setComponent and
     * setRelationsMaintReq assign it here.
     */
    protected Component component;

    /**
     * The User's id is stored in logged_user_id, and foreignAutoRefresh makes ORMLite query the
     * User row each time a request is loaded.
     */
    @DatabaseField(foreign = true, columnName = "logged_user_id", foreignAutoRefresh = true)
    protected User user;

    /**
     * foreignAutoCreate makes ORMLite insert the status object first when its id is unset at the
     * time this request is created, so a new status can be written together with the request.
     */
    @DatabaseField(columnName = "maint_req_status_id", foreignAutoCreate = true, foreign = true, foreignAutoRefresh = true)
    protected MaintReqStatus maintReqStatus;

    @DatabaseField(columnName = "maint_subject_id", foreign = true, foreignAutoRefresh = true)
    protected MaintSubject maintSubject;

    @DatabaseField(columnName = "maint_subject_child_id", foreign = true, foreignAutoRefresh = true)
    protected MaintSubject maintSubjectChild;

    @DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
    protected Company company;

    @DatabaseField(columnName = "area_id", foreign = true, foreignAutoRefresh = true)
    protected Area area;

    /**
     * Four location levels each have their own column; getAssetDescription reads them from the
     * fourth back to the first.
     */
    @DatabaseField(columnName = "first_loc_id", foreign = true, foreignAutoRefresh = true)
    protected Location firstLoc;

    @DatabaseField(columnName = "second_loc_id", foreign = true, foreignAutoRefresh = true)
    protected Location secondLoc;

    @DatabaseField(columnName = "third_loc_id", foreign = true, foreignAutoRefresh = true)
    protected Location thirdLoc;

    @DatabaseField(columnName = "fourth_loc_id", foreign = true, foreignAutoRefresh = true)
    protected Location fourthLoc;

    @DatabaseField(columnName = "asset_id", foreign = true, foreignAutoRefresh = true)
    protected Asset asset;

    /**
     * Uses the same Asset type as asset but its own vehicle_id column, and getAssetDescription
     * prefers it over asset.
     */
    @DatabaseField(columnName = "vehicle_id", foreign = true, foreignAutoRefresh = true)
    protected Asset vehicle;

    /**
     * Stored as a plain integer rather than a foreign reference, so ORMLite never loads the
     * assembly field from it; the id and the object have to be set separately.
     */
    @DatabaseField(columnName = "assembly_id", foreign = false, foreignAutoRefresh = false)
    protected Integer assemblyId;

    @DatabaseField(columnName = "component_id", foreign = false, foreignAutoRefresh = false)
    protected Integer componentId;

    /**
     * Only this id is persisted; the workCenter object below is not mapped, and setting one does
     * not change the other. The same holds for costCenterId and costCenter.
     */
    @DatabaseField(columnName = "work_center_id", foreign = false, foreignAutoRefresh = false)
    protected Integer workCenterId;

    protected WorkCenter workCenter;

    @DatabaseField(columnName = "cost_center_id", foreign = false, foreignAutoRefresh = false)
    protected Integer costCenterId;

    protected CostCenter costCenter;

    @DatabaseField(columnName = "asset_part_id", foreign = true, foreignAutoRefresh = true)
    protected AssetPart assetPart;

    @DatabaseField(columnName = "asset_part_child_id", foreign = true, foreignAutoRefresh = true)
    protected AssetPart assetPartChild;

    /**
     * The one rating reference ORMLite manages as an object: it is auto-created on insert when its
     * id is unset and refreshed on load, unlike rating and ratingId below.
     */
    @DatabaseField(columnName = "rating_id_mobile", foreignAutoCreate = true, foreign = true, foreignAutoRefresh = true)
    protected Rating ratingMobile;

    /**
     * A plain integer column; the rating object on the next field is not mapped and is not loaded
     * from this id.
     */
    @DatabaseField(columnName = "rating_id", foreign = false)
    protected Integer ratingId;

    protected Rating rating;

    protected List<RatingUserAnswer> ratingUserAnswers;

    /**
     * Primitive, so a value that was never set reads as false.
     */
    @DatabaseField(canBeNull = true, columnName = "is_current_user_approval")
    protected boolean isCurrentUserApproval;

    /**
     * Not mapped; the list exists only in memory and stays null until setMaintOrderForApprovals is
     * called.
     */
    protected List<MaintOrder> maintOrderForApprovals;

    @DatabaseField(columnName = "sla_est_finished_at")
    protected String slaEstFinishedAt;

    /**
     * Persisted as an integer only; assetGroup below has to be assigned separately.
     */
    @DatabaseField(columnName = "asset_group_id", foreign = false, foreignAutoRefresh = false)
    protected Integer assetGroupId;

    protected AssetGroup assetGroup;

    /**
     * From here to the end of the field list only executeSimpleChecklistActivityId is mapped; ids
     * such as this one sit beside the foreign objects above, and nothing in this class keeps an id
     * and its object in step.
     */
    private Integer maintSubjectId;

    private Integer companyId;

    private Integer areaId;

    private Integer maintReqStatusId;

    private Integer loggedUserId;

    private Integer firstLocId;

    private Integer secondLocId;

    private Integer thirdLocId;

    private Integer fourthLocId;

    protected Assembly assembly;

    private Integer assetId;

    private Integer vehicleId;

    private Integer assetPartId;

    private Integer assetPartChildId;

    /**
     * metaErrors and metaExtras exist only in memory and are never written to the table.
     */
    private String metaErrors;

    private Map<String, String> metaExtras;

    /**
     * The one column declared among the private fields; unlike its neighbours it is saved and
     * loaded.
     */
    @DatabaseField(columnName = "execute_simple_checklist_activity_id")
    private Integer executeSimpleChecklistActivityId;

    private Integer maintSubjectChildId;

    private List<ClassificationAnswers> classificationAnswers;

    private Integer oeeDailyRegistryId;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public Asset getVehicle() {
        return vehicle;
    }

    public void setVehicle(Asset vehicle) {
        this.vehicle = vehicle;
    }

    public Integer getAssemblyId() {
        return assemblyId;
    }

    public void setAssemblyId(Integer assemblyId) {
        this.assemblyId = assemblyId;
    }

    public Integer getComponentId() {
        return componentId;
    }

    public void setComponentId(Integer componentId) {
        this.componentId = componentId;
    }

    public MaintSubject getMaintSubject() {
        return maintSubject;
    }

    public void setMaintSubject(MaintSubject maintSubject) {
        this.maintSubject = maintSubject;
    }

    public MaintReqStatus getMaintReqStatus() {
        return maintReqStatus;
    }

    public void setMaintReqStatus(MaintReqStatus maintReqStatus) {
        this.maintReqStatus = maintReqStatus;
    }

    public AssetPart getAssetPart() {
        return assetPart;
    }

    public void setAssetPart(AssetPart assetPart) {
        this.assetPart = assetPart;
    }

    public AssetPart getAssetPartChild() {
        return assetPartChild;
    }

    public void setAssetPartChild(AssetPart assetPartChild) {
        this.assetPartChild = assetPartChild;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Location getFirstLoc() {
        return firstLoc;
    }

    public void setFirstLoc(Location firstLoc) {
        this.firstLoc = firstLoc;
    }

    public Location getSecondLoc() {
        return secondLoc;
    }

    public void setSecondLoc(Location secondLoc) {
        this.secondLoc = secondLoc;
    }

    public Location getThirdLoc() {
        return thirdLoc;
    }

    public void setThirdLoc(Location thirdLoc) {
        this.thirdLoc = thirdLoc;
    }

    public Location getFourthLoc() {
        return fourthLoc;
    }

    public void setFourthLoc(Location fourthLoc) {
        this.fourthLoc = fourthLoc;
    }

    public Integer getRatingId() {
        return ratingId;
    }

    public void setRatingId(Integer ratingId) {
        this.ratingId = ratingId;
    }

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public Rating getRatingMobile() {
        return ratingMobile;
    }

    public void setRatingMobile(Rating ratingMobile) {
        this.ratingMobile = ratingMobile;
    }

    public List<RatingUserAnswer> getRatingUserAnswers() {
        return ratingUserAnswers;
    }

    public void setRatingUserAnswers(List<RatingUserAnswer> ratingUserAnswers) {
        this.ratingUserAnswers = ratingUserAnswers;
    }

    public String getSolicitation() {
        return solicitation;
    }

    public void setSolicitation(String solicitation) {
        this.solicitation = solicitation;
    }

    public String getReqNumber() {
        return reqNumber;
    }

    public void setReqNumber(String reqNumber) {
        this.reqNumber = reqNumber;
    }

    public String getCustomNumber() {
        return customNumber;
    }

    public void setCustomNumber(String customNumber) {
        this.customNumber = customNumber;
    }

    public String getOriginDoc() {
        return originDoc;
    }

    public void setOriginDoc(String originDoc) {
        this.originDoc = originDoc;
    }

    public String getRequestor() {
        return requestor;
    }

    public void setRequestor(String requestor) {
        this.requestor = requestor;
    }

    public Integer getClassification() {
        return classification;
    }

    public void setClassification(Integer classification) {
        this.classification = classification;
    }

    /**
     * Returns the boxed value, which is null when the column held NULL or the field was never set.
     */
    public Boolean getAssetStopped() {
        return isAssetStopped;
    }

    public void setAssetStopped(Boolean assetStopped) {
        isAssetStopped = assetStopped;
    }

    public boolean isCurrentUserApproval() {
        return isCurrentUserApproval;
    }

    public void setCurrentUserApproval(boolean currentUserApproval) {
        isCurrentUserApproval = currentUserApproval;
    }

    public String getCreatedAtGroup() {
        return createdAtGroup;
    }

    public void setCreatedAtGroup(String createdAtGroup) {
        this.createdAtGroup = createdAtGroup;
    }

    public String getRequestorRegistration() {
        return requestorRegistration;
    }

    public void setRequestorRegistration(String requestorRegistration) {
        this.requestorRegistration = requestorRegistration;
    }

    public String getRequestorBranchLine() {
        return requestorBranchLine;
    }

    public void setRequestorBranchLine(String requestorBranchLine) {
        this.requestorBranchLine = requestorBranchLine;
    }

    public String getNumberLabel() {
        return numberLabel;
    }

    public void setNumberLabel(String numberLabel) {
        this.numberLabel = numberLabel;
    }

    public Integer getMaintOrderActivityId() {
        return maintOrderActivityId;
    }

    public void setMaintOrderActivityId(Integer maintOrderActivityId) {
        this.maintOrderActivityId = maintOrderActivityId;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getStartAssetStopped() {
        return startAssetStopped;
    }

    public void setStartAssetStopped(String startAssetStopped) {
        this.startAssetStopped = startAssetStopped;
    }

    public Integer getMaintSubjectId() {
        return maintSubjectId;
    }

    public void setMaintSubjectId(Integer maintSubjectId) {
        this.maintSubjectId = maintSubjectId;
    }

    public Integer getMaintReqStatusId() {
        return maintReqStatusId;
    }

    public void setMaintReqStatusId(Integer maintReqStatusId) {
        this.maintReqStatusId = maintReqStatusId;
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

    public Integer getFirstLocId() {
        return firstLocId;
    }

    public void setFirstLocId(Integer firstLocId) {
        this.firstLocId = firstLocId;
    }

    public Integer getSecondLocId() {
        return secondLocId;
    }

    public void setSecondLocId(Integer secondLocId) {
        this.secondLocId = secondLocId;
    }

    public Integer getThirdLocId() {
        return thirdLocId;
    }

    public void setThirdLocId(Integer thirdLocId) {
        this.thirdLocId = thirdLocId;
    }

    public Integer getFourthLocId() {
        return fourthLocId;
    }

    public void setFourthLocId(Integer fourthLocId) {
        this.fourthLocId = fourthLocId;
    }

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getAssetPartId() {
        return assetPartId;
    }

    public void setAssetPartId(Integer assetPartId) {
        this.assetPartId = assetPartId;
    }

    public Integer getAssetPartChildId() {
        return assetPartChildId;
    }

    public void setAssetPartChildId(Integer assetPartChildId) {
        this.assetPartChildId = assetPartChildId;
    }

    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public Integer getLoggedUserId() {
        return loggedUserId;
    }

    public void setLoggedUserId(Integer loggedUserId) {
        this.loggedUserId = loggedUserId;
    }

    public Assembly getAssembly() {
        return assembly;
    }

    public void setAssembly(Assembly assembly) {
        this.assembly = assembly;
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

    /**
     * Keeps the caller's map reference, so later changes to that map show through getMetaExtras.
     */
    public void setMetaExtras(Map<String, String> metaExtras) {
        this.metaExtras = metaExtras;
    }

    public Integer getExecuteSimpleChecklistActivityId() {
        return executeSimpleChecklistActivityId;
    }

    public void setExecuteSimpleChecklistActivityId(Integer executeSimpleChecklistActivityId) {
        this.executeSimpleChecklistActivityId = executeSimpleChecklistActivityId;
    }

    public MaintSubject getMaintSubjectChild() {
        return maintSubjectChild;
    }

    public void setMaintSubjectChild(MaintSubject maintSubjectChild) {
        this.maintSubjectChild = maintSubjectChild;
    }

    public Integer getMaintSubjectChildId() {
        return maintSubjectChildId;
    }

    public void setMaintSubjectChildId(Integer maintSubjectChildId) {
        this.maintSubjectChildId = maintSubjectChildId;
    }

    public Integer getWorkCenterId() {
        return workCenterId;
    }

    public void setWorkCenterId(Integer workCenterId) {
        this.workCenterId = workCenterId;
    }

    public WorkCenter getWorkCenter() {
        return workCenter;
    }

    public void setWorkCenter(WorkCenter workCenter) {
        this.workCenter = workCenter;
    }

    public Integer getCostCenterId() {
        return costCenterId;
    }

    public void setCostCenterId(Integer costCenterId) {
        this.costCenterId = costCenterId;
    }

    public CostCenter getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(CostCenter costCenter) {
        this.costCenter = costCenter;
    }

    public List<ClassificationAnswers> getClassificationAnswers() {
        return classificationAnswers;
    }

    public void setClassificationAnswers(List<ClassificationAnswers> classificationAnswers) {
        this.classificationAnswers = classificationAnswers;
    }

    public String getSlaEstFinishedAt() {
        return slaEstFinishedAt;
    }

    public void setSlaEstFinishedAt(String slaEstFinishedAt) {
        this.slaEstFinishedAt = slaEstFinishedAt;
    }


    public Integer getAssetGroupId() {
        return assetGroupId;
    }

    public void setAssetGroupId(Integer assetGroupId) {
        this.assetGroupId = assetGroupId;
    }

    public AssetGroup getAssetGroup() {
        return assetGroup;
    }

    public void setAssetGroup(AssetGroup assetGroup) {
        this.assetGroup = assetGroup;
    }

    public Integer getOeeDailyRegistryId() {
        return oeeDailyRegistryId;
    }

    public void setOeeDailyRegistryId(Integer oeeDailyRegistryId) {
        this.oeeDailyRegistryId = oeeDailyRegistryId;
    }

    public List<MaintOrder> getMaintOrderForApprovals() {
        return maintOrderForApprovals;
    }

    public void setMaintOrderForApprovals(List<MaintOrder> maintOrderForApprovals) {
        this.maintOrderForApprovals = maintOrderForApprovals;
    }

    /**
     * Prefers customNumber, then reqNumber, and returns the bare label only when both are null. An
     * empty customNumber still counts as present and yields the label plus a trailing space. This
     * needs MivirioApplication's context to be available whenever the request is printed,
     * including in logs.
     */
    @Override
    public String toString() {
        // Example: with customNumber null and reqNumber "17", this check fails and the next branch
        // returns the label, a space and 17.
        if (customNumber != null) return MivirioApplication.getContext().getString(R.string.wert_ss) + " " + customNumber;
        else if (reqNumber != null) return MivirioApplication.getContext().getString(R.string.wert_ss) + " " + reqNumber;
        // Reached only when customNumber and reqNumber are both null.
        return MivirioApplication.getContext().getString(R.string.wert_ss);
    }

    /**
     * Fills each listed relation that is still null with the matching one from order e and never
     * replaces a value already set; e must not be null, or the first getter throws
     * NullPointerException. The assignments share the order's objects instead of copying them.
     * Example: with area already set and company null, only company is taken from e on these two
     * lines.
     */
    public void setRelationsMaintReq(MaintOrder e) {

        if (company == null && e.getCompany() != null) company = e.getCompany();
        if (area == null && e.getArea() != null) area = e.getArea();
        // Only the first three location levels are taken from the order; fourthLoc, vehicle and
        // the subject fields keep whatever they held.
        if (firstLoc == null && e.getFirstLoc() != null) firstLoc = e.getFirstLoc();
        if (secondLoc == null && e.getSecondLoc() != null) secondLoc = e.getSecondLoc();
        if (thirdLoc == null && e.getThirdLoc() != null) thirdLoc = e.getThirdLoc();

        // An asset from the order is copied even if a vehicle is already set, and
        // getAssetDescription still prefers the vehicle.
        if (asset == null && e.getAsset() != null) asset = e.getAsset();
        if (assetPart == null && e.getAssetPart() != null) assetPart = e.getAssetPart();
        if (assetPartChild == null && e.getAssetPartChild() != null) assetPartChild = e.getAssetPartChild();

        // component and assembly are unmapped, so values copied here stay in memory and are not
        // saved with the request.
        if (component == null && e.getComponent() != null) component = e.getComponent();
        if (assembly == null && e.getAssembly() != null) assembly = e.getAssembly();
    }

    /**
     * Returns the toString of the first non-null field in the order vehicle, asset, fourth to
     * first location, area, company, or an empty string when all are null. Example: with vehicle
     * and asset null and both thirdLoc and firstLoc set, the result is thirdLoc's text. It goes
     * through the getters, so a subclass that overrides them changes the choice.
     */
    public String getAssetDescription() {
        if (getVehicle() != null) return getVehicle().toString();
        else if (getAsset() != null) return getAsset().toString();
        else if (getFourthLoc() != null) return getFourthLoc().toString();
        else if (getThirdLoc() != null) return getThirdLoc().toString();
        else if (getSecondLoc() != null) return getSecondLoc().toString();
        else if (getFirstLoc() != null) return getFirstLoc().toString();
        else if (getArea() != null) return getArea().toString();
        else if (getCompany() != null) return getCompany().toString();
        else return "";
    }

}
