package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "application_devices")
public class ApplicationDevice extends BaseObjectSynchronize {
    @DatabaseField(columnName = "url")
    protected String url;

    @DatabaseField(columnName = "primary_color")
    protected String primaryColor;

    @DatabaseField(columnName = "company_logo")
    protected String companyLogo;

    @DatabaseField(columnName = "company_background_image")
    protected String companyBackgroundImage;

    @DatabaseField(columnName = "is_default_online")
    protected boolean isDefaultOnline;

    @DatabaseField(columnName = "is_upgraded")
    protected boolean isUpgraded;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyBackgroundImage() {
        return companyBackgroundImage;
    }

    public boolean isDefaultOnline() {
        return isDefaultOnline;
    }

    public boolean isUpgraded() {
        return isUpgraded;
    }
}
