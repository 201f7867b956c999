package com.mivirio.wert.controllers.services;
import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Company;
import com.mivirio.wert.models.DocumentCategory;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrderEstResourcesUsage;
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.MaintPlanType;
import com.mivirio.wert.models.RatingAnswer;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/**
 * Service that pulls reference tables from the server into the local database. Each synchronize
 * method repeats its request until the server's response is true, then sets that table's ok flag.
 * All state is static, so it is shared by every caller and every worker thread.
 */
public class MivirioServiceGET extends Service {

    /**
     * Every intermediate bulk save on a worker thread uses this. It must be set before any
     * synchronize call whose syncOnResponse is true.
     */
    public static  DatabaseHelper  databaseHelper;

    /**
     * One flag per table, set to true once that table's final response arrives. They start as
     * null, not false, and nothing here resets them, so unboxing one before its table succeeds
     * throws NullPointerException.
     */
    private static Boolean
            okLocation,
            okSpecialty,
            okEstResourcesUsage,
            okResourcesUsage,
            okArea,
            okCompany,
            okMaintPlanType,
            okRatingQuestion,
            okRatingAnswers,
            okRatingUserAnswers,
            okDocumentCategory,
            okDocumentModelMaintOrder,
            okDocumentModelMaintReq,
            okDocumentCategoryPermission;

    /**
     * Only used to pick the last argument of saveBulkDataMobile. A null value counts the same as
     * any id other than 1.
     */
    static SyncTable       syncTable;
    /**
     * While this is set, a false response ends that table's loop instead of requesting again.
     */
    private static boolean errorSynTable;

    /**
     * Every synchronize method follows this pattern. A true response ends the loop and, with
     * syncOnResponse, runs the final task save. A false response asks again. With syncOnResponse,
     * the rows received so far are written in bulk before asking again. Without it, nothing is
     * written here and the request repeats at once. markDirty is passed unchanged to every
     * request.
     */
    private static void synchronizeMaintPlanType(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllMaintPlanTypes(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                // response must not be null, since unboxing a null Boolean throws
                // NullPointerException.
                if(response){
                    okMaintPlanType = true;
                    if(syncOnResponse){
                        // The final save runs inline on the callback thread, unlike the
                        // intermediate saves below.
                        taskSaveMaintPlanType();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        // Each round starts a new thread for the write, and the next request is
                        // then issued from that thread.
                        new Thread(new Runnable(){@Override public void run(){
                            try {

                                // Only a successful save clears the list and continues. A false
                                // result or an exception stops the loop, leaving okMaintPlanType
                                // unset, so the final save never runs.
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintPlanTypes(), MaintPlanType.class)){
                                    // The list is cleared before the next request so the rows just
                                    // saved are not written again in the following round.
                                    MivirioClient.maintPlanTypes = new ArrayList<>();
                                    synchronizeMaintPlanType(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        // Without syncOnResponse the held list is neither saved nor cleared here,
                        // so what was received stays in MivirioClient across rounds.
                        synchronizeMaintPlanType(markDirty, syncOnResponse);
                    }
                }
                // This runs after every response, including intermediate rounds and the
                // errorSynTable case. Progress is therefore reported once per round, not once per
                // table.
                progressNotifySynchronization();
            }
            // This callback never calls synchronizeMaintPlanType again; whatever follows a failure
            // is left to errorSyncTable.
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "maint_plan_types");}
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for estimated resource usages.
     */
    public static void synchronizeEstResourcesUsage(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllMaintOrderEstResourcesUsages(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    okEstResourcesUsage = true;
                    if(syncOnResponse){
                        taskSaveMaintOrderEstResourcesUsage();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderEstResourcesUsages(), MaintOrderEstResourcesUsage.class)){
                                    MivirioClient.maintOrderEstResourcesUsages = new ArrayList<>();
                                    synchronizeEstResourcesUsage(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeEstResourcesUsage(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "maint_order_est_resources_usages"); }
        }, markDirty);
    }

    /**
     * Same loop, but intermediate saves go through saveBulkDataMobile with an extra flag.
     */
    public static void synchronizeResourceUsages(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllMaintOrderResourceUsages(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    okResourcesUsage = true;
                    if(syncOnResponse){
                        taskSaveMaintOrderResourceUsages();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                // The last argument is true unless syncTable is set and has id 1.
                                // A null syncTable and any other id both give true.
                                if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderResourcesUsages(), MaintOrderResourcesUsage.class, syncTable == null || syncTable.getId() != 1)){
                                    MivirioClient.maintOrderResourcesUsages = new ArrayList<>();
                                    synchronizeResourceUsages(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeResourceUsages(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "maint_order_resources_usages"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for specialties.
     */
    private static void synchronizeSpecialty(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllSpecialties(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    okSpecialty = true;
                    if(syncOnResponse){
                        taskSaveSpecialty();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                // Only a successful save clears the list and continues; a false
                                // result or an exception leaves okSpecialty unset.
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSpecialties(), Specialty.class)){
                                    MivirioClient.specialties = new ArrayList<>();
                                    synchronizeSpecialty(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeSpecialty(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "specialties"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for locations.
     */
    private static void synchronizeLocation(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllLocations(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    okLocation = true;
                    if(syncOnResponse){
                        taskSaveLocation();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getLocation(), Location.class)){
                                    MivirioClient.locations = new ArrayList<>();
                                    synchronizeLocation(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeLocation(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "locations"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for areas.
     */
    private static void synchronizeArea(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllAreas(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    okArea = true;
                    if(syncOnResponse){
                        taskSaveArea();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getArea(), Area.class)){
                                    MivirioClient.areas = new ArrayList<>();
                                    synchronizeArea(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeArea(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "areas");}
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for companies.
     */
    private static void synchronizeCompany(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllCompanies(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    // response is true on this branch, so this assigns the same value the other
                    // tables set directly.
                    okCompany = response;
                    if(syncOnResponse){
                        taskSaveCompany();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCompany(), Company.class)){
                                    MivirioClient.companies = new ArrayList<>();
                                    synchronizeCompany(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeCompany(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "companies"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for rating questions.
     */
    public static void synchronizeRatingQuestion(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllRatingQuestions(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    okRatingQuestion = true;
                    if(syncOnResponse){
                        taskSaveRatingQuestion();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getRatingQuestions(), RatingQuestion.class)){
                                    MivirioClient.ratingQuestions = new ArrayList<>();
                                    synchronizeRatingQuestion(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeRatingQuestion(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "rating_questions"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for rating answers.
     */
    public static void synchronizeRatingAnswers(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllRatingAnswers(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    okRatingAnswers = true;
                    if(syncOnResponse){
                        taskSaveRatingAnswer();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getRatingAnswers(), RatingAnswer.class)){
                                    MivirioClient.ratingAnswers = new ArrayList<>();
                                    synchronizeRatingAnswers(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeRatingAnswers(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "rating_answers"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeResourceUsages, including the saveBulkDataMobile flag.
     */
    public static void synchronizeRatingUserAnswers(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllRatingUserAnswers(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    okRatingUserAnswers = true;
                    if(syncOnResponse){
                        taskSaveRatingUserAnswer();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                // True unless syncTable is set with id 1, as in
                                // synchronizeResourceUsages.
                                if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getRatingUserAnswers(), RatingUserAnswer.class, syncTable == null || syncTable.getId() != 1)){
                                    MivirioClient.ratingUserAnswers = new ArrayList<>();
                                    synchronizeRatingUserAnswers(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeRatingUserAnswers(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "rating_user_answers"); }
        }, markDirty);
    }

    /**
     * Same loop, except the final save is handed to submitTaskAsync instead of running inline on
     * the callback thread.
     */
    public static void synchronizeDocumentCategories(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllDocumentCategories(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    okDocumentCategory = true;
                    if(syncOnResponse){
                        // Only the final save is submitted this way; the intermediate saves below
                        // still start their own thread.
                        submitTaskAsync(new Runnable(){@Override public void run(){taskSaveDocumentCategory();}});
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getDocumentCategories(), DocumentCategory.class)){
                                    MivirioClient.documentCategories = new ArrayList<>();
                                    synchronizeDocumentCategories(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeDocumentCategories(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "document_categories"); }
        }, markDirty);
    }

    /**
     * Intermediate saves here go through submitTaskAsync and saveDocumentCategoryPermission, not a
     * new Thread and saveBulkData. The final save still runs inline.
     */
    public static void synchronizeDocumentsCategoryUserGroups(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllDocumentsCategoryPermissions(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    okDocumentCategoryPermission = true;
                    if(syncOnResponse){
                        taskSaveDocumentCategoryPermission();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        // The next request is made from inside the submitted task, and only after
                        // a successful save. An exception is shown and ends the loop.
                        submitTaskAsync(new Runnable(){@Override public void run(){try{
                            if(SynchronizeDao.saveDocumentCategoryPermission(databaseHelper, MivirioClient.getDocumentCategoryPermissions())){
                                MivirioClient.documentCategoryPermissions = new ArrayList<>();
                                synchronizeDocumentsCategoryUserGroups(markDirty, syncOnResponse);
                            }
                        }catch (Exception err){
                            Utils.errorShows(err);
                        }}});
                    } else{
                        synchronizeDocumentsCategoryUserGroups(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "document_category_permissions"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeResourceUsages. Rows are written as DocumentModel, and the list and
     * ok flag are specific to maintenance orders.
     */
    public static void synchronizeDocumentModelsMaintOrders(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllDocumentModelsMaintOrders(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    okDocumentModelMaintOrder = true;
                    if(syncOnResponse){
                        taskSaveDocumentsModelMaintOrder();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                // True unless syncTable is set with id 1, as in
                                // synchronizeResourceUsages.
                                if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getDocumentModelsMaintOrders(), DocumentModel.class, syncTable == null || syncTable.getId() != 1)){
                                    MivirioClient.documentModelsMaintOrders = new ArrayList<>();
                                    synchronizeDocumentModelsMaintOrders(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeDocumentModelsMaintOrders(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "documents_models_maint_orders"); }
        }, markDirty);
    }

    /**
     * Same as synchronizeDocumentModelsMaintOrders, but it reads and clears the maintenance
     * request list and sets okDocumentModelMaintReq.
     */
    public static void synchronizeDocumentModelsMaintReqs(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllDocumentModelsMaintReqs(new MivirioCallbacks() {
            @Override public void onResponse(Boolean response) {
                if(response){
                    okDocumentModelMaintReq = true;
                    if(syncOnResponse){
                        taskSaveDocumentsModelMaintReq();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                // Both document model methods write DocumentModel rows, so the
                                // shared table is filled from two separate loops.
                                if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getDocumentModelsMaintReqs(), DocumentModel.class, syncTable == null || syncTable.getId() != 1)){
                                    MivirioClient.documentModelsMaintReqs = new ArrayList<>();
                                    synchronizeDocumentModelsMaintReqs(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeDocumentModelsMaintReqs(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse failure) { errorSyncTable(failure, "documents_models_maint_reqs"); }
        }, markDirty);
    }

}
