/*
 * Maps one approval step for a maintenance request to the maint_req_approvals table through
 * ORMLite. It has a generated id, loads the linked MaintReq and User as foreign objects, keeps its
 * dates as text with a separate long timestamp, and carries a needSync flag. Unlike MaintReq it
 * does not extend BaseObject and declares its own id and timestamp columns.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_req_approvals")
public class MaintReqApproval {

    /**
     * isApproved and its accessors read and write the is_sync_maint_req_action column, because
     * ORMLite maps by columnName and not by field name.
     */
    @DatabaseField(canBeNull = false, columnName = "is_sync_maint_req_action")
    protected boolean isApproved;

    /**
     * generatedId lets the database assign the id when the field is 0, and allowGeneratedIdInsert
     * lets an object that already has a nonzero id be inserted with that id kept.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = "id")
    protected int id;

    @DatabaseField(canBeNull = false, columnName = "maint_req_original_status")
    protected int maintReqOriginalStatus;

    @DatabaseField(canBeNull = false, columnName = "content_type_id")
    protected int contentTypeId;

    @DatabaseField(canBeNull = false, columnName = "sequence")
    protected int sequence;

    @DatabaseField(canBeNull = false, columnName = "observations")
    protected String observations;

    @DatabaseField(columnName = "maint_req_id", foreign = true, foreignAutoRefresh = true)
    protected MaintReq maintReq;

    /**
     * Not mapped; it holds an id apart from maintReq, and neither setter updates the other.
     */
    protected Integer maintReqId;

    @DatabaseField(columnName = "user_id", foreign = true, foreignAutoRefresh = true)
    protected User user;

    @DatabaseField(columnName = "deleted_at")
    protected String deletedAt;

    @DatabaseField(columnName = "approval_datetime")
    protected String approvalDatetime;

    @DatabaseField(columnName = "created_at")
    protected String createdAt;

    @DatabaseField(columnName = "updated_at")
    protected String updatedAt;

    /**
     * Primitive long, so an unset value is 0.
     */
    @DatabaseField(columnName = "updated_at_timestamp")
    protected long updatedAtTimeStamp;

    /**
     * The column defaults to false, and the primitive Java field also starts false, so a new
     * approval needs no sync until it is flagged.
     */
    @DatabaseField(canBeNull = false, defaultValue = "false", columnName = "need_sync")
    protected boolean needSync;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public int getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public int getMaintReqOriginalStatus() {
        return maintReqOriginalStatus;
    }

    /**
     * The parameter has a different name, but the value is stored in maintReqOriginalStatus.
     */
    public void setMaintReqOriginalStatus(int maintReqStatusId) {
        this.maintReqOriginalStatus = maintReqStatusId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public MaintReq getMaintReq() {
        return maintReq;
    }

    public void setMaintReq(MaintReq maintReq) {
        this.maintReq = maintReq;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getApprovalDatetime() {
        return approvalDatetime;
    }

    public void setApprovalDatetime(String approvalDatetime) {
        this.approvalDatetime = approvalDatetime;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getUpdatedAtTimeStamp() {
        return updatedAtTimeStamp;
    }

    public void setUpdatedAtTimeStamp(long updatedAtTimeStamp) {
        this.updatedAtTimeStamp = updatedAtTimeStamp;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Integer getMaintReqId() {
        return maintReqId;
    }

    public void setMaintReqId(Integer maintReqId) {
        this.maintReqId = maintReqId;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    @Override
    public String toString() {
        // Returns observations directly, so the result is null until setObservations or a load
        // fills it.
        return observations;
    }

}
