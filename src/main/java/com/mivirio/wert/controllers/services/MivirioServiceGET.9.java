package com.mivirio.wert.controllers.services;
import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.AutoMaintPlan;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityAppointment;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.ChecklistActivityStatus;
import com.mivirio.wert.models.ChecklistAppointment;
import com.mivirio.wert.models.ChecklistStatus;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.TagType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/**
 * Service that pulls tables from the server through MivirioClient, one request chain per table.
 * All state is static, so every chain and every instance shares the same flags, database helper
 * and syncTable.
 */
public class MivirioServiceGET extends Service {

    /**
     * Every chain reads this on a false result. Once it is true, no table sends its request again,
     * and each chain ends after its current response.
     */
    private static boolean errorSynTable = false;

    /**
     * Must be assigned before any chain with excute true reaches a save, since the worker threads
     * pass it straight to SynchronizeDao.
     */
    public static DatabaseHelper databaseHelper;
    /**
     * These flags are boxed and stay null, not false, until their table's request reports success.
     * Nothing here resets them, so unboxing one before then throws NullPointerException, and a
     * later run still sees true left from an earlier one.
     */
    private static Boolean okDocumentsUsersShare;
    private static Boolean okRating;
    /**
     * Only the ratings chain consults this, to decide whether its batches are written.
     */
    static SyncTable syncTable;
    private static Boolean okSettingKey;
    private static Boolean okPermissionUserGroupDevice;
    private static Boolean okAutoMaintPlan;
    private static Boolean okAutoMaintPlanTagType;
    private static Boolean okChecklistActivity;
    private static Boolean okChecklistActivityParameter;
    private static Boolean okChecklistActivityStatus;
    private static Boolean okChecklist;
    private static Boolean okChecklistStatus;
    private static Boolean okChecklistAppointment;
    private static Boolean okChecklistActivityAppointment;
    private static Boolean okChecklistActivityAppointmentInvalid;

    // API GET DocumentsUsersShare
    private static void synchronizeDocumentsUsersShares(final boolean update, final boolean excute) {
        // Sends the request again and again until the client reports success, errorSynTable is
        // set, or a save fails or throws. A false result means not finished. With excute true, the
        // buffered rows are saved on a new thread, the list is cleared and the request is sent
        // again. With excute false, the request is simply sent again.
        MivirioClient.getInstance().getAllDocumentsUsersShares(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                // Success marks the table done. The final save is left to
                // taskSaveDocumentsUsersShare, which runs only when excute is true.
                if (isSuccess) {
                    okDocumentsUsersShare = true;
                    if (excute) {
                        taskSaveDocumentsUsersShare();
                    }
                } else {
                    // Checked on every false result, so an error recorded meanwhile ends this
                    // chain without saving the rows still buffered.
                    if (!errorSynTable) {
                        if (excute) {
                            // The save runs off the callback thread, and the next request is sent
                            // from this worker thread once the save returns.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //// save DocumentsUsersShare
                                    try {
                                        // This table uses its own save method rather than
                                        // saveBulkData.
                                        boolean saveDone = SynchronizeDao.saveDocumentsUsersShare(databaseHelper, MivirioClient.getDocumentsUsersShares());
                                        // The list is cleared only after a successful save and
                                        // before the next request, so the next batch is not mixed
                                        // with rows already written. If the save returns false or
                                        // throws, the rows stay in the list, no further request is
                                        // made, and the chain ends without setting
                                        // okDocumentsUsersShare.
                                        if (saveDone) {
                                            MivirioClient.documentsUsersShares = new ArrayList<>();
                                            synchronizeDocumentsUsersShares(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            // Without excute nothing is written here and the list is not cleared.
                            synchronizeDocumentsUsersShares(update, excute);
                        }

                    }
                }
                // Runs once per response, whether the table is finished or not, and may run before
                // the worker thread's save completes. onFailure does not notify progress.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                // The table name tells which chain failed. No retry is sent from here.
                errorSyncTable(response, "documents_users_shares");
            }
        }, update);
    }

    // API GET Rating
    public static void synchronizeRatings(final boolean update, final boolean excute) {
        // Same request loop as synchronizeDocumentsUsersShares, but batches are saved only under
        // the syncTable condition below.
        MivirioClient.getInstance().getAllRatings(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okRating = true;
                    if (excute) {
                        taskSaveRating();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            // Ratings are written only while syncTable is set and has id 1.
                            // Otherwise a false result sends the request again without saving or
                            // clearing MivirioClient.ratings, so every repeat runs against the
                            // same buffered list.
                            if (syncTable != null && syncTable.getId() == 1) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            boolean saveDone = SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getRatings(), Rating.class,
                                                    (syncTable == null || syncTable.getId() != 1) ? true : false);
                                            if (saveDone) {
                                                MivirioClient.ratings = new ArrayList<>();
                                                synchronizeRatings(update, excute);
                                            }
                                        } catch (Exception e) {
                                            Utils.errorShows(e);
                                        }
                                    }
                                }).start();
                            } else {
                                // With excute true but syncTable not matching, this repeats the
                                // request at once, with no save and no thread.
                                synchronizeRatings(update, excute);
                            }
                        } else {
                            synchronizeRatings(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "ratings");
            }
        }, update);
    }

    // API GET Setting key
    public static void synchronizeSettingKey(final boolean update, final boolean excute, final boolean countTable) {
        // Same request loop, saving Setting rows with saveBulkData. countTable reaches both the
        // request and the final taskSaveSettingKey.
        MivirioClient.getInstance().getAllSettingKeys(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okSettingKey = true;
                    if (excute) {
                        // countTable reaches the final save as well as every request in the chain.
                        taskSaveSettingKey(countTable);
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //// save SettingKey
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSettings(), Setting.class);
                                        if (saveDone) {
                                            MivirioClient.settings = new ArrayList<>();
                                            // countTable is carried into every repeated request,
                                            // so all batches of one run use the same setting.
                                            synchronizeSettingKey(update, excute, countTable);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeSettingKey(update, excute, countTable);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "settings");
            }
        }, update, countTable);
    }

    // API GET PermissionUserGroupDevice
    private static void synchronizePermissionUserGroupDevice(final boolean update, final boolean excute, final boolean countTable) {
        // Same request loop, saving PermissionUserGroupDevice rows with saveBulkData. countTable
        // is passed to both the request and the final save.
        MivirioClient.getInstance().getAllPermissionUserGroupDevice(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okPermissionUserGroupDevice = true;
                    if (excute) {
                        taskSavePermissionUserGroupDevice(countTable);
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //// save PermissionUserGroupDevice
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getPermissionUserGroupDevices(), PermissionUserGroupDevice.class);
                                        if (saveDone) {
                                            MivirioClient.permissionUserGroupDevices = new ArrayList<>();
                                            synchronizePermissionUserGroupDevice(update, excute, countTable);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizePermissionUserGroupDevice(update, excute, countTable);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "permission_user_group_devices");
            }
        }, update, countTable);
    }

    // API GET AutoMaintPlan
    private static void synchronizeAutoMaintPlan(final boolean update, final boolean excute) {
        // Same request loop, saving AutoMaintPlan rows with saveBulkData.
        MivirioClient.getInstance().getAllAutoMaintPlan(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okAutoMaintPlan = true;
                    if (excute) {
                        taskSaveAutoMaintPlan();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAutoMaintPlans(), AutoMaintPlan.class);
                                        if (saveDone) {
                                            MivirioClient.autoMaintPlans = new ArrayList<>();
                                            synchronizeAutoMaintPlan(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeAutoMaintPlan(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "auto_maint_plans");
            }
        }, update);
    }

    // API GET AutoMaintPlanTagTypes
    private static void synchronizeAutoMaintPlanTagType(final boolean update, final boolean excute) {
        // Same request loop, saving TagType rows with saveBulkData.
        MivirioClient.getInstance().getAllAutoMaintPlanTagType(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okAutoMaintPlanTagType = true;
                    if (excute) {
                        taskSaveAutoMaintPlanTagType();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Tag types for auto maintenance plans are stored as
                                        // TagType rows, and errors are reported under the
                                        // tag_types table name.
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAutoMaintPlanTagTypes(), TagType.class);
                                        if (saveDone) {
                                            MivirioClient.autoMaintPlanTagTypes = new ArrayList<>();
                                            synchronizeAutoMaintPlanTagType(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeAutoMaintPlanTagType(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "tag_types");
            }
        }, update);
    }


    // API GET Checklist
    private static void synchronizeChecklist(final boolean update, final boolean excute) {
        // Same request loop, saving Checklist rows with saveBulkData, plus a createClient call
        // between batches.
        MivirioClient.getInstance().getAllChecklist(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okChecklist = true;
                    if (excute) {
                        taskSaveChecklist();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklists(), Checklist.class);
                                        if (saveDone) {
                                            MivirioClient.checklists = new ArrayList<>();
                                            // Unlike the other tables, the checklist chain calls
                                            // createClient after each saved batch and before the
                                            // next request.
                                            MivirioClient.getInstance().createClient();
                                            synchronizeChecklist(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklist(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "checklists");
            }
        }, update);
    }

    // API GET ChecklistStatus
    private static void synchronizeChecklistStatus(final boolean update, final boolean excute) {
        // Same request loop, saving ChecklistStatus rows with saveBulkData.
        MivirioClient.getInstance().getAllChecklistStatus(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okChecklistStatus = true;
                    if (excute) {
                        taskSaveChecklistStatus();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistStatuses(), ChecklistStatus.class);
                                        if (saveDone) {
                                            MivirioClient.checklistStatuses = new ArrayList<>();
                                            synchronizeChecklistStatus(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistStatus(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "checklist_statuses");
            }
        }, update);
    }

    // API GET ChecklistAcivity
    private static void synchronizeChecklistActivity(final boolean update, final boolean excute) {
        // Same request loop, saving ChecklistActivity rows with saveBulkData.
        MivirioClient.getInstance().getAllChecklistActivity(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okChecklistActivity = true;
                    if (excute) {
                        taskSaveChecklistActivity();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistActivities(), ChecklistActivity.class);
                                        if (saveDone) {
                                            MivirioClient.checklistActivities = new ArrayList<>();
                                            synchronizeChecklistActivity(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistActivity(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "checklist_activities");
            }
        }, update);
    }

    // API GET ChecklistAppointment
    private static void synchronizeChecklistAppointment(final boolean update, final boolean excute) {
        // Same request loop, saving ChecklistAppointment rows with saveBulkData.
        MivirioClient.getInstance().getAllChecklistAppointment(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okChecklistAppointment = true;
                    if (excute) {
                        taskSaveChecklistAppointment();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistAppointments(), ChecklistAppointment.class);
                                        if (saveDone) {
                                            MivirioClient.checklistAppointments = new ArrayList<>();
                                            synchronizeChecklistAppointment(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistAppointment(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "checklist_appointments");
            }
        }, update);
    }

    // API GET ChecklistActivityAppointment
    private static void synchronizeChecklistActivityAppointment(final boolean update, final boolean excute) {
        // Same request loop, saving ChecklistActivityAppointment rows with saveBulkData.
        MivirioClient.getInstance().getAllChecklistActivityAppointment(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okChecklistActivityAppointment = true;
                    if (excute) {
                        taskSaveChecklistActivityAppointment();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistActivityAppointments(), ChecklistActivityAppointment.class);
                                        if (saveDone) {
                                            MivirioClient.checklistActivityAppointments = new ArrayList<>();
                                            synchronizeChecklistActivityAppointment(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistActivityAppointment(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "checklist_activity_appointments");
            }
        }, update);
    }

    // API GET ChecklistActivityAppointmentInvalid
    private static void synchronizeChecklistActivityAppointmentInvalid(final boolean update, final boolean excute) {
        // Same request loop, but batches go through saveBulkDataMobile with the caller's update
        // flag and are saved whenever excute is true.
        MivirioClient.getInstance().getAllChecklistActivityAppointmentInvalid(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okChecklistActivityAppointmentInvalid = true;
                    if (excute) {
                        taskSaveChecklistActivityAppointmentInvalid();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The update flag passed to the request is also passed to
                                        // the save. The ratings save instead derives its flag from
                                        // syncTable.
                                        boolean saveDone = SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getChecklistActivityAppointmentInvalids(), ChecklistActivityAppointmentInvalid.class, update);
                                        if (saveDone) {
                                            // This list is cleared only after a successful save,
                                            // so a failed batch stays buffered and the chain stops
                                            // here.
                                            MivirioClient.checklistActivityAppointmentInvalids = new ArrayList<>();
                                            synchronizeChecklistActivityAppointmentInvalid(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistActivityAppointmentInvalid(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "checklist_activity_appointment_invalids");
            }
        }, update);
    }

    // API GET ChecklistActivityParameter
    private static void synchronizeChecklistActivityParameter(final boolean update, final boolean excute) {
        // Same request loop, saving ChecklistActivityParameter rows with saveBulkData.
        MivirioClient.getInstance().getAllChecklistActivityParameter(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okChecklistActivityParameter = true;
                    if (excute) {
                        taskSaveChecklistActivityParameter();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistActivityParameters(), ChecklistActivityParameter.class);
                                        if (saveDone) {
                                            MivirioClient.checklistActivityParameters = new ArrayList<>();
                                            synchronizeChecklistActivityParameter(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistActivityParameter(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "checklist_activity_parameters");
            }
        }, update);
    }

    // API GET ChecklistActivityStatus
    private static void synchronizeChecklistActivityStatus(final boolean update, final boolean excute) {
        // Same request loop, saving ChecklistActivityStatus rows with saveBulkData.
        MivirioClient.getInstance().getAllChecklistActivityStatus(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean isSuccess) {
                if (isSuccess) {
                    okChecklistActivityStatus = true;
                    if (excute) {
                        taskSaveChecklistActivityStatus();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistActivityStatuses(), ChecklistActivityStatus.class);
                                        if (saveDone) {
                                            MivirioClient.checklistActivityStatuses = new ArrayList<>();
                                            synchronizeChecklistActivityStatus(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistActivityStatus(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "checklist_activity_statuses");
            }
        }, update);
    }
}
