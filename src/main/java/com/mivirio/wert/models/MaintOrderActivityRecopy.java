/*
 * Maps one row of the maint_order_activities_recopy table through ORMLite. Each row holds an
 * activity's task text, status and done flags, asset and component references, material quantities
 * and photo and executed-file data. Nearly every value is a plain column that its getter and
 * setter read and write with no checks or conversion. A few fields have no @DatabaseField and so
 * live only in memory: the resolved AssetLubPoint and Specialty objects, the changingStatus flag
 * and nok. The maintenance order held in maintOrderMobile is the one stored object reference, and
 * ORMLite loads it through maint_order_mobile_id whenever a row is read.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_activities_recopy")
public class MaintOrderActivityRecopy extends BaseObject {

    /**
     * ORMLite creates instances through this no-argument constructor when it turns query rows into
     * objects, so the constructor must stay public and take no parameters.
     */
    public MaintOrderActivityRecopy() {
    }

    @DatabaseField(columnName = "calendar_id")
    protected Integer calendarId;

    /**
     * This is a boxed Boolean, so a row with no value reads back as null rather than false.
     * Callers of getDone must handle three states.
     */
    @DatabaseField(columnName = "is_done")
    protected Boolean isDone;

    /**
     * Unlike isDone, this is a primitive boolean, so it is false on a new object and can never be
     * null.
     */
    @DatabaseField(columnName = "is_machine_ledger")
    protected boolean isMachineLedger;

    @DatabaseField(columnName = "instructions")
    protected String instructions;

    @DatabaseField(columnName = "inspect_part")
    protected String inspectPart;

    /**
     * The Java name and its getter and setter are spelled pediodicity while the column is
     * periodicity. Renaming the field alone does not change what is stored, because the columnName
     * fixes the column.
     */
    @DatabaseField(columnName = "periodicity")
    protected String pediodicity;

    @DatabaseField(columnName = "number")
    protected Integer number;

    /**
     * canBeNull = false makes task a NOT NULL column in a schema that ORMLite generates. Saving an
     * object whose task was never set fails in the database rather than storing an empty value.
     */
    @DatabaseField(canBeNull = false, columnName = "task")
    protected String task;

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

    /**
     * This is a boxed Boolean like isDone, so null means no value was stored.
     */
    @DatabaseField(columnName = "need_asset_stop")
    protected Boolean needAssetStop;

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

    /**
     * Planned and used material quantities are separate nullable Float columns. Nothing here
     * compares them or derives one from the other.
     */
    @DatabaseField(columnName = "material_qtd")
    protected Float materialQtd;

    @DatabaseField(columnName = "material_qtd_used")
    protected Float materialQtdUsed;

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

    @DatabaseField(columnName = "punch_list_description")
    protected String punchListDescription;

    public String getPunchListDescription() {
        return punchListDescription;
    }

    public void setPunchListDescription(String punchListDescription) {
        this.punchListDescription = punchListDescription;
    }

    /**
     * Each asset and component level has two columns: a *RecordIdent string here and a matching
     * *Id string further down. The getters and setters never cross-check the two, so keeping a
     * pair consistent is up to the caller.
     */
    @DatabaseField(columnName = "asset_sensor_record_ident")
    protected String assetSensorRecordIdent;

    public String getAssetSensorRecordIdent() {
        return assetSensorRecordIdent;
    }

    public void setAssetSensorRecordIdent(String assetSensorRecordIdent) {
        this.assetSensorRecordIdent = assetSensorRecordIdent;
    }

    @DatabaseField(columnName = "asset_record_ident")
    protected String assetRecordIdent;

    public String getAssetRecordIdent() {
        return assetRecordIdent;
    }

    public void setAssetRecordIdent(String assetRecordIdent) {
        this.assetRecordIdent = assetRecordIdent;
    }

    @DatabaseField(columnName = "asset_part_record_ident")
    protected String assetPartRecordIdent;

    public String getAssetPartRecordIdent() {
        return assetPartRecordIdent;
    }

    public void setAssetPartRecordIdent(String assetPartRecordIdent) {
        this.assetPartRecordIdent = assetPartRecordIdent;
    }

    @DatabaseField(columnName = "asset_part_child_record_ident")
    protected String assetPartChildRecordIdent;

    public String getAssetPartChildRecordIdent() {
        return assetPartChildRecordIdent;
    }

    public void setAssetPartChildRecordIdent(String assetPartChildRecordIdent) {
        this.assetPartChildRecordIdent = assetPartChildRecordIdent;
    }

    @DatabaseField(columnName = "component_record_ident")
    protected String componentRecordIdent;

    public String getComponentRecordIdent() {
        return componentRecordIdent;
    }

    public void setComponentRecordIdent(String componentRecordIdent) {
        this.componentRecordIdent = componentRecordIdent;
    }

    @DatabaseField(columnName = "component_part_record_ident")
    protected String componentPartRecordIdent;

    public String getComponentPartRecordIdent() {
        return componentPartRecordIdent;
    }

    public void setComponentPartRecordIdent(String componentPartRecordIdent) {
        this.componentPartRecordIdent = componentPartRecordIdent;
    }

    @DatabaseField(columnName = "component_part_child_record_ident")
    protected String componentPartChildRecordIdent;

    public String getComponentPartChildRecordIdent() {
        return componentPartChildRecordIdent;
    }

    public void setComponentPartChildRecordIdent(String componentPartChildRecordIdent) {
        this.componentPartChildRecordIdent = componentPartChildRecordIdent;
    }

    /**
     * These identifiers are stored as strings, unlike the Integer ids such as maintOrderId and
     * statusId, so they cannot be compared numerically without parsing.
     */
    @DatabaseField(columnName = "asset_sensor_id")
    protected String assetSensorId;

    public String getAssetSensorId() {
        return assetSensorId;
    }

    public void setAssetSensorId(String assetSensorId) {
        this.assetSensorId = assetSensorId;
    }

    @DatabaseField(columnName = "asset_id")
    protected String assetId;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    @DatabaseField(columnName = "asset_part_id")
    protected String assetPartId;

    public String getAssetPartId() {
        return assetPartId;
    }

    public void setAssetPartId(String assetPartId) {
        this.assetPartId = assetPartId;
    }

    @DatabaseField(columnName = "asset_part_child_id")
    protected String assetPartChildId;

    public String getAssetPartChildId() {
        return assetPartChildId;
    }

    public void setAssetPartChildId(String assetPartChildId) {
        this.assetPartChildId = assetPartChildId;
    }

    @DatabaseField(columnName = "component_id")
    protected String componentId;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    @DatabaseField(columnName = "component_part_id")
    protected String componentPartId;

    public String getComponentPartId() {
        return componentPartId;
    }

    public void setComponentPartId(String componentPartId) {
        this.componentPartId = componentPartId;
    }

    @DatabaseField(columnName = "component_part_child_id")
    protected String componentPartChildId;

    public String getComponentPartChildId() {
        return componentPartChildId;
    }

    public void setComponentPartChildId(String componentPartChildId) {
        this.componentPartChildId = componentPartChildId;
    }

    /**
     * Only this Integer is persisted. The AssetLubPoint object declared further down is not a
     * column and is not filled from this id by anything in this class.
     */
    @DatabaseField(columnName = "asset_lub_point_id")
    protected Integer assetLubPointId;

    @DatabaseField(columnName = "status_id")
    protected Integer statusId;

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    /**
     * The server-side order id is a plain Integer column. The order held locally on the device is
     * linked separately through maintOrderMobile, and the setters never keep the two in step.
     */
    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    /**
     * With foreign = true, ORMLite stores only the referenced order's id in maint_order_mobile_id.
     * With foreignAutoRefresh = true, it loads the full MaintOrder each time this row is read,
     * which adds a query per row.
     */
    @Expose
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "maint_order_mobile_id")
    protected MaintOrder maintOrderMobile;

    public MaintOrder getMaintOrderMobile() {
        return maintOrderMobile;
    }

    public void setMaintOrderMobile(MaintOrder maintOrderMobile) {
        this.maintOrderMobile = maintOrderMobile;
    }

    @DatabaseField(columnName = "maint_plan_activity_id")
    protected Integer maintPlanActivityId;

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

    @DatabaseField(columnName = "material_id")
    protected Integer materialId;

    public Integer getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Integer materialId) {
        this.materialId = materialId;
    }

    private AssetLubPoint assetLubPoint;

    public AssetLubPoint getAssetLubPoint() {
        return assetLubPoint;
    }

    public void setAssetLubPoint(AssetLubPoint assetLubPoint) {
        this.assetLubPoint = assetLubPoint;
    }

    @DatabaseField(columnName = "specialty_id")
    protected Integer specialtyId;

    public Integer getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(Integer specialtyId) {
        this.specialtyId = specialtyId;
    }

    /**
     * This field is in-memory only, like assetLubPoint. Only specialtyId reaches the database.
     */
    private Specialty specialty;

    public Specialty getSpecialty() {
        return specialty;
    }

    public void setSpecialty(Specialty specialty) {
        this.specialty = specialty;
    }

    /**
     * The photo and executed attachments each keep a file name, content type and size in their own
     * columns. The setters never check these against each other.
     */
    @DatabaseField(columnName = "photo_file_name")
    protected String photoFileName;

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    @DatabaseField(columnName = "photo_content_type")
    protected String photoContentType;

    public String getPhotoContentType() {
        return photoContentType;
    }

    public void setPhotoContentType(String photoContentType) {
        this.photoContentType = photoContentType;
    }

    @DatabaseField(columnName = "photo_file_size")
    protected Integer photoFileSize;

    public Integer getPhotoFileSize() {
        return photoFileSize;
    }

    public void setPhotoFileSize(Integer photoFileSize) {
        this.photoFileSize = photoFileSize;
    }

    @DatabaseField(columnName = "executed_file_name")
    protected String executedFileName;

    public String getExecutedFileName() {
        return executedFileName;
    }

    public void setExecutedFileName(String executedFileName) {
        this.executedFileName = executedFileName;
    }

    @DatabaseField(columnName = "executed_content_type")
    protected String executedContentType;

    public String getExecutedContentType() {
        return executedContentType;
    }

    public void setExecutedContentType(String executedContentType) {
        this.executedContentType = executedContentType;
    }

    @DatabaseField(columnName = "executed_file_size")
    protected Integer executedFileSize;

    public Integer getExecutedFileSize() {
        return executedFileSize;
    }

    public void setExecutedFileSize(Integer executedFileSize) {
        this.executedFileSize = executedFileSize;
    }

    /**
     * The photo content is kept as a String column alongside its file metadata, and executed
     * follows the same pattern.
     */
    @DatabaseField(columnName = "photo")
    protected String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @DatabaseField(columnName = "executed")
    protected String executed;

    public String getExecuted() {
        return executed;
    }

    public void setExecuted(String executed) {
        this.executed = executed;
    }

    /**
     * canBeNull = false together with defaultValue = "false" means the column is never null, and
     * rows created by ORMLite start out as not needing sync. The primitive type also makes a new
     * object start as false.
     */
    @DatabaseField(canBeNull = false, defaultValue = "false", columnName = "need_sync_executed")
    protected boolean needSyncExecuted;

    public boolean isNeedSyncExecuted() {
        return needSyncExecuted;
    }

    public void setNeedSyncExecuted(boolean needSyncExecuted) {
        this.needSyncExecuted = needSyncExecuted;
    }

    protected boolean changingStatus;

    public void setChangingStatus(boolean changingStatus) {
        this.changingStatus = changingStatus;
    }

    @DatabaseField(columnName = "assembly_record_ident")
    protected String assemblyRecordIdent;

    public String getAssemblyRecordIdent() {
        return assemblyRecordIdent;
    }

    public void setAssemblyRecordIdent(String assemblyRecordIdent) {
        this.assemblyRecordIdent = assemblyRecordIdent;
    }

    @DatabaseField(columnName = "assembly_id")
    protected String assemblyId;

    public String getAssemblyId() {
        return assemblyId;
    }

    public void setAssemblyId(String assemblyId) {
        this.assemblyId = assemblyId;
    }

    /**
     * Like the maint order pair above, this keeps the locally created request id and the server id
     * maintReqId in separate columns.
     */
    @DatabaseField(columnName = "maint_req_id_mobile")
    protected Integer maintReqIdMobile;

    public Integer getMaintReqIdMobile() {
        return maintReqIdMobile;
    }

    public void setMaintReqIdMobile(Integer maintReqIdMobile) {
        this.maintReqIdMobile = maintReqIdMobile;
    }

    @DatabaseField(columnName = "maint_req_id")
    protected Integer maintReqId;

    public Integer getMaintReqId() {
        return maintReqId;
    }

    public void setMaintReqId(Integer maintReqId) {
        this.maintReqId = maintReqId;
    }

    /**
     * This field is not persisted, so its value exists only on the object that set it.
     */
    protected String nok;

    public String getNok() {
        return nok;
    }

    public void setNok(String nok) {
        this.nok = nok;
    }

    /**
     * This holds only the reason id. The matching free-text explanation is in the next column.
     */
    @DatabaseField(columnName = "maint_order_activity_not_done_reason_id")
    protected Integer maintOrderActivityNotDoneReasonId;

    public Integer getMaintOrderActivityNotDoneReasonId() {
        return maintOrderActivityNotDoneReasonId;
    }

    public void setMaintOrderActivityNotDoneReasonId(Integer maintOrderActivityNotDoneReasonId) {
        this.maintOrderActivityNotDoneReasonId = maintOrderActivityNotDoneReasonId;
    }

    @DatabaseField(columnName = "maint_order_activity_not_done_description")
    protected String maintOrderActivityNotDoneDescription;

    public String getMaintOrderActivityNotDoneDescription() {
        return maintOrderActivityNotDoneDescription;
    }

    public void setMaintOrderActivityNotDoneDescription(String maintOrderActivityNotDoneDescription) {
        this.maintOrderActivityNotDoneDescription = maintOrderActivityNotDoneDescription;
    }

    @DatabaseField(columnName = "activity_grouper")
    protected String activityGrouper;

    public String getActivityGrouper() {
        return activityGrouper;
    }

    public void setActivityGrouper(String activityGrouper) {
        this.activityGrouper = activityGrouper;
    }

    public boolean isChangingStatus() {
        return changingStatus;
    }

    /**
     * The accessors are named isMachineLedger and setMachineLedger even though the field itself
     * begins with is.
     */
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
     * This returns the boxed value as it is, so unboxing it directly into a boolean throws
     * NullPointerException when no value was stored.
     */
    public Boolean getDone() {
        return isDone;
    }

    public void setDone(Boolean done) {
        isDone = done;
    }

    /**
     * The photo and executed thumbnails are separate columns, and nothing here derives them from
     * the full images.
     */
    @DatabaseField(columnName = "photo_thumbnail")
    protected String photoThumbnail;

    public String getPhotoThumbnail() {
        return photoThumbnail;
    }

    public void setPhotoThumbnail(String photoThumbnail) {
        this.photoThumbnail = photoThumbnail;
    }

    @DatabaseField(columnName = "executed_thumbnail")
    protected String executedThumbnail;

    public String getExecutedThumbnail() {
        return executedThumbnail;
    }

    public void setExecutedThumbnail(String executedThumbnail) {
        this.executedThumbnail = executedThumbnail;
    }

    /**
     * This joins number and task with a hyphen, so number 3 and task Inspect give 3-Inspect. A
     * null number shows as null-Inspect, because string concatenation turns null into the text
     * null.
     */
    @Override
    public String toString() {
        return number + "-" + task;
    }

}
