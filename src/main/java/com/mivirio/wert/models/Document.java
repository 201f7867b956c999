/*
 * Maps a document record to the documents table through ORMLite. A record holds code, description
 * and tag; category, user, company and area keys; expiration and alert settings; attachment
 * metadata; and a link to an owning record through recordModelName with modelId and modelIdMobile.
 * Every accessor but getAttachedDocument is a plain getter or setter. That getter turns a stored
 * remote attachment address into one carrying the device registration's auth key and device id and
 * the client token. It reads these from MivirioApplication and MivirioClient at call time.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

@DatabaseTable(tableName = "documents")
public class Document extends BaseObject {
    @DatabaseField(columnName = "code")
    private String code;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "tag")
    private String tag;

    @DatabaseField(columnName = "document_category_id")
    protected Integer documentCategoryId;

    @DatabaseField(columnName = "user_id")
    protected Integer userId;

    @DatabaseField(columnName = "company_id")
    protected Integer companyId;

    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    @DatabaseField(columnName = "expiration_date")
    private String expirationDate;

    @DatabaseField(columnName = "alert")
    private String alert;

    @DatabaseField(columnName = "days_to_alert")
    private Integer daysToAlert;

    @DatabaseField(columnName = "email")
    private String email;

    @DatabaseField(columnName = "attached_document")
    private String attachedDocument;

    @DatabaseField(columnName = "attached_document_file_name")
    private String attachedDocumentFileName;

    @DatabaseField(columnName = "attached_document_content_type")
    private String attachedDocumentContentType;

    /**
     * File size is a primitive long, so an absent value reads as 0 rather than null.
     */
    @DatabaseField(columnName = "attached_document_file_size")
    private long attachedDocumentFileSize;

    @DatabaseField(columnName = "attached_document_updated_at")
    private String attachedDocumentUpdatedAt;

    /**
     * The accessor pair is isModelAttach and setModelAttach; the setter has no is prefix.
     */
    @DatabaseField(columnName = "is_model_attach")
    private boolean isModelAttach;

    @DatabaseField(columnName = "record_model_name")
    public String recordModelName;

    @DatabaseField(columnName = "model_id")
    public Integer modelId;

    @Expose
    @DatabaseField(columnName = "model_id_mobile")
    public Integer modelIdMobile;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getDocumentCategoryId() {
        return documentCategoryId;
    }

    public void setDocumentCategoryId(Integer documentCategoryId) {
        this.documentCategoryId = documentCategoryId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    // Remote (non-local) attachments get the device's auth parameters appended to the URL
    public String getAttachedDocument() {
        // Both values start empty. If no registration exists or its lookup throws, the URL is
        // still built, with an empty auth_key or device_id.
        String token ="";
        String deviceId ="";
        // A document without an id gets its stored value back unchanged.
        if(id==null) {
            return attachedDocument;
        }else if(attachedDocument == null || !attachedDocument.startsWith("http")) {
            return attachedDocument;

        }else
        try{
            // The registration is fetched afresh up to three times per call. The error is only
            // passed to Utils.errorShows, so if getAuthKey succeeds and getDeviceId then throws,
            // the URL carries the key with an empty device id.
            if (MivirioApplication.getDeviceRegistration()==null){
                token = "";
            }else
            {
                // Example: a stored value U with auth key K, device id D and client token T comes
                // back as U?origin=app&auth_key=K&device_id=D&token=T. The field itself never
                // changes. ORMLite by default writes the field rather than this getter, so the
                // saved column keeps the bare address.
                token = MivirioApplication.getDeviceRegistration().getAuthKey();
                deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
            }
        }catch (Exception e) { Utils.errorShows(e); }
        // MivirioClient.token is read on every call, so the URL always carries the current token.
        return this.attachedDocument+"?origin=app&auth_key="+token+"&device_id="+deviceId+"&token="+ MivirioClient.token;
    }

    public void setAttachedDocument(String attachedDocument) {
        this.attachedDocument = attachedDocument;
    }

    public String getAttachedDocumentFileName() {
        return attachedDocumentFileName;
    }

    public void setAttachedDocumentFileName(String attachedDocumentFileName) {
        this.attachedDocumentFileName = attachedDocumentFileName;
    }

    public String getAttachedDocumentContentType() {
        return attachedDocumentContentType;
    }

    public void setAttachedDocumentContentType(String attachedDocumentContentType) {
        this.attachedDocumentContentType = attachedDocumentContentType;
    }

    public long getAttachedDocumentFileSize() {
        return attachedDocumentFileSize;
    }

    public void setAttachedDocumentFileSize(long attachedDocumentFileSize) {
        this.attachedDocumentFileSize = attachedDocumentFileSize;
    }

    public String getAttachedDocumentUpdatedAt() {
        return attachedDocumentUpdatedAt;
    }

    public void setAttachedDocumentUpdatedAt(String attachedDocumentUpdatedAt) {
        this.attachedDocumentUpdatedAt = attachedDocumentUpdatedAt;
    }

    public boolean isModelAttach() {
        return isModelAttach;
    }

    public void setModelAttach(boolean isModelAttach) {
        this.isModelAttach = isModelAttach;
    }

    public Integer getDaysToAlert() {
        return daysToAlert;
    }

    public void setDaysToAlert(Integer daysToAlert) {
        this.daysToAlert = daysToAlert;
    }

    public String getRecordModelName() {
        return recordModelName;
    }

    public void setRecordModelName(String recordModelName) {
        this.recordModelName = recordModelName;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public Integer getModelIdMobile() {
        return modelIdMobile;
    }

    public void setModelIdMobile(Integer modelIdMobile) {
        this.modelIdMobile = modelIdMobile;
    }

    /**
     * Returns the description as is, so it is null when none is set.
     */
    @Override
    public String toString() {
        return description;
    }
}
