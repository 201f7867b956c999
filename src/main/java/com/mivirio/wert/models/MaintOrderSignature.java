/*
 * Represents one signature captured on a maintenance order, stored by ORMLite in the
 * maint_order_signatures table. signatureUser holds either a local path or a remote URL, and
 * getSignatureUser adds device credentials and the current token to remote URLs on each read. The
 * order link is held two ways: maintOrderId is a column, while maintOrder has no column and must
 * be set in memory for toString to show the order number.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

@DatabaseTable(tableName = "maint_order_signatures")
public class MaintOrderSignature extends BaseObject{

   /**
    * ORMLite declares this column NOT NULL when it creates the table, so a signature cannot be
    * saved without a user name; the other columns allow null.
    */
   @DatabaseField(canBeNull = false, columnName="user_name")
   protected String userName;

   @DatabaseField(columnName="logged_user_id")
   protected Integer loggedUserId;

   @DatabaseField(columnName="maint_order_id")
   protected Integer maintOrderId;

   protected MaintOrder maintOrder;

   @DatabaseField(columnName="signature_user_file_name")
   protected String signatureUserFileName;

   @DatabaseField(columnName="signature_user_content_type")
   protected String signatureUserContentType;

   @DatabaseField(columnName="signature_user_file_size")
   protected Integer signatureUserFileSize;

   @DatabaseField(columnName="signature_user")
   protected String signatureUser;

   @DatabaseField(columnName="signature_user_updated_at")
   protected Integer signatureUserUpdatedAt;

    private String metaErrors;


    public String getUserName() {
      return userName;
   }

   public void setUserName(String userName) {
      this.userName = userName;
   }

   public Integer getMaintOrderId() {
      return maintOrderId;
   }

   public void setMaintOrderId(Integer maintOrderId) {
      this.maintOrderId = maintOrderId;
   }

   public MaintOrder getMaintOrder() {
      return maintOrder;
   }

   public void setMaintOrder(MaintOrder maintOrder) {
      this.maintOrder = maintOrder;
   }

   public Integer getLoggedUserId() {
      return loggedUserId;
   }

   public void setLoggedUserId(Integer loggedUserId) {
      this.loggedUserId = loggedUserId;
   }

   /**
    * Only an http prefix decides here, so a server path that is not a full URL comes back without
    * credentials. A missing registration or a failure while reading it leaves auth_key and
    * device_id empty.
    */
   public String getSignatureUser() {
       String authKey = "";
       String deviceId = "";

       // Remote signatures get the device credentials appended; local paths are returned as they are
       if (signatureUser != null && signatureUser.startsWith("http"))
       {
           try {
               RegisteredDevice d = MivirioApplication.getDeviceRegistration();

               if(d != null) {
                   authKey = d.getAuthKey();
                   deviceId = d.getDeviceId();
               }
           } catch (Exception ex) {
               Utils.errorShows(ex);
           }

           // The getter returns the decorated value, so passing that value back into
           // setSignatureUser stores the query string in the field as well.
           return signatureUser + "?origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
       }
      return signatureUser;
   }

   public void setSignatureUser(String signatureUser) {
        this.signatureUser = signatureUser;
   }

   public String getSignatureUserFileName() {
      return signatureUserFileName;
   }

   public void setSignatureUserFileName(String signatureUserFileName) {
      this.signatureUserFileName = signatureUserFileName;
   }

   public String getSignatureUserContentType() {
      return signatureUserContentType;
   }

   public void setSignatureUserContentType(String signatureUserContentType) {
      this.signatureUserContentType = signatureUserContentType;
   }

   public Integer getSignatureUserFileSize() {
      return signatureUserFileSize;
   }

   public void setSignatureUserFileSize(Integer signatureUserFileSize) {
      this.signatureUserFileSize = signatureUserFileSize;
   }

   public Integer getSignatureUserUpdatedAt() {
      return signatureUserUpdatedAt;
   }

   public void setSignatureUserUpdatedAt(Integer signatureUserUpdatedAt) {
      this.signatureUserUpdatedAt = signatureUserUpdatedAt;
   }

   public void setMetaErrors(String v){
      metaErrors = v;
   }

   public String getMetaErrors(){
      return metaErrors;
   }

   @Override
   public String toString(){
       // With an order attached, the text is the wert_om label followed by the order's custom
       // number and the user name. For custom number 42 and user name U this gives the label, then
       // 42 - U; without an order, only the label is returned.
       if(maintOrder != null)
           return MivirioApplication.getContext().getString(R.string.wert_om) + " " + maintOrder.getCustomNumber() + " - " + this.userName;

        return MivirioApplication.getContext().getString(R.string.wert_om);
   }
}
