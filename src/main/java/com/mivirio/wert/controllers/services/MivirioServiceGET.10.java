package com.mivirio.wert.controllers.services;

import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.AssetOperator;
import com.mivirio.wert.models.AssetPoint;
import com.mivirio.wert.models.CounterEntry;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.CounterFuel;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.FuelType;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.TagFont;
import com.mivirio.wert.models.TagNote;
import com.mivirio.wert.models.TagPriority;
import com.mivirio.wert.models.TagRelation;
import com.mivirio.wert.models.TagTpm;
import com.mivirio.wert.models.TagTypification;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/*
 * Synchronization routines that fetch each data set from the server page by
 * page and save it locally.
 */
public class MivirioServiceGET extends Service {
    /**
     * Its id decides the toStatusBulk argument passed to the mobile bulk saves.
     */
    static SyncTable syncTable;
    /**
     * This is the target of every bulk save in this class. The save threads read it when they
     * write, not when the sync starts.
     */
    public static DatabaseHelper databaseHelper;
    /**
     * This flag stays null until its data set receives a true response. This class only ever
     * assigns true to these flags.
     */
    private static Boolean okMaterial;

    private static Boolean okCounterEntry;

    private static Boolean okCounterFuel;

    private static Boolean okMeasureUnit;

    private static Boolean okFuelType;
    private static Boolean okCounterFuelAppointment;
    private static Boolean okAssetPoint;
    private static Boolean okAssetOperator;

    private static Boolean okCounterEntryAppointment;

    private static Boolean okTagNote;
    private static Boolean okTagTpm;
    private static Boolean okTagRelation;
    private static Boolean okTagPriority;
    private static Boolean okTagFont;

    private static Boolean okTagTypification;

    /**
     * Every chain reads this before issuing another request after a false response. While it is
     * true, no chain continues past its current response.
     */
    private static boolean errorSynTable = false;

    /**
     * Fetches materials and, when isSave is set, writes each returned batch to the local database
     * before requesting the next one. The client callback drives the loop. A true response ends
     * it, and a false response starts another round with the same isUpdate and isSave values.
     * isUpdate is only passed through to the client call.
     */
    private static void synchronizeMaterial(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaterials(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                // A true response finishes the data set. The flag is raised and, with isSave, the
                // final save task runs instead of another request.
                if (response) {

                    // The flag is raised on the true response, before the final save task has run
                    // or finished, so it does not confirm the last batch was stored.
                    okMaterial = true;

                    if (isSave)
                        taskSaveMaterial();

                } else {

                    // Once errorSynTable is set, a false response ends this chain. Nothing is
                    // saved and no further request is made, so one failed table stops every
                    // pending round from continuing.
                    if (!errorSynTable) {

                        // With isSave, the write runs on a new thread, so the callback returns
                        // without waiting for the database. The next request is then issued from
                        // that thread. Without isSave, the next request follows at once and
                        // nothing is written in this round.
                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        // The next request is made only when the save returns
                                        // true. A false return or an exception leaves the chain
                                        // stopped with okMaterial still unset. The exception is
                                        // reported and not rethrown.
                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getMaterial(),
                                                Material.class))
                                        {

                                            // The list is replaced only after a successful write,
                                            // and always before the next request is made. A failed
                                            // write therefore keeps its rows in the client list.
                                            MivirioClient.materials = new ArrayList<>();

                                            // Each batch costs one new client request. The same
                                            // flags are carried so the whole data set is fetched
                                            // in a single mode.
                                            synchronizeMaterial(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        // Reporting the exception does not restart the chain. The
                                        // rows stay in the client list and no further request
                                        // follows.
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeMaterial(isUpdate, isSave);

                    }

                }

                // This runs for every response, whichever branch was taken. It can run before a
                // background save started above has finished.
                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                // Any failure goes to errorSyncTable with this table name. No flag is set and no
                // further request is made from here.
                errorSyncTable(response, "materials");

            }

        }, isUpdate);

    }

    /**
     * Same page loop as synchronizeMaterial, but batches go through saveBulkDataMobile, which also
     * receives toStatusBulk.
     */
    public static void synchronizeCounterEntry(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllCounterEntry(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    // The flag is raised on the true response, before the final save task has run
                    // or finished.
                    okCounterEntry = true;

                    if (isSave)
                        taskSaveCounterEntry();

                } else {

                    // With errorSynTable set, this round neither saves nor requests again.
                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        // toStatusBulk is false only when syncTable exists and has
                                        // id 1. With no syncTable, or any other id such as 2, it
                                        // is true. It is recomputed for every batch, so a change
                                        // to syncTable between rounds affects later batches.
                                        boolean toStatusBulk = syncTable == null || syncTable.getId() != 1;

                                        // As with the other saves, only a true return leads to the
                                        // next request. A false return ends the chain with
                                        // okCounterEntry unset.
                                        if (SynchronizeDao.saveBulkDataMobile(
                                                databaseHelper,
                                                MivirioClient.getCounterEntries(),
                                                CounterEntry.class,
                                                toStatusBulk))
                                        {

                                            // The list is replaced only after this batch is stored
                                            // and before the next request, so a failed write keeps
                                            // its rows.
                                            MivirioClient.counterEntries = new ArrayList<>();

                                            synchronizeCounterEntry(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        // Reporting the exception ends this chain. okCounterEntry
                                        // remains unset and the rows stay in the client list.
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeCounterEntry(isUpdate, isSave);

                    }

                }

                // As in every chain, progress is reported on each response, including one that
                // ends the chain because errorSynTable is set.
                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "counter_entries");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeCounterEntry for counter entry appointments, saved through
     * saveBulkDataMobile with toStatusBulk.
     */
    private static void synchronizeCounterEntryAppointment(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllCounterEntryAppointment(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okCounterEntryAppointment = true;

                    if (isSave)
                        taskSaveCounterEntryAppointment();

                } else {

                    // With errorSynTable set, this round neither saves nor requests again.
                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        // Same rule as for counter entries: the value is false
                                        // only for a syncTable with id 1, and it is recomputed per
                                        // batch.
                                        boolean toStatusBulk = syncTable == null || syncTable.getId() != 1;

                                        if (SynchronizeDao.saveBulkDataMobile(
                                                databaseHelper,
                                                MivirioClient.getCounterEntryAppointments(),
                                                CounterEntryAppointment.class,
                                                toStatusBulk))
                                        {

                                            MivirioClient.counterEntryAppointments = new ArrayList<>();

                                            synchronizeCounterEntryAppointment(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeCounterEntryAppointment(isUpdate, isSave);

                    }

                }

                // Progress is reported on each response, before any background save in this round
                // completes.
                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "counter_entries");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeCounterEntry for counter fuels, saved through saveBulkDataMobile
     * with toStatusBulk.
     */
    public static void synchronizeCounterFuel(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllCounterFuel(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okCounterFuel = true;

                    if (isSave)
                        taskSaveCounterFuel();

                } else {

                    // With errorSynTable set, this round neither saves nor requests again.
                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        // The value is false only for a syncTable with id 1. A
                                        // missing syncTable gives true.
                                        boolean toStatusBulk = syncTable == null || syncTable.getId() != 1;

                                        if (SynchronizeDao.saveBulkDataMobile(
                                                databaseHelper,
                                                MivirioClient.getCounterFuels(),
                                                CounterFuel.class,
                                                toStatusBulk))
                                        {

                                            MivirioClient.counterFuels = new ArrayList<>();

                                            synchronizeCounterFuel(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeCounterFuel(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "counter_fuels");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for measure units, saved through saveBulkData without a
     * status flag.
     */
    public static void synchronizeMeasureUnit(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllMeasureUnit(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okMeasureUnit = true;

                    if (isSave)
                        taskSaveMeasureUnit();

                } else {

                    // With errorSynTable set, this round neither saves nor requests again.
                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getMeasureUnits(),
                                                MeasureUnit.class)) {

                                            MivirioClient.measureUnits = new ArrayList<>();

                                            synchronizeMeasureUnit(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeMeasureUnit(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "measure_units");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for fuel types, saved through saveBulkData.
     */
    public static void synchronizeFuelType(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllFuelType(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okFuelType = true;

                    if (isSave)
                        taskSaveFuelType();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getFuelTypes(),
                                                FuelType.class)) {

                                            MivirioClient.fuelTypes = new ArrayList<>();

                                            synchronizeFuelType(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeFuelType(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "fuel_types");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeCounterEntry for counter fuel appointments, saved through
     * saveBulkDataMobile with toStatusBulk.
     */
    private static void synchronizeCounterFuelAppointment(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllCounterFuelAppointment(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okCounterFuelAppointment = true;

                    if (isSave)
                        taskSaveCounterFuelAppointment();

                } else {

                    // With errorSynTable set, this round neither saves nor requests again.
                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        // The value is false only for a syncTable with id 1, and
                                        // it is recomputed for each batch.
                                        boolean toStatusBulk = syncTable == null || syncTable.getId() != 1;

                                        if (SynchronizeDao.saveBulkDataMobile(
                                                databaseHelper,
                                                MivirioClient.getCounterFuelAppointments(),
                                                CounterFuelAppointment.class,
                                                toStatusBulk))
                                        {

                                            MivirioClient.counterFuelAppointments = new ArrayList<>();

                                            synchronizeCounterFuelAppointment(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeCounterFuelAppointment(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "counter_fuel_appointments");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for asset points, saved through saveBulkData.
     */
    private static void synchronizeAssetPoint(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllAssetPoints(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okAssetPoint = true;

                    if (isSave)
                        taskSaveAssetPoint();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getAssetPoints(),
                                                AssetPoint.class)) {

                                            MivirioClient.assetPoints = new ArrayList<>();

                                            synchronizeAssetPoint(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeAssetPoint(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "asset_points");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for asset operators, saved through saveBulkData.
     */
    private static void synchronizeAssetOperator(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllAssetOperators(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okAssetOperator = true;

                    if (isSave)
                        taskSaveAssetOperator();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getAssetOperators(),
                                                AssetOperator.class)) {

                                            MivirioClient.assetOperators = new ArrayList<>();

                                            synchronizeAssetOperator(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeAssetOperator(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "asset_operators");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for tag fonts, saved through saveBulkData.
     */
    private static void synchronizeTagFont(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllTagFont(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okTagFont = true;

                    if (isSave)
                        taskSaveTagFont();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getTagFonts(),
                                                TagFont.class)) {

                                            MivirioClient.tagFonts = new ArrayList<>();

                                            synchronizeTagFont(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeTagFont(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "tag_fonts");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for tag priorities, saved through saveBulkData.
     */
    private static void synchronizeTagPriority(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllTagPriority(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okTagPriority = true;

                    if (isSave)
                        taskSaveTagPriority();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getTagPriorities(),
                                                TagPriority.class)) {

                                            MivirioClient.tagPriorities = new ArrayList<>();

                                            synchronizeTagPriority(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeTagPriority(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "tag_priorities");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for tag relations, saved through saveBulkData.
     */
    private static void synchronizeTagRelation(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllTagRelation(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okTagRelation = true;

                    if (isSave)
                        taskSaveTagRelation();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getTagRelations(),
                                                TagRelation.class)) {

                                            MivirioClient.tagRelations = new ArrayList<>();

                                            synchronizeTagRelation(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeTagRelation(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "tag_relations");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for tag TPMs, saved through saveBulkData.
     */
    private static void synchronizeTagTpm(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllTagTpm(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okTagTpm = true;

                    if (isSave)
                        taskSaveTagTpm();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getTagTpms(),
                                                TagTpm.class)) {

                                            MivirioClient.tagTpms = new ArrayList<>();

                                            synchronizeTagTpm(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeTagTpm(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "tag_tpms");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for tag notes, saved through saveBulkData.
     */
    private static void synchronizeTagNote(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllTagNote(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okTagNote = true;

                    if (isSave)
                        taskSaveTagNote();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getTagNotes(),
                                                TagNote.class)) {

                                            MivirioClient.tagNotes = new ArrayList<>();

                                            synchronizeTagNote(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeTagNote(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "tag_notes");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for tag typifications, saved through saveBulkData.
     */
    private static void synchronizeTagTypification(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllTagTypification(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {

                if (response) {

                    okTagTypification = true;

                    if (isSave)
                        taskSaveTagTypification();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getTagTypifications(),
                                                TagTypification.class)) {

                                            MivirioClient.tagTypifications = new ArrayList<>();

                                            synchronizeTagTypification(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeTagTypification(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse response) {

                errorSyncTable(response, "tag_typifications");

            }

        }, isUpdate);

    }

}
