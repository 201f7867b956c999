/*
 * Maps one row of the type_of_requests table to an ORMLite entity. The row holds a description, an
 * owning company, a work-center id, and twenty groups of request-field settings. Each group has
 * three columns: a non-null question string with a column default, a nullable Integer sequence and
 * a nullable Boolean mandatory flag. Lombok generates the accessors for the question and sequence
 * fields. The flag fields get hand-written get/set pairs at the end of the class. Converting the
 * object to a string yields its description.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Getter;
import lombok.Setter;

/**
 * ORMLite binds each field by the columnName given on it. Renaming a Java field is safe, but
 * changing a columnName string must match the table schema.
 */
@DatabaseTable(tableName = "type_of_requests")
public class TypeOfRequest extends BaseObjectSynchronize {

    /**
     * Stored as the company's id in company_id. With foreignAutoRefresh, ORMLite runs an extra
     * query on each load to fill in the rest of the Company, so loading N rows costs N more
     * lookups. A null company leaves the column null.
     */
    @Getter
    @Setter
    @DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
    protected Company company;

    /**
     * Declared not nullable and given a column default. It is also what toString returns, so it is
     * the text shown wherever this object is printed or concatenated.
     */
    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "description", defaultValue = "")
    protected String description;

    /**
     * Kept as a plain nullable Integer id rather than a foreign object, so no related row is
     * loaded with it and callers must resolve it themselves.
     */
    @Getter
    @Setter
    @DatabaseField(columnName = "work_center_id")
    protected Integer workCenterId;

    /**
     * First of twenty groups that share the pattern <name>_question, <name>_sequence and
     * is_<name>_mandatory. Adding a group needs all three fields plus a flag accessor pair below,
     * or the flag has no public access.
     */
    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "area_question", defaultValue = "")
    protected String areaQuestion;
    /**
     * Boxed, so a row without a value reads back as null. Unboxing it to int without a null check
     * throws NullPointerException.
     */
    @Getter
    @Setter
    @DatabaseField(columnName = "area_sequence")
    private Integer areaSequence;
    /**
     * Carries no Lombok annotations; its get/set pair is written by hand near the end of the
     * class. A null value used directly in a boolean condition throws NullPointerException on
     * unboxing.
     */
    @DatabaseField(columnName = "is_area_mandatory")
    private Boolean isAreaMandatory;

    /**
     * The first to fourth loc groups use the same three-column layout. Nothing in this class links
     * one level's flag or sequence to another's, so each is set independently.
     */
    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "first_loc_question", defaultValue = "")
    protected String firstLocQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "first_loc_sequence")
    private Integer firstLocSequence;
    @DatabaseField(columnName = "is_first_loc_mandatory")
    private Boolean isFirstLocMandatory;

    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "second_loc_question", defaultValue = "")
    protected String secondLocQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "second_loc_sequence")
    private Integer secondLocSequence;
    @DatabaseField(columnName = "is_second_loc_mandatory")
    private Boolean isSecondLocMandatory;

    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "third_loc_question", defaultValue = "")
    protected String thirdLocQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "third_loc_sequence")
    private Integer thirdLocSequence;
    @DatabaseField(columnName = "is_third_loc_mandatory")
    private Boolean isThirdLocMandatory;

    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "fourth_loc_question", defaultValue = "")
    protected String fourthLocQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "fourth_loc_sequence")
    private Integer fourthLocSequence;
    @DatabaseField(columnName = "is_fourth_loc_mandatory")
    private Boolean isFourthLocMandatory;

    /**
     * Like every other question field, this one is protected, while its sequence and flag siblings
     * are private. A subclass can read the question directly but must go through accessors for the
     * other two.
     */
    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "asset_vehicle_question", defaultValue = "")
    protected String assetVehicleQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "asset_vehicle_sequence")
    private Integer assetVehicleSequence;
    @DatabaseField(columnName = "is_asset_vehicle_mandatory")
    private Boolean isAssetVehicleMandatory;

    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "assembly_question", defaultValue = "")
    protected String assemblyQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "assembly_sequence")
    private Integer assemblySequence;
    @DatabaseField(columnName = "is_assembly_mandatory")
    private Boolean isAssemblyMandatory;

    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "asset_part_question", defaultValue = "")
    protected String assetPartQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "asset_part_sequence")
    private Integer assetPartSequence;
    @DatabaseField(columnName = "is_asset_part_mandatory")
    private Boolean isAssetPartMandatory;

    /**
     * The child group uses columns separate from the asset part group above it. Setting one does
     * not change the other.
     */
    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "asset_part_child_question", defaultValue = "")
    protected String assetPartChildQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "asset_part_child_sequence")
    private Integer assetPartChildSequence;
    @DatabaseField(columnName = "is_asset_part_child_mandatory")
    private Boolean isAssetPartChildMandatory;

    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "component_question", defaultValue = "")
    protected String componentQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "component_sequence")
    private Integer componentSequence;
    @DatabaseField(columnName = "is_component_mandatory")
    private Boolean isComponentMandatory;

    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "asset_stopped_question", defaultValue = "")
    protected String assetStoppedQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "asset_stopped_sequence")
    private Integer assetStoppedSequence;
    @DatabaseField(columnName = "is_asset_stopped_mandatory")
    private Boolean isAssetStoppedMandatory;

    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "maint_subject_question", defaultValue = "")
    protected String maintSubjectQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "maint_subject_sequence")
    private Integer maintSubjectSequence;
    @DatabaseField(columnName = "is_maint_subject_mandatory")
    private Boolean isMaintSubjectMandatory;

    /**
     * Independent of the maint subject group; no check here enforces that the child is mandatory
     * only when its parent is.
     */
    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "maint_subject_child_question", defaultValue = "")
    protected String maintSubjectChildQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "maint_subject_child_sequence")
    private Integer maintSubjectChildSequence;
    @DatabaseField(columnName = "is_maint_subject_child_mandatory")
    private Boolean isMaintSubjectChildMandatory;

    /**
     * requestor_* and the later requester_* are two distinct column groups with near-identical
     * spellings. Editing the wrong one changes a different column.
     */
    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "requestor_question", defaultValue = "")
    protected String requestorQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "requestor_sequence")
    private Integer requestorSequence;
    @DatabaseField(columnName = "is_requestor_mandatory")
    private Boolean isRequestorMandatory;

    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "origin_doc_question", defaultValue = "")
    protected String originDocQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "origin_doc_sequence")
    private Integer originDocSequence;
    @DatabaseField(columnName = "is_origin_doc_mandatory")
    private Boolean isOriginDocMandatory;

    /**
     * The column name repeats "question" after the group name, giving
     * questions_and_answers_question. That string must match the schema exactly.
     */
    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "questions_and_answers_question", defaultValue = "")
    protected String questionsAndAnswersQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "questions_and_answers_sequence")
    private Integer questionsAndAnswersSequence;
    @DatabaseField(columnName = "is_questions_and_answers_mandatory")
    private Boolean isQuestionsAndAnswersMandatory;

    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "requestor_branch_line_question", defaultValue = "")
    protected String requestorBranchLineQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "requestor_branch_line_sequence")
    private Integer requestorBranchLineSequence;
    @DatabaseField(columnName = "is_requestor_branch_line_mandatory")
    private Boolean isRequestorBranchLineMandatory;

    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "documents_question", defaultValue = "")
    protected String documentsQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "documents_sequence")
    private Integer documentsSequence;
    @DatabaseField(columnName = "is_documents_mandatory")
    private Boolean isDocumentsMandatory;

    /**
     * Priority follows the same triple layout. No range is enforced on its sequence value here.
     */
    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "priority_question", defaultValue = "")
    protected String priorityQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "priority_sequence")
    private Integer prioritySequence;
    @DatabaseField(columnName = "is_priority_mandatory")
    private Boolean isPriorityMandatory;

    /**
     * Separate from the requestor group earlier; see that group for the spelling difference.
     */
    @Getter
    @Setter
    @DatabaseField(canBeNull = false, columnName = "requester_question", defaultValue = "")
    protected String requesterQuestion;
    @Getter
    @Setter
    @DatabaseField(columnName = "requester_sequence")
    private Integer requesterSequence;
    @DatabaseField(columnName = "is_requester_mandatory")
    private Boolean isRequesterMandatory;

    // The boxed "is..." flags are exposed without the "is" prefix, which Lombok would keep.
    public Boolean getAreaMandatory() {
        // Returns the stored Boolean as is, including null for rows where the column was never
        // set; no default is substituted.
        return isAreaMandatory;
    }

    /**
     * Accepts null, which is then persisted as SQL NULL because the column allows it.
     */
    public void setAreaMandatory(Boolean isAreaMandatory) {
        this.isAreaMandatory = isAreaMandatory;
    }

    /**
     * ORMLite sets fields directly by default, so these hand-written accessors serve application
     * code rather than persistence.
     */
    public Boolean getFirstLocMandatory() {
        return isFirstLocMandatory;
    }

    public void setFirstLocMandatory(Boolean isFirstLocMandatory) {
        this.isFirstLocMandatory = isFirstLocMandatory;
    }

    public Boolean getSecondLocMandatory() {
        return isSecondLocMandatory;
    }

    public void setSecondLocMandatory(Boolean isSecondLocMandatory) {
        this.isSecondLocMandatory = isSecondLocMandatory;
    }

    public Boolean getThirdLocMandatory() {
        return isThirdLocMandatory;
    }

    public void setThirdLocMandatory(Boolean isThirdLocMandatory) {
        this.isThirdLocMandatory = isThirdLocMandatory;
    }

    public Boolean getFourthLocMandatory() {
        return isFourthLocMandatory;
    }

    public void setFourthLocMandatory(Boolean isFourthLocMandatory) {
        this.isFourthLocMandatory = isFourthLocMandatory;
    }

    /**
     * Same pass-through pattern; a null here means the flag is unset, not false.
     */
    public Boolean getAssetVehicleMandatory() {
        return isAssetVehicleMandatory;
    }

    public void setAssetVehicleMandatory(Boolean isAssetVehicleMandatory) {
        this.isAssetVehicleMandatory = isAssetVehicleMandatory;
    }

    public Boolean getAssemblyMandatory() {
        return isAssemblyMandatory;
    }

    public void setAssemblyMandatory(Boolean isAssemblyMandatory) {
        this.isAssemblyMandatory = isAssemblyMandatory;
    }

    public Boolean getAssetPartMandatory() {
        return isAssetPartMandatory;
    }

    public void setAssetPartMandatory(Boolean isAssetPartMandatory) {
        this.isAssetPartMandatory = isAssetPartMandatory;
    }

    /**
     * Reads the child flag only. The asset part flag has its own getter above.
     */
    public Boolean getAssetPartChildMandatory() {
        return isAssetPartChildMandatory;
    }

    public void setAssetPartChildMandatory(Boolean isAssetPartChildMandatory) {
        this.isAssetPartChildMandatory = isAssetPartChildMandatory;
    }

    public Boolean getComponentMandatory() {
        return isComponentMandatory;
    }

    public void setComponentMandatory(Boolean isComponentMandatory) {
        this.isComponentMandatory = isComponentMandatory;
    }

    public Boolean getAssetStoppedMandatory() {
        return isAssetStoppedMandatory;
    }

    public void setAssetStoppedMandatory(Boolean isAssetStoppedMandatory) {
        this.isAssetStoppedMandatory = isAssetStoppedMandatory;
    }

    public Boolean getMaintSubjectMandatory() {
        return isMaintSubjectMandatory;
    }

    public void setMaintSubjectMandatory(Boolean isMaintSubjectMandatory) {
        this.isMaintSubjectMandatory = isMaintSubjectMandatory;
    }

    public Boolean getMaintSubjectChildMandatory() {
        return isMaintSubjectChildMandatory;
    }

    public void setMaintSubjectChildMandatory(Boolean isMaintSubjectChildMandatory) {
        this.isMaintSubjectChildMandatory = isMaintSubjectChildMandatory;
    }

    /**
     * Returns the requestor flag; the requester flag is read by getRequesterMandatory further
     * down.
     */
    public Boolean getRequestorMandatory() {
        return isRequestorMandatory;
    }

    public void setRequestorMandatory(Boolean isRequestorMandatory) {
        this.isRequestorMandatory = isRequestorMandatory;
    }

    public Boolean getOriginDocMandatory() {
        return isOriginDocMandatory;
    }

    public void setOriginDocMandatory(Boolean isOriginDocMandatory) {
        this.isOriginDocMandatory = isOriginDocMandatory;
    }

    /**
     * Pass-through read of is_questions_and_answers_mandatory, possibly null.
     */
    public Boolean getQuestionsAndAnswersMandatory() {
        return isQuestionsAndAnswersMandatory;
    }

    public void setQuestionsAndAnswersMandatory(Boolean isQuestionsAndAnswersMandatory) {
        this.isQuestionsAndAnswersMandatory = isQuestionsAndAnswersMandatory;
    }

    public Boolean getRequestorBranchLineMandatory() {
        return isRequestorBranchLineMandatory;
    }

    public void setRequestorBranchLineMandatory(Boolean isRequestorBranchLineMandatory) {
        this.isRequestorBranchLineMandatory = isRequestorBranchLineMandatory;
    }

    public Boolean getDocumentsMandatory() {
        return isDocumentsMandatory;
    }

    public void setDocumentsMandatory(Boolean isDocumentsMandatory) {
        this.isDocumentsMandatory = isDocumentsMandatory;
    }

    public Boolean getPriorityMandatory() {
        return isPriorityMandatory;
    }

    public void setPriorityMandatory(Boolean isPriorityMandatory) {
        this.isPriorityMandatory = isPriorityMandatory;
    }

    /**
     * Reads the requester group's flag, not the requestor one's.
     */
    public Boolean getRequesterMandatory() {
        return isRequesterMandatory;
    }

    /**
     * Overwrites only this group's flag; every other group keeps its own value.
     */
    public void setRequesterMandatory(Boolean isRequesterMandatory) {
        this.isRequesterMandatory = isRequesterMandatory;
    }

    /**
     * Overrides Object.toString so that lists, logs and concatenations show the description text
     * instead of the default class-and-hash form.
     */
    @Override
    public String toString() {
        // Returns the field unchanged, so an in-memory object whose description was never set
        // yields null here.
        return description;
    }
}
