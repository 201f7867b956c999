/*
 * Models one maintenance order activity as a row of the maint_order_activities table, mapped by
 * ORMLite and extending BaseObjectSynchronize. Fields marked @DatabaseField are the stored
 * columns, mostly plain ids and record idents pointing at the asset, locations, parts, components,
 * material, order and request the activity refers to. The unannotated fields hold in-memory state:
 * the resolved related objects, counters and UI flags. This class neither stores them nor keeps
 * them in step with the id columns. Nearly every member is a plain get/set pair. The exceptions
 * are the four media getters, which turn stored remote addresses into authenticated ones by
 * appending the device registration's auth key, its device id and the client token. Null values,
 * local paths and, for the executed media, files still waiting to sync are returned untouched.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

import java.util.List;

@DatabaseTable(tableName = "maint_order_activities")
public class MaintOrderActivity extends BaseObjectSynchronize {

    /**
     * Combined with task in toString, which renders the pair as number-task.
     */
    @DatabaseField(columnName = "number")
    protected Integer number;

    /**
     * Declared non-null, so a table built from these annotations gets a NOT NULL task column, and
     * a row without a task cannot be saved.
     */
    @DatabaseField(canBeNull = false, columnName = "task")
    protected String task;

    /**
     * The Java name and the column name differ. Queries must use periodicity, while Java code goes
     * through getPediodicity and setPediodicity.
     */
    @DatabaseField(columnName = "periodicity")
    protected String pediodicity;

    @DatabaseField(columnName = "inspect_part")
    protected String inspectPart;

    @DatabaseField(columnName = "instructions")
    protected String instructions;

    /**
     * Boxed Boolean, so the column can hold null as a third state besides true and false. Callers
     * that unbox getNeedAssetStop in a condition must allow for null.
     */
    @DatabaseField(columnName = "need_asset_stop")
    protected Boolean needAssetStop;

    /**
     * This field and materialQtdUsed below are boxed Floats. An unset quantity therefore reads
     * back as null, which is distinct from 0.
     */
    @DatabaseField(columnName = "material_qtd")
    protected Float materialQtd;

    @DatabaseField(columnName = "material_qtd_used")
    protected Float materialQtdUsed;

    @DatabaseField(columnName = "punch_list_description")
    protected String punchListDescription;

    /**
     * Only the integer status id is kept. No status object is resolved here, and setChangingStatus
     * does not touch this value.
     */
    @DatabaseField(columnName = "status_id")
    protected Integer statusId;

    /**
     * The String ids from here through component_part_child_id each pair with a *_record_ident
     * column. The resolved objects for them live in the unpersisted fields declared later, and
     * each side is set on its own.
     */
    @DatabaseField(columnName = "asset_sensor_id")
    protected String assetSensorId;

    @DatabaseField(columnName = "asset_id")
    protected String assetId;

    @DatabaseField(columnName = "asset_sensor_record_ident")
    protected String assetSensorRecordIdent;

    /**
     * Private, unlike most fields, so subclasses reach it only through getAssetLubPointRecordIdent
     * and setAssetLubPointRecordIdent near the end of the class. The same holds for
     * materialRecordIdent below.
     */
    @DatabaseField(columnName = "asset_lub_point_record_ident")
    private String assetLubPointRecordIdent;

    @DatabaseField(columnName = "material_record_ident")
    private String materialRecordIdent;

    @DatabaseField(columnName = "asset_record_ident")
    protected String assetRecordIdent;

    /**
     * The four location levels are stored as parallel first to fourth columns, each with its own
     * id and its own record ident, rather than as a list.
     */
    @DatabaseField(columnName = "first_loc_id")
    protected String firstLocId;

    @DatabaseField(columnName = "second_loc_id")
    protected String secondLocId;

    @DatabaseField(columnName = "third_loc_id")
    protected String thirdLocId;

    @DatabaseField(columnName = "fourth_loc_id")
    protected String fourthLocId;

    @DatabaseField(columnName = "asset_part_id")
    protected String assetPartId;

    @DatabaseField(columnName = "asset_part_child_id")
    protected String assetPartChildId;

    @DatabaseField(columnName = "component_id")
    protected String componentId;

    @DatabaseField(columnName = "component_part_id")
    protected String componentPartId;

    @DatabaseField(columnName = "component_part_child_id")
    protected String componentPartChildId;

    /**
     * These record idents are read and written independently of the matching *_id columns above.
     * Nothing in this class checks that a pair agrees.
     */
    @DatabaseField(columnName = "first_loc_record_ident")
    protected String firstLocRecordIdent;

    @DatabaseField(columnName = "second_loc_record_ident")
    protected String secondLocRecordIdent;

    @DatabaseField(columnName = "third_loc_record_ident")
    protected String thirdLocRecordIdent;

    @DatabaseField(columnName = "fourth_loc_record_ident")
    protected String fourthLocRecordIdent;

    @DatabaseField(columnName = "asset_part_record_ident")
    protected String assetPartRecordIdent;

    @DatabaseField(columnName = "asset_part_child_record_ident")
    protected String assetPartChildRecordIdent;

    @DatabaseField(columnName = "component_record_ident")
    protected String componentRecordIdent;

    @DatabaseField(columnName = "component_part_record_ident")
    protected String componentPartRecordIdent;

    @DatabaseField(columnName = "component_part_child_record_ident")
    protected String componentPartChildRecordIdent;

    /**
     * A plain integer id kept apart from the maintOrderMobile foreign key below and from the
     * unpersisted maintOrder object. Setting one of the three leaves the other two unchanged.
     */
    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    @Expose
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "maint_order_mobile_id")
    protected MaintOrder maintOrderMobile;

    @DatabaseField(columnName = "maint_plan_activity_id")
    protected Integer maintPlanActivityId;

    @DatabaseField(columnName = "asset_lub_point_id")
    protected Integer assetLubPointId;

    @DatabaseField(columnName = "material_id")
    protected Integer materialId;

    /**
     * Primitive field with a NOT NULL column that defaults to false, so a fresh row starts out not
     * needing sync.
     */
    @DatabaseField(canBeNull = false, columnName = "need_sync", defaultValue = "false")
    protected boolean needSync;

    /**
     * While this is true, getExecuted and getExecutedThumbnail return their stored values without
     * credentials. It is NOT NULL and defaults to false, like needSync.
     */
    @DatabaseField(canBeNull = false, columnName = "need_sync_executed", defaultValue = "false")
    protected boolean needSyncExecuted;

    /**
     * Holds either a local path or a remote http(s) address. getPhoto tells them apart by the http
     * prefix, and the file name, thumbnail, content type and size columns below describe the same
     * media.
     */
    @DatabaseField(columnName = "photo")
    protected String photo;

    @DatabaseField(columnName = "photo_file_name")
    protected String photoFileName;

    /**
     * Stored without credentials. getPhotoThumbnail appends them on every read, so the stored
     * value and the returned value differ.
     */
    @DatabaseField(columnName = "photo_thumbnail")
    protected String photoThumbnail;

    @DatabaseField(columnName = "photo_content_type")
    protected String photoContentType;

    /**
     * Boxed Integer, so an unknown size stays null rather than 0.
     */
    @DatabaseField(columnName = "photo_file_size")
    protected Integer photoFileSize;

    /**
     * Same shape as photo, a local path or a remote address, but read through getExecuted. That
     * getter also honours needSyncExecuted; its file name, thumbnail, content type and size
     * follow.
     */
    @DatabaseField(columnName = "executed")
    protected String executed;

    @DatabaseField(columnName = "executed_file_name")
    protected String executedFileName;

    @DatabaseField(columnName = "executed_thumbnail")
    protected String executedThumbnail;

    @DatabaseField(columnName = "executed_content_type")
    protected String executedContentType;

    @DatabaseField(columnName = "executed_file_size")
    protected Integer executedFileSize;

    /**
     * Only the id is persisted. The Specialty object in the next field has no annotation, so it
     * must be set separately and is lost on reload.
     */
    @DatabaseField(columnName = "specialty_id")
    protected Integer specialtyId;

    /**
     * Private and not persisted. It is filled only through setSpecialty and is independent of
     * specialtyId.
     */
    private Specialty specialty;

    /**
     * ok and nok are plain in-memory strings with no column. They disappear whenever the activity
     * is reloaded from the database.
     */
    protected String ok;

    protected String nok;

    /**
     * Accessed through isMandatoryPhoto and setMandatoryPhoto. It has a false default but, unlike
     * needSync, no canBeNull=false.
     */
    @DatabaseField(columnName = "is_mandatory_photo", defaultValue = "false")
    protected boolean IsMandatoryPhoto;

    public boolean isMandatoryPhoto() {
        return IsMandatoryPhoto;
    }

    public void setMandatoryPhoto(boolean mandatoryPhoto) {
        IsMandatoryPhoto = mandatoryPhoto;
    }

    public String getOk() {
        return ok;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public String getNok() {
        return nok;
    }

    public void setNok(String nok) {
        this.nok = nok;
    }

    /**
     * String id plus record ident for the assembly, following the same pattern as the asset
     * columns. The resolved Asset is the unpersisted assembly field.
     */
    @DatabaseField(columnName = "assembly_id")
    protected String assemblyId;

    @DatabaseField(columnName = "assembly_record_ident")
    protected String assemblyRecordIdent;

    /**
     * maint_req_id_mobile and maint_req_id are two separate integer columns. The unpersisted
     * maintReq object below is set on its own, and neither id follows it.
     */
    @DatabaseField(columnName = "maint_req_id_mobile")
    protected Integer maintReqIdMobile;

    @DatabaseField(columnName = "maint_req_id")
    protected Integer maintReqId;

    /**
     * The reason id and the free-text description are separate columns. The resolved
     * MaintOrderActivityNotDoneReason object is an unpersisted field with its own setter.
     */
    @DatabaseField(columnName = "maint_order_activity_not_done_reason_id")
    protected Integer maintOrderActivityNotDoneReasonId;

    @DatabaseField(columnName = "maint_order_activity_not_done_description")
    protected String maintOrderActivityNotDoneDescription;

    /**
     * Exposed as isMachineLedger and setMachineLedger; the field name itself already starts with
     * is.
     */
    @DatabaseField(columnName = "is_machine_ledger")
    protected boolean isMachineLedger;

    @DatabaseField(columnName = "calendar_id")
    protected Integer calendarId;

    /**
     * Boxed, so getDone returns null when no value is stored. Any caller that unboxes the result
     * must handle that case first.
     */
    @DatabaseField(columnName = "is_done")
    protected Boolean isDone;

    @DatabaseField(columnName = "sequence")
    protected Integer sequence;

    @DatabaseField(columnName = "vehicle_id")
    protected String vehicleId;


    /**
     * Record ident matching vehicleId. The resolved vehicle Asset is the unpersisted vehicle
     * field.
     */
    @DatabaseField(columnName = "vehicle_record_ident")
    protected String vehicleRecordIdent;

    @DatabaseField(columnName = "maint_punch_list_specialty_id")
    protected Integer maintPunchListSpecialtyId;

    /**
     * Boxed Float, null when no predicted time is stored.
     */
    @DatabaseField(columnName = "predicted_time")
    protected Float predictedTime;

    /**
     * NOT NULL with a false default, so rows saved without setting it read back as false.
     */
    @DatabaseField(canBeNull = false, columnName = "inform_assembly_component", defaultValue = "false")
    protected boolean informAssemblyComponent;

    @DatabaseField(columnName = "activity_grouper")
    protected String activityGrouper;
    protected boolean changingStatus;
    protected boolean appOffline;
    private String metaErrors;
    /**
     * Resolved objects matching the id columns above. Their setters never update those ids, so
     * saving after changing only an object leaves the stored id as it was.
     */
    protected Asset assembly;
    protected AssetLubPoint assetLubPoint;
    protected Asset asset;
    protected AssetSensor assetSensor;
    protected Location firstLoc;
    protected Location secondLoc;
    protected Location thirdLoc;
    protected Location fourthLoc;
    protected AssetPart assetPart;
    protected AssetPart assetPartChild;
    protected Asset component;
    protected Asset componentPart;
    protected Asset componentPartChild;
    protected MaintOrder maintOrder;
    protected MaintPlanActivity maintPlanActivity;
    protected Material material;
    protected MaintReq maintReq;
    protected MaintOrderActivityNotDoneReason maintOrderActivityNotDoneReason;
    /**
     * These counters default to 0 on a new instance. They hold only what a caller last set, and
     * nothing here recounts them.
     */
    protected long maintOrderActivityParametersCount;
    protected long maintOrderActivityMeasurementsCount;
    protected long maintOrderActivityMeasurementsCompletedCount;
    protected Asset vehicle;
    private Specialty maintPunchListSpecialty;
    /**
     * The setter stores the given list reference itself, and the getter hands back that same
     * reference.
     */
    protected List<MaintPlanActivitySmp> maintPlanActivitySmpUrls;

    /**
     * A persisted category id. The MaintPunchListCategory object declared after it is not
     * persisted and is set separately.
     */
    @DatabaseField(columnName = "maint_punch_list_category_id")
    protected Integer maintPunchListCategoryId;


    protected MaintPunchListCategory maintPunchListCategory;

    /**
     * Private and unpersisted. It is independent of the stored maintPlanActivityId column.
     */
    private Integer listMaintPlanActivityId;

    @DatabaseField(columnName = "observations")
    protected String observations;

    /**
     * Boxed, so isMeasurementsCompleted returns null until a caller sets it, rather than false.
     */
    protected Boolean isMeasurementsCompleted;

    /**
     * Boxed flag that stays null until setUpdateWithoutPunchlist is called.
     */
    protected Boolean updateWithoutPunchlist;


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

    public String getFirstLocRecordIdent() {
        return firstLocRecordIdent;
    }

    public String getSecondLocRecordIdent() {
        return secondLocRecordIdent;
    }

    public String getThirdLocRecordIdent() {
        return thirdLocRecordIdent;
    }

    public String getFourthLocRecordIdent() {
        return fourthLocRecordIdent;
    }

    public void setFirstLocRecordIdent(String firstLocRecordIdent) {
        this.firstLocRecordIdent = firstLocRecordIdent;
    }

    public void setSecondLocRecordIdent(String secondLocRecordIdent) {
        this.secondLocRecordIdent = secondLocRecordIdent;
    }

    public void setThirdLocRecordIdent(String thirdLocRecordIdent) {
        this.thirdLocRecordIdent = thirdLocRecordIdent;
    }

    public void setFourthLocRecordIdent(String fourthLocRecordIdent) {
        this.fourthLocRecordIdent = fourthLocRecordIdent;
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

    public String getFirstLocId() {
        return firstLocId;
    }

    public void setFirstLocId(String firstLocId) {
        this.firstLocId = firstLocId;
    }

    public String getSecondLocId() {
        return secondLocId;
    }

    public void setSecondLocId(String secondLocId) {
        this.secondLocId = secondLocId;
    }

    public String getThirdLocId() {
        return thirdLocId;
    }

    public void setThirdLocId(String thirdLocId) {
        this.thirdLocId = thirdLocId;
    }

    public String getFourthLocId() {
        return fourthLocId;
    }

    public void setFourthLocId(String fourthLocId) {
        this.fourthLocId = fourthLocId;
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

    /**
     * Holds the MaintOrder that auto-refresh loaded with the row, or whatever was set afterwards.
     * It is null when the column is empty.
     */
    public MaintOrder getMaintOrderMobile() {
        return maintOrderMobile;
    }

    /**
     * On the next save the column receives the given order's id. The integer maintOrderId and the
     * maintOrder object are left unchanged.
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

    /**
     * Named with get rather than is. It returns the primitive flag, which is false for a new row.
     */
    public boolean getNeedSync() {
        return needSync;
    }

    /**
     * Changes only the in-memory flag; the column changes when the row is next saved.
     */
    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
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

    // Remote photo URLs get the device credentials appended; local paths are returned as-is
    public String getPhoto() {
        // Both stay empty when there is no registration, so the URL still gets auth_key and
        // device_id parameters, just with empty values.
        String auth_key = "";
        String device_id = "";
        // startsWith is case-sensitive and also matches https, so both http and https addresses go
        // on to get credentials. A non-null value without that prefix returns here untouched.
        if (this.photo != null && !this.photo.startsWith("http"))
            return this.photo;
        if (this.photo != null) {
            try {
                // Checked first so that a missing registration gives empty parameters instead of a
                // NullPointerException.
                if (MivirioApplication.getDeviceRegistration() != null) {
                    auth_key = MivirioApplication.getDeviceRegistration().getAuthKey();
                    device_id = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception e) {
                // Any exception is reported and swallowed, and the URL is still built. If the
                // throw came after auth_key was read, the key is kept and device_id stays empty.
                Utils.errorShows(e);
            }
            return this.photo + "?origin=app&auth_key=" + auth_key + "&device_id=" + device_id + "&token=" + MivirioClient.token;
        }
        // Reached only when photo is null, so null comes back.
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    // Remote, already synced files get the device credentials appended
    public String getExecuted() {
        String auth_key = "";
        String device_id = "";
        // Null is returned before any prefix or sync check is made.
        if (this.executed == null)
            return this.executed;
        // A value without the http prefix is returned unchanged, the same rule getPhoto applies.
        if (this.executed != null && !this.executed.startsWith("http"))
            return this.executed;
        // A remote address whose upload is still pending is returned bare. Only remote files that
        // are no longer pending get the parameters.
        if(this.needSyncExecuted) return this.executed;
        try {
            if (MivirioApplication.getDeviceRegistration() != null) {
                auth_key = MivirioApplication.getDeviceRegistration().getAuthKey();
                device_id = MivirioApplication.getDeviceRegistration().getDeviceId();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return this.executed + "?origin=app&auth_key=" + auth_key + "&device_id=" + device_id + "&token=" + MivirioClient.token;
    }

    public void setExecuted(String executed) {
        this.executed = executed;
    }

    public boolean getNeedSyncExecuted() {
        return needSyncExecuted;
    }

    /**
     * Switches getExecuted and getExecutedThumbnail between raw and credentialed values at once,
     * even before the row is saved.
     */
    public void setNeedSyncExecuted(boolean needSyncExecuted) {
        this.needSyncExecuted = needSyncExecuted;
    }

    /**
     * changingStatus lives only in memory. Setting it does not alter statusId or any column.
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

    public Boolean getDone() {
        return isDone;
    }

    public void setDone(Boolean done) {
        isDone = done;
    }

    // Thumbnail URLs already carry a query string, so the credentials are appended with '&'
    public String getPhotoThumbnail() {
        String auth_key = "";
        String device_id = "";
        // Unlike getPhoto, there is no http prefix check here. Any non-null value, local or
        // remote, gets the parameters appended.
        if (this.photoThumbnail != null) {
            try {
                if (MivirioApplication.getDeviceRegistration() != null) {
                    auth_key = MivirioApplication.getDeviceRegistration().getAuthKey();
                    device_id = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
            return this.photoThumbnail + "&origin=app&auth_key=" + auth_key + "&device_id=" + device_id + "&token=" + MivirioClient.token;
        }
        // Null stays null.
        return this.photoThumbnail;
    }

    public void setPhotoThumbnail(String photoThumbnail) {
        this.photoThumbnail = photoThumbnail;
    }

    public String getExecutedThumbnail() {
        String auth_key = "";
        String device_id = "";
        // Null returns before the registration is looked up.
        if(this.executedThumbnail == null) return this.executedThumbnail;
        // Pending executed media returns the stored thumbnail without credentials, matching
        // getExecuted.
        if(this.needSyncExecuted) return this.executedThumbnail;
        try {
            if (MivirioApplication.getDeviceRegistration() != null) {
                auth_key = MivirioApplication.getDeviceRegistration().getAuthKey();
                device_id = MivirioApplication.getDeviceRegistration().getDeviceId();
            }
        } catch(Exception e) {
            Utils.errorShows(e);
        }

        // Appends with & as getPhotoThumbnail does, and likewise has no http prefix check. A
        // non-null thumbnail that is no longer pending always gets the parameters.
        return this.executedThumbnail + "&origin=app&auth_key=" + auth_key + "&device_id=" + device_id + "&token=" + MivirioClient.token;
    }

    public void setExecutedThumbnail(String executedThumbnail) {
        this.executedThumbnail = executedThumbnail;
    }

    public AssetSensor getAssetSensor() {
        return assetSensor;
    }

    public void setAssetSensor(AssetSensor assetSensor) {
        this.assetSensor = assetSensor;
    }

    public Asset getAsset() {
        return asset;
    }

    public Location getFirstLoc() {
        return firstLoc;
    }

    public Location getSecondLoc() {
        return secondLoc;
    }

    public Location getThirdLoc() {
        return thirdLoc;
    }

    public Location getFourthLoc() {
        return fourthLoc;
    }

    /**
     * Does not touch assetId or assetRecordIdent; those must be set through their own setters.
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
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

    public Asset getComponent() {
        return component;
    }

    public void setComponent(Asset component) {
        this.component = component;
    }

    public Asset getComponentPart() {
        return componentPart;
    }

    public void setComponentPart(Asset componentPart) {
        this.componentPart = componentPart;
    }

    public Asset getComponentPartChild() {
        return componentPartChild;
    }

    public void setComponentPartChild(Asset componentPartChild) {
        this.componentPartChild = componentPartChild;
    }

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public MaintPlanActivity getMaintPlanActivity() {
        return maintPlanActivity;
    }

    public void setMaintPlanActivity(MaintPlanActivity maintPlanActivity) {
        this.maintPlanActivity = maintPlanActivity;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public MaintReq getMaintReq() {
        return maintReq;
    }

    public void setMaintReq(MaintReq maintReq) {
        this.maintReq = maintReq;
    }

    public MaintOrderActivityNotDoneReason getMaintOrderActivityNotDoneReason() {
        return maintOrderActivityNotDoneReason;
    }

    public void setMaintOrderActivityNotDoneReason(MaintOrderActivityNotDoneReason maintOrderActivityNotDoneReason) {
        this.maintOrderActivityNotDoneReason = maintOrderActivityNotDoneReason;
    }

    public long getMaintOrderActivityParametersCount() {
        return maintOrderActivityParametersCount;
    }

    public void setMaintOrderActivityParametersCount(long maintOrderActivityParametersCount) {
        this.maintOrderActivityParametersCount = maintOrderActivityParametersCount;
    }

    public boolean isAppOffline() {
        return appOffline;
    }

    /**
     * Only in-memory state. Within this class nothing reads appOffline except isAppOffline.
     */
    public void setAppOffline(boolean appOffline) {
        this.appOffline = appOffline;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    /**
     * Kept on the instance only, with no column, so it is empty on every freshly loaded activity.
     */
    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public Integer getMaintPunchListCategoryId() {
        return maintPunchListCategoryId;
    }

    public void setMaintPunchListCategoryId(Integer maintPunchListCategoryId) {
        this.maintPunchListCategoryId = maintPunchListCategoryId;
    }

    public MaintPunchListCategory getMaintPunchListCategory() {
        return maintPunchListCategory;
    }

    public void setMaintPunchListCategory(MaintPunchListCategory maintPunchListCategory) {
        this.maintPunchListCategory = maintPunchListCategory;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }


    public String getVehicleRecordIdent() {
        return vehicleRecordIdent;
    }

    public void setVehicleRecordIdent(String vehicleRecordIdent) {
        this.vehicleRecordIdent = vehicleRecordIdent;
    }

    public Asset getVehicle() {
        return vehicle;
    }

    public void setVehicle(Asset vehicle) {
        this.vehicle = vehicle;
    }

    public Integer getMaintPunchListSpecialtyId() {
        return maintPunchListSpecialtyId;
    }

    public void setMaintPunchListSpecialtyId(Integer maintPunchListSpecialtyId) {
        this.maintPunchListSpecialtyId = maintPunchListSpecialtyId;
    }

    public Specialty getMaintPunchListSpecialty() {
        return maintPunchListSpecialty;
    }

    public void setMaintPunchListSpecialty(Specialty maintPunchListSpecialty) {
        this.maintPunchListSpecialty = maintPunchListSpecialty;
    }

    public Float getPredictedTime() {
        return predictedTime;
    }

    public void setPredictedTime(Float predictedTime) {
        this.predictedTime = predictedTime;
    }

    @Override
    public String toString() {
        // Uses string concatenation, so number 3 and task Check oil give 3-Check oil. A null
        // number prints as null-Check oil.
        return number+"-"+task;
    }

    public boolean isInformAssemblyComponent() {
        return informAssemblyComponent;
    }

    public void setInformAssemblyComponent(boolean informAssemblyComponent) {
        this.informAssemblyComponent = informAssemblyComponent;
    }

    public Asset getAssembly() {
        return assembly;
    }

    public void setAssembly(Asset assembly) {
        this.assembly = assembly;
    }

    public List<MaintPlanActivitySmp> getMaintPlanActivitySmpUrls() {
        return maintPlanActivitySmpUrls;
    }

    public void setMaintPlanActivitySmpUrls(List<MaintPlanActivitySmp> maintPlanActivitySmpUrls) {
        this.maintPlanActivitySmpUrls = maintPlanActivitySmpUrls;
    }
    public long getMaintOrderActivityMeasurementsCount() {
        return maintOrderActivityMeasurementsCount;
    }

    public void setMaintOrderActivityMeasurementsCount(long maintOrderActivityMeasurementsCount) {
        this.maintOrderActivityMeasurementsCount = maintOrderActivityMeasurementsCount;
    }

    public long getMaintOrderActivityMeasurementsCompletedCount() {
        return maintOrderActivityMeasurementsCompletedCount;
    }

    public void setMaintOrderActivityMeasurementsCompletedCount(long maintOrderActivityMeasurementsCompletedCount) {
        this.maintOrderActivityMeasurementsCompletedCount = maintOrderActivityMeasurementsCompletedCount;
    }

    /**
     * Returns the boxed value, which is null if never set. Unboxing it in a condition would then
     * throw.
     */
    public Boolean isMeasurementsCompleted() {
        return isMeasurementsCompleted;
    }

    public void setMeasurementsCompleted(Boolean measurementsCompleted) {
        isMeasurementsCompleted = measurementsCompleted;
    }

    public Boolean getUpdateWithoutPunchlist() {
        return updateWithoutPunchlist;
    }

    public void setUpdateWithoutPunchlist(Boolean updateWithoutPunchlist) {
        this.updateWithoutPunchlist = updateWithoutPunchlist;
    }

    public Integer getListMaintPlanActivityId() {
        return listMaintPlanActivityId;
    }

    public void setListMaintPlanActivityId(Integer listMaintPlanActivityId) {
        this.listMaintPlanActivityId = listMaintPlanActivityId;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    /**
     * Accessors for one of the two private persisted fields; they read and write
     * assetLubPointRecordIdent directly.
     */
    public String getAssetLubPointRecordIdent() {
        return assetLubPointRecordIdent;
    }

    public void setAssetLubPointRecordIdent(String assetLubPointRecordIdent) {
        this.assetLubPointRecordIdent = assetLubPointRecordIdent;
    }

    /**
     * Accessors for the other private persisted field; like the one above, there is no link to
     * materialId.
     */
    public String getMaterialRecordIdent() {
        return materialRecordIdent;
    }

    public void setMaterialRecordIdent(String materialRecordIdent) {
        this.materialRecordIdent = materialRecordIdent;
    }
}
