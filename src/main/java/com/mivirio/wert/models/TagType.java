/*
 * Maps one row of the tag_types table through ORMLite, on top of the columns BaseObjectSynchronize
 * supplies. Three text columns (description, abbreviation, color) are declared non-null, a company
 * and an area id are nullable, three booleans are stored as flags, and a long run of nullable
 * Integer columns holds one number per named column. Every persisted member has a plain getter and
 * setter with no checks or conversions, so values pass to and from the database unchanged.
 * toString joins the abbreviation and description for display.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * DatabaseTable binds the class to tag_types; ORMLite builds instances through a no-argument
 * constructor, which Java supplies here because none is declared.
 */
@DatabaseTable(tableName = "tag_types")
public class TagType extends BaseObjectSynchronize {

    /**
     * canBeNull = false makes the column NOT NULL when ORMLite creates the table, so saving a row
     * whose description is null fails on that constraint; abbreviation and color below follow the
     * same rule.
     */
    @DatabaseField(canBeNull = false, columnName = "description")
    private String description;

    /**
     * Non-null column that also supplies the first half of toString's output.
     */
    @DatabaseField(canBeNull = false, columnName = "abbreviation")
    private String abbreviation;

    /**
     * Stored as free text; nothing in this class checks its format, so whatever string is set is
     * written as is.
     */
    @DatabaseField(canBeNull = false, columnName = "color")
    private String color;

    /**
     * companyId and areaId are protected, unlike the other columns, and carry no canBeNull flag,
     * so ORMLite's default lets them be null.
     */
    @DatabaseField(columnName = "company_id")
    protected Integer companyId;

    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    /**
     * Primitive booleans, so a new instance starts with all three false and a getter never returns
     * null.
     */
    @DatabaseField(columnName = "is_ssma")
    private boolean isSsma;

    @DatabaseField(columnName = "fire_maint_order")
    private boolean fireMaintOrder;

    @DatabaseField(columnName = "fire_maint_req")
    private boolean fireMaintReq;

    /**
     * Boxed Integer rather than int, so an unset value stays null instead of reading as 0; the
     * same holds for each field... column down to fieldCalendarId.
     */
    @DatabaseField(columnName = "field_description")
    private Integer fieldDescription;

    @DatabaseField(columnName = "field_action_tag")
    private Integer fieldActionTag;

    @DatabaseField(columnName = "field_working_shift_id")
    private Integer fieldWorkingShiftId;

    @DatabaseField(columnName = "field_action_tag_recommended")
    private Integer fieldActionTagRecommended;

    @DatabaseField(columnName = "field_est_finish_at")
    private Integer fieldEstFinishAt;

    @DatabaseField(columnName = "field_has_impact")
    private Integer fieldHasImpact;

    @DatabaseField(columnName = "field_opening_employee_id")
    private Integer fieldOpeningEmployeeId;

    @DatabaseField(columnName = "field_responsible_employee_id")
    private Integer fieldResponsibleEmployeeId;

    @DatabaseField(columnName = "field_execution_employee_id")
    private Integer fieldExecutionEmployeeId;

    @DatabaseField(columnName = "field_requestor_registration")
    private Integer fieldRequestorRegistration;

    @DatabaseField(columnName = "field_tag_tpm_id")
    private Integer fieldTagTpmId;

    @DatabaseField(columnName = "field_tag_priority_id")
    private Integer fieldTagPriorityId;

    @DatabaseField(columnName = "field_tag_typification_id")
    private Integer fieldTagTypificationId;

    @DatabaseField(columnName = "field_tag_anomaly_id")
    private Integer fieldTagAnomalyId;

    @DatabaseField(columnName = "field_tag_relation_id")
    private Integer fieldTagRelationId;

    @DatabaseField(columnName = "field_tag_font_id")
    private Integer fieldTagFontId;

    @DatabaseField(columnName = "field_maint_subject_id")
    private Integer fieldMaintSubjectId;

    @DatabaseField(columnName = "field_identification_date")
    private Integer fieldIdentificationDate;

    @DatabaseField(columnName = "field_resolution_date")
    private Integer fieldResolutionDate;

    @DatabaseField(columnName = "field_calendar_id")
    private Integer fieldCalendarId;

    /**
     * Class-wide values 1 and 2; they carry no DatabaseField annotation, so they are never written
     * to tag_types and are shared by all instances.
     */
    public static int AM = 1;
    public static int PM = 2;


    public String getDescription() {
        return description;
    }

    /**
     * No null check here: a null description is held in memory and only fails when the row is
     * saved against the non-null column.
     */
    public void setDescription(String description) {
        this.description = description;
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

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * The field is named isSsma while the accessors are isSsma()/setSsma, and the setter parameter
     * ssma lets the assignment skip the this prefix.
     */
    public boolean isSsma() {
        return isSsma;
    }

    public void setSsma(boolean ssma) {
        isSsma = ssma;
    }

    public boolean isFireMaintOrder() {
        return fireMaintOrder;
    }

    public void setFireMaintOrder(boolean fireMaintOrder) {
        this.fireMaintOrder = fireMaintOrder;
    }

    public boolean isFireMaintReq() {
        return fireMaintReq;
    }

    public void setFireMaintReq(boolean fireMaintReq) {
        this.fireMaintReq = fireMaintReq;
    }

    /**
     * Returns the stored Integer as is, possibly null; a caller unboxing it to int gets a
     * NullPointerException when the value was never set.
     */
    public Integer getFieldDescription() {
        return fieldDescription;
    }

    /**
     * Accepts any Integer, null included; nothing is range-checked before it reaches the column.
     */
    public void setFieldDescription(Integer fieldDescription) {
        this.fieldDescription = fieldDescription;
    }

    public Integer getFieldActionTag() {
        return fieldActionTag;
    }

    public void setFieldActionTag(Integer fieldActionTag) {
        this.fieldActionTag = fieldActionTag;
    }

    public Integer getFieldActionTagRecommended() {
        return fieldActionTagRecommended;
    }

    public void setFieldActionTagRecommended(Integer fieldActionTagRecommended) {
        this.fieldActionTagRecommended = fieldActionTagRecommended;
    }

    public Integer getFieldEstFinishAt() {
        return fieldEstFinishAt;
    }

    public void setFieldEstFinishAt(Integer fieldEstFinishAt) {
        this.fieldEstFinishAt = fieldEstFinishAt;
    }

    public Integer getFieldHasImpact() {
        return fieldHasImpact;
    }

    public void setFieldHasImpact(Integer fieldHasImpact) {
        this.fieldHasImpact = fieldHasImpact;
    }

    public Integer getFieldOpeningEmployeeId() {
        return fieldOpeningEmployeeId;
    }

    public void setFieldOpeningEmployeeId(Integer fieldOpeningEmployeeId) {
        this.fieldOpeningEmployeeId = fieldOpeningEmployeeId;
    }

    public Integer getFieldResponsibleEmployeeId() {
        return fieldResponsibleEmployeeId;
    }

    public void setFieldResponsibleEmployeeId(Integer fieldResponsibleEmployeeId) {
        this.fieldResponsibleEmployeeId = fieldResponsibleEmployeeId;
    }

    public Integer getFieldExecutionEmployeeId() {
        return fieldExecutionEmployeeId;
    }

    public void setFieldExecutionEmployeeId(Integer fieldExecutionEmployeeId) {
        this.fieldExecutionEmployeeId = fieldExecutionEmployeeId;
    }

    public Integer getFieldMaintSubjectId() {
        return fieldMaintSubjectId;
    }

    public void setFieldMaintSubjectId(Integer fieldMaintSubjectId) {
        this.fieldMaintSubjectId = fieldMaintSubjectId;
    }

    public Integer getFieldTagFontId() {
        return fieldTagFontId;
    }

    public void setFieldTagFontId(Integer fieldTagFontId) {
        this.fieldTagFontId = fieldTagFontId;
    }

    public Integer getFieldTagRelationId() {
        return fieldTagRelationId;
    }

    public void setFieldTagRelationId(Integer fieldTagRelationId) {
        this.fieldTagRelationId = fieldTagRelationId;
    }

    public Integer getFieldTagTpmId() {
        return fieldTagTpmId;
    }

    public void setFieldTagTpmId(Integer fieldTagTpmId) {
        this.fieldTagTpmId = fieldTagTpmId;
    }

    public Integer getFieldTagPriorityId() {
        return fieldTagPriorityId;
    }

    public void setFieldTagPriorityId(Integer fieldTagPriorityId) {
        this.fieldTagPriorityId = fieldTagPriorityId;
    }

    public Integer getFieldIdentificationDate() {
        return fieldIdentificationDate;
    }

    public void setFieldIdentificationDate(Integer fieldIdentificationDate) {
        this.fieldIdentificationDate = fieldIdentificationDate;
    }

    public Integer getFieldResolutionDate() {
        return fieldResolutionDate;
    }

    public void setFieldResolutionDate(Integer fieldResolutionDate) {
        this.fieldResolutionDate = fieldResolutionDate;
    }

    public Integer getFieldTagTypificationId() {
        return fieldTagTypificationId;
    }

    public void setFieldTagTypificationId(Integer fieldTagTypificationId) {
        this.fieldTagTypificationId = fieldTagTypificationId;
    }

    public Integer getFieldTagAnomalyId() {
        return fieldTagAnomalyId;
    }

    public void setFieldTagAnomalyId(Integer fieldTagAnomalyId) {
        this.fieldTagAnomalyId = fieldTagAnomalyId;
    }

    public Integer getFieldWorkingShiftId() {
        return fieldWorkingShiftId;
    }

    public void setFieldWorkingShiftId(Integer fieldWorkingShiftId) {
        this.fieldWorkingShiftId = fieldWorkingShiftId;
    }

    public Integer getFieldRequestorRegistration() {
        return fieldRequestorRegistration;
    }

    public void setFieldRequestorRegistration(Integer fieldRequestorRegistration) {
        this.fieldRequestorRegistration = fieldRequestorRegistration;
    }

    public Integer getFieldCalendarId() {
        return fieldCalendarId;
    }

    public void setFieldCalendarId(Integer fieldCalendarId) {
        this.fieldCalendarId = fieldCalendarId;
    }

    /**
     * Plain string concatenation, so abbreviation "AB" and description "Pump" give "AB-Pump", and
     * a null part prints as the text "null".
     */
    @Override
    public String toString() {
        return this.abbreviation + "-" + this.description;
    }
}
