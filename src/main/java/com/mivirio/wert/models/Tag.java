/*
 * Maps one row of the tags table through ORMLite. It collects a tag's location, asset, employee
 * and classification links as Integer ids, together with descriptive text, date strings and
 * progress. Unlike the checklist models, it extends BaseObject rather than BaseObjectSynchronize
 * and declares no need_sync column. Getters and setters only store and return values: no field is
 * derived from another and none is checked here. metaErrors has no column mapping and lives only
 * in memory, and toString shows the description.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Fields reach columns through their explicit columnName values. A Java field can be renamed
 * without touching the table, while changing a columnName changes the column ORMLite reads and
 * writes.
 */
@DatabaseTable(tableName = "tags")
public class Tag extends BaseObject {

    /**
     * The fields from here through assemblyId are protected, so subclasses and classes in this
     * package can use them without the accessors; the fields after that are private.
     */
    @DatabaseField(columnName = "asset_id")
    protected Integer assetId;

    /**
     * assetPartId and assetPartChildId are stored independently of assetId, and this class does
     * not check that the three are consistent.
     */
    @DatabaseField(columnName = "asset_part_id")
    protected Integer assetPartId;

    @DatabaseField(columnName = "asset_part_child_id")
    protected Integer assetPartChildId;

    @DatabaseField(columnName = "company_id")
    protected Integer companyId;

    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    /**
     * Tags have three location id columns, while SimpleChecklist has four, so there is no fourth
     * location column here.
     */
    @DatabaseField(columnName = "first_loc_id")
    protected Integer firstLocId;

    @DatabaseField(columnName = "second_loc_id")
    protected Integer secondLocId;

    @DatabaseField(columnName = "third_loc_id")
    protected Integer thirdLocId;

    /**
     * The responsible, execution, opening, plain employee and operator ids are separate columns
     * with no rule linking them, so each must be set on its own.
     */
    @DatabaseField(columnName = "responsible_employee_id")
    protected Integer responsibleEmployeeId;

    @DatabaseField(columnName = "execution_employee_id")
    protected Integer executionEmployeeId;

    /**
     * The tag_* classification ids are each an independent nullable column.
     */
    @DatabaseField(columnName = "tag_anomaly_id")
    protected Integer tagAnomalyId;

    @DatabaseField(columnName = "tag_font_id")
    protected Integer tagFontId;

    @DatabaseField(columnName = "tag_typification_id")
    protected Integer tagTypificationId;

    @DatabaseField(columnName = "tag_tpm_id")
    protected Integer tagTpmId;

    @DatabaseField(columnName = "tag_relation_id")
    protected Integer tagRelationId;

    @DatabaseField(columnName = "tag_priority_id")
    protected Integer tagPriorityId;

    /**
     * Dates are kept as String and never parsed here, so their format is whatever the writer
     * supplies and any ordering by these columns compares text.
     */
    @DatabaseField(columnName = "identification_date")
    protected String identificationDate;

    @DatabaseField(columnName = "resolution_date")
    protected String resolutionDate;

    @DatabaseField(columnName = "component_id")
    protected Integer componentId;

    /**
     * actionTagRecommended and actionTag are independent text columns; setting one does not copy
     * into the other.
     */
    @DatabaseField(columnName = "action_tag_recommended")
    protected String actionTagRecommended;

    /**
     * requestorRegistration is free text, not an id.
     */
    @DatabaseField(columnName = "requestor_registration")
    protected String requestorRegistration;

    @DatabaseField(columnName = "est_finish_at")
    protected String estFinishAt;

    /**
     * The service type and nature ids are separate columns, so setting the nature does not imply a
     * type.
     */
    @DatabaseField(columnName = "maint_service_type_id")
    protected Integer maintServiceTypeId;

    @DatabaseField(columnName = "maint_service_nature_id")
    protected Integer maintServiceNatureId;

    @DatabaseField(columnName = "opening_employee_id")
    protected Integer openingEmployeeId;

    @DatabaseField(columnName = "employee_id")
    protected Integer employeeId;

    @DatabaseField(columnName = "employee_team_id")
    protected Integer employeeTeamId;

    @DatabaseField(columnName = "assembly_id")
    protected Integer assemblyId;

    /**
     * When ORMLite creates the table this column is NOT NULL, so inserting a Tag with a null
     * description is rejected by the database, even though the setter accepts null.
     */
    @DatabaseField(canBeNull = false, columnName = "description")
    private String description;

    @DatabaseField(columnName = "abbreviation")
    private String abbreviation;

    /**
     * tagStatusId is a String while the other ids are Integer, so status values are compared as
     * text.
     */
    @DatabaseField(columnName = "tag_status_id")
    private String tagStatusId;

    @DatabaseField(columnName = "tag_number")
    private String tagNumber;

    @DatabaseField(columnName = "tag_type_id")
    private Integer tagTypeId;

    @DatabaseField(columnName = "action_tag")
    private String actionTag;

    /**
     * This primitive boolean has no defaultValue, so a new Tag starts with hasImpact false.
     */
    @DatabaseField(columnName = "has_impact")
    private boolean hasImpact;

    /**
     * The Float wrapper lets an unknown progress be stored as NULL rather than 0, and no range is
     * enforced.
     */
    @DatabaseField(columnName = "progress")
    private Float progress;

    /**
     * scheduledTo and dateTo are both free text, and nothing checks that one comes before the
     * other.
     */
    @DatabaseField(columnName = "scheduled_to")
    private String scheduledTo;

    @DatabaseField(columnName = "date_to")
    private String dateTo;

    /**
     * checklistActivityId and executeSimpleChecklistActivityId are both bare ids, and neither is
     * resolved to an object when a Tag is loaded.
     */
    @DatabaseField(columnName = "checklist_activity_id")
    private Integer checklistActivityId;

    @DatabaseField(columnName = "working_shift_id")
    private Integer workingShiftId;

    @DatabaseField(columnName = "maint_subject_id")
    private Integer maintSubjectId;

    @DatabaseField(columnName = "calendar_id")
    private Integer calendarId;

    @DatabaseField(columnName = "operator_id")
    private Integer operatorId;

    @DatabaseField(columnName = "execute_simple_checklist_activity_id")
    private Integer executeSimpleChecklistActivityId;

    /**
     * This field has no DatabaseField annotation, so ORMLite never writes or reads it; its value
     * is lost whenever the Tag is reloaded from the table.
     */
    private String metaErrors;

    /**
     * The accessors below do not follow field order; each pair reads or writes only its own field.
     */
    public Integer getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public Integer getChecklistActivityId() {
        return checklistActivityId;
    }

    public void setChecklistActivityId(Integer checklistActivityId) {
        this.checklistActivityId = checklistActivityId;
    }

    public Integer getWorkingShiftId() {
        return workingShiftId;
    }

    public void setWorkingShiftId(Integer workingShiftId) {
        this.workingShiftId = workingShiftId;
    }

    public Integer getMaintSubjectId() {
        return maintSubjectId;
    }

    public void setMaintSubjectId(Integer maintSubjectId) {
        this.maintSubjectId = maintSubjectId;
    }

    public Integer getTagTypeId() {
        return tagTypeId;
    }

    public void setTagTypeId(Integer tagTypeId) {
        this.tagTypeId = tagTypeId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    /**
     * tagNumber is text, so leading zeros or letters are kept exactly as stored.
     */
    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public String getTagStatusId() {
        return tagStatusId;
    }

    public void setTagStatusId(String tagStatusId) {
        this.tagStatusId = tagStatusId;
    }

    public String getActionTag() {
        return actionTag;
    }

    public void setActionTag(String actionTag) {
        this.actionTag = actionTag;
    }

    /**
     * This returns the wrapper, so callers that unbox it to float must handle null first.
     */
    public Float getProgress() {
        return progress;
    }

    public void setProgress(Float progress) {
        this.progress = progress;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getScheduledTo() {
        return scheduledTo;
    }

    public void setScheduledTo(String scheduledTo) {
        this.scheduledTo = scheduledTo;
    }

    /**
     * Named isHasImpact so that bean-style tools see a property called hasImpact.
     */
    public boolean isHasImpact() {
        return hasImpact;
    }

    public void setHasImpact(boolean hasImpact) {
        this.hasImpact = hasImpact;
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

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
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

    public Integer getComponentId() {
        return componentId;
    }

    public void setComponentId(Integer componentId) {
        this.componentId = componentId;
    }

    public Integer getResponsibleEmployeeId() {
        return responsibleEmployeeId;
    }

    public void setResponsibleEmployeeId(Integer responsibleEmployeeId) {
        this.responsibleEmployeeId = responsibleEmployeeId;
    }

    public Integer getExecutionEmployeeId() {
        return executionEmployeeId;
    }

    public void setExecutionEmployeeId(Integer executionEmployeeId) {
        this.executionEmployeeId = executionEmployeeId;
    }

    public Integer getTagFontId() {
        return tagFontId;
    }

    public void setTagFontId(Integer tagFontId) {
        this.tagFontId = tagFontId;
    }

    public Integer getTagRelationId() {
        return tagRelationId;
    }

    public void setTagRelationId(Integer tagRelationId) {
        this.tagRelationId = tagRelationId;
    }

    public Integer getTagTpmId() {
        return tagTpmId;
    }

    public void setTagTpmId(Integer tagTpmId) {
        this.tagTpmId = tagTpmId;
    }

    public Integer getTagPriorityId() {
        return tagPriorityId;
    }

    public void setTagPriorityId(Integer tagPriorityId) {
        this.tagPriorityId = tagPriorityId;
    }

    public String getIdentificationDate() {
        return identificationDate;
    }

    public void setIdentificationDate(String identificationDate) {
        this.identificationDate = identificationDate;
    }

    public String getResolutionDate() {
        return resolutionDate;
    }

    public void setResolutionDate(String resolutionDate) {
        this.resolutionDate = resolutionDate;
    }

    public String getActionTagRecommended() {
        return actionTagRecommended;
    }

    public void setActionTagRecommended(String actionTagRecommended) {
        this.actionTagRecommended = actionTagRecommended;
    }

    public Integer getOpeningEmployeeId() {
        return openingEmployeeId;
    }

    public void setOpeningEmployeeId(Integer openingEmployeeId) {
        this.openingEmployeeId = openingEmployeeId;
    }

    public Integer getTagAnomalyId() {
        return tagAnomalyId;
    }

    public void setTagAnomalyId(Integer tagAnomalyId) {
        this.tagAnomalyId = tagAnomalyId;
    }

    public Integer getTagTypificationId() {
        return tagTypificationId;
    }

    public void setTagTypificationId(Integer tagTypificationId) {
        this.tagTypificationId = tagTypificationId;
    }

    public String getRequestorRegistration() {
        return requestorRegistration;
    }

    public void setRequestorRegistration(String requestorRegistration) {
        this.requestorRegistration = requestorRegistration;
    }

    public String getEstFinishAt() {
        return estFinishAt;
    }

    public void setEstFinishAt(String estFinishAt) {
        this.estFinishAt = estFinishAt;
    }

    public Integer getMaintServiceTypeId() {
        return maintServiceTypeId;
    }

    public void setMaintServiceTypeId(Integer maintServiceTypeId) {
        this.maintServiceTypeId = maintServiceTypeId;
    }

    public Integer getMaintServiceNatureId() {
        return maintServiceNatureId;
    }

    public void setMaintServiceNatureId(Integer maintServiceNatureId) {
        this.maintServiceNatureId = maintServiceNatureId;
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

    public Integer getExecuteSimpleChecklistActivityId() {
        return executeSimpleChecklistActivityId;
    }

    public void setExecuteSimpleChecklistActivityId(Integer executeSimpleChecklistActivityId) {
        this.executeSimpleChecklistActivityId = executeSimpleChecklistActivityId;
    }

    public Integer getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Integer calendarId) {
        this.calendarId = calendarId;
    }

    public Integer getAssemblyId() {
        return assemblyId;
    }

    public void setAssemblyId(Integer assemblyId) {
        this.assemblyId = assemblyId;
    }

    /**
     * Returns whatever text a caller set; since the field is unmapped, queries never fill it.
     */
    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    /**
     * Returns the description as is, so despite the NOT NULL column, a Tag that was never saved
     * can return null here.
     */
    @Override
    public String toString() {
        return description;
    }

}
