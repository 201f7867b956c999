/*
 * Records one asset downtime of a maintenance order for ORMLite's maint_order_asset_downtimes
 * table. It holds start and finish times as text, the downtime amount, impact and stop flags, and
 * two ways to reach the order. maintOrderId holds a plain id, while maintOrderMobile is a foreign
 * column whose MaintOrder ORMLite refreshes automatically when a downtime row is read. The
 * in-memory maintOrder, the list of downtime type extracts and metaErrors are not columns.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "maint_order_asset_downtimes")
public class MaintOrderAssetDowntime extends BaseObject {

    /**
     * Kept as strings; this class neither parses them nor checks how finishedAt relates to
     * startedAt.
     */
    @DatabaseField(columnName = "started_at")
    private String startedAt;

    @DatabaseField(columnName = "finished_at")
    private String finishedAt;

    @DatabaseField(columnName = "had_process_impact")
    private boolean hadProcessImpact;

    @DatabaseField(columnName = "stratify_asset_stop")
    private boolean stratifyAssetStop;

    /**
     * A primitive float, so an unset downtime is 0 rather than null.
     */
    @DatabaseField(columnName = "downtime")
    protected float downtime;

    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    @DatabaseField(columnName = "has_partial_machine_stop")
    protected boolean hasPartialMachineStop;

    // Foreign relation.
    @Expose
    @DatabaseField(columnName = "maint_order_mobile_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrder maintOrderMobile;

    protected MaintOrder maintOrder;

    /**
     * Extract rows for this downtime, held only in memory; each extract refers back through
     * maintOrderAssetDowntimeId or its mobile counterpart.
     */
    private List<MaintOrderAssetDowntimesTypesExtract> downtimestypeIds;

    private String metaErrors;

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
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

    public boolean getHadProcessImpact() {
        return hadProcessImpact;
    }

    public void setHadProcessImpact(boolean hadProcessImpact) {
        this.hadProcessImpact = hadProcessImpact;
    }

    public float getDowntime() {
        return downtime;
    }

    public void setDowntime(float downtime) {
        this.downtime = downtime;
    }

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    /**
     * Returns the MaintOrder that ORMLite fills from maint_order_mobile_id; with
     * foreignAutoRefresh it is fully loaded, not just its id.
     */
    public MaintOrder getMaintOrderMobile() {
        return maintOrderMobile;
    }

    public void setMaintOrderMobile(MaintOrder maintOrderMobile) {
        this.maintOrderMobile = maintOrderMobile;
    }

    /**
     * Returns the same field as getHadProcessImpact.
     */
    public boolean isHadProcessImpact() {
        return hadProcessImpact;
    }

    public boolean isStratifyAssetStop() {
        return stratifyAssetStop;
    }

    public void setStratifyAssetStop(boolean stratifyAssetStop) {
        this.stratifyAssetStop = stratifyAssetStop;
    }

    public List<MaintOrderAssetDowntimesTypesExtract> getDowntimestypeIds() {
        return downtimestypeIds;
    }

    public void setDowntimestypeIds(List<MaintOrderAssetDowntimesTypesExtract> downtimestypeIds) {
        this.downtimestypeIds = downtimestypeIds;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public boolean getHasPartialMachineStop() {
        return hasPartialMachineStop;
    }

    public void setHasPartialMachineStop(boolean hasPartialMachineStop) {
        this.hasPartialMachineStop = hasPartialMachineStop;
    }
}
