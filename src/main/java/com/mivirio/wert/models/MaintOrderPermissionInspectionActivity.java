/*
 * Maps one row of maint_order_permission_inspection_activities through ORMLite: an activity on a
 * maintenance order with a number, description, group, status, photo data, list ids and a
 * need-sync flag. The parent order and the lists of tool methods and SOP/EPI entries are held only
 * in memory. getPhoto turns the stored photo value into something the app can load. A value that
 * does not start with "http" is returned unchanged, while a remote URL gets a query string with
 * the device's auth key, its device id and the client token. toString joins the number and the
 * description with a hyphen.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

import java.util.List;

@DatabaseTable(tableName = "maint_order_permission_inspection_activities")
public class MaintOrderPermissionInspectionActivity extends BaseObjectSynchronize {

    /**
     * maintOrderId is a String here, while the other order models hold it as an Integer, so
     * matching ids between them needs a conversion.
     */
    @DatabaseField(columnName = "maint_order_id")
    protected String maintOrderId;

    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "number")
    protected String number;

    @DatabaseField(columnName = "group_permission_activity")
    protected String groupPermissionActivity;

    @DatabaseField(columnName = "status_id")
    protected Integer statusId;

    @DatabaseField(columnName = "permission_inspection_activity_id")
    protected String permissionInspectionActivityId;

    @DatabaseField(columnName = "photo")
    protected String photo;

    @DatabaseField(columnName = "photo_file_name")
    protected String photoFileName;

    @DatabaseField(columnName = "photo_content_type")
    protected String photoContentType;

    @DatabaseField(columnName = "photo_file_size")
    protected Integer photoFileSize;

    /**
     * The column is NOT NULL with a default of false, and a new object also starts with false
     * until setNeedSync is called.
     */
    @DatabaseField(canBeNull = false, columnName = "need_sync", defaultValue = "false")
    protected boolean needSync;

    /**
     * Both list ids are stored as strings and are not parsed in this class.
     */
    @DatabaseField(columnName = "list_id")
    protected String listId;
    @DatabaseField(columnName = "list_type_id")
    protected String listTypeId;

    protected MaintOrder maintOrder;

    /**
     * Neither child list is a column; the getters return whatever list was set, which is null on a
     * row freshly read from the database.
     */
    protected List<PermissionInspectionActivitiesToolMethod> permissionInspectionActivitiesToolMethods;
    protected List<PermissionInspectionActivitiesSopEpi> permissionInspectionActivitiesSopEpis;

    private String metaErrors;

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getListTypeId() {
        return listTypeId;
    }

    public void setListTypeId(String listTypeId) {
        this.listTypeId = listTypeId;
    }

    public String getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(String maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGroupPermissionActivity() {
        return groupPermissionActivity;
    }

    public void setGroupPermissionActivity(String groupPermissionActivity) {
        this.groupPermissionActivity = groupPermissionActivity;
    }

    public String getPermissionInspectionActivityId() {
        return permissionInspectionActivityId;
    }

    public void setPermissionInspectionActivityId(String permissionInspectionActivityId) {
        this.permissionInspectionActivityId = permissionInspectionActivityId;
    }

    // Local paths are returned as is; remote URLs get the device credentials appended.
    public String getPhoto() {
        // Both values start empty so that a URL can still be built when the device registration is
        // missing or reading it fails.
        String deviceId = "", authKey = "";
        if (photo != null  && !photo.startsWith("http")) return photo;
        String queryParams = "";
        // This is reached only for a null photo or one starting with "http", and a null photo
        // falls through to return null.
        if (this.photo != null) {
            try {
                // Without a registration, the parameters are still appended, but with empty
                // values.
                if (MivirioApplication.getDeviceRegistration() == null) {
                    authKey = "";
                    deviceId = "";
                } else {
                    authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                    deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception err) {
                Utils.errorShows(err);
            }
            queryParams = "?origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
            return this.photo + queryParams;
        }
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public String getPhotoContentType() {
        return photoContentType;
    }

    public void setPhotoContentType(String photoContentType) {
        this.photoContentType = photoContentType;
    }

    public Integer getPhotoFileSize() {
        return photoFileSize;
    }

    public void setPhotoFileSize(Integer photoFileSize) {
        this.photoFileSize = photoFileSize;
    }

    public boolean getNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public List<PermissionInspectionActivitiesToolMethod> getPermissionInspectionActivitiesToolMethods() {
        return permissionInspectionActivitiesToolMethods;
    }

    public void setPermissionInspectionActivitiesToolMethods(List<PermissionInspectionActivitiesToolMethod> permissionInspectionActivitiesToolMethods) {
        this.permissionInspectionActivitiesToolMethods = permissionInspectionActivitiesToolMethods;
    }

    public List<PermissionInspectionActivitiesSopEpi> getPermissionInspectionActivitiesSopEpis() {
        return permissionInspectionActivitiesSopEpis;
    }

    public void setPermissionInspectionActivitiesSopEpis(List<PermissionInspectionActivitiesSopEpi> permissionInspectionActivitiesSopEpis) {
        this.permissionInspectionActivitiesSopEpis = permissionInspectionActivitiesSopEpis;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    @Override
    public String toString(){
        // Number 12 with description "Check valves" gives "12-Check valves", and a null part
        // appears as "null".
        return number + "-" + description;
    }


}
