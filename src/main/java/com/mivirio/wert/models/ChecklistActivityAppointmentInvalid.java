/*
 * Holds a checklist activity appointment record stored in checklist_activity_appointment_invalids.
 * The activity id, start and finish strings, worktime and operator id are ORMLite columns.
 * metaErrors and the related operator, activity and checklist objects live only in memory. The two
 * related-object getters switch source on MivirioApplication.isOnline(): when it is false they
 * read the local database through MivirioDao using the stored ids, and otherwise they return
 * whatever sits in the in-memory fields. getChecklist builds on getChecklistActivity, so its
 * offline lookup depends on checklistActivityId pointing at a stored ChecklistActivity.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.models.configs.DatabaseHelper;

@DatabaseTable(tableName = "checklist_activity_appointment_invalids")
public class ChecklistActivityAppointmentInvalid extends BaseObject {
    @DatabaseField(columnName = "checklist_activity_id")
    private Integer checklistActivityId;
    @DatabaseField(columnName = "started_at")
    private String startedAt;
    @DatabaseField(columnName = "finished_at")
    private String finishedAt;
    @DatabaseField(columnName = "worktime")
    private Float worktime;
    @DatabaseField(columnName = "operator_id")
    private Integer operatorId;
    private String metaErrors;
    private Employee operator;
    private ChecklistActivity checklistActivity;
    private Checklist checklist;

    public Integer getChecklistActivityId() {
        return checklistActivityId;
    }

    public void setChecklistActivityId(Integer checklistActivityId) {
        this.checklistActivityId = checklistActivityId;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public String getFinishedAt() {
        return finishedAt;
    }

    public void setFinishedAt(String finishedAt) {
        this.finishedAt = finishedAt;
    }

    public Float getWorktime() {
        return worktime;
    }

    public void setWorktime(Float worktime) {
        this.worktime = worktime;
    }

    public Integer getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public Employee getOperator() {
        return operator;
    }

    public void setOperator(Employee operator) {
        this.operator = operator;
    }

    /**
     * When offline, each call runs a fresh lookup by checklistActivityId and ignores the object
     * passed to setChecklistActivity. When online it returns that field, which is null until set.
     */
    public ChecklistActivity getChecklistActivity() {
        return !MivirioApplication.isOnline() ? MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), ChecklistActivity.class, checklistActivityId) : checklistActivity;
    }

    public Checklist getChecklist() {
        if(!MivirioApplication.isOnline()) {
            // Offline this calls getChecklistActivity twice, so two activity lookups run before
            // the checklist is fetched by the activity's checklistId. A missing activity yields
            // null rather than a checklist lookup.
            return getChecklistActivity() != null ? MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), Checklist.class, getChecklistActivity().getChecklistId()) : null;
        }
        return checklist;
    }

    public void setChecklistActivity(ChecklistActivity checklistActivity) {
        this.checklistActivity = checklistActivity;
    }

    @Override
    public String toString() {
        return checklistActivityId + " - " + worktime;
    }
}
