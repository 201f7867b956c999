/*
 * Mirrors the session user in a second ORMLite table, users_logged_copy, with the same device
 * fields and the same database-backed configuration getter. Its User constructor copies fewer
 * fields than the session user's: supplierId, userGroup and manufacturerId are not taken from the
 * source.
 */
package com.mivirio.wert.models.configs;

import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.models.ApplicationDevice;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.User;
import com.mivirio.wert.utils.Utils;

@DatabaseTable(tableName = "users_logged_copy")
public class SessionUserCopy extends User {


    protected ApplicationDevice applicationDevice;
    protected RegisteredDevice registeredDevice;
    protected ApplicationConfiguration applicationConfiguration;

    public SessionUserCopy() {
        super();
    }

    /**
     * User's no-arg constructor runs implicitly, so any field not copied here keeps the value it
     * gives. A copy built from a User therefore takes no supplier id, group object or manufacturer
     * id from it.
     */
    public SessionUserCopy(User user) {
        setId(user.getId());
        this.company = user.getCompany();
        this.fullName = user.getFullName();
        this.email = user.getEmail();
        this.username = user.getUsername();
        this.employee = user.getEmployee();
        this.date = user.getDate();
        this.password = user.getPassword();
        this.lastSynDate = user.getLastSynDate();
        this.areas = user.getAreas();
        this.userGroupId = user.getUserGroupId();
        this.isIntegration = user.isIntegration();
        this.authorizationToken = user.getAuthorizationToken();
        this.authenticationMethodId = user.getAuthenticationMethodId();
        this.oauth2Token = user.getOauth2Token();
        this.applozic_user_id = user.getApplozicUserId();
    }

    public ApplicationDevice getApplicationDevice() {
        return applicationDevice;
    }

    public void setApplicationDevice(ApplicationDevice applicationDevice) {
        this.applicationDevice = applicationDevice;
    }

    public RegisteredDevice getRegisteredDevice() {
        return registeredDevice;
    }

    public void setRegisteredDevice(RegisteredDevice registeredDevice) {
        this.registeredDevice = registeredDevice;
    }

    /**
     * Reads configuration row 1 through a helper that is opened and closed within the call. On an
     * exception the error is reported via Utils.errorShows, and the blank ApplicationConfiguration
     * created on entry is returned instead.
     */
    public ApplicationConfiguration getApplicationConfiguration() {
        ApplicationConfiguration appConfig = new ApplicationConfiguration();
        DatabaseHelper userDatabaseHelper = null;

        try {
            userDatabaseHelper = new DatabaseHelper(MivirioApplication.getContext());

            appConfig =  userDatabaseHelper
                    .getApplicationConfigurationDao()
                    .queryForId(1);

        }catch (Exception e){
            Utils.errorShows(e);
        } finally {
            if (userDatabaseHelper != null) {
                userDatabaseHelper.close();
            }
        }

        return appConfig;
    }

    /**
     * Shows the user by full name, so an unset fullName gives null.
     */
    @Override
    public String toString() {
        return fullName;
    }
}
