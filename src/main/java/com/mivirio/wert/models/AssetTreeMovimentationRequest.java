/*
 * Carries a request to move an item in the asset tree from an origin to a destination, as a plain
 * object with no ORM annotations. The origin can be named by id at six levels: location, asset,
 * assembly, asset part, child asset part and component. The destination has the same levels except
 * component. A status id, a reason id, cost-center options, a QR code id, a code, error text and a
 * table name travel with it. Location and asset objects sit beside some ids but are set separately
 * and are not derived from them.
 */
package com.mivirio.wert.models;

public class AssetTreeMovimentationRequest extends BaseObjectSynchronize {

    /**
     * Six status codes run from 1 to 6 as plain ints. The status id field is an Integer, so
     * comparing it to these with == unboxes it and throws NullPointerException when it is null.
     */
    public static final int WAITING_CHECK = 1;
    public static final int WAITING_TO_MOVE = 2;
    public static final int OK = 3;
    public static final int ERROR = 4;
    public static final int IN_APPROVAL = 5;
    public static final int REJECTED = 6;

    protected Integer assetTreeMovimentationStatusId;
    protected Integer assetTreeMovimentationRequestReasonId;
    protected Integer locationOriginId;
    protected Integer assetOriginId;
    protected Integer locationDestinationId;
    /**
     * The Boolean wrappers here allow null besides true and false, so code that unboxes them must
     * check for null first.
     */
    protected Boolean assetReceipt;
    protected String observations;
    protected Integer companyId;
    /**
     * qrCodeId is a primitive int, so unlike the other ids it cannot be null and it starts at 0
     * until set.
     */
    protected int qrCodeId;
    /**
     * These objects are held next to their ids; their setters do not touch the matching id, so
     * both must be set if both are read.
     */
    protected Location locationOrigin;
    protected Asset assetOrigin;
    protected Location locationDestination;
    /**
     * The destination cost center id and the keepCostCenter flag are independent fields; nothing
     * here makes them agree.
     */
    protected Integer costCenterDestinationId;
    protected Boolean keepCostCenter;
    protected Integer assemblyOriginId;
    protected Integer assetPartOriginId;
    protected Integer assetPartChildOriginId;
    /**
     * Component appears only on the origin side; there is no component destination field.
     */
    protected Integer componentOriginId;
    protected Integer assetDestinationId;
    protected Integer assemblyDestinationId;
    protected Integer assetPartDestinationId;
    protected Integer assetPartChildDestinationId;
    protected String code;
    /**
     * metaErrors is private while the other fields are protected, so subclasses reach it only
     * through its getter and setter.
     */
    private String metaErrors;
    /**
     * table is a free string set by callers; this class neither reads nor checks it.
     */
    protected String table;

    public int getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(int qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getLocationOriginId() {
        return locationOriginId;
    }

    public void setLocationOriginId(Integer locationOriginId) {
        this.locationOriginId = locationOriginId;
    }

    public Integer getAssetOriginId() {
        return assetOriginId;
    }

    public void setAssetOriginId(Integer assetOriginId) {
        this.assetOriginId = assetOriginId;
    }

    public Integer getLocationDestinationId() {
        return locationDestinationId;
    }

    public void setLocationDestinationId(Integer locationDestinationId) {
        this.locationDestinationId = locationDestinationId;
    }

    public Boolean getAssetReceipt() {
        return assetReceipt;
    }

    public void setAssetReceipt(Boolean assetReceipt) {
        this.assetReceipt = assetReceipt;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public Location getLocationOrigin() {
        return locationOrigin;
    }

    public void setLocationOrigin(Location locationOrigin) {
        this.locationOrigin = locationOrigin;
    }

    public Asset getAssetOrigin() {
        return assetOrigin;
    }

    public void setAssetOrigin(Asset assetOrigin) {
        this.assetOrigin = assetOrigin;
    }

    public Location getLocationDestination() {
        return locationDestination;
    }

    public void setLocationDestination(Location locationDestination) {
        this.locationDestination = locationDestination;
    }

    public Integer getCostCenterDestinationId() {
        return costCenterDestinationId;
    }

    public void setCostCenterDestinationId(Integer costCenterDestinationId) {
        this.costCenterDestinationId = costCenterDestinationId;
    }

    public Boolean getKeepCostCenter() {
        return keepCostCenter;
    }

    public void setKeepCostCenter(Boolean keepCostCenter) {
        this.keepCostCenter = keepCostCenter;
    }

    public Integer getAssemblyOriginId() {
        return assemblyOriginId;
    }

    public void setAssemblyOriginId(Integer assemblyOriginId) {
        this.assemblyOriginId = assemblyOriginId;
    }

    public Integer getAssetPartOriginId() {
        return assetPartOriginId;
    }

    public void setAssetPartOriginId(Integer assetPartOriginId) {
        this.assetPartOriginId = assetPartOriginId;
    }

    public Integer getAssetPartChildOriginId() {
        return assetPartChildOriginId;
    }

    public void setAssetPartChildOriginId(Integer assetPartChildOriginId) {
        this.assetPartChildOriginId = assetPartChildOriginId;
    }

    public Integer getComponentOriginId() {
        return componentOriginId;
    }

    public void setComponentOriginId(Integer componentOriginId) {
        this.componentOriginId = componentOriginId;
    }

    public Integer getAssetDestinationId() {
        return assetDestinationId;
    }

    public void setAssetDestinationId(Integer assetDestinationId) {
        this.assetDestinationId = assetDestinationId;
    }

    public Integer getAssemblyDestinationId() {
        return assemblyDestinationId;
    }

    public void setAssemblyDestinationId(Integer assemblyDestinationId) {
        this.assemblyDestinationId = assemblyDestinationId;
    }

    public Integer getAssetPartDestinationId() {
        return assetPartDestinationId;
    }

    public void setAssetPartDestinationId(Integer assetPartDestinationId) {
        this.assetPartDestinationId = assetPartDestinationId;
    }

    public Integer getAssetPartChildDestinationId() {
        return assetPartChildDestinationId;
    }

    public void setAssetPartChildDestinationId(Integer assetPartChildDestinationId) {
        this.assetPartChildDestinationId = assetPartChildDestinationId;
    }

    public Integer getAssetTreeMovimentationStatusId() {
        return assetTreeMovimentationStatusId;
    }

    public void setAssetTreeMovimentationStatusId(Integer assetTreeMovimentationStatusId) {
        this.assetTreeMovimentationStatusId = assetTreeMovimentationStatusId;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public Integer getAssetTreeMovimentationRequestReasonId() {
        return assetTreeMovimentationRequestReasonId;
    }

    public void setAssetTreeMovimentationRequestReasonId(Integer assetTreeMovimentationRequestReasonId) {
        this.assetTreeMovimentationRequestReasonId = assetTreeMovimentationRequestReasonId;
    }
}
