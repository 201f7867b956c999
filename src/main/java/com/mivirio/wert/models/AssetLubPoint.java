/*
 * Maps one row of asset_lub_points: a required spot code and identification plus links to an
 * asset, an assembly, an asset part and a lubrication method record. Each link is a foreign column
 * with foreignAutoRefresh, so reading a row also issues queries to load every referenced object.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "asset_lub_points")
public class AssetLubPoint extends BaseObjectSynchronize {
    @DatabaseField(columnName = "spot_code", canBeNull = false)
    private String spotCode;

    @DatabaseField(columnName = "identification", canBeNull = false)
    private String identification;

    @DatabaseField(columnName = "asset_id", foreign = true, foreignAutoRefresh = true)
    private Asset asset;

    /**
     * The assembly link uses the Asset type too, so both asset_id and assembly_id are resolved as
     * Asset objects.
     */
    @DatabaseField(columnName = "assembly_id", foreign = true, foreignAutoRefresh = true)
    private Asset assembly;

    @DatabaseField(columnName = "asset_part_id", foreign = true, foreignAutoRefresh = true)
    private AssetPart assetPart;

    /**
     * The lubrification_method_id column resolves to an Area object, so getLubrificationMethod
     * hands callers an Area.
     */
    @DatabaseField(columnName = "lubrification_method_id", foreign = true, foreignAutoRefresh = true)
    private Area lubrificationMethod;

    public String getSpotCode() {
        return spotCode;
    }

    public void setSpotCode(String spotCode) {
        this.spotCode = spotCode;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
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

    public Area getLubrificationMethod() {
        return lubrificationMethod;
    }

    public void setLubrificationMethod(Area lubrificationMethod) {
        this.lubrificationMethod = lubrificationMethod;
    }

    public Asset getAssembly() {
        return assembly;
    }

    public void setAssembly(Asset assembly) {
        this.assembly = assembly;
    }

    /**
     * Builds the label as spot code, hyphen, identification, e.g. "P3" and "Bearing" give
     * "P3-Bearing".
     */
    @Override
    public String toString() {
        return spotCode + "-" + identification;
    }

}
