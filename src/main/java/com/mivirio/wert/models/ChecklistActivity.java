/*
 * ORMLite stores one activity of a checklist as a row of checklist_activities, linked to its
 * parent only through checklistId. The row also carries plan, part, component, risk-level and
 * status ids, inspection-type flags and ordering values. It holds two persisted images, photo and
 * executed, each with a full value, a thumbnail and file metadata. The image getters turn stored
 * values into request URLs by appending an origin marker, the auth key and device id from
 * MivirioApplication's device registration, and the static MivirioClient.token, all read anew on
 * each call. needSyncExecuted makes the executed getters return their stored values untouched.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

import java.util.List;

@DatabaseTable(tableName = "checklist_activities")
public class ChecklistActivity extends BaseObjectSynchronize {

    /**
     * This id is the stored link to the parent checklist. The checklist field below is not kept in
     * step with it, so setChecklist does not change this id.
     */
    @DatabaseField(columnName = "checklist_id")
    private Integer checklistId;

    @DatabaseField(columnName = "asset_point_id")
    private Integer assetPointId;

    /**
     * Stored as free text; nothing here parses it.
     */
    @DatabaseField(columnName = "periodicity")
    private String periodicity;

    @DatabaseField(columnName = "auto_maint_plan_activity_id")
    private Integer autoMaintPlanActivityId;

    @DatabaseField(columnName = "auto_maint_plan_activity_type_id")
    private Integer autoMaintPlanActivityTypeId;

    @DatabaseField(columnName = "asset_part_id")
    private Integer assetPartId;

    @DatabaseField(columnName = "asset_part_child_id")
    private Integer assetPartChildId;

    @DatabaseField(columnName = "component_id")
    private Integer componentId;

    @DatabaseField(columnName = "checklist_activity_status_id")
    private Integer checklistActivityStatusId;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "task")
    private String task;

    /**
     * The inspection and action flags are primitive booleans, so they cannot be null and read
     * false on a new instance until set.
     */
    @DatabaseField(columnName = "is_auditory_inspection")
    private boolean isAuditoryInspection;

    @DatabaseField(columnName = "is_visual_inspection")
    private boolean isVisualInspection;

    @DatabaseField(columnName = "is_manual_inspection")
    private boolean isManualInspection;

    @DatabaseField(columnName = "is_cleaning")
    private boolean isCleaning;

    @DatabaseField(columnName = "is_lubrification")
    private boolean isLubrification;

    @DatabaseField(columnName = "is_asset_stop")
    private boolean isAssetStop;

    @DatabaseField(columnName = "is_active")
    private boolean isActive;

    @DatabaseField(columnName = "is_retightening")
    private boolean isRetightening;

    @DatabaseField(columnName = "auto_maint_plan_risk_level_id")
    private Integer autoMaintPlanRiskLevelId;

    /**
     * Two separate ordering values are stored. Nothing in this class derives one from the other or
     * checks their range.
     */
    @DatabaseField(columnName = "sequence")
    private Integer sequence;

    @DatabaseField(columnName = "exec_sequence")
    private Integer execSequence;

    /**
     * A boxed Float that is null when no prediction is stored. The checklist has its own
     * predicted_time column, and nothing here sums activities into it.
     */
    @DatabaseField(columnName = "predicted_time")
    private Float predictedTime;

    /**
     * Stored operator id; setOperator does not update it.
     */
    @DatabaseField(columnName = "operator_id")
    private Integer operatorId;

    /**
     * NOT NULL with a false default, so rows written without this column read back as not needing
     * sync.
     */
    @DatabaseField(canBeNull = false, defaultValue = "false",
            columnName = "need_sync")
    protected boolean needSync;

    /**
     * Also NOT NULL with a false default. While true, getExecuted and getExecutedThumbnail return
     * their stored values with no query parameters appended, even for remote values.
     */
    @DatabaseField(canBeNull = false, defaultValue = "false",
            columnName = "need_sync_executed")
    protected boolean needSyncExecuted;

    /**
     * These resolved objects have no column, so ORMLite neither saves nor loads them, and each is
     * null until a caller sets it.
     */
    private AssetPoint assetPoint;

    private Employee operator;

    private Checklist checklist;

    private AssetPart assetPart;

    private AssetPart assetPartChild;

    /**
     * Parameters are not stored with the row. The list is null until
     * setChecklistActivityParameters is called, and the getter hands back that same list.
     */
    private List<ChecklistActivityParameter> checklistActivityParameters;

    @DatabaseField(columnName = "sop_number")
    private String sopNumber;

    private Tag tag;

    /**
     * The first image set: the full value, thumbnail and file metadata are persisted as given.
     * Only the value and thumbnail getters rewrite what they return.
     */
    @DatabaseField(columnName = "photo")
    protected String photo;

    @DatabaseField(columnName = "photo_thumbnail")
    protected String photoThumbnail;

    @DatabaseField(columnName = "photo_file_name")
    protected String photoFileName;

    @DatabaseField(columnName = "photo_content_type")
    protected String photoContentType;

    @DatabaseField(columnName = "photo_file_size")
    protected Integer photoFileSize;

    /**
     * The second image set has the same columns as the photo set, and its getters also check
     * needSyncExecuted.
     */
    @DatabaseField(columnName = "executed")
    protected String executed;

    @DatabaseField(columnName = "executed_thumbnail")
    protected String executedThumbnail;

    @DatabaseField(columnName = "executed_file_name")
    protected String executedFileName;

    @DatabaseField(columnName = "executed_content_type")
    protected String executedContentType;

    @DatabaseField(columnName = "executed_file_size")
    protected Integer executedFileSize;

    public Integer getChecklistId() {
        return checklistId;
    }

    public void setChecklistId(Integer checklistId) {
        this.checklistId = checklistId;
    }

    public Integer getAssetPointId() {
        return assetPointId;
    }

    public void setAssetPointId(Integer assetPointId) {
        this.assetPointId = assetPointId;
    }

    public String getPeriodicity() {
        return periodicity;
    }

    public void setPeriodicity(String periodicity) {
        this.periodicity = periodicity;
    }

    public Integer getAutoMaintPlanActivityId() {
        return autoMaintPlanActivityId;
    }

    public void setAutoMaintPlanActivityId(Integer autoMaintPlanActivityId) {
        this.autoMaintPlanActivityId = autoMaintPlanActivityId;
    }

    public Integer getAutoMaintPlanActivityTypeId() {
        return autoMaintPlanActivityTypeId;
    }

    public void setAutoMaintPlanActivityTypeId(Integer autoMaintPlanActivityTypeId) {
        this.autoMaintPlanActivityTypeId = autoMaintPlanActivityTypeId;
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

    public Integer getChecklistActivityStatusId() {
        return checklistActivityStatusId;
    }

    public void setChecklistActivityStatusId(Integer checklistActivityStatusId) {
        this.checklistActivityStatusId = checklistActivityStatusId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public boolean isAuditoryInspection() {
        return isAuditoryInspection;
    }

    public void setAuditoryInspection(boolean auditoryInspection) {
        isAuditoryInspection = auditoryInspection;
    }

    public boolean isVisualInspection() {
        return isVisualInspection;
    }

    public void setVisualInspection(boolean visualInspection) {
        isVisualInspection = visualInspection;
    }

    public boolean isManualInspection() {
        return isManualInspection;
    }

    public void setManualInspection(boolean manualInspection) {
        isManualInspection = manualInspection;
    }

    public boolean isCleaning() {
        return isCleaning;
    }

    public void setCleaning(boolean cleaning) {
        isCleaning = cleaning;
    }

    public boolean isLubrification() {
        return isLubrification;
    }

    public void setLubrification(boolean lubrification) {
        isLubrification = lubrification;
    }

    public boolean isAssetStop() {
        return isAssetStop;
    }

    public void setAssetStop(boolean assetStop) {
        isAssetStop = assetStop;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isRetightening() {
        return isRetightening;
    }

    public void setRetightening(boolean retightening) {
        isRetightening = retightening;
    }

    public Integer getAutoMaintPlanRiskLevelId() {
        return autoMaintPlanRiskLevelId;
    }

    public void setAutoMaintPlanRiskLevelId(Integer autoMaintPlanRiskLevelId) {
        this.autoMaintPlanRiskLevelId = autoMaintPlanRiskLevelId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Integer getExecSequence() {
        return execSequence;
    }

    public void setExecSequence(Integer execSequence) {
        this.execSequence = execSequence;
    }

    public Float getPredictedTime() {
        return predictedTime;
    }

    public void setPredictedTime(Float predictedTime) {
        this.predictedTime = predictedTime;
    }

    public Integer getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public AssetPoint getAssetPoint() {
        return assetPoint;
    }

    public void setAssetPoint(AssetPoint assetPoint) {
        this.assetPoint = assetPoint;
    }

    public Employee getOperator() {
        return operator;
    }

    public void setOperator(Employee operator) {
        this.operator = operator;
    }

    public Checklist getChecklist() {
        return checklist;
    }

    public void setChecklist(Checklist checklist) {
        this.checklist = checklist;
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

    public List<ChecklistActivityParameter> getChecklistActivityParameters() {
        return checklistActivityParameters;
    }

    public void setChecklistActivityParameters(List<ChecklistActivityParameter> checklistActivityParameters) {
        this.checklistActivityParameters = checklistActivityParameters;
    }

    public String getSopNumber() {
        return sopNumber;
    }

    public void setSopNumber(String sopNumber) {
        this.sopNumber = sopNumber;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public String getPhoto() {

        String authKey = "";
        String deviceId = "";

        if (photo != null && !photo.startsWith("http"))
            return photo;

        if (photo != null) {

            // If no device registration exists, both values stay empty, giving
            // auth_key=&device_id=. Any exception goes to Utils.errorShows, and the URL is still
            // built with whatever values were read before it was thrown.
            try {
                if (MivirioApplication.getDeviceRegistration() == null) {
                    deviceId = "";
                } else {
                    authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                    deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }

            // The token is read from the static MivirioClient.token at call time, so two calls
            // made either side of a token change return different URLs for the same stored photo.
            return photo + "?origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
        }

        return photo;
    }

    /**
     * Stores the value unchanged. Parameters are added only on read, so passing getPhoto's result
     * back here would store them in the column.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Unlike getPhoto, this has no http check, so any non-null thumbnail gets the parameters. They
     * are joined with & rather than ?, extending a query already in the value: "u?s=1" becomes
     * "u?s=1&origin=app&auth_key=K&device_id=D&token=T".
     */
    public String getPhotoThumbnail() {

        String authKey = "";
        String deviceId = "";

        if (photoThumbnail != null) {

            // Same registration lookup and error handling as in getPhoto.
            try {
                if (MivirioApplication.getDeviceRegistration() == null) {
                    deviceId = "";
                } else {
                    authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                    deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }

            return photoThumbnail + "&origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
        }

        return photoThumbnail;
    }

    public void setPhotoThumbnail(String photoThumbnail) {
        this.photoThumbnail = photoThumbnail;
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

    /**
     * The checks run in order. Null returns null, a value not starting with http returns
     * unchanged, and when needSyncExecuted is true the stored value is returned as is even if
     * remote. Only a remote value with the flag clear gets the ? query appended, as in getPhoto.
     */
    public String getExecuted() {

        String authKey = "";
        String deviceId = "";

        if (executed == null)
            return executed;

        if (executed != null && !executed.startsWith("http"))
            return executed;

        if(needSyncExecuted)
            return executed;

        // Same registration lookup as getPhoto. A missing registration leaves both values empty,
        // and an exception is reported through Utils.errorShows without stopping the URL from
        // being built.
        try {
            if (MivirioApplication.getDeviceRegistration() == null) {
                deviceId = "";
            } else {
                authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return executed + "?origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
    }

    /**
     * Stores the raw value. The executed getters rewrite it on each read, and the column holds
     * whatever is passed here.
     */
    public void setExecuted(String executed) {
        this.executed = executed;
    }

    /**
     * Like getPhotoThumbnail, this has no http check and joins with &. It returns the stored value
     * unchanged when it is null or needSyncExecuted is true; otherwise "u?s=1" becomes
     * "u?s=1&origin=app&auth_key=K&device_id=D&token=T".
     */
    public String getExecutedThumbnail() {

        String authKey = "";
        String deviceId = "";

        if (executedThumbnail == null)
            return executedThumbnail;

        if (needSyncExecuted)
            return executedThumbnail;

        try {
            if (MivirioApplication.getDeviceRegistration() == null) {
                deviceId = "";
            } else {
                authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return executedThumbnail + "&origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
    }

    public void setExecutedThumbnail(String executedThumbnail) {
        this.executedThumbnail = executedThumbnail;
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

    public boolean isNeedSyncExecuted() {
        return needSyncExecuted;
    }

    /**
     * Toggling this changes what getExecuted and getExecutedThumbnail return for the same stored
     * values, without touching the values themselves.
     */
    public void setNeedSyncExecuted(boolean needSyncExecuted) {
        this.needSyncExecuted = needSyncExecuted;
    }

    @Override
    public String toString() {
        // Returns the description alone, so it is null when no description is set.
        return description;
    }
}
