/*
 * Maps one row of the maint_order_activities_invalids table to a Java object through ORMLite
 * annotations. It holds an activity's task text, material quantities, asset and component
 * identifiers, two attachment column groups and done/not-done details. Every persisted field is
 * read and written by a plain getter/setter pair with no logic between them, so any validation or
 * conversion happens in callers. Among the fields declared here, only the MaintOrder reference is
 * a foreign link that ORMLite resolves into an object when a row is loaded; other related records
 * are carried as bare ids or ident strings. A few fields have no @DatabaseField and live only in
 * memory on this instance.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_activities_invalids")
public class MaintOrderActivityInvalid extends BaseObject {

    /**
     * Wrapper types such as this Integer let the column hold NULL; a primitive int would read NULL
     * back as 0 and could not tell an unset status from a status of zero.
     */
    @DatabaseField(columnName="status_id")
    protected Integer statusId;

    @DatabaseField(columnName="number")
    protected Integer number;

    /**
     * canBeNull = false makes ORMLite declare the column NOT NULL when it creates the table, so a
     * row whose task is null cannot be stored.
     */
    @DatabaseField(canBeNull = false, columnName="task")
    protected String task;

    /**
     * The column name differs from the field's spelling, so raw queries and query builders that
     * name columns must use "periodicity", while Java code goes through
     * getPediodicity/setPediodicity.
     */
    @DatabaseField(columnName="periodicity")
    protected String pediodicity;

    @DatabaseField(columnName="inspect_part")
    protected String inspectPart;

    @DatabaseField(columnName="instructions")
    protected String instructions;

    /**
     * As a Boolean wrapper this has three states (null, true, false), so callers must null-check
     * before unboxing into a boolean.
     */
    @DatabaseField(columnName="need_asset_stop")
    protected Boolean needAssetStop;

    /**
     * This and materialQtdUsed are independent Float columns; nothing in this class derives one
     * from the other or compares them.
     */
    @DatabaseField(columnName="material_qtd")
    protected Float materialQtd;

    @DatabaseField(columnName="material_qtd_used")
    protected Float materialQtdUsed;

    @DatabaseField(columnName="punch_list_description")
    protected String punchListDescription;

    /**
     * Linked records in this class are kept as ident/id string pairs like this one; neither value
     * is resolved to an object here, so any lookup by them is done by callers.
     */
    @DatabaseField(columnName="assembly_record_ident")
    protected String assemblyRecordIdent;

    @DatabaseField(columnName="assembly_id")
    protected String assemblyId;

    @DatabaseField(columnName="maint_order_mobile_id",foreign=true, foreignAutoRefresh=true)
    @Expose
    protected MaintOrder maintOrderMobile;

    @DatabaseField(columnName="maint_plan_activity_id")
    protected Integer maintPlanActivityId;

    /**
     * A plain integer column kept separately from the maintOrderMobile foreign reference; nothing
     * here copies one into the other, so both must be set when both are needed.
     */
    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    /**
     * Stored in its own column next to maintReqId; neither setter touches the other field.
     */
    @DatabaseField(columnName = "maint_req_id_mobile")
    protected Integer maintReqIdMobile;

    @DatabaseField(columnName = "maint_req_id")
    protected Integer maintReqId;

    /**
     * Primitive boolean with a database default of false, so rows inserted without this column and
     * new Java objects both start as false.
     */
    @DatabaseField(canBeNull = false, columnName = "need_sync_executed", defaultValue = "false")
    protected boolean needSyncExecuted;

    /**
     * First of five columns (content, file name, content type, size, thumbnail) that together
     * describe one photo attachment; each is set on its own, so they stay consistent only if
     * callers update them together.
     */
    @DatabaseField(columnName="photo")
    protected String photo;

    @DatabaseField(columnName="photo_file_name")
    protected String photoFileName;

    @DatabaseField(columnName="photo_content_type")
    protected String photoContentType;

    @DatabaseField(columnName="photo_file_size")
    protected Integer photoFileSize;

    @DatabaseField(columnName="photo_thumbnail")
    protected String photoThumbnail;

    /**
     * Second attachment group with the same five-column shape as the photo group above.
     */
    @DatabaseField(columnName="executed")
    protected String executed;

    @DatabaseField(columnName="executed_file_name")
    protected String executedFileName;

    @DatabaseField(columnName="executed_content_type")
    protected String executedContentType;

    @DatabaseField(columnName="executed_file_size")
    protected Integer executedFileSize;

    @DatabaseField(columnName="executed_thumbnail")
    protected String executedThumbnail;

    /**
     * Persisted id for the lubrication point; the AssetLubPoint object field below is separate and
     * not kept in step with it.
     */
    @DatabaseField(columnName = "asset_lub_point_id")
    protected Integer assetLubPointId;

    @DatabaseField(columnName = "asset_sensor_record_ident")
    protected String assetSensorRecordIdent;

    @DatabaseField(columnName = "asset_sensor_id")
    protected String assetSensorId;

    @DatabaseField(columnName = "asset_record_ident")
    protected String assetRecordIdent;

    @DatabaseField(columnName = "asset_id")
    protected String assetId;

    @DatabaseField(columnName = "asset_part_record_ident")
    protected String assetPartRecordIdent;

    @DatabaseField(columnName = "asset_part_id")
    protected String assetPartId;

    @DatabaseField(columnName = "asset_part_child_record_ident")
    protected String assetPartChildRecordIdent;

    @DatabaseField(columnName = "asset_part_child_id")
    protected String assetPartChildId;

    @DatabaseField(columnName = "component_record_ident")
    protected String componentRecordIdent;

    @DatabaseField(columnName = "component_id")
    protected String componentId;

    @DatabaseField(columnName = "component_part_record_ident")
    protected String componentPartRecordIdent;

    @DatabaseField(columnName = "component_part_id")
    protected String componentPartId;

    @DatabaseField(columnName = "component_part_child_record_ident")
    protected String componentPartChildRecordIdent;

    @DatabaseField(columnName = "component_part_child_id")
    protected String componentPartChildId;

    @DatabaseField(columnName = "calendar_id")
    protected Integer calendarId;

    /**
     * Wrapper Boolean, so null, true and false are all possible; accessors are getDone/setDone
     * rather than an is-prefixed pair.
     */
    @DatabaseField(columnName = "is_done")
    protected Boolean isDone;

    @DatabaseField(columnName = "activity_grouper")
    protected String activityGrouper;

    /**
     * Primitive boolean, so in memory it starts false and is never null; its accessors are
     * isMachineLedger and setMachineLedger, dropping the "is" from the setter name.
     */
    @DatabaseField(columnName = "is_machine_ledger")
    protected boolean isMachineLedger;

    protected String nok;

    /**
     * Reason id and free-text description are separate columns, and neither setter requires or
     * clears the other.
     */
    @DatabaseField(columnName = "maint_order_activity_not_done_reason_id")
    protected Integer maintOrderActivityNotDoneReasonId;

    @DatabaseField(columnName = "maint_order_activity_not_done_description")
    protected String maintOrderActivityNotDoneDescription;

    /**
     * In-memory only; setting it does not change assetLubPointId, and a row loaded from the
     * database leaves it null until a caller assigns it.
     */
    private AssetLubPoint assetLubPoint;

    /**
     * Not persisted; it only carries a flag on this one instance between the code that sets it and
     * the code that calls isChangingStatus.
     */
    protected boolean changingStatus;

    @DatabaseField(columnName="material_id")
    protected Integer materialId;

    @DatabaseField(columnName="specialty_id")
    protected Integer specialtyId;

    /**
     * In-memory only, like assetLubPoint; specialtyId is the persisted value and is not updated
     * when this object is set.
     */
    private Specialty specialty;

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getPediodicity() {
        return pediodicity;
    }

    public void setPediodicity(String pediodicity) {
        this.pediodicity = pediodicity;
    }

    public String getInspectPart() {
        return inspectPart;
    }

    public void setInspectPart(String inspectPart) {
        this.inspectPart = inspectPart;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public Boolean getNeedAssetStop() {
        return needAssetStop;
    }

    public void setNeedAssetStop(Boolean needAssetStop) {
        this.needAssetStop = needAssetStop;
    }

    public Float getMaterialQtd() {
        return materialQtd;
    }

    public void setMaterialQtd(Float materialQtd) {
        this.materialQtd = materialQtd;
    }

    public Float getMaterialQtdUsed() {
        return materialQtdUsed;
    }

    public void setMaterialQtdUsed(Float materialQtdUsed) {
        this.materialQtdUsed = materialQtdUsed;
    }

    public String getPunchListDescription() {
        return punchListDescription;
    }

    public void setPunchListDescription(String punchListDescription) {
        this.punchListDescription = punchListDescription;
    }

    public String getAssetSensorRecordIdent() {
        return assetSensorRecordIdent;
    }

    public void setAssetSensorRecordIdent(String assetSensorRecordIdent) {
        this.assetSensorRecordIdent = assetSensorRecordIdent;
    }

    public String getAssetRecordIdent() {
        return assetRecordIdent;
    }

    public void setAssetRecordIdent(String assetRecordIdent) {
        this.assetRecordIdent = assetRecordIdent;
    }

    public String getAssetPartRecordIdent() {
        return assetPartRecordIdent;
    }

    public void setAssetPartRecordIdent(String assetPartRecordIdent) {
        this.assetPartRecordIdent = assetPartRecordIdent;
    }

    public String getAssetPartChildRecordIdent() {
        return assetPartChildRecordIdent;
    }

    public void setAssetPartChildRecordIdent(String assetPartChildRecordIdent) {
        this.assetPartChildRecordIdent = assetPartChildRecordIdent;
    }

    public String getComponentRecordIdent() {
        return componentRecordIdent;
    }

    public void setComponentRecordIdent(String componentRecordIdent) {
        this.componentRecordIdent = componentRecordIdent;
    }

    public String getComponentPartRecordIdent() {
        return componentPartRecordIdent;
    }

    public void setComponentPartRecordIdent(String componentPartRecordIdent) {
        this.componentPartRecordIdent = componentPartRecordIdent;
    }

    public String getComponentPartChildRecordIdent() {
        return componentPartChildRecordIdent;
    }

    public void setComponentPartChildRecordIdent(String componentPartChildRecordIdent) {
        this.componentPartChildRecordIdent = componentPartChildRecordIdent;
    }

    public String getAssetSensorId() {
        return assetSensorId;
    }

    public void setAssetSensorId(String assetSensorId) {
        this.assetSensorId = assetSensorId;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetPartId() {
        return assetPartId;
    }

    public void setAssetPartId(String assetPartId) {
        this.assetPartId = assetPartId;
    }

    public String getAssetPartChildId() {
        return assetPartChildId;
    }

    public void setAssetPartChildId(String assetPartChildId) {
        this.assetPartChildId = assetPartChildId;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentPartId() {
        return componentPartId;
    }

    public void setComponentPartId(String componentPartId) {
        this.componentPartId = componentPartId;
    }

    public String getComponentPartChildId() {
        return componentPartChildId;
    }

    public void setComponentPartChildId(String componentPartChildId) {
        this.componentPartChildId = componentPartChildId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public MaintOrder getMaintOrderMobile() {
        return maintOrderMobile;
    }

    /**
     * On save ORMLite writes only the given MaintOrder's id into the foreign column; edits made to
     * the MaintOrder object itself are not saved by saving this activity.
     */
    public void setMaintOrderMobile(MaintOrder maintOrderMobile) {
        this.maintOrderMobile = maintOrderMobile;
    }

    public Integer getMaintPlanActivityId() {
        return maintPlanActivityId;
    }

    public void setMaintPlanActivityId(Integer maintPlanActivityId) {
        this.maintPlanActivityId = maintPlanActivityId;
    }

    public Integer getAssetLubPointId() {
        return assetLubPointId;
    }

    public void setAssetLubPointId(Integer assetLubPointId) {
        this.assetLubPointId = assetLubPointId;
    }

    public Integer getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Integer materialId) {
        this.materialId = materialId;
    }

    public AssetLubPoint getAssetLubPoint() {
        return assetLubPoint;
    }

    public void setAssetLubPoint(AssetLubPoint assetLubPoint) {
        this.assetLubPoint = assetLubPoint;
    }

    public Integer getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(Integer specialtyId) {
        this.specialtyId = specialtyId;
    }

    public Specialty getSpecialty() {
        return specialty;
    }

    public void setSpecialty(Specialty specialty) {
        this.specialty = specialty;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public String getPhotoContentType() {
        return photoContentType;
    }

    public void setPhotoContentType(String photoContentType) {
        this.photoContentType = photoContentType;
    }

    public Integer getPhotoFileSize() {
        return photoFileSize;
    }

    public void setPhotoFileSize(Integer photoFileSize) {
        this.photoFileSize = photoFileSize;
    }

    public String getExecutedFileName() {
        return executedFileName;
    }

    public void setExecutedFileName(String executedFileName) {
        this.executedFileName = executedFileName;
    }

    public String getExecutedContentType() {
        return executedContentType;
    }

    public void setExecutedContentType(String executedContentType) {
        this.executedContentType = executedContentType;
    }

    public Integer getExecutedFileSize() {
        return executedFileSize;
    }

    public void setExecutedFileSize(Integer executedFileSize) {
        this.executedFileSize = executedFileSize;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getExecuted() {
        return executed;
    }

    public void setExecuted(String executed) {
        this.executed = executed;
    }

    public boolean isNeedSyncExecuted() {
        return needSyncExecuted;
    }

    public void setNeedSyncExecuted(boolean needSyncExecuted) {
        this.needSyncExecuted = needSyncExecuted;
    }

    /**
     * Only changes this instance's flag; nothing is written to the database.
     */
    public void setChangingStatus(boolean changingStatus) {
        this.changingStatus = changingStatus;
    }

    public String getAssemblyRecordIdent() {
        return assemblyRecordIdent;
    }

    public void setAssemblyRecordIdent(String assemblyRecordIdent) {
        this.assemblyRecordIdent = assemblyRecordIdent;
    }

    public String getAssemblyId() {
        return assemblyId;
    }

    public void setAssemblyId(String assemblyId) {
        this.assemblyId = assemblyId;
    }

    public Integer getMaintReqIdMobile() {
        return maintReqIdMobile;
    }

    public void setMaintReqIdMobile(Integer maintReqIdMobile) {
        this.maintReqIdMobile = maintReqIdMobile;
    }

    public Integer getMaintReqId() {
        return maintReqId;
    }

    public void setMaintReqId(Integer maintReqId) {
        this.maintReqId = maintReqId;
    }

    /**
     * Always reflects what was set on this instance, since the field is not stored in the table.
     */
    public String getNok() {
        return nok;
    }

    public void setNok(String nok) {
        this.nok = nok;
    }

    public Integer getMaintOrderActivityNotDoneReasonId() {
        return maintOrderActivityNotDoneReasonId;
    }

    public void setMaintOrderActivityNotDoneReasonId(Integer maintOrderActivityNotDoneReasonId) {
        this.maintOrderActivityNotDoneReasonId = maintOrderActivityNotDoneReasonId;
    }

    public String getMaintOrderActivityNotDoneDescription() {
        return maintOrderActivityNotDoneDescription;
    }

    public void setMaintOrderActivityNotDoneDescription(String maintOrderActivityNotDoneDescription) {
        this.maintOrderActivityNotDoneDescription = maintOrderActivityNotDoneDescription;
    }

    public String getActivityGrouper() {
        return activityGrouper;
    }

    public void setActivityGrouper(String activityGrouper) {
        this.activityGrouper = activityGrouper;
    }

    public boolean isChangingStatus() {
        return changingStatus;
    }

    public boolean isMachineLedger() {
        return isMachineLedger;
    }

    public void setMachineLedger(boolean machineLedger) {
        isMachineLedger = machineLedger;
    }

    public Integer getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Integer calendarId) {
        this.calendarId = calendarId;
    }

    /**
     * Can return null; unboxing the result straight into a boolean would throw
     * NullPointerException for rows whose is_done column is NULL.
     */
    public Boolean getDone() {
        return isDone;
    }

    public void setDone(Boolean done) {
        isDone = done;
    }

    public String getPhotoThumbnail() {
        return photoThumbnail;
    }

    public void setPhotoThumbnail(String photoThumbnail) {
        this.photoThumbnail = photoThumbnail;
    }

    public String getExecutedThumbnail() {
        return executedThumbnail;
    }

    public void setExecutedThumbnail(String executedThumbnail) {
        this.executedThumbnail = executedThumbnail;
    }

    @Override
    public String toString() {
        // Joins number and task with a hyphen, e.g. number 3 and task "Check oil" give "3-Check
        // oil"; a null number or task is printed as the text "null".
        return number + "-" + task;
    }
}
