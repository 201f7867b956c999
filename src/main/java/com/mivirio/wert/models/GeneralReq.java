/*
 * Maps one row of the general_reqs table through ORMLite annotations, and also carries request
 * data that the mapper ignores. Each field marked foreign=true is stored as the referenced row's
 * id. With foreignAutoRefresh, that row is reloaded as a full object whenever the request is read.
 * Fields without @DatabaseField exist only in memory and are filled and read by calling code
 * through setters and getters. These include the Integer id companions, the custom form lists, the
 * meta values, the employee and the tire record ident. toString builds a display label from the
 * custom number or the request number.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;

import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "general_reqs")
public class GeneralReq extends BaseObject {

	/**
	 * Request number kept as text; toString falls back to it when customNumber is null or empty.
	 */
	@DatabaseField(columnName = "req_number")
	protected String reqNumber;
	
	/**
	 * Preferred display number: toString uses it first whenever it is non-null and not empty.
	 */
	@DatabaseField(columnName = "custom_number")
	protected String customNumber;	
	
	/**
	 * Stored as the company's id; on each read ORMLite also loads the Company row, so getCompany
	 * returns a populated object without a separate query.
	 */
	@DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
	protected Company company;	
	/**
	 * Not annotated, so ORMLite neither writes nor reads it; it holds only what setCompanyId put
	 * there and does not follow company. The same holds for every other Integer id field placed
	 * next to a foreign object in this class.
	 */
	private Integer companyId;
	
	@DatabaseField(columnName = "area_id", foreign = true, foreignAutoRefresh = true)
	protected Area area;
	private Integer areaId;

	@DatabaseField(columnName = "cost_center_id", foreign = true, foreignAutoRefresh = true)
	protected CostCenter costCenter;
	private Integer costCenterId;

	/**
	 * Status has no Integer id companion, so it is changed only by passing a GeneralReqStatus
	 * object.
	 */
	@DatabaseField(columnName = "general_req_status_id", foreign = true, foreignAutoRefresh = true)
	protected GeneralReqStatus generalReqStatus;

	/**
	 * Requestor, responsible and logged users point at User rows through three separate columns,
	 * so reading one request can load up to three User objects.
	 */
	@DatabaseField(columnName = "requestor_user_id", foreign = true, foreignAutoRefresh = true)
	protected User requestorUser;
	private Integer requestorUserId;

	@DatabaseField(columnName = "responsible_user_id", foreign = true, foreignAutoRefresh = true)
	protected User responsibleUser;
	private Integer responsibleUserId;	

	/**
	 * canBeNull=false declares the column NOT NULL, so saving a request whose solicitation is null
	 * fails.
	 */
	@DatabaseField(canBeNull=false, columnName = "solicitation")
	protected String solicitation;

	/**
	 * Dates and times are kept as plain strings; nothing in this class parses or checks their
	 * format.
	 */
	@DatabaseField(columnName = "scheduled_to")
	protected String scheduledTo;
	
	@DatabaseField(columnName = "opened_at")
	protected String openedAt;
	
	@DatabaseField(columnName = "executed_at")
	protected String executedAt;
	
	/**
	 * foreignAutoCreate makes ORMLite insert the GeneralReqType first when a request is created
	 * with a type whose id is not yet set, then store the new id here; the other foreign fields
	 * lack this option and expect an existing row.
	 */
	@DatabaseField(columnName = "general_req_type_id", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	protected GeneralReqType generalReqType;
	private Integer generalReqTypeId;
	
	@DatabaseField(columnName = "priority_id", foreign = true, foreignAutoRefresh = true)
	protected GeneralPriority priority;
	private Integer priorityId;

	/**
	 * Only the id is persisted, as a plain integer column; maintOrderOrigin below is not mapped,
	 * so after a read it stays null until calling code sets it, and setting one never updates the
	 * other.
	 */
	@DatabaseField(columnName = "maint_order_origin_id")
	protected Integer maintOrderOriginId;
	protected MaintOrder maintOrderOrigin;

	@DatabaseField(columnName = "logged_user_id", foreign = true, foreignAutoRefresh = true)
	protected User loggedUser;

	@DatabaseField(columnName = "supplier_id", foreign = true, foreignAutoRefresh = true)
	protected Supplier supplier;
	private Integer supplierId;
	
	@DatabaseField(columnName = "tax_code_id", foreign = true, foreignAutoRefresh = true)
	protected TaxCode taxCode;
	private Integer taxCodeId;


	/**
	 * Grouping strings for openedAt and scheduledTo live in their own columns; nothing here
	 * derives them from the date fields.
	 */
	@DatabaseField(columnName = "opened_at_group")
	protected String openedAtGroup;
	
	@DatabaseField(columnName = "scheduled_to_group")
	protected String scheduledToGroup;
	
	/**
	 * Custom form definitions and their value arrays are memory-only and are not saved with the
	 * row.
	 */
	protected List<CustomForm> customForms;

	protected List<CustomFormValueArray> customFormValuesArray;
	
	/**
	 * metaErrors, metaExtras and dataCustomForm have no columns; they hold extra data set by
	 * calling code.
	 */
	private String metaErrors;

	private Map<String, String> metaExtras;

	private String dataCustomForm;
	
	/**
	 * Branch line and registration are stored text columns, whereas employee and employeeId below
	 * are memory-only.
	 */
	@DatabaseField(columnName = "requestor_branch_line")
	private String requestorBranchLine;

	@DatabaseField(columnName = "registration")
	private String registration;

	private Integer employeeId;

	protected Employee employee;

	/**
	 * The tire reference is persisted and auto-refreshed; tireRecordIdent is kept only in memory.
	 */
	@DatabaseField(columnName = "tire_id", foreign = true, foreignAutoRefresh = true)
	protected Tire tire;
	private Integer tireId;

	protected String tireRecordIdent;
	
	private boolean skipSettingValidate = false; 
	
	public void setSkipSettingValidate(boolean skip) {
		this.skipSettingValidate = skip;
	}

	public void setCompany(Company company) {
		this.company = company;
	}
	
	public Company getCompany() {
		return this.company;
	}

	public void setArea(Area area) {
		this.area = area;
	}
	
	public Area getArea() {
		return this.area;
	}
	
	public String getReqNumber() {
		return reqNumber;
	}

	public void setReqNumber(String number) {
		this.reqNumber = number;
	}
	
	public String getCustomNumber() {
		return this.customNumber;
	}

	public void setCustomNumber(String customNumber) {
		this.customNumber = customNumber;
	}
	

	public GeneralReqStatus getGeneralReqStatus() {
		return generalReqStatus;
	}

	public void setGeneralReqStatus(GeneralReqStatus generalReqStatus) {
		this.generalReqStatus = generalReqStatus;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}

	public User getResponsibleUser() {
		return responsibleUser;
	}

	public void setResponsibleUser(User responsibleUser) {
		this.responsibleUser = responsibleUser;
	}

	public User getRequestorUser() {
		return requestorUser;
	}

	public void setRequestorUser(User requestorUser) {
		this.requestorUser = requestorUser;
	}

	public User getLoggedUser() {
		return loggedUser;
	}

	public void setLoggedUser(User loggedUser) {
		this.loggedUser = loggedUser;
	}

	public String getSolicitation() {
		return solicitation;
	}

	public void setSolicitation(String solicitation) {
		this.solicitation = solicitation;
	}

	public String getScheduledTo() {
		return scheduledTo;
	}

	public void setScheduledTo(String scheduledTo) {
		this.scheduledTo = scheduledTo;
	}
	
	public String getOpenedAt() {
		return openedAt;
	}

	public void setOpenedAt(String openedAt) {
		this.openedAt = openedAt;
	}
	
	public String getExecutedAt() {
		return executedAt;
	}

	public void setExecutedAt(String executedAt) {
		this.executedAt = executedAt;
	}
	
	public GeneralReqType getGeneralReqType() {
		return generalReqType;
	}

	public void setGeneralReqType(GeneralReqType generalReqType) {
		this.generalReqType = generalReqType;
	}

	public Integer getMaintOrderOriginId() {
		return maintOrderOriginId;
	}

	public void setMaintOrderOriginId(Integer maintOrderOriginId) {
		this.maintOrderOriginId = maintOrderOriginId;
	}	

	public MaintOrder getMaintOrderOrigin() {
		return maintOrderOrigin;
	}

	public void setMaintOrderOrigin(MaintOrder maintOrderOrigin) {
		this.maintOrderOrigin = maintOrderOrigin;
	}
	
	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}
	
	/**
	 * Unboxes areaId, so it throws NullPointerException if setAreaId was never called or was given
	 * null; it does not read the id of area.
	 */
	public int getAreaId() {
		return areaId;
	}

	public void setGeneralReqTypeId(Integer generalReqTypeId) {
		this.generalReqTypeId = generalReqTypeId;
	}
	
	public GeneralPriority getPriority() {
		return priority;
	}

	public void setPriority(GeneralPriority priority) {
		this.priority = priority;
	}

	public void setPriorityId(Integer priorityId) {
		this.priorityId = priorityId;
	}

	public void setCostCenterId(Integer costCenterId) {
		this.costCenterId = costCenterId;
	}

	public void setRequestorUserId(Integer requestorUserId) {
		this.requestorUserId = requestorUserId;		
	}

	public void setResponsibleUserId(Integer responsibleUserId) {
		this.responsibleUserId = responsibleUserId;		
	}
	
	
	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}
	
	public void setSupplierId(Integer supplierId) {
		this.supplierId = supplierId;
	}
	
	

	public TaxCode getTaxCode() {
		return taxCode;
	}

	public void setTaxCode(TaxCode taxCode) {
		this.taxCode = taxCode;
	}

	public void setTaxCodeId(Integer taxCodeId) {
		this.taxCodeId = taxCodeId;	
	}

	public String getOpenedAtGroup() {
		return openedAtGroup;
	}

	public void setOpenedAtGroup(String openedAtGroup) {
		this.openedAtGroup = openedAtGroup;
	}
	
	public String getScheduledToGroup() {
		return scheduledToGroup;
	}

	public void setScheduledToGroup(String scheduledToGroup) {
		this.scheduledToGroup = scheduledToGroup;
	}
	
	public List<CustomForm> getCustomForms() {
		return customForms;
	}
	
	public void setCustomForms(List<CustomForm> forms) {
		this.customForms = forms; 
	}
	
	public List<CustomFormValueArray> getCustomFormValuesArray() {
		return customFormValuesArray;
	}
	
	public void setCustomFormValuesArray(List<CustomFormValueArray> customFormValuesArray) {
		this.customFormValuesArray = customFormValuesArray;
	}
	
	public String getDataCustomForm() {
		return dataCustomForm;
	}
	
	public void setDataCustomForm(String dataCustomForm) {
		this.dataCustomForm = dataCustomForm;
	}

	public String getMetaErrors() {
		return metaErrors;
	}
	
	public Map<String, String> getMetaExtras() {
		return metaExtras;
	}
	
	public void setMetaErrors(String metaErrors) {
		this.metaErrors = metaErrors;
	}	
	
	public void setMetaExtras(Map<String, String> metaExtras) {
		this.metaExtras = metaExtras;
	}

	public String getRequestorBranchLine() {
		return this.requestorBranchLine;
	}
	public void setRequestorBranchLine(String requestorBranchLine) {
		this.requestorBranchLine = requestorBranchLine;
	}

	public String getRegistration() {
		return registration;
	}

	public void setRegistration(String registration) {
		this.registration = registration;
	}

	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}

	public Integer getEmployeeId() {
		return employeeId;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public Employee getEmployee() {
		return employee;
	}
	
	public Tire getTire() {
		return tire;
	}

	public void setTire(Tire tire) {
		this.tire = tire;
	}

	public void setTireId(Integer tireId) {
		this.tireId = tireId;
	}

	public String getTireRecordIdent() {
		return tireRecordIdent;
	}

	public void setTireRecordIdent(String tireRecordIdent) {
		this.tireRecordIdent = tireRecordIdent;
	}
	
	/**
	 * Chooses the suffix in order: customNumber if non-null and non-empty, else reqNumber if
	 * non-null, else none. Example: customNumber "" and reqNumber "17" give the resource label, a
	 * space and 17. An empty reqNumber is not skipped and leaves a trailing space. The label comes
	 * from the app's string resources via MivirioApplication's context.
	 */
	public String toString() {
		if (this.customNumber != null && !this.customNumber.isEmpty())
			return MivirioApplication.getContext().getString(R.string.wert_rq) + " " + this.customNumber;
		else if (this.reqNumber != null)
			return MivirioApplication.getContext().getString(R.string.wert_rq) + " " + this.reqNumber;
		return MivirioApplication.getContext().getString(R.string.wert_rq); 
	}
	
}
