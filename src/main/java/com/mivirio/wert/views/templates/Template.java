/*
 * Turns maintenance orders, punch lists, order activities, default activities, maintenance and
 * general requests, request notes and checklists into HTML display strings built from localized
 * string resources. Each public convert method reads the model's getters, replaces missing values
 * with empty text or a fallback, and passes the pieces as positional arguments to String.format,
 * so the argument order must match the placeholders in the matching resource. Some results depend
 * on settings read from the local database through the shared database helper, such as which
 * location levels to show or whether third and fourth locations are enabled for an area. The
 * methods keep no state of their own; the punch-list asset text also depends on the application's
 * online flag, and SOP links depend on stored device credentials and the client's static token.
 */
package com.mivirio.wert.views.templates;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqNote;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintPlanActivitySmp;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;

/**
 * Builds HTML display text for models from string templates
 */
public class Template {
    /**
     * Builds the summary card of a maintenance order by filling the wert_template_maint_order
     * resource with twelve positional arguments; the order of the arguments below must match that
     * resource's placeholders, and date parsing failures surface as ParseException from the date
     * helper.
     */
    public static String convertMaintOrder(Context context, MaintOrder maintOrder) throws ParseException {

        // Stays null when the order has neither a calculated nor a plain priority, which turns the
        // priority slot below into an empty string instead of a labeled value.
        String priorityText = null;

        // The calculated priority is preferred and has its own template; the plain priority is
        // only consulted when no calculated value exists, so calculated 7 with plain 3 yields the
        // _3_2 text showing 7.
        if (maintOrder.getPriorityCalculated() != null) {
            priorityText = String.format(context.getString(R.string.wert_template_maint_order_3_2), maintOrder.getPriorityCalculated().toString());
        } else if (maintOrder.getPriority() != null){
            priorityText = String.format(context.getString(R.string.wert_template_maint_order_3), maintOrder.getPriority().toString());
        }

        // Optional slots are empty when their value is missing, and otherwise carry their own
        // leading space or comma so the template can place them side by side; the asset slot is
        // always filled, even with an empty path. A missing estimated finish shows the fixed _8_if
        // text. The description is stripped of HTML and cut to 100 characters plus "...": 250
        // characters give the first 100 and the ellipsis, 99 are kept whole, and exactly 100 also
        // receive the ellipsis.
        return String.format(context.getString(R.string.wert_template_maint_order),
                (maintOrder.toString() != null && maintOrder.toString().isEmpty() ? "" : maintOrder.toString()),
                /*Asset*/" " + String.format(context.getString(R.string.wert_template_assets), maintOrderLogicTreeDescription(maintOrder)),
                /*Priority*/(priorityText == null ? "" : " " + priorityText),
                Utils.formatDateFromString(maintOrder.getOpenedAt(), null, context.getString(R.string.wert_date_formatter)),
                (maintOrder.getLoggedUser() == null ? "" : " " + String.format(context.getString(R.string.wert_template_maint_order_5), maintOrder.getLoggedUser())),
                (maintOrder.getOriginDoc() == null || maintOrder.getOriginDoc().isEmpty() ? "" : ", " + String.format(context.getString(R.string.wert_template_maint_order_6), maintOrder.getOriginDoc())),
                Utils.formatDateFromString(maintOrder.getScheduledTo(), null, context.getString(R.string.wert_datetime_without_seconds)),
                (maintOrder.getEstFinishAt() == null ? " " + context.getString(R.string.wert_template_maint_order_8_if) : " " + String.format(context.getString(R.string.wert_template_maint_order_8_else),
                        Utils.formatDateFromString(maintOrder.getEstFinishAt(), null, context.getString(R.string.wert_datetime_without_seconds)))),
                (maintOrder.getEmployee() == null ? "" : " " + String.format(context.getString(R.string.wert_template_maint_order_9), maintOrder.getEmployee().toString())),
                maintOrder.getMaintReq() == null ? "" : String.format(context.getString(R.string.wert_template_maint_order_10), maintOrder.getMaintReq().getReqNumber(),
                        maintOrder.getMaintReq().getRequestor()),
                Utils.stripHtml(maintOrder.getDescription()).length() < 100 ? Utils.stripHtml(maintOrder.getDescription()) : Utils.stripHtml(maintOrder.getDescription()).substring(0, 100) + "...",
                String.format(context.getString(R.string.wert_template_maint_order_12), maintOrder.getEstimatedWorktime(), maintOrder.getPerformedWorktime())
        );
    }

    /**
     * Builds the summary card of a punch list from the wert_template_maint_punch_list resource
     * with ten positional arguments; a missing number shows "#", and the description is passed
     * as-is, without HTML stripping or truncation.
     */
    public static String convertMaintPunchList(Context context, MaintPunchList maintPunchList) throws ParseException {

        // Origin and destination order dates are parsed with an explicit yyyy-MM-dd input pattern,
        // while the opened date passes null as the pattern. Specialty and predicted hours are
        // built inline with a line break and bold label instead of resource templates, and the
        // predicted time is suffixed with "h", so a value printing as 4 becomes "4h".
        return String.format(context.getString(R.string.wert_template_maint_punch_list),
                (maintPunchList.getPunchListNumber() == null ? "#" : maintPunchList.getPunchListNumber()),
                /*Asset TAG*/(getMaintPunchListAsset(context, maintPunchList)),
                /*Opened At*/ Utils.formatDateFromString(maintPunchList.getOpenedAt(), null, context.getString(R.string.wert_date_formatter)),
                (maintPunchList.getUsername() == null ? "" : " " + String.format(context.getString(R.string.wert_template_maint_punch_list_4), maintPunchList.getUsername())),
                (maintPunchList.getMaintPunchListCategory() == null ? "" : " " + String.format(context.getString(R.string.wert_template_maint_punch_list_5), maintPunchList.getMaintPunchListCategory().getDescription())),
                (maintPunchList.getMaintOrderOrigin() == null ? "" : String.format(context.getString(R.string.wert_template_maint_punch_list_6), maintPunchList.getMaintOrderOrigin().getOrderNumber(), Utils.formatDateFromString(maintPunchList.getMaintOrderOrigin().getCreatedAt(), "yyyy-MM-dd", context.getString(R.string.wert_date_formatter)))),
                (maintPunchList.getMaintOrderDestination() == null ? "" : String.format(context.getString(R.string.wert_template_maint_punch_list_7), maintPunchList.getMaintOrderDestination().getOrderNumber(), Utils.formatDateFromString(maintPunchList.getMaintOrderDestination().getCreatedAt(), "yyyy-MM-dd", context.getString(R.string.wert_date_formatter)))),
                (maintPunchList.getSpecialty() == null ? "" : "<br/><strong>"+ context.getString(R.string.wert_specialty_label) + "</strong> " + maintPunchList.getSpecialty().getDescription()),
                (maintPunchList.getPredictedTime() == null ? "" : "<br/><strong>"+ context.getString(R.string.wert_hh_expected) + "</strong> " + maintPunchList.getPredictedTime() + "h"),
                maintPunchList.getDescription()
        );
    }

    /**
     * Picks the single most specific location or asset of a punch list and wraps it in the asset
     * template with a leading space, returning "" when nothing is set. Each check below overwrites
     * the previous result, so the last non-null level in the order first, second, third, fourth,
     * asset, vehicle wins: with a second location and an asset set, only the asset is shown, and a
     * vehicle outranks an asset.
     */
    private static String getMaintPunchListAsset(Context context, MaintPunchList maintPunchList){
        // Third and fourth locations are only shown when these per-area settings exist with value
        // "1"; both lookups read the local database on every call, keyed by the punch list's area
        // id.
        Setting thirdLocationSetting = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(context), Setting.THIRD_LOCATION, maintPunchList.getAreaId());
        Setting fourthLocationSetting = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(context), Setting.FOURTH_LOCATION, maintPunchList.getAreaId());

        // Starts empty so that a punch list without any location, asset or vehicle contributes
        // nothing to the card.
        String logicTree = "";

        // Online, the regular related objects are read; offline, the parallel Offline getters are
        // used, with the same precedence and the same setting gates in both branches.
        if(MivirioApplication.isOnline()) {
            if (maintPunchList.getFirstLoc() != null) {
                logicTree = " " + String.format(context.getString(R.string.wert_template_assets), maintPunchList.getFirstLoc().toString());
            }

            if (maintPunchList.getSecondLoc() != null) {
                logicTree = " " + String.format(context.getString(R.string.wert_template_assets), maintPunchList.getSecondLoc().toString());
            }

            // Only the exact value "1" enables the level; a missing setting or any other value
            // skips the third location even when the punch list has one.
            if (thirdLocationSetting != null && thirdLocationSetting.getSettingValue().equals("1") && maintPunchList.getThirdLoc() != null) {
                logicTree = " " + String.format(context.getString(R.string.wert_template_assets), maintPunchList.getThirdLoc().toString());
            }

            if (fourthLocationSetting != null && fourthLocationSetting.getSettingValue().equals("1") && maintPunchList.getFourthLoc() != null) {
                logicTree = " " + String.format(context.getString(R.string.wert_template_assets), maintPunchList.getFourthLoc().toString());
            }

            if (maintPunchList.getAsset() != null) {
                logicTree = " " + String.format(context.getString(R.string.wert_template_assets), maintPunchList.getAsset().toString());
            }

            if (maintPunchList.getVehicle() != null) {
                logicTree = " " + String.format(context.getString(R.string.wert_template_assets), maintPunchList.getVehicle().toString());
            }
        }else{
            // Offline counterpart of the chain above; keep its order and setting checks in step
            // with the online branch, or the displayed level will depend on connectivity.
            if (maintPunchList.getFirstLocOffline() != null) {
                logicTree = " " + String.format(context.getString(R.string.wert_template_assets), maintPunchList.getFirstLocOffline().toString());
            }

            if (maintPunchList.getSecondLocOffline() != null) {
                logicTree = " " + String.format(context.getString(R.string.wert_template_assets), maintPunchList.getSecondLocOffline().toString());
            }

            if (thirdLocationSetting != null && thirdLocationSetting.getSettingValue().equals("1") && maintPunchList.getThirdLocOffline() != null) {
                logicTree = " " + String.format(context.getString(R.string.wert_template_assets), maintPunchList.getThirdLocOffline().toString());
            }

            if (fourthLocationSetting != null && fourthLocationSetting.getSettingValue().equals("1") && maintPunchList.getFourthLocOffline() != null) {
                logicTree = " " + String.format(context.getString(R.string.wert_template_assets), maintPunchList.getFourthLocOffline().toString());
            }

            if (maintPunchList.getAssetOffline() != null) {
                logicTree = " " + String.format(context.getString(R.string.wert_template_assets), maintPunchList.getAssetOffline().toString());
            }

            if (maintPunchList.getVehicleOffline() != null) {
                logicTree = " " + String.format(context.getString(R.string.wert_template_assets), maintPunchList.getVehicleOffline().toString());
            }
        }

        return logicTree;
    }

    /**
     * Builds the detail HTML of an order activity as a sequence of optional sections, each
     * "<br><br><strong>label</strong><br>value", concatenated in a fixed order; a section whose
     * value is null or empty becomes "", so an activity with no data yields "" and a non-empty
     * result always starts with two breaks unless only the NOK text is present.
     */
    public static String convertMaintOrderActivity(Context context, MaintOrderActivity maintOrderActivity) throws ParseException {

        // Record identifiers are already display text and are inserted unchanged; the null check
        // runs first so isEmpty is never called on null.
        String asset = maintOrderActivity.getAssetRecordIdent() == null || maintOrderActivity.getAssetRecordIdent().isEmpty() ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_asset) + "</strong><br>%1$s", maintOrderActivity.getAssetRecordIdent());
        String vehicle = maintOrderActivity.getVehicleRecordIdent() == null || maintOrderActivity.getVehicleRecordIdent().isEmpty() ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_vehicle) + "</strong><br>%1$s", maintOrderActivity.getVehicleRecordIdent());
        String firstLoc = maintOrderActivity.getFirstLocRecordIdent() == null || maintOrderActivity.getFirstLocRecordIdent().isEmpty() ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_loc_1) + "</strong><br>%1$s", maintOrderActivity.getFirstLocRecordIdent());
        String secondLoc = maintOrderActivity.getSecondLocRecordIdent() == null || maintOrderActivity.getSecondLocRecordIdent().isEmpty() ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_loc_2) + "</strong><br>%1$s", maintOrderActivity.getSecondLocRecordIdent());
        String thirdLoc = maintOrderActivity.getThirdLocRecordIdent() == null || maintOrderActivity.getThirdLocRecordIdent().isEmpty() ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_loc_3) + "</strong><br>%1$s", maintOrderActivity.getThirdLocRecordIdent());
        String fourthLoc = maintOrderActivity.getFourthLocRecordIdent() == null || maintOrderActivity.getFourthLocRecordIdent().isEmpty() ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_loc_4) + "</strong><br>%1$s", maintOrderActivity.getFourthLocRecordIdent());
        String assemblyRecordIdent = maintOrderActivity.getAssemblyRecordIdent() == null || maintOrderActivity.getAssemblyRecordIdent().isEmpty() ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_assembly) + "</strong><br>%1$s", maintOrderActivity.getAssemblyRecordIdent());
        String assetPartRecordIdent = maintOrderActivity.getAssetPartRecordIdent() == null || maintOrderActivity.getAssetPartRecordIdent().isEmpty() ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_asset_part) + "</strong><br>%1$s", maintOrderActivity.getAssetPartRecordIdent());
        String assetPartChildRecordIdent = maintOrderActivity.getAssetPartChildRecordIdent() == null || maintOrderActivity.getAssetPartChildRecordIdent().isEmpty() ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_asset_part_child) + "</strong><br>%1$s", maintOrderActivity.getAssetPartChildRecordIdent());
        String componentRecordIdent = maintOrderActivity.getComponentRecordIdent() == null || maintOrderActivity.getComponentRecordIdent().isEmpty() ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_component) + "</strong><br>%1$s", maintOrderActivity.getComponentRecordIdent());
        String componentPart = (maintOrderActivity.getComponentPartRecordIdent() == null) || maintOrderActivity.getComponentPartRecordIdent().isEmpty() ? "" :  String.format("<br><br><strong>" + context.getString(R.string.wert_component_part) + "</strong><br>%1$s", maintOrderActivity.getComponentPartRecordIdent());
        String componentPartChild = (maintOrderActivity.getComponentPartChildRecordIdent() == null || maintOrderActivity.getComponentPartChildRecordIdent().isEmpty()) ? ""
                                    : String.format("<br><br><strong>"+context.getString(R.string.wert_component_part_child) + "</strong><br>%1$s", maintOrderActivity.getComponentPartChildRecordIdent());

        // Same null-or-empty rule as the identifiers, written with the condition inverted.
        String inspectPart = (maintOrderActivity.getInspectPart() != null && !maintOrderActivity.getInspectPart().isEmpty()) ? String.format("<br><br><strong>" + context.getString(R.string.wert_inspect_part) + "</strong><br>%1$s", maintOrderActivity.getInspectPart()) : "";
        // Passes the label as a %s argument instead of joining it into the pattern; the resulting
        // section has the same shape as the others.
        String assetLubPointRecordIdent = (maintOrderActivity.getAssetLubPointRecordIdent() == null || maintOrderActivity.getAssetLubPointRecordIdent().isEmpty()) ? "" : String.format("<br><br><strong>%s</strong><br>%s", context.getString(R.string.wert_lub_point), maintOrderActivity.getAssetLubPointRecordIdent());
        // The lubricant section appears when either the material identifier or the quantity is
        // present, and the missing one is shown as empty text, so identifier "Oil" with a null
        // quantity renders the label, "Oil" and the quantity abbreviation with nothing after it.
        String material = (TextUtils.isEmpty(maintOrderActivity.getMaterialRecordIdent()) && maintOrderActivity.getMaterialQtd() == null) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_lubricant) + "</strong><br>%1$s "+context.getString(R.string.wert_quantity_abbreviated)+"%2$s", maintOrderActivity.getMaterialRecordIdent() == null ? "" : maintOrderActivity.getMaterialRecordIdent(), maintOrderActivity.getMaterialQtd() == null ? "" : maintOrderActivity.getMaterialQtd());
        String task = (maintOrderActivity.getTask() == null || maintOrderActivity.getTask().isEmpty()) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_task) + "</strong><br>%1$s", maintOrderActivity.getTask());
        String instructions = (maintOrderActivity.getInstructions() == null || maintOrderActivity.getInstructions().isEmpty()) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_instructions) + "</strong><br>%1$s", maintOrderActivity.getInstructions());
        // Requires both the specialty value and its id; a specialty without an id is not shown.
        String specialty = (maintOrderActivity.getSpecialty() == null || maintOrderActivity.getSpecialtyId() == null) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_specialty_label) + "</strong><br>%1$s", maintOrderActivity.getSpecialty());
        // The NOK text is inserted raw, with no label and no leading breaks, so any spacing around
        // it must come from the value itself.
        String nok = (maintOrderActivity.getNok() == null || maintOrderActivity.getNok().isEmpty()) ? "" : maintOrderActivity.getNok();
        // SOP links are only built for a non-empty list; convertMaintPlanActivitySmp reads the
        // session user from the local database on each call.
        String smpUrls = (maintOrderActivity.getMaintPlanActivitySmpUrls() == null || maintOrderActivity.getMaintPlanActivitySmpUrls().isEmpty()) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_sop_smp) + "</strong><br>%1$s", convertMaintPlanActivitySmp(context, maintOrderActivity.getMaintPlanActivitySmpUrls()));
        String punchListDescription = (maintOrderActivity.getPunchListDescription() == null || maintOrderActivity.getPunchListDescription().isEmpty()) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_punch_list) + "</strong><br>%1$s", maintOrderActivity.getPunchListDescription());
        String observations = (maintOrderActivity.getObservations() == null || maintOrderActivity.getObservations().isEmpty()) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_observations) + "</strong><br>%1$s", maintOrderActivity.getObservations());

        // Twenty-two positional placeholders, one per section above; adding a section means
        // extending both the pattern and the argument list at the same position.
        return String.format("%1$s%2$s%3$s%4$s%5$s%6$s%7$s%8$s%9$s%10$s%11$s%12$s%13$s%14$s%15$s%16$s%17$s%18$s%19$s%20$s%21$s%22$s",
                asset,
                vehicle,
                firstLoc,
                secondLoc,
                thirdLoc,
                fourthLoc,
                assemblyRecordIdent,
                assetPartRecordIdent,
                assetPartChildRecordIdent,
                componentRecordIdent,
                componentPart,
                componentPartChild,
                inspectPart,
                assetLubPointRecordIdent,
                material,
                task,
                instructions,
                specialty,
                nok,
                smpUrls,
                punchListDescription,
                observations
        );
    }

    /**
     * Renders each SOP entry as an anchor followed by <br>, in list order, skipping null entries;
     * an empty list returns "". Entries with a path link to that path plus query parameters for
     * origin, device auth key, device id and the client token, while entries without a path link
     * to the server's SOP report filtered by the entry's SOP id, provided a session user exists.
     */
    public static String convertMaintPlanActivitySmp(Context context, List<MaintPlanActivitySmp> maintPlanActivitySmpList){
        String links = "";

        // Read once before the loop and shared by every entry; it is only used for entries without
        // a path.
        SessionUser sessionUser = UserDao.getSessionUser(DatabaseHelper.getHelper(context));

        for (int i = 0; i < maintPlanActivitySmpList.size(); i++) {
            MaintPlanActivitySmp smp = maintPlanActivitySmpList.get(i);

            if(smp != null){
                // Stays empty when the entry has no path, when no device registration is stored,
                // or when building the URL throws, in which case the anchor is emitted with an
                // empty href.
                String url = "";

                if(!TextUtils.isEmpty(smp.getPath())){
                    try {
                        // These credentials come from the application's device registration, not
                        // from the session user used in the report branch below.
                        if (MivirioApplication.getDeviceRegistration() != null) {
                            String authKey = MivirioApplication.getDeviceRegistration().getAuthKey();
                            String deviceId = MivirioApplication.getDeviceRegistration().getDeviceId();
                            url = smp.getPath() + "?origin=app&auth_key=" + authKey + "&device_id=" + deviceId + "&token=" + MivirioClient.token;
                        }
                    }catch (Exception ex){
                        // A failure while reading the registration is reported through the shared
                        // error helper and leaves url empty instead of aborting the remaining
                        // entries.
                        Utils.errorShows(ex);
                    }
                }

                // The report link is chosen only when a session user exists and the path is null
                // or empty; a path-less entry without a session user falls through to the else
                // branch and gets the empty url.
                if(sessionUser != null && (smp.getPath() == null || smp.getPath().isEmpty())){
                    links += "<a href=\"" + MivirioClient.getUrl() + "/reports/sop.html" +
                            "?origin=app&auth_key=" + sessionUser.getRegisteredDevice().getAuthKey() +
                            "&device_id=" + sessionUser.getRegisteredDevice().getDeviceId() +
                            "&token=" + MivirioClient.token +
                            "&filter=[{%22id%22:%22sop_id%22,%22property%22:%22id%22,%22value%22:" + smp.getSopId() + "}]" +
                            "\">" + smp.getDescription() + "</a><br>";
                }else{
                    // Used for entries with a path, and for path-less entries when no session user
                    // is available.
                    links += "<a href=\"" + url + "\">" + smp.getDescription() + "</a><br>";
                }
            }
        }

        return links;
    }

    /**
     * Builds the detail HTML of a default activity with the same section pattern as the order
     * activity: eight optional blocks, each preceded by two line breaks, concatenated in a fixed
     * order.
     */
    public static String convertMaintOrderDefaultActivity(Context context, MaintOrderDefaultActivity maintOrderDefaultActivity) throws ParseException {

        String defaultActivityCode = (maintOrderDefaultActivity.getDefaultActivityCode() == null || maintOrderDefaultActivity.getDefaultActivityCode().isEmpty()) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_default_activity_code) + "</strong><br>%1$s", maintOrderDefaultActivity.getDefaultActivityCode());
        // Operation and employee team are objects shown through toString, so only null hides them;
        // unit cost and estimated worktime are likewise only null-checked, so a zero value is
        // still displayed.
        String maintOrderDefaultActivityOperation = (maintOrderDefaultActivity.getMaintOrderDefaultActivityOperation() == null) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_maint_order_default_activity_operation) + "</strong><br>%1$s", maintOrderDefaultActivity.getMaintOrderDefaultActivityOperation().toString());
        String defaultActivityUnitCost = (maintOrderDefaultActivity.getDefaultActivityUnitCost() == null) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_default_activity_unit_cost) + "</strong><br>%1$s", maintOrderDefaultActivity.getDefaultActivityUnitCost());
        String defaultActivityMeasureUnit = (maintOrderDefaultActivity.getDefaultActivityMeasureUnit() == null || maintOrderDefaultActivity.getDefaultActivityMeasureUnit().isEmpty()) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_default_activity_measure_unit) + "</strong><br>%1$s", maintOrderDefaultActivity.getDefaultActivityMeasureUnit());
        String defaultActivitySpecialty = (maintOrderDefaultActivity.getDefaultActivitySpecialty() == null || maintOrderDefaultActivity.getDefaultActivitySpecialty().isEmpty()) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_default_activity_specialty) + "</strong><br>%1$s", maintOrderDefaultActivity.getDefaultActivitySpecialty());
        String defaultActivityEmployeeTeam = (maintOrderDefaultActivity.getDefaultActivityEmployeeTeam() == null) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_default_activity_employee_team) + "</strong><br>%1$s", maintOrderDefaultActivity.getDefaultActivityEmployeeTeam().toString());
        String defaultActivityEstWorktime = (maintOrderDefaultActivity.getDefaultActivityEstWorktime() == null) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_default_activity_est_worktime) + "</strong><br>%1$s", maintOrderDefaultActivity.getDefaultActivityEstWorktime());
        String defaultActivityDescription = (maintOrderDefaultActivity.getDefaultActivityDescription() == null || maintOrderDefaultActivity.getDefaultActivityDescription().isEmpty()) ? "" : String.format("<br><br><strong>" + context.getString(R.string.wert_title_default_activity_description) + "</strong><br>%1$s", maintOrderDefaultActivity.getDefaultActivityDescription());

        // Eight placeholders matching the eight sections above in order.
        return String.format("%1$s%2$s%3$s%4$s%5$s%6$s%7$s%8$s",
                defaultActivityCode,
                maintOrderDefaultActivityOperation,
                defaultActivityUnitCost,
                defaultActivityMeasureUnit,
                defaultActivitySpecialty,
                defaultActivityEmployeeTeam,
                defaultActivityEstWorktime,
                defaultActivityDescription
        );
    }

    /**
     * Builds the summary card of a maintenance request from wert_template_maint_req with six
     * positional arguments: title, location path, user, requestor, creation date and the
     * solicitation cut to 100 characters plus "...".
     */
    public static String convertMaintReq(Context context, MaintReq maintReq) throws ParseException {
        // Fetches the template through Resources, which returns the same string as
        // context.getString does in the other methods.
        Resources resources = context.getResources();

        // A request without a creation date is shown with the current UTC date-time from the date
        // helper, so the date slot is never built from null; the location path comes from the
        // per-area display setting.
        return String.format(resources.getString(R.string.wert_template_maint_req),
                (maintReq.toString() != null && maintReq.toString().isEmpty() ? "" : maintReq.toString()),
                maintReqLogicTreeDescription(maintReq),
                (maintReq.getUser() != null ? maintReq.getUser().toString() : ""),
                maintReq.getRequestor(),
                Utils.formatDateFromString(maintReq.getCreatedAt() != null ? maintReq.getCreatedAt() : Utils.getDateTimeUTC(), null, context.getString(R.string.wert_date_formatter)),
                Utils.stripHtml(maintReq.getSolicitation()).length() < 100 ? Utils.stripHtml(maintReq.getSolicitation()) : Utils.stripHtml(maintReq.getSolicitation()).substring(0, 100) + "..."
        );
    }

    /**
     * Shorter card for requests awaiting approval: only title, location path and the solicitation
     * cut to 100 characters plus "...".
     */
    public static String convertMaintReqForApproval(Context context, MaintReq maintReq) throws ParseException {
        Resources resources = context.getResources();

        return String.format(resources.getString(R.string.wert_template_maint_req_for_approval),
                (maintReq.toString() != null && maintReq.toString().isEmpty() ? "" : maintReq.toString()),
                maintReqLogicTreeDescription(maintReq),
                Utils.stripHtml(maintReq.getSolicitation()).length() < 100 ? Utils.stripHtml(maintReq.getSolicitation()) : Utils.stripHtml(maintReq.getSolicitation()).substring(0, 100) + "..."
        );
    }

    /**
     * Builds the general request card from wert_template_general_req with eight arguments; related
     * objects are shown through toString, missing ones become empty strings, and the scheduled
     * value is shown in the date-time format.
     */
    public static String convertGeneralReq(Context context, GeneralReq generalReq) throws ParseException {
        Resources resources = context.getResources();

        // The supplier is preformatted with its own template so that the whole labeled fragment,
        // not just the name, disappears when there is no supplier.
        String supplier = generalReq.getSupplier() != null ? String.format(resources.getString(R.string.wert_template_general_req_supplier), generalReq.getSupplier().toString()) : "";

        return String.format(resources.getString(R.string.wert_template_general_req),
                (generalReq.toString() != null && generalReq.toString().isEmpty() ? "" : generalReq.toString()),
                (generalReq.getCostCenter() != null ? generalReq.getCostCenter().toString() : ""),
                (generalReq.getPriority() != null ? generalReq.getPriority().toString() : ""),
                (generalReq.getGeneralReqType() != null ? generalReq.getGeneralReqType().toString() : ""),
                supplier,
                (generalReq.getRequestorUser() != null ? generalReq.getRequestorUser().toString() : ""),
                Utils.formatDateFromString(generalReq.getScheduledTo(), null, context.getString(R.string.wert_datetime_formatter)),
                Utils.stripHtml(generalReq.getSolicitation()).length() < 100 ? Utils.stripHtml(generalReq.getSolicitation()) : Utils.stripHtml(generalReq.getSolicitation()).substring(0, 100) + "..."
        );
    }

    /**
     * Builds a note line with creation date-time, author full name and the note text cut to 100
     * characters plus "..."; a missing name becomes empty text.
     */
    public static String convertMaintReqNote(Context context, MaintReqNote maintReqNote) throws ParseException {
        return String.format(context.getResources().getString(R.string.wert_template_maint_req_note),
                Utils.formatDateFromString(maintReqNote.getCreatedAt(), null, context.getString(R.string.wert_datetime_formatter)),
                (maintReqNote.getFullName() == null ? "" : maintReqNote.getFullName()),
                Utils.stripHtml(maintReqNote.getText()).length() < 100 ? Utils.stripHtml(maintReqNote.getText()) : Utils.stripHtml(maintReqNote.getText()).substring(0, 100) + "..."
        );
    }

    /**
     * Reuses the maintenance request note template, so both note kinds render identically; the
     * author comes from the related user's toString instead of a stored full name.
     */
    public static String convertGeneralReqNote(Context context, GeneralReqNote generalReqNote) throws ParseException {
        return String.format(context.getResources().getString(R.string.wert_template_maint_req_note),
                Utils.formatDateFromString(generalReqNote.getCreatedAt(), null, context.getString(R.string.wert_datetime_formatter)),
                (generalReqNote.getUser() == null ? "" : generalReqNote.getUser().toString()),
                Utils.stripHtml(generalReqNote.getText()).length() < 100 ? Utils.stripHtml(generalReqNote.getText()) : Utils.stripHtml(generalReqNote.getText()).substring(0, 100) + "..."
        );
    }

    /**
     * Builds the checklist card from wert_template_checklist with ten arguments; activity counts
     * are converted with String.valueOf, the scheduled date is parsed with the yyyy-MM-dd input
     * pattern, and missing related objects become empty text.
     */
    public static String convertChecklist(Context context, Checklist checklist) throws ParseException {

        return String.format(context.getResources().getString(R.string.wert_template_checklist),
                checklist.getChecklistNumber(),
                (checklist.getOperador() == null ? "" : checklist.getOperador().toString()),
                Utils.formatDateFromString(checklist.getScheduledTo(), "yyyy-MM-dd", context.getString(R.string.wert_date_formatter)),
                (checklist.getCalendar() == null ? "" : checklist.getCalendar().toString()),
                (checklist.getAsset() == null ? "" : checklist.getAsset().toString()),
                (checklist.getAutoMaintPlan() == null ? "" : checklist.getAutoMaintPlan().getCode()),
                Utils.stripHtml(checklist.getDescription()).length() < 100 ? Utils.stripHtml(checklist.getDescription()) : Utils.stripHtml(checklist.getDescription()).substring(0, 100) + "...",
                String.valueOf(checklist.getQtdActivities()),
                String.valueOf(checklist.getQtdActivitiesPending()),
                (checklist.getChecklistStatus() == null ? "" : checklist.getChecklistStatus().toString())
        );
    }

    /**
     * Builds the compact header shown for a group of order activities: asset, asset part, asset
     * part child and component, each a bold label over its value. Only the asset section starts
     * without a break, so when the asset is missing the result begins with a single <br>.
     */
    public static String convertMaintOrderActivityGroup(Context context, MaintOrderActivity maintOrderActivity) throws ParseException {
        String asset = maintOrderActivity.getAssetRecordIdent() == null || maintOrderActivity.getAssetRecordIdent().isEmpty() ? "" : String.format("<strong>" + context.getString(R.string.wert_title_asset) + "</strong><br>%1$s", maintOrderActivity.getAssetRecordIdent());
        String componentRecordIdent = (maintOrderActivity.getAssetPartRecordIdent() == null || maintOrderActivity.getAssetPartRecordIdent().isEmpty()) ? "" : String.format("<br><strong>" + context.getString(R.string.wert_title_asset_part) + "</strong><br>%1$s", maintOrderActivity.getAssetPartRecordIdent());
        String componentPartRecordIdent = (maintOrderActivity.getAssetPartChildRecordIdent() == null || maintOrderActivity.getAssetPartChildRecordIdent().isEmpty()) ? "" : String.format("<br><strong>" + context.getString(R.string.wert_title_asset_part_child) + "</strong><br>%1$s", maintOrderActivity.getAssetPartChildRecordIdent());
        String componentRecordTitle = (maintOrderActivity.getComponentRecordIdent() == null || maintOrderActivity.getComponentRecordIdent().isEmpty()) ? "" : String.format("<br><strong>" + context.getString(R.string.wert_component) + "</strong><br>%1$s", maintOrderActivity.getComponentRecordIdent());

        // The four sections appear in the order asset, asset part, asset part child, component,
        // following the getters read above.
        return String.format("%1$s%2$s%3$s%4$s",
                asset,
                componentRecordIdent,
                componentPartRecordIdent,
                componentRecordTitle
        );
    }

    /**
     * Appends labeled fragments for a simple checklist, each starting with a space and added only
     * when its value is present, so an empty checklist returns "". The description follows the
     * same 100-character truncation as the other cards.
     */
    public static String convertExecuteSimpleChecklist(Context context, ExecuteSimpleChecklist checklist) throws ParseException {
        String html = "";

        Resources resources = context.getResources();

        if(checklist.getExecuteSimpleChecklistNumber() != null){
            // The number is followed by " - " so it reads as a prefix to the code; when the code
            // is missing the dash stays at the end of the number.
            html += " <strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_number) + "</strong> " + checklist.getExecuteSimpleChecklistNumber() + " - ";
        }

        if(checklist.getCode() != null){
            html += " <strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_code) + "</strong> " + checklist.getCode();
        }

        if(checklist.getDescription() != null){
            html += " <strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_description) + " </strong> " + (Utils.stripHtml(checklist.getDescription()).length() < 100 ? Utils.stripHtml(checklist.getDescription()) : Utils.stripHtml(checklist.getDescription()).substring(0, 100) + "...");
        }

        if(checklist.getArea() != null){
            html += " <strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_area) + "</strong> " + checklist.getArea().toString();
        }

        // Only the most specific location level is shown
        if(checklist.getLocation() != null){
            // The general location field outranks all four numbered levels, and every branch uses
            // the same label.
            html += " <strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_location) + " </strong>" +  checklist.getLocation().toString();
        }else if(checklist.getFourthLoc() != null){
            html += " <strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_location) + " </strong>" +  checklist.getFourthLoc().toString();
        }else if(checklist.getThirdLoc() != null){
            html += " <strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_location) + " </strong>" +  checklist.getThirdLoc().toString();
        }else if(checklist.getSecondLoc() != null){
            html += " <strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_location) + " </strong>" +  checklist.getSecondLoc().toString();
        }else if(checklist.getFirstLoc() != null){
            html += " <strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_location) + " </strong>" +  checklist.getFirstLoc().toString();
        }

        // Asset outranks vehicle, and only one of the two is shown, each with its own label.
        if(checklist.getAsset() != null){
            html += " <strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_asset) + " </strong>" +  checklist.getAsset().toString();
        }else if(checklist.getVehicle() != null){
            html += " <strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_vehicle) + " </strong>" +  checklist.getVehicle().toString();
        }

        if(checklist.getSpecialty() != null){
            // Specialty, predicted time and team are appended without bold labels, unlike the
            // other fragments; the team label is joined to the value with no space between them.
            html += " " + resources.getString(R.string.wert_template_execute_simple_checklist_specialty) + " " +  checklist.getSpecialty().toString();
        }

        // TextUtils.isEmpty treats both null and "" as absent, so an empty predicted-time string
        // adds nothing.
        if(!TextUtils.isEmpty(checklist.getPredictedTimeString())){
            html += " " + resources.getString(R.string.wert_template_execute_simple_checklist_predicted_time) + " " +  checklist.getPredictedTimeString();
        }

        if(checklist.getEmployeeTeam() != null){
            html += " " + resources.getString(R.string.wert_template_execute_simple_checklist_employee_team) +  checklist.getEmployeeTeam().toString();
        }

        if(checklist.getEmployee() != null){
            html += " <strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_employee) + " </strong>" +  checklist.getEmployee().toString();
        }

        // Same null-or-empty test; the date is parsed with the yyyy-MM-dd input pattern and starts
        // on a new line through the leading <br/>.
        if(!TextUtils.isEmpty(checklist.getScheduledTo())){

            String day = Utils.formatDateFromString(checklist.getScheduledTo(), "yyyy-MM-dd", context.getString(R.string.wert_date_formatter));

            html += " <br/><strong>" + resources.getString(R.string.wert_template_execute_simple_checklist_scheduled_to) + " </strong>" +  day;
        }

        return html;
    }

    /**
     * Builds the location path of a maintenance order from the per-area DISPLAY_LOGIC_TREE_LEVEL
     * setting, returning "" for a null order. The setting value is a JSON array of level codes: UN
     * maps to the area, L1 to L4 to the four locations and AT to the vehicle or, if none, the
     * asset. Matches are joined with " | " in array order: with ["UN","L2","AT"], area "North", no
     * second location and asset "Pump 3", the result is "North | Pump 3".
     */
    public static String maintOrderLogicTreeDescription(MaintOrder  maintOrderEdit){
        if(maintOrderEdit == null){
            return "";
        }

        // The area id comes from the stored id field, falling back to the id of the related area
        // object, and is null when neither exists, in which case the lookup receives null.
        Integer areaId = (maintOrderEdit != null && maintOrderEdit.getAreaId() != null) ? maintOrderEdit.getAreaId() : ((maintOrderEdit != null && maintOrderEdit.getArea() != null) ? maintOrderEdit.getArea().getId() : null);

        String logicTreeDescription = "";
        // Uses the application-wide context from the application class, so callers need not pass
        // one.
        Setting logicTreeLevel = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(MivirioApplication.getContext()), Setting.DISPLAY_LOGIC_TREE_LEVEL, areaId);

        // Without the setting, the order's plain asset description is returned instead of a
        // composed path.
        if(logicTreeLevel != null){

            try {
                // Throws when the stored value is not a JSON array; the catch below then falls
                // back to the asset description.
                JSONArray list = new JSONArray(logicTreeLevel.getSettingValue());

                int size = list.length();
                String[] items = new String[size];

                // An element that cannot be read as a string is logged and replaced by "", which
                // matches no code and so adds nothing to the path.
                for(int i = 0; i < list.length(); i++) {
                    try{
                        items[i] = list.getString(i);
                    }catch (Exception ex){
                        items[i] = "";
                        Utils.errorShows(ex);
                    }
                }

                for(String levelItem : items){
                    String text = "";

                    // Codes compare case-insensitively; an unknown code, or a code whose object is
                    // missing, leaves text empty, and a repeated code repeats its text.
                    if(levelItem.equalsIgnoreCase("UN") && maintOrderEdit.getArea() != null){
                        text = maintOrderEdit.getArea().toString();
                    }else if(levelItem.equalsIgnoreCase("L1") && maintOrderEdit.getFirstLoc() != null){
                        text = maintOrderEdit.getFirstLoc().toString();
                    }else if(levelItem.equalsIgnoreCase("L2") && maintOrderEdit.getSecondLoc() != null){
                        text = maintOrderEdit.getSecondLoc().toString();
                    }else if(levelItem.equalsIgnoreCase("L3") && maintOrderEdit.getThirdLoc() != null){
                        text = maintOrderEdit.getThirdLoc().toString();
                    }else if(levelItem.equalsIgnoreCase("L4") && maintOrderEdit.getFourthLoc() != null){
                        text = maintOrderEdit.getFourthLoc().toString();
                    }else if(levelItem.equalsIgnoreCase("AT") && maintOrderEdit.getVehicle() != null){
                        text = maintOrderEdit.getVehicle().toString();
                    }else if(levelItem.equalsIgnoreCase("AT") && maintOrderEdit.getAsset() != null){
                        text = maintOrderEdit.getAsset().toString();
                    }

                    // Empty texts are skipped, and the separator is only written between two
                    // entries, never before the first.
                    if(text != ""){
                        if(logicTreeDescription != ""){
                            logicTreeDescription += " | " + text;
                        }else{
                            logicTreeDescription = text;
                        }
                    }
                }

            } catch (Exception ex) {
                // Any failure during parsing or mapping discards the partial path and falls back
                // to the order's asset description.
                Utils.errorShows(ex);
                logicTreeDescription = maintOrderEdit.getAssetDescription();
            }
        }else{
            logicTreeDescription = maintOrderEdit.getAssetDescription();
        }

        return logicTreeDescription;
    }

    /**
     * Builds the location path of a maintenance request with the same level codes and " | "
     * joining as the order version, reading the request's area, locations, vehicle and asset; a
     * null request gives "", and a missing or unparseable setting gives the request's asset
     * description.
     */
    public static String maintReqLogicTreeDescription(MaintReq  maintReq){
        if(maintReq == null){
            return "";
        }

        // Stored area id first, then the related area's id, otherwise null for the setting lookup.
        Integer areaId = (maintReq != null && maintReq.getAreaId() != null) ? maintReq.getAreaId() : ((maintReq != null && maintReq.getArea() != null) ? maintReq.getArea().getId() : null);

        String logicTreeDescription = "";
        // The setting is read per area from the local database through the application-wide
        // context.
        Setting logicTreeLevel = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(MivirioApplication.getContext()), Setting.DISPLAY_LOGIC_TREE_LEVEL, areaId);

        if(logicTreeLevel != null){

            try {
                JSONArray list = new JSONArray(logicTreeLevel.getSettingValue());

                int size = list.length();
                String[] items = new String[size];

                // Unreadable elements become "" and are logged, so they contribute nothing below.
                for(int i = 0; i < list.length(); i++) {
                    try{
                        items[i] = list.getString(i);
                    }catch (Exception ex){
                        items[i] = "";
                        Utils.errorShows(ex);
                    }
                }

                for(String levelItem : items){
                    String text = "";

                    // Same case-insensitive matching as the order version; the array order decides
                    // the order of the joined parts.
                    if(levelItem.equalsIgnoreCase("UN") && maintReq.getArea() != null){
                        text = maintReq.getArea().toString();
                    }else if(levelItem.equalsIgnoreCase("L1") && maintReq.getFirstLoc() != null){
                        text = maintReq.getFirstLoc().toString();
                    }else if(levelItem.equalsIgnoreCase("L2") && maintReq.getSecondLoc() != null){
                        text = maintReq.getSecondLoc().toString();
                    }else if(levelItem.equalsIgnoreCase("L3") && maintReq.getThirdLoc() != null){
                        text = maintReq.getThirdLoc().toString();
                    }else if(levelItem.equalsIgnoreCase("L4") && maintReq.getFourthLoc() != null){
                        text = maintReq.getFourthLoc().toString();
                    }else if(levelItem.equalsIgnoreCase("AT") && maintReq.getVehicle() != null){
                        text = maintReq.getVehicle().toString();
                    }else if(levelItem.equalsIgnoreCase("AT") && maintReq.getAsset() != null){
                        text = maintReq.getAsset().toString();
                    }

                    // Skips empty texts and writes " | " only between two entries.
                    if(text != ""){
                        if(logicTreeDescription != ""){
                            logicTreeDescription += " | " + text;
                        }else{
                            logicTreeDescription = text;
                        }
                    }
                }

            } catch (Exception ex) {
                // Parsing or mapping failures replace any partial path with the request's asset
                // description.
                Utils.errorShows(ex);
                logicTreeDescription = maintReq.getAssetDescription();
            }
        }else{
            logicTreeDescription = maintReq.getAssetDescription();
        }

        return logicTreeDescription;
    }
}
