/*
 * Holds one photo report for a maintenance order, stored by ORMLite in the
 * maint_order_photograph_reports table through its annotated fields. The photo field holds either
 * a local path or a server address. getPhotoAuthenticate turns a server address into a request URL
 * by adding the registered device's auth key and id and the client's current token, all read at
 * each call. metaErrors has no column and lives only in memory.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

@DatabaseTable(tableName = "maint_order_photograph_reports")
public class MaintOrderPhotographReport extends BaseObject {

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "maint_order_id")
    private Integer maintOrderId;

    @DatabaseField(columnName = "photo")
    private String photo;

    @DatabaseField(columnName = "photo_file_name")
    private String photoFileName;

    @DatabaseField(columnName = "photo_content_type")
    private String photoContentType;

    @DatabaseField(columnName = "photo_file_size")
    private Integer photoFileSize;

    /**
     * Without a DatabaseField annotation ORMLite neither creates a column for this field nor
     * stores it.
     */
    private String metaErrors;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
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

    public boolean isNeedSync() {
        return needSync;
    }

    /**
     * Overrides the base setter but writes the inherited needSync field directly, which is the
     * same field isNeedSync reads.
     */
    @Override
    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Appends the query string only when photo holds a server address: a URL, or a server path
     * containing "/system", which the photo list prefixes with the device's URL. A local path or
     * null is returned as it is.
     */
    public String getPhotoAuthenticate() {
        if (photo == null || !(photo.startsWith("http") || photo.contains("/system"))) {
            return photo;
        }
        // Because of these empty defaults, a missing registration or a failure while reading it
        // still gives a URL, just with empty auth_key and device_id values.
        String authKey = "";
        String deviceId = "";
        try {
            RegisteredDevice d = MivirioApplication.getDeviceRegistration();
            if(d != null) {
                authKey = d.getAuthKey();
                deviceId = d.getDeviceId();
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
        return photo + "?origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setMetaErrors(String v){
        metaErrors = v;
    }

    public String getMetaErrors(){
        return metaErrors;
    }

}
