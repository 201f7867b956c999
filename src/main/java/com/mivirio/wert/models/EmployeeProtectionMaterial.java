/*
 * Describes protective material handed to an employee. It records who received it, the logged-in
 * user who recorded it, which material and how many, the withdrawal, return and expiration times
 * as strings, whether it is a complement, and a photo and the employee's approval signature with
 * their file metadata. Relations are kept both as ids and as optional loaded objects, and nothing
 * here keeps the two in step. The photo, photo thumbnail and signature getters append the device
 * registration's auth key and device id plus MivirioClient's current token, while the setters
 * store values as given. toString builds a label from an Android string resource and the
 * material's code and description.
 */
package com.mivirio.wert.models;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

/**
 * Has no ORMLite annotations, so no local table is declared for it here; all fields are protected
 * and reachable by subclasses.
 */
public class EmployeeProtectionMaterial extends BaseObjectSynchronize {

    protected Integer employeeId;
    protected Employee employee;
    protected Integer loggedUserId;
    protected User loggedUser;
    protected Integer materialId;
    protected Material material;
    /**
     * Times are plain strings; no parsing or ordering between withdrawal, return and expiration is
     * enforced here.
     */
    protected String materialWithdrawalAt;
    protected String materialReturnAt;
    protected String materialExpirationAt;
    /**
     * quantity is a primitive int, so an unset count reads as 0, whereas the id fields are
     * nullable Integers.
     */
    protected int quantity;
    protected boolean isComplement;

    /**
     * The file name, content type and size fields sit beside photo and photoThumbnail, which hold
     * the addresses passed through the getters below.
     */
    protected String photoFileName;
    protected String photoContentType;
    protected Integer photoFileSize;
    protected String photo;
    protected String photoThumbnail;

    /**
     * signatureEmployeeApproval gets the same URL treatment as photo in its getter, while the
     * signature thumbnail, logged user id and time are returned exactly as stored.
     */
    protected String signatureEmployeeApproval;
    protected String signatureEmployeeApprovalFileName;
    protected String signatureEmployeeApprovalContentType;
    protected Integer signatureEmployeeApprovalFileSize;
    protected String signatureEmployeeApprovalThumbnail;
    protected String signatureEmployeeApprovalLoggedUserId;
    protected String signatureEmployeeApprovalAt;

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
     * Follows the same rule as Employee.getPhoto. Null and values not starting with "http" return
     * unchanged, and an http address P becomes P?origin=app&auth_key=K&device_id=D&token=T, with K
     * and D left empty when no device registration exists.
     */
    public String getPhoto() {
        String auth_key = "";
        String dev_id = "";
        if (this.photo != null && !this.photo.startsWith("http")) return this.photo;
        if (this.photo != null) {
            // A failure while reading the registration is reported through Utils.errorShows, and
            // the URL is still built. If the auth key was read but getDeviceId threw, the result
            // carries the key and an empty device_id.
            try {
                if (MivirioApplication.getDeviceRegistration() != null) {
                    auth_key = MivirioApplication.getDeviceRegistration().getAuthKey();
                    dev_id = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception ex) {
                Utils.errorShows(ex);
            }
            return this.photo + "?origin=app&auth_key=" + auth_key + "&device_id=" + dev_id + "&token=" + MivirioClient.token;
        }
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Joins the parameters with '&' rather than '?', and applies them to every non-null value with
     * no http check, so a thumbnail Q becomes Q&origin=app&auth_key=K&device_id=D&token=T.
     */
    public String getPhotoThumbnail() {
        String auth_key = "";
        String dev_id = "";
        if (this.photoThumbnail != null) {
            try {
                if (MivirioApplication.getDeviceRegistration() != null) {
                    auth_key = MivirioApplication.getDeviceRegistration().getAuthKey();
                    dev_id = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception ex) {
                Utils.errorShows(ex);
            }
            return this.photoThumbnail + "&origin=app&auth_key=" + auth_key + "&device_id=" + dev_id + "&token=" + MivirioClient.token;
        }
        return this.photoThumbnail;
    }

    public void setPhotoThumbnail(String photoThumbnail) {
        this.photoThumbnail = photoThumbnail;
    }

    /**
     * Follows getPhoto: null and non-http values come back unchanged, and an http address gets the
     * same '?' suffix with the registration's key, device id and current token.
     */
    public String getSignatureEmployeeApproval() {
        String auth_key = "";
        String dev_id = "";
        if (this.signatureEmployeeApproval != null && !this.signatureEmployeeApproval.startsWith("http")) return this.signatureEmployeeApproval;
        if (this.signatureEmployeeApproval != null) {
            try {
                if (MivirioApplication.getDeviceRegistration() != null) {
                    auth_key = MivirioApplication.getDeviceRegistration().getAuthKey();
                    dev_id = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception ex) {
                Utils.errorShows(ex);
            }
            // MivirioClient.token is read at call time, so a URL built before the token changes
            // keeps the old token.
            return this.signatureEmployeeApproval + "?origin=app&auth_key=" + auth_key + "&device_id=" + dev_id + "&token=" + MivirioClient.token;
        }
        return this.signatureEmployeeApproval;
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

    /**
     * With a material of code C and description D the label is the resource text followed by " C -
     * D"; without a material only the resource text is returned. Both branches need
     * MivirioApplication.getContext() to resolve R.string.wert_material.
     */
    @Override
    public String toString() {
        if (getMaterial() != null) {
            return MivirioApplication.getContext().getString(R.string.wert_material) + " " + getMaterial().getCode() + " - " + getMaterial().getDescription();
        } else {
            return MivirioApplication.getContext().getString(R.string.wert_material);
        }
    }

}
