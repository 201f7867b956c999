/*
 * Maps one row of simple_checklist_activities through ORMLite: a single checklist item with its
 * position, text fields, an optional photo, and active and sync flags. Most accessors store and
 * return values unchanged. The two photo getters instead build request URLs on each call,
 * appending the device registration's auth key and device id and MivirioClient's static token.
 * Stored values therefore stay bare, while callers receive decorated links.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

@DatabaseTable(tableName = "simple_checklist_activities")
public class SimpleChecklistActivity extends BaseObjectSynchronize {

    @DatabaseField(columnName = "simple_checklist_id")
    private Integer simpleChecklistId;

    /**
     * sequence is stored as given; this class neither keeps it unique within a checklist nor sorts
     * by it.
     */
    @DatabaseField(columnName = "sequence")
    private Integer sequence;

    @DatabaseField(columnName = "rated_item")
    private String ratedItem;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "observation")
    private String observation;

    /**
     * This field holds either a local path or a remote http(s) URL, and getPhoto handles the two
     * cases differently.
     */
    @DatabaseField(columnName = "photo")
    protected String photo;

    @DatabaseField(columnName = "photo_thumbnail")
    protected String photoThumbnail;

    @DatabaseField(columnName = "photo_file_name")
    protected String photoFileName;

    @DatabaseField(columnName = "photo_content_type")
    protected String photoContentType;

    @DatabaseField(columnName = "photo_file_size")
    protected Integer photoFileSize;

    @DatabaseField(columnName = "is_active", defaultValue = "false")
    private boolean isActive;

    @DatabaseField(canBeNull = false, columnName = "need_sync", defaultValue = "false")
    protected boolean needSync;

    public Integer getSimpleChecklistId() {
        return simpleChecklistId;
    }

    public void setSimpleChecklistId(Integer simpleChecklistId) {
        this.simpleChecklistId = simpleChecklistId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getRatedItem() {
        return ratedItem;
    }

    public void setRatedItem(String ratedItem) {
        this.ratedItem = ratedItem;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public String getPhoto() {
        // Both values stay empty when there is no registration or reading it throws, and the URL
        // is then still built with the empty values.
        String authKey = "";
        String deviceId = "";

        // Local (non-remote) paths are returned unchanged
        if (photo != null && !photo.startsWith("http")) return photo;
        // Only values starting with http reach this branch, which includes https. For example, a
        // stored value P becomes P?origin=app&auth_key=K&device_id=D&token=T.
        if (photo != null) {
            try {
                // If getAuthKey throws, neither value is set; if getDeviceId throws, the auth key
                // is kept and device_id is sent empty.
                if (MivirioApplication.getDeviceRegistration() != null) {
                    authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                    deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
            // A null token is written as the text null. Passing this result back into setPhoto
            // would store the parameters, and the next call would then append a second query
            // string.
            return photo + "?origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
        }
        // Only a null photo reaches this line, so null is returned.
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoThumbnail() {
        String authKey = "";
        String deviceId = "";
        // Unlike getPhoto, there is no local-path check here: any non-null thumbnail, local or
        // remote, gets the parameters appended.
        if (photoThumbnail != null) {
            try {
                if (MivirioApplication.getDeviceRegistration() != null) {
                    authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                    deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
            // The parameters start with & rather than ?, so the stored thumbnail is expected to
            // already carry a query string, giving T&origin=app&auth_key=K&device_id=D&token=T.
            return photoThumbnail + "&origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
        }
        return photoThumbnail;
    }

    public void setPhotoThumbnail(String photoThumbnail) {
        this.photoThumbnail = photoThumbnail;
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

    @Override
    public String toString() {
        // Returns the description alone, which is null when unset.
        return description;
    }

}
