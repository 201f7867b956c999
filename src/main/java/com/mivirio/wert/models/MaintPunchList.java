/*
 * Models a maintenance punch list both as an ORMLite row in maint_punch_lists and as an object
 * Gson can serialize. Most related records are held twice: a persisted integer id column, and an
 * object field with no column that exists only in memory. The origin and destination orders are
 * the exception: they also have persisted foreign references. Related objects come either from the
 * in-memory field or, in the Offline getters and whenever the application reports being offline,
 * from a local lookup by id through MivirioDao and the shared DatabaseHelper. The photo and
 * executed image getters turn values starting with http into request URLs carrying device
 * credentials and the client token; other values pass through unchanged.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

@SuppressWarnings("unused")
@DatabaseTable(tableName = "maint_punch_lists")
public class MaintPunchList extends BaseObject {

    public static final int PENDING = 1;
    public static final int IN_PROGRESS = 2;
    public static final int COMPLETED = 3;
    public static final int CANCELED = 4;

    public static final int OK = 1;
    public static final int NOK = 2;

    /**
     * canBeNull = false makes ORMLite declare the column NOT NULL, so storing a punch list with a
     * null description fails at the database; toString returns this same value.
     */
    @DatabaseField(canBeNull = false, columnName = "description")
    private String description;

    @DatabaseField(columnName = "punch_list_number")
    private String punchListNumber;

    /**
     * A primitive int, so a row whose status was never set reads as 0, which matches none of the
     * constants 1 to 4 above.
     */
    @DatabaseField(columnName = "punch_list_status_id")
    protected int punchListStatusId;

    /**
     * Integer rather than int, so an absent origin order is stored as NULL instead of 0.
     */
    @DatabaseField(columnName = "maint_order_origin_id")
    protected Integer maintOrderOriginId;

    protected MaintOrder maintOrderOrigin;

    //Origin
    @Expose
    @DatabaseField(columnName = "maint_order_origin_mobile_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrder maintOrderOriginMobile;

    /**
     * Integer id of the destination order; like the origin id it may be NULL, and it is kept apart
     * from both destination object fields.
     */
    @DatabaseField(columnName = "maint_order_destination_id")
    protected Integer maintOrderDestinationId;

    protected MaintOrder maintOrderDestination;

    //Destination
    @Expose
    @DatabaseField(columnName = "maint_order_destination_mobile_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrder maintOrderDestinationMobile;

    /**
     * Key used by getMaintPunchListCategory for its local lookup while the application is offline.
     */
    @DatabaseField(columnName = "maint_punch_list_category_id")
    protected Integer maintPunchListCategoryId;

    /**
     * Filled only by setMaintPunchListCategory; getMaintPunchListCategory returns it only while
     * online and ignores it offline.
     */
    protected MaintPunchListCategory maintPunchListCategory;

    @DatabaseField(columnName = "specialty_id")
    protected Integer specialtyId;

    /**
     * Same arrangement as the category: set in memory, bypassed offline in favour of a lookup by
     * specialtyId.
     */
    protected Specialty specialty;

    @DatabaseField(columnName = "company_id")
    protected Integer companyId;

    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    @DatabaseField(columnName = "first_loc_id")
    protected Integer firstLocId;

    /**
     * The four Location objects have no columns; getFirstLoc and its siblings return them as set,
     * while the Offline variants always query the database with the matching id field.
     */
    protected Location firstLoc;

    @DatabaseField(columnName = "second_loc_id")
    protected Integer secondLocId;

    protected Location secondLoc;

    @DatabaseField(columnName = "third_loc_id")
    protected Integer thirdLocId;

    protected Location thirdLoc;

    @DatabaseField(columnName = "fourth_loc_id")
    protected Integer fourthLocId;

    protected Location fourthLoc;

    @DatabaseField(columnName = "asset_id")
    protected Integer assetId;
    /**
     * Both asset and vehicle are Asset rows, distinguished only by which id column points at them.
     */
    protected Asset asset;

    @DatabaseField(columnName = "vehicle_id")
    protected Integer vehicleId;
    protected Asset vehicle;

    @DatabaseField(columnName = "asset_part_id") //parte del activo (madre)
    protected Integer assetPartId;

    @DatabaseField(columnName = "asset_part_child_id") //parte del activo (hija)
    protected Integer assetPartChildId;

    @DatabaseField(columnName = "user_id")
    protected Integer userId;
    /**
     * The class has no setter for it, so getUser returns null unless the field is assigned
     * directly, for example by Gson or a subclass.
     */
    protected User user;

    /**
     * Kept as text; nothing in this class parses or checks its format.
     */
    @DatabaseField(columnName = "opened_at")
    private String openedAt;

    @DatabaseField(columnName = "assembly_id")
    protected Integer assemblyId;

    /**
     * No column, so it is never persisted and reads as false on every object loaded from the
     * database.
     */
    protected boolean attachDetachOm; //TODO: campo local para indicar que viene de un OM de acople y correspondiente desacople

    //------------------

    @DatabaseField(columnName = "maint_order_activity_id")
    protected Integer maintOrderActivityId;

    @DatabaseField(columnName = "status_id")
    protected Integer statusId;

    @DatabaseField(columnName = "cancel_reason")
    protected String cancelReason;

    @DatabaseField(columnName = "username")
    protected String username; //username del usuario que realizo el punch list

    /**
     * A Float wrapper, so an unknown prediction stays null instead of 0.
     */
    @DatabaseField(columnName = "predicted_time")
    protected Float predictedTime;

    @DatabaseField(columnName = "component_id")
    protected Integer componentId;

    //------------------
    //IMAGES AND IMAGES EXECUTED
    @DatabaseField(columnName = "photo")
    protected String photo;

    /**
     * The photo and executed groups each keep a path or URL, file metadata and a thumbnail; the
     * getters for the path and thumbnail add credentials when the value starts with http.
     */
    @DatabaseField(columnName = "photo_file_name")
    protected String photoFileName;

    @DatabaseField(columnName = "photo_content_type")
    protected String photoContentType;

    @DatabaseField(columnName = "photo_file_size")
    protected Integer photoFileSize;

    @DatabaseField(columnName = "photo_thumbnail")
    protected String photoThumbnail;

    //------------------
    //EXECUTED
    @DatabaseField(columnName = "executed")
    protected String executed;

    @DatabaseField(columnName = "executed_file_name")
    protected String executedFileName;

    @DatabaseField(columnName = "executed_content_type")
    protected String executedContentType;

    @DatabaseField(columnName = "executed_file_size")
    protected Integer executedFileSize;

    @DatabaseField(columnName = "executed_thumbnail")
    protected String executedThumbnail;

    /**
     * NOT NULL, with false as the column default; while true, getExecuted and getExecutedThumbnail
     * return the stored value without credentials.
     */
    @DatabaseField(canBeNull = false, columnName = "need_sync_executed", defaultValue = "false")
    protected boolean needSyncExecuted;

    /**
     * NOT NULL, with false as the column default; in this class it is only read and written
     * through its accessor pair, and getPhoto and getPhotoThumbnail decide on the stored value's
     * prefix alone.
     */
    @DatabaseField(canBeNull = false, columnName = "need_sync_photo", defaultValue = "false")
    protected boolean needSyncPhoto;

    //------------------
    //GETTERS AND SETTERS

    public String getPunchListNumber() {
        return punchListNumber;
    }

    public void setPunchListNumber(String punchListNumber) {
        this.punchListNumber = punchListNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPunchListStatusId() {
        return punchListStatusId;
    }

    public void setPunchListStatusId(int punchListStatusId) {
        this.punchListStatusId = punchListStatusId;
    }

    public Integer getMaintOrderOriginId() {
        return maintOrderOriginId;
    }

    public void setMaintOrderOriginId(Integer maintOrderOriginId) {
        this.maintOrderOriginId = maintOrderOriginId;
    }

    public MaintOrder getMaintOrderOrigin() {
        return maintOrderOrigin;
    }

    public void setMaintOrderOrigin(MaintOrder maintOrderOrigin) {
        this.maintOrderOrigin = maintOrderOrigin;
    }

    public MaintOrder getMaintOrderOriginMobile() {
        return maintOrderOriginMobile;
    }

    public void setMaintOrderOriginMobile(MaintOrder maintOrderOriginMobile) {
        this.maintOrderOriginMobile = maintOrderOriginMobile;
    }

    public Integer getMaintOrderDestinationId() {
        return maintOrderDestinationId;
    }

    public void setMaintOrderDestinationId(Integer maintOrderDestinationId) {
        this.maintOrderDestinationId = maintOrderDestinationId;
    }

    public MaintOrder getMaintOrderDestination() {
        return maintOrderDestination;
    }

    public void setMaintOrderDestination(MaintOrder maintOrderDestination) {
        this.maintOrderDestination = maintOrderDestination;
    }

    public MaintOrder getMaintOrderDestinationMobile() {
        return maintOrderDestinationMobile;
    }

    public void setMaintOrderDestinationMobile(MaintOrder maintOrderDestinationMobile) {
        this.maintOrderDestinationMobile = maintOrderDestinationMobile;
    }

    public Integer getMaintPunchListCategoryId() {
        return maintPunchListCategoryId;
    }

    public void setMaintPunchListCategoryId(Integer maintPunchListCategoryId) {
        this.maintPunchListCategoryId = maintPunchListCategoryId;
    }

    public Integer getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(Integer specialtyId) {
        this.specialtyId = specialtyId;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getFirstLocId() {
        return firstLocId;
    }

    public void setFirstLocId(Integer firstLocId) {
        this.firstLocId = firstLocId;
    }

    public Integer getSecondLocId() {
        return secondLocId;
    }

    public void setSecondLocId(Integer secondLocId) {
        this.secondLocId = secondLocId;
    }

    public Integer getThirdLocId() {
        return thirdLocId;
    }

    public void setThirdLocId(Integer thirdLocId) {
        this.thirdLocId = thirdLocId;
    }

    public Integer getFourthLocId() {
        return fourthLocId;
    }

    public void setFourthLocId(Integer fourthLocId) {
        this.fourthLocId = fourthLocId;
    }

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getAssetPartId() {
        return assetPartId;
    }

    public void setAssetPartId(Integer assetPartId) {
        this.assetPartId = assetPartId;
    }

    public Integer getAssetPartChildId() {
        return assetPartChildId;
    }

    public void setAssetPartChildId(Integer assetPartChildId) {
        this.assetPartChildId = assetPartChildId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getOpenedAt() {
        return openedAt;
    }

    public void setOpenedAt(String openedAt) {
        this.openedAt = openedAt;
    }

    public MaintPunchListCategory getMaintPunchListCategory() {
        // Offline, the cached field is bypassed and the category is read from the local database
        // by id; online, the in-memory field is returned, which is null if nothing set it.
        if (!MivirioApplication.isOnline()) {
            return MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), MaintPunchListCategory.class, maintPunchListCategoryId);
        }
        return maintPunchListCategory;
    }

    public void setMaintPunchListCategory(MaintPunchListCategory maintPunchListCategory) {
        this.maintPunchListCategory = maintPunchListCategory;
    }

    public Specialty getSpecialty() {
        // Offline, the row is looked up by specialtyId; online, only what setSpecialty stored is
        // returned.
        if (!MivirioApplication.isOnline()) {
            return MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), Specialty.class, specialtyId);
        }
        return specialty;
    }

    public void setSpecialty(Specialty specialty) {
        this.specialty = specialty;
    }

    public User getUser() {
        return user;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public Asset getVehicle() {
        return vehicle;
    }

    public void setVehicle(Asset vehicle) {
        this.vehicle = vehicle;
    }

    public Location getFirstLoc() {
        return firstLoc;
    }

    public void setFirstLoc(Location firstLoc) {
        this.firstLoc = firstLoc;
    }

    public Location getSecondLoc() {
        return secondLoc;
    }

    public void setSecondLoc(Location secondLoc) {
        this.secondLoc = secondLoc;
    }

    public Location getThirdLoc() {
        return thirdLoc;
    }

    public void setThirdLoc(Location thirdLoc) {
        this.thirdLoc = thirdLoc;
    }

    public Location getFourthLoc() {
        return fourthLoc;
    }

    public void setFourthLoc(Location fourthLoc) {
        this.fourthLoc = fourthLoc;
    }

    /**
     * Always queries the local database, whatever the connectivity, so it finds the asset even
     * when no Asset object was attached; the vehicle and location Offline getters below work the
     * same way with their own id fields.
     */
    public Asset getAssetOffline() {
        return MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), Asset.class, assetId);
    }

    public Asset getVehicleOffline() {
        return MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), Asset.class, vehicleId);
    }

    public Location getFirstLocOffline() {
        return MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), Location.class, firstLocId);
    }

    public Location getSecondLocOffline() {
        return MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), Location.class, secondLocId);
    }

    public Location getThirdLocOffline() {
        return MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), Location.class, thirdLocId);
    }

    public Location getFourthLocOffline() {
        return MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), Location.class, fourthLocId);
    }

    public Integer getAssemblyId() {
        return assemblyId;
    }

    public void setAssemblyId(Integer assemblyId) {
        this.assemblyId = assemblyId;
    }

    public Integer getMaintOrderActivityId() {
        return maintOrderActivityId;
    }

    public void setMaintOrderActivityId(Integer maintOrderActivityId) {
        this.maintOrderActivityId = maintOrderActivityId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Float getPredictedTime() {
        return predictedTime;
    }

    public void setPredictedTime(Float predictedTime) {
        this.predictedTime = predictedTime;
    }

    public Integer getComponentId() {
        return componentId;
    }

    public void setComponentId(Integer componentId) {
        this.componentId = componentId;
    }

    public String getPhoto() {
        // Both start empty, so the URL is still built, with blank parameters, when there is no
        // device registration or reading it throws.
        String deviceId = "";
        String authKey = "";

        // local paths are returned as they are; remote URLs get the auth parameters
        if (photo != null && !photo.startsWith("http")) {
            return photo;
        }

        // The check above passes null through because it tests photo != null first; this step
        // returns null before any URL is built.
        if (photo == null) {
            return null;
        }

        try {
            // getDeviceRegistration is called anew for each value, and authKey is assigned before
            // deviceId, so if the second read throws, the URL carries a key with an empty device
            // id.
            if (MivirioApplication.getDeviceRegistration() == null) {
                deviceId = "";
                authKey = "";
            } else {
                authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
            }
        } catch (Exception e) {
            // The exception is reported and swallowed, so the method still returns a URL instead
            // of failing.
            Utils.errorShows(e);
        }

        // For a stored value U starting with http, key K, device D and client token T, the result
        // is U?origin=app&auth_key=K&device_id=D&token=T; the token is read at call time, so each
        // call picks up its current value.
        return photo + "?origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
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

    /**
     * Builds the URL as getPhoto does, but checks null first and has one more early exit, for a
     * pending executed upload.
     */
    public String getExecuted() {
        String deviceId = "";
        String authKey = "";

        if (executed == null) {
            return executed;
        }

        if (executed != null && !executed.startsWith("http")) {
            return executed;
        }

        // While the executed image awaits sync, the stored value is returned as is even if it
        // starts with http, so no credentials are added.
        if (needSyncExecuted) {
            return executed;
        }

        try {
            if (MivirioApplication.getDeviceRegistration() == null) {
                deviceId = "";
                authKey = "";
            } else {
                authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return executed + "?origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
    }

    public void setExecuted(String executed) {
        this.executed = executed;
    }

    public String getExecutedFileName() {
        return executedFileName;
    }

    public void setExecutedFileName(String executedFileName) {
        this.executedFileName = executedFileName;
    }

    public String getExecutedContentType() {
        return executedContentType;
    }

    public void setExecutedContentType(String executedContentType) {
        this.executedContentType = executedContentType;
    }

    public Integer getExecutedFileSize() {
        return executedFileSize;
    }

    public void setExecutedFileSize(Integer executedFileSize) {
        this.executedFileSize = executedFileSize;
    }

    public boolean getNeedSyncExecuted() {
        return needSyncExecuted;
    }

    public void setNeedSyncExecuted(boolean needSyncExecuted) {
        this.needSyncExecuted = needSyncExecuted;
    }

    public boolean getNeedSyncPhoto() {
        return needSyncPhoto;
    }

    public void setNeedSyncPhoto(boolean needSyncPhoto) {
        this.needSyncPhoto = needSyncPhoto;
    }

    /**
     * Same steps as getPhoto, but the parameters are joined with & instead of ?, so stored U
     * becomes U&origin=app&auth_key=K&device_id=D&token=T.
     */
    public String getPhotoThumbnail() {
        String deviceId = "";
        String authKey = "";

        if (photoThumbnail != null && !photoThumbnail.startsWith("http")) {
            return photoThumbnail;
        }

        if (photoThumbnail == null) {
            return null;
        }

        try {
            if (MivirioApplication.getDeviceRegistration() == null) {
                deviceId = "";
                authKey = "";
            } else {
                authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return photoThumbnail + "&origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
    }

    public void setPhotoThumbnail(String photoThumbnail) {
        this.photoThumbnail = photoThumbnail;
    }

    /**
     * Applies getExecuted's three early exits (null, no http prefix, needSyncExecuted set) and
     * then joins the parameters with & like getPhotoThumbnail.
     */
    public String getExecutedThumbnail() {
        String deviceId = "";
        String authKey = "";

        if (executedThumbnail == null) {
            return executedThumbnail;
        }

        if (executedThumbnail != null && !executedThumbnail.startsWith("http")) {
            return executedThumbnail;
        }

        if (needSyncExecuted) {
            return executedThumbnail;
        }

        try {
            if (MivirioApplication.getDeviceRegistration() == null) {
                deviceId = "";
                authKey = "";
            } else {
                authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return executedThumbnail + "&origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
    }

    public void setExecutedThumbnail(String executedThumbnail) {
        this.executedThumbnail = executedThumbnail;
    }

    public boolean isAttachDetachOm() {
        return attachDetachOm;
    }

    public void setAttachDetachOm(boolean attachDetachOm) {
        this.attachDetachOm = attachDetachOm;
    }

    /**
     * The description becomes the object's text form, so string concatenation and anything that
     * calls toString show it.
     */
    @Override
    public String toString() {
        return description;
    }
}
