package com.mivirio.wert.models.adfs;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.models.BaseObjectSynchronize;

@DatabaseTable(tableName = "setting_adfs")
public class SettingAdfs extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "authorize_url")
    protected String authorizeUrl;

    @DatabaseField(columnName = "resource")
    protected String resource;

    @DatabaseField(columnName = "mobile_client_id")
    protected String mobileClientId;

    @DatabaseField(columnName = "redirect_uri")
    protected String redirectUri;

    @DatabaseField(columnName = "restrict_by_host")
    protected String restrictByHost;

    @DatabaseField(columnName = "force_login")
    protected boolean forceLogin;

    public String getDescription() {
        return description;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public String getResource() {
        return resource;
    }

    public String getMobileClientId() {
        return mobileClientId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public boolean getForceLogin() {
        return forceLogin;
    }
}
