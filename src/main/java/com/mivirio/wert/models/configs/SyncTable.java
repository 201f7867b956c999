/*
 * Maps one row of the sync_validate_tables table through ORMLite onto a flat record: a generated
 * id, one overall isSync flag, a long run of per-entity boolean flags, an updatedAt string and
 * optional user and area ids. Each flag column is declared with a default of false, and each
 * boolean field starts false on a new Java instance, so a fresh record reports nothing as synced
 * until a setter flips a flag and the object is saved through a DAO. ORMLite reads and writes the
 * fields directly by reflection, so the accessors are used only by application code. toString
 * writes the record out one labelled value per line for logging.
 */
package com.mivirio.wert.models.configs;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Binds the class to sync_validate_tables, so this table name and every columnName string below
 * must match the existing schema. No constructor is declared, so Java supplies the public
 * no-argument one that ORMLite needs to build an instance before it fills the fields from a row.
 */
@DatabaseTable(tableName = "sync_validate_tables")
public class SyncTable {

    /**
     * Primary key. Because allowGeneratedIdInsert is on, creating a record whose id is still 0
     * lets the database assign the key, while creating one whose id is set to 7 inserts row 7 as
     * given. If row 7 already exists, that insert hits the primary-key constraint instead of
     * replacing the row.
     */
    @DatabaseField(generatedId = true, columnName = "id", allowGeneratedIdInsert = true)
    private int id;

    /**
     * Overall flag, kept apart from the per-entity flags that follow. Nothing in this class
     * derives it from them, so marking every entity synced still leaves this false until
     * setSync(true) is called and the record is saved. Like the other flags it is protected, so
     * subclasses can change it without going through the setter.
     */
    @DatabaseField(columnName = "is_sync", defaultValue = "false")
    protected boolean isSync;

    /**
     * The field name is plural but the column is singular, and SQL must use the column name. With
     * defaultValue false in the column definition ORMLite generates, a row inserted by raw SQL
     * without this column still reads back as false.
     */
    @DatabaseField(columnName = "is_sync_maint_order_activity", defaultValue = "false")
    protected boolean isSyncMaintOrderActivities;

    /**
     * Stored in the column is_sync_note even though the field and its accessors speak of
     * appointments. Raw SQL and migrations must target is_sync_note. Changing this columnName
     * would leave existing values behind in the old column.
     */
    @DatabaseField(columnName = "is_sync_note", defaultValue = "false")
    protected boolean isSyncMaintOrderAppointments;

    /**
     * The column carries a plural parameters suffix that the field drops. The accessors for this
     * flag sit near the end of the class rather than beside the other maintenance-order activity
     * flags.
     */
    @DatabaseField(columnName = "is_sync_maint_order_activity_parameters", defaultValue = "false")
    protected boolean isSyncMaintOrderActivityParameter;

    /**
     * Status of order activities. The default-activity status flag further down has its own
     * column, so setting one leaves the other false.
     */
    @DatabaseField(columnName = "is_sync_maint_order_activity_status", defaultValue = "false")
    protected boolean isSyncMaintOrderActivityStatus;

    /**
     * Approval at order level. The activity-level approval flag and the approver flag are separate
     * columns further down, and each starts false on its own.
     */
    @DatabaseField(columnName = "is_sync_maint_order_approval", defaultValue = "false")
    protected boolean isSyncMaintOrderApproval;

    /**
     * The column name is plural and the field name singular. The accessor pair keeps the singular
     * form, so searches by column name will not find the getter.
     */
    @DatabaseField(columnName = "is_sync_maint_order_materials_usages", defaultValue = "false")
    protected boolean isSyncMaintOrderMaterialsUsage;

    /**
     * This column and the next two leave out the maint_order part that the field names carry. SQL
     * written from the field names would name columns that do not exist in this table.
     */
    @DatabaseField(columnName = "is_sync_est_worktime", defaultValue = "false")
    protected boolean isSyncMaintOrderEstWorktimes;

    /**
     * Actual worktimes. The estimated variant just above uses is_sync_est_worktime, so the two
     * flags can hold different values at the same time.
     */
    @DatabaseField(columnName = "is_sync_worktime", defaultValue = "false")
    protected boolean isSyncMaintOrderWorktimes;

    /**
     * Estimated material usage. It is separate from the materials-usage flag and from the
     * necessary-materials flag, each of which has its own column and accessor pair.
     */
    @DatabaseField(columnName = "is_sync_est_material_usage", defaultValue = "false")
    protected boolean isSyncMaintOrderEstMaterialsUsages;

    /**
     * Order status flag. A separate area-level flag, isSyncAreasMaintOrderStatus, sits in
     * is_sync_areas_maint_order_statuses, and setting one never changes the other.
     */
    @DatabaseField(columnName = "is_sync_maint_order_status", defaultValue = "false")
    protected boolean isSyncMaintOrderStatus;

    /**
     * toString prints this value under the singular label isSyncMaintOrderPhotographReport. Log
     * searches must use that label rather than the field name.
     */
    @DatabaseField(columnName = "is_sync_maint_order_photograph_reports", defaultValue = "false")
    protected boolean isSyncMaintOrderPhotographReports;

    /**
     * The field is plural and the column singular. As a primitive boolean it can never hold null,
     * so a getter call on a loaded record always returns true or false.
     */
    @DatabaseField(columnName = "is_sync_maint_order", defaultValue = "false")
    protected boolean isSyncMaintOrders;

    /**
     * Notes for maintenance orders live in this column. The column called is_sync_note belongs to
     * the appointments field, so the two must not be swapped when writing SQL by hand.
     */
    @DatabaseField(columnName = "is_sync_maint_order_notes", defaultValue = "false")
    protected boolean isSyncMaintOrderNotes;

    @DatabaseField(columnName = "is_sync_employee", defaultValue = "false")
    protected boolean isSyncEmployee;

    /**
     * The column says shift where the field says working shift, so SQL must use is_sync_shift.
     */
    @DatabaseField(columnName = "is_sync_shift", defaultValue = "false")
    protected boolean isSyncWorkingShift;

    /**
     * One of three team flags. The others are isSyncProgEmployeeTeams in
     * is_sync_prog_employee_team and the area link isSyncAreasEmployeeTeams; each is read and
     * written on its own.
     */
    @DatabaseField(columnName = "is_sync_employee_team", defaultValue = "false")
    protected boolean isSyncEmployeeTeam;

    /**
     * Service types themselves. The two link flags that follow, to service natures and to
     * subjects, have their own columns. All three must be set separately before each reads true.
     */
    @DatabaseField(columnName = "is_sync_service_type", defaultValue = "false")
    protected boolean isSyncMaintServiceTypes;

    /**
     * Flag for the pairing of service types with service natures. It is independent of the flags
     * for each side, so setting it does not mark either side as synced.
     */
    @DatabaseField(columnName = "is_sync_service_type_service_nature", defaultValue = "false")
    protected boolean isSyncMaintServiceTypesMaintServiceNatures;

    /**
     * The column spells out maint_service_types_subject where the field shortens it. The setter
     * for this field assigns through this. because its parameter has the same name as the field.
     */
    @DatabaseField(columnName = "is_sync_maint_service_types_subject", defaultValue = "false")
    protected boolean isSyncMaintServiceTypesSubjects;

    @DatabaseField(columnName = "is_sync_maint_appointment_type", defaultValue = "false")
    protected boolean isSyncMaintAppointmentTypes;

    /**
     * Assets as a whole. Asset parts, lubrication points, sensors, groups, points and operators
     * each have their own flag further down. Setting this one leaves them false.
     */
    @DatabaseField(columnName = "is_sync_asset", defaultValue = "false")
    protected boolean isSyncAssets;

    @DatabaseField(columnName = "is_sync_reason_absences", defaultValue = "false")
    protected boolean isSyncReasonAbsences;

    @DatabaseField(columnName = "is_sync_maint_service_nature", defaultValue = "false")
    protected boolean isSyncMaintServiceNatures;

    /**
     * This flag and the next two cover actions, causes and failures. The area-linked versions of
     * the same three live in separate is_sync_areas_maint_* columns near the end.
     */
    @DatabaseField(columnName = "is_sync_maint_action", defaultValue = "false")
    protected boolean isSyncMaintActions;

    @DatabaseField(columnName = "is_sync_maint_cause", defaultValue = "false")
    protected boolean isSyncMaintCauses;

    @DatabaseField(columnName = "is_sync_maint_failure", defaultValue = "false")
    protected boolean isSyncMaintFailures;

    /**
     * Punch lists and their categories have separate columns. An area link for categories exists
     * as isSyncAreasMaintPunchListCategory, also independent.
     */
    @DatabaseField(columnName = "is_sync_maint_punch_lists", defaultValue = "false")
    protected boolean isSyncMaintPunchLists;

    @DatabaseField(columnName = "is_sync_maint_punch_list_categories", defaultValue = "false")
    protected boolean isSyncMaintPunchListCategories;

    /**
     * The column is_sync_asset_downtime backs a field named for maintenance-order asset downtimes.
     * The downtime-type and type-extract flags use longer maint_order_ column names, so the three
     * are easy to mix up in SQL.
     */
    @DatabaseField(columnName = "is_sync_asset_downtime", defaultValue = "false")
    protected boolean isSyncMaintOrderAssetDowntimes;

    /**
     * Materials themselves. Links to asset groups and warehouses follow, each with its own column
     * and accessors.
     */
    @DatabaseField(columnName = "is_sync_material", defaultValue = "false")
    protected boolean isSyncMaterials;

    /**
     * Flag for the link between materials and asset groups. It is separate from isSyncAssetGroups,
     * which covers the asset groups themselves.
     */
    @DatabaseField(columnName = "is_sync_material_asset_group", defaultValue = "false")
    protected boolean isSyncMaterialAssetGroup;

    /**
     * The column is plural while the field is singular. The warehouse-material link that follows
     * uses is_sync_warehouses_materials, again with a singular field name.
     */
    @DatabaseField(columnName = "is_sync_warehouses", defaultValue = "false")
    protected boolean isSyncWarehouse;

    @DatabaseField(columnName = "is_sync_warehouses_materials", defaultValue = "false")
    protected boolean isSyncWarehousesMaterial;

    /**
     * Specialties. The area link for them, isSyncAreasSpecialties, keeps the plural in both field
     * and column.
     */
    @DatabaseField(columnName = "is_sync_specialty", defaultValue = "false")
    protected boolean isSyncSpecialty;

    /**
     * Estimated resource usage. The actual-usage flag isSyncResourcesUsages sits near the end in
     * is_sync_resource_usage, and toString labels that one isSyncResourceUsages.
     */
    @DatabaseField(columnName = "is_sync_est_resource_usage", defaultValue = "false")
    protected boolean isSyncEstResourcesUsages;

    /**
     * The column string is matched character for character against the schema. It must stay
     * exactly as written here even if the field or its accessors are renamed, or existing
     * databases would no longer match.
     */
    @DatabaseField(columnName = "is_sync_miant_order_cancel_reason", defaultValue = "false")
    protected boolean isSyncMaintOrderCancelReasons;

    /**
     * A team flag distinct from isSyncEmployeeTeam. Its column carries a prog prefix that the
     * employee-team column lacks.
     */
    @DatabaseField(columnName = "is_sync_prog_employee_team", defaultValue = "false")
    protected boolean isSyncProgEmployeeTeams;

    @DatabaseField(columnName = "is_sync_company", defaultValue = "false")
    protected boolean isSyncCompany;

    /**
     * Flag for area entities. The areaId field further down is a separate nullable key, and
     * nothing here ties setting one to the other.
     */
    @DatabaseField(columnName = "is_sync_area", defaultValue = "false")
    protected boolean isSyncArea;

    @DatabaseField(columnName = "is_sync_location", defaultValue = "false")
    protected boolean isSyncLocation;

    /**
     * Three flags cover default activities: status here, then the activities and the operation.
     * Each has its own column and default of false.
     */
    @DatabaseField(columnName = "is_sync_maint_order_default_activity_status", defaultValue = "false")
    protected boolean isSyncMaintOrderDefaultActivityStatus;

    @DatabaseField(columnName = "is_sync_maint_order_default_activity", defaultValue = "false")
    protected boolean isSyncMaintOrderDefaultActivities;

    @DatabaseField(columnName = "is_sync_maint_order_default_activity_operation", defaultValue = "false")
    protected boolean isSyncMaintOrderDefaultActivityOperation;

    /**
     * Plan activities and plans are two columns. The automatic-plan flags further down are
     * another, unrelated set.
     */
    @DatabaseField(columnName = "is_sync_maint_plan_activity", defaultValue = "false")
    protected boolean isSyncMaintPlanActivities;

    @DatabaseField(columnName = "is_sync_maint_plan", defaultValue = "false")
    protected boolean isSyncMaintPlans;

    @DatabaseField(columnName = "is_sync_counter_method", defaultValue = "false")
    protected boolean isSyncCounterMethods;

    /**
     * Measure point types. Counter methods above and the counter entry and fuel flags further down
     * each have their own columns.
     */
    @DatabaseField(columnName = "is_sync_measure_point_type", defaultValue = "false")
    protected boolean isSyncMeasurePointTypes;

    @DatabaseField(columnName = "is_sync_asset_lub_point", defaultValue = "false")
    protected boolean isSyncAssetLubPoints;

    @DatabaseField(columnName = "is_sync_asset_sensor", defaultValue = "false")
    protected boolean isSyncAssetSensors;

    @DatabaseField(columnName = "is_sync_asset_group", defaultValue = "false")
    protected boolean isSyncAssetGroups;

    /**
     * is_sync_plan_type and is_sync_maint_plan_type are different columns, so the flags for plain
     * plan types and maintenance plan types can disagree.
     */
    @DatabaseField(columnName = "is_sync_plan_type", defaultValue = "false")
    protected boolean isSyncPlanTypes;

    @DatabaseField(columnName = "is_sync_maint_plan_use_type", defaultValue = "false")
    protected boolean isSyncMaintPlanUseTypes;

    @DatabaseField(columnName = "is_sync_maint_plan_type", defaultValue = "false")
    protected boolean isSyncMaintPlanTypes;

    /**
     * First of four request flags: the request, its status, notes and actions. Each is
     * independent, and the document link for requests is yet another column.
     */
    @DatabaseField(columnName = "is_sync_maint_req", defaultValue = "false")
    protected boolean isSyncMaintReq;

    @DatabaseField(columnName = "is_sync_maint_req_status", defaultValue = "false")
    protected boolean isSyncMaintReqStatus;

    @DatabaseField(columnName = "is_sync_maint_req_note", defaultValue = "false")
    protected boolean isSyncMaintReqNote;

    @DatabaseField(columnName = "is_sync_maint_subject", defaultValue = "false")
    protected boolean isSyncMaintSubject;

    @DatabaseField(columnName = "is_sync_asset_part", defaultValue = "false")
    protected boolean isSyncAssetPart;

    @DatabaseField(columnName = "is_sync_maint_req_action", defaultValue = "false")
    protected boolean isSyncMaintReqAction;

    /**
     * Downtime types. The near-identical is_sync_maint_order_asset_downtimes_types_extract column
     * holds a different flag, and writing one leaves the other unchanged.
     */
    @DatabaseField(columnName = "is_sync_maint_order_asset_downtimes_type", defaultValue = "false")
    protected boolean isSyncMaintOrderAssetDowntimesType;

    /**
     * Stored as plain text with no format checks in this class. Whatever string a caller sets is
     * persisted as given, and a new instance holds null until set.
     */
    @DatabaseField(columnName = "updated_at")
    protected String updatedAt;

    /**
     * Boxed Integer so the column can be NULL. Unboxing a null value into an int throws
     * NullPointerException, so callers must check for null first.
     */
    @DatabaseField(columnName = "user_id")
    protected Integer userId;

    /**
     * Nullable like userId. No code in this class relates it to isSyncArea or to the area-link
     * flags.
     */
    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    /**
     * Rating answers. The per-user answer flag isSyncRatingUserAnswer is a separate column, so one
     * can be synced while the other is not.
     */
    @DatabaseField(columnName = "is_sync_rating_answer", defaultValue = "false")
    protected boolean isSyncRatingAnswer;

    /**
     * The document, category, two model links and user-share flags that follow each use their own
     * column, and none of them implies another.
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
     * The column names a user group while the field and accessors speak of a category permission.
     * SQL must use is_sync_document_category_user_group.
     */
    @DatabaseField(columnName = "is_sync_document_category_user_group", defaultValue = "false")
    protected boolean isSyncDocumentCategoryPermission;

    @DatabaseField(columnName = "is_sync_rating_question", defaultValue = "false")
    protected boolean isSyncRatingQuestion;

    @DatabaseField(columnName = "is_sync_rating", defaultValue = "false")
    protected boolean isSyncRating;

    @DatabaseField(columnName = "is_sync_rating_user_answer", defaultValue = "false")
    protected boolean isSyncRatingUserAnswer;

    /**
     * Setting keys. This flag has no tie to any other flag in the class.
     */
    @DatabaseField(columnName = "is_sync_setting_key", defaultValue = "false")
    protected boolean isSyncSettingKey;

    @DatabaseField(columnName = "is_sync_maint_order_worktime_schedule", defaultValue = "false")
    protected boolean isSyncMaintOrderWorktimeSchedules;

    /**
     * Employee absences. The reason-absences flag earlier in the class is a separate column.
     */
    @DatabaseField(columnName = "is_sync_employee_absences", defaultValue = "false")
    protected boolean isSyncEmployeeAbsences;

    /**
     * Three working-range flags follow: employee links, ranges and executions. Each is persisted
     * on its own.
     */
    @DatabaseField(columnName = "is_sync_employees_working_ranges", defaultValue = "false")
    protected boolean isSyncEmployeesWorkingRanges;

    @DatabaseField(columnName = "is_sync_working_ranges", defaultValue = "false")
    protected boolean isSyncWorkingRanges;

    @DatabaseField(columnName = "is_sync_working_range_executions", defaultValue = "false")
    protected boolean isSyncWorkingRangeExecutions;

    @DatabaseField(columnName = "is_sync_permission_user_group_device", defaultValue = "false")
    protected boolean isSyncPermissionUserGroupDevice;

    /**
     * Counter entries and fuel each have a plain flag and an appointments flag. The columns are
     * plural for entries and fuels while the fields are singular.
     */
    @DatabaseField(columnName = "is_sync_counter_entries", defaultValue = "false")
    protected boolean isSyncCounterEntry;

    @DatabaseField(columnName = "is_sync_counter_entry_appointments", defaultValue = "false")
    protected boolean isSyncCounterEntryAppointment;

    @DatabaseField(columnName = "is_sync_counter_fuels", defaultValue = "false")
    protected boolean isSyncCounterFuel;

    @DatabaseField(columnName = "is_sync_counter_fuel_appointments", defaultValue = "false")
    protected boolean isSyncCounterFuelAppointment;

    @DatabaseField(columnName = "is_sync_fuel_type", defaultValue = "false")
    protected boolean isSyncFuelType;

    @DatabaseField(columnName = "is_sync_measure_unit", defaultValue = "false")
    protected boolean isSyncMeasureUnit;

    /**
     * The plan, tag, tag-type and activity flags for automatic plans each map to their own column.
     */
    @DatabaseField(columnName = "is_sync_auto_maint_plan", defaultValue = "false")
    protected boolean isSyncAutoMaintPlan;

    @DatabaseField(columnName = "is_sync_auto_maint_plan_tag", defaultValue = "false")
    protected boolean isSyncAutoMaintPlanTag;

    /**
     * The column is named for the tag type while the field and accessors say tag status, so SQL
     * must use is_sync_auto_maint_plan_tag_type.
     */
    @DatabaseField(columnName = "is_sync_auto_maint_plan_tag_type", defaultValue = "false")
    protected boolean isSyncAutoMaintPlanTagStatus;

    @DatabaseField(columnName = "is_sync_auto_maint_plan_activity", defaultValue = "false")
    protected boolean isSyncAutoMaintPlanActivity;

    /**
     * Checklists. The column is plural and the field singular; the status, activity and
     * appointment flags follow, each in its own column.
     */
    @DatabaseField(columnName = "is_sync_checklists", defaultValue = "false")
    protected boolean isSyncChecklist;

    @DatabaseField(columnName = "is_sync_checklist_status", defaultValue = "false")
    protected boolean isSyncChecklistStatus;

    @DatabaseField(columnName = "is_sync_checklist_activity", defaultValue = "false")
    protected boolean isSyncChecklistActivity;

    @DatabaseField(columnName = "is_sync_checklist_appointment", defaultValue = "false")
    protected boolean isSyncChecklistAppointment;

    /**
     * Distinct from isSyncChecklistActivityAppointment in is_sync_checklist_activity_appointment
     * further down. toString prints this one as isSyncChecklistAppointmentInvalid.
     */
    @DatabaseField(columnName = "is_sync_checklist_activity_appointment_invalid", defaultValue = "false")
    protected boolean isSyncChecklistActivityAppointmentInvalid;

    @DatabaseField(columnName = "is_sync_checklist_activity_next_working_shift", defaultValue = "false")
    protected boolean isSyncChecklistActivityNextWorkingShift;

    @DatabaseField(columnName = "is_sync_checklist_activity_status", defaultValue = "false")
    protected boolean isSyncChecklistActivityStatus;

    /**
     * Asset points and asset operators use plural columns with singular field names. Their getter
     * and setter pairs are interleaved in the accessor section.
     */
    @DatabaseField(columnName = "is_sync_asset_points", defaultValue = "false")
    protected boolean isSyncAssetPoint;

    @DatabaseField(columnName = "is_sync_asset_operators", defaultValue = "false")
    protected boolean isSyncAssetOperator;

    /**
     * One of three activity-parameter flags, alongside the maintenance-order and simple-checklist
     * ones. They are separate columns and never set one another.
     */
    @DatabaseField(columnName = "is_sync_checklist_activity_parameter", defaultValue = "false")
    protected boolean isSyncChecklistActivityParameter;

    /**
     * The tag flags from here to the anomaly flag each have their own column. The cost-center flag
     * sits among them but is not tied to them.
     */
    @DatabaseField(columnName = "is_sync_tag_font", defaultValue = "false")
    protected boolean isSyncTagFont;

    @DatabaseField(columnName = "is_sync_tag_note", defaultValue = "false")
    protected boolean isSyncTagNote;

    @DatabaseField(columnName = "is_sync_tag_tpm", defaultValue = "false")
    protected boolean isSyncTagTpm;

    @DatabaseField(columnName = "is_sync_tag_relation", defaultValue = "false")
    protected boolean isSyncTagRelation;

    @DatabaseField(columnName = "is_sync_tag_priority", defaultValue = "false")
    protected boolean isSyncTagPriority;

    /**
     * Cost centers. The permission flag and the area link for cost centers use separate columns,
     * so each needs its own setter call.
     */
    @DatabaseField(columnName = "is_sync_cost_center", defaultValue = "false")
    protected boolean isSyncCostCenter;

    @DatabaseField(columnName = "is_sync_tag_typification", defaultValue = "false")
    protected boolean isSyncTagTypification;

    @DatabaseField(columnName = "is_sync_tag_anomaly", defaultValue = "false")
    protected boolean isSyncTagAnomaly;

    /**
     * Activity-level approval, separate from the order-level approval flag and the approver flag
     * next to it.
     */
    @DatabaseField(columnName = "is_sync_maint_order_activity_approval", defaultValue = "false")
    protected boolean isSyncMaintOrderActivityApproval;

    @DatabaseField(columnName = "is_sync_maint_order_approver", defaultValue = "false")
    protected boolean isSyncMaintOrderApprover;

    /**
     * Calendar usage links. The calendar flag itself sits near the end in is_sync_calendar, and
     * the two can differ.
     */
    @DatabaseField(columnName = "is_sync_calendar_uses_calendar", defaultValue = "false")
    protected boolean isSyncCalendarUsesCalendar;

    @DatabaseField(columnName = "is_sync_cost_center_permission", defaultValue = "false")
    protected boolean isSyncCostCenterPermission;

    /**
     * Simple checklists come in two groups: definitions (types, items, activities, parameters,
     * reviews) and executions (execute, execute activities, execute appointments). Each flag has
     * its own column.
     */
    @DatabaseField(columnName = "is_sync_simple_checklist", defaultValue = "false")
    protected boolean isSyncSimpleChecklist;

    @DatabaseField(columnName = "is_sync_simple_checklist_types", defaultValue = "false")
    protected boolean isSyncSimpleChecklistType;

    @DatabaseField(columnName = "is_sync_simple_checklist_items", defaultValue = "false")
    protected boolean isSyncSimpleChecklistItem;

    @DatabaseField(columnName = "is_sync_simple_checklist_activities", defaultValue = "false")
    protected boolean isSyncSimpleChecklistActivity;

    @DatabaseField(columnName = "is_sync_simple_checklist_activity_parameters", defaultValue = "false")
    protected boolean isSyncSimpleChecklistActivityParameter;

    @DatabaseField(columnName = "is_sync_simple_checklist_activity_reviews", defaultValue = "false")
    protected boolean isSyncSimpleChecklistActivityReview;

    /**
     * Execution side of simple checklists. The column names use execute_ where the definition side
     * does not.
     */
    @DatabaseField(columnName = "is_sync_execute_simple_checklist", defaultValue = "false")
    protected boolean isSyncExecuteSimpleChecklist;

    @DatabaseField(columnName = "is_sync_execute_simple_checklist_activities", defaultValue = "false")
    protected boolean isSyncExecuteSimpleChecklistActivity;

    @DatabaseField(columnName = "is_sync_execute_simple_checklist_appointments", defaultValue = "false")
    protected boolean isSyncExecuteSimpleChecklistAppointment;

    /**
     * Users. The user-status flags further down are a separate group, and setting this one leaves
     * them false.
     */
    @DatabaseField(columnName = "is_sync_user", defaultValue = "false")
    protected boolean isSyncUser;

    @DatabaseField(columnName = "is_sync_maint_action_plan_categories", defaultValue = "false")
    protected boolean isSyncMaintActionPlanCategory;

    /**
     * Not the same column as is_sync_checklist_activity_appointment_invalid. Each is read and
     * written through its own accessor pair.
     */
    @DatabaseField(columnName = "is_sync_checklist_activity_appointment", defaultValue = "false")
    protected boolean isSyncChecklistActivityAppointment;

    /**
     * The column is plural and the field singular.
     */
    @DatabaseField(columnName = "is_sync_suppliers", defaultValue = "false")
    protected boolean isSyncSupplier;

    /**
     * Other costs and necessary materials are two independent flags with their own columns.
     */
    @DatabaseField(columnName = "is_sync_maint_order_other_costs", defaultValue = "false")
    protected boolean isSyncMaintOrderOtherCosts;

    @DatabaseField(columnName = "is_sync_maint_order_necessary_materials", defaultValue = "false")
    protected boolean isSyncMaintOrderNecessaryMaterials;

    /**
     * Work centers. The link flag and the area link isSyncAreasWorkCenter are separate columns.
     */
    @DatabaseField(columnName = "is_sync_work_center", defaultValue = "false")
    protected boolean isSyncWorkCenter;

    @DatabaseField(columnName = "is_sync_link_work_center", defaultValue = "false")
    protected boolean isSyncLinkWorkCenter;

    @DatabaseField(columnName = "is_sync_maint_order_permission_inspection", defaultValue = "false")
    protected boolean isSyncMaintOrderPermissionInspection;

    /**
     * Type extract for downtimes. It is not derived from the downtime-type flag and must be set on
     * its own.
     */
    @DatabaseField(columnName = "is_sync_maint_order_asset_downtimes_types_extract", defaultValue = "false")
    protected boolean isSyncMaintOrderAssetDowntimesTypesExtract;

    /**
     * The group and object-part flags and the group failure, cause and action flags each map to
     * their own column. The maintenance-order link to the group is separate again.
     */
    @DatabaseField(columnName = "is_sync_fca_group", defaultValue = "false")
    protected boolean isSyncFcaGroup;

    /**
     * Group-to-object-part link, distinct from isSyncFcaObjectPart in is_sync_fca_object_part.
     */
    @DatabaseField(columnName = "is_sync_fca_group_object_part", defaultValue = "false")
    protected boolean isSyncFcaGroupObjectPart;

    @DatabaseField(columnName = "is_sync_fca_object_part", defaultValue = "false")
    protected boolean isSyncFcaObjectPart;

    @DatabaseField(columnName = "is_sync_fca_group_failure", defaultValue = "false")
    protected boolean isSyncFcaGroupFailure;

    @DatabaseField(columnName = "is_sync_fca_group_cause", defaultValue = "false")
    protected boolean isSyncFcaGroupCause;

    @DatabaseField(columnName = "is_sync_fca_group_action", defaultValue = "false")
    protected boolean isSyncFcaGroupAction;

    @DatabaseField(columnName = "is_sync_maint_order_fca_group", defaultValue = "false")
    protected boolean isSyncMaintOrderFcaGroup;

    /**
     * Not-done reasons for activities. The rework-type flag that follows is unrelated.
     */
    @DatabaseField(columnName = "is_sync_maint_order_activity_not_done_reason", defaultValue = "false")
    protected boolean isSyncMaintOrderActivityNotDoneReason;

    @DatabaseField(columnName = "is_sync_maint_order_rework_type", defaultValue = "false")
    protected boolean isSyncMaintOrderReworkType;

    /**
     * Four user-status flags: statuses, groups, their link and target statuses, each persisted
     * separately.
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
     * Start of the area-link flags. Each mirrors an entity flag above but uses its own
     * is_sync_areas_* column, so setting an entity flag leaves its area flag false. Several column
     * names are plural where the fields are singular.
     */
    @DatabaseField(columnName = "is_sync_areas_maint_subject", defaultValue = "false")
    protected boolean isSyncAreasMaintSubject;

    @DatabaseField(columnName = "is_sync_areas_maint_service_type", defaultValue = "false")
    protected boolean isSyncAreasMaintServiceType;

    @DatabaseField(columnName = "is_sync_areas_maint_service_nature", defaultValue = "false")
    protected boolean isSyncAreasMaintServiceNature;

    @DatabaseField(columnName = "is_sync_areas_maint_appointment_type", defaultValue = "false")
    protected boolean isSyncAreasMaintAppointmentType;

    @DatabaseField(columnName = "is_sync_areas_maint_punch_list_categories", defaultValue = "false")
    protected boolean isSyncAreasMaintPunchListCategory;

    /**
     * toString labels this isSyncAreasMaintFailures and the cause flag below
     * isSyncAreasMaintCauses, both plural unlike the fields.
     */
    @DatabaseField(columnName = "is_sync_areas_maint_failures", defaultValue = "false")
    protected boolean isSyncAreasMaintFailure;

    @DatabaseField(columnName = "is_sync_areas_maint_causes", defaultValue = "false")
    protected boolean isSyncAreasMaintCause;

    @DatabaseField(columnName = "is_sync_areas_maint_actions", defaultValue = "false")
    protected boolean isSyncAreasMaintAction;

    @DatabaseField(columnName = "is_sync_areas_specialties", defaultValue = "false")
    protected boolean isSyncAreasSpecialties;

    @DatabaseField(columnName = "is_sync_areas_maint_order_statuses", defaultValue = "false")
    protected boolean isSyncAreasMaintOrderStatus;

    @DatabaseField(columnName = "is_sync_areas_cost_center", defaultValue = "false")
    protected boolean isSyncAreasCostCenter;

    @DatabaseField(columnName = "is_sync_areas_employees", defaultValue = "false")
    protected boolean isSyncAreasEmployees;

    @DatabaseField(columnName = "is_sync_areas_work_center", defaultValue = "false")
    protected boolean isSyncAreasWorkCenter;

    @DatabaseField(columnName = "is_sync_areas_employee_teams", defaultValue = "false")
    protected boolean isSyncAreasEmployeeTeams;

    /**
     * Actual resource usage, distinct from the estimated flag. toString prints it under the label
     * isSyncResourceUsages.
     */
    @DatabaseField(columnName = "is_sync_resource_usage", defaultValue = "false")
    protected boolean isSyncResourcesUsages;

    @DatabaseField(columnName = "is_sync_calendar", defaultValue = "false")
    protected boolean isSyncCalendar;

    /**
     * Last field. Adding a field here also needs accessors and a line in toString for it to be
     * reachable and logged.
     */
    @DatabaseField(columnName = "is_sync_type_of_request", defaultValue = "false")
    protected boolean isSyncTypeOfRequest;

    /**
     * Returns 0 on a new instance. After a create through a DAO, ORMLite writes the key it used
     * back into this field.
     */
    public int getId() {
        return id;
    }

    /**
     * Setting a non-zero id before a create makes ORMLite insert that key, because
     * allowGeneratedIdInsert is on. Setting it before an update picks which row gets overwritten.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Under JavaBeans naming this pair exposes a property named sync, not isSync. The pairs below
     * follow the same pattern, dropping the leading is.
     */
    public boolean isSync() {
        return isSync;
    }

    /**
     * Changes only the object in memory. The stored row keeps its old value until the object is
     * passed to a DAO update or createOrUpdate.
     */
    public void setSync(boolean sync) {
        isSync = sync;
    }

    /**
     * ORMLite fills fields directly, since useGetSet is not set on any column. Logic added to
     * these accessors would not run when rows are loaded or saved.
     */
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

    /**
     * The parameter shadows the field, so the this. qualifier is what makes the assignment reach
     * the field. Without it the value would be assigned to the parameter and the field would stay
     * unchanged.
     */
    public void setSyncMaintServiceTypesSubjects(boolean isSyncMaintServiceTypesSubjects) {
        this.isSyncMaintServiceTypesSubjects = isSyncMaintServiceTypesSubjects;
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

    /**
     * Same-name parameter again, so the explicit this. is required for the flag to change.
     */
    public void setSyncMaintPunchLists(boolean isSyncMaintPunchLists) {
        this.isSyncMaintPunchLists = isSyncMaintPunchLists;
    }

    public boolean isSyncMaintPunchListCategories() {
        return isSyncMaintPunchListCategories;
    }

    public void setSyncMaintPunchListCategories(boolean isSyncMaintPunchListCategories) {
        this.isSyncMaintPunchListCategories = isSyncMaintPunchListCategories;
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
     * Reads the flag stored in is_sync_note. The getter name follows the field, not the column.
     */
    public boolean isSyncMaintOrderAppointments() {
        return isSyncMaintOrderAppointments;
    }

    /**
     * Writes the value that ends up in is_sync_note once the record is saved.
     */
    public void setSyncMaintOrderAppointments(boolean isSyncMaintOrderAppointments) {
        this.isSyncMaintOrderAppointments = isSyncMaintOrderAppointments;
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

    public void setSyncCompany(boolean isSyncCompany) {
        this.isSyncCompany = isSyncCompany;
    }

    public boolean isSyncArea() {
        return isSyncArea;
    }

    public void setSyncArea(boolean isSyncArea) {
        this.isSyncArea = isSyncArea;
    }

    public boolean isSyncLocation() {
        return isSyncLocation;
    }

    public void setSyncLocation(boolean isSyncLocation) {
        this.isSyncLocation = isSyncLocation;
    }

    /**
     * The field is plural and the column singular. The setter's parameter uses the singular form,
     * but both accessors reach the same field.
     */
    public boolean isSyncMaintOrderActivities() {
        return isSyncMaintOrderActivities;
    }

    public void setSyncMaintOrderActivities(boolean syncMaintOrderActivity) {
        isSyncMaintOrderActivities = syncMaintOrderActivity;
    }

    public boolean isSyncMaintOrderDefaultActivities() {
        return isSyncMaintOrderDefaultActivities;
    }

    public void setSyncMaintOrderDefaultActivities(boolean syncMaintOrderDefaultActivity) {
        isSyncMaintOrderDefaultActivities = syncMaintOrderDefaultActivity;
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
     * Returns null on a new instance and after loading a row whose column is NULL.
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * No parsing or validation happens here, so any text, including text that is not a date, is
     * persisted as given.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isSyncMaintOrderActivityStatus() {
        return isSyncMaintOrderActivityStatus;
    }

    public void setSyncMaintOrderActivityStatus(boolean isSyncMaintOrderActivityStatus) {
        this.isSyncMaintOrderActivityStatus = isSyncMaintOrderActivityStatus;
    }

    public boolean isSyncMaintOrderDefaultActivityStatus() {
        return isSyncMaintOrderDefaultActivityStatus;
    }

    public void setSyncMaintOrderDefaultActivityStatus(boolean isSyncMaintOrderDefaultActivityStatus) {
        this.isSyncMaintOrderDefaultActivityStatus = isSyncMaintOrderDefaultActivityStatus;
    }

    public boolean isSyncMaintOrderDefaultActivityOperation() {
        return isSyncMaintOrderDefaultActivityOperation;
    }

    public void setSyncMaintOrderDefaultActivityOperation(boolean isSyncMaintOrderDefaultActivityOperation) {
        this.isSyncMaintOrderDefaultActivityOperation = isSyncMaintOrderDefaultActivityOperation;
    }

    public boolean isSyncMaintPlanActivities() {
        return isSyncMaintPlanActivities;
    }

    public void setSyncMaintPlanActivities(boolean isSyncMaintPlanActivities) {
        this.isSyncMaintPlanActivities = isSyncMaintPlanActivities;
    }

    public boolean isSyncMaintPlans() {
        return isSyncMaintPlans;
    }

    public void setSyncMaintPlans(boolean isSyncMaintPlans) {
        this.isSyncMaintPlans = isSyncMaintPlans;
    }

    public boolean isSyncCounterMethods() {
        return isSyncCounterMethods;
    }

    public void setSyncCounterMethods(boolean isSyncCounterMethods) {
        this.isSyncCounterMethods = isSyncCounterMethods;
    }

    public boolean isSyncMeasurePointTypes() {
        return isSyncMeasurePointTypes;
    }

    public void setSyncMeasurePointTypes(boolean isSyncMeasurePointTypes) {
        this.isSyncMeasurePointTypes = isSyncMeasurePointTypes;
    }

    public boolean isSyncAssetLubPoints() {
        return isSyncAssetLubPoints;
    }

    public void setSyncAssetLubPoints(boolean isSyncAssetLubPoints) {
        this.isSyncAssetLubPoints = isSyncAssetLubPoints;
    }

    public boolean isSyncAssetSensors() {
        return isSyncAssetSensors;
    }

    public void setSyncAssetSensors(boolean isSyncAssetSensors) {
        this.isSyncAssetSensors = isSyncAssetSensors;
    }

    public boolean isSyncAssetGroups() {
        return isSyncAssetGroups;
    }

    public void setSyncAssetGroups(boolean isSyncAssetGroups) {
        this.isSyncAssetGroups = isSyncAssetGroups;
    }

    public boolean isSyncPlanTypes() {
        return isSyncPlanTypes;
    }

    public void setSyncPlanTypes(boolean isSyncPlanTypes) {
        this.isSyncPlanTypes = isSyncPlanTypes;
    }

    public boolean isSyncMaintPlanUseTypes() {
        return isSyncMaintPlanUseTypes;
    }

    public void setSyncMaintPlanUseTypes(boolean isSyncMaintPlanUseTypes) {
        this.isSyncMaintPlanUseTypes = isSyncMaintPlanUseTypes;
    }

    public boolean isSyncMaintPlanTypes() {
        return isSyncMaintPlanTypes;
    }

    public void setSyncMaintPlanTypes(boolean isSyncMaintPlanTypes) {
        this.isSyncMaintPlanTypes = isSyncMaintPlanTypes;
    }

    /**
     * The rating and worktime-schedule getters that follow are listed ahead of their setters. Each
     * still reads only its own field.
     */
    public boolean isSyncMaintOrderWorktimeSchedules() {
        return isSyncMaintOrderWorktimeSchedules;
    }

    public boolean isSyncRatingAnswer() {
        return isSyncRatingAnswer;
    }

    public boolean isSyncRatingUserAnswer() {
        return isSyncRatingUserAnswer;
    }

    public void setSyncMaintOrderWorktimeSchedules(boolean syncMaintOrderWorktimeSchedules) {
        isSyncMaintOrderWorktimeSchedules = syncMaintOrderWorktimeSchedules;
    }

    public void setSyncRatingAnswer(boolean isSyncRatingAnswer) {
        this.isSyncRatingAnswer = isSyncRatingAnswer;
    }

    public void setSyncRatingUserAnswer(boolean isSyncRatingUserAnswer) {
        this.isSyncRatingUserAnswer = isSyncRatingUserAnswer;
    }

    public boolean isSyncRatingQuestion() {
        return isSyncRatingQuestion;
    }

    public void setSyncRatingQuestion(boolean isSyncRatingQuestion) {
        this.isSyncRatingQuestion = isSyncRatingQuestion;
    }

    public boolean isSyncDocument() {
        return isSyncDocument;
    }

    public void setSyncDocument(boolean isSyncDocument) {
        this.isSyncDocument = isSyncDocument;
    }

    public boolean isSyncDocumentCategory() {
        return isSyncDocumentCategory;
    }

    public void setSyncDocumentCategory(boolean isSyncDocumentCategory) {
        this.isSyncDocumentCategory = isSyncDocumentCategory;
    }

    public boolean isSyncDocumentsModelsMaintOrder() {
        return isSyncDocumentsModelsMaintOrder;
    }

    public void setSyncDocumentsModelsMaintOrder(boolean isSyncDocumentsModelsMaintOrder) {
        this.isSyncDocumentsModelsMaintOrder = isSyncDocumentsModelsMaintOrder;
    }


    public boolean isSyncDocumentsModelsMaintReq() {
        return isSyncDocumentsModelsMaintReq;
    }

    public void setSyncDocumentsModelsMaintReq(boolean isSyncDocumentsModelsMaintReq) {
        this.isSyncDocumentsModelsMaintReq = isSyncDocumentsModelsMaintReq;
    }


    public boolean isSyncDocumentsUsersShare() {
        return isSyncDocumentsUsersShare;
    }

    public void setSyncDocumentsUsersShare(boolean isSyncDocumentsUsersShare) {
        this.isSyncDocumentsUsersShare = isSyncDocumentsUsersShare;
    }


    /**
     * Backed by the column is_sync_document_category_user_group, whose name differs from this
     * getter's.
     */
    public boolean isSyncDocumentCategoryPermission() {
        return isSyncDocumentCategoryPermission;
    }

    public void setSyncDocumentCategoryPermission(boolean isSyncDocumentCategoryPermission) {
        this.isSyncDocumentCategoryPermission = isSyncDocumentCategoryPermission;
    }

    public boolean isSyncRating() {
        return isSyncRating;
    }

    public void setSyncRating(boolean isSyncRating) {
        this.isSyncRating = isSyncRating;
    }

    public boolean isSyncEmployeeAbsences() {
        return isSyncEmployeeAbsences;
    }

    public void setSyncEmployeeAbsences(boolean isSyncEmployeeAbsences) {
        this.isSyncEmployeeAbsences = isSyncEmployeeAbsences;
    }

    public boolean isSyncEmployeesWorkingRanges() {
        return isSyncEmployeesWorkingRanges;
    }

    public void setSyncEmployeesWorkingRanges(boolean isSyncEmployeesWorkingRanges) {
        this.isSyncEmployeesWorkingRanges = isSyncEmployeesWorkingRanges;
    }

    public boolean isSyncWorkingRanges() {
        return isSyncWorkingRanges;
    }

    public void setSyncWorkingRanges(boolean isSyncWorkingRanges) {
        this.isSyncWorkingRanges = isSyncWorkingRanges;
    }

    public boolean isSyncWorkingRangeExecutions() {
        return isSyncWorkingRangeExecutions;
    }

    public void setSyncWorkingRangeExecutions(boolean isSyncWorkingRangeExecutions) {
        this.isSyncWorkingRangeExecutions = isSyncWorkingRangeExecutions;
    }

    public boolean isSyncSettingKey() {
        return isSyncSettingKey;
    }

    public void setSyncSettingKey(boolean isSyncSettingKey) {
        this.isSyncSettingKey = isSyncSettingKey;
    }

    /**
     * May return null. Assigning the result to an int unboxes it, so a NULL column turns into a
     * NullPointerException at the caller.
     */
    public Integer getUserId() {
        return userId;
    }

    /**
     * Passing null stores NULL in user_id on the next save, since the field is a boxed Integer.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Nullable in the same way as getUserId, and read only from the area_id column.
     */
    public Integer getAreaId() {
        return areaId;
    }

    /**
     * Accepts null, which clears area_id when the record is next saved.
     */
    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public boolean isSyncPermissionUserGroupDevice() {
        return isSyncPermissionUserGroupDevice;
    }

    public void setSyncPermissionUserGroupDevice(boolean isSyncPermissionUserGroupDevice) {
        this.isSyncPermissionUserGroupDevice = isSyncPermissionUserGroupDevice;
    }

    public boolean isSyncCounterEntry() {
        return isSyncCounterEntry;
    }

    public void setSyncCounterEntry(boolean isSyncCounterEntry) {
        this.isSyncCounterEntry = isSyncCounterEntry;
    }

    public boolean isSyncCounterEntryAppointment() {
        return isSyncCounterEntryAppointment;
    }

    public void setSyncCounterEntryAppointment(boolean isSyncCounterEntryAppointment) {
        this.isSyncCounterEntryAppointment = isSyncCounterEntryAppointment;
    }

    public boolean isSyncCounterFuel() {
        return isSyncCounterFuel;
    }

    public void setSyncCounterFuel(boolean isSyncCounterFuel) {
        this.isSyncCounterFuel = isSyncCounterFuel;
    }

    public boolean isSyncCounterFuelAppointment() {
        return isSyncCounterFuelAppointment;
    }

    public void setSyncCounterFuelAppointment(boolean isSyncCounterFuelAppointment) {
        this.isSyncCounterFuelAppointment = isSyncCounterFuelAppointment;
    }

    public boolean isSyncFuelType() {
        return isSyncFuelType;
    }

    public void setSyncFuelType(boolean isSyncFuelType) {
        this.isSyncFuelType = isSyncFuelType;
    }

    public boolean isSyncMeasureUnit() {
        return isSyncMeasureUnit;
    }

    public void setSyncMeasureUnit(boolean isSyncMeasureUnit) {
        this.isSyncMeasureUnit = isSyncMeasureUnit;
    }

    public boolean isSyncAutoMaintPlan() {
        return isSyncAutoMaintPlan;
    }

    public void setSyncAutoMaintPlan(boolean isSyncAutoMaintPlan) {
        this.isSyncAutoMaintPlan = isSyncAutoMaintPlan;
    }

    public boolean isSyncAutoMaintPlanActivity() {
        return isSyncAutoMaintPlanActivity;
    }

    public void setSyncAutoMaintPlanActivity(boolean isSyncAutoMaintPlanActivity) {
        this.isSyncAutoMaintPlanActivity = isSyncAutoMaintPlanActivity;
    }

    public boolean isSyncChecklist() {
        return isSyncChecklist;
    }

    public void setSyncChecklist(boolean isSyncChecklist) {
        this.isSyncChecklist = isSyncChecklist;
    }

    public boolean isSyncChecklistStatus() {
        return isSyncChecklistStatus;
    }

    public void setSyncChecklistStatus(boolean isSyncChecklistStatus) {
        this.isSyncChecklistStatus = isSyncChecklistStatus;
    }

    public boolean isSyncChecklistActivity() {
        return isSyncChecklistActivity;
    }

    public void setSyncChecklistActivity(boolean isSyncChecklistActivity) {
        this.isSyncChecklistActivity = isSyncChecklistActivity;
    }

    public boolean isSyncChecklistAppointment() {
        return isSyncChecklistAppointment;
    }

    public void setSyncChecklistAppointment(boolean isSyncChecklistAppointment) {
        this.isSyncChecklistAppointment = isSyncChecklistAppointment;
    }

    /**
     * Reads the invalid-appointment flag. toString prints it as isSyncChecklistAppointmentInvalid,
     * without the word Activity.
     */
    public boolean isSyncChecklistActivityAppointmentInvalid() {
        return isSyncChecklistActivityAppointmentInvalid;
    }

    public void setSyncChecklistActivityAppointmentInvalid(boolean isSyncChecklistActivityAppointmentInvalid) {
        this.isSyncChecklistActivityAppointmentInvalid = isSyncChecklistActivityAppointmentInvalid;
    }

    public boolean isSyncAutoMaintPlanTag() {
        return isSyncAutoMaintPlanTag;
    }

    public void setSyncAutoMaintPlanTag(boolean isSyncAutoMaintPlanTag) {
        this.isSyncAutoMaintPlanTag = isSyncAutoMaintPlanTag;
    }

    /**
     * Returns the value stored in is_sync_auto_maint_plan_tag_type despite the status wording.
     */
    public boolean isSyncAutoMaintPlanTagStatus() {
        return isSyncAutoMaintPlanTagStatus;
    }

    public void setSyncAutoMaintPlanTagStatus(boolean isSyncAutoMaintPlanTagStatus) {
        this.isSyncAutoMaintPlanTagStatus = isSyncAutoMaintPlanTagStatus;
    }

    public boolean isSyncChecklistActivityStatus() {
        return isSyncChecklistActivityStatus;
    }

    public void setSyncChecklistActivityStatus(boolean isSyncChecklistActivityStatus) {
        this.isSyncChecklistActivityStatus = isSyncChecklistActivityStatus;
    }

    /**
     * The matching setter for this getter comes after the asset-operator pair rather than directly
     * below.
     */
    public boolean isSyncAssetPoint() {
        return isSyncAssetPoint;
    }

    public boolean isSyncAssetOperator() {
        return isSyncAssetOperator;
    }

    public void setSyncAssetOperator(boolean isSyncAssetOperator) {
        this.isSyncAssetOperator = isSyncAssetOperator;
    }

    public void setSyncAssetPoint(boolean isSyncAssetPoint) {
        this.isSyncAssetPoint = isSyncAssetPoint;
    }

    public boolean isSyncChecklistActivityParameter() {
        return isSyncChecklistActivityParameter;
    }

    public void setSyncChecklistActivityParameter(boolean isSyncChecklistActivityParameter) {
        this.isSyncChecklistActivityParameter = isSyncChecklistActivityParameter;
    }

    public boolean isSyncTagFont() {
        return isSyncTagFont;
    }

    public void setSyncTagFont(boolean isSyncTagFont) {
        this.isSyncTagFont = isSyncTagFont;
    }

    public boolean isSyncTagNote() {
        return isSyncTagNote;
    }

    public void setSyncTagNote(boolean isSyncTagNote) {
        this.isSyncTagNote = isSyncTagNote;
    }

    public boolean isSyncTagPriority() {
        return isSyncTagPriority;
    }

    public void setSyncTagPriority(boolean isSyncTagPriority) {
        this.isSyncTagPriority = isSyncTagPriority;
    }

    public boolean isSyncTagRelation() {
        return isSyncTagRelation;
    }

    public void setSyncTagRelation(boolean isSyncTagRelation) {
        this.isSyncTagRelation = isSyncTagRelation;
    }

    public boolean isSyncTagTpm() {
        return isSyncTagTpm;
    }

    public void setSyncTagTpm(boolean isSyncTagTpm) {
        this.isSyncTagTpm = isSyncTagTpm;
    }

    public boolean isSyncCostCenter() {
        return isSyncCostCenter;
    }

    public void setSyncCostCenter(boolean isSyncCostCenter) {
        this.isSyncCostCenter = isSyncCostCenter;
    }

    public boolean isSyncMaintOrderMaterialsUsage() {
        return isSyncMaintOrderMaterialsUsage;
    }

    public void setSyncMaintOrderMaterialsUsage(boolean isSyncMaintOrderMaterialsUsage) {
        this.isSyncMaintOrderMaterialsUsage = isSyncMaintOrderMaterialsUsage;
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

    public boolean isSyncMaterialAssetGroup() {
        return isSyncMaterialAssetGroup;
    }

    public void setSyncMaterialAssetGroup(boolean syncMaterialAssetGroup) {
        isSyncMaterialAssetGroup = syncMaterialAssetGroup;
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

    public void setSyncUser(boolean isSyncUser) {
        this.isSyncUser = isSyncUser;
    }

    public boolean isSyncChecklistActivityNextWorkingShift() {
        return isSyncChecklistActivityNextWorkingShift;
    }

    public void setSyncChecklistActivityNextWorkingShift(boolean syncChecklistActivityNextWorkingShift) {
        isSyncChecklistActivityNextWorkingShift = syncChecklistActivityNextWorkingShift;
    }

    /**
     * Reads the downtime-type flag only. The type-extract flag has its own getter further down.
     */
    public boolean isSyncMaintOrderAssetDowntimesType() {
        return isSyncMaintOrderAssetDowntimesType;
    }

    public void setSyncMaintOrderAssetDowntimesType(boolean syncMaintOrderAssetDowntimesType) {
        isSyncMaintOrderAssetDowntimesType = syncMaintOrderAssetDowntimesType;
    }

    public boolean isSyncMaintOrderAssetDowntimesTypesExtract() {
        return isSyncMaintOrderAssetDowntimesTypesExtract;
    }

    public void setSyncMaintOrderAssetDowntimesTypesExtract(boolean isSyncMaintOrderAssetDowntimesTypesExtract) {
        this.isSyncMaintOrderAssetDowntimesTypesExtract = isSyncMaintOrderAssetDowntimesTypesExtract;
    }

    public boolean isSyncFcaGroup() {
        return isSyncFcaGroup;
    }

    public void setSyncFcaGroup(boolean isSyncFcaGroup) {
        this.isSyncFcaGroup = isSyncFcaGroup;
    }

    public boolean isSyncFcaObjectPart() {
        return isSyncFcaObjectPart;
    }

    public void setSyncFcaObjectPart(boolean isSyncFcaObjectPart) {
        this.isSyncFcaObjectPart = isSyncFcaObjectPart;
    }

    public boolean isSyncFcaGroupObjectPart() {
        return isSyncFcaGroupObjectPart;
    }

    public void setSyncFcaGroupObjectPart(boolean isSyncFcaGroupObjectPart) {
        this.isSyncFcaGroupObjectPart = isSyncFcaGroupObjectPart;
    }

    public boolean isSyncFcaGroupFailure() {
        return isSyncFcaGroupFailure;
    }

    public void setSyncFcaGroupFailure(boolean isSyncFcaGroupFailure) {
        this.isSyncFcaGroupFailure = isSyncFcaGroupFailure;
    }

    public boolean isSyncFcaGroupCause() {
        return isSyncFcaGroupCause;
    }

    public void setSyncFcaGroupCause(boolean isSyncFcaGroupCause) {
        this.isSyncFcaGroupCause = isSyncFcaGroupCause;
    }

    public boolean isSyncFcaGroupAction() {
        return isSyncFcaGroupAction;
    }

    public void setSyncFcaGroupAction(boolean isSyncFcaGroupAction) {
        this.isSyncFcaGroupAction = isSyncFcaGroupAction;
    }

    public boolean isSyncMaintOrderFcaGroup() {
        return isSyncMaintOrderFcaGroup;
    }

    public void setSyncMaintOrderFcaGroup(boolean isSyncMaintOrderFcaGroup) {
        this.isSyncMaintOrderFcaGroup = isSyncMaintOrderFcaGroup;
    }

    public boolean isSyncMaintOrderActivityNotDoneReason() {
        return isSyncMaintOrderActivityNotDoneReason;
    }

    public void setSyncMaintOrderActivityNotDoneReason(boolean isSyncMaintOrderActivityNotDoneReason) {
        this.isSyncMaintOrderActivityNotDoneReason = isSyncMaintOrderActivityNotDoneReason;
    }

    public boolean isSyncMaintOrderStatus() {
        return isSyncMaintOrderStatus;
    }

    public void setSyncMaintOrderStatus(boolean isSyncMaintOrderStatus) {
        this.isSyncMaintOrderStatus = isSyncMaintOrderStatus;
    }

    public boolean isSyncMaintOrderNotes() {
        return isSyncMaintOrderNotes;
    }

    public void setSyncMaintOrderNotes(boolean isSyncMaintOrderNotes) {
        this.isSyncMaintOrderNotes = isSyncMaintOrderNotes;
    }

    public boolean isSyncCalendar() {
        return isSyncCalendar;
    }

    public void setSyncCalendar(boolean isSyncCalendar) {
        this.isSyncCalendar = isSyncCalendar;
    }

    public boolean isSyncMaintOrderActivityParameter() {
        return isSyncMaintOrderActivityParameter;
    }

    public void setSyncMaintOrderActivityParameter(boolean isSyncMaintOrderActivityParameter) {
        this.isSyncMaintOrderActivityParameter = isSyncMaintOrderActivityParameter;
    }

    public boolean isSyncSimpleChecklistActivityParameter() {
        return isSyncSimpleChecklistActivityParameter;
    }

    public void setSyncSimpleChecklistActivityParameter(boolean isSyncSimpleChecklistActivityParameter) {
        this.isSyncSimpleChecklistActivityParameter = isSyncSimpleChecklistActivityParameter;
    }

    public boolean isSyncChecklistActivityAppointment() {
        return isSyncChecklistActivityAppointment;
    }

    public void setSyncChecklistActivityAppointment(boolean isSyncChecklistActivityAppointment) {
        this.isSyncChecklistActivityAppointment = isSyncChecklistActivityAppointment;
    }

    public boolean isSyncSupplier() {
        return isSyncSupplier;
    }

    public void setSyncSupplier(boolean isSyncSupplier) {
        this.isSyncSupplier = isSyncSupplier;
    }

    public boolean isSyncMaintOrderOtherCosts() {
        return isSyncMaintOrderOtherCosts;
    }

    public void setSyncMaintOrderOtherCosts(boolean isSyncMaintOrderOtherCosts) {
        this.isSyncMaintOrderOtherCosts = isSyncMaintOrderOtherCosts;
    }

    public boolean isSyncCostCenterPermission() {
        return isSyncCostCenterPermission;
    }

    public void setSyncCostCenterPermission(boolean isSyncCostCenterPermission) {
        this.isSyncCostCenterPermission = isSyncCostCenterPermission;
    }

    public boolean isSyncMaintOrderNecessaryMaterials() {
        return isSyncMaintOrderNecessaryMaterials;
    }

    public void setSyncMaintOrderNecessaryMaterials(boolean isSyncMaintOrderNecessaryMaterials) {
        this.isSyncMaintOrderNecessaryMaterials = isSyncMaintOrderNecessaryMaterials;
    }

    public boolean isSyncWorkCenter() {
        return isSyncWorkCenter;
    }

    public void setSyncWorkCenter(boolean isSyncWorkCenter) {
        this.isSyncWorkCenter = isSyncWorkCenter;
    }

    public boolean isSyncLinkWorkCenter() {
        return isSyncLinkWorkCenter;
    }

    public void setSyncLinkWorkCenter(boolean isSyncLinkWorkCenter) {
        this.isSyncLinkWorkCenter = isSyncLinkWorkCenter;
    }

    public boolean isSyncMaintOrderPermissionInspection() {
        return isSyncMaintOrderPermissionInspection;
    }

    public void setSyncMaintOrderPermissionInspection(boolean isSyncMaintOrderPermissionInspection) {
        this.isSyncMaintOrderPermissionInspection = isSyncMaintOrderPermissionInspection;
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

    public void setSyncUserStatusGroup(boolean isSyncUserStatusGroup) {
        this.isSyncUserStatusGroup = isSyncUserStatusGroup;
    }

    public boolean isSyncUserStatusesUserStatusGroup() {
        return isSyncUserStatusesUserStatusGroup;
    }

    public void setSyncUserStatusesUserStatusGroup(boolean isSyncUserStatusesUserStatusGroup) {
        this.isSyncUserStatusesUserStatusGroup = isSyncUserStatusesUserStatusGroup;
    }

    public boolean isSyncTargetUserStatus() {
        return isSyncTargetUserStatus;
    }

    public void setSyncTargetUserStatus(boolean syncTargetUserStatus) {
        isSyncTargetUserStatus = syncTargetUserStatus;
    }

    public boolean isSyncAreasMaintSubject() {
        return isSyncAreasMaintSubject;
    }

    public void setSyncAreasMaintSubject(boolean syncAreasMaintSubject) {
        isSyncAreasMaintSubject = syncAreasMaintSubject;
    }

    public boolean isSyncAreasCostCenter() {
        return isSyncAreasCostCenter;
    }

    public void setSyncAreasCostCenter(boolean syncAreasCostCenter) {
        isSyncAreasCostCenter = syncAreasCostCenter;
    }

    public boolean isSyncAreasMaintOrderStatus() {
        return isSyncAreasMaintOrderStatus;
    }

    public void setSyncAreasMaintOrderStatus(boolean syncAreasMaintOrderStatus) {
        isSyncAreasMaintOrderStatus = syncAreasMaintOrderStatus;
    }

    public boolean isSyncAreasEmployees() {
        return isSyncAreasEmployees;
    }

    public void setSyncAreasEmployees(boolean syncAreasEmployees) {
        isSyncAreasEmployees = syncAreasEmployees;
    }

    public boolean isSyncAreasWorkCenter() {
        return isSyncAreasWorkCenter;
    }

    public void setSyncAreasWorkCenter(boolean isSyncAreasWorkCenter) {
        this.isSyncAreasWorkCenter = isSyncAreasWorkCenter;
    }

    public boolean isSyncTypeOfRequest() {
        return isSyncTypeOfRequest;
    }

    public void setSyncTypeOfRequest(boolean syncTypeOfRequest) {
        isSyncTypeOfRequest = syncTypeOfRequest;
    }

    public boolean isSyncMaintOrderReworkType() {
        return isSyncMaintOrderReworkType;
    }

    public void setSyncMaintOrderReworkType(boolean syncMaintOrderReworkType) {
        isSyncMaintOrderReworkType = syncMaintOrderReworkType;
    }

    public boolean isSyncAreasMaintServiceType() {
        return isSyncAreasMaintServiceType;
    }

    public void setSyncAreasMaintServiceType(boolean syncAreasMaintServiceType) {
        isSyncAreasMaintServiceType = syncAreasMaintServiceType;
    }

    public boolean isSyncAreasMaintServiceNature() {
        return isSyncAreasMaintServiceNature;
    }

    public void setSyncAreasMaintServiceNature(boolean syncAreasMaintServiceNature) {
        isSyncAreasMaintServiceNature = syncAreasMaintServiceNature;
    }

    public boolean isSyncAreasMaintAppointmentType() {
        return isSyncAreasMaintAppointmentType;
    }

    public void setSyncAreasMaintAppointmentType(boolean syncAreasMaintAppointmentType) {
        isSyncAreasMaintAppointmentType = syncAreasMaintAppointmentType;
    }

    public boolean isSyncAreasMaintPunchListCategory() {
        return isSyncAreasMaintPunchListCategory;
    }

    public void setSyncAreasMaintPunchListCategory(boolean syncAreasMaintPunchListCategory) {
        isSyncAreasMaintPunchListCategory = syncAreasMaintPunchListCategory;
    }

    public boolean isSyncAreasMaintFailure() {
        return isSyncAreasMaintFailure;
    }

    public void setSyncAreasMaintFailure(boolean syncAreasMaintFailure) {
        isSyncAreasMaintFailure = syncAreasMaintFailure;
    }

    public boolean isSyncAreasMaintCause() {
        return isSyncAreasMaintCause;
    }

    public void setSyncAreasMaintCause(boolean syncAreasMaintCause) {
        isSyncAreasMaintCause = syncAreasMaintCause;
    }

    public boolean isSyncAreasMaintAction() {
        return isSyncAreasMaintAction;
    }

    public void setSyncAreasMaintAction(boolean syncAreasMaintAction) {
        isSyncAreasMaintAction = syncAreasMaintAction;
    }

    public boolean isSyncAreasSpecialties() {
        return isSyncAreasSpecialties;
    }

    public void setSyncAreasSpecialties(boolean syncAreasSpecialties) {
        isSyncAreasSpecialties = syncAreasSpecialties;
    }

    public boolean isSyncMaintOrderPhotographReports() {
        return isSyncMaintOrderPhotographReports;
    }

    public void setSyncMaintOrderPhotographReports(boolean syncMaintOrderPhotographReports) {
        isSyncMaintOrderPhotographReports = syncMaintOrderPhotographReports;
    }

    public boolean isSyncAreasEmployeeTeams() {
        return isSyncAreasEmployeeTeams;
    }

    public void setSyncAreasEmployeeTeams(boolean syncAreasEmployeeTeams) {
        isSyncAreasEmployeeTeams = syncAreasEmployeeTeams;
    }

    /**
     * Actual resource usage. The estimated counterpart is read through isSyncEstResourcesUsages.
     */
    public boolean isSyncResourcesUsages() {
        return isSyncResourcesUsages;
    }

    public void setSyncResourcesUsages(boolean isSyncResourcesUsages) {
        this.isSyncResourcesUsages = isSyncResourcesUsages;
    }

    /**
     * Builds a multi-line dump for logs. The first line is SyncTable: followed by one label=value
     * per line, for example SyncTable:, id=4, isSync=true, updatedAt='null', user=12, areaId=null.
     * A null updatedAt prints as the text null inside quotes, and a null userId prints as null.
     * Any new field shows up here only after a line for it is added to this concatenation.
     */
    @Override
    public String toString() {
        // Some labels differ from the field names they print: userId appears as user,
        // isSyncChecklistActivityAppointmentInvalid as isSyncChecklistAppointmentInvalid, and the
        // photograph, area failure and cause, and resource-usage flags use altered plurals.
        // Anything that searches these logs must use the labels.
        return "SyncTable:\n" +
                "id=" + id +
                "\nisSync=" + isSync +
                "\nupdatedAt='" + updatedAt + '\'' +
                "\nuser=" + userId +
                "\nareaId=" + areaId +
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
                "\nisSyncMaintOrderAssetDowntimes=" + isSyncMaintOrderAssetDowntimes +
                "\nisSyncMaintOrderMaterialsUsage=" + isSyncMaintOrderMaterialsUsage +
                "\nisSyncWarehouse=" + isSyncWarehouse +
                "\nisSyncWarehousesMaterial=" + isSyncWarehousesMaterial +
                "\nisSyncMaterials=" + isSyncMaterials +
                "\nisSyncSpecialty=" + isSyncSpecialty +
                "\nisSyncEstResourcesUsages=" + isSyncEstResourcesUsages +
                "\nisSyncMaintOrderCancelReasons=" + isSyncMaintOrderCancelReasons +
                "\nisSyncMaintOrderAppointments=" + isSyncMaintOrderAppointments +
                "\nisSyncProgEmployeeTeams=" + isSyncProgEmployeeTeams +
                "\nisSyncCompany=" + isSyncCompany +
                "\nisSyncArea=" + isSyncArea +
                "\nisSyncLocation=" + isSyncLocation +
                "\nisSyncMaintOrderActivities=" + isSyncMaintOrderActivities +
                "\nisSyncMaintOrderActivityStatus=" + isSyncMaintOrderActivityStatus +
                "\nisSyncMaintOrderDefaultActivities=" + isSyncMaintOrderDefaultActivities +
                "\nisSyncMaintOrderDefaultActivityStatus=" + isSyncMaintOrderDefaultActivityStatus +
                "\nisSyncMaintOrderDefaultActivityOperation=" + isSyncMaintOrderDefaultActivityOperation +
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
                "\nisSyncMaintReq=" + isSyncMaintReq +
                "\nisSyncMaintReqStatus=" + isSyncMaintReqStatus +
                "\nisSyncMaintReqNote=" + isSyncMaintReqNote +
                "\nisSyncMaintSubject=" + isSyncMaintSubject +
                "\nisSyncAssetPart=" + isSyncAssetPart +
                "\nisSyncMaintReqAction=" + isSyncMaintReqAction +
                "\nisSyncRatingAnswer=" + isSyncRatingAnswer +
                "\nisSyncDocument=" + isSyncDocument +
                "\nisSyncDocumentCategory=" + isSyncDocumentCategory +
                "\nisSyncDocumentsModelsMaintOrder=" + isSyncDocumentsModelsMaintOrder +
                "\nisSyncDocumentsModelsMaintReq=" + isSyncDocumentsModelsMaintReq +
                "\nisSyncDocumentsUsersShare=" + isSyncDocumentsUsersShare +
                "\nisSyncDocumentCategoryPermission=" + isSyncDocumentCategoryPermission +
                "\nisSyncRatingQuestion=" + isSyncRatingQuestion +
                "\nisSyncRating=" + isSyncRating +
                "\nisSyncRatingUserAnswer=" + isSyncRatingUserAnswer +
                "\nisSyncMaintOrderWorktimeSchedules=" + isSyncMaintOrderWorktimeSchedules +
                "\nisSyncSettingKey=" + isSyncSettingKey +
                "\nisSyncPermissionUserGroupDevice=" + isSyncPermissionUserGroupDevice +
                "\nisSyncAutoMaintPlan=" + isSyncAutoMaintPlan +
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
                "\nisSyncAssetPoint=" + isSyncAssetPoint +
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
                "\nisSyncCostCenter=" + isSyncCostCenter +
                "\nisSyncCostCenterPermission=" + isSyncCostCenterPermission +
                "\nisSyncMeasureUnit=" + isSyncMeasureUnit +
                "\nisSyncMaintOrderApproval=" + isSyncMaintOrderApproval +
                "\nisSyncMaintOrderActivityApproval=" + isSyncMaintOrderActivityApproval +
                "\nisSyncMaintOrderApprover=" + isSyncMaintOrderApprover +
                "\nisSyncMaintOrderAssetDowntimesType=" + isSyncMaintOrderAssetDowntimesType +
                "\nisSyncMaintOrderAssetDowntimesTypesExtract=" + isSyncMaintOrderAssetDowntimesTypesExtract +
                "\nisSyncFcaGroup=" + isSyncFcaGroup +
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
                "\nisSyncExecuteSimpleChecklist=" + isSyncExecuteSimpleChecklist +
                "\nisSyncExecuteSimpleChecklistActivity=" + isSyncExecuteSimpleChecklistActivity +
                "\nisSyncExecuteSimpleChecklistAppointment=" + isSyncExecuteSimpleChecklistAppointment +
                "\nisSyncMaintActionPlanCategory=" + isSyncMaintActionPlanCategory +
                "\nisSyncUser=" + isSyncUser +
                "\nisSyncMaintOrderActivityParameter=" + isSyncMaintOrderActivityParameter +
                "\nisSyncSimpleChecklistActivityParameter=" + isSyncSimpleChecklistActivityParameter +
                "\nisSyncSupplier=" + isSyncSupplier +
                "\nisSyncMaintOrderOtherCosts=" + isSyncMaintOrderOtherCosts +
                "\nisSyncMaintOrderNecessaryMaterials=" + isSyncMaintOrderNecessaryMaterials +
                "\nisSyncWorkCenter=" + isSyncWorkCenter +
                "\nisSyncLinkWorkCenter=" + isSyncLinkWorkCenter +
                "\nisSyncUserStatus=" + isSyncUserStatus +
                "\nisSyncUserStatusGroup=" + isSyncUserStatusGroup +
                "\nisSyncUserStatusesUserStatusGroup=" + isSyncUserStatusesUserStatusGroup +
                "\nisSyncTargetUserStatus=" + isSyncTargetUserStatus +
                "\nisSyncAreasMaintSubject=" + isSyncAreasMaintSubject +
                "\nisSyncAreasMaintServiceType=" + isSyncAreasMaintServiceType +
                "\nisSyncAreasMaintServiceNature=" + isSyncAreasMaintServiceNature +
                "\nisSyncAreasMaintPunchListCategory=" + isSyncAreasMaintPunchListCategory +
                "\nisSyncAreasMaintAppointmentType=" + isSyncAreasMaintAppointmentType +
                "\nisSyncAreasWorkCenter=" + isSyncAreasWorkCenter +
                "\nisSyncAreasMaintFailures=" + isSyncAreasMaintFailure +
                "\nisSyncAreasMaintCauses=" + isSyncAreasMaintCause +
                "\nisSyncAreasMaintAction=" + isSyncAreasMaintAction +
                "\nisSyncAreasCostCenter=" + isSyncAreasCostCenter +
                "\nisSyncAreasSpecialties=" + isSyncAreasSpecialties +
                "\nisSyncAreasEmployees=" + isSyncAreasEmployees +
                "\nisSyncMaintOrderReworkType=" + isSyncMaintOrderReworkType +
                "\nisSyncMaintOrderPhotographReport=" + isSyncMaintOrderPhotographReports +
                "\nisSyncAreasEmployeeTeams=" + isSyncAreasEmployeeTeams +
                "\nisSyncTypeOfRequest=" + isSyncTypeOfRequest +
                "\nisSyncResourceUsages=" + isSyncResourcesUsages;
    }
}
