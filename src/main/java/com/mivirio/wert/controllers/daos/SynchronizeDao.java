/*
 * Writes lists of records received during synchronization into the local ORMLite database. Each
 * public save entry point opens a thread connection on the DAO of the record class and sets a
 * savepoint. It then hands the list to a per-type handler chosen by class name, commits in its
 * finally block, and returns false when an exception escapes the handler. The handlers skip null
 * rows and store referenced rows before the rows that point to them. A non-null deletion time
 * either deletes the row or is kept as a stored mark, and SQLException is caught per row so one
 * failing row does not stop the batch; several handlers also start downloads through
 * MivirioServiceGET. The mobile path matches rows on their server id through
 * doCreateOrUpdateMobile, and maintenance orders pass through validAndSavedMaintOrder, which
 * reconciles the incoming status with unsynced local changes and may post the order back.
 */
package com.mivirio.wert.controllers.daos;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderExecutedServiceNewFragment;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.models.BaseObject;
import com.mivirio.wert.models.BaseObjectSynchronize;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.DocumentCategoryPermission;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.DocumentsUsersShare;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.MaintOrderEstResourcesUsage;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintOrderPhotographReport;
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.PermissionInspectionActivitiesSopEpi;
import com.mivirio.wert.models.PermissionInspectionActivitiesToolMethod;
import com.mivirio.wert.models.RatingAnswer;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.SimpleChecklistActivity;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

/**
 * Declared abstract and cannot be instantiated directly; every member is static and is called
 * through the class name.
 */
public abstract class SynchronizeDao {

    /**
     * Log tag passed to every MivirioLog call in this class.
     */
    private static final String TAG = "SynchronizeDao";

    /**
     * Saves a list of server records of one class inside a savepoint on a thread connection. It
     * returns false when helper is null, in which case nothing is opened, or when an exception
     * escapes the handler. Otherwise it returns true, even when single rows failed, because the
     * handlers catch SQLException per row. An empty list writes nothing and returns true; a null
     * list throws inside the handler's loop and returns false. SQLException can still come out of
     * creating the DAO, committing or ending the connection.
     */
    public static <T extends BaseObjectSynchronize> boolean saveBulkData(DatabaseHelper helper, List<T> data, Class<T> clazz)
            throws SQLException {
        MivirioLog.i(TAG, "saveBulkData() " + clazz.getName().toString());

        // Checked after the log line, which already reads clazz, and before any DAO is created, so
        // a null helper opens no connection and needs no cleanup.
        if (helper == null)
            return false;

        // Timing starts before the connection is opened and ends after the finally block, so the
        // logged total includes connection setup, the savepoint and the commit.
        long start = System.nanoTime();
        // The DAO is used here only to obtain the thread connection; the same DAO class is looked
        // up again in finally to end it, so startThreadConnection and endThreadConnection stay
        // paired on the same connection source.
        DatabaseConnection conn = DaoManager.createDao(
                helper.getConnectionSource(), clazz).startThreadConnection();
        Savepoint savepoint = null;

        try {
            // Set with a null name; the returned Savepoint is what finally passes to commit, and
            // it stays null if this call throws.
            savepoint = conn.setSavePoint(null);

            // The handler is chosen by comparing fully qualified class names. The listed classes
            // get handlers that save nested rows first or set extra fields, and any class not
            // listed falls to the generic doInsert. The unchecked casts rely on data really
            // holding instances of clazz.
            if (clazz.getName().equals(RatingAnswer.class.getName())) {
                doInsertRatingAnswer(helper, (List<RatingAnswer>) data);
            }else if (clazz.getName().equals(ChecklistActivityParameter.class.getName())) {
                doInsertChecklistActivityParameter(helper, (List<ChecklistActivityParameter>) data);
            }else if (clazz.getName().equals(MaintOrderEstMaterialsUsage.class.getName())) {
                doInsertMaintOrderEstMaterialsUsage(helper, (List<MaintOrderEstMaterialsUsage>) data);
            }else if (clazz.getName().equals(MaintOrderApprover.class.getName())) {
                doInsertMaintOrderApprover(helper, (List<MaintOrderApprover>) data);
            }else if (clazz.getName().equals(MaintOrderEstResourcesUsage.class.getName())) {
                doInsertMaintOrderEstResourcesUsage(helper, (List<MaintOrderEstResourcesUsage>) data);
            }else if (clazz.getName().equals(MaintAppointmentType.class.getName())) {
                doInsertMaintAppointmentType(helper, (List<MaintAppointmentType>) data);
            }else if (clazz.getName().equals(MaintOrderPermissionInspectionActivity.class.getName())) {
                doInsertMaintOrderPermissionInspectionActivity(helper, (List<MaintOrderPermissionInspectionActivity>) data);
            }else {
                // Generic path: a plain delete or createOrUpdate per row, plus the downloads
                // doInsert starts for four activity classes.
                doInsert(helper, data, clazz);
            }
        } catch (Exception e) {
            // Reached only by exceptions the handlers do not catch themselves, such as a null list
            // or an unchecked failure inside a row; the finally block still commits and releases
            // the connection before false is returned.
            return false;
        } finally {
            // Runs on success and on failure alike, so rows written before an escaped exception
            // are committed rather than discarded.
            conn.commit(savepoint);
            // Pairs with startThreadConnection above and runs on the false return as well.
            DaoManager.createDao(helper.getConnectionSource(), clazz).endThreadConnection(conn);
        }

        long end = System.nanoTime();

        // Nanoseconds times 1e-9 gives seconds: a difference of 1,500,000,000 ns logs 1.5. This
        // line is not reached on the false return, so failed batches are not timed.
        MivirioLog.i(TAG, "Total time to insert all additional basic seconds " + ((end - start) * 1e-9));
        return true;
    }
    /**
     * Generic per-row writer for saveBulkData. A row with a deletion time is removed, and any
     * other row is inserted or updated by its id, with a DAO requested from DaoManager for each
     * row. A SQLException on one row is logged with its id and shown, and the loop moves to the
     * next row. Other exceptions leave the method and make saveBulkData return false.
     */
    private static <T extends BaseObjectSynchronize> void doInsert(DatabaseHelper helper, List<T> data, Class<T> clazz) {
        MivirioLog.i(TAG, "saveBulkData() doInsert() " + clazz.getName());

        for (T group : data) {
            // Null entries in the list are skipped without a log line.
            if (group != null) {
                try {
                    // A non-null deletedAt makes this a hard delete of the local row; on this path
                    // the mark itself is never stored.
                    if (group.getDeletedAt() != null) {
                        DaoManager.createDao(helper.getConnectionSource(), clazz).delete(group);
                    } else {
                        // createOrUpdate inserts when no row has this id and updates otherwise, so
                        // receiving the same row twice still leaves one row.
                        DaoManager.createDao(helper.getConnectionSource(), clazz).createOrUpdate(group);

                        // Downloads start only for rows just saved, never for deleted ones. They
                        // use the static MivirioServiceGET.context.
                        if (clazz.getName().equals(MaintOrderActivity.class.getName())) {
                            MivirioServiceGET.startDownloadMaintOrderActivity((MaintOrderActivity) group, MivirioServiceGET.context, true);
                        } else if (clazz.getName().equals(ChecklistActivity.class.getName())) {
                            MivirioServiceGET.startDownloadChecklistActivity((ChecklistActivity) group, MivirioServiceGET.context, true);
                        } else if (clazz.getName().equals(SimpleChecklistActivity.class.getName())) {
                            MivirioServiceGET.startDownloadSimpleChecklistActivity((SimpleChecklistActivity) group, MivirioServiceGET.context, true);
                        } else if (clazz.getName().equals(ExecuteSimpleChecklistActivity.class.getName())) {
                            MivirioServiceGET.startDownloadExecuteSimpleChecklistActivity((ExecuteSimpleChecklistActivity) group, MivirioServiceGET.context, true);
                        }
                    }
                } catch (SQLException e) {
                    // The log names the class and the row id so the failing row can be found; the
                    // batch carries on with the next row.
                    MivirioLog.i(TAG, "table: doInsert ERROR - " + clazz.getName() + " id: " + group.getId());
                    Utils.errorShows(e);
                }
            }
        }
    }

    /**
     * Saves each answer after the RatingAnswerGroup it carries, so the group row exists before the
     * answer that points to it. Deleting an answer leaves its group in place. A failure while
     * saving the group skips that answer too, since both writes sit in the same try.
     */
    private static void doInsertRatingAnswer(DatabaseHelper helper, List<RatingAnswer> data) {
        MivirioLog.i(TAG, "doInsertRatingAnswer()");

        for (RatingAnswer group : data) {
            if (group != null) {
                try {
                    if (group.getDeletedAt() != null) {
                        helper.getRatingAnswerDao().delete(group);
                    } else {
                        if (group.getRatingAnswerGroup() != null) {
                            helper.getRatingAnswerGroupDao().createOrUpdate(group.getRatingAnswerGroup());
                        }
                        helper.getRatingAnswerDao().createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR - RatingAnswer id: " + group.getId());
                    Utils.errorShows(e);

                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    /**
     * Saves each parameter after the measure unit it refers to; deleting a parameter leaves the
     * unit in place.
     */
    private static void doInsertChecklistActivityParameter(DatabaseHelper helper, List<ChecklistActivityParameter> data) {
        MivirioLog.i(TAG, "doInsertChecklistActivityParameter()");

        for (ChecklistActivityParameter group : data) {
            if (group != null) {
                try {
                    if (group.getDeletedAt() != null) {
                        helper.getChecklistActivityParameterDao().delete(group);
                    } else {
                        if (group.getMeasureUnit() != null) {
                            // The only nested save in this class with its own try: a failed unit
                            // save is shown, and the parameter below is still written.
                            try {
                                helper.getMeasureUnitDao().createOrUpdate(group.getMeasureUnit());
                            } catch (SQLException e) {
                                Utils.errorShows(e);
                            }
                        }
                        helper.getChecklistActivityParameterDao().createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR - ChecklistActivityParameter id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    /**
     * Saves the material and the warehouse the usage refers to before the usage row. These share
     * one try, so if either nested save throws, the usage row is not written and the loop moves
     * on. A deleted usage removes only the usage row.
     */
    private static void doInsertMaintOrderEstMaterialsUsage(DatabaseHelper helper, List<MaintOrderEstMaterialsUsage> data) {
        MivirioLog.i(TAG, "doInsertMaintOrderEstMaterialsUsage()");

        for (MaintOrderEstMaterialsUsage group : data) {
            if (group != null) {
                try {
                    if (group.getDeletedAt() != null) {
                        helper.getMaintOrderEstMaterialsUsageDao().delete(group);
                    } else {
                        if (group.getMaterial() != null) {
                            helper.getMaterialDao().createOrUpdate(group.getMaterial());
                        }
                        if (group.getWarehouse() != null) {
                            helper.getWarehouseDao().createOrUpdate(group.getWarehouse());
                        }
                        helper.getMaintOrderEstMaterialsUsageDao().createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR - MaintOrderEstMaterialsUsage id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    /**
     * The display username is copied from the nested user's full name when that name is present
     * and is not the literal text "null"; otherwise the approver keeps the username it arrived
     * with. After the row is saved, a signature download starts for it. A row whose save throws
     * gets no download, and deleted rows get none either.
     */
    private static void doInsertMaintOrderApprover(DatabaseHelper helper, List<MaintOrderApprover> data) {
        MivirioLog.i(TAG, "doInsertMaintOrderApprover()");

        for (MaintOrderApprover group : data) {
            if (group != null) {
                try {
                    if (group.getDeletedAt() != null) {
                        helper.getMaintOrderApproverDao().delete(group);
                    } else {
                        if (group.getUser() != null) {
                            if ((group.getUser().getFullName() != null && !"null".equals(group.getUser().getFullName()))) {
                                group.setUsername(group.getUser().getFullName());
                            }
                        }

                        helper.getMaintOrderApproverDao().createOrUpdate(group);
                        MivirioServiceGET.startDownloadSignature(group, MivirioServiceGET.context, true);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR - MaintOrderApprover id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    /**
     * Stores the referenced resource before the estimated-usage row; a deleted row removes only
     * the usage, never the resource.
     */
    private static void doInsertMaintOrderEstResourcesUsage(DatabaseHelper helper, List<MaintOrderEstResourcesUsage> data) {
        MivirioLog.i(TAG, "doInsertMaintOrderEstResourcesUsage()");

        for (MaintOrderEstResourcesUsage group : data) {
            if (group != null) {
                try {
                    if (group.getDeletedAt() != null) {
                        helper.getMaintOrderEstResourcesUsageDao().delete(group);
                    } else {
                        if (group.getResource() != null) {
                            helper.getResourceDao().createOrUpdate(group.getResource());
                        }
                        helper.getMaintOrderEstResourcesUsageDao().createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR - MaintOrderEstResourcesUsage id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    /**
     * Same steps as the estimated variant but on the executed-usage table. It is reached only from
     * saveBulkDataMobile and ignores that method's isCreateOrUpdate flag, so these rows are
     * deleted or createOrUpdated directly, without the server-id matching of
     * doCreateOrUpdateMobile.
     */
    private static void doInsertMaintOrderResourcesUsage(DatabaseHelper helper, List<MaintOrderResourcesUsage> data) {
        MivirioLog.i(TAG, "doInsertMaintOrderResourcesUsage()");

        for (MaintOrderResourcesUsage group : data) {
            if (group != null) {
                try {
                    if (group.getDeletedAt() != null) {
                        helper.getMaintOrderResourcesUsageDao().delete(group);
                    } else {
                        if (group.getResource() != null) {
                            helper.getResourceDao().createOrUpdate(group.getResource());
                        }
                        helper.getMaintOrderResourcesUsageDao().createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR - MaintOrderResourcesUsage id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    /**
     * Stores the icon before the appointment type that refers to it; a deleted type leaves its
     * icon in place.
     */
    private static void doInsertMaintAppointmentType(DatabaseHelper helper, List<MaintAppointmentType> data) {
        MivirioLog.i(TAG, "doInsertMaintAppointmentType()");

        for (MaintAppointmentType group : data) {
            if (group != null) {
                try {
                    if (group.getDeletedAt() != null) {
                        helper.getMaintAppointmentTypeDao().delete(group);
                    } else {
                        if (group.getMaintAppointmentTypeIcon() != null) {
                            helper.getMaintAppointmentTypeIconDao().createOrUpdate(group.getMaintAppointmentTypeIcon());
                        }

                        helper.getMaintAppointmentTypeDao().createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR - MaintAppointmentType id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    /**
     * Saves every tool method and every entry of getPermissionInspectionActivitiesSopEpis before
     * the activity itself. Both lists must be non-null, because size() is called on them and only
     * SQLException is caught here; an empty list just skips its loop. If one child save throws,
     * the children saved before it stay, and the remaining children and the activity are skipped.
     */
    private static void doInsertMaintOrderPermissionInspectionActivity(DatabaseHelper helper, List<MaintOrderPermissionInspectionActivity> data) {
        MivirioLog.i(TAG, "doInsertMaintOrderPermissionInspectionActivity()");

        for (MaintOrderPermissionInspectionActivity group : data) {
            if (group != null) {
                try {
                    if (group.getDeletedAt() != null) {
                        helper.getMaintOrderPermissionInspectionActivityDao().delete(group);
                    } else {
                        if (group.getPermissionInspectionActivitiesToolMethods().size() > 0) {
                            for (PermissionInspectionActivitiesToolMethod toolMethod : group.getPermissionInspectionActivitiesToolMethods()) {
                                helper.getPermissionInspectionActivitiesToolMethodDao().createOrUpdate(toolMethod);
                            }
                        }
                        if (group.getPermissionInspectionActivitiesSopEpis().size() > 0) {
                            for (PermissionInspectionActivitiesSopEpi sopEpi : group.getPermissionInspectionActivitiesSopEpis()) {
                                helper.getPermissionInspectionActivitiesSopEpiDao().createOrUpdate(sopEpi);
                            }
                        }
                        helper.getMaintOrderPermissionInspectionActivityDao().createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR - MaintOrderPermissionInspectionActivity id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    //Mobile
    public static <T extends BaseObject> boolean saveBulkDataMobile(DatabaseHelper helper, List<T> data, Class<T> clazz, boolean isCreateOrUpdate)
            throws SQLException {
        // Mobile counterpart of saveBulkData for records the app can also create or change
        // locally. In the handlers, isCreateOrUpdate picks between doCreateOrUpdateMobile, which
        // matches on the server id and keeps the local idMobile, and a plain createOrUpdate. The
        // helper must not be null, because it is used before the try. The savepoint, the commit in
        // finally and the false return on an escaped exception work as in saveBulkData.
        MivirioLog.i(TAG, "saveBulkDataMobile() " + clazz.getName());

        long start = System.nanoTime();
        DatabaseConnection conn = DaoManager.createDao(
                helper.getConnectionSource(), clazz).startThreadConnection();
        Savepoint savepoint = null;

        try {
            savepoint = conn.setSavePoint(null);

            // The class name picks the handler. MaintReq, MaintOrder and MaintOrderAppointment get
            // handlers that first store or relink their related rows, and MaintOrderResourcesUsage
            // is the one branch that ignores isCreateOrUpdate.
            if (clazz.getName().equals(MaintReq.class.getName())) {
                doInsertMaintReq(helper, (List<MaintReq>) data, isCreateOrUpdate);
            } else if (clazz.getName().equals(MaintOrder.class.getName())) {
                doInsertMaintOrder(helper, (List<MaintOrder>) data, isCreateOrUpdate);
            } else if (clazz.getName().equals(MaintOrderAppointment.class.getName())) {
                doInsertMaintOrderAppointment(helper, (List<MaintOrderAppointment>) data, isCreateOrUpdate);
            }  else if (clazz.getName().equals(ChecklistActivityAppointmentInvalid.class.getName())) {
                // Passes deleteIfDeleted false, so with isCreateOrUpdate true a stored row
                // carrying deletedAt is updated with that mark kept instead of being removed.
                doInsertMobile(helper, data, clazz, isCreateOrUpdate, false);
            }else if (clazz.getName().equals(MaintPunchList.class.getName())) {
                doInsertMaintPunchList(helper, (List<MaintPunchList>) data, isCreateOrUpdate);
            }else if (clazz.getName().equals(MaintReqNote.class.getName())) {
                doInsertMaintReqNote(helper, (List<MaintReqNote>) data, isCreateOrUpdate);
            }else if (clazz.getName().equals(MaintOrderResourcesUsage.class.getName())) {
                doInsertMaintOrderResourcesUsage(helper, (List<MaintOrderResourcesUsage>) data);
            }else if (clazz.getName().equals(DocumentModel.class.getName())) {
                doInsertDocumentModel(helper, (List<DocumentModel>) data, isCreateOrUpdate);
            }else if (clazz.getName().equals(MaintOrderPhotographReport.class.getName())) {
                doInsertMaintOrderPhotographReport(helper, (List<MaintOrderPhotographReport>) data, isCreateOrUpdate);
            }else if (clazz.getName().equals(MaintOrderNecessaryMaterials.class.getName())) {
                // The nested materials are written inside this savepoint, before the rows that refer
                // to them, as the estimated materials' are: the connection first, then the material
                // DAO. A failing material write ends the batch here and returns false.
                for (MaintOrderNecessaryMaterials group : (List<MaintOrderNecessaryMaterials>) data)
                    if (group.getMaterial() != null)
                        helper.getMaterialDao().createOrUpdate(group.getMaterial());
                // After the materials, the order rows themselves go through the generic mobile
                // path with deletion enabled.
                doInsertMobile(helper, data, clazz, isCreateOrUpdate, true);
            } else {
                // Every other class takes the generic mobile path, where, with isCreateOrUpdate
                // true, a stored row carrying deletedAt is removed.
                doInsertMobile(helper, data, clazz, isCreateOrUpdate, true);
            }
        } catch (Exception e) {
            // As in saveBulkData, only exceptions that escape the handlers end here, and finally
            // still commits what was already written.
            return false;
        } finally {
            conn.commit(savepoint);
            DaoManager.createDao(helper.getConnectionSource(), clazz).endThreadConnection(conn);
        }

        long end = System.nanoTime();

        MivirioLog.i(TAG, "Total time to insert all additional basic seconds " + ((end - start) * 1e-9));
        return true;
    }
    /**
     * Per-row writer for the mobile path. With isCreateOrUpdate true, each row goes through
     * doCreateOrUpdateMobile, and its null result (no id, or an error it has already shown) is
     * ignored here. With false, the row is createOrUpdated directly by its id and deleteIfDeleted
     * has no effect. Null rows are skipped, and a SQLException from the direct write is logged
     * while the loop continues.
     */
    private static <T extends BaseObject> void doInsertMobile(DatabaseHelper helper, List<T> data, Class<T> clazz, boolean isCreateOrUpdate, boolean deleteIfDeleted) {
        MivirioLog.i(TAG, "saveBulkDataMobile() doInsertMobile()" + clazz.getName());

        for (T group : data) {
            if (group != null) {
                try {
                    if (isCreateOrUpdate) {
                        doCreateOrUpdateMobile(helper, group, clazz, deleteIfDeleted);
                    } else {
                        DaoManager.createDao(helper.getConnectionSource(), clazz).createOrUpdate(group);
                    }

                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR " + clazz.getName() + " id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    /**
     * Stores one record by querying the id column for its server id, and chooses the outcome from
     * whether such a row is stored and whether the incoming record has deletedAt. It returns null,
     * writing nothing, when the id is null, and null after showing the error when a query or write
     * throws. Otherwise it returns a CreateOrUpdateStatus whose count is what the DAO call
     * reported. It is public and is also used for nested rows, such as rating answers and the
     * order's MaintReq.
     */
    public static <T extends BaseObject> Dao.CreateOrUpdateStatus doCreateOrUpdateMobile(DatabaseHelper helper, T data, Class<T> clazz, boolean deleteIfDeleted) {
        try {
            // A record without a server id cannot be matched, so it is left untouched and the
            // caller gets null.
            if (data.getId() == null)
                return null;

            // A DAO is obtained again for each step; the query filters the id column for equality
            // with the incoming id.
            QueryBuilder<T, ?> queryBuilder = DaoManager.createDao(helper.getConnectionSource(), clazz).queryBuilder();
            queryBuilder.where().eq("id", data.getId());
            // queryForFirst gives the first matching row, or null when none is stored.
            BaseObject object = queryBuilder.queryForFirst();

            // Only a record that is both not stored yet and not deleted is inserted. Example: id
            // 42 with no stored row and deletedAt null is created and reported as created true,
            // updated false. A record that is not stored but already carries deletedAt is not
            // created and falls to the code below.
            if (object == null && data.getDeletedAt() == null) {
                // idMobile is cleared before create, so a value carried in on the incoming object
                // is not written with the new row.
                data.setIdMobile(null);
                int result = DaoManager.createDao(helper.getConnectionSource(), clazz).create(data);
                return new Dao.CreateOrUpdateStatus(true, false, result);
            }

            int result;
            // With deleteIfDeleted, a deletedAt mark removes the stored row found above; without
            // it, the record is updated and the mark is kept in the table.
            if (data.getDeletedAt() != null && deleteIfDeleted) {
                result = DaoManager.createDao(helper.getConnectionSource(), clazz).delete((T) object);
            } else {
                // The stored row's idMobile is copied onto the incoming record before update, so
                // the value held locally survives the overwrite with server data.
                if (object != null && object.getIdMobile() != null) {
                    data.setIdMobile(object.getIdMobile());
                }
                result = DaoManager.createDao(helper.getConnectionSource(), clazz).update(data);
            }

            // Reported as updated for both the update and the delete branch; the count is whatever
            // that call returned.
            return new Dao.CreateOrUpdateStatus(false, true, result);
        } catch (SQLException e) {
            // The error is shown and swallowed, so every caller in this class simply continues
            // with its next row.
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Writes maintenance requests received from the server. For a request without deletedAt, each
     * related row it carries is stored only when no row with that id exists yet, so local copies
     * are not overwritten here; then the rating id is copied and the user answers are saved.
     * Deleted requests skip all of that and go straight to the final save. The boolean is the
     * caller's isCreateOrUpdate, and it is used both for the answers and for the request itself.
     */
    private static void doInsertMaintReq(DatabaseHelper helper, List<MaintReq> data, boolean deleteIfDeleted) {
        MivirioLog.i(TAG, "doInsertMaintReq()");

        for (MaintReq group : data) {
            if (group != null) {
                try {
                    if( group.getDeletedAt() == null ) {
                        // queryForId looks up the nested object's id; a missing row is inserted
                        // and an existing one is left as it is. The same check repeats for every
                        // reference below.
                        if ((group.getCompany() != null) && helper.getCompanyDao().queryForId(group.getCompany().getId()) == null) {
                            helper.getCompanyDao().createOrUpdate(group.getCompany());
                        }
                        if (group.getArea() != null && helper.getAreaDao().queryForId(group.getArea().getId()) == null) {
                            helper.getAreaDao().createOrUpdate(group.getArea());
                        }
                        if (group.getFirstLoc() != null && helper.getLocationDao().queryForId(group.getFirstLoc().getId()) == null) {
                            helper.getLocationDao().createOrUpdate(group.getFirstLoc());
                        }
                        if (group.getSecondLoc() != null && helper.getLocationDao().queryForId(group.getSecondLoc().getId()) == null) {
                            helper.getLocationDao().createOrUpdate(group.getSecondLoc());
                        }
                        if (group.getThirdLoc() != null && helper.getLocationDao().queryForId(group.getThirdLoc().getId()) == null) {
                            helper.getLocationDao().createOrUpdate(group.getThirdLoc());
                        }
                        if (group.getFourthLoc() != null && helper.getLocationDao().queryForId(group.getFourthLoc().getId()) == null) {
                            helper.getLocationDao().createOrUpdate(group.getFourthLoc());
                        }
                        if (group.getAsset() != null && helper.getAssetDao().queryForId(group.getAsset().getId()) == null) {
                            helper.getAssetDao().createOrUpdate(group.getAsset());
                        }
                        // Vehicle, assembly and, further down, component are kept in the asset
                        // table as well; the child asset part shares the asset part table, and the
                        // child subject shares the subject table.
                        if (group.getVehicle() != null && helper.getAssetDao().queryForId(group.getVehicle().getId()) == null) {
                            helper.getAssetDao().createOrUpdate(group.getVehicle());
                        }
                        if (group.getAssembly() != null && helper.getAssetDao().queryForId(group.getAssembly().getId()) == null) {
                            helper.getAssetDao().createOrUpdate(group.getAssembly());
                        }
                        if (group.getAssetPart() != null && helper.getAssetPartDao().queryForId(group.getAssetPart().getId()) == null) {
                            helper.getAssetPartDao().createOrUpdate(group.getAssetPart());
                        }
                        if (group.getAssetPartChild() != null && helper.getAssetPartDao().queryForId(group.getAssetPartChild().getId()) == null) {
                            helper.getAssetPartDao().createOrUpdate(group.getAssetPartChild());
                        }
                        if (group.getComponent() != null && helper.getAssetDao().queryForId(group.getComponent().getId()) == null) {
                            helper.getAssetDao().createOrUpdate(group.getComponent());
                        }
                        if (group.getMaintSubject() != null && helper.getMaintSubjectDao().queryForId(group.getMaintSubject().getId()) == null) {
                            helper.getMaintSubjectDao().createOrUpdate(group.getMaintSubject());
                        }
                        if (group.getMaintSubjectChild() != null && helper.getMaintSubjectDao().queryForId(group.getMaintSubjectChild().getId()) == null) {
                            helper.getMaintSubjectDao().createOrUpdate(group.getMaintSubjectChild());
                        }

                        // Only the rating's id is copied into the request's own field; the rating
                        // row itself is not saved here.
                        if(group.getRating() != null){
                            group.setRatingId(group.getRating().getId());
                        }

                        // The answer list must be non-null, since size() is called on it; each
                        // answer is matched by server id when the flag is set and createOrUpdated
                        // otherwise.
                        if(group.getRatingUserAnswers().size() > 0){
                            for (RatingUserAnswer answer : group.getRatingUserAnswers()) {
                                if (deleteIfDeleted) {
                                    SynchronizeDao.doCreateOrUpdateMobile(helper, answer, RatingUserAnswer.class, true);
                                } else {
                                    helper.getRatingUserAnswerDao().createOrUpdate(answer);
                                }
                            }
                        }
                    }

                    // With the flag set, doCreateOrUpdateMobile removes a deleted request; without
                    // it, createOrUpdate stores the request along with its deletedAt mark.
                    if (deleteIfDeleted) {
                        SynchronizeDao.doCreateOrUpdateMobile(helper, group, MaintReq.class, true);
                    } else {
                        helper.getMaintReqDao().createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: maint_reqs - doInsert ERROR id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    /**
     * Runs each order through validAndSavedMaintOrder without the follow-up send, so a null
     * context is passed. Null orders are skipped inside that method, and each order's SQLException
     * is handled there, so one failing order does not stop the rest.
     */
    public static void doInsertMaintOrder(DatabaseHelper helper, List<MaintOrder> data, boolean isCreateOrUpdate) {
        MivirioLog.i(TAG, "doInsertMaintOrder()");

        for (MaintOrder group : data) {
            validAndSavedMaintOrder(group, helper, isCreateOrUpdate, false, null);
        }
    }

    /**
     * Reconciles one order from the server with its local copy and then stores it. First it
     * relinks the order's MaintReq to locally stored related rows, reads the local order and its
     * status, and decides whether the server status may be accepted. It keeps the local status
     * while local changes are unsynced, stores missing related rows and the MaintReq, deletes the
     * appointments of a deleted order, saves the order, and may post it back. A SQLException
     * dismisses the fragment's save dialog and shows the error; other exceptions propagate.
     */
    public static void validAndSavedMaintOrder(MaintOrder group, DatabaseHelper helper, boolean isCreateOrUpdate, boolean isSendMaintOrderWithRecord, Context context) {
        if (group != null) {
            try {
                // Set only when one of the two branches below keeps the local status; it triggers
                // the post after saving.
                boolean isNeedCheckSyncMaintReq = false;
                if (group.getMaintReq() != null) {
                    // The order takes the requestor from its MaintReq before anything is looked
                    // up.
                    group.setRequestor(group.getMaintReq().getRequestor());
                    // Each id present on the MaintReq is replaced by the row read from local
                    // tables, so a lookup that finds nothing sets that reference to null. An
                    // exception here stops the remaining lookups and is shown, and the method
                    // carries on.
                    try {
                        if (group.getMaintReq().getCompanyId() != null) {
                            //TODO - definir que teria a possibilidade da MaintReq ser criada pelo APP (id = null), mas por enquanto não usado
                            group.getMaintReq().setCompany(helper.getCompanyDao().queryForId(group.getMaintReq().getCompanyId()));
                        }
                        if (group.getMaintReq().getAreaId() != null) {
                            group.getMaintReq().setArea(helper.getAreaDao().queryForId(group.getMaintReq().getAreaId()));
                        }
                        if (group.getMaintReq().getFirstLocId() != null) {
                            group.getMaintReq().setFirstLoc(helper.getLocationDao().queryForId(group.getMaintReq().getFirstLocId()));
                        }
                        if (group.getMaintReq().getSecondLocId() != null) {
                            group.getMaintReq().setSecondLoc(helper.getLocationDao().queryForId(group.getMaintReq().getSecondLocId()));
                        }
                        if (group.getMaintReq().getThirdLocId() != null) {
                            group.getMaintReq().setThirdLoc(helper.getLocationDao().queryForId(group.getMaintReq().getThirdLocId()));
                        }
                        if (group.getMaintReq().getFourthLocId() != null) {
                            group.getMaintReq().setFourthLoc(helper.getLocationDao().queryForId(group.getMaintReq().getFourthLocId()));
                        }
                        // The asset is relinked only when both componentId and assetId are set; an
                        // asset id alone leaves the nested asset as it arrived.
                        if (group.getMaintReq().getComponentId() != null && group.getMaintReq().getAssetId() != null) {
                            group.getMaintReq().setAsset(helper.getAssetDao().queryForId(group.getMaintReq().getAssetId()));
                        }
                        if (group.getMaintReq().getAssetPartId() != null) {
                            group.getMaintReq().setAssetPart(helper.getAssetPartDao().queryForId(group.getMaintReq().getAssetPartId()));
                        }
                        if (group.getMaintReq().getAssetPartChildId() != null) {
                            group.getMaintReq().setAssetPartChild(helper.getAssetPartDao().queryForId(group.getMaintReq().getAssetPartChildId()));
                        }
                        if (group.getMaintReq().getMaintSubjectId() != null) {
                            group.getMaintReq().setMaintSubject(helper.getMaintSubjectDao().queryForId(group.getMaintReq().getMaintSubjectId()));
                        }
                        if (group.getMaintReq().getMaintSubjectChildId() != null) {
                            group.getMaintReq().setMaintSubjectChild(helper.getMaintSubjectDao().queryForId(group.getMaintReq().getMaintSubjectChildId()));
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }

                //verificar propriedade alterada localmente, e derrubar o do WS
                MaintOrder maintOrderLocal = MivirioDao.getMaintOrderById(helper, group.getId());
                // The local order is read before anything is written, so the checks below compare
                // the server data with what the app held before this sync; its status row is
                // looked up by the local order's status id.
                MaintOrderStatus maintOrderStatusOfRegistryInApp = null;

                if (maintOrderLocal != null) {
                    //Status anterior da OM
                    maintOrderStatusOfRegistryInApp = helper.getMaintOrderStatusDao().queryForId(maintOrderLocal.getMaintOrderStatusId());
                }

                // The done-status setting is taken for the local order's area when the local order
                // has one, otherwise the general setting is used. Its value is parsed as an
                // integer when the second branch below is tested.
                Setting settingStatusOnDone = null;
                if(maintOrderLocal != null && maintOrderLocal.getArea() != null){
                    settingStatusOnDone = MivirioDao.getSettingByKey(helper, Setting.MAINT_ORDER_STATUS_ON_DONE, maintOrderLocal.getArea().getId());
                }else{
                    settingStatusOnDone = MivirioDao.getSettingByKey(helper, Setting.MAINT_ORDER_STATUS_ON_DONE);
                }

                //caso a MaintOrder receba um status diferente de 1, 6 ou 7, vamos respeitar
                //Status recebido do WS
                boolean isPossibleUpdateMaintOrderFromWs =
                        (group.getMaintOrderStatus() != null && group.getMaintOrderStatus().getMaintOrderStatusId() != null || group.getMaintOrderStatusId() == 1 || group.getMaintOrderStatusId() == 6 || group.getMaintOrderStatusId() == 7) &&
                        (group.getMaintOrderStatus() == null || group.getMaintOrderStatus().getMaintOrderStatusId() == null ||
                        group.getMaintOrderStatus().getMaintOrderStatusId() == 1 || group.getMaintOrderStatus().getMaintOrderStatusId() == 6 || group.getMaintOrderStatus().getMaintOrderStatusId() == 7);

                // The status taken from the server is the nested status object's id when it has
                // one, else the plain status id, and the update is allowed only when that id is 1,
                // 6 or 7. The first group is true when the nested id exists or the plain id is in
                // that set; the second is true when there is no nested id or it is in that set.
                // Example: nested id 3 gives false and the order is marked deleted; no nested
                // status with plain id 6 gives true.
                if(!isPossibleUpdateMaintOrderFromWs){
                    //garantir que vou deletar apenas no APP por enquanto, o status OPENED
                    MivirioLog.i(TAG, "Deletando o registro com status diferente de OPENED e SCHEDULED: " + group.getId());
                    // The order is only marked here. The appointment cleanup and the final save
                    // below act on the mark: with isCreateOrUpdate true a stored row with this id
                    // is removed, otherwise the row is stored with the mark.
                    group.setDeletedAt(Utils.getDateTimeUTC());
                }else{

                    //caso a OM antes de receber o Post inicial, já esteja done, devemos forçar uma sincronização no Done
                    if (maintOrderLocal != null && maintOrderLocal.getNeedSync() && maintOrderLocal.getMaintOrderStatusId() == 2 && (group.getMaintOrderStatusId() == 1 || group.getMaintOrderStatusId() == 6 || group.getMaintOrderStatusId() == 7 || (maintOrderStatusOfRegistryInApp != null && maintOrderStatusOfRegistryInApp.getMaintOrderStatusId() != null && (maintOrderStatusOfRegistryInApp.getMaintOrderStatusId() == 1 || maintOrderStatusOfRegistryInApp.getMaintOrderStatusId() == 6 || maintOrderStatusOfRegistryInApp.getMaintOrderStatusId() == 7)))) {
                        // Reached when the local order still needs sync, is at status 2 locally,
                        // and the server id or the local status row is 1, 6 or 7. The local status
                        // 2 and executed service win over the server data, and needSync stays set.
                        // Example: local status 2 unsynced, the server sends 1, and the order is
                        // saved as 2 and posted again after saving.
                        group.setMaintOrderStatusId(2);
                        if (maintOrderLocal.getExecutedService() != null) {
                            group.setExecutedService(maintOrderLocal.getExecutedService());
                        }
                        group.setNeedSync(true);
                        isNeedCheckSyncMaintReq = true;
                    }
                    //caso a OM tenha sido alterada para ScheduledToStart no App, e o Wert devolver desmarcado para outro status dif de 1, 6 ou 7
                    //forçar novamente o ScheduledToStart, mas caso seja o status enviado, dai ok.
                    else if (maintOrderLocal != null && maintOrderLocal.getNeedSync() && settingStatusOnDone != null && (maintOrderLocal.getMaintOrderStatusId() == Integer.parseInt(settingStatusOnDone.getSettingValue())) && (group.getMaintOrderStatusId() == 1 || group.getMaintOrderStatusId() == 6 || group.getMaintOrderStatusId() == 7 || (maintOrderStatusOfRegistryInApp != null && maintOrderStatusOfRegistryInApp.getMaintOrderStatusId() != null && (maintOrderStatusOfRegistryInApp.getMaintOrderStatusId() == 1 || maintOrderStatusOfRegistryInApp.getMaintOrderStatusId() == 6 || maintOrderStatusOfRegistryInApp.getMaintOrderStatusId() == 7)))) {
                        // The same rule applies when the local status equals the done-status
                        // setting instead of 2, and the setting value becomes the status. The
                        // first branch is tested first, so a setting value of 2 is handled there.
                        group.setMaintOrderStatusId(Integer.parseInt(settingStatusOnDone.getSettingValue()));
                        if (maintOrderLocal.getExecutedService() != null) {
                            group.setExecutedService(maintOrderLocal.getExecutedService());
                        }
                        group.setNeedSync(true);
                        isNeedCheckSyncMaintReq = true;
                    }
                }

                // Related rows carried by the order are stored only when missing, as in
                // doInsertMaintReq; existing local rows are not updated.
                if (group.getCompany() != null && (helper.getCompanyDao().queryForId(group.getCompany().getId()) == null)) {
                    helper.getCompanyDao().createOrUpdate(group.getCompany());
                }
                if (group.getArea() != null && helper.getAreaDao().queryForId(group.getArea().getId()) == null) {
                    helper.getAreaDao().createOrUpdate(group.getArea());
                }
                if (group.getFirstLoc() != null && (helper.getLocationDao().queryForId(group.getFirstLoc().getId()) == null)) {
                    helper.getLocationDao().createOrUpdate(group.getFirstLoc());
                }
                if (group.getSecondLoc() != null && (helper.getLocationDao().queryForId(group.getSecondLoc().getId()) == null)) {
                    helper.getLocationDao().createOrUpdate(group.getSecondLoc());
                }
                if (group.getThirdLoc() != null && (helper.getLocationDao().queryForId(group.getThirdLoc().getId()) == null)) {
                    helper.getLocationDao().createOrUpdate(group.getThirdLoc());
                }
                if (group.getFourthLoc() != null && (helper.getLocationDao().queryForId(group.getFourthLoc().getId()) == null)) {
                    helper.getLocationDao().createOrUpdate(group.getFourthLoc());
                }
                if (group.getAsset() != null && helper.getAssetDao().queryForId(group.getAsset().getId()) == null) {
                    helper.getAssetDao().createOrUpdate(group.getAsset());
                }
                if (group.getVehicle() != null && helper.getAssetDao().queryForId(group.getVehicle().getId()) == null) {
                    helper.getAssetDao().createOrUpdate(group.getVehicle());
                }
                if (group.getAssembly() != null && helper.getAssetDao().queryForId(group.getAssembly().getId()) == null) {
                    helper.getAssetDao().createOrUpdate(group.getAssembly());
                }
                if (group.getAssetPart() != null && helper.getAssetPartDao().queryForId(group.getAssetPart().getId()) == null) {
                    helper.getAssetPartDao().createOrUpdate(group.getAssetPart());
                }
                if (group.getAssetPartChild() != null && helper.getAssetPartDao().queryForId(group.getAssetPartChild().getId()) == null) {
                    helper.getAssetPartDao().createOrUpdate(group.getAssetPartChild());
                }
                if (group.getComponent() != null && helper.getAssetDao().queryForId(group.getComponent().getId()) == null) {
                    helper.getAssetDao().createOrUpdate(group.getComponent());
                }

                if (group.getMaintReq() != null) {
                    //TODO - verificar se existe a OM vinculada, se ela foi deletada, posso deletar também a MaintReq
                    if (isCreateOrUpdate) {
                        // The MaintReq is stored only on the id-matching path, where a deleted
                        // request is removed; with isCreateOrUpdate false it is not written here
                        // at all.
                        SynchronizeDao.doCreateOrUpdateMobile(helper, group.getMaintReq(), MaintReq.class, true);
                    }
                }

                //verifico se a OM foi deletada, caso seja o caso, deletar tb os Appointments relacionados
                if (group.getDeletedAt() != null) {
                    // Covers both deletions sent by the server and the mark set above when the
                    // status was not accepted, and runs before the order itself is saved.
                    MivirioDao.deleteAppointmentByOMDeleted(helper, group.getId());
                }

                // Same split as elsewhere: id matching with deletion, or a direct createOrUpdate
                // that keeps deletedAt as a stored mark.
                if (isCreateOrUpdate) {
                    SynchronizeDao.doCreateOrUpdateMobile(helper, group, MaintOrder.class, true);
                } else {
                    helper.getMaintOrderDao().createOrUpdate(group);
                }

                if (isNeedCheckSyncMaintReq) {
                    // The order is read back after saving, so the post receives the stored copy
                    // carrying the kept status and needSync.
                    MaintOrder maintOrderForSend = MivirioDao.getMaintOrderById(helper, group.getId());
                    MivirioServicePOST.sendMaintOrderUpdate(maintOrderForSend, helper, false);
                }

                // Only callers passing true reach this, and context is forwarded unchanged;
                // doInsertMaintOrder passes false with a null context.
                if(isSendMaintOrderWithRecord){
                    TabMaintOrderExecutedServiceNewFragment.sendMaintOrderWithRecord(group, context);
                }

            } catch (SQLException e) {
                // The dialog is a static field of the fragment and is dismissed here whatever the
                // caller was.
                Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
                MivirioLog.i(TAG, "table: doInsert ERROR MaintOrder id: " + group.getId() + " isCreateOrUpdate: " + isCreateOrUpdate);
                Utils.errorShows(e);
                MivirioLog.i(TAG, "unable to save or update ={}");
            }
        }
    }

    /**
     * Stores appointments from the server while keeping what the app changed locally. Each
     * appointment is linked to its local order, or its nested order is saved when its status is 1,
     * 6 or 7, or else it is marked deleted; its default activity is linked or saved in the same
     * way. An appointment already stored keeps its idMobile, and any local finishedAt or deletedAt
     * the server copy lacks, and is updated. A new one goes through createOrUpdate, and
     * isCreateOrUpdate only decides whether nested orders and default activities are saved.
     */
    private static void doInsertMaintOrderAppointment(DatabaseHelper helper, List<MaintOrderAppointment> data, boolean isCreateOrUpdate) {
        MivirioLog.i(TAG, "doInsertMaintOrderAppointment)");

        for (MaintOrderAppointment group : data) {
            if (group != null) {
                try {
                    // Read before any change, so the comparisons below use the state stored
                    // locally.
                    MaintOrderAppointment appointmentExists = MivirioDao.getMaintOrderAppointmentExist(helper, group.getId());

                    // The appointment type is stored only when missing, and before the appointment
                    // that refers to it.
                    if (group.getMaintAppointmentType() != null && (helper.getMaintAppointmentTypeDao().queryForId(group.getMaintAppointmentType().getId()) == null)) {
                        helper.getMaintAppointmentTypeDao().createOrUpdate(group.getMaintAppointmentType());
                    }

                    MaintOrder maintOrder = MivirioDao.getMaintOrderById(helper, group.getMaintOrderId());
                    // When the order is already stored locally it is attached as the mobile order,
                    // and the nested order from the server is left unsaved.
                    if (maintOrder != null) {
                        group.setMaintOrderMobile(maintOrder);
                    } else {
                        //caso a OM seja Scheduled ou Opened, ou status retornado seja algum desses
                        if (group.getMaintOrder() != null && group.getMaintOrder().getId() != null && (group.getMaintOrder().getMaintOrderStatusId() == 1 || group.getMaintOrder().getMaintOrderStatusId() == 6 || group.getMaintOrder().getMaintOrderStatusId() == 7)) {
                            // Example: with no local order, a nested order at status 7 is saved by
                            // its server id when isCreateOrUpdate is set; a nested status 3, or no
                            // nested order at all, marks the appointment deleted instead.
                            if (isCreateOrUpdate) {
                                SynchronizeDao.doCreateOrUpdateMobile(helper, group.getMaintOrder(), MaintOrder.class, true);
                            }
                        } else {
                            // The appointment is only marked; it is still written below, so the
                            // mark is stored rather than the row removed.
                            group.setDeletedAt(Utils.getDateTimeUTC());
                        }
                    }

                    // A locally stored default activity wins; the nested one is saved only when
                    // none is stored, it has an id, and isCreateOrUpdate is true.
                    if (group.getMaintOrderDefaultActivityId() != null) {
                        MaintOrderDefaultActivity maintOrderDefaultActivity = MivirioDao.getMaintOrderDefaultActivityById(helper, group.getMaintOrderDefaultActivityId());
                        if (maintOrderDefaultActivity != null) {
                            group.setMaintOrderDefaultActivity(maintOrderDefaultActivity);
                        } else if (group.getMaintOrderDefaultActivity() != null && group.getMaintOrderDefaultActivity().getId() != null && isCreateOrUpdate) {
                            SynchronizeDao.doCreateOrUpdateMobile(helper, group.getMaintOrderDefaultActivity(), MaintOrderDefaultActivity.class, true);
                        }
                    }

                    // For a stored appointment the server data overwrites the row by update,
                    // keeping the local idMobile.
                    if (appointmentExists != null) {
                        group.setIdMobile(appointmentExists.getIdMobile());

                        //Caso ele seja finalizado normalmente pelo APP-Android, não sobrescrevo a info com a resposta do WS
                        if (group.getFinishedAt() == null) {
                            // A finish recorded locally but missing from the server copy is kept
                            // and flagged needSync so it is sent again. Example: local finishedAt
                            // set, server finishedAt null, and the saved row keeps the local time
                            // with needSync true.
                            if (appointmentExists.getFinishedAt() != null) {
                                group.setFinishedAt(appointmentExists.getFinishedAt());
                                group.setNeedSync(true);
                            }
                        }

                        // The same rule keeps a local deletion mark that the server copy does not
                        // have yet.
                        if (group.getDeletedAt() == null) {
                            if (appointmentExists.getDeletedAt() != null) {
                                group.setDeletedAt(appointmentExists.getDeletedAt());
                                group.setNeedSync(true);
                            }
                        }

                        // Uses update rather than createOrUpdate because the lookup above found
                        // the row.
                        helper.getMaintOrderAppointmentDao().update(group);
                    } else {
                        // New appointments, including ones just marked deleted, are stored
                        // directly, and the deletion mark is kept as data.
                        helper.getMaintOrderAppointmentDao().createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR MaintOrderAppointment id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    /**
     * Same savepoint, commit-in-finally and false-on-escaped-exception pattern as saveBulkData,
     * fixed to DocumentsUsersShare. The helper must not be null, as it is used before the try; a
     * null list returns false and an empty one returns true.
     */
    public static boolean saveDocumentsUsersShare(DatabaseHelper helper, List<DocumentsUsersShare> data)
            throws SQLException {

        MivirioLog.i(TAG, "saveDocumentsUsersShare() ");

        long start = System.nanoTime();
        DatabaseConnection conn = DaoManager.createDao(
                helper.getConnectionSource(), DocumentsUsersShare.class).startThreadConnection();
        Savepoint savepoint = null;

        try {
            savepoint = conn.setSavePoint(null);
            doInsertDocumentsUsersShare(helper, data);
        } catch (Exception e) {
            return false;
        } finally {
            conn.commit(savepoint);
            DaoManager.createDao(helper.getConnectionSource(), DocumentsUsersShare.class).endThreadConnection(conn);
        }

        long end = System.nanoTime();

        MivirioLog.i(TAG, "Total time to insert all additional basic seconds " + ((end - start) * 1e-9));
        return true;
    }
    /**
     * Removes rows carrying deletedAt and inserts or updates the rest, skipping null entries; a
     * failing row is logged with its id and the loop continues.
     */
    private static void doInsertDocumentsUsersShare(DatabaseHelper helper, List<DocumentsUsersShare> data) {
        MivirioLog.i(TAG, "doInsertDocumentsUsersShare ");

        for (DocumentsUsersShare group : data) {
            if (group != null) {
                try {
                    if (group.getDeletedAt() != null) {
                        DaoManager.createDao(helper.getConnectionSource(), DocumentsUsersShare.class).delete(group);
                    } else {
                        DaoManager.createDao(helper.getConnectionSource(), DocumentsUsersShare.class).createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR - DocumentsUsersShare  id: " + group.getId());
                    Utils.errorShows(e);
                }
            }
        }
    }

    /**
     * Same pattern as saveDocumentsUsersShare, fixed to DocumentCategoryPermission, with the same
     * rules for a null helper, a null list and an empty list.
     */
    public static boolean saveDocumentCategoryPermission(DatabaseHelper helper, List<DocumentCategoryPermission> data)
            throws SQLException {

        MivirioLog.i(TAG, "saveDocumentCategoryPermission() ");

        long start = System.nanoTime();
        DatabaseConnection conn = DaoManager.createDao(
                helper.getConnectionSource(), DocumentCategoryPermission.class).startThreadConnection();
        Savepoint savepoint = null;

        try {
            savepoint = conn.setSavePoint(null);
            doInsertDocumentCategoryPermission(helper, data);
        } catch (Exception e) {
            return false;
        } finally {
            conn.commit(savepoint);
            DaoManager.createDao(helper.getConnectionSource(), DocumentCategoryPermission.class).endThreadConnection(conn);
        }

        long end = System.nanoTime();

        MivirioLog.i(TAG, "Total time to insert all additional basic seconds " + ((end - start) * 1e-9));
        return true;
    }
    /**
     * Same per-row delete or createOrUpdate as doInsertDocumentsUsersShare, on the category
     * permission table.
     */
    private static void doInsertDocumentCategoryPermission(DatabaseHelper helper, List<DocumentCategoryPermission> data) {
        MivirioLog.i(TAG, "doInsertDocumentCategoryPermission ");

        for (DocumentCategoryPermission group : data) {
            if (group != null) {
                try {
                    if (group.getDeletedAt() != null) {
                        DaoManager.createDao(helper.getConnectionSource(), DocumentCategoryPermission.class).delete(group);
                    } else {
                        DaoManager.createDao(helper.getConnectionSource(), DocumentCategoryPermission.class).createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR - DocumentCategoryPermission  id: " + group.getId());
                    Utils.errorShows(e);
                }
            }
        }
    }

    /**
     * For rows without deletedAt, the display username is copied from the user's full name when
     * that name is present and is not the literal text "null". The row is then saved by server id
     * or directly, as isCreateOrUpdate decides.
     */
    private static void doInsertMaintPunchList(DatabaseHelper helper, List<MaintPunchList> data, boolean isCreateOrUpdate) {
        MivirioLog.i(TAG, "doInsertMaintPunchList)");

        for (MaintPunchList group : data) {
            if (group != null) {
                try {
                    if (group.getDeletedAt() == null) {
                        if (group.getUser() != null) {
                            if ((group.getUser().getFullName() != null && !"null".equals(group.getUser().getFullName()))) {
                                group.setUsername(group.getUser().getFullName());
                            }
                        }
                    }

                    if (isCreateOrUpdate) {
                        SynchronizeDao.doCreateOrUpdateMobile(helper, group, MaintPunchList.class, true);
                    } else {
                        helper.getMaintPunchListDao().createOrUpdate(group);
                    }

                    // The download starts after every save that does not throw, including rows
                    // carrying deletedAt; a save that throws skips it.
                    MivirioServiceGET.startDownloadMaintPunchList(group, MivirioServiceGET.context, true);
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR doInsertMaintPunchList id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    /**
     * Notes carry no nested rows; with isCreateOrUpdate a note with deletedAt is removed,
     * otherwise it is stored with the mark.
     */
    private static void doInsertMaintReqNote(DatabaseHelper helper, List<MaintReqNote> data, boolean isCreateOrUpdate) {
        MivirioLog.i(TAG, "doInsertMaintReqNote()");

        for (MaintReqNote group : data) {
            if (group != null) {
                try {
                    if (isCreateOrUpdate) {
                        SynchronizeDao.doCreateOrUpdateMobile(helper, group, MaintReqNote.class, true);
                    } else {
                        helper.getMaintReqNoteDao().createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR - MaintReqNote id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    private static void doInsertDocumentModel(DatabaseHelper helper, List<DocumentModel> data, boolean isCreateOrUpdate) {
        MivirioLog.i(TAG, "doInsertDocumentModel)");

        for (DocumentModel group : data) {
            if (group != null) {
                try {
                    // The Document a model refers to is saved first, and only when the model has
                    // no deletedAt; a deleted model leaves its Document untouched.
                    if (group.getDeletedAt() == null && group.getDocument() != null) {
                        //salvando a tabela de Document
                        helper.getDocumentDao().createOrUpdate(group.getDocument());
                    }

                    if (isCreateOrUpdate) {
                        SynchronizeDao.doCreateOrUpdateMobile(helper, group, DocumentModel.class, true);
                    } else {
                        helper.getDocumentModelDao().createOrUpdate(group);
                    }
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR doInsertDocumentModel id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }

    /**
     * Saves each photograph report by server id or directly, then starts its download. As with
     * punch lists, the download runs for deleted rows too, and only a save that throws skips it.
     */
    private static void doInsertMaintOrderPhotographReport(DatabaseHelper helper, List<MaintOrderPhotographReport> data, boolean isCreateOrUpdate) {
        MivirioLog.i(TAG, "doInsertMaintPunchList)");

        for (MaintOrderPhotographReport group : data) {
            if (group != null) {
                try {
                    if (isCreateOrUpdate) {
                        SynchronizeDao.doCreateOrUpdateMobile(helper, group, MaintOrderPhotographReport.class, true);
                    } else {
                        helper.getMaintOrderPhotographReportDao().createOrUpdate(group);
                    }

                    MivirioServiceGET.startDownloadMaintOrderPhotographReport(group, MivirioServiceGET.context, true);
                } catch (SQLException e) {
                    MivirioLog.i(TAG, "table: doInsert ERROR doInsertMaintOrderPhotographReport id: " + group.getId());
                    Utils.errorShows(e);
                    MivirioLog.i(TAG, "unable to save or update ={}");
                }
            }
        }
    }
}
