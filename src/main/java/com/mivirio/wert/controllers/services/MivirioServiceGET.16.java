package com.mivirio.wert.controllers.services;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.controllers.fragments.maint_order.TabDocumentMaintOrderFragment;
import com.mivirio.wert.models.AreasCostCenter;
import com.mivirio.wert.models.AreasMaintOrderStatuses;
import com.mivirio.wert.models.AreasMaintSubject;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Background service that pulls each server table into the local database. Every flag and setting
 * below is static, so it is shared by the service, the static sync methods and the callbacks that
 * run on other threads.
 */
public class MivirioServiceGET extends Service {
    /**
     * Each okXxx flag is three-valued. Null means the table's fetch has not been submitted. False
     * means a task has started it. True means it is finished, or it is skipped because its feature
     * is off.
     */
    private static Boolean okMaintOrderActivityParameter = null;
    private static Boolean okMaintAction = null;
    private static Boolean okMaintPunchList = null;
    private static Boolean okMaintOrderActivity = null;
    private static Boolean okSpecialty = null;
    private static Boolean okUserSync = null;
    private static Boolean okCompany = null;
    private static Boolean okCostCenter = null;
    private static Boolean okMaintOrder = null;
    private static Boolean okLocation = null;
    private static Boolean okAsset = null;
    private static Boolean okMaintReq = null;
    private static Boolean okMaterial = null;
    private static Boolean okWarehouse = null;
    /**
     * This flag has no initializer. Only getCountTable assigns it, setting it to true once the
     * count request is launched.
     */
    private static Boolean okCountTable;
    private static Boolean okWarehousesMaterial = null;
    private static Boolean okMaterialAssetGroup = null;
    private static Boolean okMaintOrderMaterialsUsage = null;
    /**
     * The static methods use context and databaseHelper directly, so both must be assigned before
     * any of them runs.
     */
    public static Context context;
    public static DatabaseHelper databaseHelper;
    /**
     * This method only ever sets this to true, in synchronizeMaterial. Once the setting has been
     * seen as "1", later passes keep syncing materials for as long as the process lives.
     */
    private static boolean SYNCHRONIZATION_MATERIALS_MOBILE = false;
    private static Boolean okCounterEntry = null;
    private static Boolean okCounterEntryAppointment = null;
    private static Boolean okCounterFuel = null;
    private static Boolean okCounterFuelAppointment = null;
    private static Boolean okFuelType = null;
    /**
     * Latched the same way by synchronizeCounterFuel. Nothing here resets it to false.
     */
    private static boolean MENU_COUNTER_FUEL = false;
    private static boolean MENU_COUNTER_ENTRY = false;
    private static Boolean okMaintOrderApproval = null;
    private static Boolean okMaintOrderApprover = null;
    private static Boolean okMaintOrderActivityApproval = null;

    private static Boolean okFcaGroup = null;

    private static Boolean okFcaObjectPart = null;

    private static Boolean okFcaGroupObjectPart = null;

    private static Boolean okFcaGroupAction = null;

    private static Boolean okFcaGroupCause = null;

    private static Boolean okFcaGroupFailure = null;

    private static Boolean okMaintOrderFcaGroup = null;

    /**
     * While this is true, a false response in the Areas loops no longer triggers another request.
     */
    private static boolean errorSynTable = false;

    private static Boolean okAreasMaintOrderStatus = null;
    private static Boolean okAreasCostCenter = null;
    private static Boolean okAreasMaintSubject = null;
    private static Boolean okSettingKey = null;
    private static Boolean okPermissionUserGroupDevice = null;
    private static Boolean okCostCenterPermission = null;
    private static Boolean okWorkCenter = null;
    /**
     * Refreshes the grid in TabDocumentMaintOrderFragment on every broadcast delivered to this
     * receiver.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            TabDocumentMaintOrderFragment.updateGridView(context);
        }
    };

    /**
     * Sends this device's record, with the login details of authenticatedUser, to the server. The
     * PUT goes out only after the FCM token request completes, whether or not that request
     * succeeded.
     */
    private static void updateRegisteredDevice(User authenticatedUser) {
        try {
            // Row 1 is the only local device row read here. If it is missing, getId() below throws
            // and the catch logs the FCM message.
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            RegisteredDevice registeredDevicePost = new RegisteredDevice();
            registeredDevicePost.set_id(1);
            registeredDevicePost.setLoginOnline(MivirioApplication.isOnline());
            registeredDevicePost.setId(registeredDevice.getId());
            // The login time is taken here, before the token wait, so it records when this method
            // ran, not when the PUT is sent.
            registeredDevicePost.setLastLogin(DateTime.now().toString());
            registeredDevicePost.setLastUser(authenticatedUser.toString());
            registeredDevicePost.setLastUserId(authenticatedUser.getId());
            registeredDevicePost.setSecDeviceId(Utils.getSecDeviceId(context));

            // The company uuid is sent only when the user has a company; otherwise the field is
            // left unset on the new object.
            if (authenticatedUser.getCompany() != null) {
                registeredDevicePost.setLastUserCompanyUuid(authenticatedUser.getCompany().getUuid());
            }

            // This callback runs later, outside the try block. An exception thrown inside it is
            // not caught by the catch below.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // On an unsuccessful token task the device is still sent, just without
                    // tokenFCM.
                    if (task.isSuccessful()) {
                        registeredDevicePost.setTokenFCM(task.getResult());
                        MivirioLog.e("MivirioServiceGET", "Salvou token FCM (token_fcm)");
                    }
                    MivirioClient.getInstance().sendRegisteredDevicePut(registeredDevicePost, databaseHelper, new MivirioCallbacks() {

                        @Override
                        public void onResponse(Boolean response) {
                            MivirioLog.v("MivirioServiceGET", "Response RegisteredDevicePut: " + response);
                        }

                        @Override
                        public void onFailure(HTTPResponse failure) {
                            MivirioLog.v("MivirioServiceGET", "Failure RegisteredDevicePut");
                        }
                    });
                }
            });

        } catch (Exception e) {
            // The catch covers every step above, not only the token request, so this log text
            // appears for any failure here.
            MivirioLog.e("MivirioServiceGET", "Erro ao gerar token FCM (token_fcm)");
            Utils.errorShows(e);
        }
    }

    /**
     * First sync pass. A table whose flag is still null gets a fetch task. A table whose flag is
     * already set is handed to synchronizeTableStack by name.
     */
    private static void synchronize1() {
        // Passing false makes syncronizeSettings also queue the settings tables that were already
        // fetched.
        syncronizeSettings(false);
        if (okCostCenter == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeCostCenter(true, true);
                }
            });
        else
            synchronizeTableStack("cost_centers");

        if (okCompany == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeCompany(true, true);
                }
            });
        else
            synchronizeTableStack("companies");

        if (okUserSync == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeUser(true, true);
                }
            });
        else
            synchronizeTableStack("users");

        if (okSpecialty == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeSpecialty(true, true);
                }
            });
        else
            synchronizeTableStack("specialties");

        if (okMaintOrderActivity == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeMaintOrderActivity(true, true);
                }
            });
        else
            synchronizeTableStack("maint_order_activities");

        if (okMaintPunchList == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeMaintPunchList(true, true);
                }
            });
        else
            synchronizeTableStack("maint_punch_lists");

        if (okMaintAction == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeMaintAction(true, true);
                }
            });
        else
            synchronizeTableStack("maint_actions");

        if (okMaintOrderActivityParameter == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeMaintOrderActivityParameter(true, true);
                }
            });
        else
            synchronizeTableStack("maint_order_activity_parameters");
    }

    /**
     * Same null-or-stack rule for orders, locations, assets and requests, followed by the material
     * tables.
     */
    private static void synchronizeCostCenter() {
        if (okMaintOrder == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeMaintOrders(true, true);
                }
            });
        else
            synchronizeTableStack("maint_orders");

        if (okLocation == null) {
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeLocation(true, true);
                }
            });
        } else
            synchronizeTableStack("locations");

        if (okAsset == null) {
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeAsset(true, true);
                }
            });
        } else
            synchronizeTableStack("assets");

        if (okMaintReq == null) {
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeMaintReq(true, true);
                }
            });
        } else
            synchronizeTableStack("maint_reqs");
        // synchronizeMaterial decides from the stored setting whether the material tables are
        // fetched or marked done.
        synchronizeMaterial();
    }

    /**
     * Counter entry tables are fetched only when MENU_COUNTER_ENTRY is set. Unlike synchronize1,
     * an already-started table is not passed to synchronizeTableStack.
     */
    private static void synchronizeCounterEntry() {
        try {
            if (MENU_COUNTER_ENTRY) {
                if (okCounterEntry == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            // The flag becomes false as the task starts, so later passes see it as
                            // started and do not submit the fetch again.
                            okCounterEntry = false;
                            synchronizeCounterEntry(true, true);
                        }
                    });
                }

                if (okCounterEntryAppointment == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okCounterEntryAppointment = false;
                            synchronizeCounterEntryAppointment(true, true);
                        }
                    });
                }
            } else {
                // With the menu off, both tables count as finished and are never fetched.
                okCounterEntry = true;
                okCounterEntryAppointment = true;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Enables the fuel tables when the COUNTER_FUEL permission exists locally, then follows the
     * same rules as synchronizeCounterEntry.
     */
    private static void synchronizeCounterFuel() {
        try {
            // This lookup can only switch the menu on. A later pass without the permission still
            // fetches, because the static flag stays true.
            PermissionUserGroupDevice permissionUserGroupDevice = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.COUNTER_FUEL);
            if (permissionUserGroupDevice != null) {
                MENU_COUNTER_FUEL = true;
            }
            if (MENU_COUNTER_FUEL) {
                if (okCounterFuel == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okCounterFuel = false;
                            synchronizeCounterFuel(true, true);
                        }
                    });
                }

                if (okFuelType == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okFuelType = false;
                            synchronizeFuelType(true, true);
                        }
                    });
                }

                // Of the three fuel tables, only the appointments table goes to
                // synchronizeTableStack once it has been started.
                if (okCounterFuelAppointment == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okCounterFuelAppointment = false;
                            synchronizeCounterFuelAppointment(true, true);
                        }
                    });
                } else {
                    synchronizeTableStack("counter_fuel_appointments");
                }
            } else {
                // With the menu off, all three fuel tables are marked done without any request.
                okCounterFuel = true;
                okCounterFuelAppointment = true;
                okFuelType = true;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Launches the generic count request at most once, and only after all four settings tables
     * have finished.
     */
    private static void getCountTable() {
        // When MivirioApplication.isOnline() is true, this method returns without doing anything.
        if (MivirioApplication.isOnline())
            return;
        // The null checks must come before the plain tests, because unboxing a null Boolean throws
        // NullPointerException.
        if (okSettingKey != null
            && okSettingKey
            && okPermissionUserGroupDevice != null
            && okPermissionUserGroupDevice
            && okCostCenterPermission != null
            && okCostCenterPermission
            && okWorkCenter != null
            && okWorkCenter
            && !okCountTable
        ) {
            // The flag is set before the thread starts, so a second call cannot launch another
            // count request.
            okCountTable = true;
            new Thread(() -> {
                try {
                    MivirioClient.getInstance().getAllGenericCount(true, databaseHelper);
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }).start();
        } else {
            // While any settings table is unfinished, this submits only the fetches not yet
            // started. With true, finished tables are not pushed onto the table stack again.
            syncronizeSettings(true);
        }
    }

    /**
     * Fetches settings, device permissions, cost center permissions and work centers. isCountTable
     * is passed through to each fetch. When it is false, tables already fetched are also queued
     * through synchronizeTableStack.
     */
    private static void syncronizeSettings(boolean isCountTable) {
        if (okSettingKey == null) {
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeSettingKey(true, true, isCountTable);
                }
            });
        } else {
            if (!isCountTable) {
                synchronizeTableStack("settings");
            }
        }

        if (okPermissionUserGroupDevice == null) {
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizePermissionUserGroupDevice(true, true, isCountTable);
                }
            });
        } else {
            if (!isCountTable) {
                synchronizeTableStack("permission_user_group_devices");
            }
        }

        if (okCostCenterPermission == null) {
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeCostCenterPermission(true, true, isCountTable);
                }
            });
        } else {
            if (!isCountTable) {
                synchronizeTableStack("cost_center_permissions");
            }
        }

        if (okWorkCenter == null) {
            submitTaskAsync(() -> synchronizeWorkCenter(true, true, isCountTable));
        } else {
            if (!isCountTable) {
                synchronizeTableStack("work_centers");
            }
        }
    }

    /**
     * Material tables are fetched only when SYNCHRONIZATION_MATERIALS_MOBILE is on. Otherwise all
     * five flags are set to true so they count as finished.
     */
    private static void synchronizeMaterial() {
        try {
            Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.SYNCHRONIZATION_MATERIALS_MOBILE);
            // Only the exact string "1" switches materials on. A missing setting leaves the
            // earlier value in place.
            if (setting != null && setting.getSettingValue().equals("1")) {
                SYNCHRONIZATION_MATERIALS_MOBILE = true;
            }
            if (SYNCHRONIZATION_MATERIALS_MOBILE) {
                if (okWarehousesMaterial == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okWarehousesMaterial = false;
                            synchronizeWarehousesMaterial(true, true);
                        }
                    });
                }

                if (okMaterialAssetGroup == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okMaterialAssetGroup = false;
                            synchronizeMaterialAssetGroup(true, true);
                        }
                    });
                }

                if (okMaterial == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okMaterial = false;
                            synchronizeMaterial(true, true);
                        }
                    });
                }

                if (okMaintOrderMaterialsUsage == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okMaintOrderMaterialsUsage = false;
                            synchronizeMaintOrderMaterialsUsage(true, true);
                        }
                    });
                }

                if (okWarehouse == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okWarehouse = false;
                            synchronizeWarehouse(true, true);
                        }
                    });
                }

            } else {
                okMaterial = true;
                okWarehousesMaterial = true;
                okMaterialAssetGroup = true;
                okWarehouse = true;
                okMaintOrderMaterialsUsage = true;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Approval tables have no feature switch. Each is fetched once, when its flag is still null.
     */
    private static void synchronizeApproval() {
        try {
            if (okMaintOrderApproval == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okMaintOrderApproval = false;
                        synchronizeMaintOrderApproval(true, true);
                    }
                });
            }

            if (okMaintOrderApprover == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okMaintOrderApprover = false;
                        synchronizeMaintOrderApprover(true, true);
                    }
                });
            }

            if (okMaintOrderActivityApproval == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okMaintOrderActivityApproval = false;
                        synchronizeMaintOrderActivityApproval(true, true);
                    }
                });
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * The FCA tables follow the same rule: one fetch per table, started only from a null flag.
     */
    private static void synchronizeFcaGroup() {
        try {
            if (okMaintOrderFcaGroup == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okMaintOrderFcaGroup = false;
                        synchronizeMaintOrderFcaGroup(true, true);
                    }
                });
            }

            if (okFcaGroup == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okFcaGroup = false;
                        synchronizeFcaGroup(true, true);
                    }
                });
            }

            if (okFcaObjectPart == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okFcaObjectPart = false;
                        synchronizeFcaObjectPart(true, true);
                    }
                });
            }

            if (okFcaGroupObjectPart == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okFcaGroupObjectPart = false;
                        synchronizeFcaGroupObjectPart(true, true);
                    }
                });
            }

            if (okFcaGroupAction == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okFcaGroupAction = false;
                        synchronizeFcaGroupAction(true, true);
                    }
                });
            }

            if (okFcaGroupCause == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okFcaGroupCause = false;
                        synchronizeFcaGroupCause(true, true);
                    }
                });
            }

            if (okFcaGroupFailure == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okFcaGroupFailure = false;
                        synchronizeFcaGroupFailure(true, true);
                    }
                });
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Fetches areas_maint_subjects in rounds. A true response ends the loop. A false response,
     * while errorSynTable is clear, leads to another request. When isSave is set, each round's
     * rows are written first.
     */
    public static void synchronizeAreasMaintSubject(boolean sync1, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintSubjects(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                // True is the last round. The flag is set to true and the final save runs through
                // taskSaveAreasMaintSubject.
                if (response) {
                    okAreasMaintSubject = true;
                    if (isSave)
                        taskSaveAreasMaintSubject();
                } else if (!errorSynTable) {
                    if (isSave) {
                        // The bulk save runs on its own thread. The next request is made from that
                        // thread, and only after the save succeeds.
                        new Thread(() -> {
                            try {
                                if (SynchronizeDao.saveBulkData(
                                    databaseHelper,
                                    MivirioClient.getAreasMaintSubjects(),
                                    AreasMaintSubject.class
                                )) {
                                    // The buffer is emptied only after a successful save, so rows
                                    // already written are not saved again in the next round. If
                                    // the save returns false, the loop stops and the flag stays
                                    // null.
                                    MivirioClient.areasMaintSubjects = new ArrayList<>();
                                    synchronizeAreasMaintSubject(sync1, isSave);
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }).start();
                    } else {
                        // Without isSave, rounds repeat without writing anything.
                        synchronizeAreasMaintSubject(sync1, false);
                    }
                }
                // Progress is reported after every response, including intermediate rounds.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse failure) {
                // A failure is handed to errorSyncTable under this table's name. No further round
                // is requested from here.
                errorSyncTable(failure, "areas_maint_subjects");
            }
        }, sync1);
    }

    /**
     * Same round-by-round fetch and save as synchronizeAreasMaintSubject, for areas_cost_centers.
     */
    public static void synchronizeAreasCostCenter(boolean sync1, boolean isSave) {
        MivirioClient.getInstance().getAllAreasCostCenters(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAreasCostCenter = true;
                    if (isSave)
                        taskSaveAreasCostCenter();
                } else if (!errorSynTable) {
                    if (isSave) {
                        new Thread(() -> {
                            try {
                                if (SynchronizeDao.saveBulkData(
                                    databaseHelper,
                                    MivirioClient.getAreasCostCenters(),
                                    AreasCostCenter.class
                                )) {
                                    MivirioClient.areasCostCenters = new ArrayList<>();
                                    synchronizeAreasCostCenter(sync1, isSave);
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }).start();
                    } else {
                        synchronizeAreasCostCenter(sync1, false);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "areas_cost_centers");
            }
        }, sync1);
    }

    /**
     * Same round-by-round fetch and save as synchronizeAreasMaintSubject, for
     * areas_maint_order_statuses.
     */
    public static void synchronizeAreasMaintOrderStatuses(boolean sync1, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintOrderStatuses(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    okAreasMaintOrderStatus = true;
                    if (isSave)
                        taskSaveAreasMaintOrderStatuses();
                } else if (!errorSynTable) {
                    if (isSave) {
                        new Thread(() -> {
                            try {
                                if (SynchronizeDao.saveBulkData(
                                    databaseHelper,
                                    MivirioClient.getAreasMaintOrderStatuses(),
                                    AreasMaintOrderStatuses.class
                                )) {
                                    MivirioClient.areasMaintOrderStatuses = new ArrayList<>();
                                    synchronizeAreasMaintOrderStatuses(sync1, isSave);
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }).start();
                    } else {
                        synchronizeAreasMaintOrderStatuses(sync1, false);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "areas_maint_order_statuses");
            }
        }, sync1);
    }
}
