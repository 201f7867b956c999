package com.mivirio.wert.controllers.services;

import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.MaintOrderEstWorktime;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintOrderWorktimeSchedule;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintPunchListCategory;
import com.mivirio.wert.models.MaintServiceTypesSubject;
import com.mivirio.wert.models.TargetUserStatus;
import com.mivirio.wert.models.UserStatus;
import com.mivirio.wert.models.UserStatusGroup;
import com.mivirio.wert.models.UserStatusesUserStatusGroup;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/**
 * Each synchronize method downloads one table in batches through MivirioClient. Each batch either
 * ends the download or leads to another request, and with save set the rows are written to the
 * database between requests.
 */
public class MivirioServiceGET extends Service {
    /**
     * This is checked on every false response. Once it is set, the batch loops stop requesting
     * more.
     */
    private static boolean errorSynTable;
    /**
     * These ok flags start as null, not false. In this class they are only ever set to true, when
     * the matching download ends.
     */
    private static Boolean okMaintOrderWorktime;
    /**
     * This must be assigned before any call with save true, because the background writes and bulk
     * saves read it.
     */
    public static DatabaseHelper databaseHelper;

    private static Boolean okMaintOrderEstMaterialsUsage;
    private static Boolean okMaintOrderEstWorktime;
    private static Boolean okMaintOrderWorktimeSchedule;
    private static Boolean okMaintPunchList;
    private static Boolean okMaintPunchListCategory;
    private static Boolean okMaintServiceTypesSubject;
    private static Boolean okMaintAppointmentType;

    private static Boolean okAsset;

    private static Boolean okUserStatus;
    private static Boolean okUserStatusGroup;
    private static Boolean okUserStatusesUserStatusGroup;
    private static Boolean okTargetUserStatus;
    /**
     * This is read on the save threads. Its id decides isSyncByDateUpdated for the tables saved
     * through saveBulkDataMobile.
     */
    static SyncTable syncTable;

    /**
     * Downloads MaintServiceTypesSubject rows batch by batch. isUpdate is passed unchanged to
     * every request. With save true, each batch is stored before the next request.
     */
    private static void synchronizeMaintServiceTypesSubject(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintServiceTypesSubjects(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                // True is treated as the end of the download: the table is marked done and the
                // final save runs. False means another request is made. The Boolean is unboxed
                // here, so a null response would throw.
                if (response) {
                    okMaintServiceTypesSubject = true;
                    if (save)
                        taskSaveMaintServiceTypesSubject();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The batch is written on a new thread so the callback returns at
                                // once. The next request is made only after saveBulkData returns
                                // true. If it returns false or throws, the loop stops here and the
                                // ok flag stays unset.
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintServiceTypesSubject(), MaintServiceTypesSubject.class)) {
                                        // The list is emptied only after a successful write, so
                                        // the next batch starts from an empty list and rows
                                        // already stored are not saved again.
                                        MivirioClient.maintServiceTypesSubjects = new ArrayList<>();
                                        synchronizeMaintServiceTypesSubject(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintServiceTypesSubject(isUpdate, save);
                }
                // This runs after every response, intermediate batches included. In the save
                // branch it runs before the background write has finished.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                // Failures are reported under this table name rather than the model class name.
                errorSyncTable(response, "maint_service_types_maint_service_natures");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop as synchronizeMaintServiceTypesSubject, for maintenance appointment types.
     */
    private static void synchronizeMaintAppointmentType(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintAppointmentTypes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okMaintAppointmentType = true;
                    if (save)
                        taskSaveMaintAppointmentType();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintAppointmentType(), MaintAppointmentType.class)) {
                                        MivirioClient.maintAppointmentTypes = new ArrayList<>();
                                        synchronizeMaintAppointmentType(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintAppointmentType(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_appointment_types");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for assets. Each stored batch clears MivirioClient.assets.
     */
    private static void synchronizeAsset(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllAssets(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAsset = true;
                    if (save)
                        taskSaveAsset();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAssets(), Asset.class)) {
                                        MivirioClient.assets = new ArrayList<>();
                                        synchronizeAsset(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeAsset(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "assets");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for user statuses.
     */
    public static void synchronizeUserStatus(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllUserStatuses(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okUserStatus = true;
                    if (save)
                        taskSaveUserStatus();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUserStatuses(), UserStatus.class)) {
                                        MivirioClient.userStatuses = new ArrayList<>();
                                        synchronizeUserStatus(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeUserStatus(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "user_statuses");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for user status groups.
     */
    public static void synchronizeUserStatusGroup(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllUserStatusGroups(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okUserStatusGroup = true;
                    if (save)
                        taskSaveUserStatusGroup();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUserStatusGroups(), UserStatusGroup.class)) {
                                        MivirioClient.userStatusGroups = new ArrayList<>();
                                        synchronizeUserStatusGroup(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeUserStatusGroup(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "user_status_groups");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for the links between user statuses and user status groups.
     */
    public static void synchronizeUserStatusesUserStatusGroup(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllUserStatusesUserStatusGroups(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okUserStatusesUserStatusGroup = true;
                    if (save)
                        taskSaveUserStatusesUserStatusGroup();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUserStatusesUserStatusGroups(), UserStatusesUserStatusGroup.class)) {
                                        MivirioClient.userStatusesUserStatusGroups = new ArrayList<>();
                                        synchronizeUserStatusesUserStatusGroup(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeUserStatusesUserStatusGroup(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "user_statuses_user_status_groups");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for target user statuses. Batches are written with saveBulkDataMobile and
     * the isSyncByDateUpdated flag.
     */
    public static void synchronizeTargetUserStatus(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllTargetUserStatuses(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okTargetUserStatus = true;
                    if (save)
                        taskSaveTargetUserStatus();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // This is true unless syncTable is set and has id 1. The flag
                                    // goes to saveBulkDataMobile, which this table uses in place
                                    // of saveBulkData.
                                    boolean isSyncByDateUpdated = syncTable == null || syncTable.getId() != 1;
                                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getTargetUserStatuses(), TargetUserStatus.class, isSyncByDateUpdated)) {
                                        MivirioClient.targetUserStatuses = new ArrayList<>();
                                        synchronizeTargetUserStatus(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeTargetUserStatus(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "target_user_statuses");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for estimated material usages of maintenance orders.
     */
    public static void synchronizeMaintOrderEstMaterialsUsage(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintOrderEstMaterialsUsages(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okMaintOrderEstMaterialsUsage = true;
                    if (save)
                        taskSaveMaintOrderEstMaterialsUsage();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderEstMaterialsUsages(), MaintOrderEstMaterialsUsage.class)) {
                                        MivirioClient.maintOrderEstMaterialsUsages = new ArrayList<>();
                                        synchronizeMaintOrderEstMaterialsUsage(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintOrderEstMaterialsUsage(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_est_materials_usages");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for estimated worktimes of maintenance orders.
     */
    public static void synchronizeMaintOrderEstWorktime(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintOrderEstWorktimes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okMaintOrderEstWorktime = true;
                    if (save)
                        taskSaveMaintOrderEstWorktime();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderEstWorktimes(), MaintOrderEstWorktime.class)) {
                                        MivirioClient.maintOrderEstWorktimes = new ArrayList<>();
                                        synchronizeMaintOrderEstWorktime(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintOrderEstWorktime(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_est_worktimes");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for maintenance order worktimes, using saveBulkDataMobile. The final save
     * has an extra trigger besides save.
     */
    public static void synchronizeMaintOrderWorktime(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintOrderWorktimes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okMaintOrderWorktime = true;
                    // The final save also runs when getSaveSyncMaintOrderWorktime() holds, even
                    // with save false. In that case no batch was written or cleared along the way,
                    // so every fetched row is still in MivirioClient's list when
                    // taskSaveMaintOrderWorktime runs.
                    if (save || getSaveSyncMaintOrderWorktime())
                        taskSaveMaintOrderWorktime();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // This is true unless syncTable is set and has id 1, the same
                                    // rule as for target user statuses.
                                    boolean isSyncByDateUpdated = syncTable == null || syncTable.getId() != 1;
                                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderWorktimes(), MaintOrderWorktime.class, isSyncByDateUpdated)) {
                                        MivirioClient.maintOrderWorktimes = new ArrayList<>();
                                        synchronizeMaintOrderWorktime(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintOrderWorktime(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_worktimes");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for maintenance order worktime schedules.
     */
    public static void synchronizeMaintOrderWorktimeSchedule(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintOrderWorktimeSchedules(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    // Inside this branch response is true, so this stores the same value the other
                    // flags get.
                    okMaintOrderWorktimeSchedule = response;
                    if (save)
                        taskSaveMaintOrderWorktimeSchedule();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderWorktimeSchedules(), MaintOrderWorktimeSchedule.class)) {
                                        MivirioClient.maintOrderWorktimeSchedules = new ArrayList<>();
                                        synchronizeMaintOrderWorktimeSchedule(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintOrderWorktimeSchedule(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_worktime_schedules");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for punch lists, using saveBulkDataMobile with isSyncByDateUpdated.
     */
    public static void synchronizeMaintPunchList(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintPunchLists(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okMaintPunchList = true;
                    if (save)
                        taskSaveMaintPunchList();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // This is true unless syncTable is set and has id 1, the same
                                    // rule as for target user statuses and worktimes.
                                    boolean isSyncByDateUpdated = syncTable == null || syncTable.getId() != 1;
                                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintPunchLists(), MaintPunchList.class, isSyncByDateUpdated)) {
                                        MivirioClient.maintPunchLists = new ArrayList<>();
                                        synchronizeMaintPunchList(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintPunchList(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_punch_lists");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for punch list categories.
     */
    public static void synchronizeMaintPunchListCategory(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintPunchListCategories(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    // Inside this branch response is true, so this stores the same value the other
                    // flags get.
                    okMaintPunchListCategory = response;
                    if (save)
                        taskSaveMaintPunchListCategory();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintPunchListCategories(), MaintPunchListCategory.class)) {
                                        MivirioClient.maintPunchListCategories = new ArrayList<>();
                                        synchronizeMaintPunchListCategory(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintPunchListCategory(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_punch_list_categories");
            }
        }, isUpdate);
    }

}
