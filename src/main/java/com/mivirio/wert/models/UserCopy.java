package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

/**
 * Clase utilizada para representar a un usuario(employee) en la aplicacion
 */
@DatabaseTable(tableName = "users_copy")
public class UserCopy extends BaseObjectSynchronize {


    /**
     * Contiene el nombre del usuario
     */
    @DatabaseField(columnName = "full_name")
    protected String fullName;

    /**
     * Contiene el correo del usuario
     */
    @DatabaseField(columnName = "email")
    protected String email;

    /**
     * Contiene la instancia a la compañia asociada al usuario
     */
    @DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
    protected Company company;


    /**
     * Contiene la instancia al empleado asociado al usuario
     */
    @DatabaseField(columnName = "employee_id", foreign = true, foreignAutoRefresh = true)
    protected Employee employee;


    /**
     * Contiene la contraseña del usuario
     */
    @DatabaseField(columnName = "encrypted_password")
    protected String password;

    /**
     * Contiene la fecha de ultima sincronizacion de datos
     */
    @DatabaseField(columnName = "last_syn_date")
    protected String lastSynDate;

    /**
     * Contiene una lista de areas asociadas al usuario
     */
    protected Collection<Area> areas;
    /**
     * Contiene la fecha de sincronizacion de datos del usuario
     */
    @DatabaseField(columnName = "date")
    protected Integer date;

    /**
     * Contiene el nombre de usuario
     */
    @DatabaseField(columnName = "username")
    protected String username;


    /**
     * Contiene el id del grupo de usuario(user group) asociado al usuario
     */
    @DatabaseField(columnName = "user_group_id")
    protected Integer userGroupId;

    /**
     * Unlike in User, this object has no DatabaseField annotation and only userGroupId is stored.
     * A UserCopy read from users_copy has this field null until a caller sets it.
     */
    protected UserGroup userGroup;

    /**
     * Bloqueo de inicio de sesion con base al calendario de trabajo
     */
    protected boolean userLoginBlockCalendar;

    /**
     * Determina si la clave del usuario debe cambiar cada cierto tiempo
     */
    protected boolean passwordChangeAlert;

    /**
     * Contiene la fecha del ultimo cambio de clave
     */
    protected String passwordChangedAt;
    /**
     * Contiene la fecha de sincronizacion de datos del usuario con el servidor
    **/
    protected String dateServer;

    /**
     * Determina si el usuario se autentico por medio de integracion
     */
    @DatabaseField(columnName = "is_integration", defaultValue = "false")
    protected boolean isIntegration;

    /**
     * Contiene el token de autenticacion
     */
    @DatabaseField(columnName = "authorization_token")
    protected String authorizationToken;

    /**
     * Contiene el token oauth 2
     */
    @DatabaseField(columnName = "oauth2_token")
    protected String oauth2Token;

    /**
     * Contiene el metodo de autenticacion de usuario
     */
    @DatabaseField(columnName = "authentication_method_id")
    protected String authenticationMethodId;
    /**
     * Contiene el id del usuario de Applozic
     */
    @DatabaseField(columnName = "applozic_user_id")
    protected String applozic_user_id;

    /**
     * No field here is transient, so Java serialization includes email, password and username,
     * unlike in User. This table also has no supplier_id, manufacturer_id or permission columns,
     * so those User values have nowhere to go.
     */
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Company and employee use foreignAutoRefresh, so loading a copy also loads those rows. Saving
     * a copy writes only their ids.
     */
    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLastSynDate() {
        return lastSynDate;
    }

    public void setLastSynDate(String lastSynDate) {
        this.lastSynDate = lastSynDate;
    }

    public Integer getDate() {
        return date;
    }

    public void setDate(Integer date) {
        this.date = date;
    }

    public Collection<Area> getAreas() {
        return areas;
    }

    public void setAreas(Collection<Area> areas) {
        this.areas = areas;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * This id is the stored user_group_id column, and setUserGroup does not change it.
     */
    public Integer getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(Integer userGroupId) {
        this.userGroupId = userGroupId;
    }

    public UserGroup getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(UserGroup userGroup) {
        this.userGroup = userGroup;
    }

    public boolean isUserLoginBlockCalendar() {
        return userLoginBlockCalendar;
    }

    public void setUserLoginBlockCalendar(boolean userLoginBlockCalendar) {
        this.userLoginBlockCalendar = userLoginBlockCalendar;
    }

    public boolean isPasswordChangeAlert() {
        return passwordChangeAlert;
    }

    public void setPasswordChangeAlert(boolean passwordChangeAlert) {
        this.passwordChangeAlert = passwordChangeAlert;
    }

    public String getPasswordChangedAt() {
        return passwordChangedAt;
    }

    public void setPasswordChangedAt(String passwordChangedAt) {
        this.passwordChangedAt = passwordChangedAt;
    }

    public String getDateServer() {
        return dateServer;
    }

    public void setDateServer(String dateServer) {
        this.dateServer = dateServer;
    }

    public boolean isIntegration() {
        return isIntegration;
    }

    public void setIntegration(boolean integration) {
        this.isIntegration = integration;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public String getOauth2Token() {
        return oauth2Token;
    }

    public void setOauth2Token(String oauth2Token) {
        this.oauth2Token = oauth2Token;
    }

    public String getAuthenticationMethodId() {
        return authenticationMethodId;
    }

    public void setAuthenticationMethodId(String authenticationMethodId) {
        this.authenticationMethodId = authenticationMethodId;
    }

    public String getApplozicUserId() { return applozic_user_id; }

    public void setApplozicUserId(String applozicUserId) {
        this.applozic_user_id = applozicUserId;
    }

    /**
     * This returns fullName unchanged, so it is null when no name has been set.
     */
    @Override
    public String toString() {
        return fullName;
    }

}
