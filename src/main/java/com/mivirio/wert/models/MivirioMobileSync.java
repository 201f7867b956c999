/*
 * Records one sync session of the mobile app as a row: the company and user behind it, when it
 * started and finished, whether it succeeded along with any error text, and the device, platform
 * and network it ran on. Apart from the NOT NULL rules already noted, each field is set on its own
 * through plain accessors with no checks, so a row can be stored while finishedAt and errorLog are
 * still null.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stored in table mivirio_mobile_syncs. companyId, startedAt, successSync and authKey are NOT
 * NULL, so the first and last must be set before insert; the booleans cannot be null.
 */
@DatabaseTable(tableName = "mivirio_mobile_syncs")
public class MivirioMobileSync extends BaseObject {

    @DatabaseField(columnName = "company_id", canBeNull = false)
    protected Integer companyId;

    @DatabaseField(columnName = "started_at", canBeNull = false)
    private String startedAt;

    /**
     * Nullable, so a row can be stored before the sync ends; like startedAt it is a String, so no
     * time format is enforced here.
     */
    @DatabaseField(columnName = "finished_at")
    private String finishedAt;

    /**
     * Primitive, so a new object reports false until setSuccessSync(true) is called.
     */
    @DatabaseField(columnName = "success_sync", canBeNull = false)
    private boolean successSync;

    /**
     * Optional text; nothing here ties it to successSync, so a failed sync may have no log and a
     * successful one may still carry one.
     */
    @DatabaseField(columnName = "error_log")
    private String errorLog;

    @DatabaseField(columnName = "auth_key", canBeNull = false)
    private String authKey;

    /**
     * Optional, unlike companyId, so a sync can be recorded without a user.
     */
    @DatabaseField(columnName = "user_id")
    protected Integer userId;

    /**
     * Free-text version strings for the app and, below, the platform, with no format check.
     */
    @DatabaseField(columnName = "mivirio_app_version")
    protected String mivirioAppVersion;

    /**
     * Plain integer codes for the platform and, below, the connection type; no foreign link is
     * declared, so no related row is loaded.
     */
    @DatabaseField(columnName = "mivirio_mobile_platform_id")
    protected Integer mivirioMobilePlatformId;

    @DatabaseField(columnName = "mivirio_mobile_platform_version")
    private String mivirioMobilePlatformVersion;

    /**
     * Network details of the session, all optional and stored without validation.
     */
    @DatabaseField(columnName = "ip")
    private String ip;

    @DatabaseField(columnName = "mobile_connection_type_id")
    private Integer mobileConnectionTypeId;

    @DatabaseField(columnName = "ssid")
    private String ssid;

    @DatabaseField(columnName = "device_model")
    private String deviceModel;

    @DatabaseField(columnName = "is_online", canBeNull = false)
    private boolean isOnline;

    /**
     * Two separate device identifiers, each optional; nothing here requires them to be set
     * together.
     */
    @DatabaseField(columnName = "device_id")
    private String deviceId;

    @DatabaseField(columnName = "sec_device_id")
    private String secDeviceId;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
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

    public boolean getSuccessSync() {
        return successSync;
    }

    public void setSuccessSync(boolean successSync) {
        this.successSync = successSync;
    }

    public String getErrorLog() {
        return errorLog;
    }

    public void setErrorLog(String errorLog) {
        this.errorLog = errorLog;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getMivirioAppVersion() {
        return mivirioAppVersion;
    }

    public void setMivirioAppVersion(String mivirioAppVersion) {
        this.mivirioAppVersion = mivirioAppVersion;
    }

    public Integer getMivirioMobilePlatformId() {
        return mivirioMobilePlatformId;
    }

    public void setMivirioMobilePlatformId(Integer mivirioMobilePlatformId) {
        this.mivirioMobilePlatformId = mivirioMobilePlatformId;
    }

    public String getMivirioMobilePlatformVersion() {
        return mivirioMobilePlatformVersion;
    }

    public void setMivirioMobilePlatformVersion(String mivirioMobilePlatformVersion) {
        this.mivirioMobilePlatformVersion = mivirioMobilePlatformVersion;
    }

    public String getIp() {
        return ip;
    }

    public Integer getMobileConnectionTypeId() {
        return mobileConnectionTypeId;
    }

    public void setMobileConnectionTypeId(Integer mobileConnectionTypeId) {
        this.mobileConnectionTypeId = mobileConnectionTypeId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean online) {
        this.isOnline = online;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSecDeviceId() {
        return secDeviceId;
    }

    public void setSecDeviceId(String secDeviceId) {
        this.secDeviceId = secDeviceId;
    }

}
