/*
 * Holds one executed activity of a simple checklist as an ORMLite row, plus in-memory extras that
 * have no column: the activity photo, the linked SimpleChecklistActivity, its parameter list, an
 * error string and a status-change flag. Most members are plain accessors. The photo getter and
 * both executed getters can instead turn a stored server path into a request URL by appending
 * origin, the device registration's auth key and device id, and MivirioClient.token. The photo
 * getter and getExecuted return a value that does not start with "http" unchanged. Both executed
 * getters also return the raw value while needSyncExecuted is true.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

import java.util.List;

@DatabaseTable(tableName = "execute_simple_checklist_activities")
public class ExecuteSimpleChecklistActivity extends BaseObjectSynchronize {

    @DatabaseField(columnName = "execute_simple_checklist_id")
    private Integer executeSimpleChecklistId;

    @DatabaseField(columnName = "simple_checklist_activity_id")
    private Integer simpleChecklistActivityId;

    @DatabaseField(columnName = "status_id")
    private Integer statusId;

    @DatabaseField(columnName = "sequence")
    private Integer sequence;

    @DatabaseField(columnName = "rated_item")
    private String ratedItem;

    private String simpleChecklistActivityPhoto;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "observation")
    private String observation;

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

    /**
     * This column is non-null and defaults to false in the table.
     */
    @DatabaseField(canBeNull = false, defaultValue = "false", columnName = "need_sync")
    protected boolean needSync;

    /**
     * This column is non-null and defaults to false; while it is true, getExecuted and
     * getExecutedThumbnail return the stored value with no query string appended.
     */
    @DatabaseField(canBeNull = false, defaultValue = "false", columnName = "need_sync_executed")
    protected boolean needSyncExecuted;

    @DatabaseField(columnName = "maint_order_to_string")
    private String maintOrderToString;

    @DatabaseField(columnName = "maint_req_to_string")
    private String maintReqToString;

    @DatabaseField(columnName = "maint_action_to_string")
    private String maintActionToString;

    @DatabaseField(columnName = "tag_to_string")
    private String tagToString;

    /**
     * This field and the three after it have no column and exist only in memory, so none of them
     * survives a save and reload through ORMLite.
     */
    protected SimpleChecklistActivity simpleChecklistActivity;

    protected List<ExecuteSimpleChecklistActivityParameter> executeSimpleChecklistActivityParameters;

    private String metaErrors;

    private boolean changingStatus;

    public Integer getExecuteSimpleChecklistId() {
        return executeSimpleChecklistId;
    }

    public void setExecuteSimpleChecklistId(Integer executeSimpleChecklistId) {
        this.executeSimpleChecklistId = executeSimpleChecklistId;
    }

    public Integer getSimpleChecklistActivityId() {
        return simpleChecklistActivityId;
    }

    public void setSimpleChecklistActivityId(Integer simpleChecklistActivityId) {
        this.simpleChecklistActivityId = simpleChecklistActivityId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getRatedItem() {
        return ratedItem;
    }

    public void setRatedItem(String ratedItem) {
        this.ratedItem = ratedItem;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public String getMaintOrderToString() {
        return maintOrderToString;
    }

    public void setMaintOrderToString(String maintOrderToString) {
        this.maintOrderToString = maintOrderToString;
    }

    public String getMaintReqToString() {
        return maintReqToString;
    }

    public void setMaintReqToString(String maintReqToString) {
        this.maintReqToString = maintReqToString;
    }

    public String getMaintActionToString() {
        return maintActionToString;
    }

    public void setMaintActionToString(String maintActionToString) {
        this.maintActionToString = maintActionToString;
    }

    public String getTagToString() {
        return tagToString;
    }

    public void setTagToString(String tagToString) {
        this.tagToString = tagToString;
    }

    public SimpleChecklistActivity getSimpleChecklistActivity() {
        return simpleChecklistActivity;
    }

    public void setSimpleChecklistActivity(SimpleChecklistActivity simpleChecklistActivity) {
        this.simpleChecklistActivity = simpleChecklistActivity;
    }

    /**
     * Returns the stored value as-is when it is null or does not start with "http"; otherwise it
     * appends the origin, auth key, device id and token as a query string. For a stored value
     * photo.jpg the result is photo.jpg; for a value starting with http it becomes
     * value?origin=app&auth_key=K&device_id=D&token=T.
     */
    public String getSimpleChecklistActivityPhoto() {
        if (simpleChecklistActivityPhoto != null && !simpleChecklistActivityPhoto.startsWith("http"))
            return simpleChecklistActivityPhoto;

        if (simpleChecklistActivityPhoto != null) {
            // The empty defaults let the URL still be built, with a blank auth_key and device_id,
            // when no registration exists or reading it fails.
            String deviceId = "";
            String authKey = "";

            try {
                if (MivirioApplication.getDeviceRegistration() != null) {
                    authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                    deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception e){
                // The error is reported and not rethrown; any value already read is kept, so
                // authKey may be set while deviceId stays empty.
                Utils.errorShows(e);
            }

            // A null MivirioClient.token is concatenated as the text "null".
            return simpleChecklistActivityPhoto + "?origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
        }

        return simpleChecklistActivityPhoto;
    }

    public void setSimpleChecklistActivityPhoto(String simpleChecklistActivityPhoto) {
        this.simpleChecklistActivityPhoto = simpleChecklistActivityPhoto;
    }

    /**
     * The checks run in this order: a null value returns null, a value not starting with "http"
     * returns unchanged, and a pending upload returns unchanged. Only a synced http value gets the
     * query string appended after "?".
     */
    public String getExecuted() {
        if(executed == null)
            return executed;

        if (executed != null && !executed.startsWith("http"))
            return executed;

        if(needSyncExecuted)
            return executed;

        String deviceId = "";
        String authKey = "";

        try {
            if (MivirioApplication.getDeviceRegistration() != null) {
                authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }

        return executed + "?origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
    }

    public void setExecuted(String executed) {
        this.executed = executed;
    }

    /**
     * Unlike getExecuted, this getter makes no "http" check, so any non-null value gets the
     * parameters appended unless needSyncExecuted is true.
     */
    public String getExecutedThumbnail() {
        if(executedThumbnail == null)
            return executedThumbnail;

        if(needSyncExecuted)
            return executedThumbnail;

        String deviceId = "";
        String authKey = "";

        try {
            if (MivirioApplication.getDeviceRegistration() != null) {
                authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }

        // The parameters are joined with "&" rather than "?", so a stored thumb?size=s yields
        // thumb?size=s&origin=app&auth_key=K&device_id=D&token=T.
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

    public void setNeedSyncExecuted(boolean needSyncExecuted) {
        this.needSyncExecuted = needSyncExecuted;
    }

    public List<ExecuteSimpleChecklistActivityParameter> getExecuteSimpleChecklistActivityParameters() {
        return executeSimpleChecklistActivityParameters;
    }

    public void setExecuteSimpleChecklistActivityParameter(List<ExecuteSimpleChecklistActivityParameter> executeSimpleChecklistActivityParameters) {
        this.executeSimpleChecklistActivityParameters = executeSimpleChecklistActivityParameters;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public boolean isChangingStatus() {
        return changingStatus;
    }

    public void setChangingStatus(boolean changingStatus) {
        this.changingStatus = changingStatus;
    }

    /**
     * Returns the description field unchanged, so a row with no description yields null.
     */
    @Override
    public String toString() {
        return description;
    }
}
