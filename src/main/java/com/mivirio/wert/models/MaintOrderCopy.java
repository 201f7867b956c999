package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;

/**
 * <p/>
 * Models a copy of a Maintenance Order, stored in the "maint_orders_copy" table.
 */
@DatabaseTable(tableName = "maint_orders_copy")
public class MaintOrderCopy extends BaseObject {

    /**
     * Maintenance Order number.
     */
    @DatabaseField(columnName = "order_number")
    protected String orderNumber;

    /**
     * Custom Maintenance Order number.
     */
    @DatabaseField(columnName = "custom_number")
    protected String customNumber;

    /**
     * Maintenance Order description.
     */
    @DatabaseField(columnName = "description", canBeNull = false)
    protected String description;

    /**
     * Executed service of the Maintenance Order. Solution applied by the technician to close the Maintenance Order.
     */
    @DatabaseField(columnName = "executed_service")
    protected String executedService;

    /**
     * Historic of solutions applied to the Maintenance Order.
     */
    @DatabaseField(columnName = "executed_service_historic")
    protected String executedServiceHistoric;

    /**
     * Person who reported the failure.
     */
    @DatabaseField(columnName = "requestor")
    protected String requestor;

    /**
     * Maintenance Order priority.
     */
    @DatabaseField(columnName = "priority")
    protected Float priority;

    /**
     * Id of status of the Maintenance Order. (Closed, open, etc.)
     */
    @DatabaseField(columnName = "maint_order_status_id")
    protected Integer maintOrderStatusId;

    /**
     * Date and time of when the service begun.
     */
    @DatabaseField(columnName = "start_date")
    protected String maintStartedAt;

    /**
     * Date and time of when the service ended.
     */
    @DatabaseField(columnName = "finish_date")
    protected String maintFinishedAt;

    /**
     * Date and time of creation of the Maintenance Order.
     */
    @DatabaseField(columnName = "opened_at")
    protected String openedAt;

    /**
     * Field used by the grouping algorithm to keep all Maintenance Orders's opened_at field in the same time period.
     */
    @DatabaseField(columnName = "opened_at_group")
    protected String openedAtGroup;

    /**
     * Specialty that should solve the failure.
     */
    @DatabaseField(columnName = "specialty_id", foreign = true, foreignAutoRefresh = true)
    protected Specialty specialty;

    /**
     * Id of the specialty that should solve the failure.
     */
    private Integer specialtyId;

    /**
     * Id of the Company in which the asset is located.
     */
    private Integer companyId;

    /**
     * Id of the Facility in which the asset is located.
     */
    private Integer areaId;

    /**
     * Id of the location in which the asset is located.
     */
    private Integer firstLocId;

    /**
     * Id of the location in which the asset is located.
     */
    private Integer thirdLocId;

    /**
     * Id of the location in which the asset is located.
     */
    private Integer secondLocId;

    /**
     * Id of the location in which the asset is located.
     */
    private Integer fourthLocId;

    /**
     * Company in which the asset is located.
     */
    @DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
    protected Company company;

    /**
     * Facility in which the asset is located.
     */
    @DatabaseField(columnName = "area_id", foreign = true, foreignAutoRefresh = true)
    protected Area area;

    /**
     * Location in which the asset is located.
     */
    @DatabaseField(columnName = "first_loc_id", foreign = true, foreignAutoRefresh = true)
    protected Location firstLoc;

    /**
     * Location in which the asset is located.
     */
    @DatabaseField(columnName = "second_loc_id", foreign = true, foreignAutoRefresh = true)
    protected Location secondLoc;

    /**
     * Location in which the asset is located.
     */
    @DatabaseField(columnName = "third_loc_id", foreign = true, foreignAutoRefresh = true)
    protected Location thirdLoc;

    /**
     * Location in which the asset is located.
     */
    @DatabaseField(columnName = "fourth_loc_id", foreign = true, foreignAutoRefresh = true)
    protected Location fourthLoc;

    /**
     * Id of asset for this Maintenance Order.
     */
    private Integer assetId;

    /**
     * Vehicle for this Maintenance Order.
     */
    @DatabaseField(columnName = "vehicle_id", foreign = true, foreignAutoRefresh = true)
    protected Asset vehicle;

    /**
     * Id of vehicle for this Maintenance Order.
     */
    private Integer vehicleId;

    /**
     * Id of asset part for this Maintenance Order.
     */
    private Integer assetPartId;

    /**
     * Id of asset part child for this Maintenance Order.
     */
    private Integer assetPartChildId;

    /**
     * Asset that failed.
     */
    @DatabaseField(columnName = "asset_id", foreign = true, foreignAutoRefresh = true)
    protected Asset asset;

    /**
     * This is a plain Integer column, not a foreign key. The assembly object below has no column,
     * so only this id survives a save and reload.
     */
    @DatabaseField(columnName = "assembly_id")
    protected Integer assemblyId;

    /**
     * Assembly in the asset.
     */
    private Assembly assembly;

    /**
     * Status of the Maintenance Order. (Closed, open, etc.)
     */
    private MaintOrderStatus maintOrderStatus;

    /**
     * Id of asset component that failed.
     */
    @DatabaseField(columnName = "component_id")
    protected Integer componentId;

    /**
     * Asset component that failed.
     */
    private Component component;

    /**
     * Third level asset part that failed.
     */
    @DatabaseField(columnName = "asset_part_id", foreign = true, foreignAutoRefresh = true)
    protected AssetPart assetPart;

    /**
     * Fourth level asset part that failed.
     */
    @DatabaseField(columnName = "asset_part_child_id", foreign = true, foreignAutoRefresh = true)
    protected AssetPart assetPartChild;

    /**
     * Errors related to this Maintenance Order.
     */
    private String metaErrors;

    /**
     * Like every foreign field here, this uses foreignAutoRefresh. ORMLite therefore runs an extra
     * query to load the employee each time a row is read, and the same holds for each other
     * auto-refreshed reference.
     */
    @DatabaseField(columnName = "employee_id", foreign = true, foreignAutoRefresh = true)
    protected Employee employee;

    /**
     * Id of the employee that created the Maintenance Order.
     */
    private Integer employeeId;

    /**
     * This is stored as employee_team_id. The employeeTeamId field below has no column and is not
     * kept in step with this reference.
     */
    @DatabaseField(columnName = "employee_team_id", foreign = true, foreignAutoRefresh = true)
    protected EmployeeTeam employeeTeam;

    /**
     * Id of the employee team that created the Maintenance Order.
     */
    private Integer employeeTeamId;

    /**
     * The operator is stored as an Employee, like employee, but in its own column. The two must
     * not be confused when mapping.
     */
    @DatabaseField(columnName = "operator_id", foreign = true, foreignAutoRefresh = true)
    protected Employee operator;

    /**
     * Id of the employee that executed the Maintenance Order.
     */
    private Integer operatorId;

    /**
     * This is stored as operator_team_id. The operatorTeamId field below has no column.
     */
    @DatabaseField(columnName = "operator_team_id", foreign = true, foreignAutoRefresh = true)
    protected EmployeeTeam operatorTeam;

    /**
     * Id of the employee team that executed the Maintenance Order.
     */
    private Integer operatorTeamId;

    /**
     * Maintenance Type to which belongs this Maintenance Order.
     */
    @DatabaseField(columnName = "maint_service_type_id", foreign = true, foreignAutoRefresh = true)
    protected MaintServiceType maintServiceType;

    /**
     * Id of the Maintenance Type to which belongs this Maintenance Order.
     */
    private Integer maintServiceTypeId;

    /**
     * Id of maint_service_nature to which belongs this Maintenance Order.
     */
    private Integer maintServiceNatureId;

    /**
     * Maintenance nature to which belongs this Maintenance Order.
     */
    @DatabaseField(columnName = "maint_service_nature_id", foreign = true, foreignAutoRefresh = true)
    protected MaintServiceNature maintServiceNature;

    /**
     * Maintenance parent MaintOrder of this Child MaintOrder
     */
    private Integer parentMaintOrderId;

    /**
     * User that created the Maintenance Order.
     */
    @DatabaseField(columnName = "logged_user_id", foreign = true, foreignAutoRefresh = true)
    protected User loggedUser;

    /**
     * Expected date time to open the Maintenance Order.
     */
    @DatabaseField(columnName = "scheduled_to")
    protected String scheduledTo;

    /**
     * Field used by the grouping algorithm to keep all Maintenance Orders's scheduled_to field in the same time period.
     */
    @DatabaseField(columnName = "scheduled_to_group")
    protected String scheduledToGroup;

    /**
     * Expected date time to execute the Maintenance Order.
     */
    @DatabaseField(columnName = "est_finish_at")
    protected String estFinishAt;

    /**
     * Reference to another document related to this Maintenance Order.
     */
    @DatabaseField(columnName = "origin_doc")
    protected String originDoc;

    /**
     * Maintenance Order cancellation reason.
     */
    @DatabaseField(columnName = "maint_order_cancel_reason_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrderCancelReason maintOrderCancelReason;

    /**
     * True if the Maintenance Order is executed. False if not.
     */
    @DatabaseField(columnName = "is_executed")
    protected boolean isExecuted;

    /**
     * True if the Maintenance Order is scheduled. False if not.
     */
    @DatabaseField(columnName = "is_scheduled")
    protected boolean isScheduled;

    /**
     * True if the Maintenance Order is new to the system. False if not.
     */
    @DatabaseField(columnName = "is_new", defaultValue = "false")
    protected boolean isNew;

    /**
     * Boolean to alert if the failure is related to a vehicle
     */
    @DatabaseField(columnName = "is_vehicle", defaultValue = "false")
    protected boolean isVehicle;

    /**
     * Date of execution of the Maintenance Order input by the user.
     */
    @DatabaseField(columnName = "executed_date")
    protected String executedDate;

    /**
     * Amount of estimated amount of time to complete the Maintenance Order.
     */
    @DatabaseField(columnName = "estimated_worktime")
    protected float estimatedWorktime;

    /**
     * Amount of real amount of time to complete the Maintenance Order.
     */
    @DatabaseField(columnName = "performed_worktime")
    protected float performedWorktime;

    /**
     * Action taken by the technician to solve the Maintenance Order.
     */
    @DatabaseField(columnName = "maint_action_id", foreign = true, foreignAutoRefresh = true)
    protected MaintAction maintAction;

    /**
     * Id of the action taken by the technician to solve the Maintenance Order.
     */
    private Integer maintActionId;

    /**
     * Cause of failure before generation of the Maintenance Order.
     */
    @DatabaseField(columnName = "maint_cause_id", foreign = true, foreignAutoRefresh = true)
    protected MaintCause maintCause;

    /**
     * Id of the cause of failure before generation of the Maintenance Order.
     */
    private Integer maintCauseId;

    /**
     * Cause of failure after the Maintenance Order has been solved.
     */
    @DatabaseField(columnName = "maint_failure_id", foreign = true, foreignAutoRefresh = true)
    protected MaintFailure maintFailure;

    /**
     * Id of the cause of failure after the Maintenance Order has been solved.
     */
    private Integer maintFailureId;

    /**
     * Id of the maint_req to which belongs this Maintenance Order.
     */
    @DatabaseField(columnName = "maint_req_id")
    protected Integer maintReqId;

    /**
     * Maintenance Request that triggered the creation of the Maintenance Order.
     */
    protected MaintReq maintReq;

    /**
     * Maintenance Request with information from this App.
     */
    @Expose
    @DatabaseField(columnName = "maint_req_mobile_id", foreign = true, foreignAutoRefresh = true)
    protected MaintReq maintReqMobile;

    /**
     * Cost center to which belongs this Maintenance Order.
     */
    @Expose
    @DatabaseField(columnName = "cost_center_id", foreign = true, foreignAutoRefresh = true)
    protected CostCenter costCenter;

    /**
     * The column default is false, so rows written without this value read back as not approved.
     */
    @DatabaseField(columnName = "is_approved", defaultValue = "false")
    protected boolean isApproved;

    /**
     * The column default is false, so a row reads as having no approvers unless this was set
     * before saving.
     */
    @DatabaseField(columnName = "has_approvers", defaultValue = "false")
    protected boolean hasApprovers;

    /**
     * The column default is false, so rows read back as not needing the asset stopped unless this
     * was set.
     */
    @DatabaseField(columnName = "need_asset_stop", defaultValue = "false")
    protected boolean needAssetStop;

    /**
     * True if the Maintenance Order is systematic. False if not.
     */
    @DatabaseField(columnName = "is_sistematic", defaultValue = "false")
    protected boolean isSistematic;

    /**
     * Maintenance Plan type to which belongs this Maintenance Order.
     */
    @DatabaseField(columnName = "maint_plan_type_id", foreign = true, foreignAutoRefresh = true)
    protected MaintPlanType maintPlanType;

    /**
     * This is stored as a plain Integer column with no foreign object attached.
     */
    @DatabaseField(columnName = "execute_simple_checklist_activity_id")
    private Integer executeSimpleChecklistActivityId;

    /**
     * ORMLite builds each row it reads through this no-argument constructor, so it has to stay
     * even though the two-argument constructor below exists.
     */
    public MaintOrderCopy() {
        super();
    }

    /**
     * The label is the wert_om string plus the order's number. The custom number wins over the
     * order number. For example, customNumber "A1" and orderNumber "77" give the label, a space
     * and "A1".
     */
    @Override
    public String toString() {
        // Only null is tested, so an empty custom number still wins and leaves the label with a
        // trailing space.
        if (customNumber != null)
            return MivirioApplication.getContext().getString(R.string.wert_om) + " " + customNumber;
        if (orderNumber != null)
            return MivirioApplication.getContext().getString(R.string.wert_om) + " " + orderNumber;
        // When neither number is set, the bare label is returned with no trailing space.
        return MivirioApplication.getContext().getString(R.string.wert_om);
    }

    /**
     * Create a new Maintenance Order to be stored in the DB.
     *
     * @param orderNumber
     * @param description
     */
    public MaintOrderCopy(String orderNumber, String description) {
        // Only these two fields are set. Every foreign reference stays null and every flag stays
        // false until the setters are called.
        this.description = description;
        this.orderNumber = orderNumber;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The description column is mapped with canBeNull = false, so a null here is refused when the
     * row is written.
     */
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

    /**
     * Priority is a nullable Float, so null means unset, unlike the worktime fields below.
     */
    public Float getPriority() {
        return priority;
    }

    public void setPriority(Float priority) {
        this.priority = priority;
    }

    public Integer getMaintOrderStatusId() {
        return maintOrderStatusId;
    }

    public void setMaintOrderStatusId(Integer maintOrderStatusId) {
        this.maintOrderStatusId = maintOrderStatusId;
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

    /**
     * Vehicle is an Asset stored in vehicle_id, which is separate from asset in asset_id. Both can
     * be set at once.
     */
    public Asset getVehicle() {
        return vehicle;
    }

    /**
     * This overload takes the vehicle reference. setVehicle(boolean) below sets only the isVehicle
     * flag, and neither one updates the other. A literal null resolves to this overload.
     */
    public void setVehicle(Asset vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * The assembly object has no column, so it is lost on save. Only assemblyId is stored, and the
     * two are not kept in step.
     */
    public Assembly getAssembly() {
        return assembly;
    }

    public void setAssembly(Assembly assembly) {
        this.assembly = assembly;
    }

    public Integer getAssemblyId() {
        return assemblyId;
    }

    /**
     * Changing the id does not clear or reload the assembly object.
     */
    public void setAssemblyId(Integer assemblyId) {
        this.assemblyId = assemblyId;
    }


    /**
     * The status object has no column and is null after a read. Only maintOrderStatusId is stored.
     */
    public MaintOrderStatus getMaintOrderStatus() {
        return maintOrderStatus;
    }

    public void setMaintOrderStatus(MaintOrderStatus maintOrderStatus) {
        this.maintOrderStatus = maintOrderStatus;
    }

    /**
     * This field has no column, so errors set here do not survive a save and reload.
     */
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

    /**
     * The component object has no column. Only componentId is stored.
     */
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

    /**
     * This column has no declared default. A primitive boolean is written as false when it was
     * never set.
     */
    public boolean isExecuted() {
        return isExecuted;
    }

    public void setExecuted(boolean isExecuted) {
        this.isExecuted = isExecuted;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setScheduled(boolean isScheduled) {
        this.isScheduled = isScheduled;
    }

    /**
     * Primitive boolean, so a missing value reads as false. The column default is also false.
     */
    public boolean isNew() { return isNew; }

    public void setNew(boolean isNew) { this.isNew = isNew; }

    /**
     * This flag is independent of the vehicle reference. getAssetDescription checks the reference,
     * not this flag.
     */
    public boolean isVehicle() {
        return isVehicle;
    }

    public void setVehicle(boolean isVehicle) {
        this.isVehicle = isVehicle;
    }

    public String getExecutedDate() {
        return executedDate;
    }

    public void setExecutedDate(String executedDate) {
        this.executedDate = executedDate;
    }

    /**
     * This is a primitive float, so an unset worktime reads as 0. It cannot be told apart from a
     * real zero.
     */
    public float getEstimatedWorktime() {
        return estimatedWorktime;
    }

    public void setEstimatedWorktime(float estimatedWorktime) {
        this.estimatedWorktime = estimatedWorktime;
    }

    /**
     * This is a primitive float, so an unset value reads as 0, the same as an explicit 0.
     */
    public float getPerformedWorktime() {
        return performedWorktime;
    }

    public void setPerformedWorktime(float performedWorktime) {
        this.performedWorktime = performedWorktime;
    }

    public MaintAction getMaintAction() {
        return maintAction;
    }

    public void setMaintAction(MaintAction maintAction) {
        this.maintAction = maintAction;
    }

    public MaintCause getMaintCause() {
        return maintCause;
    }

    public void setMaintCause(MaintCause maintCause) {
        this.maintCause = maintCause;
    }

    public MaintFailure getMaintFailure() {
        return maintFailure;
    }

    public void setMaintFailure(MaintFailure maintFailure) {
        this.maintFailure = maintFailure;
    }

    public Integer getMaintReqId() {
        return maintReqId;
    }

    public void setMaintReqId(Integer maintReqId) {
        this.maintReqId = maintReqId;
    }

    /**
     * The request object has no column and is null after a read. Only maintReqId is stored, and
     * setting one does not update the other.
     */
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

    /**
     * The field is mapped to the is_sistematic column. The accessor names follow the field, so
     * renaming either changes what callers or the table see.
     */
    public boolean isSistematic() {
        return isSistematic;
    }

    public void setSistematic(boolean isSistematic) {
        this.isSistematic = isSistematic;
    }


    public MaintPlanType getMaintPlanType() {
        return maintPlanType;
    }

    public void setMaintPlanType(MaintPlanType maintPlanType) {
        this.maintPlanType = maintPlanType;
    }

    /**
     * This and the other plain Integer id accessors below have no column. Their values are lost on
     * save and reload and are never synced with the matching object fields. For example, setting
     * companyId leaves company unchanged.
     */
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

    /**
     * specialtyId has no column, while the specialty object is stored through specialty_id.
     * Reading a row fills the object, not this id.
     */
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

    /**
     * The parent order id has no column and no object counterpart, so it exists only in memory.
     */
    public Integer getParentMaintOrderId() {
        return parentMaintOrderId;
    }

    public void setParentMaintOrderId(Integer parentMaintOrderId) {
        this.parentMaintOrderId = parentMaintOrderId;
    }

    public Integer getMaintActionId() {
        return maintActionId;
    }

    public void setMaintActionId(Integer maintActionId) {
        this.maintActionId = maintActionId;
    }

    public Integer getMaintCauseId() {
        return maintCauseId;
    }

    public void setMaintCauseId(Integer maintCauseId) {
        this.maintCauseId = maintCauseId;
    }

    public Integer getMaintFailureId() {
        return maintFailureId;
    }

    public void setMaintFailureId(Integer maintFailureId) {
        this.maintFailureId = maintFailureId;
    }

    /**
     * Unlike the id accessors above, this id is backed by a column and survives a save and reload.
     */
    public Integer getExecuteSimpleChecklistActivityId() {
        return executeSimpleChecklistActivityId;
    }

    public void setExecuteSimpleChecklistActivityId(Integer executeSimpleChecklistActivityId) {
        this.executeSimpleChecklistActivityId = executeSimpleChecklistActivityId;
    }

    /*Return Asset Description: the most specific place set, from vehicle down to company*/
    public String getAssetDescription() {
        // The vehicle is checked before the asset, so when both are set the vehicle's text is
        // shown. The method uses the getters, so a subclass override of any of them changes the
        // result.
        if (getVehicle() != null)
            return getVehicle().toString();
        if (getAsset() != null)
            return getAsset().toString();
        // The locations are tried from fourth to first. With only secondLoc and area set, the
        // result is secondLoc's text.
        if (getFourthLoc() != null)
            return getFourthLoc().toString();

        if (getThirdLoc() != null)
            return getThirdLoc().toString();

        if (getSecondLoc() != null)
            return getSecondLoc().toString();

        if (getFirstLoc() != null)
            return getFirstLoc().toString();

        if (getArea() != null)
            return getArea().toString();

        if (getCompany() != null)
            return getCompany().toString();

        // An empty string is returned instead of null when no place is set, so callers can display
        // the result without a null check.
        return "";
    }
}
