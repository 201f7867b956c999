/*
 * Maps one row of the sync_validate_tables_copy table through ORMLite. A row has a generated
 * integer key, a general isSync flag, one boolean flag per kind of record, the owning user and
 * area ids, and an updatedAt text stamp. ORMLite reads and writes the annotated fields directly by
 * reflection, so the getters and setters serve the rest of the program and take no part in
 * persistence. No method links one flag to another, to the ids or to the timestamp, so callers
 * choose which flags to set and when to save the row. toString renders the row as a multi-line
 * name=value dump.
 */
package com.mivirio.wert.models.configs;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Binds the class to the named table. ORMLite builds instances through the implicit no-argument
 * constructor, which exists because the class declares no constructor, and then fills the fields
 * from the columns. A new Java instance holds false in every boolean, 0 in id and null in the
 * Integer ids and updatedAt.
 */
@DatabaseTable(tableName = "sync_validate_tables_copy")
public class SyncTableCopy {

    /**
     * With generatedId, the database assigns the key on insert and ORMLite writes it back into
     * this field. allowGeneratedIdInsert lets a caller supply a nonzero id, which ORMLite then
     * inserts instead of asking the database for one. Leaving the field at the int default of 0 is
     * what selects database generation, so a row keeps a chosen key only if setId is called before
     * create.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "id")
    private int id;

    /**
     * General flag in column is_sync, kept apart from the per-kind flags that follow. setSync
     * changes only this value, and no method here derives it from the other flags or feeds it into
     * them.
     */
    @DatabaseField(columnName = "is_sync", defaultValue = "false")
    protected boolean isSync;

    /**
     * Each per-kind flag has its own column with a declared default of false. ORMLite writes that
     * default into the column definition when it creates the table. An object built in Java
     * already holds false because primitive booleans start that way, so rows inserted either way
     * begin cleared.
     */
    @DatabaseField(columnName = "is_sync_employee", defaultValue = "false")
    protected boolean isSyncEmployee;

    /**
     * The field says WorkingShift but the column is is_sync_shift. columnName fixes the stored
     * name, so renaming this field changes nothing in the table, and queries that filter by column
     * must use is_sync_shift.
     */
    @DatabaseField(columnName = "is_sync_shift", defaultValue = "false")
    protected boolean isSyncWorkingShift;

    /**
     * This flag is separate from isSyncProgEmployeeTeams, which is stored in
     * is_sync_prog_employee_team. Setting one leaves the other unchanged.
     */
    @DatabaseField(columnName = "is_sync_employee_team", defaultValue = "false")
    protected boolean isSyncEmployeeTeam;

    /**
     * Its accessor pair, isSyncUser and setSyncUser, is declared far below, just after the action
     * plan category accessors, rather than beside the field.
     */
    @DatabaseField(columnName = "is_sync_user", defaultValue = "false")
    protected boolean isSyncUser;


    /**
     * The column uses the singular is_sync_maint_order while the field uses the plural
     * MaintOrders. The same singular-column, plural-field pattern recurs below for service types,
     * appointment types, assets and several others, so query code should take names from
     * columnName, not from the field.
     */
    @DatabaseField(columnName = "is_sync_maint_order", defaultValue = "false")
    protected boolean isSyncMaintOrders;

    /**
     * Column is_sync_service_type. The two flags that follow combine service types with natures
     * and with subjects; they have their own columns and are set independently of this one.
     */
    @DatabaseField(columnName = "is_sync_service_type", defaultValue = "false")
    protected boolean isSyncMaintServiceTypes;

    /**
     * Column is_sync_service_type_service_nature. It is distinct from isSyncMaintServiceNatures
     * further down, which is stored in is_sync_maint_service_nature, so the two are never updated
     * together by this class.
     */
    @DatabaseField(columnName = "is_sync_service_type_service_nature", defaultValue = "false")
    protected boolean isSyncMaintServiceTypesMaintServiceNatures;

    /**
     * Stored in is_sync_maint_service_types_subject. It is independent of isSyncMaintSubject,
     * whose column is is_sync_maint_subject.
     */
    @DatabaseField(columnName = "is_sync_maint_service_types_subject", defaultValue = "false")
    protected boolean isSyncMaintServiceTypesSubjects;

    /**
     * Column is_sync_maint_appointment_type. It is a different column from is_sync_note, which
     * backs the field named MaintOrderAppointments.
     */
    @DatabaseField(columnName = "is_sync_maint_appointment_type", defaultValue = "false")
    protected boolean isSyncMaintAppointmentTypes;


    /**
     * Singular column is_sync_asset for the plural field. The asset part, lubrication point,
     * sensor, group, point and operator flags each have their own columns further down.
     */
    @DatabaseField(columnName = "is_sync_asset", defaultValue = "false")
    protected boolean isSyncAssets;

    /**
     * Column is_sync_reason_absences. It is distinct from isSyncEmployeeAbsences, which is stored
     * in is_sync_employee_absences.
     */
    @DatabaseField(columnName = "is_sync_reason_absences", defaultValue = "false")
    protected boolean isSyncReasonAbsences;

    /**
     * Column is_sync_maint_service_nature, the standalone flag. It is not the
     * service-type-to-nature flag stored in is_sync_service_type_service_nature.
     */
    @DatabaseField(columnName = "is_sync_maint_service_nature", defaultValue = "false")
    protected boolean isSyncMaintServiceNatures;

    /**
     * The plain action, cause and failure flags that start here are separate from the grouped
     * isSyncFcaGroupAction, isSyncFcaGroupCause and isSyncFcaGroupFailure flags, which have their
     * own is_sync_fca_group_ columns.
     */
    @DatabaseField(columnName = "is_sync_maint_action", defaultValue = "false")
    protected boolean isSyncMaintActions;

    @DatabaseField(columnName = "is_sync_maint_cause", defaultValue = "false")
    protected boolean isSyncMaintCauses;

    @DatabaseField(columnName = "is_sync_maint_failure", defaultValue = "false")
    protected boolean isSyncMaintFailures;

    /**
     * Activity flags are split across several columns. is_sync_maint_order_activity,
     * is_sync_maint_order_activity_status, is_sync_maint_order_activity_approval,
     * is_sync_maint_order_activity_not_done_reason and is_sync_maint_order_activity_parameters are
     * each set on their own.
     */
    @DatabaseField(columnName = "is_sync_maint_order_activity", defaultValue = "false")
    protected boolean isSyncMaintOrderActivities;

    /**
     * Column is_sync_maint_order_default_activity. Its status and operation flags are the separate
     * columns is_sync_maint_order_default_activity_status and
     * is_sync_maint_order_default_activity_operation.
     */
    @DatabaseField(columnName = "is_sync_maint_order_default_activity", defaultValue = "false")
    protected boolean isSyncMaintOrderDefaultActivities;

    /**
     * Column is_sync_maint_plan. It is independent of isSyncAutoMaintPlan in
     * is_sync_auto_maint_plan and of the plan activity flags.
     */
    @DatabaseField(columnName = "is_sync_maint_plan", defaultValue = "false")
    protected boolean isSyncMaintPlans;

    /**
     * The column is is_sync_est_material_usage. This estimated-usage flag is distinct from
     * isSyncMaintOrderMaterialsUsage, stored in is_sync_maint_order_materials_usages, so setting
     * one leaves the other as it was.
     */
    @DatabaseField(columnName = "is_sync_est_material_usage", defaultValue = "false")
    protected boolean isSyncMaintOrderEstMaterialsUsages;

    /**
     * Column is_sync_worktime. The worktime schedule flag (is_sync_maint_order_worktime_schedule)
     * and the estimated worktime flag (is_sync_est_worktime) are separate columns, so the three
     * are set one by one.
     */
    @DatabaseField(columnName = "is_sync_worktime", defaultValue = "false")
    protected boolean isSyncMaintOrderWorktimes;

    @DatabaseField(columnName = "is_sync_maint_order_worktime_schedule", defaultValue = "false")
    protected boolean isSyncMaintOrderWorktimeSchedules;

    @DatabaseField(columnName = "is_sync_est_worktime", defaultValue = "false")
    protected boolean isSyncMaintOrderEstWorktimes;

    /**
     * The punch list flag and the punch list category flag in the next field are stored in two
     * columns, is_sync_maint_punch_lists and is_sync_maint_punch_list_categories.
     */
    @DatabaseField(columnName = "is_sync_maint_punch_lists", defaultValue = "false")
    protected boolean isSyncMaintPunchLists;

    @DatabaseField(columnName = "is_sync_maint_punch_list_categories", defaultValue = "false")
    protected boolean isSyncMaintPunchListCategories;

    /**
     * The column is is_sync_asset_downtime. The downtime type flag and the types extract flag near
     * the end of the field list are separate columns, so this one covers neither.
     */
    @DatabaseField(columnName = "is_sync_asset_downtime", defaultValue = "false")
    protected boolean isSyncMaintOrderAssetDowntimes;

    /**
     * The plural column is_sync_maint_order_materials_usages backs the singular field
     * MaterialsUsage. The necessary materials flag in is_sync_maint_order_necessary_materials is a
     * different column.
     */
    @DatabaseField(columnName = "is_sync_maint_order_materials_usages", defaultValue = "false")
    protected boolean isSyncMaintOrderMaterialsUsage;

    /**
     * The column is plural (is_sync_warehouses) and the field singular. Warehouse materials and
     * plain materials have their own flags in is_sync_warehouses_materials and is_sync_material.
     */
    @DatabaseField(columnName = "is_sync_warehouses", defaultValue = "false")
    protected boolean isSyncWarehouse;

    @DatabaseField(columnName = "is_sync_warehouses_materials", defaultValue = "false")
    protected boolean isSyncWarehousesMaterial;

    @DatabaseField(columnName = "is_sync_material", defaultValue = "false")
    protected boolean isSyncMaterials;

    @DatabaseField(columnName = "is_sync_specialty", defaultValue = "false")
    protected boolean isSyncSpecialty;

    /**
     * The column is is_sync_resource_usage, while the Java name is EstResourcesUsages. Queries by
     * column must use the column name.
     */
    @DatabaseField(columnName = "is_sync_resource_usage", defaultValue = "false")
    protected boolean isSyncEstResourcesUsages;

    /**
     * Column is_sync_miant_order_cancel_reason, spelled exactly as written. Raw SQL or query
     * builder calls on this flag must use that exact string.
     */
    @DatabaseField(columnName = "is_sync_miant_order_cancel_reason", defaultValue = "false")
    protected boolean isSyncMaintOrderCancelReasons;

    /**
     * The approval, approver and activity approval flags are three separate columns:
     * is_sync_maint_order_approval, is_sync_maint_order_approver and
     * is_sync_maint_order_activity_approval.
     */
    @DatabaseField(columnName = "is_sync_maint_order_approval", defaultValue = "false")
    protected boolean isSyncMaintOrderApproval;

    @DatabaseField(columnName = "is_sync_maint_order_approver", defaultValue = "false")
    protected boolean isSyncMaintOrderApprover;

    /**
     * Column is_sync_prog_employee_team. It is kept apart from isSyncEmployeeTeam in
     * is_sync_employee_team.
     */
    @DatabaseField(columnName = "is_sync_prog_employee_team", defaultValue = "false")
    protected boolean isSyncProgEmployeeTeams;

    @DatabaseField(columnName = "is_sync_company", defaultValue = "false")
    protected boolean isSyncCompany;

    /**
     * This boolean column is_sync_area is unrelated in code to the areaId field. Setting an area
     * id does not set this flag, and setting this flag does not set the id.
     */
    @DatabaseField(columnName = "is_sync_area", defaultValue = "false")
    protected boolean isSyncArea;

    @DatabaseField(columnName = "is_sync_location", defaultValue = "false")
    protected boolean isSyncLocation;

    @DatabaseField(columnName = "is_sync_maint_order_activity_status", defaultValue = "false")
    protected boolean isSyncMaintOrderActivityStatus;

    @DatabaseField(columnName = "is_sync_maint_order_default_activity_status", defaultValue = "false")
    protected boolean isSyncMaintOrderDefaultActivityStatus;

    @DatabaseField(columnName = "is_sync_maint_order_default_activity_operation", defaultValue = "false")
    protected boolean isSyncMaintOrderDefaultActivityOperation;

    /**
     * The maintenance request flags are stored in separate columns: the request itself, its
     * status, note and action. The documents-linked-to-requests flag is also separate, so each
     * part is set one at a time.
     */
    @DatabaseField(columnName = "is_sync_maint_req", defaultValue = "false")
    protected boolean isSyncMaintReq;

    @DatabaseField(columnName = "is_sync_maint_subject", defaultValue = "false")
    protected boolean isSyncMaintSubject;

    /**
     * Column is_sync_asset_part. It differs from the fca object part flags further down, which
     * have their own is_sync_fca_ columns.
     */
    @DatabaseField(columnName = "is_sync_asset_part", defaultValue = "false")
    protected boolean isSyncAssetPart;

    @DatabaseField(columnName = "is_sync_maint_req_status", defaultValue = "false")
    protected boolean isSyncMaintReqStatus;

    @DatabaseField(columnName = "is_sync_maint_req_note", defaultValue = "false")
    protected boolean isSyncMaintReqNote;

    @DatabaseField(columnName = "is_sync_maint_req_action", defaultValue = "false")
    protected boolean isSyncMaintReqAction;

    /**
     * The column is is_sync_note, although the field and accessors say MaintOrderAppointments.
     * Order notes have the separate column is_sync_maint_order_notes, so is_sync_note and
     * is_sync_maint_order_notes are different columns with different Java names.
     */
    @DatabaseField(columnName = "is_sync_note", defaultValue = "false")
    protected boolean isSyncMaintOrderAppointments;

    /**
     * This is a nullable Integer with no declared default, so a row can hold no area. getAreaId
     * can then return null, and unboxing that into an int throws NullPointerException.
     */
    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    /**
     * Column is_sync_maint_plan_activity. It is independent of isSyncAutoMaintPlanActivity, which
     * is stored in is_sync_auto_maint_plan_activity.
     */
    @DatabaseField(columnName = "is_sync_maint_plan_activity", defaultValue = "false")
    protected boolean isSyncMaintPlanActivities;

    /**
     * Counter method and measure point type flags are stored in is_sync_counter_method and
     * is_sync_measure_point_type. They are unrelated to the counter entry and fuel flags further
     * down.
     */
    @DatabaseField(columnName = "is_sync_counter_method", defaultValue = "false")
    protected boolean isSyncCounterMethods;

    @DatabaseField(columnName = "is_sync_measure_point_type", defaultValue = "false")
    protected boolean isSyncMeasurePointTypes;

    @DatabaseField(columnName = "is_sync_asset_lub_point", defaultValue = "false")
    protected boolean isSyncAssetLubPoints;

    @DatabaseField(columnName = "is_sync_asset_sensor", defaultValue = "false")
    protected boolean isSyncAssetSensors;

    @DatabaseField(columnName = "is_sync_asset_group", defaultValue = "false")
    protected boolean isSyncAssetGroups;

    /**
     * is_sync_plan_type and is_sync_maint_plan_type, two fields below, are two distinct columns.
     * Their setters are setSyncPlanTypes and setSyncMaintPlanTypes, and confusing them writes the
     * wrong column.
     */
    @DatabaseField(columnName = "is_sync_plan_type", defaultValue = "false")
    protected boolean isSyncPlanTypes;

    /**
     * Column is_sync_maint_plan_use_type, separate from both plan type columns around it.
     */
    @DatabaseField(columnName = "is_sync_maint_plan_use_type", defaultValue = "false")
    protected boolean isSyncMaintPlanUseTypes;

    @DatabaseField(columnName = "is_sync_maint_plan_type", defaultValue = "false")
    protected boolean isSyncMaintPlanTypes;

    /**
     * Stored as plain text. The class neither parses nor checks its format, and no setter
     * refreshes it when a flag changes, so callers must set it themselves before saving if it
     * should be current.
     */
    @DatabaseField(columnName = "updated_at")
    protected String updatedAt;

    /**
     * The rating answer, rating question and rating flags are three independent columns:
     * is_sync_rating_answer, is_sync_rating_question and is_sync_rating.
     */
    @DatabaseField(columnName = "is_sync_rating_answer", defaultValue = "false")
    protected boolean isSyncRatingAnswer;

    @DatabaseField(columnName = "is_sync_rating_question", defaultValue = "false")
    protected boolean isSyncRatingQuestion;

    /**
     * The document flags split documents, categories, links to orders, links to requests, user
     * shares and category permissions into separate columns, each read and written only through
     * its own accessor pair.
     */
    @DatabaseField(columnName = "is_sync_document", defaultValue = "false")
    protected boolean isSyncDocument;

    @DatabaseField(columnName = "is_sync_document_category", defaultValue = "false")
    protected boolean isSyncDocumentCategory;

    @DatabaseField(columnName = "is_sync_documents_models_maint_order", defaultValue = "false")
    protected boolean isSyncDocumentsModelsMaintOrder;

    @DatabaseField(columnName = "is_sync_documents_models_maint_req", defaultValue = "false")
    protected boolean isSyncDocumentsModelsMaintReq;

    @DatabaseField(columnName = "is_sync_documents_users_share", defaultValue = "false")
    protected boolean isSyncDocumentsUsersShare;

    /**
     * The column is is_sync_document_category_user_group, while the Java name says
     * DocumentCategoryPermission. The stored name is what queries must use.
     */
    @DatabaseField(columnName = "is_sync_document_category_user_group", defaultValue = "false")
    protected boolean isSyncDocumentCategoryPermission;

    @DatabaseField(columnName = "is_sync_rating", defaultValue = "false")
    protected boolean isSyncRating;

    /**
     * Column is_sync_employee_absences. It is separate from isSyncReasonAbsences, stored in
     * is_sync_reason_absences.
     */
    @DatabaseField(columnName = "is_sync_employee_absences", defaultValue = "false")
    protected boolean isSyncEmployeeAbsences;

    /**
     * The working range flags use three columns: is_sync_employees_working_ranges,
     * is_sync_working_ranges and is_sync_working_range_executions. None of the setters touches the
     * others.
     */
    @DatabaseField(columnName = "is_sync_employees_working_ranges", defaultValue = "false")
    protected boolean isSyncEmployeesWorkingRanges;

    @DatabaseField(columnName = "is_sync_working_ranges", defaultValue = "false")
    protected boolean isSyncWorkingRanges;

    @DatabaseField(columnName = "is_sync_working_range_executions", defaultValue = "false")
    protected boolean isSyncWorkingRangeExecutions;

    @DatabaseField(columnName = "is_sync_setting_key", defaultValue = "false")
    protected boolean isSyncSettingKey;

    /**
     * This is a nullable Integer with no declared default. toString prints it under the label
     * user, and getUserId returns null when it was never set.
     */
    @DatabaseField(columnName = "user_id")
    protected Integer userId;

    /**
     * Column is_sync_permission_user_group_device, a single flag with its own accessor pair.
     */
    @DatabaseField(columnName = "is_sync_permission_user_group_device", defaultValue = "false")
    protected boolean isSyncPermissionUserGroupDevice;

    /**
     * The counter columns are plural (is_sync_counter_entries, is_sync_counter_fuels) while the
     * fields are singular. The appointment flags for each are separate columns.
     */
    @DatabaseField(columnName = "is_sync_counter_entries", defaultValue = "false")
    protected boolean isSyncCounterEntry;

    @DatabaseField(columnName = "is_sync_counter_entry_appointments", defaultValue = "false")
    protected boolean isSyncCounterEntryAppointment;

    @DatabaseField(columnName = "is_sync_counter_fuels", defaultValue = "false")
    protected boolean isSyncCounterFuel;

    @DatabaseField(columnName = "is_sync_counter_fuel_appointments", defaultValue = "false")
    protected boolean isSyncCounterFuelAppointment;

    /**
     * The fuel type and measure unit flags are independent of the counter fuel flags above. Each
     * has its own column and setter.
     */
    @DatabaseField(columnName = "is_sync_fuel_type", defaultValue = "false")
    protected boolean isSyncFuelType;

    @DatabaseField(columnName = "is_sync_measure_unit", defaultValue = "false")
    protected boolean isSyncMeasureUnit;

    /**
     * The automatic plan flags cover the plan, its activities, its tags and a tag status stored as
     * is_sync_auto_maint_plan_tag_type. Each is a separate column.
     */
    @DatabaseField(columnName = "is_sync_auto_maint_plan", defaultValue = "false")
    protected boolean isSyncAutoMaintPlan;

    @DatabaseField(columnName = "is_sync_auto_maint_plan_activity", defaultValue = "false")
    protected boolean isSyncAutoMaintPlanActivity;

    /**
     * The plural column is_sync_checklists backs the singular field. The checklist status,
     * activity, appointment and activity status flags that follow are all separate columns.
     */
    @DatabaseField(columnName = "is_sync_checklists", defaultValue = "false")
    protected boolean isSyncChecklist;

    @DatabaseField(columnName = "is_sync_checklist_status", defaultValue = "false")
    protected boolean isSyncChecklistStatus;

    @DatabaseField(columnName = "is_sync_checklist_activity", defaultValue = "false")
    protected boolean isSyncChecklistActivity;

    /**
     * Column is_sync_checklist_appointment. It is distinct from
     * is_sync_checklist_activity_appointment and is_sync_checklist_activity_appointment_invalid,
     * which are separate flags.
     */
    @DatabaseField(columnName = "is_sync_checklist_appointment", defaultValue = "false")
    protected boolean isSyncChecklistAppointment;

    /**
     * The field and column both say ActivityAppointmentInvalid. The setter's parameter and the
     * toString label call it ChecklistAppointmentInvalid, but all three refer to this one field.
     */
    @DatabaseField(columnName = "is_sync_checklist_activity_appointment_invalid", defaultValue = "false")
    protected boolean isSyncChecklistActivityAppointmentInvalid;

    @DatabaseField(columnName = "is_sync_auto_maint_plan_tag", defaultValue = "false")
    protected boolean isSyncAutoMaintPlanTag;

    /**
     * The column is is_sync_auto_maint_plan_tag_type while the field and accessors say TagStatus.
     * SQL must use the column name.
     */
    @DatabaseField(columnName = "is_sync_auto_maint_plan_tag_type", defaultValue = "false")
    protected boolean isSyncAutoMaintPlanTagStatus;

    @DatabaseField(columnName = "is_sync_checklist_activity_status", defaultValue = "false")
    protected boolean isSyncChecklistActivityStatus;

    /**
     * Column is_sync_checklist_activity_next_working_shift. It is unrelated in code to
     * isSyncWorkingShift in is_sync_shift.
     */
    @DatabaseField(columnName = "is_sync_checklist_activity_next_working_shift", defaultValue = "false")
    protected boolean isSyncChecklistActivityNextWorkingShift;

    /**
     * Calendar and calendar-uses-calendar flags are two columns. toString prints them right after
     * the working shift line rather than in field order.
     */
    @DatabaseField(columnName = "is_sync_calendar", defaultValue = "false")
    protected boolean isSyncCalendar;

    @DatabaseField(columnName = "is_sync_calendar_uses_calendar", defaultValue = "false")
    protected boolean isSyncCalendarUsesCalendar;

    /**
     * The columns are plural (is_sync_asset_points, is_sync_asset_operators) and the fields
     * singular. Their accessors are declared interleaved further down.
     */
    @DatabaseField(columnName = "is_sync_asset_points", defaultValue = "false")
    protected boolean isSyncAssetPoint;

    @DatabaseField(columnName = "is_sync_asset_operators", defaultValue = "false")
    protected boolean isSyncAssetOperator;

    /**
     * Column is_sync_checklist_activity_parameter. The parameter flags for order activities and
     * simple checklist activities are separate columns declared later.
     */
    @DatabaseField(columnName = "is_sync_checklist_activity_parameter", defaultValue = "false")
    protected boolean isSyncChecklistActivityParameter;

    /**
     * The tag flags (font, note, priority, relation, tpm, typification, anomaly) each map to their
     * own is_sync_tag_ column. No method sets them as a group.
     */
    @DatabaseField(columnName = "is_sync_tag_font", defaultValue = "false")
    protected boolean isSyncTagFont;

    @DatabaseField(columnName = "is_sync_tag_note", defaultValue = "false")
    protected boolean isSyncTagNote;

    @DatabaseField(columnName = "is_sync_tag_priority", defaultValue = "false")
    protected boolean isSyncTagPriority;

    @DatabaseField(columnName = "is_sync_tag_relation", defaultValue = "false")
    protected boolean isSyncTagRelation;

    @DatabaseField(columnName = "is_sync_tag_tpm", defaultValue = "false")
    protected boolean isSyncTagTpm;

    /**
     * Column is_sync_cost_center. Its permission flag is stored separately in
     * is_sync_cost_center_permission.
     */
    @DatabaseField(columnName = "is_sync_cost_center", defaultValue = "false")
    protected boolean isSyncCostCenter;

    @DatabaseField(columnName = "is_sync_tag_typification", defaultValue = "false")
    protected boolean isSyncTagTypification;

    @DatabaseField(columnName = "is_sync_tag_anomaly", defaultValue = "false")
    protected boolean isSyncTagAnomaly;

    @DatabaseField(columnName = "is_sync_maint_order_activity_approval", defaultValue = "false")
    protected boolean isSyncMaintOrderActivityApproval;

    /**
     * The simple checklist flags split the checklist, its items, types, activities and activity
     * reviews into separate columns. Most columns are plural while the fields are singular.
     */
    @DatabaseField(columnName = "is_sync_simple_checklist", defaultValue = "false")
    protected boolean isSyncSimpleChecklist;

    @DatabaseField(columnName = "is_sync_simple_checklist_items", defaultValue = "false")
    protected boolean isSyncSimpleChecklistItem;

    @DatabaseField(columnName = "is_sync_simple_checklist_types", defaultValue = "false")
    protected boolean isSyncSimpleChecklistType;

    @DatabaseField(columnName = "is_sync_simple_checklist_activities", defaultValue = "false")
    protected boolean isSyncSimpleChecklistActivity;

    @DatabaseField(columnName = "is_sync_simple_checklist_activity_reviews", defaultValue = "false")
    protected boolean isSyncSimpleChecklistActivityReview;

    /**
     * The execution flags for simple checklists (the checklist, its activities and its
     * appointments) are stored apart from the definition flags above.
     */
    @DatabaseField(columnName = "is_sync_execute_simple_checklist", defaultValue = "false")
    protected boolean isSyncExecuteSimpleChecklist;

    @DatabaseField(columnName = "is_sync_execute_simple_checklist_activities", defaultValue = "false")
    protected boolean isSyncExecuteSimpleChecklistActivity;

    @DatabaseField(columnName = "is_sync_execute_simple_checklist_appointments", defaultValue = "false")
    protected boolean isSyncExecuteSimpleChecklistAppointment;

    /**
     * Plural column is_sync_maint_action_plan_categories for the singular field.
     */
    @DatabaseField(columnName = "is_sync_maint_action_plan_categories", defaultValue = "false")
    protected boolean isSyncMaintActionPlanCategory;

    /**
     * Column is_sync_maint_order_asset_downtimes_type. It is separate from is_sync_asset_downtime
     * and from the types extract column in the next field.
     */
    @DatabaseField(columnName = "is_sync_maint_order_asset_downtimes_type", defaultValue = "false")
    protected boolean isSyncMaintOrderAssetDowntimesType;

    @DatabaseField(columnName = "is_sync_maint_order_asset_downtimes_types_extract", defaultValue = "false")
    protected boolean isSyncMaintOrderAssetDowntimesTypesExtract;

    /**
     * The fca flags cover the group, object parts, the group-to-part link, and group failures,
     * causes and actions. The order-to-group link is the last of them, in
     * is_sync_maint_order_fca_group.
     */
    @DatabaseField(columnName = "is_sync_fca_group", defaultValue = "false")
    protected boolean isSyncFcaGroup;

    @DatabaseField(columnName = "is_sync_fca_object_part", defaultValue = "false")
    protected boolean isSyncFcaObjectPart;

    @DatabaseField(columnName = "is_sync_fca_group_object_part", defaultValue = "false")
    protected boolean isSyncFcaGroupObjectPart;

    @DatabaseField(columnName = "is_sync_fca_group_failure", defaultValue = "false")
    protected boolean isSyncFcaGroupFailure;

    @DatabaseField(columnName = "is_sync_fca_group_cause", defaultValue = "false")
    protected boolean isSyncFcaGroupCause;

    @DatabaseField(columnName = "is_sync_fca_group_action", defaultValue = "false")
    protected boolean isSyncFcaGroupAction;

    @DatabaseField(columnName = "is_sync_maint_order_fca_group", defaultValue = "false")
    protected boolean isSyncMaintOrderFcaGroup;

    /**
     * Column is_sync_maint_order_activity_not_done_reason. It is independent of the order cancel
     * reason column.
     */
    @DatabaseField(columnName = "is_sync_maint_order_activity_not_done_reason", defaultValue = "false")
    protected boolean isSyncMaintOrderActivityNotDoneReason;

    /**
     * The order status and order notes flags are separate columns. The notes flag is not the
     * is_sync_note column used for appointments.
     */
    @DatabaseField(columnName = "is_sync_maint_order_status", defaultValue = "false")
    protected boolean isSyncMaintOrderStatus;

    @DatabaseField(columnName = "is_sync_maint_order_notes", defaultValue = "false")
    protected boolean isSyncMaintOrderNotes;

    /**
     * The parameter flags for order activities and simple checklist activities use plural columns
     * and singular fields, and are separate from the checklist activity parameter flag.
     */
    @DatabaseField(columnName = "is_sync_maint_order_activity_parameters", defaultValue = "false")
    protected boolean isSyncMaintOrderActivityParameter;

    @DatabaseField(columnName = "is_sync_simple_checklist_activity_parameters", defaultValue = "false")
    protected boolean isSyncSimpleChecklistActivityParameter;

    /**
     * Column is_sync_checklist_activity_appointment. It is the valid-appointment counterpart
     * stored apart from the invalid one in is_sync_checklist_activity_appointment_invalid.
     */
    @DatabaseField(columnName = "is_sync_checklist_activity_appointment", defaultValue = "false")
    protected boolean isSyncChecklistActivityAppointment;

    /**
     * Plural column is_sync_suppliers for the singular field. The order other-costs and
     * necessary-materials flags that follow are their own columns.
     */
    @DatabaseField(columnName = "is_sync_suppliers", defaultValue = "false")
    protected boolean isSyncSupplier;

    @DatabaseField(columnName = "is_sync_maint_order_other_costs", defaultValue = "false")
    protected boolean isSyncMaintOrderOtherCosts;

    @DatabaseField(columnName = "is_sync_cost_center_permission", defaultValue = "false")
    protected boolean isSyncCostCenterPermission;

    @DatabaseField(columnName = "is_sync_maint_order_necessary_materials", defaultValue = "false")
    protected boolean isSyncMaintOrderNecessaryMaterials;

    /**
     * The work center and linked work center flags are two columns, is_sync_work_center and
     * is_sync_link_work_center.
     */
    @DatabaseField(columnName = "is_sync_work_center", defaultValue = "false")
    protected boolean isSyncWorkCenter;

    @DatabaseField(columnName = "is_sync_link_work_center", defaultValue = "false")
    protected boolean isSyncLinkWorkCenter;

    /**
     * Column is_sync_maint_order_permission_inspection, with its accessors declared after the
     * linked work center pair.
     */
    @DatabaseField(columnName = "is_sync_maint_order_permission_inspection", defaultValue = "false")
    protected boolean isSyncMaintOrderPermissionInspection;

    /**
     * The user status flags cover statuses, status groups, the status-to-group link and target
     * statuses. They are four separate columns with no shared setter.
     */
    @DatabaseField(columnName = "is_sync_user_status", defaultValue = "false")
    protected boolean isSyncUserStatus;

    @DatabaseField(columnName = "is_sync_user_status_group", defaultValue = "false")
    protected boolean isSyncUserStatusGroup;

    @DatabaseField(columnName = "is_sync_user_statuses_user_status_group", defaultValue = "false")
    protected boolean isSyncUserStatusesUserStatusGroup;

    @DatabaseField(columnName = "is_sync_target_user_status", defaultValue = "false")
    protected boolean isSyncTargetUserStatus;

    /**
     * Returns 0 until ORMLite has inserted or loaded the row, because int fields start at 0 and
     * the key is assigned only on create.
     */
    public int getId() {
        return id;
    }

    /**
     * A nonzero id set before create is inserted as given, because of allowGeneratedIdInsert. Set
     * before an update or delete call, it picks which stored row is affected, since ORMLite
     * matches rows by this id.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * The bean-style name drops the field's is prefix, so the pair for isSync is isSync and
     * setSync. The flag accessors below follow the same pattern.
     */
    public boolean isSync() {
        return isSync;
    }

    /**
     * Writes only the general flag; the per-kind flags keep their values.
     */
    public void setSync(boolean sync) {
        isSync = sync;
    }

    public boolean isSyncEmployee() {
        return isSyncEmployee;
    }

    public void setSyncEmployee(boolean syncEmployee) {
        isSyncEmployee = syncEmployee;
    }

    public boolean isSyncWorkingShift() {
        return isSyncWorkingShift;
    }

    public void setSyncWorkingShift(boolean syncWorkingShift) {
        isSyncWorkingShift = syncWorkingShift;
    }

    public boolean isSyncEmployeeTeam() {
        return isSyncEmployeeTeam;
    }

    public void setSyncEmployeeTeam(boolean syncEmployeeTeam) {
        isSyncEmployeeTeam = syncEmployeeTeam;
    }

    /**
     * The accessors from here on are not in field declaration order. For example, the maint order
     * activity pair sits well after the plan and cost center flags are declared, so searching by
     * name is the reliable way to find a pair.
     */
    public boolean isSyncMaintOrders() {
        return isSyncMaintOrders;
    }

    public void setSyncMaintOrders(boolean syncMaintOrders) {
        isSyncMaintOrders = syncMaintOrders;
    }

    public boolean isSyncMaintServiceTypes() {
        return isSyncMaintServiceTypes;
    }

    public void setSyncMaintServiceTypes(boolean syncMaintServiceTypes) {
        isSyncMaintServiceTypes = syncMaintServiceTypes;
    }

    public boolean isSyncMaintServiceTypesMaintServiceNatures() {
        return isSyncMaintServiceTypesMaintServiceNatures;
    }

    public void setSyncMaintServiceTypesMaintServiceNatures(boolean syncMaintServiceTypesMaintServiceNatures) {
        isSyncMaintServiceTypesMaintServiceNatures = syncMaintServiceTypesMaintServiceNatures;
    }

    public boolean isSyncMaintServiceTypesSubjects() {
        return isSyncMaintServiceTypesSubjects;
    }

    public void setSyncMaintServiceTypesSubjects(boolean syncMaintServiceTypesSubjects) {
        isSyncMaintServiceTypesSubjects = syncMaintServiceTypesSubjects;
    }

    public boolean isSyncMaintAppointmentTypes() {
        return isSyncMaintAppointmentTypes;
    }

    public void setSyncMaintAppointmentTypes(boolean syncMaintAppointmentTypes) {
        isSyncMaintAppointmentTypes = syncMaintAppointmentTypes;
    }

    public boolean isSyncAssets() {
        return isSyncAssets;
    }

    public void setSyncAssets(boolean syncAssets) {
        isSyncAssets = syncAssets;
    }


    public boolean isSyncReasonAbsences() {
        return isSyncReasonAbsences;
    }

    public void setSyncReasonAbsences(boolean syncReasonAbsences) {
        isSyncReasonAbsences = syncReasonAbsences;
    }

    public boolean isSyncMaintServiceNatures() {
        return isSyncMaintServiceNatures;
    }

    public void setSyncMaintServiceNatures(boolean syncMaintServiceNatures) {
        isSyncMaintServiceNatures = syncMaintServiceNatures;
    }

    public boolean isSyncMaintActions() {
        return isSyncMaintActions;
    }

    public void setSyncMaintActions(boolean syncMaintActions) {
        isSyncMaintActions = syncMaintActions;
    }

    public boolean isSyncMaintCauses() {
        return isSyncMaintCauses;
    }

    public void setSyncMaintCauses(boolean syncMaintCauses) {
        isSyncMaintCauses = syncMaintCauses;
    }

    public boolean isSyncMaintFailures() {
        return isSyncMaintFailures;
    }

    public void setSyncMaintFailures(boolean syncMaintFailures) {
        isSyncMaintFailures = syncMaintFailures;
    }

    public boolean isSyncMaintOrderEstMaterialsUsages() {
        return isSyncMaintOrderEstMaterialsUsages;
    }

    public void setSyncMaintOrderEstMaterialsUsages(boolean syncMaintOrderEstMaterialsUsages) {
        isSyncMaintOrderEstMaterialsUsages = syncMaintOrderEstMaterialsUsages;
    }

    public boolean isSyncMaintOrderWorktimes() {
        return isSyncMaintOrderWorktimes;
    }

    public void setSyncMaintOrderWorktimes(boolean syncMaintOrderWorktimes) {
        isSyncMaintOrderWorktimes = syncMaintOrderWorktimes;
    }

    public boolean isSyncMaintOrderEstWorktimes() {
        return isSyncMaintOrderEstWorktimes;
    }

    public void setSyncMaintOrderEstWorktimes(boolean syncMaintOrderEstWorktimes) {
        isSyncMaintOrderEstWorktimes = syncMaintOrderEstWorktimes;
    }

    public boolean isSyncMaintPunchLists() {
        return isSyncMaintPunchLists;
    }

    public void setSyncMaintPunchLists(boolean syncMaintPunchLists) {
        isSyncMaintPunchLists = syncMaintPunchLists;
    }

    public boolean isSyncMaintPunchListCategories() {
        return isSyncMaintPunchListCategories;
    }

    public void setSyncMaintPunchListCategories(boolean syncMaintPunchListCategories) {
        isSyncMaintPunchListCategories = syncMaintPunchListCategories;
    }

    public boolean isSyncMaintOrderAssetDowntimes() {
        return isSyncMaintOrderAssetDowntimes;
    }

    public void setSyncMaintOrderAssetDowntimes(boolean syncMaintOrderAssetDowntimes) {
        isSyncMaintOrderAssetDowntimes = syncMaintOrderAssetDowntimes;
    }

    public boolean isSyncMaterials() {
        return isSyncMaterials;
    }

    public void setSyncMaterials(boolean syncMaterials) {
        isSyncMaterials = syncMaterials;
    }

    public boolean isSyncSpecialty() {
        return isSyncSpecialty;
    }

    public void setSyncSpecialty(boolean syncSpecialty) {
        isSyncSpecialty = syncSpecialty;
    }

    public boolean isSyncEstResourcesUsages() {
        return isSyncEstResourcesUsages;
    }

    public void setSyncEstResourcesUsages(boolean syncEstResourcesUsages) {
        isSyncEstResourcesUsages = syncEstResourcesUsages;
    }

    public boolean isSyncMaintOrderCancelReasons() {
        return isSyncMaintOrderCancelReasons;
    }

    public void setSyncMaintOrderCancelReasons(boolean syncMaintOrderCancelReasons) {
        isSyncMaintOrderCancelReasons = syncMaintOrderCancelReasons;
    }

    /**
     * Reads the field backed by column is_sync_note, not the maint order notes column.
     */
    public boolean isSyncMaintOrderAppointments() {
        return isSyncMaintOrderAppointments;
    }

    public void setSyncMaintOrderAppointments(boolean syncMaintOrderAppointments) {
        isSyncMaintOrderAppointments = syncMaintOrderAppointments;
    }

    public boolean isSyncProgEmployeeTeams() {
        return isSyncProgEmployeeTeams;
    }

    public void setSyncProgEmployeeTeams(boolean syncProgEmployeeTeams) {
        isSyncProgEmployeeTeams = syncProgEmployeeTeams;
    }

    public boolean isSyncCompany() {
        return isSyncCompany;
    }

    public void setSyncCompany(boolean syncCompany) {
        isSyncCompany = syncCompany;
    }

    public boolean isSyncArea() {
        return isSyncArea;
    }

    public void setSyncArea(boolean syncArea) {
        isSyncArea = syncArea;
    }

    public boolean isSyncLocation() {
        return isSyncLocation;
    }

    public void setSyncLocation(boolean syncLocation) {
        isSyncLocation = syncLocation;
    }

    public boolean isSyncMaintOrderActivities() {
        return isSyncMaintOrderActivities;
    }

    public void setSyncMaintOrderActivities(boolean syncMaintOrderActivities) {
        isSyncMaintOrderActivities = syncMaintOrderActivities;
    }

    public boolean isSyncMaintOrderDefaultActivities() {
        return isSyncMaintOrderDefaultActivities;
    }

    public void setSyncMaintOrderDefaultActivities(boolean syncMaintOrderDefaultActivities) {
        isSyncMaintOrderDefaultActivities = syncMaintOrderDefaultActivities;
    }

    public boolean isSyncMaintReq() {
        return isSyncMaintReq;
    }

    public void setSyncMaintReq(boolean syncMaintReq) {
        isSyncMaintReq = syncMaintReq;
    }

    public boolean isSyncMaintSubject() {
        return isSyncMaintSubject;
    }

    public void setSyncMaintSubject(boolean syncMaintSubject) {
        isSyncMaintSubject = syncMaintSubject;
    }

    public boolean isSyncAssetPart() {
        return isSyncAssetPart;
    }

    public void setSyncAssetPart(boolean syncAssetPart) {
        isSyncAssetPart = syncAssetPart;
    }

    public boolean isSyncMaintReqStatus() {
        return isSyncMaintReqStatus;
    }

    public void setSyncMaintReqStatus(boolean syncMaintReqStatus) {
        isSyncMaintReqStatus = syncMaintReqStatus;
    }

    public boolean isSyncMaintReqNote() {
        return isSyncMaintReqNote;
    }

    public void setSyncMaintReqNote(boolean syncMaintReqNote) {
        isSyncMaintReqNote = syncMaintReqNote;
    }

    public boolean isSyncMaintReqAction() {
        return isSyncMaintReqAction;
    }

    public void setSyncMaintReqAction(boolean syncMaintReqAction) {
        isSyncMaintReqAction = syncMaintReqAction;
    }

    /**
     * Returns the text last loaded or set, or null when the column was never written. No
     * formatting or parsing happens here.
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Stores any string, including null, as given. Nothing here checks its shape or compares it
     * with the stored value.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isSyncMaintOrderActivityStatus() {
        return isSyncMaintOrderActivityStatus;
    }

    public void setSyncMaintOrderActivityStatus(boolean syncMaintOrderActivityStatus) {
        isSyncMaintOrderActivityStatus = syncMaintOrderActivityStatus;
    }

    public boolean isSyncMaintOrderDefaultActivityStatus() {
        return isSyncMaintOrderDefaultActivityStatus;
    }

    public void setSyncMaintOrderDefaultActivityStatus(boolean syncMaintOrderDefaultActivityStatus) {
        isSyncMaintOrderDefaultActivityStatus = syncMaintOrderDefaultActivityStatus;
    }

    public boolean isSyncMaintOrderDefaultActivityOperation() {
        return isSyncMaintOrderDefaultActivityOperation;
    }

    public void setSyncMaintOrderDefaultActivityOperation(boolean syncMaintOrderDefaultActivityOperation) {
        isSyncMaintOrderDefaultActivityOperation = syncMaintOrderDefaultActivityOperation;
    }

    public boolean isSyncMaintPlanActivities() {
        return isSyncMaintPlanActivities;
    }

    public void setSyncMaintPlanActivities(boolean syncMaintPlanActivities) {
        isSyncMaintPlanActivities = syncMaintPlanActivities;
    }

    public boolean isSyncMaintPlans() {
        return isSyncMaintPlans;
    }

    public void setSyncMaintPlans(boolean syncMaintPlans) {
        isSyncMaintPlans = syncMaintPlans;
    }

    public boolean isSyncCounterMethods() {
        return isSyncCounterMethods;
    }

    public void setSyncCounterMethods(boolean syncCounterMethods) {
        isSyncCounterMethods = syncCounterMethods;
    }

    public boolean isSyncMeasurePointTypes() {
        return isSyncMeasurePointTypes;
    }

    public void setSyncMeasurePointTypes(boolean syncMeasurePointTypes) {
        isSyncMeasurePointTypes = syncMeasurePointTypes;
    }

    public boolean isSyncAssetLubPoints() {
        return isSyncAssetLubPoints;
    }

    public void setSyncAssetLubPoints(boolean syncAssetLubPoints) {
        isSyncAssetLubPoints = syncAssetLubPoints;
    }

    public boolean isSyncAssetSensors() {
        return isSyncAssetSensors;
    }

    public void setSyncAssetSensors(boolean syncAssetSensors) {
        isSyncAssetSensors = syncAssetSensors;
    }

    public boolean isSyncAssetGroups() {
        return isSyncAssetGroups;
    }

    public void setSyncAssetGroups(boolean syncAssetGroups) {
        isSyncAssetGroups = syncAssetGroups;
    }

    public boolean isSyncPlanTypes() {
        return isSyncPlanTypes;
    }

    public void setSyncPlanTypes(boolean syncPlanTypes) {
        isSyncPlanTypes = syncPlanTypes;
    }

    public boolean isSyncMaintPlanUseTypes() {
        return isSyncMaintPlanUseTypes;
    }

    public void setSyncMaintPlanUseTypes(boolean syncMaintPlanUseTypes) {
        isSyncMaintPlanUseTypes = syncMaintPlanUseTypes;
    }

    public boolean isSyncMaintPlanTypes() {
        return isSyncMaintPlanTypes;
    }

    public void setSyncMaintPlanTypes(boolean syncMaintPlanTypes) {
        isSyncMaintPlanTypes = syncMaintPlanTypes;
    }

    /**
     * The worktime schedule and rating answer accessors are interleaved: getter, getter, setter,
     * setter. Each setter still writes only its own field.
     */
    public boolean isSyncMaintOrderWorktimeSchedules() {
        return isSyncMaintOrderWorktimeSchedules;
    }

    public boolean isSyncRatingAnswer() {
        return isSyncRatingAnswer;
    }

    public void setSyncMaintOrderWorktimeSchedules(boolean syncMaintOrderWorktimeSchedules) {
        isSyncMaintOrderWorktimeSchedules = syncMaintOrderWorktimeSchedules;
    }

    public void setSyncRatingAnswer(boolean syncRatingAnswer) {
        isSyncRatingAnswer = syncRatingAnswer;
    }

    public boolean isSyncRatingQuestion() {
        return isSyncRatingQuestion;
    }

    public void setSyncRatingQuestion(boolean syncRatingQuestion) {
        isSyncRatingQuestion = syncRatingQuestion;
    }

    public boolean isSyncDocument() {
        return isSyncDocument;
    }

    public void setSyncDocument(boolean syncDocument) {
        isSyncDocument = syncDocument;
    }

    public boolean isSyncDocumentCategory() {
        return isSyncDocumentCategory;
    }

    public void setSyncDocumentCategory(boolean syncDocumentCategory) {
        isSyncDocumentCategory = syncDocumentCategory;
    }

    public boolean isSyncDocumentsModelsMaintOrder() {
        return isSyncDocumentsModelsMaintOrder;
    }

    public void setSyncDocumentsModelsMaintOrder(boolean syncDocumentsModelsMaintOrder) {
        isSyncDocumentsModelsMaintOrder = syncDocumentsModelsMaintOrder;
    }

    public boolean isSyncDocumentsModelsMaintReq() {
        return isSyncDocumentsModelsMaintReq;
    }

    public void setSyncDocumentsModelsMaintReq(boolean syncDocumentsModelsMaintReq) {
        isSyncDocumentsModelsMaintReq = syncDocumentsModelsMaintReq;
    }

    public boolean isSyncDocumentsUsersShare() {
        return isSyncDocumentsUsersShare;
    }

    public void setSyncDocumentsUsersShare(boolean syncDocumentsUsersShare) {
        isSyncDocumentsUsersShare = syncDocumentsUsersShare;
    }

    public boolean isSyncDocumentCategoryPermission() {
        return isSyncDocumentCategoryPermission;
    }

    public void setSyncDocumentCategoryPermission(boolean syncDocumentCategoryPermission) {
        isSyncDocumentCategoryPermission = syncDocumentCategoryPermission;
    }

    public boolean isSyncRating() {
        return isSyncRating;
    }

    public void setSyncRating(boolean syncRating) {
        isSyncRating = syncRating;
    }

    public boolean isSyncEmployeeAbsences() {
        return isSyncEmployeeAbsences;
    }

    public void setSyncEmployeeAbsences(boolean syncEmployeeAbsences) {
        isSyncEmployeeAbsences = syncEmployeeAbsences;
    }

    public boolean isSyncEmployeesWorkingRanges() {
        return isSyncEmployeesWorkingRanges;
    }

    public void setSyncEmployeesWorkingRanges(boolean syncEmployeesWorkingRanges) {
        isSyncEmployeesWorkingRanges = syncEmployeesWorkingRanges;
    }

    public boolean isSyncWorkingRanges() {
        return isSyncWorkingRanges;
    }

    public void setSyncWorkingRanges(boolean syncWorkingRanges) {
        isSyncWorkingRanges = syncWorkingRanges;
    }

    public boolean isSyncWorkingRangeExecutions() {
        return isSyncWorkingRangeExecutions;
    }

    public void setSyncWorkingRangeExecutions(boolean syncWorkingRangeExecutions) {
        isSyncWorkingRangeExecutions = syncWorkingRangeExecutions;
    }

    public boolean isSyncSettingKey() {
        return isSyncSettingKey;
    }

    public void setSyncSettingKey(boolean syncSettingKey) {
        isSyncSettingKey = syncSettingKey;
    }

    /**
     * May return null for a row saved without a user, so callers must check before unboxing.
     */
    public Integer getUserId() {
        return userId;
    }

    /**
     * Accepts null, which the next update writes to the user_id column as an empty value.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * May return null, independent of the boolean isSyncArea flag.
     */
    public Integer getAreaId() {
        return areaId;
    }

    /**
     * Accepts null. Setting an area here leaves isSyncArea untouched.
     */
    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public boolean isSyncPermissionUserGroupDevice() {
        return isSyncPermissionUserGroupDevice;
    }

    public void setSyncPermissionUserGroupDevice(boolean syncPermissionUserGroupDevice) {
        isSyncPermissionUserGroupDevice = syncPermissionUserGroupDevice;
    }

    public boolean isSyncCounterEntry() {
        return isSyncCounterEntry;
    }

    public void setSyncCounterEntry(boolean syncCounterEntry) {
        isSyncCounterEntry = syncCounterEntry;
    }

    public boolean isSyncCounterEntryAppointment() {
        return isSyncCounterEntryAppointment;
    }

    public void setSyncCounterEntryAppointment(boolean syncCounterEntryAppointment) {
        isSyncCounterEntryAppointment = syncCounterEntryAppointment;
    }

    public boolean isSyncCounterFuel() {
        return isSyncCounterFuel;
    }

    public void setSyncCounterFuel(boolean syncCounterFuel) {
        isSyncCounterFuel = syncCounterFuel;
    }

    public boolean isSyncCounterFuelAppointment() {
        return isSyncCounterFuelAppointment;
    }

    public void setSyncCounterFuelAppointment(boolean syncCounterFuelAppointment) {
        isSyncCounterFuelAppointment = syncCounterFuelAppointment;
    }

    public boolean isSyncFuelType() {
        return isSyncFuelType;
    }

    public void setSyncFuelType(boolean syncFuelType) {
        isSyncFuelType = syncFuelType;
    }

    public boolean isSyncMeasureUnit() {
        return isSyncMeasureUnit;
    }

    public void setSyncMeasureUnit(boolean syncMeasureUnit) {
        isSyncMeasureUnit = syncMeasureUnit;
    }

    public boolean isSyncAutoMaintPlan() {
        return isSyncAutoMaintPlan;
    }

    public void setSyncAutoMaintPlan(boolean syncAutoMaintPlan) {
        isSyncAutoMaintPlan = syncAutoMaintPlan;
    }

    public boolean isSyncAutoMaintPlanActivity() {
        return isSyncAutoMaintPlanActivity;
    }

    public void setSyncAutoMaintPlanActivity(boolean syncAutoMaintPlanActivity) {
        isSyncAutoMaintPlanActivity = syncAutoMaintPlanActivity;
    }

    public boolean isSyncChecklist() {
        return isSyncChecklist;
    }

    public void setSyncChecklist(boolean syncChecklist) {
        isSyncChecklist = syncChecklist;
    }

    public boolean isSyncChecklistStatus() {
        return isSyncChecklistStatus;
    }

    public void setSyncChecklistStatus(boolean syncChecklistStatus) {
        isSyncChecklistStatus = syncChecklistStatus;
    }

    public boolean isSyncChecklistActivity() {
        return isSyncChecklistActivity;
    }

    public void setSyncChecklistActivity(boolean syncChecklistActivity) {
        isSyncChecklistActivity = syncChecklistActivity;
    }

    public boolean isSyncChecklistAppointment() {
        return isSyncChecklistAppointment;
    }

    public void setSyncChecklistAppointment(boolean syncChecklistAppointment) {
        isSyncChecklistAppointment = syncChecklistAppointment;
    }

    public boolean isSyncChecklistActivityAppointmentInvalid() {
        return isSyncChecklistActivityAppointmentInvalid;
    }

    /**
     * The parameter is named syncChecklistAppointmentInvalid, but it writes the
     * ActivityAppointmentInvalid field.
     */
    public void setSyncChecklistActivityAppointmentInvalid(boolean syncChecklistAppointmentInvalid) {
        isSyncChecklistActivityAppointmentInvalid = syncChecklistAppointmentInvalid;
    }

    public boolean isSyncAutoMaintPlanTag() {
        return isSyncAutoMaintPlanTag;
    }

    public void setSyncAutoMaintPlanTag(boolean syncAutoMaintPlanTag) {
        isSyncAutoMaintPlanTag = syncAutoMaintPlanTag;
    }

    /**
     * Reads the field stored in column is_sync_auto_maint_plan_tag_type.
     */
    public boolean isSyncAutoMaintPlanTagStatus() {
        return isSyncAutoMaintPlanTagStatus;
    }

    public void setSyncAutoMaintPlanTagStatus(boolean syncAutoMaintPlanTagStatus) {
        isSyncAutoMaintPlanTagStatus = syncAutoMaintPlanTagStatus;
    }

    public boolean isSyncChecklistActivityStatus() {
        return isSyncChecklistActivityStatus;
    }

    public void setSyncChecklistActivityStatus(boolean syncChecklistActivityStatus) {
        isSyncChecklistActivityStatus = syncChecklistActivityStatus;
    }

    /**
     * The asset point and asset operator accessors are interleaved. setSyncAssetPoint comes after
     * the operator pair, yet still writes only the point flag.
     */
    public boolean isSyncAssetPoint() {
        return isSyncAssetPoint;
    }

    public boolean isSyncAssetOperator() {
        return isSyncAssetOperator;
    }

    public void setSyncAssetOperator(boolean syncAssetOperator) {
        isSyncAssetOperator = syncAssetOperator;
    }

    public void setSyncAssetPoint(boolean syncAssetPoint) {
        isSyncAssetPoint = syncAssetPoint;
    }

    public boolean isSyncChecklistActivityParameter() {
        return isSyncChecklistActivityParameter;
    }

    public void setSyncChecklistActivityParameter(boolean syncChecklistActivityParameter) {
        isSyncChecklistActivityParameter = syncChecklistActivityParameter;
    }

    public boolean isSyncTagFont() {
        return isSyncTagFont;
    }

    public void setSyncTagFont(boolean syncTagFont) {
        isSyncTagFont = syncTagFont;
    }

    public boolean isSyncTagNote() {
        return isSyncTagNote;
    }

    public void setSyncTagNote(boolean syncTagNote) {
        isSyncTagNote = syncTagNote;
    }

    public boolean isSyncTagPriority() {
        return isSyncTagPriority;
    }

    public void setSyncTagPriority(boolean syncTagPriority) {
        isSyncTagPriority = syncTagPriority;
    }

    public boolean isSyncTagRelation() {
        return isSyncTagRelation;
    }

    public void setSyncTagRelation(boolean syncTagRelation) {
        isSyncTagRelation = syncTagRelation;
    }

    public boolean isSyncTagTpm() {
        return isSyncTagTpm;
    }

    public void setSyncTagTpm(boolean syncTagTpm) {
        isSyncTagTpm = syncTagTpm;
    }

    public boolean isSyncCostCenter() {
        return isSyncCostCenter;
    }

    public void setSyncCostCenter(boolean syncCostCenter) {
        isSyncCostCenter = syncCostCenter;
    }

    public boolean isSyncMaintOrderMaterialsUsage() {
        return isSyncMaintOrderMaterialsUsage;
    }

    public void setSyncMaintOrderMaterialsUsage(boolean syncMaintOrderMaterialsUsage) {
        isSyncMaintOrderMaterialsUsage = syncMaintOrderMaterialsUsage;
    }

    public boolean isSyncWarehouse() {
        return isSyncWarehouse;
    }

    public void setSyncWarehouse(boolean syncWarehouse) {
        isSyncWarehouse = syncWarehouse;
    }

    public boolean isSyncWarehousesMaterial() {
        return isSyncWarehousesMaterial;
    }

    public void setSyncWarehousesMaterial(boolean syncWarehousesMaterial) {
        isSyncWarehousesMaterial = syncWarehousesMaterial;
    }

    public boolean isSyncTagTypification() {
        return isSyncTagTypification;
    }

    public void setSyncTagTypification(boolean syncTagTypification) {
        isSyncTagTypification = syncTagTypification;
    }

    public boolean isSyncTagAnomaly() {
        return isSyncTagAnomaly;
    }

    public void setSyncTagAnomaly(boolean syncTagAnomaly) {
        isSyncTagAnomaly = syncTagAnomaly;
    }

    public boolean isSyncMaintOrderActivityApproval() {
        return isSyncMaintOrderActivityApproval;
    }

    public void setSyncMaintOrderActivityApproval(boolean syncMaintOrderActivityApproval) {
        isSyncMaintOrderActivityApproval = syncMaintOrderActivityApproval;
    }

    public boolean isSyncMaintOrderApproval() {
        return isSyncMaintOrderApproval;
    }

    public void setSyncMaintOrderApproval(boolean syncMaintOrderApproval) {
        isSyncMaintOrderApproval = syncMaintOrderApproval;
    }

    public boolean isSyncMaintOrderApprover() {
        return isSyncMaintOrderApprover;
    }

    public void setSyncMaintOrderApprover(boolean syncMaintOrderApprover) {
        isSyncMaintOrderApprover = syncMaintOrderApprover;
    }

    public boolean isSyncCalendarUsesCalendar() {
        return isSyncCalendarUsesCalendar;
    }

    public void setSyncCalendarUsesCalendar(boolean syncCalendarUsesCalendar) {
        isSyncCalendarUsesCalendar = syncCalendarUsesCalendar;
    }

    public boolean isSyncSimpleChecklist() {
        return isSyncSimpleChecklist;
    }

    public void setSyncSimpleChecklist(boolean syncSimpleChecklist) {
        isSyncSimpleChecklist = syncSimpleChecklist;
    }

    public boolean isSyncSimpleChecklistType() {
        return isSyncSimpleChecklistType;
    }

    public void setSyncSimpleChecklistType(boolean syncSimpleChecklistType) {
        isSyncSimpleChecklistType = syncSimpleChecklistType;
    }

    public boolean isSyncSimpleChecklistItem() {
        return isSyncSimpleChecklistItem;
    }

    public void setSyncSimpleChecklistItem(boolean syncSimpleChecklistItem) {
        isSyncSimpleChecklistItem = syncSimpleChecklistItem;
    }

    public boolean isSyncSimpleChecklistActivity() {
        return isSyncSimpleChecklistActivity;
    }

    public void setSyncSimpleChecklistActivity(boolean syncSimpleChecklistActivity) {
        isSyncSimpleChecklistActivity = syncSimpleChecklistActivity;
    }

    public boolean isSyncSimpleChecklistActivityReview() {
        return isSyncSimpleChecklistActivityReview;
    }

    public void setSyncSimpleChecklistActivityReview(boolean syncSimpleChecklistActivityReview) {
        isSyncSimpleChecklistActivityReview = syncSimpleChecklistActivityReview;
    }

    public boolean isSyncExecuteSimpleChecklist() {
        return isSyncExecuteSimpleChecklist;
    }

    public void setSyncExecuteSimpleChecklist(boolean syncExecuteSimpleChecklist) {
        isSyncExecuteSimpleChecklist = syncExecuteSimpleChecklist;
    }

    public boolean isSyncExecuteSimpleChecklistActivity() {
        return isSyncExecuteSimpleChecklistActivity;
    }

    public void setSyncExecuteSimpleChecklistActivity(boolean syncExecuteSimpleChecklistActivity) {
        isSyncExecuteSimpleChecklistActivity = syncExecuteSimpleChecklistActivity;
    }

    public boolean isSyncExecuteSimpleChecklistAppointment() {
        return isSyncExecuteSimpleChecklistAppointment;
    }

    public void setSyncExecuteSimpleChecklistAppointment(boolean syncExecuteSimpleChecklistAppointment) {
        isSyncExecuteSimpleChecklistAppointment = syncExecuteSimpleChecklistAppointment;
    }

    public boolean isSyncMaintActionPlanCategory() {
        return isSyncMaintActionPlanCategory;
    }

    public void setSyncMaintActionPlanCategory(boolean syncMaintActionPlanCategory) {
        isSyncMaintActionPlanCategory = syncMaintActionPlanCategory;
    }

    public boolean isSyncUser() {
        return isSyncUser;
    }

    public void setSyncUser(boolean syncUser) {
        isSyncUser = syncUser;
    }

    public boolean isSyncChecklistActivityNextWorkingShift() {
        return isSyncChecklistActivityNextWorkingShift;
    }

    public void setSyncChecklistActivityNextWorkingShift(boolean syncChecklistActivityNextWorkingShift) {
        isSyncChecklistActivityNextWorkingShift = syncChecklistActivityNextWorkingShift;
    }

    public boolean isSyncMaintOrderAssetDowntimesType() {
        return isSyncMaintOrderAssetDowntimesType;
    }

    public void setSyncMaintOrderAssetDowntimesType(boolean syncMaintOrderAssetDowntimesType) {
        isSyncMaintOrderAssetDowntimesType = syncMaintOrderAssetDowntimesType;
    }

    public boolean isSyncMaintOrderAssetDowntimesTypesExtract() {
        return isSyncMaintOrderAssetDowntimesTypesExtract;
    }

    public void setSyncMaintOrderAssetDowntimesTypesExtract(boolean syncMaintOrderAssetDowntimesTypesExtract) {
        isSyncMaintOrderAssetDowntimesTypesExtract = syncMaintOrderAssetDowntimesTypesExtract;
    }

    public boolean isSyncFcaGroup() {
        return isSyncFcaGroup;
    }

    public void setSyncFcaGroup(boolean syncFcaGroup) {
        isSyncFcaGroup = syncFcaGroup;
    }

    public boolean isSyncFcaObjectPart() {
        return isSyncFcaObjectPart;
    }

    public void setSyncFcaObjectPart(boolean syncFcaObjectPart) {
        isSyncFcaObjectPart = syncFcaObjectPart;
    }

    public boolean isSyncFcaGroupObjectPart() {
        return isSyncFcaGroupObjectPart;
    }

    public void setSyncFcaGroupObjectPart(boolean syncFcaGroupObjectPart) {
        isSyncFcaGroupObjectPart = syncFcaGroupObjectPart;
    }

    public boolean isSyncFcaGroupFailure() {
        return isSyncFcaGroupFailure;
    }

    public void setSyncFcaGroupFailure(boolean syncFcaGroupFailure) {
        isSyncFcaGroupFailure = syncFcaGroupFailure;
    }

    public boolean isSyncFcaGroupCause() {
        return isSyncFcaGroupCause;
    }

    public void setSyncFcaGroupCause(boolean syncFcaGroupCause) {
        isSyncFcaGroupCause = syncFcaGroupCause;
    }

    public boolean isSyncFcaGroupAction() {
        return isSyncFcaGroupAction;
    }

    public void setSyncFcaGroupAction(boolean syncFcaGroupAction) {
        isSyncFcaGroupAction = syncFcaGroupAction;
    }

    public boolean isSyncMaintOrderFcaGroup() {
        return isSyncMaintOrderFcaGroup;
    }

    public void setSyncMaintOrderFcaGroup(boolean syncMaintOrderFcaGroup) {
        isSyncMaintOrderFcaGroup = syncMaintOrderFcaGroup;
    }

    public boolean isSyncMaintOrderActivityNotDoneReason() {
        return isSyncMaintOrderActivityNotDoneReason;
    }

    /**
     * The parameter has the same name as the field, so this is needed to assign the field. Without
     * it, the parameter would be assigned to itself and the field would keep its old value.
     */
    public void setSyncMaintOrderActivityNotDoneReason(boolean isSyncMaintOrderActivityNotDoneReason) {
        this.isSyncMaintOrderActivityNotDoneReason = isSyncMaintOrderActivityNotDoneReason;
    }

    public boolean isSyncMaintOrderStatus() {
        return isSyncMaintOrderStatus;
    }

    /**
     * The parameter shadows the field here as well, so the this prefix is what makes the write
     * reach the object.
     */
    public void setSyncMaintOrderStatus(boolean isSyncMaintOrderStatus) {
        this.isSyncMaintOrderStatus = isSyncMaintOrderStatus;
    }

    public boolean isSyncMaintOrderNotes() {
        return isSyncMaintOrderNotes;
    }

    /**
     * Same shadowing pattern: the this prefix directs the value into the field, not back into the
     * parameter.
     */
    public void setSyncMaintOrderNotes(boolean isSyncMaintOrderNotes) {
        this.isSyncMaintOrderNotes = isSyncMaintOrderNotes;
    }
    public boolean isSyncCalendar() {
        return isSyncCalendar;
    }

    /**
     * The parameter is named like the field, so the assignment goes through this to update the
     * calendar flag.
     */
    public void setSyncCalendar(boolean isSyncCalendar) {
        this.isSyncCalendar = isSyncCalendar;
    }

    public boolean isSyncMaintOrderActivityParameter() {
        return isSyncMaintOrderActivityParameter;
    }

    public void setSyncMaintOrderActivityParameter(boolean syncMaintOrderActivityParameter) {
        isSyncMaintOrderActivityParameter = syncMaintOrderActivityParameter;
    }

    public boolean isSyncSimpleChecklistActivityParameter() {
        return isSyncSimpleChecklistActivityParameter;
    }

    public void setSyncSimpleChecklistActivityParameter(boolean syncSimpleChecklistActivityParameter) {
        isSyncSimpleChecklistActivityParameter = syncSimpleChecklistActivityParameter;
    }

    public boolean isSyncChecklistActivityAppointment() {
        return isSyncChecklistActivityAppointment;
    }

    public void setSyncChecklistActivityAppointment(boolean syncChecklistActivityAppointment) {
        isSyncChecklistActivityAppointment = syncChecklistActivityAppointment;
    }

    public boolean isSyncSupplier() {
        return isSyncSupplier;
    }

    public void setSyncSupplier(boolean syncSupplier) {
        isSyncSupplier = syncSupplier;
    }

    public boolean isSyncMaintOrderOtherCosts() {
        return isSyncMaintOrderOtherCosts;
    }

    public void setSyncMaintOrderOtherCosts(boolean syncMaintOrderOtherCosts) {
        isSyncMaintOrderOtherCosts = syncMaintOrderOtherCosts;
    }

    public boolean isSyncCostCenterPermission() {
        return isSyncCostCenterPermission;
    }

    public void setSyncCostCenterPermission(boolean syncCostCenterPermission) {
        isSyncCostCenterPermission = syncCostCenterPermission;
    }

    public boolean isSyncMaintOrderNecessaryMaterials() {
        return isSyncMaintOrderNecessaryMaterials;
    }

    public void setSyncMaintOrderNecessaryMaterials(boolean syncMaintOrderNecessaryMaterials) {
        isSyncMaintOrderNecessaryMaterials = syncMaintOrderNecessaryMaterials;
    }

    public boolean isSyncWorkCenter() {
        return isSyncWorkCenter;
    }

    public void setSyncWorkCenter(boolean syncWorkCenter) {
        isSyncWorkCenter = syncWorkCenter;
    }

    public boolean isSyncLinkWorkCenter() {
        return isSyncLinkWorkCenter;
    }

    public void setSyncLinkWorkCenter(boolean syncLinkWorkCenter) {
        isSyncLinkWorkCenter = syncLinkWorkCenter;
    }

    public boolean isSyncMaintOrderPermissionInspection() {
        return isSyncMaintOrderPermissionInspection;
    }

    public void setSyncMaintOrderPermissionInspection(boolean syncMaintOrderPermissionInspection) {
        isSyncMaintOrderPermissionInspection = syncMaintOrderPermissionInspection;
    }

    public boolean isSyncUserStatus() {
        return isSyncUserStatus;
    }

    public void setSyncUserStatus(boolean syncUserStatus) {
        isSyncUserStatus = syncUserStatus;
    }

    public boolean isSyncUserStatusGroup() {
        return isSyncUserStatusGroup;
    }

    public void setSyncUserStatusGroup(boolean syncUserStatusGroup) {
        isSyncUserStatusGroup = syncUserStatusGroup;
    }

    public boolean isSyncUserStatusesUserStatusGroup() {
        return isSyncUserStatusesUserStatusGroup;
    }

    public void setSyncUserStatusesUserStatusGroup(boolean syncUserStatusesUserStatusGroup) {
        isSyncUserStatusesUserStatusGroup = syncUserStatusesUserStatusGroup;
    }

    public boolean isSyncTargetUserStatus() {
        return isSyncTargetUserStatus;
    }

    public void setSyncTargetUserStatus(boolean syncTargetUserStatus) {
        isSyncTargetUserStatus = syncTargetUserStatus;
    }

    /**
     * Overrides Object.toString with a readable dump rather than the default class-and-hash text.
     */
    @Override
    public String toString() {
        // Builds the text by string concatenation, one name=value pair per line after a SyncTable:
        // header. Null Integer ids and a null updatedAt print as null, and updatedAt is wrapped in
        // single quotes so leading or trailing spaces stay visible. Line order groups related
        // flags rather than following field order, and a new field only appears here once a line
        // is added for it by hand.
        return "SyncTable:" +
                "\nid=" + id +
                "\nisSync=" + isSync +
                "\nupdatedAt='" + updatedAt + '\'' +
                "\nuser=" + userId +
                "\nareaId=" + areaId  +
                "\nisSyncEmployee=" + isSyncEmployee +
                "\nisSyncWorkingShift=" + isSyncWorkingShift +
                "\nisSyncCalendar=" + isSyncCalendar +
                "\nisSyncCalendarUsesCalendar=" + isSyncCalendarUsesCalendar +
                "\nisSyncEmployeeTeam=" + isSyncEmployeeTeam +
                "\nisSyncMaintOrders=" + isSyncMaintOrders +
                "\nisSyncMaintServiceTypes=" + isSyncMaintServiceTypes +
                "\nisSyncMaintServiceTypesMaintServiceNatures=" + isSyncMaintServiceTypesMaintServiceNatures +
                "\nisSyncMaintServiceTypesSubjects=" + isSyncMaintServiceTypesSubjects +
                "\nisSyncMaintAppointmentTypes=" + isSyncMaintAppointmentTypes +
                "\nisSyncAssets=" + isSyncAssets +
                "\nisSyncReasonAbsences=" + isSyncReasonAbsences +
                "\nisSyncEmployeeAbsences=" + isSyncEmployeeAbsences +
                "\nisSyncEmployeesWorkingRanges=" + isSyncEmployeesWorkingRanges +
                "\nisSyncWorkingRanges=" + isSyncWorkingRanges +
                "\nisSyncWorkingRangeExecutions=" + isSyncWorkingRangeExecutions +
                "\nisSyncMaintServiceNatures=" + isSyncMaintServiceNatures +
                "\nisSyncMaintActions=" + isSyncMaintActions +
                "\nisSyncMaintCauses=" + isSyncMaintCauses +
                "\nisSyncMaintFailures=" + isSyncMaintFailures +
                "\nisSyncMaintOrderEstMaterialsUsages=" + isSyncMaintOrderEstMaterialsUsages +
                "\nisSyncMaintOrderWorktimes=" + isSyncMaintOrderWorktimes +
                "\nisSyncMaintOrderEstWorktimes=" + isSyncMaintOrderEstWorktimes +
                "\nisSyncMaintPunchLists=" + isSyncMaintPunchLists +
                "\nisSyncMaintPunchListCategories=" + isSyncMaintPunchListCategories +
                "\nisSyncMaintOrderAssetDowntimes=" + isSyncMaintOrderAssetDowntimes  +
                "\nisSyncMaintOrderMaterialsUsage=" + isSyncMaintOrderMaterialsUsage +
                "\nisSyncWarehouse=" + isSyncWarehouse +
                "\nisSyncWarehousesMaterial=" + isSyncWarehousesMaterial +
                "\nisSyncMaterials=" + isSyncMaterials +
                "\nisSyncSpecialty=" + isSyncSpecialty +
                "\nisSyncEstResourcesUsages=" + isSyncEstResourcesUsages +
                "\nisSyncMaintOrderCancelReasons=" + isSyncMaintOrderCancelReasons +
                "\nisSyncMaintOrderAppointments=" + isSyncMaintOrderAppointments  +
                "\nisSyncProgEmployeeTeams=" + isSyncProgEmployeeTeams +
                "\nisSyncCompany=" + isSyncCompany +
                "\nisSyncArea=" + isSyncArea +
                "\nisSyncLocation=" + isSyncLocation +
                "\nisSyncMaintOrderActivities=" + isSyncMaintOrderActivities +
                "\nisSyncMaintOrderActivityStatus=" + isSyncMaintOrderActivityStatus +
                "\nisSyncMaintOrderDefaultActivities=" + isSyncMaintOrderDefaultActivities +
                "\nisSyncMaintOrderDefaultActivityStatus=" + isSyncMaintOrderDefaultActivityStatus +
                "\nisSyncMaintOrderDefaultActivityOperation=" + isSyncMaintOrderDefaultActivityOperation  +
                "\nisSyncMaintPlanActivities=" + isSyncMaintPlanActivities +
                "\nisSyncMaintPlans=" + isSyncMaintPlans +
                "\nisSyncCounterMethods=" + isSyncCounterMethods +
                "\nisSyncMeasurePointTypes=" + isSyncMeasurePointTypes +
                "\nisSyncAssetLubPoints=" + isSyncAssetLubPoints +
                "\nisSyncAssetSensors=" + isSyncAssetSensors +
                "\nisSyncAssetGroups=" + isSyncAssetGroups +
                "\nisSyncPlanTypes=" + isSyncPlanTypes +
                "\nisSyncMaintPlanUseTypes=" + isSyncMaintPlanUseTypes +
                "\nisSyncMaintPlanTypes=" + isSyncMaintPlanTypes +
                "\nisSyncMaintReq=" + isSyncMaintReq  +
                "\nisSyncMaintReqStatus=" + isSyncMaintReqStatus +
                "\nisSyncMaintReqNote=" + isSyncMaintReqNote +
                "\nisSyncMaintSubject=" + isSyncMaintSubject +
                "\nisSyncAssetPart=" + isSyncAssetPart +
                "\nisSyncMaintReqAction=" + isSyncMaintReqAction +
                "\nisSyncRatingAnswer=" + isSyncRatingAnswer +
                "\nisSyncDocument=" + isSyncDocument +
                "\nisSyncDocumentCategory=" + isSyncDocumentCategory  +
                "\nisSyncDocumentsModelsMaintOrder=" + isSyncDocumentsModelsMaintOrder +
                "\nisSyncDocumentsModelsMaintReq=" + isSyncDocumentsModelsMaintReq +
                "\nisSyncDocumentsUsersShare=" + isSyncDocumentsUsersShare +
                "\nisSyncDocumentCategoryPermission=" + isSyncDocumentCategoryPermission +
                "\nisSyncRatingQuestion=" + isSyncRatingQuestion +
                "\nisSyncRating=" + isSyncRating +
                "\nisSyncMaintOrderWorktimeSchedules=" + isSyncMaintOrderWorktimeSchedules +
                "\nisSyncSettingKey=" + isSyncSettingKey +
                "\nisSyncPermissionUserGroupDevice=" + isSyncPermissionUserGroupDevice +
                "\nisSyncAutoMaintPlan=" + isSyncAutoMaintPlan  +
                "\nisSyncAutoMaintPlanTag=" + isSyncAutoMaintPlanTag +
                "\nisSyncAutoMaintPlanTagStatus=" + isSyncAutoMaintPlanTagStatus +
                "\nisSyncAutoMaintPlanActivity=" + isSyncAutoMaintPlanActivity +
                "\nisSyncChecklist=" + isSyncChecklist +
                "\nisSyncChecklistStatus=" + isSyncChecklistStatus +
                "\nisSyncChecklistActivity=" + isSyncChecklistActivity +
                "\nisSyncChecklistAppointment=" + isSyncChecklistAppointment +
                "\nisSyncChecklistAppointmentInvalid=" + isSyncChecklistActivityAppointmentInvalid +
                "\nisSyncChecklistActivityNextWorkingShift=" + isSyncChecklistActivityNextWorkingShift +
                "\nisSyncChecklistActivityStatus=" + isSyncChecklistActivityStatus +
                "\nisSyncAssetPoint=" + isSyncAssetPoint  +
                "\nisSyncAssetOperator=" + isSyncAssetOperator +
                "\nisSyncChecklistActivityParameter=" + isSyncChecklistActivityParameter +
                "\nisSyncCounterEntry=" + isSyncCounterEntry +
                "\nisSyncCounterEntryAppointment=" + isSyncCounterEntryAppointment +
                "\nisSyncCounterFuel=" + isSyncCounterFuel +
                "\nisSyncCounterFuelAppointment=" + isSyncCounterFuelAppointment +
                "\nisSyncFuelType=" + isSyncFuelType +
                "\nisSyncTagFont=" + isSyncTagFont +
                "\nisSyncTagNote=" + isSyncTagNote +
                "\nisSyncTagTpm=" + isSyncTagTpm +
                "\nisSyncTagPriority=" + isSyncTagPriority +
                "\nisSyncTagRelation=" + isSyncTagRelation +
                "\nisSyncTagTypification=" + isSyncTagTypification +
                "\nisSyncTagAnomaly=" + isSyncTagAnomaly +
                "\nisSyncCostCenter=" + isSyncCostCenter  +
                "\nisSyncCostCenterPermission=" + isSyncCostCenterPermission +
                "\nisSyncMeasureUnit=" + isSyncMeasureUnit +
                "\nisSyncMaintOrderApproval=" + isSyncMaintOrderApproval +
                "\nisSyncMaintOrderActivityApproval=" + isSyncMaintOrderActivityApproval +
                "\nisSyncMaintOrderApprover=" + isSyncMaintOrderApprover  +
                "\nisSyncMaintOrderAssetDowntimesType=" + isSyncMaintOrderAssetDowntimesType +
                "\nisSyncMaintOrderAssetDowntimesTypesExtract=" + isSyncMaintOrderAssetDowntimesTypesExtract +
                "\nisSyncFcaGroup=" + isSyncFcaGroup  +
                "\nisSyncFcaGroupObjectPart=" + isSyncFcaGroupObjectPart +
                "\nisSyncFcaObjectPart=" + isSyncFcaObjectPart +
                "\nisSyncFcaGroupFailure=" + isSyncFcaGroupFailure +
                "\nisSyncFcaGroupCause=" + isSyncFcaGroupCause +
                "\nisSyncFcaGroupAction=" + isSyncFcaGroupAction +
                "\nisSyncMaintOrderFcaGroup=" + isSyncMaintOrderFcaGroup +
                "\nisSyncMaintOrderActivityNotDoneReason=" + isSyncMaintOrderActivityNotDoneReason +
                "\nisSyncMaintOrderStatus=" + isSyncMaintOrderStatus +
                "\nisSyncSimpleChecklist=" + isSyncSimpleChecklist +
                "\nisSyncMaintOrderNotes=" + isSyncMaintOrderNotes +
                "\nisSyncSimpleChecklistItem=" + isSyncSimpleChecklistItem +
                "\nisSyncSimpleChecklistType=" + isSyncSimpleChecklistType +
                "\nisSyncSimpleChecklistActivity=" + isSyncSimpleChecklistActivity +
                "\nisSyncSimpleChecklistActivityReview=" + isSyncSimpleChecklistActivityReview +
                "\nisSyncExecuteSimpleChecklist=" + isSyncExecuteSimpleChecklist  +
                "\nisSyncExecuteSimpleChecklistActivity=" + isSyncExecuteSimpleChecklistActivity +
                "\nisSyncExecuteSimpleChecklistAppointment=" + isSyncExecuteSimpleChecklistAppointment +
                "\nisSyncMaintActionPlanCategory=" + isSyncMaintActionPlanCategory +
                "\nisSyncUser=" + isSyncUser +
                "\nisSyncMaintOrderActivityParameter=" + isSyncMaintOrderActivityParameter +
                "\nisSyncSimpleChecklistActivityParameter=" + isSyncSimpleChecklistActivityParameter +
                "\nisSyncSupplier=" + isSyncSupplier  +
                "\nisSyncMaintOrderOtherCosts=" + isSyncMaintOrderOtherCosts +
                "\nisSyncMaintOrderNecessaryMaterials=" + isSyncMaintOrderNecessaryMaterials +
                "\nisSyncWorkCenter=" + isSyncWorkCenter +
                "\nisSyncLinkWorkCenter=" + isSyncLinkWorkCenter +
                "\nisSyncUserStatus=" + isSyncUserStatus +
                "\nisSyncUserStatusGroup=" + isSyncUserStatusGroup +
                "\nisSyncUserStatusesUserStatusGroup=" + isSyncUserStatusesUserStatusGroup +
                "\nisSyncTargetUserStatus=" + isSyncTargetUserStatus;
    }
}
