/*
 * Maps one row of the maint_order_default_activities table through ORMLite annotations, holding an
 * activity's code, description, unit cost, estimated work times, specialty, team, status id and
 * flags. Two columns are foreign references, one to a MaintOrder and one to a
 * MaintOrderDefaultActivityOperation, and ORMLite loads each referenced object in full when the
 * row is read. Next to the persisted fields sit a MaintOrder object and an operation id that have
 * no column, so they live only on the object. Each accessor reads or writes one field with no
 * checks, and toString joins code and description.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_default_activities")
public class MaintOrderDefaultActivity extends BaseObject {

    /**
     * Numbers use boxed Float and Integer, and flags use Boolean, so an unset column reads back as
     * null rather than zero or false; callers that unbox these values must check for null first.
     */
    @DatabaseField(columnName = "default_activity_unit_cost")
    protected Float defaultActivityUnitCost;
    @DatabaseField(columnName = "est_worktime")
    protected Float estWorktime;
    /**
     * canBeNull = true is already ORMLite's default, so this column allows null just like the
     * unmarked columns around it.
     */
    @DatabaseField(columnName = "delivery_date", canBeNull = true)
    protected String deliveryDate;
    @DatabaseField(columnName = "default_activity_code")
    protected String defaultActivityCode;
    @DatabaseField(columnName = "default_activity_description")
    protected String defaultActivityDescription;
    @DatabaseField(columnName = "default_activity_measure_unit")
    protected String defaultActivityMeasureUnit;
    @DatabaseField(columnName = "default_activity_est_worktime")
    protected Float defaultActivityEstWorktime;
    @DatabaseField(columnName = "default_activity_version_number")
    protected Integer defaultActivityVersionNumber;
    @DatabaseField(columnName = "default_activity_specialty")
    protected String defaultActivitySpecialty;
    @DatabaseField(columnName = "default_activity_specialty_id")
    protected String defaultActivitySpecialtyId;
    @DatabaseField(columnName = "default_activity_employee_team")
    protected String defaultActivityEmployeeTeam;
    @DatabaseField(columnName = "default_activity_id")
    protected Integer defaultActivityId;
    @DatabaseField(columnName = "punch_list_description")
    protected String punchListDescription;
    @DatabaseField(columnName = "number")
    protected Integer number;
    /**
     * Plain integer order id, stored apart from the maint_order_mobile_id foreign reference and
     * from the in-memory maintOrder field; setting any one of the three never updates the others.
     */
    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;
    @DatabaseField(columnName = "default_activity_is_active")
    protected Boolean defaultActivityIsActive;
    @DatabaseField(columnName = "is_high_priority")
    protected Boolean isHighPriority;
    @DatabaseField(columnName = "maint_order_default_activity_status_id")
    protected Integer maintOrderDefaultActivityStatusId;
    @Expose
    @DatabaseField(columnName = "maint_order_mobile_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrder maintOrderMobile;
    /**
     * Stored the same way, as the operation's id in maint_order_default_activity_operation_id,
     * with the whole MaintOrderDefaultActivityOperation fetched automatically on read.
     */
    @DatabaseField(columnName = "maint_order_default_activity_operation_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrderDefaultActivityOperation maintOrderDefaultActivityOperation;

    protected MaintOrder maintOrder;
    /**
     * Also not persisted and not derived from maintOrderDefaultActivityOperation, so after an
     * ORMLite load it stays null until setMaintOrderDefaultActivityOperationId is called.
     */
    private Integer maintOrderDefaultActivityOperationId;


    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getDefaultActivityVersionNumber() {
        return defaultActivityVersionNumber;
    }

    public void setDefaultActivityVersionNumber(Integer defaultActivityVersionNumber) {
        this.defaultActivityVersionNumber = defaultActivityVersionNumber;
    }

    public String getDefaultActivityCode() {
        return defaultActivityCode;
    }

    public void setDefaultActivityCode(String defaultActivityCode) {
        this.defaultActivityCode = defaultActivityCode;
    }

    public String getDefaultActivityDescription() {
        return defaultActivityDescription;
    }

    public void setDefaultActivityDescription(String defaultActivityDescription) {
        this.defaultActivityDescription = defaultActivityDescription;
    }

    public String getDefaultActivityEmployeeTeam() {
        return defaultActivityEmployeeTeam;
    }

    public void setDefaultActivityEmployeeTeam(String defaultActivityEmployeeTeam) {
        this.defaultActivityEmployeeTeam = defaultActivityEmployeeTeam;
    }

    public String getDefaultActivityMeasureUnit() {
        return defaultActivityMeasureUnit;
    }

    public void setDefaultActivityMeasureUnit(String defaultActivityMeasureUnit) {
        this.defaultActivityMeasureUnit = defaultActivityMeasureUnit;
    }

    public String getDefaultActivitySpecialty() {
        return defaultActivitySpecialty;
    }

    public void setDefaultActivitySpecialty(String defaultActivitySpecialty) {
        this.defaultActivitySpecialty = defaultActivitySpecialty;
    }

    public Boolean getHighPriority() {
        return isHighPriority;
    }

    public void setHighPriority(Boolean highPriority) {
        isHighPriority = highPriority;
    }

    public Boolean getDefaultActivityIsActive() {
        return defaultActivityIsActive;
    }

    public void setDefaultActivityIsActive(Boolean defaultActivityIsActive) {
        this.defaultActivityIsActive = defaultActivityIsActive;
    }

    public Float getEstWorktime() {
        return estWorktime;
    }

    public void setEstWorktime(Float estWorktime) {
        this.estWorktime = estWorktime;
    }

    public Float getDefaultActivityUnitCost() {
        return defaultActivityUnitCost;
    }

    public void setDefaultActivityUnitCost(Float defaultActivityUnitCost) {
        this.defaultActivityUnitCost = defaultActivityUnitCost;
    }

    public Float getDefaultActivityEstWorktime() {
        return defaultActivityEstWorktime;
    }

    public void setDefaultActivityEstWorktime(Float defaultActivityEstWorktime) {
        this.defaultActivityEstWorktime = defaultActivityEstWorktime;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Integer getMaintOrderDefaultActivityStatusId() {
        return maintOrderDefaultActivityStatusId;
    }

    public void setMaintOrderDefaultActivityStatusId(Integer maintOrderDefaultActivityStatusId) {
        this.maintOrderDefaultActivityStatusId = maintOrderDefaultActivityStatusId;
    }

    public Integer getDefaultActivityId() {
        return defaultActivityId;
    }

    public void setDefaultActivityId(Integer defaultActivityId) {
        this.defaultActivityId = defaultActivityId;
    }

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    /**
     * Returns only the in-memory order from setMaintOrder, not the one ORMLite loads into
     * maintOrderMobile.
     */
    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    /**
     * Returns the order loaded through the maint_order_mobile_id foreign column, or null when that
     * column was null.
     */
    public MaintOrder getMaintOrderMobile() {
        return maintOrderMobile;
    }

    public void setMaintOrderMobile(MaintOrder maintOrderMobile) {
        this.maintOrderMobile = maintOrderMobile;
    }

    public String getPunchListDescription() {
        return punchListDescription;
    }

    public void setPunchListDescription(String punchListDescription) {
        this.punchListDescription = punchListDescription;
    }

    public MaintOrderDefaultActivityOperation getMaintOrderDefaultActivityOperation() {
        return maintOrderDefaultActivityOperation;
    }

    public void setMaintOrderDefaultActivityOperation(MaintOrderDefaultActivityOperation maintOrderDefaultActivityOperation) {
        this.maintOrderDefaultActivityOperation = maintOrderDefaultActivityOperation;
    }

    /**
     * Returns the unpersisted id field, which can differ from the id of the object returned by
     * getMaintOrderDefaultActivityOperation.
     */
    public Integer getMaintOrderDefaultActivityOperationId() {
        return maintOrderDefaultActivityOperationId;
    }

    public void setMaintOrderDefaultActivityOperationId(Integer maintOrderDefaultActivityOperationId) {
        this.maintOrderDefaultActivityOperationId = maintOrderDefaultActivityOperationId;
    }

    public String getDefaultActivitySpecialtyId() {
        return defaultActivitySpecialtyId;
    }

    public void setDefaultActivitySpecialtyId(String defaultActivitySpecialtyId) {
        this.defaultActivitySpecialtyId = defaultActivitySpecialtyId;
    }

    /**
     * Joins code and description with a hyphen; Java string concatenation turns a null part into
     * the text null, so code A12 with no description gives A12-null.
     */
    @Override
    public String toString() {
        return defaultActivityCode + "-" + defaultActivityDescription;
    }


}
