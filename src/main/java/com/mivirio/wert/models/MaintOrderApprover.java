/*
 * Describes one approver of a maintenance order, mapped by ORMLite to the maint_order_approvers
 * table with per-approver flags, an optional sequence, the username and signature file details.
 * Most members are plain accessors. getSignatureApprover is the exception: it returns a stored
 * value that does not start with http unchanged, but for one that does, it builds a request URL by
 * appending an origin marker, the device registration's auth key and device id, and the client
 * token. The in-memory User object has no column and no setter here, so only getUser reads it.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

@DatabaseTable(tableName = "maint_order_approvers")
public class MaintOrderApprover extends BaseObjectSynchronize {

    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    @DatabaseField(columnName = "user_id")
    protected Integer userId;

    @DatabaseField(columnName = "observations")
    protected String observations;

    /**
     * This flag and the other canBeNull=false flags are NOT NULL columns that default to false, so
     * rows inserted without them read back as false.
     */
    @DatabaseField(columnName = "is_maint_order_activity_approved", canBeNull=false, defaultValue = "false")
    protected boolean isMaintOrderActivityApproved;

    @DatabaseField(columnName = "is_maint_order_approved", canBeNull=false, defaultValue = "false")
    protected boolean isMaintOrderApproved;

    /**
     * The three signature columns describe the signature file by name, content type and size; the
     * size is a boxed Integer and may be null.
     */
    @DatabaseField(columnName = "signature_approver_file_name")
    protected String signatureApproverFileName;

    @DatabaseField(columnName = "signature_approver_content_type")
    protected String signatureApproverContentType;

    @DatabaseField(columnName = "signature_approver_file_size")
    protected Integer signatureApproverFileSize;

    @DatabaseField(columnName = "is_approved_by_logged_user", canBeNull=false, defaultValue = "false")
    protected boolean isApprovedByLoggedUser;

    @DatabaseField(columnName = "is_approved_by_user", canBeNull=false, defaultValue = "false")
    protected boolean isApprovedByUser;

    @DatabaseField(columnName = "is_signature_approver", canBeNull=false, defaultValue = "false")
    protected boolean isSignatureApprover;

    @DatabaseField(columnName = "is_approved_by_user_sequence", canBeNull=false, defaultValue = "false")
    protected boolean isApprovedByUserSequence;

    /**
     * Boxed, so an unset sequence stays null rather than reading as 0.
     */
    @DatabaseField(columnName = "sequence")
    protected Integer sequence;

    @DatabaseField(columnName = "username")
    protected String username;

    protected User user;

    @DatabaseField(columnName = "need_sync_signature", canBeNull=false, defaultValue = "false")
    protected boolean needSyncSignature;

    @DatabaseField(columnName = "signature_approver")
    protected String signatureApprover;

    /**
     * A primitive boolean without canBeNull or a default, unlike the other flags; in memory it
     * still starts as false.
     */
    @DatabaseField(columnName = "is_next_approver")
    protected boolean isNextApprover;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public boolean isMaintOrderActivityApproved() {
        return isMaintOrderActivityApproved;
    }

    public void setMaintOrderActivityApproved(boolean maintOrderActivityApproved) {
        isMaintOrderActivityApproved = maintOrderActivityApproved;
    }

    public boolean isMaintOrderApproved() {
        return isMaintOrderApproved;
    }

    public void setMaintOrderApproved(boolean maintOrderApproved) {
        isMaintOrderApproved = maintOrderApproved;
    }

    public String getSignatureApproverFileName() {
        return signatureApproverFileName;
    }

    public void setSignatureApproverFileName(String signatureApproverFileName) {
        this.signatureApproverFileName = signatureApproverFileName;
    }

    public String getSignatureApproverContentType() {
        return signatureApproverContentType;
    }

    public void setSignatureApproverContentType(String signatureApproverContentType) {
        this.signatureApproverContentType = signatureApproverContentType;
    }

    public Integer getSignatureApproverFileSize() {
        return signatureApproverFileSize;
    }

    public void setSignatureApproverFileSize(Integer signatureApproverFileSize) {
        this.signatureApproverFileSize = signatureApproverFileSize;
    }

    public boolean isApprovedByLoggedUser() {
        return isApprovedByLoggedUser;
    }

    public void setApprovedByLoggedUser(boolean approvedByLoggedUser) {
        isApprovedByLoggedUser = approvedByLoggedUser;
    }

    public boolean isApprovedByUser() {
        return isApprovedByUser;
    }

    public void setApprovedByUser(boolean approvedByUser) {
        isApprovedByUser = approvedByUser;
    }

    public boolean isSignatureApprover() {
        return isSignatureApprover;
    }

    public void setSignatureApprover(boolean signatureApprover) {
        isSignatureApprover = signatureApprover;
    }

    public boolean isApprovedByUserSequence() {
        return isApprovedByUserSequence;
    }

    public void setApprovedByUserSequence(boolean approvedByUserSequence) {
        isApprovedByUserSequence = approvedByUserSequence;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public User getUser() {
        return user;
    }

    public boolean isNeedSyncSignature() {
        return needSyncSignature;
    }

    public void setNeedSyncSignature(boolean needSyncSignature) {
        this.needSyncSignature = needSyncSignature;
    }

    /**
     * There are three cases. A null value returns null. A value that does not start with http is
     * returned unchanged. A value that starts with http, which also matches https, gets the query
     * string appended on every call, and the decorated form is not written back to the field.
     */
    public String getSignatureApprover() {
        if(signatureApprover != null && !signatureApprover.startsWith("http")) {
            return signatureApprover;
        } else {
            if(signatureApprover != null) {
                // These empty defaults mean a missing registration still yields a URL with blank
                // parameters, for example ...?origin=app&auth_key=&device_id=&token= followed by
                // the token.
                String authKey = "";
                String deviceId = "";

                // Values read before a failure are kept in the URL
                try {
                    // The null check skips reading when no device registration exists. Any
                    // exception is passed to Utils.errorShows, and the URL is still built.
                    if (MivirioApplication.getDeviceRegistration() != null) {
                        authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                        deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }

                // For example, a stored value V starting with http, key K, device D and token T
                // give V?origin=app&auth_key=K&device_id=D&token=T. The token is the static
                // MivirioClient.token, read at call time.
                return signatureApprover
                        + "?origin=app&auth_key=" + authKey
                        + "&device_id=" + deviceId
                        + "&token=" + MivirioClient.token;
            } else {
                return signatureApprover;
            }
        }
    }

    /**
     * Stores the raw value; the query parameters are added only when getSignatureApprover reads
     * it.
     */
    public void setSignatureApprover(String signatureApprover) {
        this.signatureApprover = signatureApprover;
    }

    public boolean isNextApprover() {
        return isNextApprover;
    }

    public void setNextApprover(boolean nextApprover) {
        isNextApprover = nextApprover;
    }

    /**
     * Prints only maintOrderId and userId, with userId wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "MaintOrderApproval{" +
                "maintOrderId=" + maintOrderId +
                ", userId='" + userId + '\'' +
                '}';
    }
}
