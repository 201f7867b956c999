/*
 * Holds the signed-in user as a User subclass that ORMLite maps to table users_logged, together
 * with the device records tied to the session. The User constructor copies the source user's
 * fields, the device fields are set through plain setters, and the configuration getter opens its
 * own DatabaseHelper on every call.
 */
package com.mivirio.wert.models.configs;

import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.models.ApplicationDevice;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.User;
import com.mivirio.wert.utils.Utils;

@DatabaseTable(tableName = "users_logged")
public class SessionUser extends User {


    protected ApplicationDevice applicationDevice;
    protected RegisteredDevice registeredDevice;
    protected ApplicationConfiguration applicationConfiguration;

    public SessionUser() {
        super();
    }

    /**
     * Copies each listed field from the given User by reference. The implicit super() runs User's
     * no-arg constructor first, so any field not listed here keeps that constructor's value.
     */
    public SessionUser(User user) {
        setId(user.getId());
        this.company = user.getCompany();
        this.fullName = user.getFullName();
        this.supplierId = user.getSupplierId();
        this.email = user.getEmail();
        this.username = user.getUsername();
        this.employee = user.getEmployee();
        this.date = user.getDate();
        this.password = user.getPassword();
        this.lastSynDate = user.getLastSynDate();
        this.areas = user.getAreas();
        this.userGroup = user.getUserGroup();
        this.userGroupId = user.getUserGroupId();
        this.isIntegration = user.isIntegration();
        this.authorizationToken = user.getAuthorizationToken();
        this.authenticationMethodId = user.getAuthenticationMethodId();
        this.oauth2Token = user.getOauth2Token();
        this.applozic_user_id = user.getApplozicUserId();
        this.manufacturerId = user.getManufacturerId();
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
     * Opens a fresh DatabaseHelper, reads the ApplicationConfiguration row with id 1, and closes
     * the helper in finally so it is released on both paths. If anything throws, the error goes to
     * Utils.errorShows and the new, unsaved ApplicationConfiguration made on entry is returned. If
     * no row has id 1, ORMLite's queryForId yields null.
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
        }finally {
            if (userDatabaseHelper != null) {
                userDatabaseHelper.close();
            }
        }

        return appConfig;
    }

    @Override
    public String toString() {
        return fullName;
    }
}
