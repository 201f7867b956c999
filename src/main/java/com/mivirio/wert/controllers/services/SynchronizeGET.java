package com.mivirio.wert.controllers.services;

import com.mivirio.wert.controllers.ai.SessionListing;
import com.mivirio.wert.controllers.ai.SessionReading;
import com.mivirio.wert.models.AccountItem;
import com.mivirio.wert.models.ActivityEnvironmentalCondition;
import com.mivirio.wert.models.ActivityGrouper;
import com.mivirio.wert.models.ActivityMeasurement;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.AreasCostCenter;
import com.mivirio.wert.models.AreasEmployee;
import com.mivirio.wert.models.AreasEmployeeTeam;
import com.mivirio.wert.models.AreasMaintAction;
import com.mivirio.wert.models.AreasMaintAppointmentType;
import com.mivirio.wert.models.AreasMaintCause;
import com.mivirio.wert.models.AreasMaintFailure;
import com.mivirio.wert.models.AreasMaintOrderStatuses;
import com.mivirio.wert.models.AreasMaintPunchListCategory;
import com.mivirio.wert.models.AreasMaintServiceNature;
import com.mivirio.wert.models.AreasMaintServiceType;
import com.mivirio.wert.models.AreasMaintSubject;
import com.mivirio.wert.models.AreasSpecialty;
import com.mivirio.wert.models.AreasWorkCenter;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetClassificationType;
import com.mivirio.wert.models.AssetDataSheet;
import com.mivirio.wert.models.AssetGeolocation;
import com.mivirio.wert.models.AssetGroup;
import com.mivirio.wert.models.AssetLubPoint;
import com.mivirio.wert.models.AssetNote;
import com.mivirio.wert.models.AssetOperator;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetPoint;
import com.mivirio.wert.models.AssetPredictivePoint;
import com.mivirio.wert.models.AssetPredictivePointEntry;
import com.mivirio.wert.models.AssetSensor;
import com.mivirio.wert.models.AssetTreeMovimentationRequest;
import com.mivirio.wert.models.AssetTreeMovimentationRequestReason;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.AutoMaintPlan;
import com.mivirio.wert.models.AutoMaintPlanActivity;
import com.mivirio.wert.models.BreakdownTypology;
import com.mivirio.wert.models.Calendar;
import com.mivirio.wert.models.CalendarUsesCalendar;
import com.mivirio.wert.models.CalibrationListStandard;
import com.mivirio.wert.models.CauseOfNonAdherence;
import com.mivirio.wert.models.ChatContact;
import com.mivirio.wert.models.ChatUser;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityAppointment;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistActivityNextWorkingShift;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.ChecklistActivityStatus;
import com.mivirio.wert.models.ChecklistAppointment;
import com.mivirio.wert.models.ChecklistAppointmentInvalid;
import com.mivirio.wert.models.ChecklistStatus;
import com.mivirio.wert.models.Company;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.CostAccount;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.CostCenterPermission;
import com.mivirio.wert.models.CounterEntry;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.CounterFuel;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.CounterMethod;
import com.mivirio.wert.models.Country;
import com.mivirio.wert.models.CustomForm;
import com.mivirio.wert.models.CustomFormField;
import com.mivirio.wert.models.CustomFormValue;
import com.mivirio.wert.models.DamageType;
import com.mivirio.wert.models.DetectionOfFailure;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentCategory;
import com.mivirio.wert.models.DocumentCategoryPermission;
import com.mivirio.wert.models.DocumentCategoryTree;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.DocumentsUsersShare;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeAbsence;
import com.mivirio.wert.models.EmployeeGeolocation;
import com.mivirio.wert.models.EmployeeProductivity;
import com.mivirio.wert.models.EmployeeProtectionMaterial;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.EmployeeUniform;
import com.mivirio.wert.models.EmployeesWorkingRange;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.ExecuteSimpleChecklistAppointment;
import com.mivirio.wert.models.ExecuteSimpleChecklistAppointmentInvalid;
import com.mivirio.wert.models.FcaGroup;
import com.mivirio.wert.models.FcaGroupAction;
import com.mivirio.wert.models.FcaGroupCause;
import com.mivirio.wert.models.FcaGroupFailure;
import com.mivirio.wert.models.FcaGroupObjectPart;
import com.mivirio.wert.models.FcaObjectPart;
import com.mivirio.wert.models.FuelType;
import com.mivirio.wert.models.GeneralPriority;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqAction;
import com.mivirio.wert.models.GeneralReqEstMaterial;
import com.mivirio.wert.models.GeneralReqEstService;
import com.mivirio.wert.models.GeneralReqMaterial;
import com.mivirio.wert.models.GeneralReqNote;
import com.mivirio.wert.models.GeneralReqService;
import com.mivirio.wert.models.GeneralReqStatus;
import com.mivirio.wert.models.GeneralReqType;
import com.mivirio.wert.models.InfoClick;
import com.mivirio.wert.models.LinkWorkCenter;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintAction;
import com.mivirio.wert.models.MaintActionPlanCategory;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintCause;
import com.mivirio.wert.models.MaintFailure;
import com.mivirio.wert.models.MaintFailureAnalysis;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityApproval;
import com.mivirio.wert.models.MaintOrderActivityNotDoneReason;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderAssetDowntimesType;
import com.mivirio.wert.models.MaintOrderAssetDowntimesTypesExtract;
import com.mivirio.wert.models.MaintOrderCancelReason;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderDefaultActivityOperation;
import com.mivirio.wert.models.MaintOrderDefaultActivityStatus;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.MaintOrderEstResourcesUsage;
import com.mivirio.wert.models.MaintOrderEstWorktime;
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaintOrderNote;
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintOrderPhotographReport;
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.MaintOrderReworkType;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintOrderWorktimeSchedule;
import com.mivirio.wert.models.MaintPlanInterventions;
import com.mivirio.wert.models.MaintPlanType;
import com.mivirio.wert.models.MaintPlanUseType;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintPunchListCategory;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqAction;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintServiceTypesMaintServiceNature;
import com.mivirio.wert.models.MaintServiceTypesSubject;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Manufacturer;
import com.mivirio.wert.models.ManufacturerModel;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.MaterialAssetGroup;
import com.mivirio.wert.models.MaterialReservation;
import com.mivirio.wert.models.MeasurePointType;
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.NotificationMessage;
import com.mivirio.wert.models.OeeAnomaly;
import com.mivirio.wert.models.OeeAppointmentStatus;
import com.mivirio.wert.models.OeeCause;
import com.mivirio.wert.models.OeeCauseAction;
import com.mivirio.wert.models.OeeClassification;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.OeeEffectAction;
import com.mivirio.wert.models.OeeLoss;
import com.mivirio.wert.models.OeeLossNote;
import com.mivirio.wert.models.OeePlayPauseRegister;
import com.mivirio.wert.models.OeeTypeOfLoss;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.PillarWCM;
import com.mivirio.wert.models.PlanType;
import com.mivirio.wert.models.ProbabilityOfFailure;
import com.mivirio.wert.models.Product;
import com.mivirio.wert.models.ProgEmployeeTeam;
import com.mivirio.wert.models.Quotation;
import com.mivirio.wert.models.QuotationEstResourcesUsage;
import com.mivirio.wert.models.QuotationMaterial;
import com.mivirio.wert.models.QuotationMaterialType;
import com.mivirio.wert.models.QuotationPredictedWorktime;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingAnswer;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.ReasonAbsence;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Resource;
import com.mivirio.wert.models.Service;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.SeverityOfFailure;
import com.mivirio.wert.models.SimpleChecklist;
import com.mivirio.wert.models.SimpleChecklistActivity;
import com.mivirio.wert.models.SimpleChecklistActivityReview;
import com.mivirio.wert.models.SimpleChecklistItem;
import com.mivirio.wert.models.SimpleChecklistType;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.TagAnomaly;
import com.mivirio.wert.models.TagFont;
import com.mivirio.wert.models.TagNote;
import com.mivirio.wert.models.TagPriority;
import com.mivirio.wert.models.TagRelation;
import com.mivirio.wert.models.TagTpm;
import com.mivirio.wert.models.TagType;
import com.mivirio.wert.models.TagTypification;
import com.mivirio.wert.models.TargetUserStatus;
import com.mivirio.wert.models.TaxCode;
import com.mivirio.wert.models.TechnicalCharacteristicField;
import com.mivirio.wert.models.TechnicalServiceCustomer;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.TireMovimentationHistoryType;
import com.mivirio.wert.models.TirePredictiveMeasurement;
import com.mivirio.wert.models.TirePredictivePoint;
import com.mivirio.wert.models.TirePredictivePointEntry;
import com.mivirio.wert.models.TireRemovalReason;
import com.mivirio.wert.models.TypeOfRequest;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.UserServer;
import com.mivirio.wert.models.UserStatus;
import com.mivirio.wert.models.UserStatusGroup;
import com.mivirio.wert.models.UserStatusesUserStatusGroup;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.WarehousesMaterial;
import com.mivirio.wert.models.Waste;
import com.mivirio.wert.models.WasteCollection;
import com.mivirio.wert.models.WasteCollectionAppointment;
import com.mivirio.wert.models.WasteCollectionAssetUse;
import com.mivirio.wert.models.WasteCollectionSeal;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.WorkingRange;
import com.mivirio.wert.models.WorkingRangeExecution;
import com.mivirio.wert.models.WorkingShift;
import com.mivirio.wert.models.adfs.SettingAdfs;
import com.mivirio.wert.models.configs.ApplicationVersionDevice;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponseGetCount;
import com.mivirio.wert.models.configs.GenericResponseListPost;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.Session;
import com.mivirio.wert.models.tracksis.DirectionResults;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * SynchronizeGET
 * API endpoints for syncing data with the server.
 * Retrofit interface for GET and some POST requests.
 */

public interface SynchronizeGET {

	String apiGoogleMaps = "/maps/api";
	String apiMobileVersion = "/api/mobile";
    String apiVersion = "/api/v1";
    String apiVersion2 = "/api/v2";
    String apiWebVersion = "/web";

    /**
     * These two have no leading slash, unlike the prefixes above, so Retrofit resolves them
     * against the full base URL and keeps its path. A base URL whose path is /ai/ sends the
     * listing call to /ai/sessions-list. Retrofit rejects a base URL whose path does not end in a
     * slash when the client is built.
     */
    String API_MIVIRIO_AI_SESSION_LISTING = "sessions-list";
    String API_MIVIRIO_AI_SESSION_READING = "session-read";

	// Sign in
	@POST(apiVersion + "/users/sign_in")
	Call<Session> signIn(@Body Map<String, HashMap<String, String>> user);

	// Sign in ADFS
	@POST(apiVersion + "/users/oauth2")
	Call<Session> signInADFS(@Body Map<String, String> user);

	// Get user session
	@GET("/api/session")
	Call<JSONObject> getSessionTracksis(@Query("token") String token);

	// Get if, on server, is active ADFS Authentication
	@GET(apiVersion + "/users/external_authentication_methods")
	Call<GenericResponseGet<SettingAdfs>> getSettingADFS();

	// Reset user password
	@GET(apiVersion + "/users/reset_password")
	Call<Session> resetPassword(@QueryMap Map<String, String> params);

	// Response of application version 
	@GET(apiVersion + "/application_version_devices/")
	Call<GenericResponseGet<ApplicationVersionDevice>> applicationVersionDevice();

	// Check the answered activities of maintenance order activity approvals.
	@GET(apiVersion + "/maint_order_activity_approvals/check_answered_activities")
	Call<GenericResponseListPost<MaintOrderActivityApproval>> checkAnsweredActivityiesApproval(@QueryMap Map<String, String> params);
	
	// Get a JSON with account items data.
	@GET(apiVersion + "/account_items")
	Call<GenericResponseGet<AccountItem>> getAllAccountItems(@QueryMap Map<String, String> params);

	// Get a JSON with activity environmental conditions data.
	@GET(apiVersion + "/activity_environmental_conditions")
	Call<GenericResponseGet<ActivityEnvironmentalCondition>> getAllActivityEnvironmentalCondition(@QueryMap Map<String, String> params);

	// Get a JSON with area data.
	@GET(apiVersion + "/areas")
	Call<GenericResponseGet<Area>> getAllArea(@QueryMap Map<String, String> params);

	// Get a JSON with areas cost centers data.
	@GET(apiVersion + "/areas_cost_centers")
	Call<GenericResponseGet<AreasCostCenter>> getAllAreasCostCenters(@QueryMap Map<String, String> params);

	// Get a JSON with areas employee teams data.
	@GET(apiVersion + "/areas_employee_teams")
	Call<GenericResponseGet<AreasEmployeeTeam>> getAllAreasEmployeeTeams(@QueryMap Map<String, String> params);

	// Get a JSON with areas employees data.
	@GET(apiVersion + "/areas_employees")
	Call<GenericResponseGet<AreasEmployee>> getAllAreasEmployees(@QueryMap Map<String, String> params);

	// Get a JSON with action on maint areas data.
	@GET(apiVersion + "/areas_maint_actions")
	Call<GenericResponseGet<AreasMaintAction>> getAllAreasMaintAction(@QueryMap Map<String, String> params);

	// Get a JSON with maint appointment types on areas data.
	@GET(apiVersion + "/areas_maint_appointment_types")
	Call<GenericResponseGet<AreasMaintAppointmentType>> getAllAreasMaintAppointmentType(@QueryMap Map<String, String> params);

	// Get causes on maint areas data.
	@GET(apiVersion + "/areas_maint_causes")
	Call<GenericResponseGet<AreasMaintCause>> getAllAreasMaintCause(@QueryMap Map<String, String> params);

	// Get failures on maint areas data.
	@GET(apiVersion + "/areas_maint_failures")
	Call<GenericResponseGet<AreasMaintFailure>> getAllAreasMaintFailure(@QueryMap Map<String, String> params);

	// Get a JSON with maint orders statuses on maint areas data.
	@GET(apiVersion + "/areas_maint_order_statuses")
	Call<GenericResponseGet<AreasMaintOrderStatuses>> getAllAreasMaintOrderStatuses(@QueryMap Map<String, String> params);

	// Get a JSON with maint punch list categories on maint areas data.
	@GET(apiVersion + "/areas_maint_punch_list_categories")
	Call<GenericResponseGet<AreasMaintPunchListCategory>> getAllAreasMaintPunchListCategory(@QueryMap Map<String, String> params);

	// Get a JSON with maint service nature on maint areas data.
	@GET(apiVersion + "/areas_maint_service_natures")
	Call<GenericResponseGet<AreasMaintServiceNature>> getAllAreasMaintServiceNature(@QueryMap Map<String, String> params);

	// Get a JSON with maint service type on maint areas data.
	@GET(apiVersion + "/areas_maint_service_types")
	Call<GenericResponseGet<AreasMaintServiceType>> getAllAreasMaintServiceType(@QueryMap Map<String, String> params);

	// Get a JSON with maint subject on maint areas data.
	@GET(apiVersion + "/areas_maint_subjects")
	Call<GenericResponseGet<AreasMaintSubject>> getAllAreasMaintSubject(@QueryMap Map<String, String> params);

	// Get a JSON with specialties on maint areas data.
	@GET(apiVersion + "/areas_specialties")
	Call<GenericResponseGet<AreasSpecialty>> getAllAreasSpecialties(@QueryMap Map<String, String> params);

	// Get a JSON with work centers on maint areas data.
	@GET(apiVersion + "/areas_work_centers")
	Call<GenericResponseGet<AreasWorkCenter>> getAllAreasWorkCenters(@QueryMap Map<String, String> params);

	// Get a JSON with assembly (assets) data.
	@GET(apiVersion + "/assemblies")
	Call<GenericResponseGet<Assembly>> getAllAssemblies(@QueryMap Map<String, String> params);

	// Get a JSON with assets classification types data.
	@GET(apiVersion + "/asset_classification_types")
	Call<GenericResponseGet<AssetClassificationType>> getAllAssetClassificationTypes(@QueryMap Map<String, String> params);

	// Get all registers of Asset Data Sheet table.
	@GET(apiVersion + "/asset_datasheets")
	Call<GenericResponseGet<AssetDataSheet>> getAllAssetDatasheets(@QueryMap Map<String, String> params);

	// Get a JSON with asset groups data.
	@GET(apiVersion + "/asset_groups")
	Call<GenericResponseGet<AssetGroup>> getAllAssetGroups(@QueryMap Map<String, String> params);

	// Get a JSON with asset lube points data.
	@GET(apiVersion + "/asset_lub_points")
	Call<GenericResponseGet<AssetLubPoint>> getAllAssetLubPoints(@QueryMap Map<String, String> params);

	// Get a JSON list of all asset notes.
	@GET(apiVersion + "/asset_notes")
	Call<GenericResponseGet<AssetNote>> getAllAssetNotes(@QueryMap Map<String, String> params);

	// Get a JSON with asset operator data.
	@GET(apiVersion + "/asset_operators")
	Call<GenericResponseGet<AssetOperator>> getAllAssetOperator(@QueryMap Map<String, String> params);

	// Get a JSON with asset parts data.
	@GET(apiVersion + "/asset_parts")
	Call<GenericResponseGet<AssetPart>> getAllAssetParts(@QueryMap Map<String, String> params);

	// Get a JSON with asset points data.
	@GET(apiVersion + "/asset_points")
	Call<GenericResponseGet<AssetPoint>> getAllAssetPoints(@QueryMap Map<String, String> params);

	// Get a JSON with predictive points entries of assets data.
	@GET(apiVersion + "/asset_predictive_point_entries")
	Call<GenericResponseGet<AssetPredictivePointEntry>> getAllAssetPredictivePointEntry(@QueryMap Map<String, String> params);

	// Get a JSON with predictives points of assets data.
	@GET(apiVersion + "/asset_predictive_points")
	Call<GenericResponseGet<AssetPredictivePoint>> getAllAssetPredictivePoints(@QueryMap Map<String, String> params);

	// Get a JSON with asset sensors data.
	@GET(apiVersion + "/asset_sensors")
	Call<GenericResponseGet<AssetSensor>> getAllAssetSensors(@QueryMap Map<String, String> params);

	// Get a JSON with asset vehicle axes data.
	@GET(apiVersion + "/asset_vehicle_axes")
	Call<GenericResponseGet<AssetVehicleAxis>> getAllAssetVehicleAxis(@QueryMap Map<String, String> params);

	// Get a JSON with Assets or Vehicles data.
	@GET(apiMobileVersion + "/assets")
	Call<GenericResponseGet<Asset>> getAllAssets(@QueryMap Map<String, String> params);

	/**
	 * The path sits under /assets, but records deserialize as Component, the same type used by
	 * /components and the asset QR lookup. They are not Asset as in getAllAssets.
	 */
	@GET(apiMobileVersion + "/assets/get_active_or_not")
	Call<GenericResponseGet<Component>> getAllAssetsActiveOrNot(@QueryMap Map<String, String> params);

	// Get a JSON with automatics maintenance plans data.
	@GET(apiVersion + "/auto_maint_plans")
	Call<GenericResponseGet<AutoMaintPlan>> getAllAutoMaintPlan(@QueryMap Map<String, String> params);

	// Get a JSON with automatics maintenance plans activities data.
	@GET(apiVersion + "/auto_maint_plan_activities")
	Call<GenericResponseGet<AutoMaintPlanActivity>> getAllAutoMaintPlanActivity(@QueryMap Map<String, String> params);

	// Get a JSON with tag type data.
	@GET(apiVersion + "/tag_types")
	Call<GenericResponseGet<TagType>> getAllAutoMaintPlanTagType(@QueryMap Map<String, String> params);

	// Get a JSON with breakdown typologies data.
	@GET(apiVersion + "/breakdown_typologies")
	Call<GenericResponseGet<BreakdownTypology>> getAllBreakDownTypologies(@QueryMap Map<String, String> params);

	// Get a JSON with calendar data.
	@GET(apiVersion + "/calendars")
	Call<GenericResponseGet<Calendar>> getAllCalendar(@QueryMap Map<String, String> params);

	// Get a JSON with calendar data.
	@GET(apiVersion + "/calendars")
	Call<GenericResponseGet<Calendar>> getAllCalendars(@QueryMap Map<String, String> params);

	// Get a JSON from calendar uses calendar table
	@GET(apiVersion + "/calendar_uses_calendars")
	Call<GenericResponseGet<CalendarUsesCalendar>> getAllCalendarUsesCalendars(@QueryMap Map<String, String> params);

	// Get a JSON with calibration list standard data.
	@GET(apiVersion + "/calibration_list_standards")
	Call<GenericResponseGet<CalibrationListStandard>> getAllCalibrationListStandard(@QueryMap Map<String, String> params);

	// Returns a JSON with information of cause and not conformity.
	@GET(apiVersion + "/cause_of_non_adherences")
	Call<GenericResponseGet<CauseOfNonAdherence>> getAllCauseOfNonAdherences(@QueryMap Map<String, String> params);

	@GET(apiVersion + "/checklists")
	Call<GenericResponseGet<Checklist>> getAllChecklist(@QueryMap Map<String, String> params);

	// Get a JSON with checklist activity data.
	@GET(apiVersion + "/checklist_activities")
	Call<GenericResponseGet<ChecklistActivity>> getAllChecklistActivity(@QueryMap Map<String, String> params);

	// Get a JSON with checklist activity appointment data.
	@GET(apiVersion + "/checklist_activity_appointments")
	Call<GenericResponseGet<ChecklistActivityAppointment>> getAllChecklistActivityAppointment(@QueryMap Map<String, String> params);

	// Get a JSON with checklist activity appointment faileds data.
	@GET(apiVersion + "/checklist_activity_appointment_invalids")
	Call<GenericResponseGet<ChecklistActivityAppointmentInvalid>> getAllChecklistActivityAppointmentInvalid(@QueryMap Map<String, String> params);

	// Get a JSON with checklist activity next working shift data.
	@GET(apiVersion + "/checklist_activity_next_working_shifts")
	Call<GenericResponseGet<ChecklistActivityNextWorkingShift>> getAllChecklistActivityNextWorkingShift(@QueryMap Map<String, String> params);

	// Get a JSON with checklist activity parameter data.
	@GET(apiVersion + "/checklist_activity_parameters")
	Call<GenericResponseGet<ChecklistActivityParameter>> getAllChecklistActivityParameter(@QueryMap Map<String, String> params);

	// Get a JSON with checklist activity status data.
	@GET(apiVersion + "/checklist_activity_statuses")
	Call<GenericResponseGet<ChecklistActivityStatus>> getAllChecklistActivityStatus(@QueryMap Map<String, String> params);

	// Get a JSON with checklist appointment data.
	@GET(apiVersion + "/checklist_appointments")
	Call<GenericResponseGet<ChecklistAppointment>> getAllChecklistAppointment(@QueryMap Map<String, String> params);

	// Get a JSON with checklist appointment faileds data.
	@GET(apiVersion + "/checklist_appointment_invalids")
	Call<GenericResponseGet<ChecklistAppointmentInvalid>> getAllChecklistAppointmentInvalid(@QueryMap Map<String, String> params);

	// Get a JSON with checklist status data.
	@GET(apiVersion + "/checklist_statuses")
	Call<GenericResponseGet<ChecklistStatus>> getAllChecklistStatus(@QueryMap Map<String, String> params);

	// Get a JSON with checklist data.
	@POST(apiVersion + "/checklists/index_mobile")
	Call<GenericResponseGet<Checklist>> getAllChecklistsByPost(@QueryMap Map<String, String> urlParams, @Body Map<String, String> params);

	// Get a JSON with company data.
	@GET(apiVersion + "/companies")
	Call<GenericResponseGet<Company>> getAllCompany(@QueryMap Map<String, String> params);

	// Get a JSON with component data.
	@GET(apiVersion + "/components")
	Call<GenericResponseGet<Component>> getAllComponents(@QueryMap Map<String, String> params);

	// Get a JSON with account items (cost) data.
	@GET(apiVersion + "/cost_accounts")
	Call<GenericResponseGet<CostAccount>> getAllCostAccounts(@QueryMap Map<String, String> params);

	// Get a JSON with cost center data.
	@GET(apiVersion + "/cost_centers")
	Call<GenericResponseGet<CostCenter>> getAllCostCenter(@QueryMap Map<String, String> params);

	// Get a JSON with cost center permissions data.
	@GET(apiVersion + "/cost_center_permissions")
	Call<GenericResponseGet<CostCenterPermission>> getAllCostCenterPermission(@QueryMap Map<String, String> params);

	// Get a JSON with cost centers data.
	@GET(apiVersion + "/cost_centers")
	Call<GenericResponseGet<CostCenter>> getAllCostCenters(@QueryMap Map<String, String> params);

	// Get a JSON with counter entry data.
	@GET(apiMobileVersion + "/counter_entries")
	Call<GenericResponseGet<CounterEntry>> getAllCounterEntry(@QueryMap Map<String, String> params);

	// Get a JSON with counter entry appointments data.
	@GET(apiVersion + "/counter_entry_appointments")
	Call<GenericResponseGet<CounterEntryAppointment>> getAllCounterEntryAppointment(@QueryMap Map<String, String> params);

	// Get a JSON with counter fuels data.
	@GET(apiVersion + "/counter_fuels")
	Call<GenericResponseGet<CounterFuel>> getAllCounterFuel(@QueryMap Map<String, String> params);

	// Get a JSON with counter fuel appointments data.
	@GET(apiVersion + "/counter_fuel_appointments")
	Call<GenericResponseGet<CounterFuelAppointment>> getAllCounterFuelAppointment(@QueryMap Map<String, String> params);

	// Get a JSON with counter methods data.
	@GET(apiVersion + "/counter_methods")
	Call<GenericResponseGet<CounterMethod>> getAllCounterMethods(@QueryMap Map<String, String> params);

	/**
	 * Country list under the v1 prefix.
	 */
	@GET(apiVersion + "/countries")
	Call<GenericResponseGet<Country>> getAllCountries(@QueryMap Map<String, String> params);

	// Get a JSON with custom form fields data.
	@GET(apiVersion + "/custom_form_fields")
	Call<GenericResponseGet<CustomFormField>> getAllCustomFormFields(@QueryMap Map<String, String> params);

	// Get a JSON with custom form values data.
	@GET(apiVersion + "/custom_form_values")
	Call<GenericResponseGet<CustomFormValue>> getAllCustomFormValues(@QueryMap Map<String, String> params);

	// Get a JSON with custom forms data.
	@GET(apiVersion + "/custom_forms")
	Call<GenericResponseGet<CustomForm>> getAllCustomForms(@QueryMap Map<String, String> params);

	// Get damage types.
	@GET(apiVersion + "/damage_types")
	Call<GenericResponseGet<DamageType>> getAllDamageTypes(@QueryMap Map<String, String> params);

	// Get a JSON with detection of failures data.
	@GET(apiVersion + "/detection_of_failures")
	Call<GenericResponseGet<DetectionOfFailure>> getAllDetectionOfFailures(@QueryMap Map<String, String> params);

	// Get a JSON with documents data.
	@GET(apiVersion + "/documents")
	Call<GenericResponseGet<Document>> getAllDocument(@QueryMap Map<String, String> params);

	// Get a JSON with document categories data.
	@GET(apiVersion + "/document_categories")
	Call<GenericResponseGet<DocumentCategory>> getAllDocumentCategory(@QueryMap Map<String, String> params);

	// Get a JSON with document category permissions data.
	@GET(apiVersion + "/document_category_permissions")
	Call<GenericResponseGet<DocumentCategoryPermission>> getAllDocumentCategoryPermission(@QueryMap Map<String, String> params);

	// Get a JSON with documents tree data.
	@GET(apiVersion + "/document_categories/tree")
	Call<GenericResponseGet<DocumentCategoryTree>> getAllDocumentCategoryTree(@QueryMap Map<String, String> params);

	// Get a JSON with a selected document category tree data.
	@GET(apiVersion + "/document_categories/tree/{id}")
	Call<GenericResponseGet<DocumentCategoryTree>> getAllDocumentCategoryTreeById(@Path("id") int id,
																				  @QueryMap Map<String, String>params);

	// Get a JSON with document models data.
	@GET(apiVersion + "/documents_models")
	Call<GenericResponseGet<DocumentModel>> getAllDocumentModel(@QueryMap Map<String, String> params);

	// Get a JSON with document models data.
	@POST(apiVersion + "/documents_models/index_mobile")
	Call<GenericResponseGet<DocumentModel>> getAllDocumentModelsByPost(@QueryMap Map<String, String> urlParams, @Body Map<String, String> params);

	// Get a JSON with users shared by document data.
	@GET(apiVersion + "/documents_users_shares")
	Call<GenericResponseGet<DocumentsUsersShare>> getAllDocumentsUsersShare(@QueryMap Map<String, String> params);

	// Get a JSON from employee absences table.
	@GET(apiVersion + "/employee_absences")
	Call<GenericResponseGet<EmployeeAbsence>> getAllEmployeeAbsences(@QueryMap Map<String, String> params);

	// Get a JSON with employee protection materials data.
	@GET(apiVersion + "/employee_protection_materials")
	Call<GenericResponseGet<EmployeeProtectionMaterial>> getAllEmployeeProtectionMaterials(@QueryMap Map<String, String> params);

	// Get a JSON with employee teams data.
	@GET(apiVersion + "/employee_teams")
	Call<GenericResponseGet<EmployeeTeam>> getAllEmployeeTeams(@QueryMap Map<String, String> params);

	// Get a JSON with employee teams data for a maintenance order.
	@GET(apiVersion + "/employee_teams/maint_order")
	Call<GenericResponseGet<EmployeeTeam>> getAllEmployeeTeamsMaintOrder(@QueryMap Map<String, String> params);

	// Get a JSON with employee uniform data.
	@GET(apiVersion + "/employee_uniforms")
	Call<GenericResponseGet<EmployeeUniform>> getAllEmployeeUniforms(@QueryMap Map<String, String> params);

	// Get a JSON with employee data.
	@GET(apiVersion + "/employees")
	Call<GenericResponseGet<Employee>> getAllEmployees(@QueryMap Map<String, String> params);

	// Get a JSON with employee data for a maintenance order.
	@GET(apiVersion + "/employees/maint_order")
	Call<GenericResponseGet<Employee>> getAllEmployeesMaintOrder(@QueryMap Map<String, String> params);

	// Get a JSON with employees working ranges data.
	@GET(apiVersion + "/employees_working_ranges")
	Call<GenericResponseGet<EmployeesWorkingRange>> getAllEmployeesWorkingRanges(@QueryMap Map<String, String> params);

	/**
	 * This one and its appointment siblings use the v1 prefix, while the activities route just
	 * below uses the mobile prefix. The filtered variant is the index_mobile POST further down.
	 */
	@GET(apiVersion + "/execute_simple_checklists")
	Call<GenericResponseGet<ExecuteSimpleChecklist>> getAllExecuteSimpleChecklist(@QueryMap Map<String, String> params);

	/**
	 * Mobile prefix, unlike the neighbouring execute simple checklist routes.
	 */
	@GET(apiMobileVersion + "/execute_simple_checklist_activities")
	Call<GenericResponseGet<ExecuteSimpleChecklistActivity>> getAllExecuteSimpleChecklistActivity(@QueryMap Map<String, String> params);

	/**
	 * ExecuteSimpleChecklistAppointment list under the v1 prefix.
	 */
	@GET(apiVersion + "/execute_simple_checklist_appointments")
	Call<GenericResponseGet<ExecuteSimpleChecklistAppointment>> getAllExecuteSimpleChecklistAppointment(@QueryMap Map<String, String> params);

	/**
	 * ExecuteSimpleChecklistAppointmentInvalid list under the v1 prefix.
	 */
	@GET(apiVersion + "/execute_simple_checklist_appointment_invalids")
	Call<GenericResponseGet<ExecuteSimpleChecklistAppointmentInvalid>> getAllExecuteSimpleChecklistAppointmentInvalid(@QueryMap Map<String, String> params);

	// Get a JSON with execute simple checklist data.
	@POST(apiVersion + "/execute_simple_checklists/index_mobile")
	Call<GenericResponseGet<ExecuteSimpleChecklist>> getAllExecuteSimpleChecklistsByPost(@QueryMap Map<String, String> urlParams, @Body Map<String, String> params);
	
	/**
	 * FcaGroup list. The following fca routes each return their own model type under the v1
	 * prefix.
	 */
	@GET(apiVersion + "/fca_groups")
	Call<GenericResponseGet<FcaGroup>> getAllFcaGroup(@QueryMap Map<String, String> params);
	
	/**
	 * FcaGroupAction list under the v1 prefix.
	 */
	@GET(apiVersion + "/fca_group_actions")
	Call<GenericResponseGet<FcaGroupAction>> getAllFcaGroupAction(@QueryMap Map<String, String> params);
	
	/**
	 * FcaGroupCause list under the v1 prefix.
	 */
	@GET(apiVersion + "/fca_group_causes")
	Call<GenericResponseGet<FcaGroupCause>> getAllFcaGroupCause(@QueryMap Map<String, String> params);
	
	/**
	 * FcaGroupFailure list under the v1 prefix.
	 */
	@GET(apiVersion + "/fca_group_failures")
	Call<GenericResponseGet<FcaGroupFailure>> getAllFcaGroupFailure(@QueryMap Map<String, String> params);
	
	/**
	 * FcaGroupObjectPart list under the v1 prefix.
	 */
	@GET(apiVersion + "/fca_group_object_parts")
	Call<GenericResponseGet<FcaGroupObjectPart>> getAllFcaGroupObjectPart(@QueryMap Map<String, String> params);

	/**
	 * FcaObjectPart list, from a separate route from fca_group_object_parts.
	 */
	@GET(apiVersion + "/fca_object_parts")
	Call<GenericResponseGet<FcaObjectPart>> getAllFcaObjectPart(@QueryMap Map<String, String> params);

	// Get a JSON of all fuel_types
	@GET(apiVersion + "/fuel_types")
	Call<GenericResponseGet<FuelType>> getAllFuelType(@QueryMap Map<String, String> params);

	/**
	 * GeneralPriority list under the v1 prefix.
	 */
	@GET(apiVersion + "/general_priorities")
	Call<GenericResponseGet<GeneralPriority>> getAllGeneralPriorities(@QueryMap Map<String, String> params);

	// Get all actions of general requisition.
	@GET(apiVersion + "/general_req_actions")
	Call<GenericResponseGet<GeneralReqAction>> getAllGeneralReqActions(@QueryMap Map<String, String> params);

	// Get all estimated materials of general requisition.
	@GET(apiVersion + "/general_req_est_materials")
	Call<GenericResponseGet<GeneralReqEstMaterial>> getAllGeneralReqEstMaterials(@QueryMap Map<String, String> params);

	// Get all estimated services of general requisition.
	@GET(apiVersion + "/general_req_est_services")
	Call<GenericResponseGet<GeneralReqEstService>> getAllGeneralReqEstServices(@QueryMap Map<String, String> params);

	// Get all materials of general requisition.
	@GET(apiVersion + "/general_req_materials")
	Call<GenericResponseGet<GeneralReqMaterial>> getAllGeneralReqMaterials(@QueryMap Map<String, String> params);

	// Get all general requisitions notes.
	@GET(apiVersion + "/general_req_notes")
	Call<GenericResponseGet<GeneralReqNote>> getAllGeneralReqNotes(@QueryMap Map<String, String> params);

	// Get all services of general requisition.
	@GET(apiVersion + "/general_req_services")
	Call<GenericResponseGet<GeneralReqService>> getAllGeneralReqServices(@QueryMap Map<String, String> params);

	// Get all general requisitions statuses.
	@GET(apiVersion + "/general_req_statuses")
	Call<GenericResponseGet<GeneralReqStatus>> getAllGeneralReqStatus(@QueryMap Map<String, String> params);

	/**
	 * Mobile-prefixed route under general_reqs that returns GeneralReq list records.
	 */
	@GET(apiMobileVersion + "/general_reqs/get_general_req_to_maint_orders")
	Call<GenericResponseGet<GeneralReq>> getAllGeneralReqToMaitOrders(@QueryMap Map<String, String> params);

	// Get all general requisitions types.
	@GET(apiVersion + "/general_req_types")
	Call<GenericResponseGet<GeneralReqType>> getAllGeneralReqTypes(@QueryMap Map<String, String> params);

	// Get all general requisitions data.
	@GET(apiMobileVersion + "/general_reqs")
	Call<GenericResponseGet<GeneralReq>> getAllGeneralReqs(@QueryMap Map<String, String> params);

	// Get a JSON from all registers previously called by table.
	@GET(apiVersion + "/{table}")
	Call<GenericResponseGetCount> getAllGenericCount(@Path("table") String table,
													 @QueryMap Map<String, String>params);

	// Get a JSON from all registers previously called by table.
	@POST(apiVersion + "/{table}/index_mobile")
	Call<GenericResponseGetCount> getAllGenericCountByPost(@Path("table") String table,
														   @QueryMap Map<String, String> urlParams,
														   @Body Map<String, String> params);

	/**
	 * LinkWorkCenter list under the mobile prefix.
	 */
	@GET(apiMobileVersion + "/link_work_centers")
	Call<GenericResponseGet<LinkWorkCenter>> getAllLinkWorkCenters(@QueryMap Map<String, String> params);

	// Get a JSON with all locations.
	@GET(apiMobileVersion + "/locations")
	Call<GenericResponseGet<Location>> getAllLocation(@QueryMap Map<String, String> params);
	
	// Get a JSON with all locations.
	@GET(apiVersion + "/locations/with_or_without_cost_center")
	Call<GenericResponseGet<Location>> getAllLocationWithoutCostCenter(@QueryMap Map<String, String> params);

	// Get a JSON list of all Maint action plan category.
	@GET(apiVersion + "/maint_action_plan_categories")
	Call<GenericResponseGet<MaintActionPlanCategory>> getAllMaintActionPlanCategory(@QueryMap Map<String, String> params);

	// Get all maintenance actions.
	@GET(apiVersion + "/maint_actions")
	Call<GenericResponseGet<MaintAction>> getAllMaintActions(@QueryMap Map<String, String> params);

	/**
	 * MaintAppointmentType list under the v1 prefix.
	 */
	@GET(apiVersion + "/maint_appointment_types")
	Call<GenericResponseGet<MaintAppointmentType>> getAllMaintAppointmentTypes(@QueryMap Map<String, String> params);

	// Get maintenance causes registers.
	@GET(apiVersion + "/maint_causes")
	Call<GenericResponseGet<MaintCause>> getAllMaintCauses(@QueryMap Map<String, String> params);
	
	/**
	 * MaintFailure list under the v1 prefix.
	 */
	@GET(apiVersion + "/maint_failures")
	Call<GenericResponseGet<MaintFailure>> getAllMaintFailures(@QueryMap Map<String, String> params);

	/**
	 * Mobile prefix, unlike most maintenance order child tables here, which use v1.
	 */
	@GET(apiMobileVersion + "/maint_order_activities")
	Call<GenericResponseGet<MaintOrderActivity>> getAllMaintOrderActivities(@QueryMap Map<String, String> params);

	// Get a JSON with maintenance order activity approvals data.
	@GET(apiVersion + "/maint_order_activity_approvals")
	Call<GenericResponseGet<MaintOrderActivityApproval>> getAllMaintOrderActivityApproval(@QueryMap Map<String, String> params);

	// Get a JSON list of all activity measurements of maintenance order.
	@GET(apiVersion + "/activity_measurements")
	Call<GenericResponseGet<ActivityMeasurement>> getAllMaintOrderActivityMeasurement(@QueryMap Map<String, String> params);

	/**
	 * MaintOrderActivityNotDoneReason list under the v1 prefix.
	 */
	@GET(apiVersion + "/maint_order_activity_not_done_reasons")
	Call<GenericResponseGet<MaintOrderActivityNotDoneReason>> getAllMaintOrderActivityNotDoneReason(@QueryMap Map<String, String> params);

	// Get a JSON with activity parameters of maintenance order.
	@GET(apiMobileVersion + "/maint_order_activity_parameters")
	Call<GenericResponseGet<MaintOrderActivityParameter>> getAllMaintOrderActivityParameter(@QueryMap Map<String, String> params);

	/**
	 * The path ends in the singular "status", unlike the plural checklist and order status routes.
	 */
	@GET(apiVersion + "/maint_order_activity_status")
	Call<GenericResponseGet<MaintOrderActivityStatus>> getAllMaintOrderActivityStatus(@QueryMap Map<String, String> params);

	// Get a JSON with all maintenance order appointments.
	@GET(apiVersion + "/maint_order_appointments")
	Call<GenericResponseGet<MaintOrderAppointment>> getAllMaintOrderAppointments(@QueryMap Map<String, String> params);

	// Get a JSON with maint order approval data.
	@GET(apiVersion + "/maint_order_approvals")
	Call<GenericResponseGet<MaintOrderApproval>> getAllMaintOrderApproval(@QueryMap Map<String, String> params);

	// Get a JSON with maint order approvers data.
	@GET(apiVersion + "/maint_order_approvers")
	Call<GenericResponseGet<MaintOrderApprover>> getAllMaintOrderApprover(@QueryMap Map<String, String> params);

	// Get a JSON of all asset downtimes of maintenance order.
	@GET(apiVersion + "/maint_order_asset_downtimes")
	Call<GenericResponseGet<MaintOrderAssetDowntime>> getAllMaintOrderAssetDowntimes(@QueryMap Map<String, String> params);

	// Get a JSON of all asset downtime types of maintenance order.
	@GET(apiVersion + "/maint_order_asset_downtimes_types")
	Call<GenericResponseGet<MaintOrderAssetDowntimesType>> getAllMaintOrderAssetDowntimesType(@QueryMap Map<String, String> params);

	// Get a JSON of all asset downtime types extracts of maintenance order.
	@GET(apiVersion + "/maint_order_asset_downtimes_types_extracts")
	Call<GenericResponseGet<MaintOrderAssetDowntimesTypesExtract>> getAllMaintOrderAssetDowntimesTypeExtract(@QueryMap Map<String, String> params);

	// Get maintenance order cancel reason registers.
	@GET(apiVersion + "/maint_order_cancel_reasons")
	Call<GenericResponseGet<MaintOrderCancelReason>> getAllMaintOrderCancelReason(@QueryMap Map<String, String> params);

	// Get a JSON with all default activities of maintenance order.
	@GET(apiVersion + "/maint_order_default_activities")
	Call<GenericResponseGet<MaintOrderDefaultActivity>> getAllMaintOrderDefaultActivities(@QueryMap Map<String, String> params);

	// Get a JSON with default activity operations of maintenance order.
	@GET(apiVersion + "/maint_order_default_activity_operations")
	Call<GenericResponseGet<MaintOrderDefaultActivityOperation>> getAllMaintOrderDefaultActivityOperation(@QueryMap Map<String, String> params);

	// Get a JSON with default activity of maintenance order.
	@GET(apiVersion + "/maint_order_default_activity_status")
	Call<GenericResponseGet<MaintOrderDefaultActivityStatus>> getAllMaintOrderDefaultActivityStatus(@QueryMap Map<String, String> params);

	// Get a JSON with estimated maintenance order material usages data.
	@GET(apiMobileVersion + "/maint_order_est_materials_usages")
	Call<GenericResponseGet<MaintOrderEstMaterialsUsage>> getAllMaintOrderEstMaterialsUsages(@QueryMap Map<String, String> params);

	// Get a JSON of all estimated resources usages of maintenance order.
	@GET(apiVersion + "/maint_order_est_resources_usages")
	Call<GenericResponseGet<MaintOrderEstResourcesUsage>> getAllMaintOrderEstResourcesUsage(@QueryMap Map<String, String> params);

	// Get all estimated worktimes of maintenance order.
	@GET(apiMobileVersion + "/maint_order_est_worktimes")
	Call<GenericResponseGet<MaintOrderEstWorktime>> getAllMaintOrderEstWorktimes(@QueryMap Map<String, String> params);

	// Get a JSON of all fcas groups of maintenance order.
	@GET(apiVersion + "/maint_order_fca_groups")
	Call<GenericResponseGet<MaintOrderFcaGroup>> getAllMaintOrderFcaGroup(@QueryMap Map<String, String> params);

	// Get a JSON of all materials used by maintenance order.
	@GET(apiVersion + "/maint_order_materials_usages")
	Call<GenericResponseGet<MaintOrderMaterialsUsage>> getAllMaintOrderMaterialsUsage(@QueryMap Map<String, String> params);

	// Get a JSON with all necessary maintenance order materials usages data.
	@GET(apiMobileVersion + "/maint_order_necessary_materials")
	Call<GenericResponseGet<MaintOrderNecessaryMaterials>> getAllMaintOrderNecessaryMaterials(@QueryMap Map<String, String> params);

	// Get maintenance order notes.
	@GET(apiVersion + "/maint_order_notes")
	Call<GenericResponseGet<MaintOrderNote>> getAllMaintOrderNotes(@QueryMap Map<String, String> params);

	// Get a JSON with maintenance order other costs data.
	@GET(apiVersion + "/maint_order_other_costs")
	Call<GenericResponseGet<MaintOrderOtherCost>> getAllMaintOrderOtherCosts(@QueryMap Map<String, String> params);
	
	// Get a JSON of all inspections activities of maintenance order.
	@GET(apiVersion + "/maint_order_permission_inspection_activities")
	Call<GenericResponseGet<MaintOrderPermissionInspectionActivity>> getAllMaintOrderPermissionInspectionActivities(@QueryMap Map<String, String> params);
	
	// Get a JSON with inspection activities of maintenance order.
	@POST(apiVersion + "/maint_order_permission_inspection_activities/index_mobile")
	Call<GenericResponseGet<MaintOrderPermissionInspectionActivity>> getAllMaintOrderPermissionInspectionActivitiesByPost(@QueryMap Map<String, String> urlParams, @Body Map<String, String> params);
	
	// Get photograph reports of maintenance orders.
	@GET(apiVersion + "/maint_order_photograph_reports")
	Call<GenericResponseGet<MaintOrderPhotographReport>> getAllMaintOrderPhotographReport(@QueryMap Map<String, String> params);
	
	// Get a JSON with maintenance order resources usages data.
	@GET(apiVersion + "/maint_order_resources_usages")
	Call<GenericResponseGet<MaintOrderResourcesUsage>> getAllMaintOrderResourceUsages(@QueryMap Map<String, String> params);

	// Get a JSON of all Rework types of maintenance order.
	@GET(apiVersion + "/maint_order_rework_types")
	Call<GenericResponseGet<MaintOrderReworkType>> getAllMaintOrderReworkTypes(@QueryMap Map<String, String> params);

	// Get a JSON of all maints order statuses.
	@GET(apiVersion + "/maint_order_statuses")
	Call<GenericResponseGet<MaintOrderStatus>> getAllMaintOrderStatus(@QueryMap Map<String, String> params);
	
	// Get all maintenance order worktime schedules.
	@GET(apiVersion + "/maint_order_worktime_schedules")
	Call<GenericResponseGet<MaintOrderWorktimeSchedule>> getAllMaintOrderWorktimeSchedules(@QueryMap Map<String, String> params);

	// Get a JSON of all worktimes of the maintenance order.
	@GET(apiVersion + "/maint_order_worktimes")
	Call<GenericResponseGet<MaintOrderWorktime>> getAllMaintOrderWorktimes(@QueryMap Map<String, String> params);

	// Get a JSON of all maintenance orders.
	@GET(apiVersion + "/maint_orders")
	Call<GenericResponseGet<MaintOrder>> getAllMaintOrders(@QueryMap Map<String, String> params);

	//Get a JSON of all maintenance orders
	@POST(apiVersion + "/maint_orders/index_mobile")
	Call<GenericResponseGet<MaintOrder>> getAllMaintOrdersByPost(@QueryMap Map<String, String> urlParams, @Body Map<String, String> params);

	// Get maintenance plans types registers.
	@GET(apiVersion + "/maint_plan_types")
	Call<GenericResponseGet<MaintPlanType>> getAllMaintPlanTypes(@QueryMap Map<String, String> params);

	/**
	 * MaintPlanUseType list under the v1 prefix.
	 */
	@GET(apiVersion + "/maint_plan_use_types")
	Call<GenericResponseGet<MaintPlanUseType>> getAllMaintPlanUseTypes(@QueryMap Map<String, String> params);
	
	// Get a JSON from all maintenance punch list category.
	@GET(apiVersion + "/maint_punch_list_categories")
	Call<GenericResponseGet<MaintPunchListCategory>>getAllMaintPunchListCategories(@QueryMap Map<String, String> params);
	
	// Get a JSON from all maintenance punch lists.
	@GET(apiVersion + "/maint_punch_lists")
	Call<GenericResponseGet<MaintPunchList>>getAllMaintPunchLists(@QueryMap Map<String, String> params);

	// Get maintenance requisition action registers.
	@GET(apiVersion + "/maint_req_actions")
	Call<GenericResponseGet<MaintReqAction>> getAllMaintReqAction(@QueryMap Map<String, String> params);

	// Get maintenance requisition notes.
	@GET(apiVersion + "/maint_req_notes")
	Call<GenericResponseGet<MaintReqNote>> getAllMaintReqNotes(@QueryMap Map<String, String> params);

	/**
	 * MaintReqStatus list under the v1 prefix.
	 */
	@GET(apiVersion + "/maint_req_statuses")
	Call<GenericResponseGet<MaintReqStatus>> getAllMaintReqStatus(@QueryMap Map<String, String> params);

	/**
	 * The maintenance requisition list uses the mobile prefix, while its notes, actions and
	 * statuses use v1.
	 */
	@GET(apiMobileVersion + "/maint_reqs")
	Call<GenericResponseGet<MaintReq>> getAllMaintReqs(@QueryMap Map<String, String> params);

	// Get maintenance service nature action registers.
	@GET(apiVersion + "/maint_service_natures")
	Call<GenericResponseGet<MaintServiceNature>> getAllMaintServiceNatures(@QueryMap Map<String, String> params);
	
	// Get a JSON from maint_service types.
	@GET(apiVersion + "/maint_service_types")
	Call<GenericResponseGet<MaintServiceType>> getAllMaintServiceTypes(@QueryMap Map<String, String> params);
	
	// Get a JSON from maint service types with maint service natures.
	@GET(apiVersion + "/maint_service_types_maint_service_natures")
	Call<GenericResponseGet<MaintServiceTypesMaintServiceNature>> getAllMaintServiceTypesMaintServiceNatures(@QueryMap Map<String, String> params);

	// Get a JSON from maint service types with maint subject.
	@GET(apiVersion + "/maint_service_types_subjects")
	Call<GenericResponseGet<MaintServiceTypesSubject>> getAllMaintServiceTypesSubjects(@QueryMap Map<String, String> params);

	// Get subject action registers.
	@GET(apiVersion + "/maint_subjects")
	Call<GenericResponseGet<MaintSubject>> getAllMaintSubjects(@QueryMap Map<String, String> params);

	// Get a JSON with models of manufacturers data.
	@GET(apiVersion + "/manufacturer_models")
	Call<GenericResponseGet<ManufacturerModel>> getAllManufacturerModels(@QueryMap Map<String, String> params);

	// Get a JSON with manufacturers data.
	@GET(apiVersion + "/manufacturers")
	Call<GenericResponseGet<Manufacturer>> getAllManufacturers(@QueryMap Map<String, String> params);

	// Get all asset groups that can be associated with the materials.
	@GET(apiVersion + "/material_asset_groups")
	Call<GenericResponseGet<MaterialAssetGroup>> getAllMaterialAssetGroup(@QueryMap Map<String, String> params);

	// Get a JSON of all material reservations of warehouse.
	@GET(apiVersion + "/material_reservations")
	Call<GenericResponseGet<MaterialReservation>> getAllMaterialReservations(@QueryMap Map<String, String> params);

	// Get a register JSON with all materials.
	@GET(apiMobileVersion + "/materials")
	Call<GenericResponseGet<Material>> getAllMaterials(@QueryMap Map<String, String> params);

	// Get a JSON with measure point types data.
	@GET(apiVersion + "/measure_point_types")
	Call<GenericResponseGet<MeasurePointType>> getAllMeasurePointTypes(@QueryMap Map<String, String> params);

	/**
	 * MeasureUnit list under the v1 prefix.
	 */
	@GET(apiVersion + "/measure_units")
	Call<GenericResponseGet<MeasureUnit>> getAllMeasureUnit(@QueryMap Map<String, String> params);
	
	// Get a JSON of all registers previously called by table.
	@GET(apiMobileVersion + "/{table}")
	Call<GenericResponseGetCount> getAllMobileGenericCount(@Path("table")String table, @QueryMap Map<String, String> params);
	
	// Get a JSON of all notification messages.
	@GET(apiVersion + "/messages")
	Call<GenericResponseGet<NotificationMessage>> getAllNotificationMessages(@QueryMap Map<String, String> params);

	// Get permission user group devices data.
	@GET(apiVersion + "/permission_user_group_devices")
	Call<GenericResponseGet<PermissionUserGroupDevice>> getAllPermissionUserGroupDevice(@QueryMap Map<String, String> params);

	// Get a JSON with plan types data.
	@GET(apiVersion + "/plan_types")
	Call<GenericResponseGet<PlanType>> getAllPlanTypes(@QueryMap Map<String, String> params);

	// Get a JSON with problem occurrence types data.
	@GET(apiVersion + "/probability_of_failures")
	Call<GenericResponseGet<ProbabilityOfFailure>> getAllProbabilityOfFailures(@QueryMap Map<String, String> params);

	// Get a JSON list of the products.
	@GET(apiVersion + "/products")
	Call<GenericResponseGet<Product>> getAllProducts(@QueryMap Map<String, String> params);

	/**
	 * ProgEmployeeTeam list under the v1 prefix.
	 */
	@GET(apiVersion + "/prog_employee_teams")
	Call<GenericResponseGet<ProgEmployeeTeam>> getAllProgEmployeeTeams(@QueryMap Map<String, String> params);

	// Get quotation estimated resource usage register
	@GET(apiVersion + "/quotation_est_resources_usages")
	Call<GenericResponseGet<QuotationEstResourcesUsage>> getAllQuotationEstResourcesUsages(@QueryMap Map<String, String> params);

	// Get quotation material type register
	@GET(apiVersion + "/quotation_material_types")
	Call<GenericResponseGet<QuotationMaterialType>> getAllQuotationMaterialTypes(@QueryMap Map<String, String> params);

	// Get quotation material register
	@GET(apiVersion + "/quotation_materials")
	Call<GenericResponseGet<QuotationMaterial>> getAllQuotationMaterials(@QueryMap Map<String, String> params);

	// Get a JSON of all quotation predicted worktimes.
	@GET(apiVersion + "/quotation_predicted_worktimes")
	Call<GenericResponseGet<QuotationPredictedWorktime>> getAllQuotationPredictedWorktimes(@QueryMap Map<String, String> params);

	// Get a JSON of all quotation.
	@GET(apiVersion + "/quotations")
	Call<GenericResponseGet<Quotation>> getAllQuotations(@QueryMap Map<String, String> params);

	/**
	 * Same route and type as getRatings further down.
	 */
	@GET(apiVersion + "/ratings")
	Call<GenericResponseGet<Rating>> getAllRating(@QueryMap Map<String, String> params);

	/**
	 * RatingAnswer list under the v1 prefix.
	 */
	@GET(apiVersion + "/rating_answers")
	Call<GenericResponseGet<RatingAnswer>> getAllRatingAnswer(@QueryMap Map<String, String> params);

	/**
	 * RatingQuestion list under the v1 prefix.
	 */
	@GET(apiVersion + "/rating_questions")
	Call<GenericResponseGet<RatingQuestion>> getAllRatingQuestion(@QueryMap Map<String, String> params);

	/**
	 * Mobile prefix, unlike the other rating routes.
	 */
	@GET(apiMobileVersion + "/rating_user_answers")
	Call<GenericResponseGet<RatingUserAnswer>> getAllRatingUserAnswer(@QueryMap Map<String, String> params);

	/**
	 * Filters go in the POST body through the index_mobile route, and extra URL parameters go
	 * through urlParams.
	 */
	@POST(apiVersion + "/ratings/index_mobile")
	Call<GenericResponseGet<Rating>> getAllRatingsByPost(@QueryMap Map<String, String>urlParams, @Body Map<String, String> params);

	// Get all absence reasons.
	@GET(apiVersion + "/reason_absences")
	Call<GenericResponseGet<ReasonAbsence>> getAllReasonAbsences(@QueryMap Map<String, String> params);

	// Retrieves a JSON with all resources.
	@GET(apiVersion + "/resources")
	Call<GenericResponseGet<Resource>> getAllResources(@QueryMap Map<String, String> params);

	// Get register from settings table
	@GET(apiVersion + "/settings")
	Call<GenericResponseGet<Setting>> getAllSettingKey(@QueryMap Map<String, String> params);

	// Get a JSON with problem severity data.
	@GET(apiVersion + "/severity_of_failures")
	Call<GenericResponseGet<SeverityOfFailure>> getAllSeverityOfFailures(@QueryMap Map<String, String> params);

	/**
	 * SimpleChecklist list under the v1 prefix.
	 */
	@GET(apiVersion + "/simple_checklists")
	Call<GenericResponseGet<SimpleChecklist>> getAllSimpleChecklist(@QueryMap Map<String, String> params);

	/**
	 * Mobile prefix, unlike the other simple checklist routes.
	 */
	@GET(apiMobileVersion + "/simple_checklist_activities")
	Call<GenericResponseGet<SimpleChecklistActivity>> getAllSimpleChecklistActivity(@QueryMap Map<String, String> params);

	/**
	 * The path and element type belong to the execute simple checklist activity parameters,
	 * whatever the method name suggests. Results are ExecuteSimpleChecklistActivityParameter
	 * records, served under the mobile prefix.
	 */
	@GET(apiMobileVersion + "/execute_simple_checklist_activity_parameters")
	Call<GenericResponseGet<ExecuteSimpleChecklistActivityParameter>> getAllSimpleChecklistActivityParameter(@QueryMap Map<String, String> params);

	/**
	 * SimpleChecklistActivityReview list under the v1 prefix.
	 */
	@GET(apiVersion + "/simple_checklist_activity_reviews")
	Call<GenericResponseGet<SimpleChecklistActivityReview>> getAllSimpleChecklistActivityReview(@QueryMap Map<String, String> params);

	/**
	 * SimpleChecklistItem list under the v1 prefix.
	 */
	@GET(apiVersion + "/simple_checklist_items")
	Call<GenericResponseGet<SimpleChecklistItem>> getAllSimpleChecklistItem(@QueryMap Map<String, String> params);

	/**
	 * SimpleChecklistType list under the v1 prefix.
	 */
	@GET(apiVersion + "/simple_checklist_types")
	Call<GenericResponseGet<SimpleChecklistType>> getAllSimpleChecklistType(@QueryMap Map<String, String> params);

	/**
	 * Specialty list under the v1 prefix.
	 */
	@GET(apiVersion + "/specialties")
	Call<GenericResponseGet<Specialty>> getAllSpecialties(@QueryMap Map<String, String> params);

	// Get a JSON with supplier data.
	@GET(apiMobileVersion + "/suppliers")
	Call<GenericResponseGet<Supplier>> getAllSupplier(@QueryMap Map<String, String> params);

	// Get a JSON with suppliers data.
	@GET(apiMobileVersion + "/suppliers")
	Call<GenericResponseGet<Supplier>> getAllSuppliers(@QueryMap Map<String, String> params);

	// Get a JSON from tag_anomalies table.
	@GET(apiVersion + "/tag_anomalies")
	Call<GenericResponseGet<TagAnomaly>> getAllTagAnomaly(@QueryMap Map<String, String> params);

	/**
	 * TagFont list under the v1 prefix.
	 */
	@GET(apiVersion + "/tag_fonts")
	Call<GenericResponseGet<TagFont>> getAllTagFont(@QueryMap Map<String, String> params);

	/**
	 * TagNote list under the v1 prefix.
	 */
	@GET(apiVersion + "/tag_notes")
	Call<GenericResponseGet<TagNote>> getAllTagNote(@QueryMap Map<String, String> params);

	/**
	 * TagPriority list under the v1 prefix.
	 */
	@GET(apiVersion + "/tag_priorities")
	Call<GenericResponseGet<TagPriority>> getAllTagPriority(@QueryMap Map<String, String> params);

	/**
	 * TagRelation list under the v1 prefix.
	 */
	@GET(apiVersion + "/tag_relations")
	Call<GenericResponseGet<TagRelation>> getAllTagRelation(@QueryMap Map<String, String> params);

	// Get a JSON from tag_tpms table
	@GET(apiVersion + "/tag_tpms")
	Call<GenericResponseGet<TagTpm>> getAllTagTpm(@QueryMap Map<String, String> params);

	// Get a JSON from tag_typification table.
	@GET(apiVersion + "/tag_typifications")
	Call<GenericResponseGet<TagTypification>> getAllTagTypification(@QueryMap Map<String, String> params);

	// Get a JSON with target user statuses data.
	@GET(apiVersion + "/target_user_statuses")
	Call<GenericResponseGet<TargetUserStatus>> getAllTargetUserStatuses(@QueryMap Map<String, String> params);

	// Get a JSON with tax codes data.
	@GET(apiVersion + "/tax_codes")
	Call<GenericResponseGet<TaxCode>> getAllTaxCodes(@QueryMap Map<String, String> params);

	// Get a JSON with technical characteristic fields data.
	@GET(apiVersion + "/technical_characteristic_fields")
	Call<GenericResponseGet<TechnicalCharacteristicField>> getAllTechnicalCharacteristicFields(@QueryMap Map<String, String> params);

	// Get a JSON from technical service customers data.
	@GET(apiVersion + "/technical_service_customers")
	Call<GenericResponseGet<TechnicalServiceCustomer>> getAllTechnicalServiceCustomers(@QueryMap Map<String, String> params);

	// Get a JSON with tire model data.
	@GET(apiVersion + "/tires")
	Call<GenericResponseGet<Tire>> getAllTire(@QueryMap Map<String, String> params);
	
	// Get a JSON of all Tire Predictive Measurement.
	@GET(apiVersion + "/tire_predictive_measurements")
	Call<GenericResponseGet<TirePredictiveMeasurement>> getAllTirePredictiveMeasurements(@QueryMap Map<String, String> params);
	
	// Get a JSON with predictive points entries of tires data.
	@GET(apiVersion + "/tire_predictive_point_entries")
	Call<GenericResponseGet<TirePredictivePointEntry>> getAllTirePredictivePointEntry(@QueryMap Map<String, String> params);
	
	// Get a JSON of all Tire Predictive Point.
	@GET(apiVersion + "/tire_predictive_points")
	Call<GenericResponseGet<TirePredictivePoint>> getAllTirePredictivePoints(@QueryMap Map<String, String> params);
	
	// Get a JSON with tire removal reasons data.
	@GET(apiVersion + "/tire_removal_reasons")
	Call<GenericResponseGet<TireRemovalReason>> getAllTireRemovalReason(@QueryMap Map<String, String> params);

	/**
	 * TypeOfRequest list under the v1 prefix.
	 */
	@GET(apiVersion + "/type_of_requests")
	Call<GenericResponseGet<TypeOfRequest>> getAllTypeOfRequest(@QueryMap Map<String, String> params);

	// Get a JSON from table users.
	@GET(apiVersion + "/users")
	Call<GenericResponseGet<UserServer>> getAllUserServer(@QueryMap Map<String, String> params);

	// Get user status groups registers.
	@GET(apiVersion + "/user_status_groups")
	Call<GenericResponseGet<UserStatusGroup>> getAllUserStatusGroups(@QueryMap Map<String, String> params);

	// Get a JSON with user statuses data.
	@GET(apiVersion + "/user_statuses")
	Call<GenericResponseGet<UserStatus>> getAllUserStatuses(@QueryMap Map<String, String> params);

	// Get a JSON with a list of all user statuses user status groups data.
	@GET(apiVersion + "/user_statuses_user_status_groups")
	Call<GenericResponseGet<UserStatusesUserStatusGroup>> getAllUserStatusesUserStatusGroups(@QueryMap Map<String, String> params);

	/**
	 * The mobile users route returns User records, while the v1 /users route above returns
	 * UserServer. The two responses do not deserialize into the same model.
	 */
	@GET(apiMobileVersion + "/users")
	Call<GenericResponseGet<User>> getAllUsers(@QueryMap Map<String, String> params);

	// Get a JSON with Vehicle data.
	@GET(apiVersion + "/vehicles")
	Call<GenericResponseGet<Vehicle>> getAllVehicles(@QueryMap Map<String, String> params);

	// Get a JSON with warehouse data.
	@GET(apiVersion + "/warehouses")
	Call<GenericResponseGet<Warehouse>> getAllWarehouses(@QueryMap Map<String, String> params);

	// Get a JSON with warehouse associated with materials.
	@GET(apiVersion + "/warehouses_materials")
	Call<GenericResponseGet<WarehousesMaterial>> getAllWarehousesMaterial(@QueryMap Map<String, String> params);

	// Get a JSON of all appointment of waste collection activities.
	@GET(apiVersion + "/waste_collection_appointments")
	Call<GenericResponseGet<WasteCollectionAppointment>> getAllWasteCollectionAppointments(@QueryMap Map<String, String> params);

	// Get a JSON with all waste collection asset uses.
	@GET(apiVersion + "/waste_collection_asset_uses")
	Call<GenericResponseGet<WasteCollectionAssetUse>> getAllWasteCollectionAssetUses(@QueryMap Map<String, String> params);

	// Get a JSON with all waste collection seals.
	@GET(apiVersion + "/waste_collection_seals")
	Call<GenericResponseGet<WasteCollectionSeal>> getAllWasteCollectionSeals(@QueryMap Map<String, String> params);

	// Get a JSON of all waste collection activities.
	@GET(apiVersion + "/waste_collections")
	Call<GenericResponseGet<WasteCollection>> getAllWasteCollections(@QueryMap Map<String, String> params);

	// Get a JSON of all waste activities.
	@GET(apiVersion + "/wastes")
	Call<GenericResponseGet<Waste>> getAllWastes(@QueryMap Map<String, String> params);

	// Get a register JSON of all work centers.
	@GET(apiVersion + "/work_centers")
	Call<GenericResponseGet<WorkCenter>> getAllWorkCenters(@QueryMap Map<String, String> params);

	/**
	 * WorkingRangeExecution list under the v1 prefix.
	 */
	@GET(apiVersion + "/working_range_executions")
	Call<GenericResponseGet<WorkingRangeExecution>> getAllWorkingRangeExecutions(@QueryMap Map<String, String> params);

	// Get a JSON with working ranges data.
	@GET(apiVersion + "/working_ranges")
	Call<GenericResponseGet<WorkingRange>> getAllWorkingRanges(@QueryMap Map<String, String> params);

	// Get a JSON with all working shifts.
	@GET(apiVersion + "/working_shifts")
	Call<GenericResponseGet<WorkingShift>> getAllWorkingShifts(@QueryMap Map<String, String> params);

	// Get a JSON with all asset geolocations.
	@GET(apiVersion + "/asset_geolocations")
	Call<GenericResponseGet<AssetGeolocation>> getAssetGeolocations(@QueryMap Map<String, String> params);

	/**
	 * Looks up a single record by numeric id, so the path needs no encoding. The result arrives in
	 * the single-record GenericResponsePost wrapper rather than a list.
	 */
	@GET(apiVersion + "/asset_parts/qr_code_record/{id}")
	Call<GenericResponsePost<AssetPart>> getAssetPartQrCodeRecord(@Path("id") int id);
	
	/**
	 * Single-record lookup by id. The record deserializes as Component, matching
	 * getAllAssetsActiveOrNot rather than Asset.
	 */
	@GET(apiVersion + "/assets/qr_code_record/{id}")
	Call<GenericResponsePost<Component>> getAssetQrCodeRecord(@Path("id") int id);
	
	/**
	 * AssetTreeMovimentationRequestReason list under the v1 prefix.
	 */
	@GET(apiVersion + "/asset_tree_movimentation_request_reasons")
	Call<GenericResponseGet<AssetTreeMovimentationRequestReason>> getAssetTreeMovimentationRequestReasons(@QueryMap Map<String, String> params);
	
	/**
	 * AssetTreeMovimentationRequest list under the v1 prefix.
	 */
	@GET(apiVersion + "/asset_tree_movimentation_requests")
	Call<GenericResponseGet<AssetTreeMovimentationRequest>> getAssetTreeMovimentationRequests(@QueryMap Map<String, String> params);
	
	/**
	 * Single AssetVehicleAxis by id, wrapped in GenericResponsePost, while the list route above
	 * uses GenericResponseGet.
	 */
	@GET(apiVersion + "/asset_vehicle_axes/{id}")
	Call<GenericResponsePost<AssetVehicleAxis>> getAssetVehicleAxisById(@Path("id") int id);
	
	/**
	 * The response data is typed Object, so callers get whatever untyped structure the converter
	 * produces and must read fields by name.
	 */
	@GET(apiMobileVersion + "/assets/get_weight/{id}")
	Call<GenericResponseGet<Object>> getAssetWeight(@Path("id") int id);

	/**
	 * Single Asset looked up by id under the mobile helpers route, in a GenericResponsePost
	 * wrapper.
	 */
	@GET(apiMobileVersion + "/helpers/asset_with_work_center_ids/{id}")
	Call<GenericResponsePost<Asset>> getAssetWithWorkCenterIds(@Path("id") int id);

	@GET(apiMobileVersion + "/helpers/bar_code_record/{code}")
	Call<GenericResponsePost<Object>> getBarCodeRecord(@Path("code") String code);

	// Get a list of all oee cause actions.
	@GET(apiVersion + "/oee_cause_actions")
	Call<GenericResponseGet<OeeCauseAction>> getCauseActionList(@QueryMap Map<String, String> params);

	// Change the status of the grouped activities of the maintenance as Started or Stopped.
	@GET(apiVersion + "/maint_order_activities/change_grouped_status/")
	Call<GenericResponsePost<ActivityGrouper>> getChangeGroupedStatus(@QueryMap Map<String, String> params);

	// Retrieve status of user in chat.
	@GET(apiVersion + "/users/chat_user_mobile/{id}")
	Call<GenericResponseGet<ChatUser>> getChatUser(@Path("id") int id);
	
	// Retrieve contact list of user in chat.
	@GET(apiVersion + "/users/chat_user_contacts_mobile/{id}")
	Call<List<ChatContact>> getChatUserContacts(@Path("id") int id);
	
	// Get a JSON with inspection data.
	@GET(apiVersion + "/checklists/{id}")
	Call<GenericResponsePost<Checklist>> getChecklistById(@Path("id") int id);

	// Get a JSON of current user logged.
	@GET(apiVersion + "/users/get_current")
	Call<GenericResponsePost<User>> getCurrent(@QueryMap Map<String, String> params);

	// Get current OEE Play Pause Register
	@GET(apiVersion + "/oee_play_pause_registers")
	Call<GenericResponseGet<OeePlayPauseRegister>> getCurrentOeeRdStatus(@QueryMap Map<String, String> params);
	
	// Get a JSON of all fields of the combo box.
	@GET(apiMobileVersion + "/helpers/custom_form_combo_table/{field_type_complement}")
	Call<GenericResponseGet<Object>> getCustomFormComboTable(@Path("field_type_complement") String field_type_complement);
	
	@GET("/maps/api/directions/json")
	Call<DirectionResults> getDirections(@Query("origin") String origin, @Query("destination") String destination,
										 @Query("mode") String mode,
										 @Query("departure_time") String departure_time,
										 @Query("key") String key,
										 @Query("language") String language);
	
	// Get a JSON with employee data.
	@GET(apiVersion + "/employees/{id}")
	Call<GenericResponsePost<Employee>> getEmployeeById(@Path("id") int id);
	
	// Get a JSON list of all employee geolocations.
	@GET(apiVersion + "/employee_geolocations")
	Call<GenericResponseGet<EmployeeGeolocation>> getEmployeeGeolocations(@QueryMap Map<String, String> params);
	
	// Get a JSON with employee productivity data.
	@GET(apiVersion + "/employees/productivity")
	Call<GenericResponseGet<EmployeeProductivity>> getEmployeeProductivity(@QueryMap Map<String, String> params);
	
	/**
	 * Answers with GenericResponseGetCount, the same wrapper as the generic table counters, not a
	 * list of records.
	 */
	@GET(apiMobileVersion + "/helpers/exist_qr_code_appointment")
	Call<GenericResponseGetCount> getExistQrCodeAppointment(@QueryMap Map<String, String> params);

	/**
	 * Single GeneralReq by id under the mobile prefix, which is the same prefix as the general
	 * requisition list.
	 */
	@GET(apiMobileVersion + "/general_reqs/{id}")
	Call<GenericResponsePost<GeneralReq>> getGeneralReqById(@Path("id") int id);
	
	// Get a JSON of all materials allowed for the General Requisition.
	@GET(apiVersion + "/general_reqs/general_req_materials_allowed")
	Call<GenericResponseGet<Material>> getGeneralReqMaterialAllowed(@QueryMap Map<String, String> params);
	
	// Get a JSON of all warehouses where the General Requisition can pick-up materials.
	@GET(apiVersion + "/general_reqs/general_req_warehouses_allowed")
	Call<GenericResponseGet<Warehouse>> getGeneralReqWarehousesAllowed(@QueryMap Map<String, String> params);

	// If maintenance activity has any checklist activity appointment.
	@GET(apiVersion + "/checklist_activities/has_checklist_activity_appointments/{id}")
	Call<GenericResponseGet<ChecklistActivity>> getHasChecklistActivityAppointments(@Path("id") int id);
	
	@GET(apiMobileVersion + "/info_click")
	Call<GenericResponseGet<InfoClick>> getInfoClick(@QueryMap Map<String, String> params);

	/**
	 * Single Location in a GenericResponsePost wrapper, looked up by numeric id.
	 */
	@GET(apiVersion + "/locations/qr_code_record/{id}")
	Call<GenericResponsePost<Location>> getLocationQrCodeRecord(@Path("id") int id);

	// Get a JSON with a maintenance failure analysis.
	@GET(apiVersion + "/maint_failure_analyses/{id}")
	Call<GenericResponsePost<MaintFailureAnalysis>> getMaintFailureAnalysisById(@Path("id") int id);
	
	// Get a JSON with maintenance order data.
	@GET(apiVersion + "/maint_orders/{id}")
	Call<GenericResponsePost<MaintOrder>> getMaintOrderById(@Path("id") int id);
	
	// Get a JSON with estimated maintenance order material usages data, comparing to used materials data.
	@GET(apiVersion + "/maint_order_est_materials_usages/prediction_vs_used")
	Call<GenericResponseGet<MaintOrderEstMaterialsUsage>> getMaintOrderEstMaterialsUsagesPredictionUsed(@QueryMap Map<String, String> params);

	/**
	 * Returns MaintOrder records from the traceables route, typed the same as the plain
	 * maintenance order list.
	 */
	@GET(apiVersion + "/maint_order_traceables/maint_orders")
	Call<GenericResponseGet<MaintOrder>> getMaintOrderTraceables(@QueryMap Map<String,String> params);

	/**
	 * Same element type as the route above, reached through the requestor-specific path.
	 */
	@GET(apiVersion + "/maint_order_traceables/requestor_maint_orders")
	Call<GenericResponseGet<MaintOrder>> getMaintOrderTraceablesByRequestor(@QueryMap Map<String,String> params);

	// Get a JSON of all Maintenance Orders waiting for approvals.
	@GET(apiWebVersion + "/maint_orders/waiting_approval")
	Call<GenericResponseGet<MaintOrder>> getMaintOrdersWaitingApprovals(@QueryMap Map<String, String> params);

	// Get a JSON with all maintenance plans data.
	@GET(apiMobileVersion + "/maint_plans/get_preventives/{id}")
	Call<GenericResponseGet<MaintPlanInterventions>> getMaintPlansPreventive(@Path("id") int id, @QueryMap Map<String, String> params);

	// Get a JSON with all maintenance plans data.
	@GET(apiMobileVersion + "/maint_plans/get_routes/{id}")
	Call<GenericResponseGet<MaintPlanInterventions>> getMaintPlansRoute(@Path("id") int id, @QueryMap Map<String, String> params);

	/**
	 * Resolves relative to the base URL through the slash-less constant, so it depends on the base
	 * URL path of the Retrofit instance in use. The body is mapped straight to SessionListing,
	 * with no GenericResponseGet wrapper around it.
	 */
	@GET(API_MIVIRIO_AI_SESSION_LISTING)
	Call<SessionListing> getMivirioAiSessionListing(@QueryMap Map<String, String> params);

	/**
	 * Resolves relative to the base URL like the listing call. The body is mapped straight to
	 * SessionReading, with no GenericResponseGet wrapper.
	 */
	@GET(API_MIVIRIO_AI_SESSION_READING)
	Call<SessionReading> getMivirioAiSessionReading(@QueryMap Map<String, String> params);

	// Get a list of all oee anomalies.
	@GET(apiVersion + "/oee_anomalies")
	Call<GenericResponseGet<OeeAnomaly>> getOeeAnomalyList(@QueryMap Map<String, String> params);

	// Get a the quantity of all oee's per status.
	@GET(apiVersion + "/oee/get_oee_count_by_status")
	Call<GenericResponseGet<OeeAppointmentStatus>> getOeeAppointmentStatus(@QueryMap Map<String, String> params);

	// Get a list of all oee causes.
	@GET(apiVersion + "/oee_causes")
	Call<GenericResponseGet<OeeCause>> getOeeCauseList(@QueryMap Map<String, String> params);

	// Get a list of all oee availability per month.
	@GET(apiVersion + "/oee/get_oee_chart_availability")
	Call<GenericResponseGet<OeeDailyRegistry>> getOeeChartAvailability(@QueryMap Map<String, String> params);

	// Get a list of all oee productivity per month.
	@GET(apiVersion + "/oee/get_oee_chart_productivity")
	Call<GenericResponseGet<OeeDailyRegistry>> getOeeChartProductivity(@QueryMap Map<String, String> params);

	// Get a list of all oee quality per month.
	@GET(apiVersion + "/oee/get_oee_chart_quality")
	Call<GenericResponseGet<OeeDailyRegistry>> getOeeChartQuality(@QueryMap Map<String, String> params);

	// Get a list of all oee classifications.
	@GET(apiVersion + "/oee_classifications")
	Call<GenericResponseGet<OeeClassification>> getOeeClassificationList(@QueryMap Map<String, String> params);

	// Get a list of all oee daily registries.
	@GET(apiVersion + "/oee_daily_registries")
	Call<GenericResponseGet<OeeDailyRegistry>> getOeeDailyRegistries(@QueryMap Map<String, String> params);

	// Get a list of all oee effect actions.
	@GET(apiVersion + "/oee_effect_actions")
	Call<GenericResponseGet<OeeEffectAction>> getOeeEffectActions(@QueryMap Map<String, String> params);

	// Get a list of all oee notes.
	@GET(apiVersion + "/oee_loss_notes")
	Call<GenericResponseGet<OeeLossNote>> getOeeLossNotes(@QueryMap Map<String, String> params);

	// Get a list of all oee losses.
	@GET(apiVersion + "/oee_losses")
	Call<GenericResponseGet<List<OeeLoss>>> getOeeLosses(@QueryMap Map<String, String> params);

	// Get a list of all oee pause plays.
	@GET(apiVersion + "/oee_play_pause_registers")
	Call<GenericResponseGet<OeePlayPauseRegister>> getOeePlayPauseRegisters(@QueryMap Map<String, String> params);

	// Get a list of all oee availability progress bar.
	@GET(apiVersion + "/oee/get_oee_progress_bar")
	Call<Object> getOeeProgressBar(@QueryMap Map<String, String> params);

	/**
	 * This shares its resource name with the v2 call below, and both map into OeeTypeOfLoss.
	 * Whichever version is called, its fields must fit that one model.
	 */
	@GET(apiVersion + "/oee_type_of_losses")
	Call<GenericResponseGet<OeeTypeOfLoss>> getOeeTypeOfLosses(@QueryMap Map<String, String> params);

	/**
	 * Same resource as the v1 call above, selected by the apiVersion2 prefix alone.
	 */
	@GET(apiVersion2 + "/oee_type_of_losses")
	Call<GenericResponseGet<OeeTypeOfLoss>> getOeeTypeOfLossesV2(@QueryMap Map<String, String> params);

	/**
	 * Only served here under the v2 prefix.
	 */
	@GET(apiVersion2 + "/pillars")
	Call<GenericResponseGet<PillarWCM>> getPillarsWCM(@QueryMap Map<String, String> params);

	/**
	 * Unlike the other by-id lookups here, this one also takes a query map, so the same null-key
	 * and null-value rule applies to it.
	 */
	@GET(apiVersion + "/products/{id}")
	Call<GenericResponsePost<Product>> getProductsById(@Path("id") int id, @QueryMap Map<String, String> params);

	// Get a JSON list of the ratings.
	@GET(apiVersion + "/ratings")
	Call<GenericResponseGet<Rating>> getRatings(@QueryMap Map<String, String> params);

	/**
	 * Single RegisteredDevice by numeric id, wrapped in GenericResponsePost.
	 */
	@GET(apiVersion + "/registered_devices/{id}")
	Call<GenericResponsePost<RegisteredDevice>> getRegisteredDevice(@Path("id") int id);

	/**
	 * Service list under the v1 prefix.
	 */
	@GET(apiVersion + "/services")
	Call<GenericResponseGet<Service>> getServices(@QueryMap Map<String, String> params);

	/**
	 * The path segment is singular, unlike most collection routes here, and it must match the
	 * server route character for character.
	 */
	@GET(apiVersion + "/tire_movimentation_history_type")
	Call<GenericResponseGet<TireMovimentationHistoryType>> getTireMovimentationHistoryTypes(@QueryMap Map<String, String> params);

	// Get a JSON with user statuses of maintenance order.
	@GET(apiVersion + "/user_statuses_user_status_groups/maint_order/{id}")
	Call<GenericResponseGet<UserStatusesUserStatusGroup>> getUserStatusesUserStatusByMaintOrder(@Path("id") int id, @QueryMap Map<String, String> params);
	
	// Get a JSON with Vehicle data.
	@GET(apiVersion + "/vehicles/{id}")
	Call<GenericResponsePost<Asset>> getVehicleById(@Path("id") int id);

	/**
	 * Returns the same WorkCenter type as getAllWorkCenters, through the with_link_work_center
	 * route.
	 */
	@GET(apiVersion + "/work_centers/with_link_work_center")
	Call<GenericResponseGet<WorkCenter>> getWorkCentersWithLinkWorkCenter(@QueryMap Map<String, String> params);

}
