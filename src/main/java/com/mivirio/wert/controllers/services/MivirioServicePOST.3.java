package com.mivirio.wert.controllers.services;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabAssetPredictivePointEntryNewFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintPunchListFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqEstMaterialNewFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqEstServiceNewFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqNoteNewFragment;
import com.mivirio.wert.models.AssetPredictivePointEntry;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqEstMaterial;
import com.mivirio.wert.models.GeneralReqEstService;
import com.mivirio.wert.models.GeneralReqNote;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderAssetDowntimesTypesExtract;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.TirePredictivePointEntry;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.List;

/**
 * Static helpers that send records created or edited on the device to the server through
 * MivirioClient, then write the server's reply back into the local database. Callbacks return
 * asynchronously, so none of these methods reports success to its caller.
 */
public class MivirioServicePOST extends Service{

    /**
     * Read by prepareMaintPunchList to find maint orders by mobile id, so it must be assigned
     * before any punch list item is prepared.
     */
    public static DatabaseHelper databaseHelper;

    //****************************************************************************** MaintOrderAssetDowntime
    //region
    public static void sendMaintOrderAssetDowntimeNew(final MaintOrderAssetDowntime item, final DatabaseHelper databaseHelper) {
        // The order may have been created on the device. Its server id is copied only once it
        // exists; otherwise maintOrderId keeps whatever value it already had.
        if(item.getMaintOrderMobile() != null && item.getMaintOrderMobile().getId() != null){
            item.setMaintOrderId(item.getMaintOrderMobile().getId());
        }

        // Only stratified stops carry downtime type extracts. The list is attached only when it is
        // non-empty, so an empty query leaves the existing ids untouched.
        if(item.isStratifyAssetStop()){
            List<MaintOrderAssetDowntimesTypesExtract> maintOrderAssetDowntimesTypesExtractsNew = MivirioDao.getAllMaintOrderAssetDowntimesTypesExtractNew(databaseHelper, item);
            if(maintOrderAssetDowntimesTypesExtractsNew.size() > 0){
                item.setDowntimestypeIds(maintOrderAssetDowntimesTypesExtractsNew);
            }
        }

        // Without a server order id nothing is sent, and the local record is left as it is.
        if(item.getMaintOrderId() != null){

            MivirioClient.getInstance().sendMaintOrderAssetDowntime(item, new MivirioCallbacksClass<MaintOrderAssetDowntime>(){

                @Override
                public void onResponse(MaintOrderAssetDowntime response) {
                    if(response != null && response.getId() > 0){
                        MivirioLog.i("MivirioServicePOST", "ID NEW: "+response.getId());
                        MivirioLog.i("MivirioServicePOST", "ID DELETE: "+response.getId());
                        try {
                            // createOrUpdate stores the server copy whether or not a row with that
                            // id already exists locally.
                            databaseHelper.getMaintOrderAssetDowntimeDao().createOrUpdate(response);
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                        // Progress is reported only when the reply has a positive id. On failure
                        // nothing is written or reported.
                        progressNotifyMaintOrder(databaseHelper, response.getMaintOrderMobile());
                    }

                }

                @Override
                public void onFailure(HTTPResponse error) {
                }
            });

        }
    }

    @SuppressWarnings("deprecation")
    public static void sendMaintOrderAssetDowntimesTypesExtractNew(DatabaseHelper databaseHelper, boolean sign, MaintOrderAssetDowntime item) {
        try{
            // These are the extracts of this downtime that still need sending. An empty list only
            // logs.
            final List<MaintOrderAssetDowntimesTypesExtract> data = MivirioDao.getAllMaintOrderAssetDowntimesTypesExtractNew(databaseHelper, item);
            MivirioLog.i("MivirioServicePOST","sendMaintOrderAssetDowntimesTypesExtractNew");
            if(data.size() > 0){
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if(sessionUser != null){
                    // Session credentials are set before any request is made. If there is no
                    // session user, nothing is sent.
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    // With sign true, the items are sent only after sign-in answers true. With
                    // sign false, the existing session is reused.
                    if(sign){
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            public void onResponse(Boolean response) {
                                if(response){
                                    if(data != null){
                                        for(MaintOrderAssetDowntimesTypesExtract item : data){
                                            sendMaintOrderAssetDowntimesTypesExtractNew(item, databaseHelper);
                                        }
                                    }
                                }
                            }
                            public void onFailure(HTTPResponse error) {
                            }
                        });
                    }else{
                        if(data != null){
                            for(MaintOrderAssetDowntimesTypesExtract extract : data){
                                sendMaintOrderAssetDowntimesTypesExtractNew(extract, databaseHelper);
                            }
                        }
                    }
                }
            }else{
                MivirioLog.i("MivirioServicePOST","Sem dados para enviar. (MaintOrderAssetDowntimesTypesExtract)");
            }
        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    public static void sendMaintOrderAssetDowntimesTypesExtractNew(final MaintOrderAssetDowntimesTypesExtract item, final DatabaseHelper databaseHelper) {

        // Only extracts linked to a downtime that already has a server id are sent.
        if(item.getMaintOrderAssetDowntimeId() != null){
            MivirioClient.getInstance().sendMaintOrderAssetDowntimesTypesExtract(item,new MivirioCallbacksClass<MaintOrderAssetDowntimesTypesExtract>(){
                @Override
                public void onResponse(MaintOrderAssetDowntimesTypesExtract response) {
                    if(response != null && response.getId() > 0) {
                        MivirioLog.i("MivirioServicePOST", "ID NEW: "+response.getId());
                        MivirioLog.i("MivirioServicePOST", "ID DELETE: "+response.getId());
                        try {
                            databaseHelper.getMaintOrderAssetDowntimesTypesExtractDao().createOrUpdate(response);
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                }

            });
        }
    }

    /**
     * This is a PUT. The reply goes through update rather than createOrUpdate, so it only changes
     * a row that already exists under the returned id.
     */
    public static void sendMaintOrderAssetDowntimeUpdate(final MaintOrderAssetDowntime item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintOrderAssetDowntimePut(item, new MivirioCallbacksClass<MaintOrderAssetDowntime>(){

            @Override
            public void onResponse(MaintOrderAssetDowntime response) {
                if(response != null && response.getId() > 0){
                    try {
                        databaseHelper.getMaintOrderAssetDowntimeDao().update(response);
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });
    }

    //endregion

    //****************************************************************************** MaintOrderWorktime
    //region
    public static void sendMaintOrderWorktimeUpdate(final MaintOrderWorktime item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintOrderWorktimePut(item, new MivirioCallbacksClass<MaintOrderWorktime>(){

            @Override
            public void onResponse(MaintOrderWorktime response) {
                if(response != null && response.getId() > 0){
                    try {
                        databaseHelper.getMaintOrderWorktimeDao().update(response);
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });
    }
    //endregion

    //****************************************************************************** MaintPunchList
    //region
    @SuppressWarnings("deprecation")
    public static void sendMaintPunchListNew(DatabaseHelper databaseHelper, boolean sign, MaintOrder item) {
        try{
            // These are the punch list items of this order that still need syncing.
            final List<MaintPunchList> data = MivirioDao.getAllMaintPunchListNew(databaseHelper, item);
            MivirioLog.i("MivirioServicePOST","sendMaintPunchListNew");
            if(data.size() > 0){
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if(sessionUser != null){
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if(sign){
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            public void onResponse(Boolean response) {
                                if(response){
                                    if(data != null){
                                        for(MaintPunchList item : data) {
                                            // Routing: no server id means POST. A server id with a
                                            // photo or executed file pending means upload.
                                            // Otherwise it is a plain PUT. Every branch passes
                                            // through prepareMaintPunchList first, so the origin
                                            // and destination ids are resolved before sending.
                                            if (item.getId() == null) {
                                                sendMaintPunchListNew(prepareMaintPunchList(item), databaseHelper);
                                            } else {
                                                if (item.getNeedSyncExecuted() || item.getNeedSyncPhoto()) {
                                                    uploadFilePunchList(databaseHelper, prepareMaintPunchList(item));
                                                } else {
                                                    sendMaintPunchListUpdate(prepareMaintPunchList(item), databaseHelper);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            public void onFailure(HTTPResponse error) {
                            }
                        });
                    }else{
                        if(data != null){
                            for(MaintPunchList punchList : data){
                                if (punchList.getId() == null) {
                                    sendMaintPunchListNew(prepareMaintPunchList(punchList), databaseHelper);
                                }else{
                                    if (punchList.getNeedSyncExecuted() || punchList.getNeedSyncPhoto()) {
                                        uploadFilePunchList(databaseHelper, prepareMaintPunchList(punchList));
                                    } else {
                                        sendMaintPunchListUpdate(prepareMaintPunchList(punchList), databaseHelper);
                                    }
                                }
                            }
                        }
                    }
                }
            }else{
                MivirioLog.i("MivirioServicePOST","Sem dados para enviar. (MaintPunchList)");
                // Progress is still reported when there is nothing to send, so the order's sync
                // can move on.
                progressNotifyMaintOrder(databaseHelper, item);
            }
        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    /**
     * Fills the origin and destination server ids only for items that carry a mobile id. The id on
     * the linked order wins. Otherwise the stored order is looked up by its mobile id. If neither
     * has a server id, the field is left unchanged. Mutates and returns the same instance.
     */
    public static MaintPunchList prepareMaintPunchList(MaintPunchList item) {

        if(item.getIdMobile() != null){

            if(item.getMaintOrderOriginMobile() != null && item.getMaintOrderOriginMobile().getId() != null){
                item.setMaintOrderOriginId(item.getMaintOrderOriginMobile().getId());
            }else
            if(item.getMaintOrderOriginMobile() != null){
                // Uses the static databaseHelper field, not a parameter.
                MaintOrder maintOrderMobile = MivirioDao.getMaintOrderByIdMobile(databaseHelper, item.getMaintOrderOriginMobile().getIdMobile());
                if(maintOrderMobile != null && maintOrderMobile.getId() != null){
                    item.setMaintOrderOriginId(maintOrderMobile.getId());
                }
            }


            if(item.getMaintOrderDestinationMobile() != null && item.getMaintOrderDestinationMobile().getId() != null){
                item.setMaintOrderDestinationId(item.getMaintOrderDestinationMobile().getId());
            }else
            if(item.getMaintOrderDestinationMobile() != null){
                MaintOrder maintOrderMobile = MivirioDao.getMaintOrderByIdMobile(databaseHelper, item.getMaintOrderDestinationMobile().getIdMobile());
                if(maintOrderMobile != null && maintOrderMobile.getId() != null){
                    item.setMaintOrderDestinationId(maintOrderMobile.getId());
                }
            }
        }
        return item;
    }

    public static void sendMaintPunchListNew(final MaintPunchList item, final DatabaseHelper databaseHelper) {
        // Every POST and PUT of a punch list is flagged with attachDetachOm TRUE.
        item.setAttachDetachOm(Boolean.TRUE);
        try {
            // Without a resolved origin order id, nothing is sent.
            if (item.getMaintOrderOriginId() != null) {
                MivirioClient.getInstance().sendMaintPunchList(item, new MivirioCallbacksClass<MaintPunchList>() {
                    @Override
                    public void onResponse(MaintPunchList response) {
                        if (response != null && response.getId() > 0) {
                            try {
                                // update writes the whole response object as the stored row. The
                                // local photo and executed file fields, along with their pending
                                // flags, are copied onto it first; otherwise the row would take
                                // whatever the response holds for those fields.
                                if (item.getNeedSyncPhoto()) {
                                    response.setPhoto(item.getPhoto());
                                    response.setPhotoContentType(item.getPhotoContentType());
                                    response.setPhotoFileName(item.getPhotoFileName());
                                    response.setPhotoFileSize(item.getPhotoFileSize());
                                    response.setNeedSyncPhoto(item.getNeedSyncPhoto());
                                }
                                if (item.getNeedSyncExecuted()) {
                                    response.setExecuted(item.getExecuted());
                                    response.setExecutedContentType(item.getExecutedContentType());
                                    response.setExecutedFileName(item.getExecutedFileName());
                                    response.setExecutedFileSize(item.getExecutedFileSize());
                                    response.setNeedSyncExecuted(item.getNeedSyncExecuted());
                                }
                                databaseHelper.getMaintPunchListDao().update(response);
                                if ((item.getNeedSyncPhoto()) || (item.getNeedSyncExecuted())) {
                                    // The upload runs after the row is saved, using the response
                                    // because it carries the new server id.
                                    uploadFilePunchList(databaseHelper, prepareMaintPunchList(response));
                                }
                            } catch (SQLException e) {
                                Utils.errorShows(e);
                            }
                            // Progress is reported even if the local update threw.
                            progressNotifyMaintOrder(databaseHelper, item.getMaintOrderOriginMobile());
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                    }
                });
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public static void sendMaintPunchListUpdate(final MaintPunchList item, final DatabaseHelper databaseHelper) {
        item.setAttachDetachOm(Boolean.TRUE);
        MivirioClient.getInstance().sendMaintPunchListPut(item, new MivirioCallbacksClass<MaintPunchList>(){

            @Override
            public void onResponse(MaintPunchList response) {
                if(response != null && response.getId() > 0){
                    try {
                        databaseHelper.getMaintPunchListDao().update(response);
                        // The upload is given the item that was sent, not the response, since the
                        // item holds the local file data.
                        if(item.getNeedSyncExecuted() || item.getNeedSyncPhoto()){
                            uploadFilePunchList(databaseHelper, item);
                        }
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                    progressNotifyMaintOrder(databaseHelper, item.getMaintOrderOriginMobile());
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });
    }

    @SuppressWarnings("deprecation")
    public static void sendMaintPunchListUpdateOnTabMaintPunchListFragment(final MaintPunchList item, final DatabaseHelper dbHelper, final Context ctxFragment) {
        try{
            SessionUser sessionUser = UserDao.getSessionUser(dbHelper);
            if(sessionUser != null){
                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    public void onResponse(Boolean response) {
                        if(response){
                            MivirioClient.getInstance().sendMaintPunchListPut(item, new MivirioCallbacksClass<MaintPunchList>() {
                                @Override
                                public void onResponse(MaintPunchList response) {
                                    if(response != null && response.getId() > 0){
                                        try {
                                            dbHelper.getMaintPunchListDao().update(response);
                                        } catch (SQLException e) {
                                            Utils.errorShows(e);
                                        }
                                        TabMaintPunchListFragment.updateListView(ctxFragment);
                                        // After a successful PUT, the maint_order_activities table
                                        // is refreshed from the server.
                                        MivirioServiceGET.refreshContent(dbHelper, "maint_order_activities");
                                    }
                                }
                                @Override
                                public void onFailure(HTTPResponse error) {
                                    TabMaintPunchListFragment.updateListView(ctxFragment);
                                }
                            });
                        }
                    }

                    public void onFailure(HTTPResponse error) {
                        // A sign-in error is recorded against the users table, not the punch list.
                        MivirioServiceGET.errorSyncTable(error, "users");
                        TabMaintPunchListFragment.updateListView(ctxFragment);
                    }
                });
            }else{
                TabMaintPunchListFragment.updateListView(ctxFragment);
            }
        }catch(Exception e){
            Utils.errorShows(e);
            TabMaintPunchListFragment.updateListView(ctxFragment);
        }
    }

    //endregion

    //****************************************************************************** GeneralReq
    //region
    public static GeneralReq prepareGeneralReq(GeneralReq generalReq){
        if(generalReq.getCompany() != null){
            generalReq.setCompanyId(generalReq.getCompany().getId());
        }

        if(generalReq.getArea() != null){
            generalReq.setAreaId(generalReq.getArea().getId());
        }

        if(generalReq.getPriority() != null){
            generalReq.setPriorityId(generalReq.getPriority().getId());
        }

        if(generalReq.getSupplier() != null){
            generalReq.setSupplierId(generalReq.getSupplier().getId());
        }

        if(generalReq.getRequestorUser() != null){
            generalReq.setRequestorUserId(generalReq.getRequestorUser().getId());
        }

        if(generalReq.getResponsibleUser() != null){
            generalReq.setResponsibleUserId(generalReq.getResponsibleUser().getId());
        }

        if(generalReq.getCostCenter() != null){
            generalReq.setCostCenterId(generalReq.getCostCenter().getId());
        }

        if(generalReq.getGeneralReqType() != null){
            generalReq.setGeneralReqTypeId(generalReq.getGeneralReqType().getId());
        }

        if(generalReq.getTaxCode() != null){
            generalReq.setTaxCodeId(generalReq.getTaxCode().getId());
        }

        return generalReq;
    }

    //endregion

    //****************************************************************************** GeneralReqEstMaterial
    //region
    public static GeneralReqEstMaterial prepareGeneralReqEstMaterial(GeneralReqEstMaterial generalReqEstMaterial){

        if(generalReqEstMaterial.getMaintOrder() != null){
            generalReqEstMaterial.setMaintOrderId(generalReqEstMaterial.getMaintOrder().getId());
        }

        if(generalReqEstMaterial.getGeneralReq() != null){
            generalReqEstMaterial.setGeneralReqId(generalReqEstMaterial.getGeneralReq().getId());
        }

        if(generalReqEstMaterial.getWarehouse() != null){
            generalReqEstMaterial.setWarehouseId(generalReqEstMaterial.getWarehouse().getId());
        }

        if(generalReqEstMaterial.getMaterial() != null){
            generalReqEstMaterial.setMaterialId(generalReqEstMaterial.getMaterial().getId());
        }

        return generalReqEstMaterial;
    }

    /**
     * The result always goes back to the fragment. On success it receives the server's data. On a
     * non-success reply it receives the original item plus the server errors. On a transport
     * failure it receives the original item and null errors.
     */
    public static void sendGeneralReqEstMaterial(final GeneralReqEstMaterial item, final DatabaseHelper helper, final Activity activity) {
        try{
            MivirioClient.getInstance().sendGeneralReqEstMaterial(item,new MivirioCallbacksClass<GenericResponsePostNew<GeneralReqEstMaterial>>(){
                @Override
                public void onResponse(GenericResponsePostNew<GeneralReqEstMaterial> response) {
                    // Success arrives as a string and must equal "true" exactly. Null or any other
                    // value is treated as a failure.
                    if(response.getSuccess() != null && response.getSuccess().equals("true")) {
                        TabGeneralReqEstMaterialNewFragment.sendResult(response.getData(), true,null,activity);
                    }else{
                        TabGeneralReqEstMaterialNewFragment.sendResult(item,false, response.getErrors(),activity);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    TabGeneralReqEstMaterialNewFragment.sendResult(item, false,null,activity);
                }
            });

        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    //endregion

    //****************************************************************************** GeneralReqEstService
    //region
    public static GeneralReqEstService prepareGeneralReqEstService(GeneralReqEstService generalReqEstService){

        if(generalReqEstService.getMaintOrder() != null){
            generalReqEstService.setMaintOrderId(generalReqEstService.getMaintOrder().getId());
        }

        if(generalReqEstService.getGeneralReq() != null){
            generalReqEstService.setGeneralReqId(generalReqEstService.getGeneralReq().getId());
        }

        return generalReqEstService;
    }

    /**
     * Same result contract as sendGeneralReqEstMaterial, reported to the service fragment.
     */
    public static void sendGeneralReqEstService(final GeneralReqEstService item, final Activity activity) {
        try{
            MivirioClient.getInstance().sendGeneralReqEstService(item,new MivirioCallbacksClass<GenericResponsePostNew<GeneralReqEstService>>(){
                @Override
                public void onResponse(GenericResponsePostNew<GeneralReqEstService> response) {
                    if(response.getSuccess() != null && response.getSuccess().equals("true")) {
                         TabGeneralReqEstServiceNewFragment.sendResult(response.getData(), true,null,activity);
                    }else{
                        TabGeneralReqEstServiceNewFragment.sendResult(item,false, response.getErrors(),activity);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    TabGeneralReqEstServiceNewFragment.sendResult(item, false,null,activity);
                }
            });

        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    //endregion

    //****************************************************************************** GeneralReqNote
    //region
    public static GeneralReqNote prepareGeneralReqNote(GeneralReqNote generalReqNote){
        // After copying the id, the link is cleared so only generalReqId goes with the note. This
        // mutates the caller's object, so the note no longer references its GeneralReq afterwards.
        if(generalReqNote.getGeneralReq() != null){
            generalReqNote.setGeneralReqId(generalReqNote.getGeneralReq().getId());
            generalReqNote.setGeneralReq(null);
        }
        return generalReqNote;
    }

    /**
     * Same result contract as sendGeneralReqEstMaterial, reported to the note fragment.
     */
    public static void sendGeneralReqNote(final GeneralReqNote item, final Activity activity) {
        try{
            MivirioClient.getInstance().sendGeneralReqNote(item,new MivirioCallbacksClass<GenericResponsePostNew<GeneralReqNote>>(){
                @Override
                public void onResponse(GenericResponsePostNew<GeneralReqNote> response) {
                    if(response.getSuccess() != null && response.getSuccess().equals("true")) {
                        TabGeneralReqNoteNewFragment.sendResult(response.getData(), true,null,activity);
                    }else{
                        TabGeneralReqNoteNewFragment.sendResult(item,false, response.getErrors(),activity);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    TabGeneralReqNoteNewFragment.sendResult(item, false,null,activity);
                }
            });

        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    //endregion

    //****************************************************************************** AssetPredictivePointEntry
    //region
    public static AssetPredictivePointEntry prepareAssetPredictivePointEntry(AssetPredictivePointEntry assetPredictivePointEntry){

        if(assetPredictivePointEntry.getProduct() != null){
            assetPredictivePointEntry.setProductId(assetPredictivePointEntry.getProduct().getId());
        }

        if(assetPredictivePointEntry.getAssetPredictivePoint() != null){
            assetPredictivePointEntry.setAssetPredictivePointId(assetPredictivePointEntry.getAssetPredictivePoint().getId());
        }

        return assetPredictivePointEntry;
    }

    /**
     * Same result contract as sendGeneralReqEstMaterial, reported to the predictive point entry
     * fragment.
     */
    public static void sendAssetPredictivePointEntry(final AssetPredictivePointEntry item, final Activity activity) {
        try{
            MivirioClient.getInstance().sendAssetPredictivePointEntry(item,new MivirioCallbacksClass<GenericResponsePostNew<AssetPredictivePointEntry>>(){
                @Override
                public void onResponse(GenericResponsePostNew<AssetPredictivePointEntry> response) {
                    if(response.getSuccess() != null && response.getSuccess().equals("true")) {
                        TabAssetPredictivePointEntryNewFragment.sendResult(response.getData(), true, null, activity);
                    }else{
                        TabAssetPredictivePointEntryNewFragment.sendResult(item,false, response.getErrors(),activity);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                        TabAssetPredictivePointEntryNewFragment.sendResult(item, false, null, activity);
                }
            });

        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    //endregion

    //****************************************************************************** TirePredictivePointEntry
    //region
    public static TirePredictivePointEntry prepareTirePredictivePointEntry(TirePredictivePointEntry tirePredictivePointEntry){

        if(tirePredictivePointEntry.getProduct() != null){
            tirePredictivePointEntry.setProductId(tirePredictivePointEntry.getProduct().getId());
        }

        if(tirePredictivePointEntry.getTirePredictivePoint() != null){
            tirePredictivePointEntry.setTirePredictivePointId(tirePredictivePointEntry.getTirePredictivePoint().getId());
        }

        return tirePredictivePointEntry;
    }

    //endregion
}
