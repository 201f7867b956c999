/*
 * Holds one maintenance work order, persisted by ORMLite and read from JSON by Gson. Fields with
 * @DatabaseField become columns, and foreign ones store only the referenced row's id while
 * foreignAutoRefresh loads that object back when the order is queried. Fields without
 * @DatabaseField live only in memory or come from JSON through @SerializedName. Several plain
 * Integer ids sit beside foreign objects that own the matching column, and each setter writes one
 * field only, so the two are never synchronized. Beyond plain accessors, toString builds a label,
 * getAssetDescription picks the most specific place or asset, and isCorrective checks the service
 * type.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;

import java.util.Map;

/**
 * Entity for work orders
 * Table name : maint_orders
 */
@DatabaseTable(tableName = "maint_orders")
public class MaintOrder extends BaseObject {

    /**
     * Not a column, so the status object does not survive a save and reload; only
     * maintOrderStatusId is stored, and setting either one leaves the other unchanged.
     */
    private MaintOrderStatus maintOrderStatus;

    /**
     * Filled only from the JSON key is_failure_analysis; it has no column, so an order read from
     * the database keeps its default false.
     */
    @SerializedName("is_failure_analysis")
    protected boolean isFailureAnalysis;

    /**
     * Nullable; when customNumber is null, toString falls back to this value.
     */
    @DatabaseField(canBeNull = true, columnName = "order_number")
    protected String orderNumber;

    @DatabaseField(canBeNull = true, columnName = "custom_number")
    protected String customNumber;

    /**
     * Declared non-null for ORMLite, so a description must be set before the row is written;
     * is_syncing is the only other column declared this way.
     */
    @DatabaseField(canBeNull = false, columnName = "description")
    protected String description;

    @DatabaseField(canBeNull = true, columnName = "requestor")
    protected String requestor;

    /**
     * A Float wrapper that can be null; a caller that unboxes it to float throws
     * NullPointerException when it is unset.
     */
    @DatabaseField(columnName = "priority")
    protected Float priority;

    /**
     * A separate column from priority; neither setter touches the other value.
     */
    @DatabaseField(columnName = "priority_calculated")
    protected Float priorityCalculated;

    /**
     * The field name and the column name differ (maintFinishedAt is finish_date, maintStartedAt is
     * start_date), so ORMLite queries must use the column names.
     */
    @DatabaseField(columnName = "finish_date")
    protected String maintFinishedAt;

    @DatabaseField(columnName = "start_date")
    protected String maintStartedAt;

    /**
     * Dates are kept as plain strings and never parsed here, so their format is whatever the
     * caller or server supplied; openedAtGroup is a separate column that setOpenedAt does not
     * update.
     */
    @DatabaseField(columnName = "opened_at")
    protected String openedAt;

    @DatabaseField(columnName = "opened_at_group")
    protected String openedAtGroup;

    /**
     * Not a column, so it is lost when the order is reloaded from the database.
     */
    private String closedAt;

    @DatabaseField(columnName = "delivery_at")
    protected String deliveryAt;

    /**
     * Like openedAt, scheduledTo and scheduledToGroup are independent string columns.
     */
    @DatabaseField(columnName = "scheduled_to")
    protected String scheduledTo;

    @DatabaseField(columnName = "scheduled_to_group")
    protected String scheduledToGroup;

    @DatabaseField(columnName = "est_finish_at")
    protected String estFinishAt;

    @DatabaseField(columnName = "origin_doc")
    protected String originDoc;

    @DatabaseField(columnName = "executed_date")
    protected String executedDate;

    /**
     * Non-null with default false, so rows inserted without an explicit value start as not
     * syncing.
     */
    @DatabaseField(columnName = "is_syncing", defaultValue = "false", canBeNull = false)
    protected boolean isSyncing;

    @DatabaseField(defaultValue = "false", columnName = "is_sistematic")
    protected boolean isSistematic;

    @DatabaseField(defaultValue = "false", columnName = "is_maintenance_necessary")
    protected boolean isMaintenanceNecessary;

    @DatabaseField(columnName = "is_executed")
    protected boolean isExecuted;

    @DatabaseField(columnName = "is_scheduled")
    protected boolean isScheduled;

    @DatabaseField(defaultValue = "false", columnName = "is_new")
    protected boolean isNew;

    @DatabaseField(defaultValue = "false", columnName = "is_vehicle")
    protected boolean isVehicle;

    @DatabaseField(defaultValue = "false", columnName = "need_asset_stop")
    protected boolean needAssetStop;

    @DatabaseField(defaultValue = "false", columnName = "is_approved")
    protected boolean isApproved;

    /**
     * Persisted even though it is private; maintOrderTraceableId and maintOrderTraceable below are
     * not, so only this flag survives a reload.
     */
    @DatabaseField(columnName = "is_traceable", defaultValue = "false")
    private boolean isTraceable;

    @DatabaseField(columnName = "has_approvers", defaultValue = "false")
    protected boolean hasApprovers;

    /**
     * JSON-only through the key has_any_maint_order_asset_downtimes; this class has a getter for
     * it but no setter.
     */
    @SerializedName("has_any_maint_order_asset_downtimes")
    protected boolean hasAnyMaintOrderAssetDowntimes;

    /**
     * JSON-only as well; it is separate from hasAnyMaintOrderAssetDowntimes, and the two are read
     * from different keys.
     */
    @SerializedName("has_uncompleted_maint_order_asset_downtimes")
    protected boolean hasUncompletedMaintOrderAssetDowntimes;

    /**
     * Despite the has prefix this holds an object, not a flag, and it stays null when the JSON key
     * is absent.
     */
    @SerializedName("has_maint_punch_lists_annexed")
    protected MaintPunchListAnnexed hasMaintPunchListsAnnexed;

    @SerializedName("has_completed_maint_order_fca")
    protected boolean hasCompletedMaintOrderFca;

    @DatabaseField(defaultValue = "false", canBeNull = true, columnName = "has_document")
    protected boolean hasDocument;

    /**
     * A Boolean wrapper, so it has three states: null when unset, true or false.
     */
    @DatabaseField(columnName = "has_rating_answer")
    protected Boolean hasRatingAnswer;

    //region Has Answers Properties
    @DatabaseField(canBeNull = true, columnName = "has_questions")
    protected Boolean hasQuestions;

    /**
     * It has no column and no JSON name annotation, and this class gives it only a getter, so it
     * is null unless something else assigns it.
     */
    protected Boolean checkMaintOrderRating;
    //endregion

    @DatabaseField(columnName = "estimated_worktime")
    protected float estimatedWorktime;

    @DatabaseField(columnName = "performed_worktime")
    protected float performedWorktime;

    /**
     * Only assemblyId is stored; the Assembly object is held in memory and is not loaded on query.
     */
    private Assembly assembly;

    @DatabaseField(columnName = "assembly_id")
    protected Integer assemblyId;

    /**
     * Stored as a plain id; the component object further down is not a column.
     */
    @DatabaseField(columnName = "component_id")
    protected Integer componentId;

    /**
     * ORMLite stores only the referenced MaintReq's id in maint_req_mobile_id and reloads that
     * object on query; it is independent of maintReq and maintReqId.
     */
    @Expose
    @DatabaseField(columnName = "maint_req_mobile_id", foreign = true, foreignAutoRefresh = true)
    protected MaintReq maintReqMobile;

    /**
     * This id and the ones up to maintServiceTypeId are not columns. The matching columns
     * (company_id, area_id and so on) belong to the foreign objects below, so setting one of these
     * ids does not change what is stored.
     */
    private Integer companyId;

    private Integer areaId;

    private Integer firstLocId;

    private Integer thirdLocId;

    private Integer secondLocId;

    private Integer fourthLocId;

    private Integer assetId;

    private Integer vehicleId;

    private Integer assetPartId;

    private Integer assetPartChildId;

    private Integer specialtyId;

    private Integer employeeId;

    private Integer employeeTeamId;

    private Integer operatorId;

    private Integer operatorTeamId;

    private Integer maintServiceNatureId;

    private Integer maintServiceTypeId;

    /**
     * Stored as a bare integer, while the maintReq object beside it is not a column; setMaintReqId
     * and setMaintReq each change only their own field.
     */
    @DatabaseField(canBeNull = true, columnName = "maint_req_id")
    protected Integer maintReqId;

    protected MaintReq maintReq;

    /**
     * Filled only from the JSON key oee_daily_registry_id; it has no column.
     */
    @SerializedName("oee_daily_registry_id")
    protected Integer oeeDailyRegistryId;

    //region Signature
    protected Integer maintOrderApproverId;
    //endregion

    //region CostCenter
    @Expose
    @DatabaseField(columnName = "cost_center_id", foreign = true, foreignAutoRefresh = true)
    protected CostCenter costCenter;
    //endregion

    @DatabaseField(columnName = "additional_cost_center_ids_string")
    protected String additionalCostCenterIdsString;

    @DatabaseField(columnName = "target_primary_string")
    protected String targetPrimaryString;

    @DatabaseField(columnName = "target_secondary_string")
    protected String targetSecondaryString;

    /**
     * Only the id is stored; workCenter further down is in memory only, and neither setter updates
     * the other.
     */
    @DatabaseField(columnName = "work_center_id")
    protected Integer workCenterId;

    /**
     * Held in memory only; it has no column or JSON annotation.
     */
    private Integer parentMaintOrderId;

    /**
     * Private but stored; the same applies to fcaGroupId, while the fcaGroup object is not stored.
     */
    @DatabaseField(columnName = "execute_simple_checklist_activity_id")
    private Integer executeSimpleChecklistActivityId;

    @DatabaseField(columnName = "fca_group_id")
    private Integer fcaGroupId;

    private Integer maintOrderTraceableId;

    /**
     * Three separate columns, each with its own setter; writing one never copies into the others.
     */
    @DatabaseField(columnName = "executed_service")
    protected String executedService;

    @DatabaseField(columnName = "executed_service_historic")
    protected String executedServiceHistoric;

    @DatabaseField(columnName = "executed_service_temp")
    protected String executedServiceTemp;

    /**
     * Private but stored as asset_model; it is a string, separate from the foreign asset.
     */
    @DatabaseField(columnName = "asset_model")
    private String assetModel;

    protected WorkCenter workCenter;
    private FcaGroup fcaGroup;
    private MaintOrderTraceable maintOrderTraceable;

    // utilizado para verificar se algum compromisso foi feito na OM que estamos visualizando
    private boolean appointmentOnSelectedMaintOrder = false;

    /**
     * Not a column and separate from the stored maintOrderStatusId below; setting it leaves the
     * persisted status id unchanged.
     */
    protected Integer maintOrderStatusIdWillChange;
    @DatabaseField(columnName = "maint_order_status_id")
    protected Integer maintOrderStatusId;

    /**
     * Not a column; metaErrors and metaExtras exist only on the in-memory object.
     */
    private String metaErrors;

    private Component component;
    /**
     * A foreign field: the user's id is stored in logged_user_id and the User is reloaded on
     * query.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "logged_user_id")
    protected User loggedUser;

    /**
     * A foreign field that owns the asset_id column; assetId above is a separate in-memory value.
     */
    @DatabaseField(columnName = "asset_id", foreign = true, foreignAutoRefresh = true)
    protected Asset asset;

    /**
     * Also an Asset but in its own column vehicle_id, separate from asset; getAssetDescription
     * checks this one first.
     */
    @DatabaseField(columnName = "vehicle_id", foreign = true, foreignAutoRefresh = true)
    protected Asset vehicle;

    @DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
    protected Company company;

    @DatabaseField(columnName = "area_id", foreign = true, foreignAutoRefresh = true)
    protected Area area;

    /**
     * The four location levels are separate foreign columns; getAssetDescription checks them from
     * fourth down to first.
     */
    @DatabaseField(columnName = "first_loc_id", foreign = true, foreignAutoRefresh = true)
    protected Location firstLoc;

    @DatabaseField(columnName = "second_loc_id", foreign = true, foreignAutoRefresh = true)
    protected Location secondLoc;

    @DatabaseField(columnName = "third_loc_id", foreign = true, foreignAutoRefresh = true)
    protected Location thirdLoc;

    @DatabaseField(columnName = "fourth_loc_id", foreign = true, foreignAutoRefresh = true)
    protected Location fourthLoc;

    @DatabaseField(columnName = "maint_service_nature_id", foreign = true, foreignAutoRefresh = true)
    protected MaintServiceNature maintServiceNature;

    @DatabaseField(columnName = "maint_service_type_id", foreign = true, foreignAutoRefresh = true)
    protected MaintServiceType maintServiceType;

    @DatabaseField(columnName = "employee_id", foreign = true, foreignAutoRefresh = true)
    protected Employee employee;

    @DatabaseField(columnName = "employee_team_id", foreign = true, foreignAutoRefresh = true)
    protected EmployeeTeam employeeTeam;

    /**
     * Uses the same Employee type as employee but a different column, so the two people are set
     * and stored independently.
     */
    @DatabaseField(columnName = "operator_id", foreign = true, foreignAutoRefresh = true)
    protected Employee operator;

    @DatabaseField(columnName = "operator_team_id", foreign = true, foreignAutoRefresh = true)
    protected EmployeeTeam operatorTeam;

    /**
     * A foreign field, null when the row has no cancel reason id.
     */
    @DatabaseField(columnName = "maint_order_cancel_reason_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrderCancelReason maintOrderCancelReason;

    @DatabaseField(columnName = "asset_part_id", foreign = true, foreignAutoRefresh = true)
    protected AssetPart assetPart;

    /**
     * Uses the same AssetPart type as assetPart but its own column, so the two parts are
     * independent.
     */
    @DatabaseField(columnName = "asset_part_child_id", foreign = true, foreignAutoRefresh = true)
    protected AssetPart assetPartChild;

    @DatabaseField(columnName = "specialty_id", foreign = true, foreignAutoRefresh = true)
    protected Specialty specialty;
    /**
     * Stored as a bare id, while the assetGroup object on the next line is not a column.
     */
    @DatabaseField(columnName = "asset_group_id")
    protected Integer assetGroupId;
    protected AssetGroup assetGroup;

    private Map<String, String> metaExtras;

    @DatabaseField(columnName = "maint_plan_type_id", foreign = true, foreignAutoRefresh = true)
    protected MaintPlanType maintPlanType;

    /**
     * A nullable Boolean column; isContactTheProduct returns it without converting null.
     */
    @DatabaseField(columnName = "contact_the_product")
    protected Boolean contactTheProduct;

    /**
     * Not a column, so it is held only in memory and is not loaded with the row.
     */
    protected MaintFailureAnalysis maintFailureAnalysis;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExecutedService() {
        return executedService;
    }

    public void setExecutedService(String executedService) {
        this.executedService = executedService;
    }

    public String getExecutedServiceHistoric() {
        return executedServiceHistoric;
    }

    public void setExecutedServiceHistoric(String executedServiceHistoric) {
        this.executedServiceHistoric = executedServiceHistoric;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCustomNumber() {
        return customNumber;
    }

    public void setCustomNumber(String customNumber) {
        this.customNumber = customNumber;
    }

    public String getRequestor() {
        return requestor;
    }

    public void setRequestor(String requestor) {
        this.requestor = requestor;
    }

    public Float getPriority() {
        return priority;
    }

    public void setPriority(Float priority) {
        this.priority = priority;
    }

    public Float getPriorityCalculated() {
        return priorityCalculated;
    }

    public void setPriorityCalculated(Float priorityCalculated) {
        this.priorityCalculated = priorityCalculated;
    }

    /**
     * Returns the persisted status id, which may be null; it is not derived from maintOrderStatus.
     */
    public Integer getMaintOrderStatusId() {
        return maintOrderStatusId;
    }

    public void setMaintOrderStatusId(Integer maintOrderStatusId) {
        this.maintOrderStatusId = maintOrderStatusId;
    }

    public Integer getMaintOrderStatusIdWillChange() {
        return maintOrderStatusIdWillChange;
    }

    public void setMaintOrderStatusIdWillChange(Integer maintOrderStatusIdWillChange) {
        this.maintOrderStatusIdWillChange = maintOrderStatusIdWillChange;
    }

    public boolean getHasCompletedMaintOrderFca() {
        return hasCompletedMaintOrderFca;
    }

    public void setHasCompletedMaintOrderFca(boolean hasCompletedMaintOrderFca) {
        this.hasCompletedMaintOrderFca = hasCompletedMaintOrderFca;
    }

    public String getMaintStartedAt() {
        return maintStartedAt;
    }

    public void setMaintStartedAt(String maintStartedAt) {
        this.maintStartedAt = maintStartedAt;
    }

    public String getMaintFinishedAt() {
        return maintFinishedAt;
    }

    public void setMaintFinishedAt(String maintFinishedAt) {
        this.maintFinishedAt = maintFinishedAt;
    }

    public String getOpenedAt() {
        return openedAt;
    }

    public void setOpenedAt(String openedAt) {
        this.openedAt = openedAt;
    }

    public String getOpenedAtGroup() {
        return openedAtGroup;
    }

    public void setOpenedAtGroup(String openedAtGroup) {
        this.openedAtGroup = openedAtGroup;
    }

    public Specialty getSpecialty() {
        return specialty;
    }

    public void setSpecialty(Specialty specialty) {
        this.specialty = specialty;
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

    public Assembly getAssembly() {
        return assembly;
    }

    public void setAssembly(Assembly assembly) {
        this.assembly = assembly;
    }

    public Integer getAssemblyId() {
        return assemblyId;
    }

    public void setAssemblyId(Integer assemblyId) {
        this.assemblyId = assemblyId;
    }

    public MaintOrderStatus getMaintOrderStatus() {
        return maintOrderStatus;
    }

    public void setMaintOrderStatus(MaintOrderStatus maintOrderStatus) {
        this.maintOrderStatus = maintOrderStatus;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public Integer getComponentId() {
        return componentId;
    }

    public void setComponentId(Integer componentId) {
        this.componentId = componentId;
    }

    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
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

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public EmployeeTeam getEmployeeTeam() {
        return employeeTeam;
    }

    public void setEmployeeTeam(EmployeeTeam employeeTeam) {
        this.employeeTeam = employeeTeam;
    }

    public Employee getOperator() {
        return operator;
    }

    public void setOperator(Employee operator) {
        this.operator = operator;
    }

    public EmployeeTeam getOperatorTeam() {
        return operatorTeam;
    }

    public void setOperatorTeam(EmployeeTeam operatorTeam) {
        this.operatorTeam = operatorTeam;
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

    public Location getFourthLoc() {
        return fourthLoc;
    }

    public void setFourthLoc(Location fourthLoc) {
        this.fourthLoc = fourthLoc;
    }

    public Location getThirdLoc() {
        return thirdLoc;
    }

    public void setThirdLoc(Location thirdLoc) {
        this.thirdLoc = thirdLoc;
    }

    public MaintServiceNature getMaintServiceNature() {
        return maintServiceNature;
    }

    public void setMaintServiceNature(MaintServiceNature maintServiceNature) {
        this.maintServiceNature = maintServiceNature;
    }

    public MaintServiceType getMaintServiceType() {
        return maintServiceType;
    }

    public void setMaintServiceType(MaintServiceType maintServiceType) {
        this.maintServiceType = maintServiceType;
    }

    public MaintOrderCancelReason getMaintOrderCancelReason() {
        return maintOrderCancelReason;
    }

    public void setMaintOrderCancelReason(MaintOrderCancelReason maintOrderCancelReason) {
        this.maintOrderCancelReason = maintOrderCancelReason;
    }

    public User getLoggedUser() {
        return loggedUser;
    }

    public void setLoggedUser(User loggedUser) {
        this.loggedUser = loggedUser;
    }

    public String getDeliveryAt() {
        return deliveryAt;
    }

    public void setDeliveryAt(String deliveryAt) {
        this.deliveryAt = deliveryAt;
    }

    public String getScheduledTo() {
        return scheduledTo;
    }

    public void setScheduledTo(String scheduledTo) {
        this.scheduledTo = scheduledTo;
    }

    public String getScheduledToGroup() {
        return scheduledToGroup;
    }

    public void setScheduledToGroup(String scheduledToGroup) {
        this.scheduledToGroup = scheduledToGroup;
    }

    public String getEstFinishAt() {
        return estFinishAt;
    }

    public void setEstFinishAt(String estFinishAt) {
        this.estFinishAt = estFinishAt;
    }

    public String getOriginDoc() {
        return originDoc;
    }

    public void setOriginDoc(String originDoc) {
        this.originDoc = originDoc;
    }

    public boolean isExecuted() {
        return isExecuted;
    }

    public void setExecuted(boolean executed) {
        isExecuted = executed;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setScheduled(boolean scheduled) {
        isScheduled = scheduled;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Writes the persisted is_new flag; the parameter is named aNew because new is a Java keyword.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isVehicle() {
        return isVehicle;
    }

    /**
     * Overloads setVehicle(Asset) and sets only the is_vehicle flag; a call such as
     * setVehicle(null) resolves to the Asset overload, because null cannot be a boolean.
     */
    public void setVehicle(boolean vehicle) {
        isVehicle = vehicle;
    }

    public String getExecutedDate() {
        return executedDate;
    }

    public void setExecutedDate(String executedDate) {
        this.executedDate = executedDate;
    }

    public float getEstimatedWorktime() {
        return estimatedWorktime;
    }

    public void setEstimatedWorktime(float estimatedWorktime) {
        this.estimatedWorktime = estimatedWorktime;
    }

    public float getPerformedWorktime() {
        return performedWorktime;
    }

    public void setPerformedWorktime(float performedWorktime) {
        this.performedWorktime = performedWorktime;
    }

    public Integer getMaintReqId() {
        return maintReqId;
    }

    public void setMaintReqId(Integer maintReqId) {
        this.maintReqId = maintReqId;
    }

    public MaintReq getMaintReq() {
        return maintReq;
    }

    public void setMaintReq(MaintReq maintReq) {
        this.maintReq = maintReq;
    }

    public MaintReq getMaintReqMobile() {
        return maintReqMobile;
    }

    public void setMaintReqMobile(MaintReq maintReqMobile) {
        this.maintReqMobile = maintReqMobile;
    }

    public CostCenter getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(CostCenter costCenter) {
        this.costCenter = costCenter;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public boolean isHasApprovers() {
        return hasApprovers;
    }

    public void setHasApprovers(boolean hasApprovers) {
        this.hasApprovers = hasApprovers;
    }

    public boolean isNeedAssetStop() {
        return needAssetStop;
    }

    public void setNeedAssetStop(boolean needAssetStop) {
        this.needAssetStop = needAssetStop;
    }

    public boolean isMaintenanceNecessary() {
        return isMaintenanceNecessary;
    }

    /**
     * The setter name keeps the Is prefix while the getter is isMaintenanceNecessary, so bean
     * tools that pair accessors by name may not match them.
     */
    public void setIsMaintenanceNecessary(boolean isMaintenanceNecessary) {
        this.isMaintenanceNecessary = isMaintenanceNecessary;
    }

    public boolean isSistematic() {
        return isSistematic;
    }

    public void setSistematic(boolean sistematic) {
        isSistematic = sistematic;
    }

    public MaintPlanType getMaintPlanType() {
        return maintPlanType;
    }

    public void setMaintPlanType(MaintPlanType maintPlanType) {
        this.maintPlanType = maintPlanType;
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

    public Integer getThirdLocId() {
        return thirdLocId;
    }

    public void setThirdLocId(Integer thirdLocId) {
        this.thirdLocId = thirdLocId;
    }

    public Integer getSecondLocId() {
        return secondLocId;
    }

    public void setSecondLocId(Integer secondLocId) {
        this.secondLocId = secondLocId;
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

    /**
     * Writes only the in-memory id; the stored asset_id comes from the asset object, so setAsset
     * is what changes the row.
     */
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

    public Integer getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(Integer specialtyId) {
        this.specialtyId = specialtyId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getEmployeeTeamId() {
        return employeeTeamId;
    }

    public void setEmployeeTeamId(Integer employeeTeamId) {
        this.employeeTeamId = employeeTeamId;
    }

    public Integer getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public Integer getOperatorTeamId() {
        return operatorTeamId;
    }

    public void setOperatorTeamId(Integer operatorTeamId) {
        this.operatorTeamId = operatorTeamId;
    }

    public Integer getMaintServiceNatureId() {
        return maintServiceNatureId;
    }

    public void setMaintServiceNatureId(Integer maintServiceNatureId) {
        this.maintServiceNatureId = maintServiceNatureId;
    }

    public Integer getMaintServiceTypeId() {
        return maintServiceTypeId;
    }

    public void setMaintServiceTypeId(Integer maintServiceTypeId) {
        this.maintServiceTypeId = maintServiceTypeId;
    }

    public Integer getParentMaintOrderId() {
        return parentMaintOrderId;
    }

    public void setParentMaintOrderId(Integer parentMaintOrderId) {
        this.parentMaintOrderId = parentMaintOrderId;
    }

    public Integer getExecuteSimpleChecklistActivityId() {
        return executeSimpleChecklistActivityId;
    }

    public void setExecuteSimpleChecklistActivityId(Integer executeSimpleChecklistActivityId) {
        this.executeSimpleChecklistActivityId = executeSimpleChecklistActivityId;
    }

    public FcaGroup getFcaGroup() {
        return fcaGroup;
    }

    public void setFcaGroup(FcaGroup fcaGroup) {
        this.fcaGroup = fcaGroup;
    }

    public Integer getFcaGroupId() {
        return fcaGroupId;
    }

    public void setFcaGroupId(Integer fcaGroupId) {
        this.fcaGroupId = fcaGroupId;
    }

    public boolean isTraceable() {
        return isTraceable;
    }

    public void setTraceable(boolean traceable) {
        isTraceable = traceable;
    }

    public Integer getMaintOrderTraceableId() {
        return maintOrderTraceableId;
    }

    public void setMaintOrderTraceableId(Integer maintOrderTraceableId) {
        this.maintOrderTraceableId = maintOrderTraceableId;
    }

    public MaintOrderTraceable getMaintOrderTraceable() {
        return maintOrderTraceable;
    }

    public void setMaintOrderTraceable(MaintOrderTraceable maintOrderTraceable) {
        this.maintOrderTraceable = maintOrderTraceable;
    }

    public String getExecutedServiceTemp() {
        return executedServiceTemp;
    }

    public void setExecutedServiceTemp(String executedServiceTemp) {
        this.executedServiceTemp = executedServiceTemp;
    }

    public String getAdditionalCostCenterIdsString() {
        return additionalCostCenterIdsString;
    }

    public void setAdditionalCostCenterIdsString(String additionalCostCenterIdsString) {
        this.additionalCostCenterIdsString = additionalCostCenterIdsString;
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

    /**
     * Named getIsSyncing instead of isSyncing, so code that finds accessors by bean naming looks
     * for a property called isSyncing.
     */
    public boolean getIsSyncing() {
        return isSyncing;
    }

    public void setIsSyncing(boolean isSyncing) {
        this.isSyncing = isSyncing;
    }

    public String getTargetPrimaryString() {
        return targetPrimaryString;
    }

    public void setTargetPrimaryString(String targetPrimaryString) {
        this.targetPrimaryString = targetPrimaryString;
    }

    public String getTargetSecondaryString() {
        return targetSecondaryString;
    }

    public void setTargetSecondaryString(String targetSecondaryString) {
        this.targetSecondaryString = targetSecondaryString;
    }

    /**
     * No get or is prefix, so bean-style tools do not see it as a property getter.
     */
    public boolean hasUncompletedMaintOrderAssetDowntimes() {
        return hasUncompletedMaintOrderAssetDowntimes;
    }

    public void setHasUncompletedMaintOrderAssetDowntimes(boolean hasUncompletedMaintOrderAssetDowntimes) {
        this.hasUncompletedMaintOrderAssetDowntimes = hasUncompletedMaintOrderAssetDowntimes;
    }

    public MaintPunchListAnnexed getHasMaintPunchListsAnnexed() {
        return hasMaintPunchListsAnnexed;
    }

    public void setHasMaintPunchListsAnnexed(MaintPunchListAnnexed hasMaintPunchListsAnnexed) {
        this.hasMaintPunchListsAnnexed = hasMaintPunchListsAnnexed;
    }

    public boolean hasAppointmentOnSelectedMaintOrder() {
        return this.appointmentOnSelectedMaintOrder;
    }

    public void setAppointmentOnSelectedMaintOrder(boolean appointment) {
        this.appointmentOnSelectedMaintOrder = appointment;
    }

    public boolean hasDocument() {
        return this.hasDocument;
    }

    public void setHasDocument(boolean hasDocument) {
        this.hasDocument = hasDocument;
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

    public Map<String, String> getMetaExtras() {
        return metaExtras;
    }

    public void setMetaExtras(Map<String, String> metaExtras) {
        this.metaExtras = metaExtras;
    }

    public Integer getOeeDailyRegistryId() {
        return oeeDailyRegistryId;
    }

    public void setOeeDailyRegistryId(Integer oeeDailyRegistryId) {
        this.oeeDailyRegistryId = oeeDailyRegistryId;
    }

    public MaintFailureAnalysis getMaintFailureAnalysis() {
        return maintFailureAnalysis;
    }

    public void setMaintFailureAnalysis(MaintFailureAnalysis maintFailureAnalysis) {
        this.maintFailureAnalysis = maintFailureAnalysis;
    }

    /**
     * Returns the Boolean wrapper unchanged, so code that uses it directly as a condition throws
     * NullPointerException when the value is null.
     */
    public Boolean isContactTheProduct() {
        return contactTheProduct;
    }

    public void setContactTheProduct(Boolean contactTheProduct) {
        this.contactTheProduct = contactTheProduct;
    }

    public boolean isFailureAnalysis() {
        return isFailureAnalysis;
    }

    public void setFailureAnalysis(boolean failureAnalysis) {
        isFailureAnalysis = failureAnalysis;
    }

    public String getClosedAt() {
        return closedAt;
    }

    public void setClosedAt(String closedAt) {
        this.closedAt = closedAt;
    }

    /**
     * There is no matching setter in this class; the value changes only through the field itself,
     * for example through Gson.
     */
    public boolean getHasAnyMaintOrderAssetDowntimes() {
        return hasAnyMaintOrderAssetDowntimes;
    }

    public String getAssetModel() {
        return assetModel;
    }

    public void setAssetModel(String assetModel) {
        this.assetModel = assetModel;
    }

    public Boolean getHasQuestions() {
        return hasQuestions;
    }

    public void setHasQuestions(Boolean hasQuestions) {
        this.hasQuestions = hasQuestions;
    }

    /**
     * This class has no setter for it, so it stays null unless the field is assigned directly.
     */
    public Boolean getCheckMaintOrderRating() {
        return checkMaintOrderRating;
    }

    public Boolean getHasRatingAnswer() {
        return hasRatingAnswer;
    }

    public void setHasRatingAnswer(Boolean hasRatingAnswer) {
        this.hasRatingAnswer = hasRatingAnswer;
    }

    /**
     * Reads a field declared after the accessors; it is not a column, so it resets to false when
     * the order is reloaded.
     */
    public boolean isSignatureApprover() {
        return isSignatureApprover;
    }

    public void setSignatureApprover(boolean signatureApprover) {
        isSignatureApprover = signatureApprover;
    }

    public Integer getMaintOrderApproverId() {
        return maintOrderApproverId;
    }

    public void setMaintOrderApproverId(Integer maintOrderApproverId) {
        this.maintOrderApproverId = maintOrderApproverId;
    }

    /**
     * Declared below its accessors, which Java allows; it has no column or JSON annotation.
     */
    protected boolean isSignatureApprover;

    /**
     * Uses the custom number when present, else the order number, else only the label. With
     * customNumber "A-7" and orderNumber "42", the result is the wert_om text followed by " A-7".
     * An empty customNumber is not null, so it still wins and yields the label followed by a lone
     * space. The label is read through MivirioApplication.getContext(), so the application context
     * must be available when this runs.
     */
    @Override
    public String toString() {
        if (customNumber != null) {
            return MivirioApplication.getContext().getString(
                    R.string.wert_om) + " " + customNumber;
        }
        if (orderNumber != null) {
            return MivirioApplication.getContext().getString(
                    R.string.wert_om) + " " + orderNumber;
        } else {
            return MivirioApplication.getContext().getString(R.string.wert_om);
        }
    }

    /**
     * Returns the toString of the most specific place set on the order. It tries vehicle, asset,
     * the fourth to first location, area and company, in that order. For an order with both asset
     * and thirdLoc set, it returns the asset's text, and thirdLoc is ignored. It uses the getters,
     * so a subclass that overrides them changes the result.
     */
    public String getAssetDescription() {
        if (getVehicle() != null) {
            return getVehicle().toString();
        } else if (getAsset() != null) {
            return getAsset().toString();
        } else if (getFourthLoc() != null) {
            return getFourthLoc().toString();
        } else if (getThirdLoc() != null) {
            return getThirdLoc().toString();
        } else if (getSecondLoc() != null) {
            return getSecondLoc().toString();
        } else if (getFirstLoc() != null) {
            return getFirstLoc().toString();
        } else if (getArea() != null) {
            return getArea().toString();
        } else if (getCompany() != null) {
            return getCompany().toString();
        }

        // Reached only when every reference above is null, so callers get an empty string, never
        // null.
        return "";
    }

    /**
     * True when the service type's own id is CORRECTIVE, or when its maintServiceTypeId is
     * non-null and equals CORRECTIVE. A null maintServiceType gives false, and the null check
     * keeps a missing maintServiceTypeId from being compared. For example, a type whose own id
     * differs but whose maintServiceTypeId equals CORRECTIVE still counts as corrective.
     */
    public boolean isCorrective() {
        return getMaintServiceType() != null && (
                getMaintServiceType().getId() == MaintServiceType.CORRECTIVE ||
                        (getMaintServiceType().getMaintServiceTypeId() != null &&
                                getMaintServiceType().getMaintServiceTypeId() == MaintServiceType.CORRECTIVE));
    }
}
