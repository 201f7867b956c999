/*
 * Maps one row of maint_order_notes through ORMLite: a note's text together with an author name,
 * action id, timeline text and logged-in user id. The order is stored only as the integer
 * maintOrderId. getMaintOrder does not keep a reference; on every call it gets the DatabaseHelper
 * from the application context and fetches the MaintOrder by that id through MivirioDao.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.models.configs.DatabaseHelper;

@DatabaseTable(tableName = "maint_order_notes")
public class MaintOrderNote extends BaseObjectSynchronize {

    @DatabaseField(columnName = "action_id")
    protected Integer actionId;

    @DatabaseField(columnName = "full_name")
    protected String fullName;

    @DatabaseField(columnName = "timeline_created_in")
    protected String timelineCreatedIn;

    @DatabaseField(columnName = "logged_user_id")
    protected Integer loggedUserId;

    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    /**
     * The column is created NOT NULL, so text must be set before a note is stored.
     */
    @DatabaseField(canBeNull = false, columnName = "text")
    protected String text;

    /**
     * user is not a column and is not filled from loggedUserId.
     */
    protected User user;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public MaintOrder getMaintOrder() {
        // The helper comes from the application context, so this works without an Activity but
        // needs MivirioApplication's context to be available.
        DatabaseHelper helper = DatabaseHelper.getHelper(MivirioApplication.getContext());
        return MivirioDao.getObjectById(helper, MaintOrder.class, maintOrderId);
    }

    public Integer getLoggedUserId() {
        return loggedUserId;
    }

    public void setLoggedUserId(Integer loggedUserId) {
        this.loggedUserId = loggedUserId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Integer getActionId() {
        return actionId;
    }

    public void setActionId(Integer actionId) {
        this.actionId = actionId;
    }

    public String getTimelineCreatedIn() {
        return timelineCreatedIn;
    }

    public void setTimelineCreatedIn(String timelineCreatedIn) {
        this.timelineCreatedIn = timelineCreatedIn;
    }
}
