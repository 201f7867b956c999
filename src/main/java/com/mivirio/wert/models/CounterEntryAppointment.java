/*
 * Stores counter readings made as appointments in counter_entry_appointments. Through inheritance
 * it reuses every CounterEntry column and adds a foreign link to a MaintOrder and a stored error
 * text.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "counter_entry_appointments")
public class CounterEntryAppointment extends CounterEntry {
    /**
     * foreign = true stores only the MaintOrder's id in maint_order_mobile_id. foreignAutoRefresh
     * makes ORMLite load the full MaintOrder with an extra query whenever this row is read.
     */
    @DatabaseField(columnName = "maint_order_mobile_id", foreign = true, foreignAutoRefresh = true)
    @Expose
    protected MaintOrder maintOrderMobile;
    @DatabaseField(columnName = "meta_errors")
    @Expose
    protected String metaErrors;

    public MaintOrder getMaintOrderMobile() {
        return maintOrderMobile;
    }

    public void setMaintOrderMobile(MaintOrder maintOrderMobile) {
        this.maintOrderMobile = maintOrderMobile;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }
}
