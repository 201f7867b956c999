package com.mivirio.wert.controllers.services;
import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.CostCenterPermission;
import com.mivirio.wert.models.MaintOrderActivityApproval;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderAssetDowntimesType;
import com.mivirio.wert.models.MaintOrderAssetDowntimesTypesExtract;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaterialAssetGroup;
import com.mivirio.wert.models.TagAnomaly;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.WarehousesMaterial;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/*
    Classe para receber os dados das tabelas do servidor para o dispositivo.
 */
public class MivirioServiceGET extends Service {

    //Notifies that is error synchronized tables.
    private static boolean errorSynTable = false;

    //Attribute to instance
    public static DatabaseHelper databaseHelper;

    /**
     * Read by the mobile bulk saves. A null value or any id other than 1 makes them pass
     * notFullSync as true.
     */
    static SyncTable syncTable;

    //Boolean variables to make sure all tables were synced.
    private static Boolean okTagAnomaly;
    /**
     * These flags start as null, not false, and the methods here only set them to true. A check on
     * them must treat null as not yet synced.
     */
    private static Boolean okCostCenter;
    private static Boolean okCostCenterPermission;
    private static Boolean okWarehouse;
    private static Boolean okWarehousesMaterial;
    private static Boolean okMaterialAssetGroup;
    private static Boolean okMaintOrderMaterialsUsage;
    private static Boolean okMaintOrderNecessaryMaterials;
    private static Boolean okMaintOrderActivityApproval;
    private static Boolean okMaintOrderApproval;
    private static Boolean okMaintOrderApprover;
    private static Boolean okMaintOrderAssetDowntimesTypesExtract;
    private static Boolean okMaintOrderAssetDowntimesType;




    //Synchronize tag anomaly Table.
    private static void synchronizeTagAnomaly(final boolean isUpdate, final boolean isSave) {
        // isUpdate is passed to the client unchanged on every repeated request, so all requests of
        // one loop use the same mode.
        MivirioClient.getInstance().getAllTagAnomaly(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {

                // resp is unboxed here, so a null value throws NullPointerException instead of
                // taking either branch.
                if (resp) {
                    okTagAnomaly = true;
                    // A true response ends the loop: the table is marked as synced, and the final
                    // save step runs only when isSave is set.
                    if (isSave) taskSaveTagAnomaly();
                } else {
                    // Once errorSynTable is true, a false response neither saves nor fetches
                    // again, which ends the repeat loop for this table.
                    if (!errorSynTable) {
                        if (isSave) {
                            // The save runs on its own thread, and the next fetch is issued from
                            // that thread only after the save returns, so saves within one loop
                            // never overlap.
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        // When resp is false, the rows returned by
                                        // getTagAnomalies() are saved on a new thread. The list is
                                        // then replaced with an empty one and the fetch is issued
                                        // again with the same flags. This happens only when
                                        // saveBulkData returns true. A false result, or an
                                        // exception passed to Utils.errorShows, ends the loop: the
                                        // rows stay in memory and okTagAnomaly is not set.
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getTagAnomalies(), TagAnomaly.class)) {

                                            // The list is cleared only after the save succeeds and
                                            // before the next fetch is issued, so it no longer
                                            // holds the rows just written when that fetch runs.
                                            MivirioClient.tagAnomalies = new ArrayList<>();
                                            synchronizeTagAnomaly(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            // Without isSave the fetch is repeated at once, with nothing written
                            // to the database in between.
                            synchronizeTagAnomaly(isUpdate, isSave);
                        }
                    }
                }

                // This runs on every response, true or false. In the save branch it runs right
                // after the thread is started, before the save has finished.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                // The table name passed here identifies which table's request failed.
                errorSyncTable(resp, "tag_anomalies");
            }
        }, isUpdate);
    }

    //Synchronize CostCenter Table.
    public static void synchronizeCostCenter(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, for cost centers. The list is cleared and
        // the fetch repeated only after a successful bulk save.
        MivirioClient.getInstance().getAllCostCenters(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {
                if (resp) {
                    okCostCenter = true;
                    if (isSave) taskSaveCostCenter();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCostCenters(), CostCenter.class)) {

                                            MivirioClient.costCenters = new ArrayList<>();
                                            synchronizeCostCenter(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeCostCenter(isUpdate, isSave);
                        }
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                errorSyncTable(resp, "cost_centers");
            }
        }, isUpdate);
    }

    //Synchronize cost center permission Table.
    public static void synchronizeCostCenterPermission(final boolean isUpdate, final boolean isSave, final boolean isCountTable) {
        // Same fetch-save loop. isCountTable is not used by the loop itself; it is only forwarded
        // to taskSaveCostCenterPermission and to each repeated call.
        MivirioClient.getInstance().getAllCostCenterPermission(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {
                if (resp) {
                    okCostCenterPermission = true;
                    if (isSave) taskSaveCostCenterPermission(isCountTable);
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCostCenterPermissions(), CostCenterPermission.class)) {

                                            MivirioClient.costCenterPermissions = new ArrayList<>();
                                            synchronizeCostCenterPermission(isUpdate, isSave, isCountTable);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeCostCenterPermission(isUpdate, isSave, isCountTable);
                        }
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                errorSyncTable(resp, "cost_center_permissions");
            }
        }, isUpdate);
    }

    //Synchronize synchronize Warehouse Table.
    private static void synchronizeWarehouse(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, for warehouses, using saveBulkData.
        MivirioClient.getInstance().getAllWarehouse(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {
                if (resp) {
                    okWarehouse = true;
                    if (isSave) taskSaveWarehouse();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getWarehouses(), Warehouse.class)) {

                                            MivirioClient.warehouses = new ArrayList<>();
                                            synchronizeWarehouse(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeWarehouse(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                errorSyncTable(resp, "warehouses");
            }
        }, isUpdate);
    }

    //Synchronize warehouses material Table.
    private static void synchronizeWarehousesMaterial(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, for warehouse materials, using
        // saveBulkData.
        MivirioClient.getInstance().getAllWarehousesMaterial(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {
                if (resp) {
                    okWarehousesMaterial = true;
                    if (isSave) taskSaveWarehousesMaterial();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getWarehousesMaterials(), WarehousesMaterial.class)) {

                                            MivirioClient.warehousesMaterials = new ArrayList<>();
                                            synchronizeWarehousesMaterial(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeWarehousesMaterial(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                errorSyncTable(resp, "warehouses_materials");
            }
        }, isUpdate);
    }

    //Synchronize Material Asset Group Table.
    private static void synchronizeMaterialAssetGroup(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, for material asset groups, using
        // saveBulkData.
        MivirioClient.getInstance().getAllMaterialAssetGroup(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {
                if (resp) {
                    okMaterialAssetGroup = true;
                    if (isSave) taskSaveMaterialAssetGroup();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaterialAssetGroups(), MaterialAssetGroup.class)) {

                                            MivirioClient.materialAssetGroups = new ArrayList<>();
                                            synchronizeMaterialAssetGroup(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaterialAssetGroup(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                errorSyncTable(resp, "material_asset_groups");
            }
        }, isUpdate);
    }

    //Synchronize Maint Order Materials Usage Table.
    private static void synchronizeMaintOrderMaterialsUsage(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, but rows are saved with
        // saveBulkDataMobile and the notFullSync flag.
        MivirioClient.getInstance().getAllMaintOrderMaterialsUsage(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {
                if (resp) {
                    okMaintOrderMaterialsUsage = true;
                    if (isSave) taskSaveMaintOrderMaterialsUsage();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        // Mobile bulk save. The last argument follows the same
                                        // rule as notFullSync elsewhere: it is false only when
                                        // syncTable is set with id 1.
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderMaterialsUsages(), MaintOrderMaterialsUsage.class, syncTable == null ? true : syncTable.getId() != 1 ? true : false)) {

                                            MivirioClient.maintOrderMaterialsUsages = new ArrayList<>();
                                            synchronizeMaintOrderMaterialsUsage(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderMaterialsUsage(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                errorSyncTable(resp, "maint_order_materials_usages");
            }
        }, isUpdate);
    }

    //Synchronize Maint Order necessary Materials Table
    public static void synchronizeMaintOrderNecessaryMaterials(final boolean isUpdate, final boolean isSave) {

        // Same fetch-save loop, with two differences: the final save can also be triggered by
        // getSaveSyncMaintOrderNecessaryMaterials(), and the material attached to each row is
        // stored before the bulk save.
        MivirioClient.getInstance().getAllMaintOrderNecessaryMaterials(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {
                if (resp) {
                    okMaintOrderNecessaryMaterials = true;
                    // The final save here also runs when getSaveSyncMaintOrderNecessaryMaterials()
                    // returns true, even with isSave false. The repeat branch below checks isSave
                    // alone, so in that case this method writes no intermediate batches to the
                    // database.
                    if (isSave||getSaveSyncMaintOrderNecessaryMaterials()) taskSaveMaintOrderNecessaryMaterials();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        // notFullSync is false only when syncTable is set and its
                                        // id is exactly 1. A null syncTable or any other id gives
                                        // true.
                                        boolean notFullSync = syncTable == null ? true : syncTable.getId() != 1 ? true : false;

                                        //Material is really necessary and this column in need be synchronized in others tables to database.
                                        for(MaintOrderNecessaryMaterials maintOrderNecessaryMaterials: MivirioClient.getMaintOrderNecessaryMaterials()){
                                            // Each material is written with createOrUpdate before
                                            // the bulk save of the necessary-materials rows, so
                                            // every referenced material is already stored when its
                                            // row is saved. Rows whose material is null are
                                            // skipped here, not rejected.
                                            if(maintOrderNecessaryMaterials.getMaterial() != null){
                                                databaseHelper.getMaterialDao().createOrUpdate(maintOrderNecessaryMaterials.getMaterial());
                                            }
                                        }

                                        // If one of the material writes above throws, this save is
                                        // skipped and the loop ends with the list left as it was.
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderNecessaryMaterials(), MaintOrderNecessaryMaterials.class, notFullSync)) {
                                            MivirioClient.maintOrderNecessaryMaterials = new ArrayList<>();
                                            synchronizeMaintOrderNecessaryMaterials(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderNecessaryMaterials(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                errorSyncTable(resp, "maint_order_necessary_materials");
            }
        }, isUpdate);
    }

    //Synchronize Maint Order Activity Approval Table.
    public static void synchronizeMaintOrderActivityApproval(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop, saved with saveBulkDataMobile and the notFullSync flag.
        MivirioClient.getInstance().getAllMaintOrderActivityApprovals(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {
                if (resp) {
                    okMaintOrderActivityApproval = true;
                    if (isSave) taskSaveMaintOrderActivityApproval();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        boolean notFullSync = syncTable == null ? true : syncTable.getId() != 1 ? true : false;
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderActivityApprovals(), MaintOrderActivityApproval.class, notFullSync)) {

                                            MivirioClient.maintOrderActivityApprovals = new ArrayList<>();
                                            synchronizeMaintOrderActivityApproval(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderActivityApproval(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                errorSyncTable(resp, "maint_order_activity_approvals");
            }
        }, isUpdate);
    }

    //Synchronize MaintOrderApproval Table.
    public static void synchronizeMaintOrderApproval(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop, saved with saveBulkDataMobile and the notFullSync flag.
        MivirioClient.getInstance().getAllMaintOrderApprovals(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {
                if (resp) {
                    okMaintOrderApproval = true;
                    if (isSave) taskSaveMaintOrderApproval();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        boolean notFullSync = syncTable == null ? true : syncTable.getId() != 1 ? true : false;

                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper,MivirioClient.getMaintOrderApprovals(), MaintOrderApproval.class, notFullSync)) {

                                            MivirioClient.maintOrderApprovals = new ArrayList<>();
                                            synchronizeMaintOrderApproval(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderApproval(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                errorSyncTable(resp, "maint_order_approvals");
            }
        }, isUpdate);
    }

    //Synchronize MaintOrderApprover.
    public static void synchronizeMaintOrderApprover(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, using saveBulkData without the
        // notFullSync flag.
        MivirioClient.getInstance().getAllMaintOrderApprovers(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {
                if (resp) {
                    okMaintOrderApprover = true;
                    if (isSave) taskSaveMaintOrderApprover();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderApprovers(), MaintOrderApprover.class)) {

                                            MivirioClient.maintOrderApprovers = new ArrayList<>();
                                            synchronizeMaintOrderApprover(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderApprover(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                errorSyncTable(resp, "maint_order_approvers");
            }
        }, isUpdate);
    }

    //Synchronize MaintOrderAssetDowntimesTypesExtract.
    public static void synchronizeMaintOrderAssetDowntimesTypesExtract(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop, saved with saveBulkDataMobile and the notFullSync flag.
        MivirioClient.getInstance().getAllMaintOrderAssetDowntimesTypesExtract(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {
                if (resp) {
                    okMaintOrderAssetDowntimesTypesExtract = true;
                    if (isSave) taskSaveMaintOrderAssetDowntimesTypesExtract();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        boolean notFullSync = syncTable == null ? true : syncTable.getId() != 1 ? true : false;
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderAssetDowntimesTypesExtracts(), MaintOrderAssetDowntimesTypesExtract.class, notFullSync)) {

                                            MivirioClient.maintOrderAssetDowntimesTypesExtracts = new ArrayList<>();
                                            synchronizeMaintOrderAssetDowntimesTypesExtract(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderAssetDowntimesTypesExtract(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                errorSyncTable(resp, "maint_order_asset_downtimes_types_extracts");
            }
        }, isUpdate);
    }

    //Synchronize MaintOrderAssetDowntimesType.
    public static void synchronizeMaintOrderAssetDowntimesType(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, using saveBulkData without the
        // notFullSync flag.
        MivirioClient.getInstance().getAllMaintOrderAssetDowntimesType(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean resp) {
                if (resp) {
                    okMaintOrderAssetDowntimesType = true;
                    if (isSave) taskSaveMaintOrderAssetDowntimesType();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderAssetDowntimesTypes(), MaintOrderAssetDowntimesType.class)) {

                                            MivirioClient.maintOrderAssetDowntimesTypes = new ArrayList<>();
                                            synchronizeMaintOrderAssetDowntimesType(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderAssetDowntimesType(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse resp) {
                errorSyncTable(resp, "maint_order_asset_downtimes_types");
            }
        }, isUpdate);
    }
}
