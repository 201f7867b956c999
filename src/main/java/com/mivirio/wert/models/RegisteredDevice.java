/*
 * Maps one row of the registered_devices table through ORMLite annotations, and names the FCM
 * token for Gson, holding a device's keys, names, login details and links to a company, an
 * application device and a user. Each column is a field with a plain getter and setter. The three
 * foreign links store only the referenced row's id, and foreignAutoRefresh makes ORMLite load the
 * full Company, ApplicationDevice and User whenever a RegisteredDevice is read. authKey,
 * deviceName and deviceId are declared not null, so they must be set before the row is created or
 * updated.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("all")
@DatabaseTable(tableName = "registered_devices")
public class RegisteredDevice {
    /**
     * ORMLite fills _id from the database on create, but allowGeneratedIdInsert lets an object
     * whose _id is already non-zero be inserted with that value kept.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "_id")
    private int _id;

    @DatabaseField(canBeNull = false, columnName = "auth_key")
    private String authKey;

    @DatabaseField(columnName = "sec_device_id")
    private String secDeviceId;

    @DatabaseField(canBeNull = false, columnName = "device_name")
    private String deviceName;

    @DatabaseField(canBeNull = false, columnName = "device_id")
    private String deviceId;

    /**
     * Only the company's id goes into company_id, and a null company leaves the column null;
     * foreignAutoRefresh adds a query on each read to fill the Company.
     */
    @DatabaseField(foreign = true, columnName = "company_id", foreignAutoRefresh = true)
    protected Company company;

    @DatabaseField(foreign = true, columnName = "application_device_id", foreignAutoRefresh = true)
    protected ApplicationDevice applicationDevice;

    @DatabaseField(foreign = true, columnName = "user_id", foreignAutoRefresh = true)
    protected User user;

    /**
     * authDatetime and lastLogin are plain strings, so the database applies no date type or date
     * ordering to them.
     */
    @DatabaseField(columnName = "auth_datetime")
    protected String authDatetime;

    @DatabaseField(columnName = "time_sync")
    protected Integer timeSync;

    @DatabaseField(columnName = "last_login")
    protected String lastLogin;

    @DatabaseField(columnName = "login_online")
    protected Boolean loginOnline;

    @DatabaseField(columnName = "last_user")
    protected String lastUser;

    @DatabaseField(columnName = "last_user_id")
    protected Integer lastUserId;

    /**
     * The Gson name token_fcm applies only to JSON; the other fields serialize under their Java
     * field names, so renaming one changes its JSON key.
     */
    @SerializedName("token_fcm")
    @DatabaseField(columnName = "token_fcm")
    protected String tokenFCM;

    /**
     * A second, nullable integer column, separate from the generated _id; this class never links
     * the two, so a row can have an _id and a null id.
     */
    @DatabaseField(columnName = "id")
    private Integer id;

    @DatabaseField(columnName = "last_user_company_uuid")
    protected String lastUserCompanyUuid;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getAuthDatetime() {
        return authDatetime;
    }

    public void setAuthDatetime(String authDatetime) {
        this.authDatetime = authDatetime;
    }

    public ApplicationDevice getApplicationDevice() {
        return applicationDevice;
    }

    public void setApplicationDevice(ApplicationDevice applicationDevice) {
        this.applicationDevice = applicationDevice;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    /**
     * Returns the boxed value, which is null when login_online was never set; unboxing it straight
     * into a boolean then throws NullPointerException.
     */
    public Boolean getLoginOnline() {
        return loginOnline;
    }

    public void setLoginOnline(Boolean loginOnline) {
        this.loginOnline = loginOnline;
    }

    public String getLastUser() {
        return lastUser;
    }

    public void setLastUser(String lastUser) {
        this.lastUser = lastUser;
    }

    public Integer getLastUserId() {
        return lastUserId;
    }

    public void setLastUserId(Integer lastUserId) {
        this.lastUserId = lastUserId;
    }

    public String getTokenFCM() {
        return tokenFCM;
    }

    public void setTokenFCM(String tokenFCM) {
        this.tokenFCM = tokenFCM;
    }

    public String getLastUserCompanyUuid() {
        return lastUserCompanyUuid;
    }

    public void setLastUserCompanyUuid(String lastUserCompanyUuid) {
        this.lastUserCompanyUuid = lastUserCompanyUuid;
    }

    @Override
    public String toString() {
        // Calls toString on the linked Company, ApplicationDevice and User, so its output depends
        // on theirs. secDeviceId, timeSync and lastUserCompanyUuid are left out, and null fields
        // print as null.
        return "RegisteredDevice{" +
                "_id=" + _id +
                ", id=" + id +
                ", authKey='" + authKey + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", company=" + company +
                ", applicationDevice=" + applicationDevice +
                ", user=" + user +
                ", authDatetime='" + authDatetime + '\'' +
                ", lastLogin='" + lastLogin + '\'' +
                ", lastUser='" + lastUser + '\'' +
                ", lastUserId=" + lastUserId +
                ", loginOnline=" + loginOnline +
                ", tokenFCM='" + tokenFCM + '\'' +
                '}';
    }
}
