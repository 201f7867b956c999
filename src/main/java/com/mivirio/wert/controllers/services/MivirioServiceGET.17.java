package com.mivirio.wert.controllers.services;

import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.AreasEmployee;
import com.mivirio.wert.models.AreasEmployeeTeam;
import com.mivirio.wert.models.AreasMaintAction;
import com.mivirio.wert.models.AreasMaintAppointmentType;
import com.mivirio.wert.models.AreasMaintCause;
import com.mivirio.wert.models.AreasMaintFailure;
import com.mivirio.wert.models.AreasMaintPunchListCategory;
import com.mivirio.wert.models.AreasMaintServiceNature;
import com.mivirio.wert.models.AreasMaintServiceType;
import com.mivirio.wert.models.AreasSpecialty;
import com.mivirio.wert.models.AreasWorkCenter;
import com.mivirio.wert.models.MaintOrderReworkType;
import com.mivirio.wert.models.TypeOfRequest;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Android Service whose static methods each pull one reference table through MivirioClient. All
 * state here is static, so it is shared by every caller and by every instance of the service.
 */
public class MivirioServiceGET extends Service {

    /**
     * Must be assigned before any synchronize method runs with isSave true, because the save
     * threads pass it straight to SynchronizeDao.saveBulkData.
     */
    public static DatabaseHelper databaseHelper;
    /**
     * Null until the first true response for its table. The sync methods here set these flags only
     * to true.
     */
    private static Boolean okTypeOfRequest;
    private static Boolean okAreasEmployees;
    private static Boolean okAreasWorkCenter;
    private static Boolean okAreasSpecialty;
    private static Boolean okAreasEmployeeTeam;
    private static Boolean okAreasMaintAppointmentType;
    private static Boolean okAreasMaintServiceType;
    private static Boolean okAreasMaintServiceNature;
    private static Boolean okAreasMaintPunchListCategory;
    private static Boolean okAreasMaintAction;
    private static Boolean okAreasMaintCause;
    private static Boolean okAreasMaintFailure;
    private static Boolean okMaintOrderReworkType;
    /**
     * Shared by all tables. While it is true, a false response no longer triggers another request
     * for any table.
     */
    private static boolean errorSynTable = false;
    private static Boolean okMaintOrderPhotographReport;

    /**
     * Fetches areas_employees and asks again each time the callback reports false. The loop ends
     * on a true response, on onFailure, once errorSynTable is set, or when a bulk save returns
     * false or throws. isUpdate is passed unchanged to every repeated request.
     */
    public static void synchronizeAreasEmployees(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasEmployees(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                // A true response marks the table as complete. With isSave, it then hands off to
                // taskSaveAreasEmployees for the final step.
                if (response) {
                    okAreasEmployees = true;
                    if (isSave) {
                        taskSaveAreasEmployees();
                    }
                } else {
                    // Because errorSynTable is static, an error recorded for any table stops this
                    // table's loop too, instead of asking again.
                    if (!errorSynTable) {
                        if (isSave) {
                            // The buffered rows are written and the next request is issued on this
                            // new thread, so the callback returns without waiting for the
                            // database.
                            new Thread(() -> {
                                try {
                                    // The next request is made only when saveBulkData returns
                                    // true. On false or an exception, the rows stay in
                                    // MivirioClient.areasEmployees, okAreasEmployees stays unset
                                    // and this table's loop stops.
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasEmployees(), AreasEmployee.class)) {
                                        // Emptied only after a successful save and before the next
                                        // request, so rows already written are not in the list
                                        // that the next save receives.
                                        MivirioClient.areasEmployees = new ArrayList<>();
                                        synchronizeAreasEmployees(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    // The error is only shown. Nothing here retries the save or
                                    // restarts the request.
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            // Without isSave, nothing is written in this class. The same request
                            // is simply issued again until a true response arrives.
                            MivirioServiceGET.synchronizeAreasEmployees(isUpdate, false);
                        }
                    }
                }
                // Runs for every response, including each intermediate false one. In the save
                // branch it runs before the background save has finished.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                // The table name tells errorSyncTable which table failed. No further request is
                // made for this table from here.
                errorSyncTable(response, "areas_employees");
            }
        }, isUpdate);
    }

    /**
     * Same request loop as synchronizeAreasEmployees, for areas_work_centers.
     * MivirioClient.areasWorkCenters is the list saved and emptied between requests, and
     * okAreasWorkCenter is set on a true response.
     */
    public static void synchronizeAreasWorkCenter(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasWorkCenters(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAreasWorkCenter = true;
                    if (isSave) {
                        taskSaveAreasWorkCenter();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasWorkCenters(), AreasWorkCenter.class)) {
                                        MivirioClient.areasWorkCenters = new ArrayList<>();
                                        // Issued from the save thread only after the previous
                                        // batch was written, so saves for this table never
                                        // overlap.
                                        synchronizeAreasWorkCenter(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasWorkCenter(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "areas_work_centers");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_maint_appointment_types.
     * MivirioClient.areasMaintAppointmentTypes is saved and emptied between requests.
     */
    public static void synchronizeAreasMaintAppointmentTypes(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintAppointmentTypes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAreasMaintAppointmentType = true;
                    if (isSave) {
                        taskSaveAreasMaintAppointmentType();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintAppointmentTypes(), AreasMaintAppointmentType.class)) {
                                        MivirioClient.areasMaintAppointmentTypes = new ArrayList<>();
                                        synchronizeAreasMaintAppointmentTypes(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintAppointmentTypes(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "areas_maint_appointment_types");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for type_of_requests. MivirioClient.typeOfRequests is saved and emptied
     * between requests, and a true response sets okTypeOfRequest.
     */
    public static void synchronizeTypeOfRequests(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllTypeOfRequests(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okTypeOfRequest = true;
                    if (isSave) {
                        taskSaveTypeOfRequest();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getTypeOfRequests(), TypeOfRequest.class)) {
                                        MivirioClient.typeOfRequests = new ArrayList<>();
                                        synchronizeTypeOfRequests(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeTypeOfRequests(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "type_of_requests");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for maint_order_rework_types. MivirioClient.maintOrderReworkTypes is
     * saved and emptied between requests.
     */
    public static void synchronizeMaintOrderReworkTypes(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllMaintOrderReworkTypes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okMaintOrderReworkType = true;
                    if (isSave) {
                        taskSaveMaintOrderReworkType();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderReworkTypes(), MaintOrderReworkType.class)) {
                                        MivirioClient.maintOrderReworkTypes = new ArrayList<>();
                                        synchronizeMaintOrderReworkTypes(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeMaintOrderReworkTypes(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_rework_types");
            }
        }, isUpdate);
    }

    /**
     * Request loop for maint_order_photograph_reports. Without isSave, a false response asks
     * again. Only a true response sets okMaintOrderPhotographReport and, with isSave, calls
     * taskSaveMaintOrderPhotographReport.
     */
    public static void synchronizeMaintOrderPhotographReports(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllPhotographReports(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okMaintOrderPhotographReport = true;
                    if (isSave) {
                        taskSaveMaintOrderPhotographReport();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {}).start();
                        } else {
                            MivirioServiceGET.synchronizeMaintOrderPhotographReports(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_photograph_reports");
            }
        }, isUpdate);
    }

    private static Map<String, String> getFilterSSGuided() {
        Map<String, String> filter = new HashMap<>();
        filter.put("page", "1");
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(1));
        return filter;
    }

    /**
     * Same request loop, for areas_maint_service_types. MivirioClient.areasMaintServiceTypes is
     * saved and emptied between requests.
     */
    public static void synchronizeAreasMaintServiceTypes(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintServiceType(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAreasMaintServiceType = true;
                    if (isSave) {
                        taskSaveAreasMaintServiceType();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintServiceTypes(), AreasMaintServiceType.class)) {
                                        MivirioClient.areasMaintServiceTypes = new ArrayList<>();
                                        synchronizeAreasMaintServiceTypes(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintServiceTypes(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "areas_maint_service_types");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_maint_service_natures. MivirioClient.areasMaintServiceNatures
     * is saved and emptied between requests.
     */
    public static void synchronizeAreasMaintServiceNatures(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintServiceNature(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAreasMaintServiceNature = true;
                    if (isSave) {
                        taskSaveAreasMaintServiceNature();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintServiceNatures(), AreasMaintServiceNature.class)) {
                                        MivirioClient.areasMaintServiceNatures = new ArrayList<>();
                                        synchronizeAreasMaintServiceNatures(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintServiceNatures(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "areas_maint_service_natures");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_maint_punch_list_categories.
     * MivirioClient.areasMaintPunchListCategories is saved and emptied between requests.
     */
    public static void synchronizeAreasMaintPunchListCategories(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintPunchListCategories(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAreasMaintPunchListCategory = true;
                    if (isSave) {
                        taskSaveAreasMaintPunchListCategory();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintPunchListCategories(), AreasMaintPunchListCategory.class)) {
                                        MivirioClient.areasMaintPunchListCategories = new ArrayList<>();
                                        synchronizeAreasMaintPunchListCategories(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintPunchListCategories(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "areas_maint_punch_list_categories");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_maint_actions. MivirioClient.areasMaintActions is saved and
     * emptied between requests.
     */
    public static void synchronizeAreasMaintActions(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintActions(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAreasMaintAction = true;
                    if (isSave) {
                        taskSaveAreasMaintAction();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintActions(), AreasMaintAction.class)) {
                                        MivirioClient.areasMaintActions = new ArrayList<>();
                                        synchronizeAreasMaintActions(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintActions(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "areas_maint_actions");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_maint_causes. MivirioClient.areasMaintCauses is saved and
     * emptied between requests.
     */
    public static void synchronizeAreasMaintCauses(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintCauses(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAreasMaintCause = true;
                    if (isSave) {
                        taskSaveAreasMaintCause();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintCauses(), AreasMaintCause.class)) {
                                        MivirioClient.areasMaintCauses = new ArrayList<>();
                                        synchronizeAreasMaintCauses(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintCauses(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "areas_maint_causes");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_maint_failures. MivirioClient.areasMaintFailures is saved and
     * emptied between requests.
     */
    public static void synchronizeAreasMaintFailures(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintFailures(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAreasMaintFailure = true;
                    if (isSave) {
                        taskSaveAreasMaintFailure();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintFailures(), AreasMaintFailure.class)) {
                                        MivirioClient.areasMaintFailures = new ArrayList<>();
                                        synchronizeAreasMaintFailures(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintFailures(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "areas_maint_failures");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_specialties. MivirioClient.areasSpecialties is saved and
     * emptied between requests, and a true response sets okAreasSpecialty.
     */
    public static void synchronizeAreasSpecialties(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasSpecialties(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAreasSpecialty = true;
                    if (isSave) {
                        taskSaveAreasSpecialty();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasSpecialties(), AreasSpecialty.class)) {
                                        MivirioClient.areasSpecialties = new ArrayList<>();
                                        synchronizeAreasSpecialties(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasSpecialties(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "areas_specialties");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_employee_teams. MivirioClient.areasEmployeeTeams is saved and
     * emptied between requests, and a true response sets okAreasEmployeeTeam.
     */
    public static void synchronizeAreasEmployeeTeams(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasEmployeeTeams(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAreasEmployeeTeam = true;
                    if (isSave) {
                        taskSaveAreasEmployeeTeam();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasEmployeeTeams(), AreasEmployeeTeam.class)) {
                                        MivirioClient.areasEmployeeTeams = new ArrayList<>();
                                        // A save that throws is caught below, so
                                        // okAreasEmployeeTeam stays unset and no further request
                                        // is made for this table.
                                        synchronizeAreasEmployeeTeams(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasEmployeeTeams(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "areas_employee_teams");
            }
        }, isUpdate);
    }


}
