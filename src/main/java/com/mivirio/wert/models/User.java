package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

/**
 * Clase utilizada para representar a un usuario(employee) en la aplicacion
 */
@DatabaseTable(tableName = "users")
public class User extends BaseObjectSynchronize {


    /**
     * Contiene el nombre del usuario
     */
    @DatabaseField(columnName = "full_name")
    protected String fullName;

    /**
     * Contiene el correo del usuario
     */
    @DatabaseField(columnName = "email")
    protected transient String email;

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
     * Stored as a plain integer column, not as a foreign object, so loading a user never loads a
     * supplier row with it.
     */
    @DatabaseField(columnName = "supplier_id")
    protected Integer supplierId;

    /**
     * Contiene la contraseña del usuario
     */
    @DatabaseField(columnName = "encrypted_password")
    protected transient String password;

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
    protected transient String username;


    /**
     * Contiene el grupo de usuario(user group) asociado al usuario
     */
    @DatabaseField(columnName = "user_group_id", foreign = true, foreignAutoRefresh = true)
    protected UserGroup userGroup;

    /**
     * This field has no DatabaseField annotation, so it is never written to or read from the users
     * table. The stored group link is the user_group_id column behind userGroup, and neither
     * setter updates the other. The same is true of areas, userLoginBlockCalendar,
     * passwordChangeAlert, passwordChangedAt and dateServer: a User read back from the database
     * has them at null or false.
     */
    protected Integer userGroupId;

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
    @DatabaseField(columnName = "is_integration",  defaultValue = "false")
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
     * Contiene el id del fabricante
     */
    @DatabaseField(columnName = "manufacturer_id")
    protected Integer manufacturerId;

    /**
     * Determina si el usuario tiene permisos para crear, editar y eliminar planes de acción
     */
    @DatabaseField(columnName = "has_action_plan_permission")
    protected boolean hasActionPlanPermission;

    /**
     * Determina si el usuario tiene permisos para crear, editar y eliminar etiquetas
     */
    @DatabaseField(columnName = "has_tag_permission")
    protected boolean hasTagPermission;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * The email, password and username fields are marked transient, unlike in UserCopy, so Java
     * serialization leaves them out. Their DatabaseField annotations still map them to columns.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Company, employee and userGroup use foreignAutoRefresh, so each query that loads a user also
     * loads those rows. Saving a user writes only the foreign id, not changes made to the
     * referenced object.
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

    /**
     * The date field is an Integer while lastSynDate and dateServer are Strings, and nothing here
     * converts between them.
     */
    public Integer getDate() {
        return date;
    }

    public void setDate(Integer date) {
        this.date = date;
    }

    /**
     * The collection is returned as held, so changes made by the caller show up in this user. It
     * is not stored in the users table.
     */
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

    public Integer getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Integer supplierId) {
        this.supplierId = supplierId;
    }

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

    /**
     * The column default is false, so rows inserted without this value read back as false.
     */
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
    /**
     * The field keeps the column's snake_case name, while the accessors use camelCase.
     */
    public String getApplozicUserId() { return applozic_user_id; }

    public void setApplozicUserId(String applozicUserId) {
        this.applozic_user_id = applozicUserId;
    }

    public Integer getManufacturerId() { return manufacturerId; }

    public void setManufacturerId(Integer manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public boolean isHasActionPlanPermission() {
        return hasActionPlanPermission;
    }

    public void setHasActionPlanPermission(boolean hasActionPlanPermission) {
        this.hasActionPlanPermission = hasActionPlanPermission;
    }

    public boolean isHasTagPermission() {
        return hasTagPermission;
    }

    public void setHasTagPermission(boolean hasTagPermission) {
        this.hasTagPermission = hasTagPermission;
    }

    @Override
    public String toString() {
        // This returns fullName unchanged, so it is null when no name has been set.
        return fullName;
    }

}
