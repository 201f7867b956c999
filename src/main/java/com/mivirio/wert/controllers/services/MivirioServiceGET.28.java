package com.mivirio.wert.controllers.services;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import com.mivirio.wert.controllers.broadcasts.RefreshDocumentsReceiver;
import com.mivirio.wert.controllers.broadcasts.RefreshMaintOrderReceiver;
import com.mivirio.wert.controllers.broadcasts.RefreshMaintReqReceiver;

/**
 * Keeps per-table status flags and turns table names into queued sync, save and refresh work
 * through submitTaskAsync. Every field and method is static, so all callers share one set of
 * flags.
 */
public class MivirioServiceGET extends Service {
    /**
     * Read inside the queued tasks when they run, not when they are queued. It must be non-null by
     * then, or building the Intent or calling sendBroadcast throws a NullPointerException.
     */
    public static Context context;

    /**
     * Each flag has three states: null until something assigns it, then true or false. In this
     * class the only writes are the setters below and the resets to null in saveRefreshTable.
     */
    private static Boolean okSettingKey = null;
    private static Boolean okPermissionUserGroupDevice = null;

    private static Boolean okMaintOrder = null;
    private static Boolean okMaintOrderEstResourcesUsage = null;
    private static Boolean okTargetUserStatus = null;
    private static Boolean okMaintOrderEstMaterialsUsage = null;
    private static Boolean okMaintOrderMaterialsUsage = null;
    private static Boolean okChecklist = null;
    private static Boolean okMaintReq = null;
    private static Boolean okEstResourcesUsage = null;
    private static Boolean okMaintOrderEstWorktime = null;
    private static Boolean okMaintOrderOtherCosts = null;
    private static Boolean okCounterFuel = null;
    private static Boolean okCounterEntry = null;
    private static Boolean okMaintOrderWorktime = null;
    private static Boolean okMaintOrderAppointment = null;
    private static Boolean okMaintPunchList = null;
    private static Boolean okMaintOrderAssetDowntime = null;
    private static Boolean okDocumentModelMaintReq = null;
    private static Boolean okDocumentModelMaintOrder = null;
    private static Boolean okMaintOrderActivityParameter = null;
    private static Boolean okSimpleChecklistActivityParameter = null;
    private static Boolean okChecklistActivityParameter = null;

    /**
     * These start as null and are only read here, through the getters near the end of the class.
     */
    private static Boolean okSaveDocumentModelMaintReq = null;
    private static Boolean okSaveDocumentModelMaintOrder = null;
    private static Boolean okSaveMaintOrderEstMaterialsUsage = null;
    private static Boolean okSaveMaintOrderEstWorktime = null;
    private static Boolean okSaveMaintOrderWorktime = null;
    private static Boolean okSaveMaintOrderNecessaryMaterials = null;
    private static Boolean okSaveMaintReq = null;
    private static Boolean okSaveMaintOrder = null;
    private static Boolean okSaveResourcesUsage = null;
    private static Boolean okSaveMaintPunchList = null;
    private static Boolean okSaveMaintOrderAssetDowntime = null;
    private static Boolean okSaveMaintOrderActivityParameter = null;

    /**
     * Sends an explicit Intent to one receiver class. The work is queued rather than sent inline,
     * and context is looked up at send time.
     */
    private static void refreshTableMaintOrder() {
        submitTaskAsync(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(context, RefreshMaintOrderReceiver.class);
                context.sendBroadcast(i);
            }
        });
    }

    private static void refreshTableMaintReq() {
        submitTaskAsync(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(context, RefreshMaintReqReceiver.class);
                context.sendBroadcast(i);
            }
        });
    }

    private static void refreshTableDocuments() {
        submitTaskAsync(() -> {
            Intent i = new Intent(context, RefreshDocumentsReceiver.class);
            context.sendBroadcast(i);
        });
    }

    /**
     * Matches the exact table keys, case-sensitive. A null table throws a NullPointerException
     * from the String switch, and unknown names are only logged. Each case puts its dependent
     * syncs in one Runnable, so they run one after another in the order listed.
     */
    public static void refreshTable(String table) {
        MivirioLog.i("MivirioServiceGET","refreshContent: table - " + table);
        switch (table) {
            // This case, and every case below without a flag check, runs on every call for its
            // table, whatever the flags hold.
            case "maint_order_fca_groups":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeFcaGroup();
                    }
                });
                break;

            case "documents_models_maint_reqs":
                // Only an explicit false lets the refresh through; true and null both skip it.
                // saveRefreshTable resets the flag to null, so after a save this table's refreshes
                // are dropped until the flag is set to false again.
                if(okDocumentModelMaintReq != null && !okDocumentModelMaintReq) {
                    refreshTableDocuments();
                }
                break;
            case "documents_models_maint_orders":
                if(okDocumentModelMaintOrder != null && !okDocumentModelMaintOrder) {
                    refreshTableDocuments();
                }
                break;

            case "counter_fuels":
                if(okCounterFuel != null && !okCounterFuel) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            // The fuel counters and the asset sensors are synced together in one
                            // task, fuel counters first.
                            synchronizeCounterFuel(true, true);
                            synchronizeAssetSensor(true, true);
                        }
                    });
                }
                break;
            case "counter_entries":
                if(okCounterEntry != null && !okCounterEntry) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            // The entry is synced before its appointments, and the asset sensors
                            // come last.
                            synchronizeCounterEntry(true, true);
                            synchronizeCounterEntryAppointment(true, true);
                            synchronizeAssetSensor(true, true);
                        }
                    });
                }
                break;
            case "maint_order_permission_inspection_activities":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintOrderPermissionInspectionActivities(true, true);
                    }
                });
                break;
            case "maint_order_est_worktimes":
                if(okMaintOrderEstWorktime != null && !okMaintOrderEstWorktime) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            // The child table is synced first, then the orders, so the order rows
                            // are refreshed after the rows they aggregate within the same task.
                            // The later cases that end with synchronizeMaintOrders follow the same
                            // order.
                            synchronizeMaintOrderEstWorktime(true, true);
                            synchronizeMaintOrders(true, true);
                        }
                    });
                }
                break;
            case "maint_order_worktimes":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        // Worktimes come first, then appointments, then orders.
                        synchronizeMaintOrderWorktime(true, true);
                        synchronizeMaintOrderAppointment(true, true);
                        synchronizeMaintOrders(true, true);
                    }
                });
                break;
            case "maint_order_worktime_schedules":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintOrderWorktimeSchedule(true, true);
                        synchronizeMaintOrders(true, true);
                    }
                });
                break;
            case "maint_order_other_costs":
                if(okMaintOrderOtherCosts != null && !okMaintOrderOtherCosts) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeMaintOrderOtherCosts(true, true);
                            synchronizeMaintOrders(true, true);
                            synchronizeSuppliers(true, true);
                        }
                    });
                }
                break;
            case "maint_order_necessary_materials":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintOrderNecessaryMaterials(true, true);
                    }
                });
                break;
            case "maint_order_materials_usages":
                if(okMaintOrderMaterialsUsage != null && !okMaintOrderMaterialsUsage) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            // Material usage comes first, then warehouse, stock and asset-group
                            // data, and the orders last.
                            synchronizeMaintOrderMaterialsUsage(true, true);
                            synchronizeWarehouse(true, true);
                            synchronizeWarehousesMaterial(true, true);
                            synchronizeMaterialAssetGroup(true, true);
                            synchronizeMaintOrders(true, true);
                        }
                    });
                }
                break;
            case "checklist_appointments":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeChecklistAppointment(true, true);
                        synchronizeChecklistActivityAppointment(true, true);
                        synchronizeChecklistActivityAppointmentInvalid(true, true);
                    }
                });
                break;
            case "maint_order_activities":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintOrderActivity(true, true);
                    }
                });
                break;
            case "target_user_statuses":
                if(okTargetUserStatus != null && !okTargetUserStatus) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeTargetUserStatus(true, true);
                        }
                    });
                }
                break;
            case "maint_order_est_resources_usages":
                if(okEstResourcesUsage != null && !okEstResourcesUsage) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeEstResourcesUsage(true, true);
                            synchronizeMaintOrders(true, true);
                        }
                    });
                }
                break;
            case "maint_order_est_materials_usages":
                if(okMaintOrderEstMaterialsUsage != null && !okMaintOrderEstMaterialsUsage) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeMaintOrderEstMaterialsUsage(true, true);
                            synchronizeMaintOrders(true, true);
                        }
                    });
                }
                break;
            case "checklists":
                if(okChecklist != null && !okChecklist) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            // The checklist header is synced before its activities, appointments
                            // and parameters. Shifts, calendars and the tag tables follow in the
                            // same task.
                            synchronizeChecklist(true, true);
                            synchronizeChecklistActivity(true, true);
                            synchronizeChecklistAppointment(true, true);
                            synchronizeChecklistActivityAppointment(true, true);
                            synchronizeChecklistActivityAppointmentInvalid(true, true);
                            synchronizeChecklistActivityStatus(true, true);
                            synchronizeChecklistActivityParameter(true, true);
                            synchronizeChecklistActivityNextWorkingShift(true, true);
                            synchronizeAutoMaintPlanTagType(false, true);
                            synchronizeWorkingShift(true, true);
                            synchronizeCalendar(true, true);
                            synchronizeCalendarUsesCalendar(true, true);
                            synchronizeTagRelation(true, true);
                            synchronizeTagPriority(true, true);
                            synchronizeTagNote(true, true);
                            synchronizeTagTpm(true, true);
                            synchronizeTagFont(true, true);
                            synchronizeTagTypification(true, true);
                            synchronizeTagAnomaly(true, true);
                        }
                    });
                }
                break;
            case "maint_reqs":
                if(okMaintReq != null && !okMaintReq) {
                    // The sync and the two broadcasts are three separate submissions, not one
                    // Runnable. Any ordering between the sync and the refresh broadcasts therefore
                    // depends on submitTaskAsync.
                    submitTaskAsync(() -> synchronizeMaintReq(true, true));
                    refreshTableMaintReq();
                    refreshTableDocuments();
                }
                break;
            case "maint_orders":
                // This guard is the reverse of the others: it runs on null as well as on false,
                // and only true skips it. saveRefreshTable resets okMaintOrder to null, so orders
                // still refresh after a save, unlike the other guarded tables.
                if(okMaintOrder == null || !okMaintOrder) {
                    submitTaskAsync(() -> synchronizeMaintOrders(true, true));
                    refreshTableMaintOrder();
                    refreshTableMaintReq();
                    refreshTableDocuments();
                }
                break;
            case "maint_order_asset_downtimes":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintOrderAssetDowntime(true, true);
                        synchronizeMaintOrders(true, true);
                    }
                });
                break;
            case "maint_order_approvers":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintOrderApproval(true, true);
                        synchronizeMaintOrderActivityApproval(true, true);
                        synchronizeMaintOrderApprover(true, true);
                    }
                });
                break;
            case "maint_punch_lists":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintPunchList(true, true);
                        synchronizeMaintOrders(true, true);
                        synchronizeMaintOrderActivity(true, true);
                    }
                });
                break;
            case "settings":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeSettingKey(true, true, false);
                    }
                });
                break;
            case "execute_simple_checklists":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeExecuteSimpleChecklistAppointment(true, true);
                        synchronizeExecuteSimpleChecklist(true, true);
                        synchronizeExecuteSimpleChecklistActivity(true, true);
                        synchronizeSimpleChecklistActivityParameter(true, true);
                    }
                });
                break;
            case "maint_order_activity_parameters":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        // Counter entries and their appointments are resynced before the
                        // activities, in the same task as the parameter sync.
                        synchronizeMaintOrderActivityParameter(true, true);
                        synchronizeCounterEntry(true, true);
                        synchronizeCounterEntryAppointment(true, true);
                        synchronizeMaintOrderActivity(true, true);
                    }
                });
                break;
            default:
                MivirioLog.i("MivirioServiceGET","Invalid table ");
                break;
        }

    }

    /**
     * Each case runs the save and then resets the matching flag to null inside the same task, so
     * the reset happens only after the save returns. If the save throws, the flag keeps its old
     * value. Only a subset of the refreshTable keys is handled; any other name is only logged.
     */
    public static void saveRefreshTable(String table) {
        switch (table) {
            case "counter_fuels":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveCounterFuel();
                        okCounterFuel = null;
                    }
                });
                break;
            case "counter_entries":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveCounterEntry();
                        okCounterEntry = null;
                    }
                });
                break;
            case "maint_order_est_worktimes":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintOrderEstWorktime();
                        okMaintOrderEstWorktime = null;
                    }
                });
                break;
            case "maint_order_worktimes":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintOrderWorktime();
                        okMaintOrderWorktime = null;
                    }
                });
                break;
            case "maint_order_est_resources_usages":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        // This resets okEstResourcesUsage, which is the flag the refreshTable
                        // guard reads. okMaintOrderEstResourcesUsage, behind the getter and setter
                        // below, is left as it is.
                        taskSaveMaintOrderEstResourcesUsage();
                        okEstResourcesUsage = null;
                    }
                });
                break;
            case "maint_order_est_materials_usages":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintOrderEstMaterialsUsage();
                        okMaintOrderEstMaterialsUsage = null;
                    }
                });
                break;
            case "checklists":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveChecklist();
                        okChecklist = null;
                    }
                });
                break;
            case "maint_reqs":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintReq();
                        okMaintReq = null;
                    }
                });
                break;
            case "maint_orders":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintOrder();
                        okMaintOrder = null;
                    }
                });
                break;
            case "maint_order_asset_downtimes":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintOrderAssetDowntime();
                        okMaintOrderAssetDowntime = null;
                    }
                });
                break;
            case "maint_punch_lists":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintPunchList();
                        okMaintPunchList = null;
                    }
                });
                break;
            case "documents_models_maint_reqs":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveDocumentsModelMaintReq();
                        okDocumentModelMaintReq = null;
                    }
                });
                break;
            case "documents_models_maint_orders":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveDocumentsModelMaintOrder();
                        okDocumentModelMaintOrder = null;
                    }
                });
                break;
            default:
                MivirioLog.i("MivirioServiceGET","Invalid table ");
                break;
        }
    }

    /**
     * Collapses null to false, so this one is never null and can be unboxed directly. The other
     * getters return the raw field, which is null until it is set; unboxing that into a boolean
     * throws a NullPointerException.
     */
    public static Boolean getOkMaintOrder() {
        return okMaintOrder != null && okMaintOrder;
    }

    /**
     * Returns null until setOkMaintOrderEstResourcesUsage has been called.
     */
    public static Boolean getOkMaintOrderEstResourcesUsage() {
        return okMaintOrderEstResourcesUsage;
    }

    public static Boolean getOkMaintOrderEstMaterialsUsage() {
        return okMaintOrderEstMaterialsUsage;
    }

    public static Boolean getOkMaintOrderEstWorktime() { return okMaintOrderEstWorktime; }

    public static void setOkMaintOrderEstResourcesUsage(Boolean t) {
        okMaintOrderEstResourcesUsage = t;
    }

    public static void setOkMaintOrderWorktime(Boolean t) {
        okMaintOrderWorktime = t;
    }

    public static Boolean getOkMaintOrderWorktime() { return okMaintOrderWorktime; }

    public static void setOkMaintOrderAppointment(Boolean t) {
        okMaintOrderAppointment = t;
    }

    public static Boolean getOkMaintOrderAppointment() { return okMaintOrderAppointment; }

    public static Boolean getOkMaintPunchList() { return okMaintPunchList; }

    public static Boolean getOkMaintOrderAssetDowntime() { return okMaintOrderAssetDowntime; }

    public static Boolean getOkDocumentModelMaintOrder() { return okDocumentModelMaintOrder; }

    public static Boolean getOkDocumentModelMaintReq() { return okDocumentModelMaintReq; }

    public static Boolean getOkMaintOrderActivityParameter() { return okMaintOrderActivityParameter; }

    public static Boolean getOkSimpleChecklistActivityParameter() { return okSimpleChecklistActivityParameter; }

    public static Boolean getOkChecklistActivityParameter() { return okChecklistActivityParameter; }

    public static Boolean getOkSaveMaintOrderEstMaterialsUsage() {
        return okSaveMaintOrderEstMaterialsUsage;
    }

    public static Boolean getOkSaveResourcesUsage() {
        return okSaveResourcesUsage;
    }

    public static Boolean getOkSaveMaintOrderEstWorktime() {
        return okSaveMaintOrderEstWorktime;
    }

    public static Boolean getOkSaveMaintOrderWorktime() { return okSaveMaintOrderWorktime; }

    public static Boolean getOkSaveMaintOrderNecessaryMaterials() {
        return okSaveMaintOrderNecessaryMaterials;
    }

    public static Boolean getOkSaveMaintPunchList() { return okSaveMaintPunchList; }

    public static Boolean getOkSaveMaintOrderAssetDowntime() { return okSaveMaintOrderAssetDowntime; }

    /**
     * Setting false allows the guarded "maint_reqs" refresh; true or null blocks it.
     */
    public static void setOkMaintReq(Boolean t) {
        okMaintReq = t;
    }

    public static Boolean getOkMaintReq() {
        return okMaintReq;
    }

    public static Boolean getOkSaveMaintReq() {
        return okSaveMaintReq;
    }

    public static Boolean getOkSaveDocumentModelMaintOrder() { return okSaveDocumentModelMaintOrder; }

    public static Boolean getOkSaveDocumentModelMaintReq() { return okSaveDocumentModelMaintReq; }

    public static Boolean getOkSaveMaintOrder() {
        return okSaveMaintOrder;
    }

    public static Boolean getOkSettingKey() { return okSettingKey; }

    public static Boolean getOkPermissionUserGroupDevice() { return okPermissionUserGroupDevice; }

    /**
     * These two flags are not read by refreshTable or saveRefreshTable. Only these accessors touch
     * them.
     */
    public static void setOkSettingKey(Boolean t) {
        okSettingKey = t;
    }

    public static void setOkPermissionUserGroupDevice(Boolean t) {
        okPermissionUserGroupDevice = t;
    }
    public static Boolean getOkSaveMaintOrderActivityParameter() { return okSaveMaintOrderActivityParameter; }

}
