package com.mivirio.wert.controllers.services;
import android.app.Service;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeAbsence;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.MaintAction;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintOrderDefaultActivityStatus;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.MaintOrderEstWorktime;
import com.mivirio.wert.models.MaintOrderWorktimeSchedule;
import com.mivirio.wert.models.MaintPunchListCategory;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintServiceTypesMaintServiceNature;
import com.mivirio.wert.models.MaintServiceTypesSubject;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.ReasonAbsence;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.TargetUserStatus;
import com.mivirio.wert.models.UserStatus;
import com.mivirio.wert.models.UserStatusGroup;
import com.mivirio.wert.models.UserStatusesUserStatusGroup;
import com.mivirio.wert.models.WorkingShift;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/**
 * Background service that copies the tables downloaded through MivirioClient into the local
 * database. Every taskSave method works the same way. It does nothing while syncTable is null or
 * the table's flag in syncTable is already set. Otherwise it starts a thread that bulk-saves the
 * list. Only when that save returns true does the thread empty the downloaded list, set the flag
 * and call synchronizeTableStack with the table's name. A false result or an exception leaves the
 * list and the flag as they were, so a later call saves the same data again. Each method returns
 * as soon as its thread is started, not when the save has finished.
 */
public class MivirioServiceGET extends Service {

    /**
     * Shared by every save thread and handed to SynchronizeDao and MivirioDao as is; each thread
     * uses whatever value the field holds when it runs.
     */
    public static DatabaseHelper databaseHelper;
    /**
     * Per-table sync flags. While this is null, every taskSave method returns without starting a
     * thread. The flags are set from the worker threads, each after its own save has succeeded.
     */
    static SyncTable syncTable;

    /**
     * Looked at only after a permission save with synchronize true; getCountTable is called while
     * it is not true.
     */
    private static Boolean okCountTable;
    /**
     * True when a permission with key COUNTER_ENTRY is in the local database after the last
     * successful permission save, false when it is not. A failed or throwing save leaves the
     * previous value.
     */
    private static boolean MENU_COUNTER_ENTRY;


    private static void taskSaveArea() {
        if(syncTable != null) {
            if (!syncTable.isSyncArea()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Everything after this depends on saveBulkData returning true. False
                            // means the table is not done, and nothing else in this block runs.
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getArea(), Area.class)) {
                                // The downloaded list is replaced only after the save succeeded,
                                // so a failed save keeps the data for the next attempt.
                                MivirioClient.areas = new ArrayList<>();
                                // Set before synchronizeTableStack is called, so anything started
                                // from there already sees this table as synced.
                                syncTable.setSyncArea(true);
                                // The string is the table's name as handed to
                                // synchronizeTableStack; each task passes its own.
                                synchronizeTableStack("areas");
                            }
                        } catch (Exception err) {
                            // The error is reported and ends this thread. The flag stays false and
                            // synchronizeTableStack is not called for this table.
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveSpecialty() {
        if(syncTable != null) {
            if (!syncTable.isSyncSpecialty()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSpecialties(), Specialty.class)) {
                                MivirioClient.specialties = new ArrayList<>();
                                syncTable.setSyncSpecialty(true);
                                synchronizeTableStack("specialties");
                            }

                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintOrderEstMaterialsUsage() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintOrderEstMaterialsUsages()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderEstMaterialsUsages(), MaintOrderEstMaterialsUsage.class)) {
                                MivirioClient.maintOrderEstMaterialsUsages = new ArrayList<>();
                                syncTable.setSyncMaintOrderEstMaterialsUsages(true);
                                synchronizeTableStack("maint_order_est_materials_usages");
                            }

                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintOrderEstWorktime() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintOrderEstWorktimes()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderEstWorktimes(), MaintOrderEstWorktime.class)) {
                                MivirioClient.maintOrderEstWorktimes = new ArrayList<>();
                                syncTable.setSyncMaintOrderEstWorktimes(true);
                                synchronizeTableStack("maint_order_est_worktimes");
                            }

                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintOrderDefaultActivityStatus() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintOrderDefaultActivityStatus()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderDefaultActivityStatus(), MaintOrderDefaultActivityStatus.class)) {
                                syncTable.setSyncMaintOrderDefaultActivityStatus(true);
                                synchronizeTableStack("maint_order_default_activity_status");
                            }

                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintOrderWorktimeSchedule() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintOrderWorktimeSchedules()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderWorktimeSchedules(), MaintOrderWorktimeSchedule.class)) {
                                MivirioClient.maintOrderWorktimeSchedules = new ArrayList<>();
                                syncTable.setSyncMaintOrderWorktimeSchedules(true);
                                synchronizeTableStack("maint_order_worktime_schedules");
                            }

                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Saves the device permissions and refreshes MENU_COUNTER_ENTRY from them. With synchronize
     * false this is one step of the table stack: the table is marked synced and the stack moves
     * on. With synchronize true the flag is left unset and the stack does not move; the table
     * count is fetched instead, unless okCountTable is already true.
     */
    private static void taskSavePermissionUserGroupDevice(boolean synchronize) {
        if(syncTable != null) {
            if (!syncTable.isSyncPermissionUserGroupDevice()) {
                new Thread(() -> {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getPermissionUserGroupDevices(), PermissionUserGroupDevice.class)) {
                                MivirioClient.permissionUserGroupDevices = new ArrayList<>();
                                // Read back from the database just written, so MENU_COUNTER_ENTRY
                                // follows the stored permissions rather than the in-memory list,
                                // which was emptied on the line above.
                                PermissionUserGroupDevice permissionUserGroupDeviceCounterEntry = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.COUNTER_ENTRY);
                                if (permissionUserGroupDeviceCounterEntry != null) {
                                    MENU_COUNTER_ENTRY = true;
                                } else {
                                    MENU_COUNTER_ENTRY = false;
                                }
                                // Only this branch sets the flag, so after a run with synchronize
                                // true isSyncPermissionUserGroupDevice stays false and a later
                                // call saves the permissions again.
                                if(!synchronize) {
                                    syncTable.setSyncPermissionUserGroupDevice(true);
                                    synchronizeTableStack("permission_user_group_devices");
                                }
                                else if(!okCountTable) {
                                    // Reached only with synchronize true, and only while
                                    // okCountTable is not true.
                                    getCountTable();
                                }
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                }).start();
            }
        }
        // While offline, push the locally stored counter entries and fuel records
        if(!synchronize) {
            // This runs on the calling thread straight after the save thread is started, without
            // waiting for it. It runs whether or not syncTable is null, because it sits outside
            // that check.
            if (!MivirioApplication.isOnline()) {
                synchronizeCounterEntry();
                synchronizeCounterFuel();
            }
        }
    }

    private static void taskSaveMaintPunchListCategory() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintPunchListCategories()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintPunchListCategories(), MaintPunchListCategory.class)) {
                                MivirioClient.maintPunchListCategories = new ArrayList<>();
                                syncTable.setSyncMaintPunchListCategories(true);
                                synchronizeTableStack("maint_punch_list_categories");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveWorkingShift() {
        if(syncTable != null) {
            if (!syncTable.isSyncWorkingShift()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getWorkingShifts(), WorkingShift.class)) {
                                MivirioClient.workingShifts = new ArrayList<>();
                                syncTable.setSyncWorkingShift(true);
                                synchronizeTableStack("working_shifts");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveReasonAbsence() {
        if(syncTable != null) {
            if (!syncTable.isSyncReasonAbsences()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getReasonAbsences(), ReasonAbsence.class)) {
                                MivirioClient.reasonAbsences = new ArrayList<>();
                                syncTable.setSyncReasonAbsences(true);
                                synchronizeTableStack("reason_absences");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveEmployeeAbsence() {
        if(syncTable != null) {
            if (!syncTable.isSyncEmployeeAbsences()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getEmployeeAbsences(), EmployeeAbsence.class)) {
                                MivirioClient.employeeAbsences = new ArrayList<>();
                                syncTable.setSyncEmployeeAbsences(true);
                                synchronizeTableStack("employee_absences");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintServiceNature() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintServiceNatures()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintServiceNatures(), MaintServiceNature.class)) {
                                MivirioClient.maintServiceNatures = new ArrayList<>();
                                syncTable.setSyncMaintServiceNatures(true);
                                synchronizeTableStack("maint_service_natures");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveEmployee() {
        if(syncTable != null) {
            if (!syncTable.isSyncEmployee()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getEmployees(), Employee.class)) {
                                MivirioClient.employees = new ArrayList<>();
                                syncTable.setSyncEmployee(true);
                                synchronizeTableStack("employees");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveEmployeeTeam() {
        if(syncTable != null) {
            if (!syncTable.isSyncEmployeeTeam()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getEmployeeTeams(), EmployeeTeam.class)) {
                                MivirioClient.employeeTeams = new ArrayList<>();
                                syncTable.setSyncEmployeeTeam(true);
                                synchronizeTableStack("employee_teams");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintServiceType() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintServiceTypes()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintServiceType(), MaintServiceType.class)) {
                                MivirioClient.maintServiceTypes = new ArrayList<>();
                                syncTable.setSyncMaintServiceTypes(true);
                                synchronizeTableStack("maint_service_types");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintServiceTypesMaintServiceNature() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintServiceTypesMaintServiceNatures()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintServiceTypesMaintServiceNature(), MaintServiceTypesMaintServiceNature.class)) {
                                MivirioClient.maintServiceTypesMaintServiceNatures = new ArrayList<>();
                                syncTable.setSyncMaintServiceTypesMaintServiceNatures(true);
                                synchronizeTableStack("maint_service_types_maint_service_natures");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintServiceTypesSubject() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintServiceTypesSubjects()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintServiceTypesSubject(), MaintServiceTypesSubject.class)) {
                                MivirioClient.maintServiceTypesSubjects = new ArrayList<>();
                                syncTable.setSyncMaintServiceTypesSubjects(true);
                                synchronizeTableStack("maint_service_types_subjects");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintAppointmentType() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintAppointmentTypes()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintAppointmentType(), MaintAppointmentType.class)) {
                                MivirioClient.maintAppointmentTypes = new ArrayList<>();
                                syncTable.setSyncMaintAppointmentTypes(true);
                                synchronizeTableStack("maint_appointment_types");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintActions() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintActions()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintActions(), MaintAction.class)) {
                                MivirioClient.maintActions = new ArrayList<>();
                                syncTable.setSyncMaintActions(true);
                                synchronizeTableStack("maint_actions");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveAsset() {
        if(syncTable != null) {
            if (!syncTable.isSyncAssets()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAssets(), Asset.class)) {
                                MivirioClient.assets = new ArrayList<>();
                                syncTable.setSyncAssets(true);
                                synchronizeTableStack("assets");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveUserStatus() {
        if(syncTable != null) {
            if (!syncTable.isSyncUserStatus()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUserStatuses(), UserStatus.class)) {
                                MivirioClient.userStatuses = new ArrayList<>();
                                syncTable.setSyncUserStatus(true);
                                synchronizeTableStack("user_statuses");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveUserStatusGroup() {
        if(syncTable != null) {
            if (!syncTable.isSyncUserStatusGroup()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUserStatusGroups(), UserStatusGroup.class)) {
                                MivirioClient.userStatusGroups = new ArrayList<>();
                                syncTable.setSyncUserStatusGroup(true);
                                synchronizeTableStack("user_status_groups");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveUserStatusesUserStatusGroup() {
        if(syncTable != null) {
            if (!syncTable.isSyncUserStatusesUserStatusGroup()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUserStatusesUserStatusGroups(), UserStatusesUserStatusGroup.class)) {
                                MivirioClient.userStatusesUserStatusGroups = new ArrayList<>();
                                syncTable.setSyncUserStatusesUserStatusGroup(true);
                                synchronizeTableStack("user_statuses_user_status_groups");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Target user statuses are the one table saved through saveBulkDataMobile, which also receives
     * whether this device counts as mobile.
     */
    private static void taskSaveTargetUserStatus() {
        if(syncTable != null) {
            if (!syncTable.isSyncTargetUserStatus()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // isMobile is false only when the sync record has id 1; any other id
                            // counts as mobile. The static field is read again here on the worker
                            // thread, at the moment the thread runs.
                            boolean isMobile = syncTable == null || syncTable.getId() != 1;
                            if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getTargetUserStatuses(), TargetUserStatus.class, isMobile)) {
                                MivirioClient.targetUserStatuses = new ArrayList<>();
                                syncTable.setSyncTargetUserStatus(true);
                                synchronizeTableStack("target_user_statuses");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveCalendar() {
        if(syncTable != null) {
            if (!syncTable.isSyncCalendar()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Written fully qualified because this model Calendar is not imported
                            // in this file.
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCalendars(), com.mivirio.wert.models.Calendar.class)) {
                                MivirioClient.calendars = new ArrayList<>();
                                syncTable.setSyncCalendar(true);
                                synchronizeTableStack("calendars");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }
}
