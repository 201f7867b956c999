/*
 * Maps one row of maint_order_necessary_materials through ORMLite: a material required for a
 * maintenance order, with a description, quantity, enabled flag, a traffic-light slug and a
 * reservation list kept as one text value. Three string constants give the slug values "yellow",
 * "green" and "red", but the slug field is a free string and its setter does not check it against
 * them. The material, the estimated-usage record and the maint_order_mobile_id order are foreign
 * columns that load automatically on read. The warehouse and attach ids, user, record identifiers,
 * request numbers and confirmation flag are not columns and hold values only in memory. toString
 * returns the description.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_necessary_materials")
public class MaintOrderNecessaryMaterials  extends BaseObject {

    /**
     * These are the slug values expected in traphiclightSlug, so compare them with equals, because
     * the field holds a string read from the column.
     */
    public static String TRAFFICLIGHT_SLUG_YELLOW  = "yellow" ;
    public static String TRAFFICLIGHT_SLUG_GREEN  = "green" ;
    public static String TRAFFICLIGHT_SLUG_RED  = "red" ;

    @DatabaseField(columnName = "description")
    protected String description;

    /**
     * The reservations are kept as a single string, and this class does not split or parse it.
     */
    @DatabaseField(columnName = "list_material_reservations")
    protected String listMaterialReservations;

    /**
     * The column name is written as traphiclight_slug, and changing columnName would change the
     * column ORMLite reads and writes.
     */
    @DatabaseField(columnName = "traphiclight_slug")
    private String traphiclightSlug;

    @DatabaseField(columnName = "quantity")
    private Float quantity;

    /**
     * The column is NOT NULL with a database default of true, but a newly constructed object holds
     * false until setEnabled is called or a row is read.
     */
    @DatabaseField(canBeNull = false, columnName = "is_enabled", defaultValue = "true")
    protected boolean isEnabled;
    private Integer warehouseId;
    private Integer attachWarehouseId;
    private Integer attachMaintOrderId;


    /**
     * userId is persisted, but the user object below is not, and setting one does not update the
     * other.
     */
    @DatabaseField(columnName = "user_id")
    protected Integer userId;
    protected User user;

    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    private String metaErrors;

    /**
     * This in-memory id is separate from the foreign maintOrderEstMaterialsUsage column, and
     * setting it does not change the stored link.
     */
    protected Integer maintOrderEstMaterialsUsageId;

    protected Integer materialId;

    @Expose
    @DatabaseField(columnName = "maint_order_mobile_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrder maintOrderMobile;

    /**
     * The column stores the referenced estimated-usage record's id, and foreignAutoRefresh loads
     * the full record whenever this row is queried.
     */
    @DatabaseField(columnName = "maint_order_est_materials_usage_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrderEstMaterialsUsage maintOrderEstMaterialsUsage;

    @DatabaseField(columnName = "material_id", foreign = true, foreignAutoRefresh = true)
    protected Material material;

    protected MaintOrder maintOrder;

    /**
     * This flag is not persisted, so a row read from the database always starts with false here.
     */
    private boolean confirmationHasMaterialReservation;

    /**
     * These four identifiers are not columns and keep values only for the lifetime of the object.
     */
    private String maintOrderAssetRecordIdent;
    private String warehouseRecordIdent;
    private String generalReqNumber;
    private String maintOrderDestinationNumber;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public MaintOrder getMaintOrderMobile() {
        return maintOrderMobile;
    }

    public void setMaintOrderMobile(MaintOrder maintOrderMobile) {
        this.maintOrderMobile = maintOrderMobile;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public Integer getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Integer materialId) {
        this.materialId = materialId;
    }

    public MaintOrderEstMaterialsUsage getMaintOrderEstMaterialsUsage() {
        return maintOrderEstMaterialsUsage;
    }

    public void setMaintOrderEstMaterialsUsage(MaintOrderEstMaterialsUsage maintOrderEstMaterialsUsage) {
        this.maintOrderEstMaterialsUsage = maintOrderEstMaterialsUsage;
    }

    public Integer getMaintOrderEstMaterialsUsageId() {
        return maintOrderEstMaterialsUsageId;
    }

    public void setMaintOrderEstMaterialsUsageId(Integer maintOrderEstMaterialsUsageId) {
        this.maintOrderEstMaterialsUsageId = maintOrderEstMaterialsUsageId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The accessor name is singular while the field is plural; it returns the stored string
     * unchanged.
     */
    public String getListMaterialReservation() {
        return listMaterialReservations;
    }

    public void setListMaterialReservation(String listMaterialReservations) {
        this.listMaterialReservations = listMaterialReservations;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public boolean isConfirmationHasMaterialReservation() {
        return confirmationHasMaterialReservation;
    }

    public void setConfirmationHasMaterialReservation(boolean confirmationHasMaterialReservation) {
        this.confirmationHasMaterialReservation = confirmationHasMaterialReservation;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getTraphiclightSlug() {
        return traphiclightSlug;
    }

    public void setTraphiclightSlug(String traphiclightSlug) {
        this.traphiclightSlug = traphiclightSlug;
    }

    public void setAttachMaintOrderId(Integer attachMaintOrderId) {
        this.attachMaintOrderId = attachMaintOrderId;
    }

    public void setAttachWarehouseId(Integer attachWarehouseId) {
        this.attachWarehouseId = attachWarehouseId;
    }

    public void setWarehouseId(Integer warehouseId) {
        this.warehouseId = warehouseId;
    }

    @Override
    public String toString() {
        // This returns the description, which is null when none was set or read.
        return description;
    }

    public String getMaintOrderAssetRecordIdent() {
        return maintOrderAssetRecordIdent;
    }

    public void setMaintOrderAssetRecordIdent(String maintOrderAssetRecordIdent) {
        this.maintOrderAssetRecordIdent = maintOrderAssetRecordIdent;
    }

    public String getWarehouseRecordIdent() {
        return warehouseRecordIdent;
    }

    public void setWarehouseRecordIdent(String warehouseRecordIdent) {
        this.warehouseRecordIdent = warehouseRecordIdent;
    }

    public String getGeneralReqNumber() {
        return generalReqNumber;
    }

    public void setGeneralReqNumber(String generalReqNumber) {
        this.generalReqNumber = generalReqNumber;
    }

    public String getMaintOrderDestinationNumber() {
        return maintOrderDestinationNumber;
    }

    public void setMaintOrderDestinationNumber(String maintOrderDestinationNumber) {
        this.maintOrderDestinationNumber = maintOrderDestinationNumber;
    }
}
