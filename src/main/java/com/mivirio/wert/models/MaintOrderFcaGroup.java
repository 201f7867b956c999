/*
 * Maps a row of maint_order_fca_groups through ORMLite, linking an order to the ids of an
 * FcaObjectPart, a MaintFailure, a MaintCause and a MaintAction, with a free-text description for
 * each of failure, cause and action. Those four ids and the order id are plain columns, while the
 * matching objects, a second MaintOrder field and error text carry no column and exist only on the
 * object. The one foreign reference is maintOrderMobile, which ORMLite loads in full when the row
 * is read. Accessors read and write single fields directly.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_fca_groups")
public class MaintOrderFcaGroup extends BaseObject {

    /**
     * The five ids below are stored as plain integers, not foreign references, so ORMLite loads no
     * related object for any of them.
     */
    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;
    @DatabaseField(columnName = "fca_object_part_id")
    protected Integer fcaObjectPartId;
    @DatabaseField(columnName = "maint_failure_id")
    protected Integer maintFailureId;
    @DatabaseField(columnName = "maint_cause_id")
    protected Integer maintCauseId;
    @DatabaseField(columnName = "maint_action_id")
    protected Integer maintActionId;

    /**
     * Free-text descriptions stored alongside the ids; nothing here derives them from the
     * referenced failure, cause or action.
     */
    @DatabaseField(columnName = "failure_description")
    private String failureDescription;
    @DatabaseField(columnName = "cause_description")
    private String causeDescription;
    @DatabaseField(columnName = "action_description")
    private String actionDescription;

    @Expose
    @DatabaseField(columnName = "maint_order_mobile_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrder maintOrderMobile;
    /**
     * None of these objects is persisted, and each is independent of its matching id column, so
     * setting fcaObjectPart, for example, leaves fcaObjectPartId unchanged.
     */
    protected MaintOrder maintOrder;
    protected FcaObjectPart fcaObjectPart;
    protected MaintFailure maintFailure;
    protected MaintCause maintCause;
    protected MaintAction maintAction;
    private String metaErrors;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public Integer getFcaObjectPartId() {
        return fcaObjectPartId;
    }

    public void setFcaObjectPartId(Integer fcaObjectPartId) {
        this.fcaObjectPartId = fcaObjectPartId;
    }

    public Integer getMaintFailureId() {
        return maintFailureId;
    }

    public void setMaintFailureId(Integer maintFailureId) {
        this.maintFailureId = maintFailureId;
    }

    public Integer getMaintCauseId() {
        return maintCauseId;
    }

    public void setMaintCauseId(Integer maintCauseId) {
        this.maintCauseId = maintCauseId;
    }

    public Integer getMaintActionId() {
        return maintActionId;
    }

    public void setMaintActionId(Integer maintActionId) {
        this.maintActionId = maintActionId;
    }

    public String getFailureDescription() {
        return failureDescription;
    }

    public void setFailureDescription(String failureDescription) {
        this.failureDescription = failureDescription;
    }

    public String getCauseDescription() {
        return causeDescription;
    }

    public void setCauseDescription(String causeDescription) {
        this.causeDescription = causeDescription;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public void setActionDescription(String actionDescription) {
        this.actionDescription = actionDescription;
    }

    public MaintOrder getMaintOrderMobile() {
        return maintOrderMobile;
    }

    public void setMaintOrderMobile(MaintOrder maintOrderMobile) {
        this.maintOrderMobile = maintOrderMobile;
    }

    /**
     * Returns the in-memory order, distinct from getMaintOrderMobile, which returns the one
     * ORMLite loaded.
     */
    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public FcaObjectPart getFcaObjectPart() {
        return fcaObjectPart;
    }

    public void setFcaObjectPart(FcaObjectPart fcaObjectPart) {
        this.fcaObjectPart = fcaObjectPart;
    }

    public MaintFailure getMaintFailure() {
        return maintFailure;
    }

    public void setMaintFailure(MaintFailure maintFailure) {
        this.maintFailure = maintFailure;
    }

    public MaintCause getMaintCause() {
        return maintCause;
    }

    public void setMaintCause(MaintCause maintCause) {
        this.maintCause = maintCause;
    }

    public MaintAction getMaintAction() {
        return maintAction;
    }

    public void setMaintAction(MaintAction maintAction) {
        this.maintAction = maintAction;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }
}
