/*
 * On broadcast, queues one background task that resynchronizes, in a fixed order, the
 * maintenance-order data and the lookup tables that order screens depend on. These include default
 * activities, activities, worktime, materials, appointments, punch lists, requests, cost centers,
 * approvals, ratings, user statuses and the area-specific catalogs.
 */
package com.mivirio.wert.controllers.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivirio.wert.controllers.services.MivirioServiceGET;

public class RefreshMaintOrderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// All calls share one Runnable, so they run in the listed order on the executor behind
		// submitTaskAsync, not in parallel.
		MivirioServiceGET.submitTaskAsync(new Runnable() {
			@Override
			public void run() {
				// The default activity, status and operation tables are fetched before the order's
				// own activity data.
				MivirioServiceGET.synchronizeMaintOrderDefaultActivity(true, true);
				MivirioServiceGET.synchronizeMaintOrderDefaultActivityStatus(true, true);
				MivirioServiceGET.synchronizeMaintOrderDefaultActivityOperation(true, true);
				MivirioServiceGET.synchronizeMaintOrderWorktimeSchedule(true, true);
				MivirioServiceGET.synchronizeMaintOrderActivity(true, true);
				MivirioServiceGET.synchronizeMaintOrderActivityStatus(true, true);
				MivirioServiceGET.synchronizeMaintOrderAssetDowntime(true, true);
				MivirioServiceGET.synchronizeMaintOrderEstMaterialsUsage(true, true);
				MivirioServiceGET.synchronizeMaintOrderNecessaryMaterials(true, true);
				MivirioServiceGET.synchronizeEstResourcesUsage(true, true);
				MivirioServiceGET.synchronizeMaintOrderEstWorktime(true, true);
				MivirioServiceGET.synchronizeMaintOrderWorktime(true, true);
				MivirioServiceGET.synchronizeMaintOrderAppointment(true, true);
				MivirioServiceGET.synchronizeMaintOrderActivityParameter(true, true);
				MivirioServiceGET.synchronizeMaintOrderPermissionInspectionActivities(true, true);
				MivirioServiceGET.synchronizeMaintPunchList(true, true);
				MivirioServiceGET.synchronizeMaintReq(true, true);
				MivirioServiceGET.synchronizeCostCenter(true, true);
				// This call and synchronizeSettingKey take an extra third flag, passed as false,
				// unlike the two-flag calls around them.
				MivirioServiceGET.synchronizeCostCenterPermission(true, true, false);
				MivirioServiceGET.synchronizeMaintOrderApproval(true, true);
				MivirioServiceGET.synchronizeMaintOrderActivityApproval(true, true);
				MivirioServiceGET.synchronizeMaintOrderApprover(true, true);
				MivirioServiceGET.synchronizeSettingKey(true, true, false);
				MivirioServiceGET.synchronizeRatings(true, true);
				// The user status, status group, status-to-group link and target status tables are
				// refreshed together, one after another.
				MivirioServiceGET.synchronizeUserStatus(true, true);
				MivirioServiceGET.synchronizeUserStatusGroup(true, true);
				MivirioServiceGET.synchronizeUserStatusesUserStatusGroup(true, true);
				MivirioServiceGET.synchronizeTargetUserStatus(true, true);
				// The remaining calls refresh the per-area catalogs: service types, natures,
				// appointment types, punch list categories, actions, causes, failures and
				// specialties.
				MivirioServiceGET.synchronizeAreasMaintServiceTypes(true, true);
				MivirioServiceGET.synchronizeAreasMaintServiceNatures(true, true);
				MivirioServiceGET.synchronizeAreasMaintAppointmentTypes(true, true);
				MivirioServiceGET.synchronizeAreasMaintPunchListCategories(true, true);
				MivirioServiceGET.synchronizeAreasMaintActions(true, true);
				MivirioServiceGET.synchronizeAreasMaintCauses(true, true);
				MivirioServiceGET.synchronizeAreasMaintFailures(true, true);
				MivirioServiceGET.synchronizeAreasSpecialties(true, true);
			}
		});
	}
}
