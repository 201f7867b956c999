/*
 * Declares the Retrofit service through which the app pushes its local changes to the server:
 * mostly POST and PUT calls for creating and updating records, some DELETE calls, multipart
 * uploads for photos, signatures and documents, and a single GET. Retrofit turns the interface
 * into an implementation at runtime, and each method call builds one lazy Call that the caller
 * runs with execute() or enqueue(), at most once per Call. The path prefixes come from the shared
 * string constants. Most methods take an options map whose entries are appended as query
 * parameters, plus either a model object sent as the body or multipart parts. Responses arrive in
 * one of several wrapper types, so a caller must read each result with the exact type its method
 * declares.
 */
package com.mivirio.wert.controllers.services;

import com.mivirio.wert.common.data.model.Message;
import com.mivirio.wert.models.ActivityEnvironmentalCondition;
import com.mivirio.wert.models.ActivityMeasurement;
import com.mivirio.wert.models.ApplicationDevice;
import com.mivirio.wert.models.AssetDataSheet;
import com.mivirio.wert.models.AssetPredictivePointEntry;
import com.mivirio.wert.models.AssetTreeMovimentationRequest;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistActivityNextWorkingShift;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.ChecklistAppointmentInvalid;
import com.mivirio.wert.models.ClearActivityMotive;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.CustomFormValue;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentDownload;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.EmployeeAbsence;
import com.mivirio.wert.models.EmployeeGeolocation;
import com.mivirio.wert.models.EmployeeProtectionMaterial;
import com.mivirio.wert.models.EmployeeUniform;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.ExecuteSimpleChecklistAppointmentInvalid;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqEstMaterial;
import com.mivirio.wert.models.GeneralReqEstService;
import com.mivirio.wert.models.GeneralReqMaterialsReceived;
import com.mivirio.wert.models.GeneralReqNote;
import com.mivirio.wert.models.MaintActionPlan;
import com.mivirio.wert.models.MaintFailureAnalysis;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityApproval;
import com.mivirio.wert.models.MaintOrderActivityInvalid;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.MaintOrderAlert;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderAssetDowntimesTypesExtract;
import com.mivirio.wert.models.MaintOrderCauseOfNonAdherence;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.MaintOrderMaterialUsageReturns;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintOrderPhotographReport;
import com.mivirio.wert.models.MaintOrderQrCodeValidation;
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.MaintOrderRework;
import com.mivirio.wert.models.MaintOrderServicePurchased;
import com.mivirio.wert.models.MaintOrderSignature;
import com.mivirio.wert.models.MaintOrderTraceable;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.MivirioMobileSync;
import com.mivirio.wert.models.MarkMessage;
import com.mivirio.wert.models.MarkMessageResponse;
import com.mivirio.wert.models.NotificationMessage;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.OeeDailyRegistryAnomaly;
import com.mivirio.wert.models.OeeLoss;
import com.mivirio.wert.models.OeeLossNote;
import com.mivirio.wert.models.OeePlayPauseRegister;
import com.mivirio.wert.models.Quotation;
import com.mivirio.wert.models.QuotationEstResourcesUsage;
import com.mivirio.wert.models.QuotationMaterial;
import com.mivirio.wert.models.QuotationPredictedWorktime;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Tag;
import com.mivirio.wert.models.TargetUserStatus;
import com.mivirio.wert.models.TechnicalCharacteristicValue;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.TireMovimentationHistory;
import com.mivirio.wert.models.TirePredictiveMeasurement;
import com.mivirio.wert.models.TirePredictivePointEntry;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.WasteCollection;
import com.mivirio.wert.models.WasteCollectionAppointment;
import com.mivirio.wert.models.WasteCollectionAssetUse;
import com.mivirio.wert.models.WasteCollectionSeal;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.GenericResponsePostBase;
import com.mivirio.wert.models.configs.GenericResponsePostMessage;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.Session;
import com.mivirio.wert.models.configs.SessionUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds requests only from the annotations and parameter types, so method names mean
 * nothing to the server. Some names are reused with different parameter lists
 * (sendMaintOrderActivityApproval, sendAssetMovimentationRequest, sendMaintOrder), and each
 * overload can use a different verb or response type. Check the full signature before swapping one
 * call for another.
 */
public interface SynchronizePOST {
	String API_MIVIRIO_AI_MODEL_5 = "model-5";
	String API_MIVIRIO_AI_MODEL_6 = "model-6";
	/**
	 * A leading "/" makes every route built from this prefix resolve from the host root, whatever
	 * path the base URL carries. Changing this value moves every apiVersion route at once.
	 */
	String apiVersion = "/api/v1";
	/**
	 * Only the general requisition create and update calls, the model document upload and the
	 * simple checklist activity upload and update use this prefix. Documents also have routes
	 * under apiVersion (uploadDefault, sendDocumentDelete), so using the wrong prefix reaches a
	 * different endpoint.
	 */
	String apiMobileVersion = "/api/mobile";

	@POST(apiVersion + "/oee_daily_registry_anomalies/{id}")
	Call<GenericResponsePostNew<OeeDailyRegistryAnomaly>> postOeeDailyRegistryAnomalies(
			@Path("id") String oee_daily_registry_id,
			@QueryMap Map<String, String> options,
			@Body OeeDailyRegistryAnomaly oeeDailyRegistryAnomaly);

	/**
	 * The body is a plain string map, so its keys go through the converter unchanged and must
	 * match the field names the server expects. The response is read as GenericResponsePost of
	 * User.
	 */
	@PUT(apiVersion + "/users/reset_expired_password")
	Call<GenericResponsePost<User>> senResetPasswordUser(@QueryMap Map<String, String> options,
													 @Body Map<String, String> passwordUser);
	/**
	 * This is the update half of the appointment calls. sendMaintOrderAppointment creates and
	 * sendMaintOrderAppointmentDelete removes. Create and update share the GenericResponsePostNew
	 * wrapper, while delete returns GenericResponsePost.
	 */
	@PUT(apiVersion + "/maint_order_appointments/{id}")
	Call<GenericResponsePostNew<MaintOrderAppointment>> sendMaintOrderAppointmentPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintOrderAppointment maintOrderAppointment
	);

	/**
	 * Creates the invalid-appointment record, and the PUT below updates one by its numeric id.
	 * Both read the same GenericResponsePostNew wrapper, so one response handler serves either
	 * path.
	 */
	@POST(apiVersion + "/execute_simple_checklist_appointment_invalids")
	Call<GenericResponsePostNew<ExecuteSimpleChecklistAppointmentInvalid>> sendExecuteSimpleChecklistAppointmentInvalid(
			@QueryMap Map<String, String> options,
			@Body ExecuteSimpleChecklistAppointmentInvalid executeSimpleChecklistAppointmentInvalid
	);

	/**
	 * The int id is written into the path with toString, so an id of 42 gives
	 * "/execute_simple_checklist_appointment_invalids/42". A record with no server id yet cannot
	 * use this call.
	 */
	@PUT(apiVersion + "/execute_simple_checklist_appointment_invalids/{id}")
	Call<GenericResponsePostNew<ExecuteSimpleChecklistAppointmentInvalid>> sendExecuteSimpleChecklistAppointmentInvalidPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body ExecuteSimpleChecklistAppointmentInvalid executeSimpleChecklistAppointmentInvalid
	);

	/**
	 * POST to the collection, with no id in the path, so any identifier for the new appointment
	 * must travel inside the body.
	 */
	@POST(apiVersion + "/maint_order_appointments")
	Call<GenericResponsePostNew<MaintOrderAppointment>> sendMaintOrderAppointment(
			@QueryMap Map<String, String> options,
			@Body MaintOrderAppointment maintOrderAppointment
	);


	/**
	 * A multipart POST to a single punch list. The boolean app_offline becomes the text "true" or
	 * "false" in the query. The image part carries no name in the annotation, so it must be a
	 * MultipartBody.Part already built with its own form-data name. uploadFilesMaintPunchList
	 * posts to the same URL with a second part.
	 */
	@POST(apiVersion + "/maint_punch_lists/{id}")
	@Multipart
	Call<GenericResponsePostNew<MaintPunchList>> uploadExecutedMaintPunchList(
			@Path("id") int id,
			@Query("app_offline") boolean appOffline,
			@Query("token") String token,
			@Part MultipartBody.Part img
	);

	/**
	 * This is one of the few calls that return GenericResponsePostBase instead of
	 * GenericResponsePostNew. A handler written for the other wrapper cannot take this result.
	 */
	@PUT(apiVersion + "/maint_order_activity_parameters/{id}")
	Call<GenericResponsePostBase<MaintOrderActivityParameter>> sendMaintOrderActivityParameterPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintOrderActivityParameter maintOrderActivityParameter
	);


	/**
	 * Alerts have only this PUT here. There is no create route, so the alert must already exist on
	 * the server under the given id.
	 */
	@PUT(apiVersion + "/maint_order_alerts/{id}")
	Call<GenericResponsePostNew<MaintOrderAlert>> sendMaintOrderAlert(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintOrderAlert maintOrderAlert
	);

	/**
	 * sendMaintOrderActivityInvalid uses this same verb and path. The server sees only the
	 * serialized body, so it is the body type that tells the two apart.
	 */
	@POST(apiVersion + "/maint_order_activities")
	Call<GenericResponsePost<MaintOrderActivity>> sendMaintOrderActivity(
			@QueryMap Map<String, String> options,
			@Body MaintOrderActivity maintOrderActivity
	);

	/**
	 * The trailing slash makes this a different URL from "/maint_order_activities". It has no
	 * options map, so the token is the only query parameter. A null photo part is skipped, and a
	 * multipart body with no parts at all fails when OkHttp builds it.
	 */
	@POST(apiVersion + "/maint_order_activities/")
	@Multipart
	Call<GenericResponsePost<MaintOrderActivity>> uploadPhotoActivity(
			@Part MultipartBody.Part photo,
			@Query("token") String token
	);

	/**
	 * Same route as sendMaintOrderActivity but with the invalid-activity model as body and
	 * response payload. The response still uses the GenericResponsePost wrapper.
	 */
	@POST(apiVersion + "/maint_order_activities")
	Call<GenericResponsePost<MaintOrderActivityInvalid>> sendMaintOrderActivityInvalid(
			@QueryMap Map<String, String> options,
			@Body MaintOrderActivityInvalid maintOrderActivityInvalid
	);

	/**
	 * The payload type is Object, so the converter chooses the runtime class, and callers must
	 * inspect or cast the result rather than expect a model type.
	 */
	@POST(apiVersion + "/maint_order_activities/clear_activities")
	Call<GenericResponsePostNew<Object>> sendClearActivitiesMotive(
			@QueryMap Map<String, String> options,
			@Body ClearActivityMotive clearActivityMotive
	);

	/**
	 * Overloaded with the PUT below. The extra int id selects the update route, and the two
	 * overloads declare different wrappers (GenericResponsePostNew here, GenericResponsePost
	 * there).
	 */
	@POST(apiVersion + "/maint_order_activity_approvals")
	Call<GenericResponsePostNew<MaintOrderActivityApproval>> sendMaintOrderActivityApproval(
			@QueryMap Map<String, String> options,
			@Body MaintOrderActivityApproval maintOrderActivityApproval
	);

	/**
	 * The update overload. Leaving out the id argument selects the POST create method above, not a
	 * PUT.
	 */
	@PUT(apiVersion + "/maint_order_activity_approvals/{id}")
	Call<GenericResponsePost<MaintOrderActivityApproval>> sendMaintOrderActivityApproval(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintOrderActivityApproval maintOrderActivityApproval
	);

	/**
	 * Creates a quotation. Its child records (materials, estimated resources, predicted worktimes)
	 * each have their own POST below and are not sent through this call.
	 */
	@POST(apiVersion + "/quotations")
	Call<GenericResponsePostNew<Quotation>> sendQuotation(
			@QueryMap Map<String, String> options,
			@Body Quotation quotation
	);

	/**
	 * Updates a quotation by numeric id and reads the same wrapper as the create call.
	 */
	@PUT(apiVersion + "/quotations/{id}")
	Call<GenericResponsePostNew<Quotation>> sendQuotationPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body Quotation quotation
	);
	/**
	 * Resources usage for maintenance orders has only a create route here, so a correction means
	 * posting a new record.
	 */
	@POST(apiVersion + "/maint_order_resources_usages")
	Call<GenericResponsePostNew<MaintOrderResourcesUsage>> sendMaintOrderResourceUsage(
			@QueryMap Map<String, String> options,
			@Body MaintOrderResourcesUsage maintOrderResourcesUsage
	);



	/**
	 * The create call returns GenericResponsePost, while the matching PUT returns
	 * GenericResponsePostNew. Handlers for the two cannot be shared.
	 */
	@POST(apiVersion + "/maint_order_default_activities")
	Call<GenericResponsePost<MaintOrderDefaultActivity>> sendMaintOrderDefaultActivity(
			@QueryMap Map<String, String> options,
			@Body MaintOrderDefaultActivity maintOrderDefaultActivity
	);

	/**
	 * The id must be the server-side id of the default activity. The path accepts only an int, so
	 * no mobile-side identifier fits here.
	 */
	@PUT(apiVersion + "/maint_order_default_activities/{id}")
	Call<GenericResponsePostNew<MaintOrderDefaultActivity>> sendMaintOrderDefaultActivityPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintOrderDefaultActivity maintOrderDefaultActivity
	);

	/**
	 * Activity measurements are only updated through this interface, never created.
	 */
	@PUT(apiVersion + "/activity_measurements/{id}")
	Call<GenericResponsePostNew<ActivityMeasurement>> sendActivityMeasurementPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body ActivityMeasurement activityMeasurement
	);

	/**
	 * Creates a worktime entry. sendMaintOrderWorktimePut and sendMaintOrderWorktimeDelete handle
	 * later changes by id.
	 */
	@POST(apiVersion + "/maint_order_worktimes")
	Call<GenericResponsePostNew<MaintOrderWorktime>> sendMaintOrderWorktime(
			@QueryMap Map<String, String> options,
			@Body MaintOrderWorktime maintOrderWorktime
	);

	/**
	 * The payload type is org.json's JSONObject. How it is filled depends on the configured
	 * converter, so callers should read it defensively. accept and decline for traceables are
	 * separate POST calls.
	 */
	@PUT(apiVersion + "/maint_order_traceables/{id}")
	Call<GenericResponsePostNew<JSONObject>> sendMaintOrderTraceable(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintOrderTraceable maintOrderTraceable
	);

	/**
	 * Takes no parameters: no options map, no token query and no body. The response is a bare
	 * Session rather than a wrapper.
	 */
	@DELETE(apiVersion + "/users/sign_out")
	Call<Session> logout();

	/**
	 * The body is a map of maps, so it serializes as a nested object with an outer key wrapping
	 * the credential fields. The result is a bare User with no wrapper, unlike most calls here.
	 */
	@POST(apiVersion + "/users/sign_in")
	Call<User> signIn(@Body Map<String, HashMap<String, String>> user);

	/**
	 * The only GET in this interface. Retrofit matches parameters by annotation, not position, so
	 * having options before id changes nothing in the URL.
	 */
	@GET(apiVersion + "/application_devices/{id}")
	Call<GenericResponsePost<ApplicationDevice>> getApplicationDeviceById(@QueryMap Map<String, String> options,
																		 @Path("id") int id);

	/**
	 * A fixed path with no id, so the target order must be identified by fields inside the
	 * MaintOrder body.
	 */
	@PUT(apiVersion + "/maint_orders/change_structure_mo_ss")
	Call<GenericResponsePostNew<MaintOrder>> sendChangeStructureMaintOrder(
			@QueryMap Map<String, String> options,
			@Body MaintOrder maintOrder
	);

	/**
	 * Creates an order approval. It has no update or delete route here.
	 */
	@POST(apiVersion + "/maint_order_approvals")
	Call<GenericResponsePostNew<MaintOrderApproval>> sendMaintOrderApproval(
			@QueryMap Map<String, String> options,
			@Body MaintOrderApproval maintOrderApproval
	);

	/**
	 * The create call reads GenericResponsePost, while the PUT below reads GenericResponsePostNew
	 * for the same model.
	 */
	@POST(apiVersion + "/mivirio_mobile_syncs")
	Call<GenericResponsePost<MivirioMobileSync>> sendMivirioMobileSync(
			@QueryMap Map<String, String> options,
			@Body MivirioMobileSync mivirioMobileSync
	);

	/**
	 * Updates a sync record by its numeric server id, which the caller must have taken from an
	 * earlier create response.
	 */
	@PUT(apiVersion + "/mivirio_mobile_syncs/{id}")
	Call<GenericResponsePostNew<MivirioMobileSync>> sendMivirioMobileSyncPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MivirioMobileSync mivirioMobileSync
	);

	/**
	 * Posts one quotation material per call. Several materials need several calls, each with its
	 * own Call object.
	 */
	@POST(apiVersion + "/quotation_materials")
	Call<GenericResponsePostNew<QuotationMaterial>> sendQuotationMaterial(
			@QueryMap Map<String, String> options,
			@Body QuotationMaterial quotationMaterial
	);

	/**
	 * Like the other quotation children, this is create-only and returns GenericResponsePostNew.
	 */
	@POST(apiVersion + "/quotation_est_resources_usages")
	Call<GenericResponsePostNew<QuotationEstResourcesUsage>> sendQuotationEstResourcesUsage(
			@QueryMap Map<String, String> options,
			@Body QuotationEstResourcesUsage quotationEstResourcesUsage
	);

	/**
	 * Predicted worktimes are posted one record per call.
	 */
	@POST(apiVersion + "/quotation_predicted_worktimes")
	Call<GenericResponsePostNew<QuotationPredictedWorktime>> sendQuotationPredictedWorktime(
			@QueryMap Map<String, String> options,
			@Body QuotationPredictedWorktime quotationPredictedWorktime
	);

	/**
	 * Creates a cause of non-adherence for an order. There is no update route here.
	 */
	@POST(apiVersion + "/maint_order_cause_of_non_adherences")
	Call<GenericResponsePostNew<MaintOrderCauseOfNonAdherence>> sendMaintOrderCauseOfNonAdherence(
			@QueryMap Map<String, String> options,
			@Body MaintOrderCauseOfNonAdherence maintOrderCauseOfNonAdherence
	);

	/**
	 * Creates one FCA group record through the usual options-plus-body pattern.
	 */
	@POST(apiVersion + "/maint_order_fca_groups")
	Call<GenericResponsePostNew<MaintOrderFcaGroup>> sendMaintOrderFcaGroup(
			@QueryMap Map<String, String> options,
			@Body MaintOrderFcaGroup maintOrderFcaGroup
	);

	/**
	 * Each call posts a single rework record.
	 */
	@POST(apiVersion + "/maint_order_reworks")
	Call<GenericResponsePostNew<MaintOrderRework>> sendMaintOrderReworks(
			@QueryMap Map<String, String> options,
			@Body MaintOrderRework maintOrderRework
	);

	/**
	 * Creates a downtime record. sendMaintOrderAssetDowntimePut updates it later by id.
	 */
	@POST(apiVersion + "/maint_order_asset_downtimes")
	Call<GenericResponsePostNew<MaintOrderAssetDowntime>> sendMaintOrderAssetDowntime(
			@QueryMap Map<String, String> options,
			@Body MaintOrderAssetDowntime maintOrderAssetDowntime
	);

	/**
	 * Creates a datasheet. The PUT below needs the server id that this response returns.
	 */
	@POST(apiVersion + "/asset_datasheets")
	Call<GenericResponsePostNew<AssetDataSheet>> sendAssetDatasheetPost(
			@QueryMap Map<String, String> options,
			@Body AssetDataSheet assetDataSheet
	);

	/**
	 * Updates a datasheet in place and reads the same GenericResponsePostNew wrapper.
	 */
	@PUT(apiVersion + "/asset_datasheets/{id}")
	Call<GenericResponsePostNew<AssetDataSheet>> sendAssetDatasheetPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body AssetDataSheet assetDataSheet
	);

	/**
	 * Same verb and URL as sendAsset, but this one sends a JSON body with options, while sendAsset
	 * sends a multipart image with no query options at all.
	 */
	@POST(apiVersion + "/assets/{id}")
	Call<GenericResponsePostNew<Component>> sendAssetPost(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body Component component
	);

	/**
	 * This and the three calls below post one image to a single record of a different resource
	 * family. All four read the response as Component, and none sends a token or options.
	 */
	@POST(apiVersion+"/assemblies/{id}")
	@Multipart
	Call<GenericResponsePostNew<Component>> sendAssembly(@Path("id") int id, @Part MultipartBody.Part img);

	/**
	 * Multipart counterpart of sendAssetPost. A null image part is skipped, and a multipart body
	 * with no parts fails when OkHttp builds it.
	 */
	@POST(apiVersion+"/assets/{id}")
	@Multipart
	Call<GenericResponsePostNew<Component>> sendAsset(@Path("id") int id, @Part MultipartBody.Part img);

	/**
	 * Same shape as sendAssembly and sendAsset, aimed at the components route.
	 */
	@POST(apiVersion+"/components/{id}")
	@Multipart
	Call<GenericResponsePostNew<Component>> sendComponent(@Path("id") int id, @Part MultipartBody.Part img);

	/**
	 * Same shape as the assembly, asset and component uploads, aimed at the vehicles route.
	 */
	@POST(apiVersion+"/vehicles/{id}")
	@Multipart
	Call<GenericResponsePostNew<Component>> sendVehicle(@Path("id") int id, @Part MultipartBody.Part img);

	/**
	 * Posts a single rating record.
	 */
	@POST(apiVersion + "/ratings")
	Call<GenericResponsePostNew<Rating>> sendRating(
			@QueryMap Map<String, String> options,
			@Body Rating rating
	);

	/**
	 * Unlike most creates here, the response is read with GenericResponsePost.
	 */
	@POST(apiVersion + "/maint_order_asset_downtimes_types_extracts")
	Call<GenericResponsePost<MaintOrderAssetDowntimesTypesExtract>> sendMaintOrderAssetDowntimesTypesExtract(
			@QueryMap Map<String, String> options,
			@Body MaintOrderAssetDowntimesTypesExtract maintOrderAssetDowntimesTypesExtract
	);

	/**
	 * Updates a registered device by id. The closing parenthesis sits further right than in other
	 * methods, but the signature is the same.
	 */
	@PUT(apiVersion+"/registered_devices/{id}")
	Call<GenericResponsePost<RegisteredDevice>> sendRegisteredDevicePut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body RegisteredDevice registeredDevice
		);

	/**
	 * Sends only the device body, with no options map or token, and reads the result with
	 * GenericResponsePost.
	 */
	@POST(apiVersion + "/registered_devices/auth_device")
	Call<GenericResponsePost<RegisteredDevice>> sendValidateDeviceKey(@Body RegisteredDevice registeredDevice);

	/**
	 * sendMaintOrder(int, ...) uses the same PUT route but reads a bare MaintOrder. This overload
	 * reads GenericResponsePostNew, so the two are not interchangeable.
	 */
	@PUT(apiVersion + "/maint_orders/{id}")
	Call<GenericResponsePostNew<MaintOrder>> sendMaintOrderPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintOrder maintOrder
	);

	/**
	 * Overloaded with the POST below. Passing an id selects this PUT update, and leaving it out
	 * selects create.
	 */
	@PUT(apiVersion + "/asset_tree_movimentation_requests/{id}")
	Call<GenericResponsePostNew<AssetTreeMovimentationRequest>> sendAssetMovimentationRequest(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body AssetTreeMovimentationRequest assetTreeMovimentationRequest
	);

	/**
	 * The create overload. It declares the same GenericResponsePostNew wrapper as the update, so
	 * both results can go through one handler.
	 */
	@POST(apiVersion + "/asset_tree_movimentation_requests")
	Call<GenericResponsePostNew<AssetTreeMovimentationRequest>> sendAssetMovimentationRequest(
			@QueryMap Map<String, String> options,
			@Body AssetTreeMovimentationRequest assetTreeMovimentationRequest
	);

	@POST(apiVersion + "/maint_order_traceables/accept/{id}")
	Call<GenericResponsePostNew<JSONObject>> sendAcceptMaintOrderTraceable(
			@Path("id") int id,
			@QueryMap Map<String, String> options
	);

	/**
	 * Mirrors the accept call: an empty body POST with the id in the path.
	 */
	@POST(apiVersion + "/maint_order_traceables/decline/{id}")
	Call<GenericResponsePostNew<JSONObject>> sendDeclineMaintOrderTraceable(
			@Path("id") int id,
			@QueryMap Map<String, String> options
	);
	
	/**
	 * Creates a waste collection appointment. The PUT and DELETE below act on the server id it
	 * returns.
	 */
	@POST(apiVersion + "/waste_collection_appointments")
	Call<GenericResponsePostNew<WasteCollectionAppointment>> sendWasteCollectionAppointment(
			@QueryMap Map<String, String> options,
			@Body WasteCollectionAppointment wasteCollectionAppointment
	);

	/**
	 * Update by id. It reads the same wrapper as create, while the DELETE below reads
	 * GenericResponsePost.
	 */
	@PUT(apiVersion + "/waste_collection_appointments/{id}")
	Call<GenericResponsePostNew<WasteCollectionAppointment>> sendWasteCollectionAppointmentPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body WasteCollectionAppointment wasteCollectionAppointment
	);

	/**
	 * DELETE sends no body. Only the path id and the query options reach the server.
	 */
	@DELETE(apiVersion + "/waste_collection_appointments/{id}")
	Call<GenericResponsePost<WasteCollectionAppointment>> sendWasteCollectionAppointmentDelete(
			@Path("id") int id,
			@QueryMap Map<String, String> options
	);

	/**
	 * The space before the parameter list is only formatting. This updates a waste collection by
	 * id.
	 */
	@PUT(apiVersion + "/waste_collections/{id}")
	Call<GenericResponsePostNew<WasteCollection>> sendWasteCollectionPut (
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body WasteCollection wasteCollection
	);

	/**
	 * Creates a waste collection. Seals, asset uses and appointments are posted through their own
	 * calls.
	 */
	@POST(apiVersion + "/waste_collections")
	Call<GenericResponsePostNew<WasteCollection>> sendWasteCollection (
			@QueryMap Map<String, String> options,
			@Body WasteCollection wasteCollection
	);

	/**
	 * Creates a seal. Seals have no update route here, only the delete below.
	 */
	@POST(apiVersion + "/waste_collection_seals")
	Call<GenericResponsePostNew<WasteCollectionSeal>> sendWasteCollectionSeal (
			@QueryMap Map<String, String> options,
			@Body WasteCollectionSeal wasteCollectionSeal
	);

	/**
	 * Removes a seal by server id and reads GenericResponsePost.
	 */
	@DELETE(apiVersion + "/waste_collection_seals/{id}")
	Call<GenericResponsePost<WasteCollectionSeal>> sendWasteCollectionSealDelete(
			@Path("id") int id,
			@QueryMap Map<String, String> options
	);

	/**
	 * Updates an asset use by id, with the same wrapper as the create call below.
	 */
	@PUT(apiVersion + "/waste_collection_asset_uses/{id}")
	Call<GenericResponsePostNew<WasteCollectionAssetUse>> sendWasteCollectionAssetUsePut (
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body WasteCollectionAssetUse wasteCollectionAssetUse
	);

	/**
	 * Creates an asset use record for a waste collection.
	 */
	@POST(apiVersion + "/waste_collection_asset_uses")
	Call<GenericResponsePostNew<WasteCollectionAssetUse>> sendWasteCollectionAssetUse (
			@QueryMap Map<String, String> options,
			@Body WasteCollectionAssetUse wasteCollectionAssetUse
	);

	/**
	 * Parameter order does not matter to Retrofit. The token goes into the query and the image
	 * becomes the only part.
	 */
	@POST(apiVersion + "/maint_order_approvers/{id}")
	@Multipart
	Call<GenericResponsePost<MaintOrderApprover>> uploadExecutedMaintOrderApprover(
			@Path("id") int id,
			@Part MultipartBody.Part img,
			@Query("token") String token);

	/**
	 * The only DELETE here that reads GenericResponsePostNew. Every other DELETE uses
	 * GenericResponsePost or, for logout, Session.
	 */
	@DELETE(apiVersion + "/documents/{id}")
	Call<GenericResponsePostNew<Document>> sendDocumentDelete(
			@Path("id") int id,
			@QueryMap Map<String, String> options
	);

	/**
	 * Creates a document download record. There is no file content here; the model alone is sent
	 * as the body.
	 */
	@POST(apiVersion + "/document_downloads")
	Call<GenericResponsePostNew<DocumentDownload>> sendDocumentDownload(
			@QueryMap Map<String, String> options,
			@Body DocumentDownload documentDownload
	);

	/**
	 * Updates a downtime that was first created by sendMaintOrderAssetDowntime.
	 */
	@PUT(apiVersion + "/maint_order_asset_downtimes/{id}")
	Call<GenericResponsePostNew<MaintOrderAssetDowntime>> sendMaintOrderAssetDowntimePut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintOrderAssetDowntime maintOrderAssetDowntime
	);


	/**
	 * The two tire measurement calls are the only ones that read GenericResponsePostMessage, so
	 * their handlers must use that wrapper.
	 */
	@PUT(apiVersion+"/tire_predictive_measurements/{id}")
	Call<GenericResponsePostMessage<TirePredictiveMeasurement>> sendTirePredictiveMeasurementPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body TirePredictiveMeasurement tirePredictiveMeasurement
			);

	/**
	 * Creates a tire predictive measurement, with the same wrapper as its PUT.
	 */
	@POST(apiVersion+"/tire_predictive_measurements")
	Call<GenericResponsePostMessage<TirePredictiveMeasurement>> sendTirePredictiveMeasurement(
			@QueryMap Map<String, String> options,
			@Body TirePredictiveMeasurement tirePredictiveMeasurement
	);

	/**
	 * Sends one value object but reads back a list payload, so the caller handles several values
	 * in one response.
	 */
	@POST(apiVersion + "/technical_characteristic_values/save_values")
	Call<GenericResponsePostNew<List<TechnicalCharacteristicValue>>> sendTechnicalCharacteristicsValues(
			@QueryMap Map<String, String> options,
			@Body TechnicalCharacteristicValue technicalCharacteristicValue
	);

	/**
	 * Creates a tire movement history entry. There is no update route here.
	 */
	@POST(apiVersion + "/tire_movimentation_histories")
	Call<GenericResponsePostNew<TireMovimentationHistory>> sendTireMovimentationHistories(
			@QueryMap Map<String, String> options,
			@Body TireMovimentationHistory tireMovimentationHistory
	);

	/**
	 * Environmental conditions for an activity are only updated through this interface.
	 */
	@PUT(apiVersion + "/activity_environmental_conditions/{id}")
	Call<GenericResponsePostNew<ActivityEnvironmentalCondition>> sendActivityEnvironmentalConditionPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body ActivityEnvironmentalCondition activityEnvironmentalCondition
	);

	/**
	 * The method name leaves out "Invalid", but the path and body type show that this creates an
	 * invalid activity appointment.
	 */
	@POST(apiVersion + "/checklist_activity_appointment_invalids")
	Call<GenericResponsePostNew<ChecklistActivityAppointmentInvalid>> sendChecklistActivityAppointment(
			@QueryMap Map<String, String> options,
			@Body ChecklistActivityAppointmentInvalid checklistActivityAppointmentInvalid
	);

	/**
	 * The same naming pattern as above: it creates an invalid checklist appointment.
	 */
	@POST(apiVersion + "/checklist_appointment_invalids")
	Call<GenericResponsePostNew<ChecklistAppointmentInvalid>> sendChecklistAppointment(
			@QueryMap Map<String, String> options,
			@Body ChecklistAppointmentInvalid checklistAppointmentInvalid
	);

	/**
	 * Updates an invalid activity appointment by its server id.
	 */
	@PUT(apiVersion + "/checklist_activity_appointment_invalids/{id}")
	Call<GenericResponsePostNew<ChecklistActivityAppointmentInvalid>> sendChecklistActivityAppointmentPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body ChecklistActivityAppointmentInvalid checklistActivityAppointmentInvalid
	);

	/**
	 * Updates an invalid checklist appointment by its server id.
	 */
	@PUT(apiVersion + "/checklist_appointment_invalids/{id}")
	Call<GenericResponsePostNew<ChecklistAppointmentInvalid>> sendChecklistAppointmentPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body ChecklistAppointmentInvalid checklistAppointmentInvalid
	);

	/**
	 * Creates a next-working-shift record for a checklist activity.
	 */
	@POST(apiVersion + "/checklist_activity_next_working_shifts")
	Call<GenericResponsePostNew<ChecklistActivityNextWorkingShift>> sendChecklistActivityNextWorkingShift(
			@QueryMap Map<String, String> options,
			@Body ChecklistActivityNextWorkingShift checklistActivityNextWorkingShift
	);

	/**
	 * Checklist activity parameters are update-only here, keyed by server id.
	 */
	@PUT(apiVersion + "/checklist_activity_parameters/{id}")
	Call<GenericResponsePostNew<ChecklistActivityParameter>> sendChecklistActivityParameterPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body ChecklistActivityParameter checklistActivityParameter
	);

	/**
	 * Creates a maintenance action plan. It has no update route here.
	 */
	@POST(apiVersion + "/maint_action_plans")
	Call<GenericResponsePostNew<MaintActionPlan>> sendMaintActionPlan(
			@QueryMap Map<String, String> options,
			@Body MaintActionPlan maintActionPlan
	);

	/**
	 * Updates a checklist activity. Its image goes separately through
	 * uploadExecutedChecklistActivity.
	 */
	@PUT(apiVersion + "/checklist_activities/{id}")
	Call<GenericResponsePostNew<ChecklistActivity>> sendChecklistActivityPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body ChecklistActivity checklistActivity
	);

	/**
	 * Updates a whole checklist by id.
	 */
	@PUT(apiVersion + "/checklists/{id}")
	Call<GenericResponsePostNew<Checklist>> sendChecklistPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body Checklist checklist
	);

	/**
	 * Unlike the maintenance order and punch list uploads, this one sends no app_offline flag,
	 * only the token and the image part.
	 */
	@POST(apiVersion + "/checklist_activities/{id}")
	@Multipart
	Call<GenericResponsePost<ChecklistActivity>> uploadExecutedChecklistActivity(
			@Path("id") int id,
			@Query("token") String token,
			@Part MultipartBody.Part img
	);

	/**
	 * The create overload of sendMaintOrder. It has no id parameter and reads
	 * GenericResponsePostNew, while the PUT overload reads a bare MaintOrder.
	 */
	@POST(apiVersion + "/maint_orders")
	Call<GenericResponsePostNew<MaintOrder>> sendMaintOrder(
			@QueryMap Map<String, String> options,
			@Body MaintOrder maintOrder
	);

	/**
	 * Creates a tire predictive point entry. The PUT below updates it by id.
	 */
	@POST(apiVersion + "/tire_predictive_point_entries")
	Call<GenericResponsePostNew<TirePredictivePointEntry>> sendTirePredictivePointEntry(
			@QueryMap Map<String, String> options,
			@Body TirePredictivePointEntry tirePredictivePointEntry
	);

	/**
	 * Updates a tire point entry and reads the same wrapper as its create call.
	 */
	@PUT(apiVersion + "/tire_predictive_point_entries/{id}")
	Call<GenericResponsePostNew<TirePredictivePointEntry>> sendTirePredictivePointEntryPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body TirePredictivePointEntry tirePredictivePointEntry
	);

	/**
	 * The tire id is a String, so it is URL-encoded into the path, and a null id makes building
	 * the request throw.
	 */
	@PUT(apiVersion + "/tires/{id}")
	Call<GenericResponsePostNew<Tire>> sendTirePut(
			@Path("id") String id,
			@QueryMap Map<String, String> options,
			@Body Tire tire
	);

	/**
	 * Creates a material usage record. Returns are posted separately through
	 * sendMaintOrderMaterialUsageReturns.
	 */
	@POST(apiVersion + "/maint_order_materials_usages")
	Call<GenericResponsePostNew<MaintOrderMaterialsUsage>> sendMaintOrderMaterialsUsage(
			@QueryMap Map<String, String> options,
			@Body MaintOrderMaterialsUsage maintOrderMaterialsUsage
	);

	/**
	 * The path has an extra fixed segment before the id, and the response uses
	 * GenericResponsePostBase, unlike the estimated-usage create below.
	 */
	@PUT(apiVersion + "/maint_order_est_materials_usages/prediction_vs_used/{id}")
	Call<GenericResponsePostBase<MaintOrderEstMaterialsUsage>> sendMaintOrderEstMaterialsUsagePut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintOrderEstMaterialsUsage maintOrderEstMaterialsUsage
	);

	/**
	 * Creates an estimated material usage. sendMaintOrderEstMaterialUsageDelete removes it by id.
	 */
	@POST(apiVersion + "/maint_order_est_materials_usages")
	Call<GenericResponsePostNew<MaintOrderEstMaterialsUsage>> sendMaintOrderEstMaterialsUsage(
			@QueryMap Map<String, String> options,
			@Body MaintOrderEstMaterialsUsage maintOrderEstMaterialsUsage
	);

	/**
	 * Posts one material return record per call.
	 */
	@POST(apiVersion + "/maint_order_material_usage_returns")
	Call<GenericResponsePostNew<MaintOrderMaterialUsageReturns>> sendMaintOrderMaterialUsageReturns(
			@QueryMap Map<String, String> options,
			@Body MaintOrderMaterialUsageReturns maintOrderMaterialUsageReturns
	);

	/**
	 * Failure analyses are update-only here, keyed by server id.
	 */
	@PUT(apiVersion + "/maint_failure_analyses/{id}")
	Call<GenericResponsePostNew<MaintFailureAnalysis>> sendMaintFailureAnalysisPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintFailureAnalysis maintFailureAnalysis
	);

	/**
	 * Creates an asset predictive point entry. The PUT below updates it.
	 */
	@POST(apiVersion + "/asset_predictive_point_entries")
	Call<GenericResponsePostNew<AssetPredictivePointEntry>> sendAssetPredictivePointEntry(
			@QueryMap Map<String, String> options,
			@Body AssetPredictivePointEntry assetPredictivePointEntry
	);

	/**
	 * Updates the asset point entry by numeric id.
	 */
	@PUT(apiVersion + "/asset_predictive_point_entries/{id}")
	Call<GenericResponsePostNew<AssetPredictivePointEntry>> sendAssetPredictivePointEntryPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body AssetPredictivePointEntry assetPredictivePointEntry
	);

	/**
	 * Reads GenericResponsePost, while most other parameter updates here read
	 * GenericResponsePostNew or GenericResponsePostBase.
	 */
	@PUT(apiVersion + "/execute_simple_checklist_activity_parameters/{id}")
	Call<GenericResponsePost<ExecuteSimpleChecklistActivityParameter>> sendSimpleChecklistActivityParameterPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body ExecuteSimpleChecklistActivityParameter executeSimpleChecklistActivityParameter
	);

	/**
	 * Posts to a create_or_update route, so the server decides from the body whether a record is
	 * new. postOeeStopRegisters sends the same request under another name.
	 */
	@POST(apiVersion + "/oee_play_pause_registers/create_or_update")
	Call<GenericResponsePostNew<OeePlayPauseRegister>> postOeePlayPauseRegisters(
			@QueryMap Map<String, String> options,
			@Body OeePlayPauseRegister oeePlayPauseRegister
	);

	/**
	 * Creates a daily OEE registry. putStopOeeDailyRegistries updates it by a String id.
	 */
	@POST(apiVersion + "/oee_daily_registries")
	Call<GenericResponsePostNew<OeeDailyRegistry>> postOeeDailyRegistries(
			@QueryMap Map<String, String> options,
			@Body OeeDailyRegistry oeeDailyRegistry
	);

	/**
	 * Creates an OEE loss note with the usual options and body.
	 */
	@POST(apiVersion + "/oee_loss_notes")
	Call<GenericResponsePostNew<OeeLossNote>> postOeeLossNotes(
			@QueryMap Map<String, String> options,
			@Body OeeLossNote oeeLossNote
	);

	/**
	 * The id is a String and is URL-encoded into the path. A null id fails when the request is
	 * built.
	 */
	@PUT(apiVersion + "/oee_daily_registries/{id}")
	Call<GenericResponsePostNew<OeeDailyRegistry>> putStopOeeDailyRegistries(
			@Path("id") String oee_daily_registry_id,
			@QueryMap Map<String, String> options,
			@Body OeeDailyRegistry oeeDailyRegistry
	);

	/**
	 * Builds exactly the same request as postOeePlayPauseRegisters, with the same verb, path, body
	 * type and response type.
	 */
	@POST(apiVersion + "/oee_play_pause_registers/create_or_update")
	Call<GenericResponsePostNew<OeePlayPauseRegister>> postOeeStopRegisters(
			@QueryMap Map<String, String> options,
			@Body OeePlayPauseRegister oeePlayPauseRegister
	);

	/**
	 * The whole signature sits on one line, but it follows the usual update pattern of path id,
	 * query options and body.
	 */
	@PUT(apiVersion + "/execute_simple_checklists/{id}")
	Call<GenericResponsePostNew<ExecuteSimpleChecklist>> sendExecuteSimpleChecklistPut(@Path("id") int id, @QueryMap Map<String, String> options, @Body ExecuteSimpleChecklist executeSimpleChecklist);

	/**
	 * The body is an OeeLoss, but the response payload is declared as OeePlayPauseRegister, so the
	 * result is read with that model.
	 */
	@POST(apiVersion + "/oee_losses")
	Call<GenericResponsePostNew<OeePlayPauseRegister>> postOeeLossesPlayPauseStop(
			@QueryMap Map<String, String> options,
			@Body OeeLoss oeeLoss
	);

	/**
	 * The create call reads GenericResponsePost, while the PUT below reads GenericResponsePostNew.
	 */
	@POST(apiVersion + "/maint_punch_lists")
	Call<GenericResponsePost<MaintPunchList>> sendMaintPunchList(
			@QueryMap Map<String, String> options,
			@Body MaintPunchList maintPunchList
	);

	/**
	 * The create call reads GenericResponsePostNew, while sendMaintReqPut reads
	 * GenericResponsePost, the reverse of the punch list pair.
	 */
	@POST(apiVersion + "/maint_reqs")
	Call<GenericResponsePostNew<MaintReq>> sendMaintReq(@QueryMap Map<String, String> options,
														@Body MaintReq maintReq);

	/**
	 * Reads a bare EmployeeAbsence with no wrapper, so the caller gets the model directly.
	 */
	@POST(apiVersion + "/employee_absences")
	Call<EmployeeAbsence> sendEmployeeAbsence(@QueryMap Map<String, String> options,
											  @Body EmployeeAbsence employeeAbsence);

	/**
	 * Creates a requisition note and reads GenericResponsePost.
	 */
	@POST(apiVersion + "/maint_req_notes")
	Call<GenericResponsePost<MaintReqNote>> sendMaintReqNote(@QueryMap Map<String, String> options,
														  @Body MaintReqNote maintReqNote);

	/**
	 * Creates a signature record from a model. uploadSignatureUserMaintOrder sends the signature
	 * image instead.
	 */
	@POST(apiVersion + "/maint_order_signatures")
	Call<GenericResponsePostNew<MaintOrderSignature>> sendMaintOrderSignature(@QueryMap Map<String,String> options,
																		   @Body MaintOrderSignature maintOrderSignature);

	/**
	 * Same PUT route as sendMaintOrderPut, but the result is a bare MaintOrder rather than a
	 * wrapper.
	 */
	@PUT(apiVersion + "/maint_orders/{id}")
	Call<MaintOrder> sendMaintOrder(@Path("id") int id,
									@QueryMap Map<String, String> options, @Body MaintOrder maintOrder);

	/**
	 * Creates a necessary-material record. Update and delete by id follow below.
	 */
	@POST(apiVersion + "/maint_order_necessary_materials")
	Call<GenericResponsePostNew<MaintOrderNecessaryMaterials>> sendMaintOrderNecessaryMaterials(@QueryMap Map<String, String> options,
																								@Body MaintOrderNecessaryMaterials maintOrderNecessaryMaterials);

	/**
	 * Updates a necessary-material record, with the same wrapper as its create call.
	 */
	@PUT(apiVersion + "/maint_order_necessary_materials/{id}")
	Call<GenericResponsePostNew<MaintOrderNecessaryMaterials>> sendMaintOrderNecessaryMaterialsPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintOrderNecessaryMaterials maintOrderNecessaryMaterials
	);


	/**
	 * Removes a necessary-material record by id. The body is empty and the result is
	 * GenericResponsePost.
	 */
	@DELETE(apiVersion + "/maint_order_necessary_materials/{id}")
	Call<GenericResponsePost<MaintOrderNecessaryMaterials>> sendMaintOrderNecessaryMaterialDelete(@Path("id")int id,
																								  @QueryMap Map<String, String> options);

	/**
	 * Updates a worktime that was created by sendMaintOrderWorktime.
	 */
	@PUT(apiVersion + "/maint_order_worktimes/{id}")
	Call<GenericResponsePostNew<MaintOrderWorktime>> sendMaintOrderWorktimePut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintOrderWorktime maintOrderWorktime
	);

	/**
	 * Deletes a worktime by server id, with only query options sent.
	 */
	@DELETE(apiVersion + "/maint_order_worktimes/{id}")
	Call<GenericResponsePost<MaintOrderWorktime>> sendMaintOrderWorktimeDelete(
			@Path("id") int id,
			@QueryMap Map<String, String> options
	);

	/**
	 * Updates a maintenance request and reads GenericResponsePost, unlike its create call.
	 */
	@PUT(apiVersion + "/maint_reqs/{id}")
	Call<GenericResponsePost<MaintReq>> sendMaintReqPut(
			@Path("id") int id,
			@QueryMap Map<String, String>options,
			@Body MaintReq maintReq
	);

	/**
	 * Permission inspection activities are update-only here.
	 */
	@PUT(apiVersion + "/maint_order_permission_inspection_activities/{id}")
	Call<GenericResponsePostNew<MaintOrderPermissionInspectionActivity>> sendMaintOrderPermissionInspectionPut(
			@Path("id") int id,
			@QueryMap Map<String, String>options,
			@Body MaintOrderPermissionInspectionActivity maintOrderPermissionInspectionActivity
	);

	/**
	 * Reads GenericResponsePostNew, while the create call sendMaintOrderActivity reads
	 * GenericResponsePost.
	 */
	@PUT(apiVersion + "/maint_order_activities/{id}")
	Call<GenericResponsePostNew<MaintOrderActivity>> sendMaintOrderActivityPut(
			@Path("id") int id,
			@QueryMap Map<String, String>options,
			@Body MaintOrderActivity maintOrderActivity
	);

	/**
	 * Creates a photograph report from a model. uploadPhotographReport posts the image version to
	 * the same path with a trailing slash.
	 */
	@POST(apiVersion + "/maint_order_photograph_reports")
	Call<GenericResponsePostNew<MaintOrderPhotographReport>> sendMaintOrderPhotographReport(
			@QueryMap Map<String, String> options,
			@Body MaintOrderPhotographReport maintOrderPhotographReport
	);

	/**
	 * Updates a photograph report by id.
	 */
	@PUT(apiVersion + "/maint_order_photograph_reports/{id}")
	Call<GenericResponsePostNew<MaintOrderPhotographReport>> sendMaintOrderPhotographReportPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintOrderPhotographReport maintOrderPhotographReport
	);

	/**
	 * Removes a photograph report by id and reads GenericResponsePost.
	 */
	@DELETE(apiVersion + "/maint_order_photograph_reports/{id}")
	Call<GenericResponsePost<MaintOrderPhotographReport>> sendMaintOrderPhotographReportDelete(@Path("id")int id,
																								  @QueryMap Map<String, String> options);

	/**
	 * Deletes an estimated material usage by server id.
	 */
	@DELETE(apiVersion + "/maint_order_est_materials_usages/{id}")
	Call<GenericResponsePost<MaintOrderEstMaterialsUsage>> sendMaintOrderEstMaterialUsageDelete(@Path("id")int id,
																							  @QueryMap Map<String, String> options);

	/**
	 * Updates a punch list from a JSON body. The multipart uploads post to the same id path.
	 */
	@PUT(apiVersion + "/maint_punch_lists/{id}")
	Call<GenericResponsePostNew<MaintPunchList>> sendMaintPunchListPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body MaintPunchList maintPunchList
	);

	/**
	 * Deletes an appointment by id, with only the query options sent.
	 */
	@DELETE(apiVersion + "/maint_order_appointments/{id}")
	Call<GenericResponsePost<MaintOrderAppointment>> sendMaintOrderAppointmentDelete(
			@Path("id") int id,
			@QueryMap Map<String, String> options
	);

	/**
	 * Uses the mobile prefix, unlike the general requisition notes, materials and services below,
	 * which use apiVersion.
	 */
	@POST(apiMobileVersion + "/general_reqs")
	Call<GenericResponsePostNew<GeneralReq>> sendGeneralReq(@QueryMap Map<String, String> options,
											@Body GeneralReq generalReq);

	/**
	 * The update also uses the mobile prefix, so it stays on the same route family as its create
	 * call.
	 */
	@PUT(apiMobileVersion + "/general_reqs/{id}")
	Call<GenericResponsePostNew<GeneralReq>> sendGeneralReqPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body GeneralReq generalReqSync
	);

	/**
	 * Creates a general requisition note under apiVersion, not the mobile prefix.
	 */
	@POST(apiVersion + "/general_req_notes")
	Call<GenericResponsePostNew<GeneralReqNote>> sendGeneralReqNote(@QueryMap Map<String, String> options,
																@Body GeneralReqNote generalReqNote);

	/**
	 * Updates a general requisition note by id.
	 */
	@PUT(apiVersion + "/general_req_notes/{id}")
	Call<GenericResponsePostNew<GeneralReqNote>> sendGeneralReqNotePut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body GeneralReqNote generalReqNote
	);

	/**
	 * Creates an estimated material for a general requisition.
	 */
	@POST(apiVersion + "/general_req_est_materials")
	Call<GenericResponsePostNew<GeneralReqEstMaterial>> sendGeneralReqEstMaterial(@QueryMap Map<String, String> options,
																			  @Body GeneralReqEstMaterial generalReqEstMaterial);

	/**
	 * Removes an estimated material by id and reads GenericResponsePost.
	 */
	@DELETE(apiVersion + "/general_req_est_materials/{id}")
	Call<GenericResponsePost<GeneralReqEstMaterial>> sendGeneralReqEstMaterialDelete(
			@Path("id") int id,
			@QueryMap Map<String, String> options
	);

	/**
	 * Updates an estimated material and reads the same wrapper as its create call.
	 */
	@PUT(apiVersion + "/general_req_est_materials/{id}")
	Call<GenericResponsePostNew<GeneralReqEstMaterial>> sendGeneralReqEstMaterialPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body GeneralReqEstMaterial generalReqEstMaterial
	);

	/**
	 * Creates an estimated service for a general requisition.
	 */
	@POST(apiVersion + "/general_req_est_services")
	Call<GenericResponsePostNew<GeneralReqEstService>> sendGeneralReqEstService(@QueryMap Map<String, String> options,
																		   @Body GeneralReqEstService generalReqEstService);

	/**
	 * Updates an estimated service by id.
	 */
	@PUT(apiVersion + "/general_req_est_services/{id}")
	Call<GenericResponsePostNew<GeneralReqEstService>> sendGeneralReqEstServicePut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body GeneralReqEstService generalReqEstService
	);

	/**
	 * The path is general_req_materials, while the model and method name say materials received.
	 * The body is serialized from that model.
	 */
	@POST(apiVersion + "/general_req_materials")
	Call<GenericResponsePostNew<GeneralReqMaterialsReceived>> sendGeneralReqMaterialsReceived(@QueryMap Map<String, String> options,
																						 @Body GeneralReqMaterialsReceived generalReqMaterialsReceived);

	@POST(apiVersion + "/custom_form_values/save_values")
	Call<GenericResponseGet<CustomFormValue>> sendCustomFormValues(@Query("model_id")int modelId,
																   @QueryMap Map<String, String> options,
																   @Body Map<String, Map<String, String>> customFormValues);

	@POST(apiVersion + "/maint_order_photograph_reports/")
	@Multipart
	Call<GenericResponsePostNew<MaintOrderPhotographReport>> uploadPhotographReport(
			@Query("token") String token,
			@Query("title") String title,
			@Query("description") String report,
			@Query("maint_order_id") Integer maintId,
			@Query("mobile_uuid") String mobile_uuid,
			@Part MultipartBody.Part img
	);

	/**
	 * Mixes named RequestBody parts (model_id, record_model_name, is_model_attach) in the
	 * multipart body with description, id_mobile and mobile_uuid in the query. Null query values
	 * are dropped, and null parts are skipped.
	 */
	@POST(apiMobileVersion + "/documents/")
	@Multipart
	Call<GenericResponsePost<DocumentModel>> upload(@Query("token") String token,
													@Part("model_id") RequestBody modelId,
													@Part("record_model_name") RequestBody modelName,
													@Part("is_model_attach") RequestBody isModel,
													   @Query("description") String description,
													   @Query("id_mobile") Integer idMobile,
													   @Query("mobile_uuid") String mobileUuid,
													   @Part MultipartBody.Part img);


	/**
	 * Every document field except is_model_attach goes in the query string, so long values
	 * lengthen the URL. Any null Integer or String argument is left out.
	 */
	@POST(apiVersion + "/documents/")
	@Multipart
	Call<GenericResponsePostNew<Document>> uploadDefault(@Query("token") String token,
			@Part("is_model_attach") RequestBody isModel,
			@Query("area_id") Integer areaId,
			@Query("code") String code,
			@Query("description") String description,
			@Query("document_category_id") Integer documentCategoryId,
			@Query("tag") String tag,
			@Query("alert") String alert,
			@Query("days_to_alert") String daysToAlert,
			@Query("expiration_date") String expirationDate,
			@Query("email") String email,
			@Query("mobile_uuid") String mobileUuid,
			@Part MultipartBody.Part img);

	/**
	 * The maintenance order activity counterpart of the punch list upload: id in the path,
	 * app_offline and token in the query, and one image part.
	 */
	@POST(apiVersion + "/maint_order_activities/{id}")
	@Multipart
	Call<GenericResponsePostNew<MaintOrderActivity>> uploadExecutedActivity(
			@Path("id") int id,
			@Query("app_offline") boolean appOffline,
			@Query("token") String token,
			@Part MultipartBody.Part img
	);

	/**
	 * Uses the mobile prefix, like sendExecuteSimpleChecklistActivityPut, and reads
	 * GenericResponsePost.
	 */
	@POST(apiMobileVersion + "/execute_simple_checklist_activities/{id}")
	@Multipart
	Call<GenericResponsePost<ExecuteSimpleChecklistActivity>> uploadExecutedSimpleChecklistActivity(
			@Path("id") int id,
			@Query("token") String token,
			@Part MultipartBody.Part img
	);

    /**
     * Uploads an image for one protection material record, with no token or options.
     */
    @POST(apiVersion + "/employee_protection_materials/{id}")
    @Multipart
    Call<GenericResponsePostNew<EmployeeProtectionMaterial>> uploadImageEmployeeProtectionMaterials(
            @Path("id") int id,
            @Part MultipartBody.Part img
    );
    /**
     * The query name covers both protection materials and uniforms. A null id drops the parameter,
     * and the response is a list.
     */
    @POST(apiVersion + "/employee_protection_materials/save_signature")
    @Multipart
    Call<GenericResponsePost<List<EmployeeProtectionMaterial>>> uploadSignatureEmployeeProtectionMaterials(
            @Query("employee_protection_material_or_uniform_id_mobile") Integer id,
            @Part MultipartBody.Part img
    );

    /**
     * Uploads an image for one uniform record, with no token or options.
     */
    @POST(apiVersion + "/employee_uniforms/{id}")
    @Multipart
    Call<GenericResponsePostNew<EmployeeUniform>> uploadImageEmployeeUniform(
            @Path("id") int id,
            @Part MultipartBody.Part img
    );

    /**
     * Uses the same query parameter name as the protection material signature upload, but posts to
     * the uniforms route.
     */
    @POST(apiVersion + "/employee_uniforms/save_signature")
    @Multipart
    Call<GenericResponsePost<List<EmployeeUniform>>> uploadSignatureEmployeeUniform(
            @Query("employee_protection_material_or_uniform_id_mobile") Integer id,
            @Part MultipartBody.Part img
    );


	/**
	 * Updates a simple checklist activity under the mobile prefix. Its image goes through
	 * uploadExecutedSimpleChecklistActivity.
	 */
	@PUT(apiMobileVersion + "/execute_simple_checklist_activities/{id}")
	Call<GenericResponsePostNew<ExecuteSimpleChecklistActivity>> sendExecuteSimpleChecklistActivityPut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body ExecuteSimpleChecklistActivity executeSimpleChecklistActivity);

	/**
	 * Creates a target user status. Removal is the DELETE below; there is no update.
	 */
	@POST(apiVersion + "/target_user_statuses")
	Call<GenericResponsePostNew<TargetUserStatus>> sendTargetUserStatus(
			@QueryMap Map<String, String> options,
			@Body TargetUserStatus targetUserStatus
	);

	/**
	 * Deletes a target user status by id.
	 */
	@DELETE(apiVersion + "/target_user_statuses/{id}")
	Call<GenericResponsePost<TargetUserStatus>> sendTargetUserStatusDelete(
			@Path("id") int id,
			@QueryMap Map<String, String> options
	);

	/**
	 * Posts to general_req_services while sending and reading MaintOrderServicePurchased, so the
	 * server route and the model name differ.
	 */
	@POST(apiVersion + "/general_req_services")
	Call<GenericResponsePostNew<MaintOrderServicePurchased>> sendMaintServicePurchased(
			@QueryMap Map<String, String> options,
			@Body MaintOrderServicePurchased maintOrderServicePurchased
	);

	/**
	 * Despite the method name, this is a PUT to employee_geolocations with an EmployeeGeolocation
	 * body.
	 */
	@PUT(apiVersion+ "/employee_geolocations/{id}")
	Call<GenericResponsePostNew<EmployeeGeolocation>> sendEmployeeLocomotionType(
			@Path("id")int id,
			@QueryMap Map<String, String> options,
			@Body EmployeeGeolocation employeeGeolocation
			);

	/**
	 * Posts to a close_daily_appointments action path and reads a bare MaintOrderAppointment
	 * rather than a wrapper.
	 */
	@POST(apiVersion + "/maint_order_appointments/close_daily_appointments")
	Call<MaintOrderAppointment> sendFinishMaintOrderAppointment(
			@QueryMap Map<String, String> options,
			@Body MaintOrderAppointment maintOrderAppointment
	);

	/**
	 * The same URL as uploadExecutedMaintPunchList but with two unnamed parts. A null
	 * execution_photo is skipped, which leaves a request with only the image part.
	 */
	@Multipart
	@POST(apiVersion + "/maint_punch_lists/{id}")
	Call<GenericResponsePostNew<MaintPunchList>> uploadFilesMaintPunchList(
			@Path("id") int id,
			@Query("app_offline") boolean appOffline,
			@Query("token") String token,
			@Part MultipartBody.Part img,
			@Part MultipartBody.Part execution_photo
	);

	/**
	 * This uses the relative path from API_MIVIRIO_AI_MODEL_5, resolved against the base URL. It
	 * returns a bare Message.
	 */
	@POST(API_MIVIRIO_AI_MODEL_5)
	Call<Message> sendMivirioAiMessageOpenSS(
			@QueryMap Map<String, String> options,
			@Body Message message
	);

	/**
	 * Posts to the model-6 relative path and reads a bare Message, the same shapes as the model-5
	 * call.
	 */
	@POST(API_MIVIRIO_AI_MODEL_6)
	Call<Message> sendMivirioAiMessageAssetInfo(
			@QueryMap Map<String, String> options,
			@Body Message message
	);

	/**
	 * Sends one MarkMessage body and reads MarkMessageResponse inside GenericResponsePostNew.
	 */
	@POST(apiVersion + "/messages/mark_messages")
	Call<GenericResponsePostNew<MarkMessageResponse>> sendMarkMessages(
			@QueryMap Map<String, String> options,
			@Body MarkMessage markMessage);

	/**
	 * Updates a notification message by id. The parameter named markMessage is typed
	 * NotificationMessage.
	 */
	@PUT(apiVersion + "/messages/{id}")
	Call<GenericResponsePostNew<NotificationMessage>> sendNotificationMessagePut(
			@Path("id") int id,
			@QueryMap Map<String, String> options,
			@Body NotificationMessage markMessage
	);

	/**
	 * Creates a tag through the common options-plus-body pattern.
	 */
	@POST(apiVersion + "/tags")
	Call<GenericResponsePostNew<Tag>> sendAutoMaintPlanTag(@QueryMap Map<String, String> options,
															   @Body Tag tag);

	/**
	 * Sends no options map, so only the path id and the SessionUser body reach the server. The
	 * result is a bare SessionUser.
	 */
	@PUT(apiVersion + "/users/{id}")
	Call<SessionUser> sendUserSession(@Path("id") int id, @Body SessionUser sessionUser);

	/**
	 * Creates a counter entry appointment. There is no update route here.
	 */
	@POST(apiVersion + "/counter_entry_appointments")
	Call<GenericResponsePostNew<CounterEntryAppointment>> sendCounterEntryAppointment(@QueryMap Map<String, String> options,
																					  @Body CounterEntryAppointment counterEntryAppointment);

	/**
	 * The int query values are always sent, while a null userName or token is left out. The image
	 * is the only part.
	 */
	@POST(apiVersion + "/maint_order_signatures/save_signature")
	@Multipart
    Call<GenericResponsePost<MaintOrderSignature>> uploadSignatureUserMaintOrder(@Part MultipartBody.Part img,
																				 @Query("maint_order_id") int maintOrderId,
																				 @Query("user_name") String userName,
																				 @Query("logged_user_id") int idLoggedUser,
																				 @Query("token") String token);

	/**
	 * Records one QR code validation for a maintenance order.
	 */
	@POST(apiVersion + "/maint_order_qr_code_validations")
	Call<GenericResponsePostNew<MaintOrderQrCodeValidation>> sendMaintOrderScanCodeValidation(
			@QueryMap Map<String, String> options,
			@Body MaintOrderQrCodeValidation maintOrderQrCodeValidation
	);

	/**
	 * Creates one other-cost record per call.
	 */
	@POST(apiVersion + "/maint_order_other_costs")
	Call<GenericResponsePostNew<MaintOrderOtherCost>> sendMaintOrderOtherCosts(
			@QueryMap Map<String, String> options,
			@Body MaintOrderOtherCost maintOrderOtherCost
	);

	/**
	 * Creates a fuel counter appointment, mirroring the counter entry call.
	 */
	@POST(apiVersion + "/counter_fuel_appointments")
	Call<GenericResponsePostNew<CounterFuelAppointment>> sendCounterFuelAppointment(@QueryMap Map<String, String> options,
																					@Body CounterFuelAppointment counterFuelAppointment);
}
