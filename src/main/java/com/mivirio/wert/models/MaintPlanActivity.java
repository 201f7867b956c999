/*
 * Maps one maintenance plan activity in the maint_plan_activities table for ORMLite. It holds the
 * task and its instructions, how often and on what trigger the activity runs, and summed worktime,
 * material, resource and asset-stop figures. It does not extend BaseObjectSynchronize; instead it
 * declares its own id and its created, updated and deleted columns. Eight references are ORMLite
 * foreign fields with auto-refresh, so fetching an activity also loads its sensor, asset, part,
 * plan, measure point type, lub point, material and assembly. The activity type is kept only as a
 * raw integer id.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_plan_activities")
public class MaintPlanActivity {

    /**
     * With generatedId and allowGeneratedIdInsert, an id left at 0 lets the database assign one on
     * insert, while a non-zero id set beforehand is inserted as given.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "id")
    private int id;
    /**
     * Periodicity is free text while periodicityHour is a separate nullable integer; nothing in
     * this class keeps the two consistent.
     */
    @DatabaseField(columnName = "periodicity")
    private String periodicity;
    @DatabaseField(columnName = "number")
    private Integer number;
    @DatabaseField(columnName = "inspect_part")
    private String inspectPart;
    @DatabaseField(columnName = "task")
    private String task;
    /**
     * The field name is singular but the column is "instructions", so queries built by column name
     * must use the plural.
     */
    @DatabaseField(columnName = "instructions")
    private String instruction;
    /**
     * A Boolean wrapper that may be null; it is stored apart from sumTimeAssetStop and never
     * checked against it.
     */
    @DatabaseField(columnName = "need_asset_stop")
    private Boolean needAssetStop;
    @DatabaseField(columnName = "periodicity_hour")
    private Integer periodicityHour;
    /**
     * These figures are primitive floats, so a new activity reports 0 for each until one is set,
     * and an unset value cannot be told apart from a real zero.
     */
    @DatabaseField(columnName = "trigger_value")
    private float triggerValue;
    @DatabaseField(columnName = "sum_worktime")
    private float sumWorktime;
    @DatabaseField(columnName = "material_qtd")
    private float materialQtd;
    @DatabaseField(columnName = "sum_value_worktime")
    private float sumValueWorktime;
    /**
     * The column names are plural here (sum_value_materials, sum_value_resources) while the field
     * names are singular.
     */
    @DatabaseField(columnName = "sum_value_materials")
    private float sumValueMaterial;
    @DatabaseField(columnName = "sum_value_resources")
    private float sumValueResource;
    @DatabaseField(columnName = "sum_time_asset_stop")
    private float sumTimeAssetStop;
    /**
     * Auto-refresh means each fetched activity issues one extra query for every non-null foreign
     * reference below.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "asset_sensor_id")
    private AssetSensor assetSensor;
    /**
     * Stored as a plain integer id rather than as a foreign object, so no activity type row is
     * loaded and callers must resolve it themselves.
     */
    @DatabaseField(columnName = "activity_type_id")
    private Integer activityType;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "asset_id")
    private Asset asset;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "asset_part_id")
    private AssetPart assetPart;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "maint_plan_id")
    private MaintPlan maintPlan;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "measure_point_type_id")
    private MeasurePointType measurePointType;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "asset_lub_point_id")
    private AssetLubPoint assetLubPoint;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "material_id")
    private Material material;
    /**
     * A second Asset reference in its own assembly_id column, independent of asset; either can be
     * set without the other.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "assembly_id")
    private Asset assembly;

    @DatabaseField(columnName = "created_at")
    private String createdAt;
    @DatabaseField(columnName = "updated_at")
    private String updatedAt;
    /**
     * A numeric companion to updatedAt. The two are set separately, and neither setter derives one
     * from the other.
     */
    @DatabaseField(columnName = "updated_at_timestamp")
    private long updatedAtTimeStamp;
    /**
     * Kept as text like the other timestamps; this class does not exclude rows where it is set.
     */
    @DatabaseField(columnName = "deleted_at")
    private String deletedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPeriodicity() {
        return periodicity;
    }

    public void setPeriodicity(String periodicity) {
        this.periodicity = periodicity;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getInspectPart() {
        return inspectPart;
    }

    public void setInspectPart(String inspectPart) {
        this.inspectPart = inspectPart;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public Boolean getNeedAssetStop() {
        return needAssetStop;
    }

    public void setNeedAssetStop(Boolean needAssetStop) {
        this.needAssetStop = needAssetStop;
    }

    public Integer getPeriodicityHour() {
        return periodicityHour;
    }

    public void setPeriodicityHour(Integer periodicityHour) {
        this.periodicityHour = periodicityHour;
    }

    public float getTriggerValue() {
        return triggerValue;
    }

    public void setTriggerValue(float triggerValue) {
        this.triggerValue = triggerValue;
    }

    public float getSumWorktime() {
        return sumWorktime;
    }

    public void setSumWorktime(float sumWorktime) {
        this.sumWorktime = sumWorktime;
    }

    public float getMaterialQtd() {
        return materialQtd;
    }

    public void setMaterialQtd(float materialQtd) {
        this.materialQtd = materialQtd;
    }

    public float getSumValueWorktime() {
        return sumValueWorktime;
    }

    public void setSumValueWorktime(float sumValueWorktime) {
        this.sumValueWorktime = sumValueWorktime;
    }

    public float getSumValueMaterial() {
        return sumValueMaterial;
    }

    public void setSumValueMaterial(float sumValueMaterial) {
        this.sumValueMaterial = sumValueMaterial;
    }

    public float getSumValueResource() {
        return sumValueResource;
    }

    public void setSumValueResource(float sumValueResource) {
        this.sumValueResource = sumValueResource;
    }

    public float getSumTimeAssetStop() {
        return sumTimeAssetStop;
    }

    public void setSumTimeAssetStop(float sumTimeAssetStop) {
        this.sumTimeAssetStop = sumTimeAssetStop;
    }

    public AssetSensor getAssetSensor() {
        return assetSensor;
    }

    public void setAssetSensor(AssetSensor assetSensor) {
        this.assetSensor = assetSensor;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public AssetPart getAssetPart() {
        return assetPart;
    }

    public void setAssetPart(AssetPart assetPart) {
        this.assetPart = assetPart;
    }

    public MaintPlan getMaintPlan() {
        return maintPlan;
    }

    public void setMaintPlan(MaintPlan maintPlan) {
        this.maintPlan = maintPlan;
    }

    public MeasurePointType getMeasurePointType() {
        return measurePointType;
    }

    public void setMeasurePointType(MeasurePointType measurePointType) {
        this.measurePointType = measurePointType;
    }

    public AssetLubPoint getAssetLubPoint() {
        return assetLubPoint;
    }

    public void setAssetLubPoint(AssetLubPoint assetLubPoint) {
        this.assetLubPoint = assetLubPoint;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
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

    public Asset getAssembly() {
        return assembly;
    }

    public void setAssembly(Asset assembly) {
        this.assembly = assembly;
    }

}
