/*
 * Maps one row of the asset_groups table through ORMLite annotations, with a required description,
 * an optional code, and links to a company and to another asset group. The company and parent
 * group are foreign columns loaded automatically when a row is read. The FCA group is persisted
 * only as a numeric id next to an object field that is never mapped.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "asset_groups")
public class AssetGroup extends BaseObjectSynchronize {

    //Dados
    @DatabaseField(columnName = "description", canBeNull = false)
    protected String description;

    @DatabaseField(columnName = "code")
    protected String code;

    //Relacionamentos
    @DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
    protected Company company;

    /**
     * Points to another row of the same table, so groups can nest; foreignAutoRefresh loads the
     * referenced group on each read, up to ORMLite's auto-refresh depth limit.
     */
    @DatabaseField(columnName = "asset_group_id", foreign = true, foreignAutoRefresh = true)
    protected AssetGroup assetGroup;

    @DatabaseField(columnName = "fca_group_id")
    protected Integer fcaGroupId;

    /**
     * Has no DatabaseField annotation, so it is not saved or loaded with the row and stays null
     * after a read until code sets it from fcaGroupId.
     */
    protected FcaGroup fcaGroup;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public AssetGroup getAssetGroup() {
        return assetGroup;
    }

    public void setAssetGroup(AssetGroup assetGroup) {
        this.assetGroup = assetGroup;
    }

    public Integer getFcaGroupId() {
        return fcaGroupId;
    }

    public void setFcaGroupId(Integer fcaGroupId) {
        this.fcaGroupId = fcaGroupId;
    }

    public FcaGroup getFcaGroup() {
        return fcaGroup;
    }

    public void setFcaGroup(FcaGroup fcaGroup) {
        this.fcaGroup = fcaGroup;
    }

    /**
     * Joins code and description with a hyphen, e.g. code "A1" and description "Pumps" give
     * "A1-Pumps"; a null code prints as "null".
     */
    @Override
    public String toString() {
        return code + "-" + description;
    }
}
