package com.mivirio.wert.controllers.services;
import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.CalendarUsesCalendar;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.MaintAction;
import com.mivirio.wert.models.MaintCause;
import com.mivirio.wert.models.MaintFailure;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintServiceTypesMaintServiceNature;
import com.mivirio.wert.models.ProgEmployeeTeam;
import com.mivirio.wert.models.WorkingShift;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/**
 * Android Service that pulls each table from the server through MivirioClient and, when asked,
 * writes it to the local database. All state is static, so every instance and every running chain
 * share the same flags, helper and table.
 */
public class MivirioServiceGET extends Service {


    /**
     * Must be assigned before any chain runs with isSave set, because the save threads read this
     * field directly when they write a batch.
     */
    public static DatabaseHelper databaseHelper;


    /**
     * Read by the order chains on their worker threads to build the create flag for
     * saveBulkDataMobile.
     */
    static SyncTable syncTable;

    /**
     * While this is true, a false response no longer leads to another request, so every chain
     * still running stops at its next response.
     */
    private static boolean errorSynTable = false;
    /**
     * Each flag is set to true when its table's chain gets a successful response. Being boxed,
     * they read null, not false, until that happens.
     */
    private static Boolean okProgEmployeeTeam;
    private static Boolean okEmployee;
    private static Boolean okMaintServiceNature;
    private static Boolean okMaintAction;
    private static Boolean okMaintCause;
    private static Boolean okWorkingShift;
    private static Boolean okMaintFailure;
    private static Boolean okCalendar;
    private static Boolean okCalendarUsesCalendar;
    private static Boolean okEmployeeTeam;
    private static Boolean okMaintOrder;
    private static Boolean okMaintServiceType;
    private static Boolean okMaintServiceTypesMaintServiceNature;


    /**
     * Requests prog employee teams, then keeps requesting for as long as responses come back
     * false. With isSave, each false response's data is written and cleared before the next
     * request. A true response ends the chain and hands the final data to
     * taskSaveProgEmployeeTeam. isUpdate is passed to the client unchanged on every request.
     */
    private static void synchronizeProgEmployeeTeams(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllProgEmployeeTeams(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                // success is a boxed Boolean, so a null value here throws NullPointerException on
                // unboxing.
                if(success){
                    okProgEmployeeTeam=true;
                    if (isSave) {
                        taskSaveProgEmployeeTeam();
                    }

                }else{
                    // A false response means "request again", but only while no table has flagged
                    // an error.
                    if (errorSynTable == false) {
                        if(isSave){
                            // The write runs off the callback thread. The next request starts only
                            // after the write returns, so batches are stored strictly one after
                            // another.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // If the write returns false, nothing requests again, so
                                        // the chain ends here and okProgEmployeeTeam stays unset.
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getProgEmployeeTeams(), ProgEmployeeTeam.class)) {

                                            // Dropping the stored batch keeps only one batch in
                                            // memory and stops it from being written again by the
                                            // next round.
                                            MivirioClient.progEmployeeTeams = new ArrayList<>();
                                            // Called from the worker thread, so from here on the
                                            // next request is issued from that thread.
                                            synchronizeProgEmployeeTeams(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        // An exception also ends the chain. It is only reported,
                                        // and no further request is made.
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            // Without isSave nothing is written or cleared, so whatever the client
                            // holds from earlier responses stays in memory across requests.
                            synchronizeProgEmployeeTeams(isUpdate, isSave);
                        }
                    }
                }
                // This runs once per response, true or false, so progress advances per batch
                // rather than per table. It also runs before the background write has finished.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // A transport failure goes to errorSyncTable with the server table name, and this
                // chain does not request again.
                MivirioServiceGET.errorSyncTable(error, "prog_employee_teams");
            }

        }, isUpdate);
    }

    /**
     * Same request, save and repeat cycle as synchronizeProgEmployeeTeams, applied to employees. A
     * true response sets okEmployee.
     */
    private static void synchronizeEmployee(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllEmployees(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okEmployee=true;
                    if (isSave) {
                        taskSaveEmployee();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getEmployees(), Employee.class)) {

                                            MivirioClient.employees = new ArrayList<>();
                                            synchronizeEmployee(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeEmployee(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "employees");
            }

        }, isUpdate);
    }
    /**
     * Same cycle for maintenance service natures. A true response sets okMaintServiceNature.
     */
    private static void synchronizeMaintServiceNature(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintServiceNatures(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintServiceNature=true;
                    if (isSave) {
                        taskSaveMaintServiceNature();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getMaintServiceNatures(), MaintServiceNature.class)) {

                                            MivirioClient.maintServiceNatures = new ArrayList<>();
                                            synchronizeMaintServiceNature(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintServiceNature(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_service_natures");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for maintenance actions. A true response sets okMaintAction and calls
     * taskSaveMaintActions.
     */
    private static void synchronizeMaintAction(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintActions(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintAction=true;
                    if (isSave) {
                        taskSaveMaintActions();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getMaintActions(), MaintAction.class)) {

                                            MivirioClient.maintActions = new ArrayList<>();
                                            synchronizeMaintAction(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintAction(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_actions");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for maintenance causes. A true response sets okMaintCause.
     */
    private static void synchronizeMaintCause(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintCauses(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintCause=true;
                    if (isSave) {
                        taskSaveMaintCause();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getMaintCauses(), MaintCause.class)) {

                                            MivirioClient.maintCauses = new ArrayList<>();
                                            synchronizeMaintCause(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintCause(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_causes");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for maintenance failures. A true response sets okMaintFailure.
     */
    private static void synchronizeMaintFailure(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintFailures(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintFailure=true;
                    if (isSave) {
                        taskSaveMaintFailure();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getMaintFailures(), MaintFailure.class)) {

                                            MivirioClient.maintFailures = new ArrayList<>();
                                            synchronizeMaintFailure(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintFailure(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_failures");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for working shifts. The lambda behaves the same as the anonymous Runnable used
     * elsewhere.
     */
    private static void synchronizeWorkingShift(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllWorkingShifts(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okWorkingShift=true;
                    if (isSave) {
                        taskSaveWorkingShift();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper,
                                            MivirioClient.getWorkingShifts(), WorkingShift.class)) {

                                        MivirioClient.workingShifts = new ArrayList<>();
                                        synchronizeWorkingShift(isUpdate, isSave);

                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else {

                            synchronizeWorkingShift(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "working_shifts");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for calendars. A true response sets okCalendar.
     */
    private static void synchronizeCalendar(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllCalendars(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okCalendar=true;
                    if (isSave) {
                        taskSaveCalendar();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(() -> {
                                try {
                                    // The model is named with its full package because it is not
                                    // imported in this file.
                                    if (SynchronizeDao.saveBulkData(databaseHelper,
                                            MivirioClient.getCalendars(), com.mivirio.wert.models.Calendar.class)) {

                                        MivirioClient.calendars = new ArrayList<>();
                                        synchronizeCalendar(isUpdate, isSave);

                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else {

                            synchronizeCalendar(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "calendars");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for the calendar-to-calendar links. A true response sets okCalendarUsesCalendar.
     */
    private static void synchronizeCalendarUsesCalendar(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllCalendarUsesCalendars(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okCalendarUsesCalendar=true;
                    if (isSave) {
                        taskSaveCalendarUsesCalendar();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper,
                                            MivirioClient.getCalendarUsesCalendars(), CalendarUsesCalendar.class)) {

                                        MivirioClient.calendarUsesCalendars = new ArrayList<>();
                                        synchronizeCalendarUsesCalendar(isUpdate, isSave);

                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else {

                            synchronizeCalendarUsesCalendar(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "calendar_uses_calendars");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for employee teams. A true response sets okEmployeeTeam.
     */
    private static void synchronizeEmployeeTeam(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllEmployeeTeams(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okEmployeeTeam=true;
                    if (isSave) {
                        taskSaveEmployeeTeam();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getEmployeeTeams(), EmployeeTeam.class)) {

                                            MivirioClient.employeeTeams = new ArrayList<>();
                                            synchronizeEmployeeTeam(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeEmployeeTeam(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "employee_teams");
            }

        }, isUpdate);
    }

    /**
     * Public, unlike most chains here. Each batch is written through saveBulkDataMobile with a
     * create flag, not through saveBulkData.
     */
    public static void synchronizeMaintOrders(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintOrders(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintOrder=true;
                    if (isSave) {
                        taskSaveMaintOrder();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // create is true unless syncTable is set and its id is
                                        // exactly 1. For example, a null syncTable gives true, an
                                        // id of 2 gives true, and an id of 1 gives false. It is
                                        // evaluated per batch, so a change to syncTable mid-chain
                                        // affects later batches.
                                        boolean create = syncTable == null || syncTable.getId() != 1;
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper,
                                                MivirioClient.getMaintOrder(), MaintOrder.class, create)) {

                                            MivirioClient.maintOrders = new ArrayList<>();
                                            synchronizeMaintOrders(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintOrders(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_orders");
            }

        }, isUpdate);
    }

    /**
     * Same cycle as synchronizeMaintOrders, writing into MaintOrder rows. No ok flag is set when
     * it completes.
     */
    public static void synchronizeMaintOrderDifferentOpenStatus(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintOrderDifferentOpenStatus(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    if (isSave) {
                        taskSaveMaintOrderDifferentOpenStatus();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Same create rule as the main order chain: true unless
                                        // syncTable has id 1.
                                        boolean create = syncTable == null || syncTable.getId() != 1;
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper,
                                                MivirioClient.getMaintOrderDifferentOpenStatus(), MaintOrder.class, create)) {

                                            MivirioClient.maintOrderDifferentOpenStatus = new ArrayList<>();
                                            synchronizeMaintOrderDifferentOpenStatus(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintOrderDifferentOpenStatus(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // Failures are reported under the same table name as synchronizeMaintOrders, so
                // errorSyncTable receives identical input from both chains.
                MivirioServiceGET.errorSyncTable(error, "maint_orders");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for maintenance service types. A true response sets okMaintServiceType.
     */
    private static void synchronizeMaintServiceType(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintServiceTypes(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintServiceType=true;
                    if (isSave) {
                        taskSaveMaintServiceType();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getMaintServiceType(), MaintServiceType.class)) {

                                            MivirioClient.maintServiceTypes = new ArrayList<>();
                                            synchronizeMaintServiceType(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintServiceType(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_service_types");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for the links between service types and service natures. A true response sets
     * okMaintServiceTypesMaintServiceNature.
     */
    private static void synchronizeMaintServiceTypesMaintServiceNature(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintServiceTypesMaintServiceNatures(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintServiceTypesMaintServiceNature=true;
                    if (isSave) {
                        taskSaveMaintServiceTypesMaintServiceNature();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getMaintServiceTypesMaintServiceNature(), MaintServiceTypesMaintServiceNature.class)) {

                                            MivirioClient.maintServiceTypesMaintServiceNatures = new ArrayList<>();
                                            synchronizeMaintServiceTypesMaintServiceNature(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintServiceTypesMaintServiceNature(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_service_types_maint_service_natures");
            }

        }, isUpdate);
    }


}
