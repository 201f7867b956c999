package com.mivirio.wert.controllers.services;
import android.app.Service;
import android.os.Binder;
import com.mivirio.wert.utils.Utils;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds process-wide status flags as static fields, so every instance of this service and every
 * caller in the same process see one shared copy. The flags outlive any single service instance
 * and keep their values until the process ends or a setter changes them.
 */
public class MivirioServiceGET extends Service {

    /**
     * These are boxed Boolean, not boolean, so each flag starts as null until its setter runs.
     * Unboxing a getter result, for example in an if condition, throws NullPointerException while
     * the flag is still null.
     */
    private static Boolean okMaintOrderActivityApproval, okMaintOrderApproval, okMaintOrderApprover, okMaintOrderFcaGroup, okMaintOrderWorktimeSchedule, okExecuteSimpleChecklist;
    private static Boolean okEstResourcesUsage, okResourcesUsage,okSaveEstResourcesUsage, okSaveMaintReqNotes;
    private static Boolean okSaveMaintOrderWorktime, okSaveMaintOrderNecessaryMaterials;

    private static Boolean okSaveMaintReq, okSaveMaintOrderAssetDowntime, okSaveMaintOrderActivityParameter, okSaveMaintPunchList;
    private static Boolean okDocumentModelMaintOrder, okDocumentModelMaintReq, okSaveDocumentModelMaintOrder, okSaveDocumentModelMaintReq;
    private static Boolean okMaintOrder, okMaintOrderAssetDowntime, okMaintOrderEstMaterialsUsage, okMaintOrderMaterialsUsage, okMaintPunchList, okMaintOrderEstWorktime;
    private static Boolean okMaintOrderActivityParameter, okSimpleChecklistActivityParameter, okChecklistActivityParameter, okMaintOrderActivity;
    private static Boolean okSaveMaintOrderNotes, okSaveMaintOrderOtherCosts, okSaveSupplier,okMaintOrderOtherCosts, okSupplier, okSaveTargetUserStatus, okRating;
    private static Boolean okSaveMaintOrderPhotographReport, okMaintOrderPhotographReport;
    private static Boolean okSaveMaintOrderEstResourcesUsage, okSaveResourcesUsage, okSaveMaintOrder, okSaveMaintOrderEstMaterialsUsage, okSaveMaintOrderEstWorktime;
    private static Boolean okChecklist, okSaveChecklist, okAssetPredictivePointEntry, okSaveAssetPredictivePointEntry, okCounterEntry, okCounterEntryAppointment, okSaveCounterEntry, okCounterFuel, okSaveCounterFuel;
    private static Boolean okMaintOrderNecessaryMaterials;
    /**
     * These two flags follow the same null-until-set rule as the ok flags above, even though their
     * names differ.
     */
    private static Boolean saveSyncMaintOrderWorktime, saveSyncMaintOrderNecessaryMaterials;
    private static void taskSaveMaintOrderPhotographReport(){

    }
    /**
     * Each setter stores whatever it is given, null included, and does no locking. A value written
     * on one thread is not guaranteed to be seen at once by a getter on another thread.
     */
    public static void setOkSaveMaintOrderPhotographReport(Boolean okSaveMaintOrderPhotographReport) {
        MivirioServiceGET.okSaveMaintOrderPhotographReport = okSaveMaintOrderPhotographReport;
    }
    public static Boolean getOkSaveMaintOrderPhotographReport() {
        return okSaveMaintOrderPhotographReport;
    }
    public static void setOkMaintOrderPhotographReport(Boolean okMaintOrderPhotographReport) {
        MivirioServiceGET.okMaintOrderPhotographReport = okMaintOrderPhotographReport;
    }
    public static Boolean getOkMaintOrderPhotographReport() {
        return okMaintOrderPhotographReport;
    }
    public static Boolean getOkRating() {
        return okRating;
    }
    public static void setOkSaveTargetUserStatus(Boolean okSaveTargetUserStatus) {
        MivirioServiceGET.okSaveTargetUserStatus = okSaveTargetUserStatus;
    }
    public static Boolean getOkSaveTargetUserStatus() {
        return okSaveTargetUserStatus;
    }
    public static void setOkMaintOrderNecessaryMaterials(Boolean okMaintOrderNecessaryMaterials) {
        MivirioServiceGET.okMaintOrderNecessaryMaterials = okMaintOrderNecessaryMaterials;
    }
    public static Boolean getOkMaintOrderNecessaryMaterials() {
        return okMaintOrderNecessaryMaterials;
    }
    public static void setOkChecklistActivityParameter(Boolean okChecklistActivityParameter) {
        MivirioServiceGET.okChecklistActivityParameter = okChecklistActivityParameter;
    }
    public static void setOkSimpleChecklistActivityParameter(Boolean okSimpleChecklistActivityParameter) {
        MivirioServiceGET.okSimpleChecklistActivityParameter = okSimpleChecklistActivityParameter;
    }
    public static void setOkSupplier(Boolean okSupplier) {MivirioServiceGET.okSupplier = okSupplier;}
    public static Boolean getOkSupplier() {return okSupplier;}
    public static void setOkMaintOrderOtherCosts(Boolean okMaintOrderOtherCosts) {
        MivirioServiceGET.okMaintOrderOtherCosts = okMaintOrderOtherCosts;
    }
    public static Boolean getOkMaintOrderOtherCosts() {
        return okMaintOrderOtherCosts;
    }
    public static void setOkSaveSupplier(Boolean okSaveSupplier) {
        MivirioServiceGET.okSaveSupplier = okSaveSupplier;
    }
    public static Boolean getOkSaveSupplier() {
        return okSaveSupplier;
    }
    public static void setOkSaveMaintOrderOtherCosts(Boolean okSaveMaintOrderOtherCosts) {
        MivirioServiceGET.okSaveMaintOrderOtherCosts = okSaveMaintOrderOtherCosts;
    }
    public static Boolean getOkSaveMaintOrderOtherCosts() {
        return okSaveMaintOrderOtherCosts;
    }
    public static void setOkMaintOrderActivity(Boolean okMaintOrderActivity) {
        MivirioServiceGET.okMaintOrderActivity = okMaintOrderActivity;
    }
    public static Boolean getOkMaintOrderActivity() {
        return okMaintOrderActivity;
    }
    public static void setOkSaveMaintOrderNotes(Boolean okSaveMaintOrderNotes) {
        MivirioServiceGET.okSaveMaintOrderNotes = okSaveMaintOrderNotes;
    }
    public static Boolean getOkSaveMaintOrderNotes() {
        return okSaveMaintOrderNotes;
    }

    public static void setOkExecuteSimpleChecklist(Boolean okExecuteSimpleChecklist) {MivirioServiceGET.okExecuteSimpleChecklist = okExecuteSimpleChecklist;}
    public static Boolean getOkExecuteSimpleChecklist() {
        return okExecuteSimpleChecklist;
    }
    public static void setOkMaintOrderWorktimeSchedule(Boolean okMaintOrderWorktimeSchedule) {
        MivirioServiceGET.okMaintOrderWorktimeSchedule = okMaintOrderWorktimeSchedule;
    }
    public static Boolean getOkMaintOrderWorktimeSchedule() {
        return okMaintOrderWorktimeSchedule;
    }
    public static void setOkMaintOrderFcaGroup(Boolean okMaintOrderFcaGroup) {
        MivirioServiceGET.okMaintOrderFcaGroup = okMaintOrderFcaGroup;
    }
    public static Boolean getOkMaintOrderFcaGroup() {
        return okMaintOrderFcaGroup;
    }
    public static void setOkMaintOrderApprover(Boolean okMaintOrderApprover) {MivirioServiceGET.okMaintOrderApprover = okMaintOrderApprover;}
    public static Boolean getOkMaintOrderApprover() {
        return okMaintOrderApprover;
    }
    public static void setOkMaintOrderApproval(Boolean okMaintOrderApproval) {
        MivirioServiceGET.okMaintOrderApproval = okMaintOrderApproval;
    }
    public static Boolean getOkMaintOrderApproval() {
        return okMaintOrderApproval;
    }
    public static void setOkMaintOrderActivityApproval(Boolean okMaintOrderActivityApproval) {
        MivirioServiceGET.okMaintOrderActivityApproval = okMaintOrderActivityApproval;
    }
    public static Boolean getOkMaintOrderActivityApproval() {
        return okMaintOrderActivityApproval;
    }
    public static void setOkMaintOrderMaterialsUsage(Boolean okMaintOrderMaterialsUsage) {
        MivirioServiceGET.okMaintOrderMaterialsUsage = okMaintOrderMaterialsUsage;
    }
    public static Boolean getOkMaintOrderMaterialsUsage() {
        return okMaintOrderMaterialsUsage;
    }
    public static void setOkCounterEntry(Boolean okCounterEntry) {
        MivirioServiceGET.okCounterEntry = okCounterEntry;
    }
    public static Boolean getOkCounterEntry() {
        return okCounterEntry;
    }
    /**
     * The parameter is named okCounterEntry, but this writes only okCounterEntryAppointment.
     * okCounterEntry is changed only through setOkCounterEntry.
     */
    public static void setOkCounterEntryAppointment(Boolean okCounterEntry) {
        MivirioServiceGET.okCounterEntryAppointment = okCounterEntry;
    }
    public static Boolean getOkCounterEntryAppointment() {
        return okCounterEntryAppointment;
    }
    public static void setOkSaveCounterEntry(Boolean okSaveCounterEntry) {
        MivirioServiceGET.okSaveCounterEntry = okSaveCounterEntry;
    }
    public static Boolean getOkSaveCounterEntry() {
        return okSaveCounterEntry;
    }
    public static void setOkCounterFuel(Boolean okCounterFuel) {
        MivirioServiceGET.okCounterFuel = okCounterFuel;
    }
    public static Boolean getOkCounterFuel() {
        return okCounterFuel;
    }
    public static void setOkSaveCounterFuel(Boolean okSaveCounterFuel) {
        MivirioServiceGET.okSaveCounterFuel = okSaveCounterFuel;
    }
    public static Boolean getOkSaveCounterFuel() {
        return okSaveCounterFuel;
    }
    public static void setOkChecklist(Boolean okChecklist) {
        MivirioServiceGET.okChecklist = okChecklist;
    }
    public static Boolean getOkChecklist() {
        return okChecklist;
    }
    public static void setOkSaveChecklist(Boolean okSaveChecklist) {
        MivirioServiceGET.okSaveChecklist = okSaveChecklist;
    }
    public static Boolean getOkSaveChecklist() {
        return okSaveChecklist;
    }
    public static void setOkAssetPredictivePointEntry(Boolean okAssetPredictivePointEntry) {
        MivirioServiceGET.okAssetPredictivePointEntry = okAssetPredictivePointEntry;
    }
    public static Boolean getOkAssetPredictivePointEntry() {
        return okAssetPredictivePointEntry;
    }
    public static void setOkSaveAssetPredictivePointEntry(Boolean okSaveAssetPredictivePointEntry) {
        MivirioServiceGET.okSaveAssetPredictivePointEntry = okSaveAssetPredictivePointEntry;
    }
    public static Boolean getOkSaveAssetPredictivePointEntry() {
        return okSaveAssetPredictivePointEntry;
    }
    public static void setSaveSyncMaintOrderNecessaryMaterials(Boolean saveSyncMaintOrderNecessaryMaterials) {
        MivirioServiceGET.saveSyncMaintOrderNecessaryMaterials = saveSyncMaintOrderNecessaryMaterials;
    }
    public static Boolean getSaveSyncMaintOrderNecessaryMaterials() {
        return saveSyncMaintOrderNecessaryMaterials;
    }
    public static void setSaveSyncMaintOrderWorktime(Boolean saveSyncMaintOrderWorktime) {
        MivirioServiceGET.saveSyncMaintOrderWorktime = saveSyncMaintOrderWorktime;
    }
    public static Boolean getSaveSyncMaintOrderWorktime() {
        return saveSyncMaintOrderWorktime;
    }
    public static void setOkMaintPunchList(Boolean okMaintPunchList) {
        MivirioServiceGET.okMaintPunchList = okMaintPunchList;
    }
    public static void setOkSaveMaintPunchList(Boolean okSaveMaintPunchList) {
        MivirioServiceGET.okSaveMaintPunchList = okSaveMaintPunchList;
    }
    public static void setOkSaveMaintReqNotes(Boolean okSaveMaintReqNotes) {
        MivirioServiceGET.okSaveMaintReqNotes = okSaveMaintReqNotes;
    }
    public static Boolean getOkSaveMaintReqNotes() {
        return okSaveMaintReqNotes;
    }
    public static void setOkSaveEstResourcesUsage(Boolean okSaveEstResourcesUsage) {
        MivirioServiceGET.okSaveEstResourcesUsage = okSaveEstResourcesUsage;
    }
    public static Boolean getOkSaveEstResourcesUsage() {
        return okSaveEstResourcesUsage;
    }
    public static void setOkEstResourcesUsage(Boolean okEstResourcesUsage) {
        MivirioServiceGET.okEstResourcesUsage = okEstResourcesUsage;
    }
    public static Boolean getOkEstResourcesUsage() {
        return okEstResourcesUsage;
    }
    public static Boolean getOkResourcesUsage() {
        return okResourcesUsage;
    }
    public static void setOkMaintOrderEstMaterialsUsage(Boolean okMaintOrderEstMaterialsUsage) {
        MivirioServiceGET.okMaintOrderEstMaterialsUsage = okMaintOrderEstMaterialsUsage;
    }
    public static void setOkMaintOrderAssetDowntime(Boolean okMaintOrderAssetDowntime) {
        MivirioServiceGET.okMaintOrderAssetDowntime = okMaintOrderAssetDowntime;
    }
    public static void setOkSaveDocumentModelMaintOrder(Boolean okSaveDocumentModelMaintOrder) {
        MivirioServiceGET.okSaveDocumentModelMaintOrder = okSaveDocumentModelMaintOrder;
    }
    public static void setOkSaveDocumentModelMaintReq(Boolean okSaveDocumentModelMaintReq) {
        MivirioServiceGET.okSaveDocumentModelMaintReq = okSaveDocumentModelMaintReq;
    }
    public static void setOkDocumentModelMaintReq(Boolean okDocumentModelMaintReq) {
        MivirioServiceGET.okDocumentModelMaintReq = okDocumentModelMaintReq;
    }
    public static void setOkDocumentModelMaintOrder(Boolean okDocumentModelMaintOrder) {
        MivirioServiceGET.okDocumentModelMaintOrder = okDocumentModelMaintOrder;
    }
    public static void setOkSaveMaintOrderActivityParameter(Boolean okSaveMaintOrderActivityParameter) {
        MivirioServiceGET.okSaveMaintOrderActivityParameter = okSaveMaintOrderActivityParameter;
    }
    public static void setOkSaveMaintOrderAssetDowntime(Boolean okSaveMaintOrderAssetDowntime) {
        MivirioServiceGET.okSaveMaintOrderAssetDowntime = okSaveMaintOrderAssetDowntime;
    }
    public static void setOkSaveMaintReq(Boolean okSaveMaintReq) {
        MivirioServiceGET.okSaveMaintReq = okSaveMaintReq;
    }
    public static void setOkSaveMaintOrderWorktime(Boolean okSaveMaintOrderWorktime) {
        MivirioServiceGET.okSaveMaintOrderWorktime = okSaveMaintOrderWorktime;
    }
    public static void setOkSaveMaintOrderNecessaryMaterials(Boolean okSaveMaintOrderNecessaryMaterials) {
        MivirioServiceGET.okSaveMaintOrderNecessaryMaterials = okSaveMaintOrderNecessaryMaterials;
    }
    public static void setOkResourcesUsage(Boolean okResourcesUsage) {
        MivirioServiceGET.okResourcesUsage = okResourcesUsage;
    }
    public static void setOkMaintOrderEstWorktime(Boolean okMaintOrderEstWorktime) {
        MivirioServiceGET.okMaintOrderEstWorktime = okMaintOrderEstWorktime;
    }
    public static void setOkSaveMaintOrderEstWorktime(Boolean okSaveMaintOrderEstWorktime) {
        MivirioServiceGET.okSaveMaintOrderEstWorktime = okSaveMaintOrderEstWorktime;
    }
    public static void setOkSaveMaintOrderEstMaterialsUsage(Boolean okSaveMaintOrderEstMaterialsUsage) {
        MivirioServiceGET.okSaveMaintOrderEstMaterialsUsage = okSaveMaintOrderEstMaterialsUsage;
    }
    public static void setOkSaveMaintOrder(Boolean okSaveMaintOrder) {
        MivirioServiceGET.okSaveMaintOrder = okSaveMaintOrder;
    }
    public static void setOkSaveResourcesUsage(Boolean okSaveResourcesUsage) {
        MivirioServiceGET.okSaveResourcesUsage = okSaveResourcesUsage;
    }
    public static void setOkSaveMaintOrderEstResourcesUsage(Boolean okSaveMaintOrderEstResourcesUsage) {
        MivirioServiceGET.okSaveMaintOrderEstResourcesUsage = okSaveMaintOrderEstResourcesUsage;
    }
    public static void setOkMaintOrderActivityParameter(Boolean okMaintOrderActivityParameter) {
        MivirioServiceGET.okMaintOrderActivityParameter = okMaintOrderActivityParameter;
    }
    public static void setOkMaintOrder(Boolean okMaintOrder) {
        MivirioServiceGET.okMaintOrder = okMaintOrder;
    }

    /**
     * Lets a client bound in the same process get this service instance directly and call it
     * without going through an IPC interface.
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the enclosing service object itself, not a copy.
         */
        public MivirioServiceGET getService() {
            return MivirioServiceGET.this;
        }
    }
    /**
     * Core and maximum pool size are both 1, so tasks run one at a time in submission order. The
     * 60-second keep-alive has no effect here because it applies only to threads above the core
     * size. Once 500 tasks are waiting, further submissions are handled by the executor's default
     * rejection policy.
     */
    static class ExtendedExecutor extends ThreadPoolExecutor {
        // Single worker thread with a bounded queue of 500 tasks.
        public ExtendedExecutor() { super(1, 1, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(500)); }

        /**
         * Runs on the worker thread after each task finishes, whether it completed normally or
         * threw.
         */
        @Override
        protected void afterExecute(Runnable r, Throwable ex) {
            super.afterExecute(r, ex);
            // A task passed to submit() is wrapped in a Future that keeps its exception, so ex
            // arrives as null. The failure can only be seen by calling get(). Tasks passed to
            // execute() that throw arrive with ex set, and this block skips them.
            if ((ex == null) && (r instanceof Future<?>)) {
                // The task has already finished by this point, so get() returns or throws at once
                // instead of blocking the single worker thread.
                try {
                    ((Future<?>) r).get();
                } catch (CancellationException e) {
                    // A task cancelled before or while running ends up here.
                    Utils.errorShows(e);
                } catch (ExecutionException e) {
                    // Wraps whatever the task itself threw; the original exception is its cause.
                    Utils.errorShows(e);
                } catch (InterruptedException ie) {
                    // The interrupt status is restored before reporting, so the worker thread can
                    // still see that it was interrupted.
                    Thread.currentThread().interrupt();
                    Utils.errorShows(ie);
                }
            }
        }
    }
    /**
     * Callback for a download: exactly one of the two methods is expected per attempt.
     * onDownloadComplete receives the path of the saved file, and onDownloadFailed carries no
     * detail about the cause.
     */
    public interface DownloadListener {
        void onDownloadComplete(String filePath);
        void onDownloadFailed();
    }
}
