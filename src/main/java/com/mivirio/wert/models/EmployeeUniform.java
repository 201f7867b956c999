/*
 * Holds one record pairing an employee with a material: quantity, expiration, return, discard and
 * withdrawal dates, a complement flag, a signed approval and a photo. Most members are plain
 * getters and setters over these fields. Three getters, for the approval signature, the photo and
 * the photo thumbnail, can add query parameters to the stored string before returning it. Those
 * parameters come from MivirioApplication's device registration and the static
 * MivirioClient.token, both read at call time. The setters store the value as given, so the suffix
 * is rebuilt on each read from whatever registration and token exist at that moment.
 */
package com.mivirio.wert.models;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

public class EmployeeUniform extends BaseObjectSynchronize {

    /**
     * The id is kept next to the employee object below, and their setters are independent, so
     * setting one leaves the other unchanged.
     */
    protected Integer employeeId;

    protected Employee employee;

    /**
     * As with employee, the user object and loggedUserId are set separately and nothing here keeps
     * them in step.
     */
    protected User loggedUser;

    protected Integer loggedUserId;

    protected Integer materialId;

    protected Material material;

    /**
     * A primitive int, so a record whose quantity was never set reports 0 rather than null like
     * the Integer ids.
     */
    protected int quantity;

    /**
     * Dates here and in the material and signature fields below are raw strings; nothing in this
     * class parses or checks their format.
     */
    protected String materialExpirationAt;

    protected String signatureEmployeeApproval;

    protected String signatureEmployeeApprovalFileName;

    protected String signatureEmployeeApprovalContentType;

    protected Integer signatureEmployeeApprovalFileSize;

    /**
     * A String, unlike the Integer loggedUserId above.
     */
    protected String signatureEmployeeApprovalLoggedUserId;

    protected String signatureEmployeeApprovalAt;

    protected String signatureEmployeeApprovalThumbnail;

    /**
     * A primitive flag that defaults to false, read through isComplement and written through
     * setComplement.
     */
    protected boolean isComplement;

    protected String materialReturnAt;

    protected String materialDiscardAt;

    protected String materialWithdrawalAt;

    /**
     * Holds the value exactly as set; getPhoto decides on each read whether to return it unchanged
     * or with parameters appended.
     */
    protected String photo;

    protected String photoFileName;

    protected String photoContentType;

    protected Integer photoFileSize;

    /**
     * Read back through getPhotoThumbnail, which appends parameters to any non-null value, whether
     * or not it is a remote address.
     */
    protected String photoThumbnail;


    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public User getLoggedUser() {
        return loggedUser;
    }

    public void setLoggedUser(User loggedUser) {
        this.loggedUser = loggedUser;
    }

    public Integer getLoggedUserId() {
        return loggedUserId;
    }

    public void setLoggedUserId(Integer loggedUserId) {
        this.loggedUserId = loggedUserId;
    }

    public Integer getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Integer materialId) {
        this.materialId = materialId;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public String getMaterialExpirationAt() {
        return materialExpirationAt;
    }

    public void setMaterialExpirationAt(String materialExpirationAt) {
        this.materialExpirationAt = materialExpirationAt;
    }

    public String getMaterialReturnAt() {
        return materialReturnAt;
    }

    public void setMaterialReturnAt(String materialReturnAt) {
        this.materialReturnAt = materialReturnAt;
    }

    public String getMaterialDiscardAt() {
        return materialDiscardAt;
    }

    public void setMaterialDiscardAt(String materialDiscardAt) {
        this.materialDiscardAt = materialDiscardAt;
    }

    public String getMaterialWithdrawalAt() {
        return materialWithdrawalAt;
    }

    public void setMaterialWithdrawalAt(String materialWithdrawalAt) {
        this.materialWithdrawalAt = materialWithdrawalAt;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isComplement() {
        return isComplement;
    }

    public void setComplement(boolean complement) {
        isComplement = complement;
    }

    /**
     * Returns one of three results depending on the stored value: null for null, the value
     * unchanged when it does not start with http, or the value with auth parameters appended.
     */
    public String getSignatureEmployeeApproval() {
        String deviceId = "";
        String authKey = "";
        String defaultImagePath = signatureEmployeeApproval;
        // A non-null value that does not begin with http, such as a local file path, is returned
        // untouched; since the test is a prefix match, https values go on to the next branch.
        if (this.signatureEmployeeApproval != null && !this.signatureEmployeeApproval.startsWith("http"))
            return this.signatureEmployeeApproval;
        if (this.signatureEmployeeApproval != null) {
            try {
                // With no device registration, authKey and deviceId stay at their empty initial
                // values, so auth_key and device_id are appended with nothing after the equals
                // sign while the token is still added.
                if (MivirioApplication.getDeviceRegistration() != null) {
                    defaultImagePath = this.signatureEmployeeApproval;
                    authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                    deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception e) {
                // An exception does not stop the method: the URL is still built, using any value
                // read before the failure and the initial value for the rest.
                Utils.errorShows(e);
            }
            // For a stored value P that starts with http, auth key K, device id D and token T, the
            // result is P?origin=app&auth_key=K&device_id=D&token=T, joined without any URL
            // encoding.
            String params = "?origin=app" +
                    "&auth_key=" + authKey +
                    "&device_id=" + deviceId +
                    "&token=" + MivirioClient.token;
            return defaultImagePath + params;
        }
        // Only reached when the field is null, so the getter returns null.
        return defaultImagePath;
    }

    public void setSignatureEmployeeApproval(String signatureEmployeeApproval) {
        this.signatureEmployeeApproval = signatureEmployeeApproval;
    }

    public String getSignatureEmployeeApprovalFileName() {
        return signatureEmployeeApprovalFileName;
    }

    public void setSignatureEmployeeApprovalFileName(String signatureEmployeeApprovalFileName) {
        this.signatureEmployeeApprovalFileName = signatureEmployeeApprovalFileName;
    }

    public String getSignatureEmployeeApprovalContentType() {
        return signatureEmployeeApprovalContentType;
    }

    public void setSignatureEmployeeApprovalContentType(String signatureEmployeeApprovalContentType) {
        this.signatureEmployeeApprovalContentType = signatureEmployeeApprovalContentType;
    }

    public Integer getSignatureEmployeeApprovalFileSize() {
        return signatureEmployeeApprovalFileSize;
    }

    public void setSignatureEmployeeApprovalFileSize(Integer signatureEmployeeApprovalFileSize) {
        this.signatureEmployeeApprovalFileSize = signatureEmployeeApprovalFileSize;
    }

    public String getSignatureEmployeeApprovalThumbnail() {
        return signatureEmployeeApprovalThumbnail;
    }

    public void setSignatureEmployeeApprovalThumbnail(String signatureEmployeeApprovalThumbnail) {
        this.signatureEmployeeApprovalThumbnail = signatureEmployeeApprovalThumbnail;
    }

    /**
     * Applies the same three cases as getSignatureEmployeeApproval to the photo field, with the
     * same parameter suffix.
     */
    public String getPhoto() {
        String deviceId = "";
        String authKey = "";
        String defaultImagePath = photo;
        if (this.photo != null && !this.photo.startsWith("http"))
            return this.photo;
        if (this.photo != null) {
            try {
                if (MivirioApplication.getDeviceRegistration() != null) {
                    defaultImagePath = this.photo;
                    authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                    deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
            String params = "?origin=app" +
                    "&auth_key=" + authKey +
                    "&device_id=" + deviceId +
                    "&token=" + MivirioClient.token;
            return defaultImagePath + params;
        }
        // Only reached when photo is null.
        return defaultImagePath;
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
     * Differs from getPhoto in two ways: it has no http prefix test, and its suffix starts with an
     * ampersand.
     */
    public String getPhotoThumbnail() {
        String deviceId = "";
        String authKey = "";
        String defaultImagePath = photoThumbnail;
        // Any non-null thumbnail, local or remote, gets the parameters appended.
        if (this.photoThumbnail != null) {
            try {
                if (MivirioApplication.getDeviceRegistration() != null) {
                    defaultImagePath = this.photoThumbnail;
                    authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                    deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
            // The suffix begins with & rather than ?, and it is added straight after the stored
            // value: thumbnail Q gives Q&origin=app&auth_key=K&device_id=D&token=T.
            String params = "&origin=app" +
                    "&auth_key=" + authKey +
                    "&device_id=" + deviceId +
                    "&token=" + MivirioClient.token;
            return defaultImagePath + params;
        }
        return defaultImagePath;
    }

    public void setPhotoThumbnail(String photoThumbnail) {
        this.photoThumbnail = photoThumbnail;
    }

    public String getSignatureEmployeeApprovalLoggedUserId() {
        return signatureEmployeeApprovalLoggedUserId;
    }

    public void setSignatureEmployeeApprovalLoggedUserId(String signatureEmployeeApprovalLoggedUserId) {
        this.signatureEmployeeApprovalLoggedUserId = signatureEmployeeApprovalLoggedUserId;
    }

    public String getSignatureEmployeeApprovalAt() {
        return signatureEmployeeApprovalAt;
    }

    public void setSignatureEmployeeApprovalAt(String signatureEmployeeApprovalAt) {
        this.signatureEmployeeApprovalAt = signatureEmployeeApprovalAt;
    }
}
