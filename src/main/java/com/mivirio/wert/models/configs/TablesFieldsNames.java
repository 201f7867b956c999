/*
 * Collects the program's shared text keys and int codes as public static final fields of one
 * class, plus one static method, getTablesCount, that pairs some table-name texts with sync-flag
 * texts. Each String field is a compile-time constant, so javac copies its text into every class
 * that reads it. A changed value therefore reaches those classes only when they are compiled
 * again. No field can be reassigned at run time, and getTablesCount builds a new HashMap on every
 * call, so callers share no mutable state and need no call order.
 */
package com.mivirio.wert.models.configs;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers read the fields as TablesFieldsNames.NAME without an
 * instance. Fields run mostly in alphabetical order of name; the MIVIRIO entries, for one, sit
 * just ahead of MATERIAL. Keeping new entries in that order makes a clash of names easy to spot,
 * though javac already rejects two fields with one name. Two fields may still carry the same text,
 * as LIST_ID and MAINT_ORDER_PERMISSION_INSPECTION_LIST_ID both hold "list_id". Nothing here
 * checks texts or int codes for uniqueness.
 */
public class TablesFieldsNames {
    /**
     * Most String texts are the constant's name in lower case, as "abbreviation" is here, but the
     * code does not enforce that: PASSWORD holds "encrypted_password" and REASON holds
     * "title_reason". Only the text reaches whatever reads the key. A key must be looked up
     * through its constant or its exact text, not guessed from the constant's name.
     */
    public static final String ABBREVIATION = "abbreviation";
    public static final String ACCOUNT_ITEM = "account_item";
    public static final String ACCOUNT_ITEM_ID = "account_item_id";
    public static final String ACCUMULATED_VALUE = "accumulated_value";
    public static final String ACTION_DESCRIPTION = "action_description";
    public static final String ACTION_ID = "action_id";
    public static final String ACTION_NOTE = "action_note";
    public static final String ACTION_NOTE_ID = "action_note_id";
    public static final String ACTION_TAG = "action_tag";
    public static final String ACTION_TAG_RECOMMENDED = "action_tag_recommended";
    public static final String ACTIVITY_GROUPER = "activity_grouper";
    public static final String ACTIVITY_MEASUREMENT_ID = "activity_measurement_id";
    public static final String ACTIVITY_TYPE_ID = "activity_type_id";
    public static final String ACTUAL_VALUE = "actual_value";
    public static final String ADDITIONAL_COST_CENTER_IDS_STRING = "additional_cost_center_ids_string";
    public static final String ADDRESS = "address";
    public static final String ALERT = "alert";
    public static final String ALERT_MESSAGE = "alert_message";
    public static final String ALLOW_OVERTIME = "allow_overtime";
    public static final String AMPERE = "ampere";
    public static final String ANOMALY_NUMBER = "anomaly_number";
    public static final String ANSWERS_PER_PAGE = "answers_per_page";
    public static final String ANSWER_ORDER = "answer_order";
    /**
     * The name has AI but the text has ia, "api_mivirio_ia_model". A key typed by hand from the
     * name would not equal this text; reading it through the constant keeps writer and reader on
     * the same string.
     */
    public static final String API_MIVIRIO_AI_MODEL = "api_mivirio_ia_model";
    public static final String APPLICATION_DEVICE_ID = "application_device_id";
    /**
     * The text is camelCase "userId", unlike the snake_case texts around it. String comparison is
     * exact and case-sensitive, so it equals neither USER_ID ("user_id") nor APPLOZIC_USER_ID's
     * text; each of the three is a separate key.
     */
    public static final String APPLOZIC_CONTACT_USER_ID = "userId";
    public static final String APPLOZIC_USER_ID = "applozic_user_id";
    /**
     * The text carries a maint prefix the name lacks, "maint_appointment_type".
     * MAINT_APPOINTMENT_TYPE_ID adds _id to the same text, and TABLE_MAINT_APPOINTMENT_TYPES holds
     * the plural "maint_appointment_types". These three texts differ only in their endings, so a
     * startsWith test on this text matches all three, and only equals isolates this key.
     */
    public static final String APPOINTMENT_TYPE = "maint_appointment_type";
    public static final String APPROVAL_DATETIME = "approval_datetime";
    public static final String AREA = "area";
    /**
     * The five AREAS_..._FILTER texts are upper-case copies of their own names, unlike the
     * lower-case keys elsewhere. They are separate from table texts such as
     * TABLE_AREAS_COST_CENTERS ("areas_cost_centers"). Because equals is case-sensitive, a
     * lower-case spelling of these names will not match them.
     */
    public static final String AREAS_COST_CENTER_FILTER = "AREAS_COST_CENTER_FILTER";
    public static final String AREAS_EMPLOYEE_AREAS_FILTER = "AREAS_EMPLOYEE_AREAS_FILTER";
    public static final String AREAS_EMPLOYEE_TEAM_FILTER = "AREAS_EMPLOYEE_TEAM_FILTER";
    public static final String AREAS_MAINT_ORDER_STATUS_FILTER = "AREAS_MAINT_ORDER_STATUS_FILTER";
    public static final String AREAS_WORK_CENTER_AREAS_FILTER = "AREAS_WORK_CENTER_AREAS_FILTER";
    /**
     * AREA_ID, AREA_QUESTION and AREA_SEQUENCE use the same trio of suffixes as the ASSEMBLY_,
     * COMPONENT_, ASSET_PART_, ASSET_PART_CHILD_ and FIRST_LOC to FOURTH_LOC keys. Each of those
     * other sets also has a _RECORD_IDENT key, but no AREA_RECORD_IDENT is declared. AREA_RESPONSE
     * has no counterpart in the other sets.
     */
    public static final String AREA_ID = "area_id";
    public static final String AREA_QUESTION = "area_question";
    public static final String AREA_RESPONSE = "area_response";
    public static final String AREA_SEQUENCE = "area_sequence";
    public static final String ASSEMBLY = "assembly";
    public static final String ASSEMBLY_ID = "assembly_id";
    public static final String ASSEMBLY_QUESTION = "assembly_question";
    public static final String ASSEMBLY_RECORD_IDENT = "assembly_record_ident";
    public static final String ASSEMBLY_SEQUENCE = "assembly_sequence";
    public static final String ASSET = "asset";
    /**
     * ASSETPART ("assetpart") and ASSET_PART ("asset_part") differ only by the underscore and are
     * two different keys. Data written under one is not found when read with the other, so the
     * choice has to match whichever text the data carries.
     */
    public static final String ASSETPART = "assetpart";
    /**
     * ASSET_AXLES_DETAILED_VIEW and ASSET_SPARE_TIRE each have a twin whose text adds _transfer.
     * The suffix is part of the key, so a base text and its _transfer text never compare equal.
     */
    public static final String ASSET_AXLES_DETAILED_VIEW = "asset_axles_detailed_view";
    public static final String ASSET_AXLES_DETAILED_VIEW_TRANSFER = "asset_axles_detailed_view_transfer";
    public static final String ASSET_CLASSIFICATION_TYPE = "asset_classification_type";
    public static final String ASSET_CLASSIFICATION_TYPE_ID = "asset_classification_type_id";
    public static final String ASSET_GROUP = "asset_group";
    public static final String ASSET_GROUP_ID = "asset_group_id";
    public static final String ASSET_ID = "asset_id";
    public static final String ASSET_LUB_POINT_ID = "asset_lub_point_id";
    public static final String ASSET_LUB_POINT_RECORD_IDENT = "asset_lub_point_record_ident";
    public static final String ASSET_MODEL = "asset_model";
    public static final String ASSET_ORIGIN_ID = "asset_origin_id";
    public static final String ASSET_PART = "asset_part";
    public static final String ASSET_PART_CHILD = "asset_part_child";
    public static final String ASSET_PART_CHILD_ID = "asset_part_child_id";
    public static final String ASSET_PART_CHILD_QUESTION = "asset_part_child_question";
    public static final String ASSET_PART_CHILD_RECORD_IDENT = "asset_part_child_record_ident";
    public static final String ASSET_PART_CHILD_SEQUENCE = "asset_part_child_sequence";
    public static final String ASSET_PART_ID = "asset_part_id";
    public static final String ASSET_PART_QUESTION = "asset_part_question";
    public static final String ASSET_PART_RECORD_IDENT = "asset_part_record_ident";
    public static final String ASSET_PART_SEQUENCE = "asset_part_sequence";
    public static final String ASSET_POINT_ID = "asset_point_id";
    public static final String ASSET_PREDICTIVE_POINT_ID = "asset_predictive_point_id";
    public static final String ASSET_RECEIPT = "asset_receipt";
    public static final String ASSET_RECORD_IDENT = "asset_record_ident";
    public static final String ASSET_SENSOR = "asset_sensor";
    public static final String ASSET_SENSOR_ID = "asset_sensor_id";
    public static final String ASSET_SENSOR_RECORD_IDENT = "asset_sensor_record_ident";
    public static final String ASSET_SENSOR_UNIT_DESCRIPTION = "asset_sensor_unit_description";
    public static final String ASSET_SPARE_TIRE = "asset_spare_tire";
    public static final String ASSET_SPARE_TIRE_TRANSFER = "asset_spare_tire_transfer";
    public static final String ASSET_STOPPED_QUESTION = "asset_stopped_question";
    public static final String ASSET_STOPPED_SEQUENCE = "asset_stopped_sequence";
    public static final String ASSET_TREE_MOVIMENTATION_STATUS_ID = "asset_tree_movimentation_status_id";
    public static final String ASSET_TYPE_ID = "asset_type_id";
    /**
     * ASSET_VEHICLE_AXE holds "asset_vehicle_axe", ASSET_VEHICLE_AXIS_ID holds
     * "asset_vehicle_axis_id" and TABLE_ASSET_VEHICLE_AXIS holds "asset_vehicle_axes". Three
     * spellings of the word are in use, so each key must come from its own constant rather than
     * being derived from another.
     */
    public static final String ASSET_VEHICLE_AXE = "asset_vehicle_axe";
    public static final String ASSET_VEHICLE_AXIS_ID = "asset_vehicle_axis_id";
    public static final String ASSET_VEHICLE_QUESTION = "asset_vehicle_question";
    public static final String ASSET_VEHICLE_SEQUENCE = "asset_vehicle_sequence";
    public static final String ASSET_WEIGHT = "asset_weight";
    /**
     * ATTACHED_DOCUMENT and the four keys after it form one set: the base text plus _content_type,
     * _file_name, _file_size and _updated_at. The same suffixes recur on the EXECUTED_, PHOTO_,
     * SIGNATURE_APPROVER_ and SIGNATURE_USER_ keys, though not every set has all four. Of those
     * sets, only ATTACHED_DOCUMENT and SIGNATURE_USER carry _updated_at, while EXECUTED_ and
     * PHOTO_ add _thumbnail. ATTACHED_DOCUMENT_UPDATE_AT is named without a D, yet its text ends
     * in updated_at.
     */
    public static final String ATTACHED_DOCUMENT = "attached_document";
    public static final String ATTACHED_DOCUMENT_CONTENT_TYPE = "attached_document_content_type";
    public static final String ATTACHED_DOCUMENT_FILE_NAME = "attached_document_file_name";
    public static final String ATTACHED_DOCUMENT_FILE_SIZE = "attached_document_file_size";
    public static final String ATTACHED_DOCUMENT_UPDATE_AT = "attached_document_updated_at";
    public static final String ATTRIBUTES = "attributes";
    public static final String AUTHENTICATION_METHOD_ID = "authentication_method_id";
    public static final String AUTHENTICATION_STRATEGY_ID = "authentication_strategy_id";
    public static final String AUTHORITY_URL = "authority_url";
    public static final String AUTHORIZATION_TOKEN = "authorization_token";
    public static final String AUTH_KEY = "auth_key";
    public static final String AUTO_MAINT_PLAN_ACTIVITY_ID = "auto_maint_plan_activity_id";
    public static final String AUTO_MAINT_PLAN_ACTIVITY_TYPE_ID = "auto_maint_plan_activity_type_id";
    /**
     * The name shortens ACTIVITY to ACT, but the text spells it out,
     * "auto_maint_plan_activity_parameter_id", in the same form as AUTO_MAINT_PLAN_ACTIVITY_ID.
     */
    public static final String AUTO_MAINT_PLAN_ACT_PARAMETER_ID = "auto_maint_plan_activity_parameter_id";
    public static final String AUTO_MAINT_PLAN_DISTRIBUTION_FORMAT_ID = "auto_maint_plan_distribution_format_id";
    public static final String AUTO_MAINT_PLAN_ID = "auto_maint_plan_id";
    public static final String AUTO_MAINT_PLAN_RISK_LEVEL_ID = "auto_maint_plan_risk_level_id";
    public static final String AVAILABILITY = "availability";
    public static final String AVAILABILITY_SCHEDULE = "availability_schedule";
    public static final String AVERAGE = "average";
    public static final String AVERAGE_AVILABITITY = "average_avilability";
    public static final String BARCODE = "barcode";
    public static final String BLOCK_COMPONENT = "block_component";
    public static final String BREAKDOWN_TYPOLOGY_ID = "breakdown_typology_id";
    public static final String CALENDAR = "calendar";
    public static final String CALENDAR_ID = "calendar_id";
    public static final String CALENDAR_USE_ID = "calendar_use_id";
    public static final String CALIBRATION_STANDARD_ID = "calibration_standard_id";
    public static final String CANCELED_REASON = "canceled_reason";
    public static final String CANCELLED_AT = "cancelled_at";
    public static final String CANCEL_REASON = "cancel_reason";
    public static final String CANCEL_USER_ID = "cancel_user_id";
    public static final String CAPITAL = "capital";
    public static final String CATEGORY_ID = "category_id";
    public static final String CAUSE_DESCRIPTION = "cause_description";
    public static final String CHANGE_GROUPED_STATUS = "change_grouped_status";
    public static final String CHAT_USER_ID = "chat_user_id";
    public static final String CHECKLIST_ACTIVITY_ID = "checklist_activity_id";
    public static final String CHECKLIST_ACTIVITY_STATUS_ID = "checklist_activity_status_id";
    public static final String CHECKLIST_ID = "checklist_id";
    public static final String CHECKLIST_NUMBER = "checklist_number";
    public static final String CHECKLIST_STATUS_ID = "checklist_status_id";
    public static final String CLASSIFICATION = "classification";
    public static final String CLASSIFICATION_ORDER = "classification_order";
    public static final String CLIENT_ID = "client_id";
    public static final String CNPJ = "cnpj";
    public static final String CODE = "code";
    public static final String COLLECT_DATE = "collect_date";
    public static final String COLOR = "color";
    public static final String COMMENT = "comment";
    public static final String COMPANY = "company";
    public static final String COMPANY_BACKGROUND_IMAGE = "company_background_image";
    public static final String COMPANY_ID = "company_id";
    public static final String COMPANY_LOGO = "company_logo";
    public static final String COMPANY_NAME = "company_name";
    public static final String COMPLEMENT = "complement";
    public static final String COMPONENT = "component";
    public static final String COMPONENT_ID = "component_id";
    public static final String COMPONENT_PART_CHILD_ID = "component_part_child_id";
    public static final String COMPONENT_PART_CHILD_RECORD_IDENT = "component_part_child_record_ident";
    public static final String COMPONENT_PART_ID = "component_part_id";
    public static final String COMPONENT_PART_RECORD_IDENT = "component_part_record_ident";
    public static final String COMPONENT_QUESTION = "component_question";
    public static final String COMPONENT_RECORD_IDENT = "component_record_ident";
    public static final String COMPONENT_SEQUENCE = "component_sequence";
    public static final String CONDITION = "condition";
    public static final String CONTACT_THE_PRODUCT = "contact_the_product";
    /**
     * The text is hyphenated, "content-type", unlike CONTENT_TYPE_ID ("content_type_id") and the
     * _content_type suffixes of the attachment keys. HTTP header names compare without regard to
     * case, so as a header name this text stands for Content-Type. As a plain map or JSON key it
     * matches only this exact lower-case, hyphenated form.
     */
    public static final String CONTENT_TYPE = "content-type";
    public static final String CONTENT_TYPE_ID = "content_type_id";
    /**
     * CONTENT_TYPE_IMAGE, CONTENT_TYPE_TEXT and CONTENT_TYPE_VIDEO hold the bare words image, text
     * and video, which are MIME top-level type names. A full media type such as image/png starts
     * with this text and a slash. So equals will not match it, but startsWith(CONTENT_TYPE_IMAGE +
     * "/") will. TEXT further down holds the same text as CONTENT_TYPE_TEXT.
     */
    public static final String CONTENT_TYPE_IMAGE = "image";
    public static final String CONTENT_TYPE_TEXT = "text";
    public static final String CONTENT_TYPE_VIDEO = "video";
    public static final String CORPORATE_NAME = "corporate_name";
    public static final String COST = "cost";
    public static final String COST_ACCOUNT = "cost_account";
    public static final String COST_ACCOUNT_ID = "cost_account_id";
    public static final String COST_CENTER = "cost_center";
    public static final String COST_CENTER_ID = "cost_center_id";
    public static final String COUNTER_METHOD_ID = "counter_method_id";
    public static final String COUNTRY = "country";
    public static final String COUNTRY_ID = "country_id";
    public static final String CPF = "cpf";
    public static final String CREATED_AT = "created_at";
    /**
     * CREATED_AT_GROUP, OPENED_AT_GROUP and SCHEDULED_TO_GROUP each add _group to a date key that
     * is also declared: CREATED_AT, OPENED_AT and SCHEDULED_TO. The two texts of each pair are
     * distinct keys, and a prefix test on the date key matches both.
     */
    public static final String CREATED_AT_GROUP = "created_at_group";
    public static final String CREATE_OR_UPDATE = "create_or_update";
    public static final String CRITICALITY = "criticality";
    public static final String CURRENT_LIFE = "current_life";
    public static final String CURRENT_PASSWORD = "current_password";
    public static final String CURRENT_STOCK = "current_stock";
    public static final String CUSTOM_FORM_ID = "custom_form_id";
    public static final String CUSTOM_NUMBER = "custom_number";
    public static final String DAILY_AVERAGE = "daily_average";
    public static final String DAMAGE_TYPE_ID = "damage_type_id";
    public static final String DATE = "date";
    public static final String DATE_FIRST_MAINT_ORDER = "date_first_maint_order";
    public static final String DATE_OF_NON_ADHERENCE = "date_of_non_adherence";
    public static final String DATE_PROG = "date_prog";
    /**
     * The name puts DATE_TIME first, but the text is "auth_datetime", with the same word order as
     * APPROVAL_DATETIME's "approval_datetime". Only the text matters to a lookup, so a search by
     * text, not by name, finds every use.
     */
    public static final String DATE_TIME_AUTHORIZATION = "auth_datetime";
    public static final String DATE_TO = "date_to";
    public static final String DAYS_TO_ALERT = "days_to_alert";
    public static final String DEADLINE = "deadline";
    /**
     * The DEFAULT_ACTIVITY_ keys share one prefix and add a field word each, from _code to
     * _version_number. They are separate from MAINT_ORDER_DEFAULT_ACTIVITY
     * ("maint_order_default_activity") and its _ID form, whose texts carry the maint_order_
     * prefix.
     */
    public static final String DEFAULT_ACTIVITY_CODE = "default_activity_code";
    public static final String DEFAULT_ACTIVITY_DESCRIPTION = "default_activity_description";
    public static final String DEFAULT_ACTIVITY_EMPLOYEE_TEAM = "default_activity_employee_team";
    public static final String DEFAULT_ACTIVITY_EST_WORKTIME = "default_activity_est_worktime";
    public static final String DEFAULT_ACTIVITY_ID = "default_activity_id";
    public static final String DEFAULT_ACTIVITY_IS_ACTIVE = "default_activity_is_active";
    public static final String DEFAULT_ACTIVITY_MEASURE_UNIT = "default_activity_measure_unit";
    public static final String DEFAULT_ACTIVITY_SPECIALTY = "default_activity_specialty";
    public static final String DEFAULT_ACTIVITY_SPECIALTY_ID = "default_activity_specialty_id";
    public static final String DEFAULT_ACTIVITY_UNIT_COST = "default_activity_unit_cost";
    public static final String DEFAULT_ACTIVITY_VERSION_NUMBER = "default_activity_version_number";
    public static final String DELAY_REASON = "delay_reason";
    public static final String DELETED_AT = "deleted_at";
    public static final String DELIVERY_AT = "delivery_at";
    public static final String DELIVERY_DATE = "delivery_date";
    public static final String DELIVERY_DATE_EXPECTED = "delivery_date_expected";
    public static final String DESCRIPTION = "description";
    public static final String DESTINATION = "destination";
    public static final String DETAILS = "details";
    public static final String DETECTION_OF_FAILURE_ID = "detection_of_failure_id";
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_MODEL = "device_model";
    public static final String DEVICE_NAME = "device_name";
    public static final String DIFF_TIME = "diff_time";
    /**
     * DOCUMENTS_MODELS_MAINT_ORDERS and DOCUMENTS_MODELS_MAINT_REQS have no TABLE_ prefix. Even
     * so, getTablesCount uses them as table keys next to TABLE_ constants, paired with
     * IS_SYNC_DOCUMENTS_MODELS_MAINT_ORDER and IS_SYNC_DOCUMENTS_MODELS_MAINT_REQ. A search
     * limited to TABLE_ names will not find them.
     */
    public static final String DOCUMENTS_MODELS_MAINT_ORDERS = "documents_models_maint_orders";
    public static final String DOCUMENTS_MODELS_MAINT_REQS = "documents_models_maint_reqs";
    public static final String DOCUMENTS_QUESTION = "documents_question";
    public static final String DOCUMENTS_SEQUENCE = "documents_sequence";
    public static final String DOCUMENT_CATEGORY_ID = "document_category_id";
    public static final String DOCUMENT_CATEGORY_TREE = "document_category_tree";
    public static final String DOCUMENT_ID = "document_id";
    public static final String DOCUMENT_MOBILE_ID = "document_mobile_id";
    public static final String DOWNTIME = "downtime";
    public static final String DOWNTIME_TYPE_EXTRACT = "downtime_type_extract";
    /**
     * DOWNTIME_TYPE_EXTRACT_S adds _s to DOWNTIME_TYPE_EXTRACT's text. The two are separate keys,
     * and a prefix test on "downtime_type_extract" matches both.
     */
    public static final String DOWNTIME_TYPE_EXTRACT_S = "downtime_type_extract_s";
    public static final String DO_FUEL_MANAGEMENT = "do_fuel_management";
    public static final String DR_NUMBER = "dr_number";
    public static final String ECONOMIC_LOT = "economic_lot";
    public static final String ELECTRIC_RESPONSIBLE_ID = "electric_responsible_id";
    public static final String EMAIL = "email";
    public static final String EMPLOYEE = "employee";
    public static final String EMPLOYEE_HAVE_NOTES = "employee_have_notes";
    public static final String EMPLOYEE_ID = "employee_id";
    public static final String EMPLOYEE_TEAM = "employee_team";
    public static final String EMPLOYEE_TEAM_ID = "employee_team_id";
    public static final String EMPLOYEE_TEAM_SUPERVISORS = "employee_team_supervisors";
    public static final String EMPLOYEE_TYPE = "employee_type";
    public static final String EMPLOYEE_TYPE_ID = "employee_type_id";
    /**
     * The text is "EncryptedloginPrefs", mixed case with a lower-case l after Encrypted, while
     * LOGIN_PREFS holds "loginPrefs". String equality is case-sensitive, so no other spelling
     * matches either text, and the two are different keys.
     */
    public static final String ENCRYPTED_LOGIN_PREFS = "EncryptedloginPrefs";
    public static final String END_DATE = "end_date";
    public static final String ENTRY_DATE = "entry_date";
    public static final String ENTRY_TYPE = "entry_type";
    public static final String ERROR_LOG = "error_log";
    public static final String ESTIMATED_WORKTIME = "estimated_worktime";
    public static final String EST_FINISH_AT = "est_finish_at";
    public static final String EST_WORKTIME = "est_worktime";
    public static final String EXECUTED = "executed";
    public static final String EXECUTED_AT = "executed_at";
    public static final String EXECUTED_CONTENT_TYPE = "executed_content_type";
    public static final String EXECUTED_DATE = "executed_date";
    public static final String EXECUTED_FILE_NAME = "executed_file_name";
    public static final String EXECUTED_FILE_SIZE = "executed_file_size";
    public static final String EXECUTED_SERVICE = "executed_service";
    public static final String EXECUTED_SERVICE_HISTORIC = "executed_service_historic";
    public static final String EXECUTED_SERVICE_TEMP = "executed_service_temp";
    public static final String EXECUTED_THUMBNAIL = "executed_thumbnail";
    public static final String EXECUTE_SIMPLE_CHECKLIST_ACTIVITY_ID = "execute_simple_checklist_activity_id";
    public static final String EXECUTE_SIMPLE_CHECKLIST_ID = "execute_simple_checklist_id";
    public static final String EXECUTE_SIMPLE_CHECKLIST_NUMBER = "execute_simple_checklist_number";
    public static final String EXECUTE_SIMPLE_CHECKLIST_STATUS_ID = "execute_simple_checklist_status_id";
    public static final String EXECUTION_EMPLOYEE_ID = "execution_employee_id";
    public static final String EXEC_SEQUENCE = "exec_sequence";
    public static final String EXPECTED_PRODUCTION = "expected_production";
    public static final String EXPIRATION_DATE = "expiration_date";
    public static final String FAILURE_DESCRIPTION = "failure_description";
    public static final String FCA_GROUP_ID = "fca_group_id";
    public static final String FCA_OBJECT_PART = "fca_object_part";
    public static final String FCA_OBJECT_PART_ID = "fca_object_part_id";
    /**
     * Most FIELD_ texts keep the field_ prefix, but FIELD_CLOSED_AT holds "closed_at" and
     * FIELD_PRODUCT holds "product", with no prefix. FIELD_ACTION_TAG and ACTION_TAG therefore
     * name different keys, "field_action_tag" and "action_tag". A bare "product" key, by contrast,
     * would be the same text as FIELD_PRODUCT.
     */
    public static final String FIELD_ACTION_TAG = "field_action_tag";
    public static final String FIELD_ACTION_TAG_RECOMMENDED = "field_action_tag_recommended";
    public static final String FIELD_CALENDAR_ID = "field_calendar_id";
    public static final String FIELD_CLOSED_AT = "closed_at";
    public static final String FIELD_DESCRIPTION = "field_description";
    public static final String FIELD_EST_FINISH_AT = "field_est_finish_at";
    public static final String FIELD_EXECUTION_EMPLOYEE_ID = "field_execution_employee_id";
    public static final String FIELD_HAS_IMPACT = "field_has_impact";
    public static final String FIELD_IDENTIFICATION_DATE = "field_identification_date";
    public static final String FIELD_MAINT_SUBJECT_ID = "field_maint_subject_id";
    public static final String FIELD_NAME = "field_name";
    public static final String FIELD_OPENING_EMPLOYEE_ID = "field_opening_employee_id";
    public static final String FIELD_PRODUCT = "product";
    public static final String FIELD_REQUESTOR_REGISTRATION = "field_requestor_registration";
    public static final String FIELD_RESOLUTION_DATE = "field_resolution_date";
    public static final String FIELD_RESPONSIBLE_EMPLOYEE_ID = "field_responsible_employee_id";
    public static final String FIELD_TAG_ANOMALY_ID = "field_tag_anomaly_id";
    public static final String FIELD_TAG_FONT_ID = "field_tag_font_id";
    public static final String FIELD_TAG_PRIORITY_ID = "field_tag_priority_id";
    public static final String FIELD_TAG_RELATION_ID = "field_tag_relation_id";
    /**
     * The name reads TMP but the text reads tpm, "field_tag_tpm_id". Apart from the field_ prefix,
     * this matches TAG_TPM_ID ("tag_tpm_id").
     */
    public static final String FIELD_TAG_TMP_ID = "field_tag_tpm_id";
    public static final String FIELD_TAG_TYPIFICATION_ID = "field_tag_typification_id";
    public static final String FIELD_TO_MARK = "field_to_mark";
    public static final String FIELD_VALUE = "field_value";
    public static final String FIELD_WORKING_SHIFT_ID = "field_working_shift_id";
    public static final String FINISHED_AT = "finished_at";
    public static final String FINISH_AT = "finish_at";
    public static final String FINISH_DATE = "finish_date";
    public static final String FINISH_TIME = "finish_time";
    /**
     * The fourteen FINISH_TIME_ day keys follow one pattern: finish_time_, the weekday in
     * lower-case English, an underscore, then slot 1 or 2. So "finish_time_" + "monday" + "_" + 2
     * builds the same text as FINISH_TIME_MONDAY_2, and equals treats the built string and the
     * constant alike. The constants are declared alphabetically by day, Friday first, not in
     * calendar order.
     */
    public static final String FINISH_TIME_FRIDAY_1 = "finish_time_friday_1";
    public static final String FINISH_TIME_FRIDAY_2 = "finish_time_friday_2";
    public static final String FINISH_TIME_MONDAY_1 = "finish_time_monday_1";
    public static final String FINISH_TIME_MONDAY_2 = "finish_time_monday_2";
    public static final String FINISH_TIME_SATURDAY_1 = "finish_time_saturday_1";
    public static final String FINISH_TIME_SATURDAY_2 = "finish_time_saturday_2";
    public static final String FINISH_TIME_SUNDAY_1 = "finish_time_sunday_1";
    public static final String FINISH_TIME_SUNDAY_2 = "finish_time_sunday_2";
    public static final String FINISH_TIME_THURSDAY_1 = "finish_time_thursday_1";
    public static final String FINISH_TIME_THURSDAY_2 = "finish_time_thursday_2";
    public static final String FINISH_TIME_TUESDAY_1 = "finish_time_tuesday_1";
    public static final String FINISH_TIME_TUESDAY_2 = "finish_time_tuesday_2";
    public static final String FINISH_TIME_WEDNESDAY_1 = "finish_time_wednesday_1";
    public static final String FINISH_TIME_WEDNESDAY_2 = "finish_time_wednesday_2";
    public static final String FIRE_MAINT_ORDER = "fire_maint_order";
    public static final String FIRE_MAINT_REQ = "fire_maint_req";
    /**
     * Each location level's _QUESTION and _SEQUENCE keys have an IS_..._MANDATORY partner further
     * down, such as FIRST_LOC_QUESTION with IS_FIRST_LOC_MANDATORY. SECOND_LOC and THIRD_LOC use
     * the same suffixes but are declared under S and T, so the four levels end up apart in the
     * listing.
     */
    public static final String FIRST_LOC = "first_loc";
    public static final String FIRST_LOC_ID = "first_loc_id";
    public static final String FIRST_LOC_QUESTION = "first_loc_question";
    public static final String FIRST_LOC_RECORD_IDENT = "first_loc_record_ident";
    public static final String FIRST_LOC_SEQUENCE = "first_loc_sequence";
    public static final String FIRST_WORKING_SHIFT_ID = "first_working_shift_id";
    public static final String FIRST_WORK_DAY = "first_work_day";
    public static final String FORCED_ENTRY = "forced_entry";
    public static final String FORCE_LOGIN = "force_login";
    public static final String FORCE_TRIGGER = "force_trigger";
    public static final String FOURTH_LOC = "fourth_loc";
    public static final String FOURTH_LOC_ID = "fourth_loc_id";
    public static final String FOURTH_LOC_QUESTION = "fourth_loc_question";
    public static final String FOURTH_LOC_RECORD_IDENT = "fourth_loc_record_ident";
    public static final String FOURTH_LOC_SEQUENCE = "fourth_loc_sequence";
    /**
     * The four FOUR_M_ keys end in machine, manpower, material and method. OEE_FOUR_M_ID
     * ("oee_four_m_id") is a separate id key, not one of the four.
     */
    public static final String FOUR_M_MACHINE = "four_m_machine";
    public static final String FOUR_M_MANPOWER = "four_m_manpower";
    public static final String FOUR_M_MATERIAL = "four_m_material";
    public static final String FOUR_M_METHOD = "four_m_method";
    /**
     * FRAGMENT_ constants are int codes, not keys. They range from 40
     * (FRAGMENT_MAINT_PUNCH_LIST_NEW) to 121 (FRAGMENT_LOGIC_TREE_STRUCTURE_NEW) with gaps, and
     * are declared by name rather than by value. As static final ints with literal values they are
     * constant expressions, so they can serve as switch case labels and are inlined into callers.
     * Two case labels with one value in the same switch do not compile, so check any new code
     * against the existing ones.
     */
    public static final int FRAGMENT_CHECK_LIST_ACTIVITY_PARAMETERS = 89;
    public static final int FRAGMENT_FILTER_LOGIC_TREE = 73;
    public static final int FRAGMENT_LOGIC_TREE_STRUCTURE_NEW = 121;
    public static final int FRAGMENT_MAINT_ORDER_ACTIVITY_CALIBRATION = 93;
    public static final int FRAGMENT_MAINT_ORDER_ACTIVITY_NOT_DONE_REASONS_NEW = 51;
    public static final int FRAGMENT_MAINT_ORDER_ACTIVITY_PARAMETERS = 77;
    public static final int FRAGMENT_MAINT_ORDER_MATERIAL_RESERVATION = 92;
    public static final int FRAGMENT_MAINT_ORDER_NECESSARY_MATERIALS = 91;
    public static final int FRAGMENT_MAINT_ORDER_NEW = 74;
    public static final int FRAGMENT_MAINT_ORDER_WORKTIME_LIST = 78;
    public static final int FRAGMENT_MAINT_PLAN_ACTION_NEW = 75;
    public static final int FRAGMENT_MAINT_PUNCH_LIST_NEW = 40;
    public static final int FRAGMENT_MAINT_REQ_NEW = 41;
    public static final int FRAGMENT_MAINT_REQ_NOTE_NEW = 80;
    public static final int FRAGMENT_MAP = 82;
    public static final int FRAGMENT_QUOTATATION_NEW = 104;
    public static final int FRAGMENT_SIMPLE_CHECK_LIST_ACTIVITY_PARAMETERS = 90;
    public static final int FRAGMENT_TAG_NEW = 76;
    public static final int FRAGMENT_TIRE_PREDICTIVE_MEASUREMENT = 69;
    public static final int FRAGMENT_TIRE_PREDICTIVE_MEASUREMENT_NEW = 70;
    public static final int FRAGMENT_TIRE_PREDICTIVE_POINT_ENTRY = 71;
    public static final int FRAGMENT_TIRE_PREDICTIVE_POINT_ENTRY_NEW = 72;
    public static final int FRAGMENT_TRACKSIS_LIST = 81;
    public static final int FRAGMENT_TREE_MOVIMENTATION_NEW = 83;
    public static final String FREE_AXLE_POSITION = "free_axle_position";
    public static final String FUEL_CONSUMPTION = "fuel_consumption";
    public static final String FUEL_CONSUMPTION_MEASURE_UNIT_ID = "fuel_consumption_measure_unit_id";
    public static final String FUEL_TOTAL_COST = "fuel_total_cost";
    public static final String FUEL_TYPE = "fuel_type";
    public static final String FUEL_TYPE_ID = "fuel_type_id";
    public static final String FUEL_UNIT_COST = "fuel_unit_cost";
    public static final String FULL_NAME = "full_name";
    public static final String GENERAL_PRIORITY_ID = "general_priority_id";
    public static final String GENERAL_REQ_ACTION = "general_req_action";
    public static final String GENERAL_REQ_ACTION_ID = "general_req_action_id";
    public static final String GENERAL_REQ_EST_MATERIAL_ID = "general_req_est_material_id";
    public static final String GENERAL_REQ_EST_SERVICE_ID = "general_req_est_service_id";
    public static final String GENERAL_REQ_ID = "general_req_id";
    public static final String GENERAL_REQ_STATUS_ID = "general_req_status_id";
    public static final String GENERAL_REQ_TYPE_ID = "general_req_type_id";
    /**
     * Five GET_OEE_ keys share the get_oee_ prefix, three of them ending in a chart name for
     * availability, productivity or quality. Their texts mirror the names in lower case, so here
     * the name does give the text, unlike GET_WORK_CENTER_ID_FILTER below.
     */
    public static final String GET_OEE_CHART_AVAILABILITY = "get_oee_chart_availability";
    public static final String GET_OEE_CHART_PRODUCTIVITY = "get_oee_chart_productivity";
    public static final String GET_OEE_CHART_QUALITY = "get_oee_chart_quality";
    public static final String GET_OEE_COUNT_BY_STATUS = "get_oee_count_by_status";
    public static final String GET_OEE_PROGRESS_BAR = "get_oee_progress_bar";
    /**
     * The name ends in ID_FILTER, but the text is "get_work_center_ids", plural and without
     * filter. It differs from WORK_CENTER_ID ("work_center_id") by the get_ prefix and the
     * trailing s.
     */
    public static final String GET_WORK_CENTER_ID_FILTER = "get_work_center_ids";
    public static final String GRADE = "grade";
    public static final String GROOVE_NUMBER = "groove_number";
    public static final String GROOVE_PATTERN = "groove_pattern";
    public static final String HAD_PROCESS_IMPACT = "had_process_impact";
    public static final String HAS_ACTION_PLAN_PERMISSION = "has_action_plan_permission";
    public static final String HAS_APPROVERS = "has_approvers";
    public static final String HAS_DOCUMENT = "has_document";
    public static final String HAS_IMPACT = "has_impact";
    public static final String HAS_MAINT_ORDER_REWORK_MOBILE = "has_maint_order_rework_mobile";
    public static final String HAS_MAINT_SUBJECT_CHILDREN = "has_maint_subject_children";
    public static final String HAS_PARTIAL_MACHINE_STOP = "has_partial_machine_stop";
    public static final String HAS_QUESTIONS = "has_questions";
    public static final String HAS_RATING_ANSWER = "has_rating_answer";
    public static final String HAS_TAG_PERMISSION = "has_tag_permission";
    public static final String HAS_WORK_CENTER = "has_work_center";
    public static final String HOME_LAYOUT_APPOINTMENT = "home_layout_appointment";
    public static final String HOME_LAYOUT_MAINT_ORDER = "home_layout_maint_order";
    public static final String HOME_LAYOUT_MAINT_ORDER_SCHEDULED = "home_layout_maint_order_scheduled";
    public static final String HOUR_COST = "hour_cost";
    /**
     * ID ("id"), _ID ("_id") and ID_MOBILE ("id_mobile") are three distinct keys. Each differs
     * from the others in its text, so none can stand in for another in a lookup.
     */
    public static final String ID = "id";
    public static final String IDENTIFICATION = "identification";
    public static final String IDENTIFICATION_DATE = "identification_date";
    /**
     * Mobile-id keys come in two word orders. MAINT_REQ_ID_MOBILE holds "maint_req_id_mobile" and
     * MAINT_REQ_MOBILE_ID holds "maint_req_mobile_id", and both are declared. MODEL_ID_MOBILE and
     * RATING_ID_MOBILE put mobile last, while MAINT_ORDER_MOBILE_ID and DOCUMENT_MOBILE_ID put it
     * before id. A value must be read back with the same text that wrote it.
     */
    public static final String ID_MOBILE = "id_mobile";
    public static final String IMG_NAME = "img_name";
    public static final String IMG_PATH = "img_path";
    public static final String IMG_TYPE = "img_type";
    public static final String INDEX_DESCRIPTION = "index_description";
    public static final String INFORM_ASSEMBLY_COMPONENT = "inform_assembly_component";
    public static final String INIT_PAUSE = "init_pause";
    public static final String INIT_PLAY = "init_play";
    public static final String INIT_STOP = "init_stop";
    public static final String INSPECT_PART = "inspect_part";
    public static final String INSTRUCTIONS = "instructions";
    public static final String INTENDED_FINISH_TIME = "intended_finish_time";
    public static final String INTENDED_START_TIME = "intended_start_time";
    public static final String INTENDED_WORKTIME = "intended_worktime";
    public static final String INVOICE = "invoice";
    public static final String IP = "ip";
    /**
     * IS_ keys are texts only; nothing here fixes whether the value stored under one is a boolean,
     * an int or a string. Several pairs differ by a single word, such as IS_ASSET_STOP
     * ("is_asset_stop") and IS_ASSET_STOPPED ("is_asset_stopped"), or IS_APPROVED_BY_USER and
     * IS_APPROVED_BY_LOGGED_USER. Each text is its own key.
     */
    public static final String IS_ACCEPTED = "is_accepted";
    public static final String IS_ACTIVE = "is_active";
    public static final String IS_ACTIVE_KEY = "is_active_key";
    public static final String IS_AI = "is_ai";
    public static final String IS_ALLOCATED = "is_allocated";
    public static final String IS_APPROVED = "is_approved";
    public static final String IS_APPROVED_BY_LOGGED_USER = "is_approved_by_logged_user";
    public static final String IS_APPROVED_BY_USER = "is_approved_by_user";
    public static final String IS_APPROVED_BY_USER_SEQUENCE = "is_approved_by_user_sequence";
    public static final String IS_ARCHIVED = "is_archived";
    public static final String IS_AREA_MANDATORY = "is_area_mandatory";
    public static final String IS_ASSEMBLY_MANDATORY = "is_assembly_mandatory";
    public static final String IS_ASSET_PART_CHILD = "is_asset_part_child";
    public static final String IS_ASSET_PART_CHILD_MANDATORY = "is_asset_part_child_mandatory";
    public static final String IS_ASSET_PART_MANDATORY = "is_asset_part_mandatory";
    public static final String IS_ASSET_STOP = "is_asset_stop";
    public static final String IS_ASSET_STOPPED = "is_asset_stopped";
    public static final String IS_ASSET_STOPPED_MANDATORY = "is_asset_stopped_mandatory";
    public static final String IS_ASSET_VEHICLE_MANDATORY = "is_asset_vehicle_mandatory";
    public static final String IS_AUDITORY_INSPECTION = "is_auditory_inspection";
    public static final String IS_AUTOMATIC_RESUPPLY = "is_automatic_resupply";
    public static final String IS_CHECKED = "is_checked";
    public static final String IS_CLEANING = "is_cleaning";
    public static final String IS_COLLECTION_ASSET = "is_collection_asset";
    public static final String IS_COMPLETED = "is_completed";
    public static final String IS_COMPONENT = "is_component";
    public static final String IS_COMPONENT_MANDATORY = "is_component_mandatory";
    public static final String IS_CURRENT_USER_APPROVAL = "is_current_user_approval";
    public static final String IS_DATASHEET_FILTER = "is_datasheet_filter";
    public static final String IS_DEFAULT_ASSET = "is_default_asset";
    public static final String IS_DEFAULT_ONLINE = "is_default_online";
    public static final String IS_DISCARDED = "is_discarded";
    public static final String IS_DOCUMENTS_MANDATORY = "is_documents_mandatory";
    public static final String IS_DONE = "is_done";
    public static final String IS_EMPLOYEE = "is_employee";
    public static final String IS_ENABLED = "is_enabled";
    public static final String IS_EXECUTED = "is_executed";
    public static final String IS_FAVORITED = "is_favorited";
    public static final String IS_FIRST_LOC_MANDATORY = "is_first_loc_mandatory";
    public static final String IS_FOURTH_LOC_MANDATORY = "is_fourth_loc_mandatory";
    public static final String IS_FUEL = "is_fuel";
    public static final String IS_GENERATED_SCHEDULED_AT = "is_generated_scheduled_at";
    public static final String IS_HIGH_PRIORITY = "is_high_priority";
    public static final String IS_INFOCLICK_FILTER = "is_infoclick_filter";
    public static final String IS_INTEGRATION = "is_integration";
    public static final String IS_LATE = "is_late";
    public static final String IS_LATEST_CORRECTIVE_FILTER = "is_latest_corrective_filter";
    public static final String IS_LOT = "is_lot";
    public static final String IS_LUBRIFICATION = "is_lubrification";
    public static final String IS_MACHINE_LEDGER = "is_machine_ledger";
    public static final String IS_MAINTENANCE_NECESSARY = "is_maintenance_necessary";
    public static final String IS_MAINT_ORDER_ACTIVITY_APPROVED = "is_maint_order_activity_approved";
    public static final String IS_MAINT_ORDER_APPROVED = "is_maint_order_approved";
    public static final String IS_MAINT_ORDER_FILTER = "is_maint_order_filter";
    public static final String IS_MAINT_SUBJECT_CHILD_MANDATORY = "is_maint_subject_child_mandatory";
    public static final String IS_MAINT_SUBJECT_MANDATORY = "is_maint_subject_mandatory";
    public static final String IS_MANDATORY_PHOTO = "is_mandatory_photo";
    public static final String IS_MANUAL_INSPECTION = "is_manual_inspection";
    public static final String IS_MODEL_ATTACH = "is_model_attach";
    public static final String IS_NATURE_REQUIRED = "is_nature_required";
    public static final String IS_NEW = "is_new";
    public static final String IS_NEXT_APPROVER = "is_next_approver";
    public static final String IS_ONLINE = "is_online";
    public static final String IS_ORDERS_IN_APPROVAL_FILTER = "is_orders_in_approval_filter";
    public static final String IS_ORIGIN_DOC_MANDATORY = "is_origin_doc_mandatory";
    public static final String IS_OVERTIME = "is_overtime";
    public static final String IS_PMOC = "is_pmoc";
    public static final String IS_PRIMARY = "is_primary";
    public static final String IS_PRIORITY_MANDATORY = "is_priority_mandatory";
    public static final String IS_QUESTIONS_AND_ANSWERS_MANDATORY = "is_questions_and_answers_mandatory";
    public static final String IS_REQUESTER_MANDATORY = "is_requester_mandatory";
    public static final String IS_REQUESTOR_BRANCH_LINE_MANDATORY = "is_requestor_branch_line_mandatory";
    public static final String IS_REQUESTOR_MANDATORY = "is_requestor_mandatory";
    public static final String IS_RETIGHTENING = "is_retightening";
    public static final String IS_REVERSED = "is_reversed";
    public static final String IS_SCHEDULED = "is_scheduled";
    public static final String IS_SECOND_LOC_MANDATORY = "is_second_loc_mandatory";
    public static final String IS_SELECTED = "is_selected";
    public static final String IS_SIGNATURE_APPROVER = "is_signature_approver";
    public static final String IS_SISTEMATIC = "is_sistematic";
    public static final String IS_SOLICITATION_EPI = "is_solicitation_epi";
    public static final String IS_SOLICITATION_UNIFORM = "is_solicitation_uniform";
    public static final String IS_SPARE_TIRE = "is_spare_tire";
    public static final String IS_SSMA = "is_ssma";
    /**
     * IS_SYNC holds "is_sync" and IS_SYNCING holds "is_syncing". The text "is_sync" also begins
     * every IS_SYNC_ key below, so a startsWith("is_sync") test matches all of them and cannot
     * single out the plain flag. Only equals does that.
     */
    public static final String IS_SYNC = "is_sync";
    public static final String IS_SYNCING = "is_syncing";
    /**
     * The IS_SYNC_ constants from here on are the flag texts that getTablesCount returns for a
     * table. For example, get(TABLE_AREA) returns IS_SYNC_AREA, "is_sync_area". Not every IS_SYNC_
     * text is a value there: IS_SYNC_MATERIAL and IS_SYNC_WAREHOUSES, among others, have no table
     * paired with them in that method.
     */
    public static final String IS_SYNC_AREA = "is_sync_area";
    public static final String IS_SYNC_AREAS_COST_CENTER = "is_sync_areas_cost_center";
    public static final String IS_SYNC_AREAS_EMPLOYEES = "is_sync_areas_employees";
    public static final String IS_SYNC_AREAS_EMPLOYEE_TEAMS = "is_sync_areas_employee_teams";
    public static final String IS_SYNC_AREAS_MAINT_ACTIONS = "is_sync_areas_maint_actions";
    public static final String IS_SYNC_AREAS_MAINT_APPOINTMENT_TYPE = "is_sync_areas_maint_appointment_type";
    public static final String IS_SYNC_AREAS_MAINT_CAUSES = "is_sync_areas_maint_causes";
    public static final String IS_SYNC_AREAS_MAINT_FAILURES = "is_sync_areas_maint_failures";
    public static final String IS_SYNC_AREAS_MAINT_ORDER_STATUSES = "is_sync_areas_maint_order_statuses";
    public static final String IS_SYNC_AREAS_MAINT_PUNCH_LIST_CATEGORIES = "is_sync_areas_maint_punch_list_categories";
    public static final String IS_SYNC_AREAS_MAINT_SERVICE_NATURE = "is_sync_areas_maint_service_nature";
    public static final String IS_SYNC_AREAS_MAINT_SERVICE_TYPE = "is_sync_areas_maint_service_type";
    public static final String IS_SYNC_AREAS_MAINT_SUBJECT = "is_sync_areas_maint_subject";
    public static final String IS_SYNC_AREAS_SPECIALTIES = "is_sync_areas_specialties";
    public static final String IS_SYNC_AREAS_WORK_CENTER = "is_sync_areas_work_center";
    public static final String IS_SYNC_ASSET = "is_sync_asset";
    /**
     * The name is plural, but the text is singular, "is_sync_asset_downtime". getTablesCount pairs
     * it with TABLE_MAINT_ORDER_ASSET_DOWNTIMES, the maint-order downtime table, not with an asset
     * table. The pairing is fixed by that put call, not derived from either name.
     */
    public static final String IS_SYNC_ASSET_DOWNTIMES = "is_sync_asset_downtime";
    public static final String IS_SYNC_ASSET_GROUP = "is_sync_asset_group";
    public static final String IS_SYNC_ASSET_LUB_POINT = "is_sync_asset_lub_point";
    public static final String IS_SYNC_ASSET_OPERATORS = "is_sync_asset_operators";
    public static final String IS_SYNC_ASSET_PART = "is_sync_asset_part";
    public static final String IS_SYNC_ASSET_POINTS = "is_sync_asset_points";
    public static final String IS_SYNC_ASSET_SENSOR = "is_sync_asset_sensor";
    public static final String IS_SYNC_AUTO_MAINT_PLAN = "is_sync_auto_maint_plan";
    public static final String IS_SYNC_AUTO_MAINT_PLAN_ACTIVITY = "is_sync_auto_maint_plan_activity";
    public static final String IS_SYNC_AUTO_MAINT_PLAN_TAG = "is_sync_auto_maint_plan_tag";
    /**
     * The name ends in TAG_STATUS, but the text ends in tag_type,
     * "is_sync_auto_maint_plan_tag_type". getTablesCount pairs it with TABLE_TAG_TYPES. No
     * IS_SYNC_ constant is named with TAG_TYPE, so this is the one to use for that table.
     */
    public static final String IS_SYNC_AUTO_MAINT_PLAN_TAG_STATUS = "is_sync_auto_maint_plan_tag_type";
    public static final String IS_SYNC_CALENDAR = "is_sync_calendar";
    public static final String IS_SYNC_CALENDAR_USES_CALENDAR = "is_sync_calendar_uses_calendar";
    /**
     * The text is plural, "is_sync_checklists", unlike the singular IS_SYNC_CHECKLIST_ keys after
     * it such as "is_sync_checklist_activity". A new checklist flag built by appending a suffix to
     * this text would not take the form of its neighbours.
     */
    public static final String IS_SYNC_CHECKLIST = "is_sync_checklists";
    public static final String IS_SYNC_CHECKLIST_ACTIVITY = "is_sync_checklist_activity";
    public static final String IS_SYNC_CHECKLIST_ACTIVITY_APPOINTMENT = "is_sync_checklist_activity_appointment";
    public static final String IS_SYNC_CHECKLIST_ACTIVITY_APPOINTMENT_INVALID = "is_sync_checklist_activity_appointment_invalid";
    public static final String IS_SYNC_CHECKLIST_ACTIVITY_NEXT_WORKING_SHIFT = "is_sync_checklist_activity_next_working_shift";
    public static final String IS_SYNC_CHECKLIST_ACTIVITY_PARAMETER = "is_sync_checklist_activity_parameter";
    public static final String IS_SYNC_CHECKLIST_ACTIVITY_STATUS = "is_sync_checklist_activity_status";
    public static final String IS_SYNC_CHECKLIST_APPOINTMENT = "is_sync_checklist_appointment";
    public static final String IS_SYNC_CHECKLIST_STATUS = "is_sync_checklist_status";
    public static final String IS_SYNC_COMPANY = "is_sync_company";
    public static final String IS_SYNC_COST_CENTER = "is_sync_cost_center";
    public static final String IS_SYNC_COST_CENTER_PERMISSION = "is_sync_cost_center_permission";
    public static final String IS_SYNC_COUNTER_ENTRIES = "is_sync_counter_entries";
    public static final String IS_SYNC_COUNTER_ENTRY_APPOINTMENTS = "is_sync_counter_entry_appointments";
    public static final String IS_SYNC_COUNTER_FUELS = "is_sync_counter_fuels";
    public static final String IS_SYNC_COUNTER_FUEL_APPOINTMENTS = "is_sync_counter_fuel_appointments";
    public static final String IS_SYNC_COUNTER_METHOD = "is_sync_counter_method";
    public static final String IS_SYNC_DOCUMENT = "is_sync_document";
    public static final String IS_SYNC_DOCUMENTS_MODELS_MAINT_ORDER = "is_sync_documents_models_maint_order";
    public static final String IS_SYNC_DOCUMENTS_MODELS_MAINT_REQ = "is_sync_documents_models_maint_req";
    public static final String IS_SYNC_DOCUMENTS_USERS_SHARE = "is_sync_documents_users_share";
    public static final String IS_SYNC_DOCUMENT_CATEGORY = "is_sync_document_category";
    public static final String IS_SYNC_DOCUMENT_CATEGORY_USER_GROUP = "is_sync_document_category_user_group";
    public static final String IS_SYNC_DOCUMENT_MODEL = "is_sync_document_model";
    public static final String IS_SYNC_EMPLOYEE = "is_sync_employee";
    public static final String IS_SYNC_EMPLOYEES_WORKING_RANGES = "is_sync_employees_working_ranges";
    public static final String IS_SYNC_EMPLOYEE_ABSENCES = "is_sync_employee_absences";
    public static final String IS_SYNC_EMPLOYEE_TEAM = "is_sync_employee_team";
    public static final String IS_SYNC_EST_MATERIAL_USAGE = "is_sync_est_material_usage";
    public static final String IS_SYNC_EST_RESOURCE_USAGE = "is_sync_est_resource_usage";
    public static final String IS_SYNC_EST_WORKTIMES = "is_sync_est_worktime";
    public static final String IS_SYNC_EXECUTE_SIMPLE_CHECKLIST = "is_sync_execute_simple_checklist";
    public static final String IS_SYNC_EXECUTE_SIMPLE_CHECKLIST_ACTIVITY = "is_sync_execute_simple_checklist_activities";
    public static final String IS_SYNC_EXECUTE_SIMPLE_CHECKLIST_APPOINTMENT = "is_sync_execute_simple_checklist_appointments";
    public static final String IS_SYNC_FCA_GROUP = "is_sync_fca_group";
    public static final String IS_SYNC_FCA_GROUP_ACTION = "is_sync_fca_group_action";
    public static final String IS_SYNC_FCA_GROUP_CAUSE = "is_sync_fca_group_cause";
    public static final String IS_SYNC_FCA_GROUP_FAILURE = "is_sync_fca_group_failure";
    public static final String IS_SYNC_FCA_GROUP_OBJECT_PART = "is_sync_fca_group_object_part";
    public static final String IS_SYNC_FCA_OBJECT_PART = "is_sync_fca_object_part";
    public static final String IS_SYNC_FUEL_TYPE = "is_sync_fuel_type";
    public static final String IS_SYNC_LINK_WORK_CENTER = "is_sync_link_work_center";
    public static final String IS_SYNC_LOCATION = "is_sync_location";
    public static final String IS_SYNC_MAINT_ACTION = "is_sync_maint_action";
    public static final String IS_SYNC_MAINT_ACTION_PLAN_CATEGORIES = "is_sync_maint_action_plan_categories";
    public static final String IS_SYNC_MAINT_APPOINTMENT_TYPE = "is_sync_maint_appointment_type";
    public static final String IS_SYNC_MAINT_CAUSE = "is_sync_maint_cause";
    public static final String IS_SYNC_MAINT_FAILURE = "is_sync_maint_failure";
    public static final String IS_SYNC_MAINT_ORDER = "is_sync_maint_order";
    public static final String IS_SYNC_MAINT_ORDER_ACTIVITY = "is_sync_maint_order_activity";
    public static final String IS_SYNC_MAINT_ORDER_ACTIVITY_APPROVAL = "is_sync_maint_order_activity_approval";
    public static final String IS_SYNC_MAINT_ORDER_ACTIVITY_NOT_DONE_REASON = "is_sync_maint_order_activity_not_done_reason";
    public static final String IS_SYNC_MAINT_ORDER_ACTIVITY_PARAMETERS = "is_sync_maint_order_activity_parameters";
    public static final String IS_SYNC_MAINT_ORDER_ACTIVITY_STATUS = "is_sync_maint_order_activity_status";
    /**
     * The text is "is_sync_note", which follows neither this name nor the maint_order prefix of
     * its neighbours. getTablesCount pairs it with TABLE_MAINT_ORDER_APPOINTMENTS. It is a
     * different key from IS_SYNC_MAINT_ORDER_NOTES ("is_sync_maint_order_notes"), so the two flags
     * are read and written separately.
     */
    public static final String IS_SYNC_MAINT_ORDER_APPOINTMENTS = "is_sync_note";
    public static final String IS_SYNC_MAINT_ORDER_APPROVAL = "is_sync_maint_order_approval";
    public static final String IS_SYNC_MAINT_ORDER_APPROVER = "is_sync_maint_order_approver";
    public static final String IS_SYNC_MAINT_ORDER_ASSET_DOWNTIMES_TYPE = "is_sync_maint_order_asset_downtimes_type";
    public static final String IS_SYNC_MAINT_ORDER_ASSET_DOWNTIMES_TYPES_EXTRACT = "is_sync_maint_order_asset_downtimes_types_extract";
    public static final String IS_SYNC_MAINT_ORDER_CANCEL_REASONS = "is_sync_miant_order_cancel_reason";
    public static final String IS_SYNC_MAINT_ORDER_DEFAULT_ACTIVITY = "is_sync_maint_order_default_activity";
    public static final String IS_SYNC_MAINT_ORDER_DEFAULT_ACTIVITY_OPERATION = "is_sync_maint_order_default_activity_operation";
    public static final String IS_SYNC_MAINT_ORDER_DEFAULT_ACTIVITY_STATUS = "is_sync_maint_order_default_activity_status";
    public static final String IS_SYNC_MAINT_ORDER_FCA_GROUP = "is_sync_maint_order_fca_group";
    public static final String IS_SYNC_MAINT_ORDER_MATERIALS_USAGES = "is_sync_maint_order_materials_usages";
    public static final String IS_SYNC_MAINT_ORDER_NECESSARY_MATERIALS = "is_sync_maint_order_necessary_materials";
    public static final String IS_SYNC_MAINT_ORDER_NOTES = "is_sync_maint_order_notes";
    public static final String IS_SYNC_MAINT_ORDER_OTHER_COSTS = "is_sync_maint_order_other_costs";
    public static final String IS_SYNC_MAINT_ORDER_PERMISSION_INSPECTION = "is_sync_maint_order_permission_inspection";
    public static final String IS_SYNC_MAINT_ORDER_PHOTOGRAPH_REPORTS = "is_sync_maint_order_photograph_reports";
    public static final String IS_SYNC_MAINT_ORDER_REWORK_TYPE = "is_sync_maint_order_rework_type";
    public static final String IS_SYNC_MAINT_ORDER_STATUS = "is_sync_maint_order_status";
    public static final String IS_SYNC_MAINT_ORDER_WORKTIME_SCHEDULES = "is_sync_maint_order_worktime_schedule";
    public static final String IS_SYNC_MAINT_PLAN = "is_sync_maint_plan";
    public static final String IS_SYNC_MAINT_PLAN_ACTIVITY = "is_sync_maint_plan_activity";
    public static final String IS_SYNC_MAINT_PLAN_TYPE = "is_sync_maint_plan_type";
    public static final String IS_SYNC_MAINT_PLAN_USE_TYPE = "is_sync_maint_plan_use_type";
    public static final String IS_SYNC_MAINT_PUNCH_LISTS = "is_sync_maint_punch_lists";
    public static final String IS_SYNC_MAINT_PUNCH_LIST_CATEGORIES = "is_sync_maint_punch_list_categories";
    public static final String IS_SYNC_MAINT_REQ = "is_sync_maint_req";
    public static final String IS_SYNC_MAINT_REQ_ACTION = "is_sync_maint_req_action";
    public static final String IS_SYNC_MAINT_REQ_NOTE = "is_sync_maint_req_note";
    public static final String IS_SYNC_MAINT_REQ_STATUS = "is_sync_maint_req_status";
    public static final String IS_SYNC_MAINT_SERVICE_NATURES = "is_sync_maint_service_nature";
    public static final String IS_SYNC_MAINT_SERVICE_TYPES_SUBJECT = "is_sync_maint_service_types_subject";
    public static final String IS_SYNC_MAINT_SUBJECT = "is_sync_maint_subject";
    public static final String IS_SYNC_MATERIAL = "is_sync_material";
    public static final String IS_SYNC_MATERIAL_ASSET_GROUPS = "is_sync_material_asset_group";
    public static final String IS_SYNC_MEASURE_POINT_TYPE = "is_sync_measure_point_type";
    public static final String IS_SYNC_MEASURE_UNIT = "is_sync_measure_unit";
    public static final String IS_SYNC_PERMISSION_USER_GROUP_DEVICE = "is_sync_permission_user_group_device";
    public static final String IS_SYNC_PLAN_TYPE = "is_sync_plan_type";
    public static final String IS_SYNC_PROG_EMPLOYEE_TEAMS = "is_sync_prog_employee_team";
    public static final String IS_SYNC_RATING = "is_sync_rating";
    public static final String IS_SYNC_RATING_ANSWER = "is_sync_rating_answer";
    public static final String IS_SYNC_RATING_QUESTION = "is_sync_rating_question";
    public static final String IS_SYNC_RATING_USER_ANSWER = "is_sync_rating_user_answer";
    public static final String IS_SYNC_REASON_ABSENCES = "is_sync_reason_absences";
    public static final String IS_SYNC_RESOURCE_USAGE = "is_sync_resource_usage";
    public static final String IS_SYNC_SERVICE_TYPE = "is_sync_service_type";
    public static final String IS_SYNC_SERVICE_TYPE_SERVICE_NATURE = "is_sync_service_type_service_nature";
    public static final String IS_SYNC_SETTING_KEY = "is_sync_setting_key";
    public static final String IS_SYNC_SIMPLE_CHECKLIST = "is_sync_simple_checklist";
    public static final String IS_SYNC_SIMPLE_CHECKLIST_ACTIVITY = "is_sync_simple_checklist_activities";
    /**
     * Its text has no "execute" in it, yet getTablesCount pairs it with
     * TABLE_EXECUTE_SIMPLE_CHECKLIST_ACTIVITY_PARAMETERS. No
     * TABLE_SIMPLE_CHECKLIST_ACTIVITY_PARAMETERS is declared, and this flag is paired with no
     * other table.
     */
    public static final String IS_SYNC_SIMPLE_CHECKLIST_ACTIVITY_PARAMETERS = "is_sync_simple_checklist_activity_parameters";
    public static final String IS_SYNC_SIMPLE_CHECKLIST_ACTIVITY_REVIEW = "is_sync_simple_checklist_activity_reviews";
    public static final String IS_SYNC_SIMPLE_CHECKLIST_ITEM = "is_sync_simple_checklist_items";
    public static final String IS_SYNC_SIMPLE_CHECKLIST_TYPE = "is_sync_simple_checklist_types";
    public static final String IS_SYNC_SPECIALTY = "is_sync_specialty";
    public static final String IS_SYNC_SUPPLIERS = "is_sync_suppliers";
    public static final String IS_SYNC_TAG_ANOMALY = "is_sync_tag_anomaly";
    public static final String IS_SYNC_TAG_FONT = "is_sync_tag_font";
    public static final String IS_SYNC_TAG_NOTE = "is_sync_tag_note";
    public static final String IS_SYNC_TAG_PRIORITY = "is_sync_tag_priority";
    public static final String IS_SYNC_TAG_RELATION = "is_sync_tag_relation";
    public static final String IS_SYNC_TAG_TPM = "is_sync_tag_tpm";
    public static final String IS_SYNC_TAG_TYPIFICATION = "is_sync_tag_typification";
    public static final String IS_SYNC_TARGET_USER_STATUS = "is_sync_target_user_status";
    public static final String IS_SYNC_TYPE_OF_REQUEST = "is_sync_type_of_request";
    public static final String IS_SYNC_USER = "is_sync_user";
    public static final String IS_SYNC_USER_STATUS = "is_sync_user_status";
    public static final String IS_SYNC_USER_STATUSES_USER_STATUS_GROUP = "is_sync_user_statuses_user_status_group";
    public static final String IS_SYNC_USER_STATUS_GROUP = "is_sync_user_status_group";
    public static final String IS_SYNC_WAREHOUSES = "is_sync_warehouses";
    /**
     * The text is "is_sync_warehouses_materials", with warehouses in the plural, as in
     * TABLE_WAREHOUSE_MATERIALS's text "warehouses_materials". Neither this flag nor that table
     * has an entry in getTablesCount.
     */
    public static final String IS_SYNC_WAREHOUSE_MATERIALS = "is_sync_warehouses_materials";
    public static final String IS_SYNC_WORKING_RANGES = "is_sync_working_ranges";
    public static final String IS_SYNC_WORKING_RANGE_EXECUTIONS = "is_sync_working_range_executions";
    /**
     * The text is "is_sync_shift", without "working". getTablesCount pairs it with
     * TABLE_WORKING_SHIFTS ("working_shifts"). A search for the text is_sync_working_shift finds
     * nothing here.
     */
    public static final String IS_SYNC_WORKING_SHIFT = "is_sync_shift";
    public static final String IS_SYNC_WORKTIMES = "is_sync_worktime";
    public static final String IS_SYNC_WORK_CENTER = "is_sync_work_center";
    public static final String IS_TEAM_LEADER = "is_team_leader";
    public static final String IS_TEMPLATE = "is_template";
    public static final String IS_THIRD_LOC_MANDATORY = "is_third_loc_mandatory";
    public static final String IS_TRACEABLE = "is_traceable";
    public static final String IS_UPGRADED = "is_upgraded";
    public static final String IS_VEHICLE = "is_vehicle";
    public static final String IS_VEHICLE_GROUP = "is_vehicle_group";
    public static final String IS_VISUAL_INSPECTION = "is_visual_inspection";
    public static final String ITEM_ID = "item_id";
    public static final String LABEL = "label";
    public static final String LAST_CYCLE = "last_cycle";
    public static final String LAST_GENERATED_DATE = "last_generated_date";
    public static final String LAST_LEVEL = "last_level";
    public static final String LAST_LOGIN = "last_login";
    public static final String LAST_REPEAT = "last_repeat";
    public static final String LAST_SYN_DATE = "last_syn_date";
    public static final String LAST_USER = "last_user";
    public static final String LAST_USER_COMPANY_UUID = "last_user_company_uuid";
    public static final String LAST_USER_ID = "last_user_id";
    /**
     * An int count, not a key, and inlined into callers like the other literal static final ints.
     * If it caps a list or a page of rows, 60 rows split into three pages of 25, 25 and 10.
     * Changing it alters that size everywhere once the reading classes are recompiled.
     */
    public static final int LIMIT_LIST = 25;
    public static final String LINE_CURRENT_LIFE = "line_current_life";
    public static final String LIST_ID = "list_id";
    public static final String LIST_MATERIAL_RESERVATION = "list_material_reservations";
    public static final String LOCATION = "location";
    public static final String LOCATION_ID = "location_id";
    public static final String LOCATION_LOCATION_ID = "location_location_id";
    public static final String LOCKED_AT = "locked_at";
    public static final String LOC_TYPE = "loc_type";
    public static final String LOGGED_USER_ID = "logged_user_id";
    public static final String LOGIN_ONLINE = "login_online";
    public static final String LOGIN_PREFS = "loginPrefs";
    public static final String LOT_QUANTITY = "lot_quantity";
    public static final String LUBRIFICATION_METHOD_ID = "lubrification_method_id";
    public static final String MAINT_ACTION = "maint_action";
    public static final String MAINT_ACTION_ID = "maint_action_id";
    public static final String MAINT_ACTION_PLAN_CATEGORY_ID = "maint_action_plan_category_id";
    public static final String MAINT_ACTION_PLAN_TYPE_ID = "maint_action_plan_type_id";
    /**
     * MAINT_ACTION_TO_STRING, MAINT_ORDER_TO_STRING, MAINT_REQ_TO_STRING and TAG_TO_STRING all end
     * their text in _to_string. They are plain keys and neither call nor replace Java's toString
     * method.
     */
    public static final String MAINT_ACTION_TO_STRING = "maint_action_to_string";
    public static final String MAINT_APPOINTMENT_ORIGIN_ID = "maint_appointment_origin_id";
    public static final String MAINT_APPOINTMENT_TYPE_ICON_ID = "maint_appointment_type_icon_id";
    public static final String MAINT_APPOINTMENT_TYPE_ID = "maint_appointment_type_id";
    public static final String MAINT_CAUSE = "maint_cause";
    public static final String MAINT_CAUSE_ID = "maint_cause_id";
    public static final String MAINT_FAILURE = "maint_failure";
    public static final String MAINT_FAILURE_ID = "maint_failure_id";
    public static final String MAINT_ORDER = "maint_order";
    public static final String MAINT_ORDER_ACTION_ID = "maint_order_action_id";
    public static final String MAINT_ORDER_ACTIVITY = "maint_order_activity";
    public static final String MAINT_ORDER_ACTIVITY_ID = "maint_order_activity_id";
    public static final String MAINT_ORDER_ACTIVITY_NOT_DONE_DESCRIPTION = "maint_order_activity_not_done_description";
    public static final String MAINT_ORDER_ACTIVITY_NOT_DONE_REASON = "maint_order_activity_not_done_reason";
    public static final String MAINT_ORDER_ACTIVITY_NOT_DONE_REASON_ID = "maint_order_activity_not_done_reason_id";
    public static final String MAINT_ORDER_ALERT = "maint_order_alert";
    public static final String MAINT_ORDER_APPROVED_ID = "maint_order_approved_id";
    public static final String MAINT_ORDER_APPROVER_ID = "maint_order_approver_id";
    public static final String MAINT_ORDER_ASSET_DOWNTIMES_TYPE_ID = "maint_order_asset_downtimes_type_id";
    public static final String MAINT_ORDER_ASSET_DOWNTIME_ID = "maint_order_asset_downtime_id";
    public static final String MAINT_ORDER_ASSET_DOWNTIME_ID_MOBILE = "maint_order_asset_downtime_id_mobile";
    public static final String MAINT_ORDER_CANCEL_REASON_ID = "maint_order_cancel_reason_id";
    public static final String MAINT_ORDER_DEFAULT_ACTIVITY = "maint_order_default_activity";
    public static final String MAINT_ORDER_DEFAULT_ACTIVITY_ID = "maint_order_default_activity_id";
    public static final String MAINT_ORDER_DEFAULT_ACTIVITY_OPERATION_ID = "maint_order_default_activity_operation_id";
    public static final String MAINT_ORDER_DEFAULT_ACTIVITY_STATUS_ID = "maint_order_default_activity_status_id";
    public static final String MAINT_ORDER_DESTINATION_ID = "maint_order_destination_id";
    public static final String MAINT_ORDER_DESTINATION_MOBILE_ID = "maint_order_destination_mobile_id";
    public static final String MAINT_ORDER_EST_MATERIALS_USAGE_ID = "maint_order_est_materials_usage_id";
    public static final String MAINT_ORDER_EST_WORKTIME_ID = "maint_order_est_worktime_id";
    public static final String MAINT_ORDER_ID = "maint_order_id";
    public static final String MAINT_ORDER_MOBILE_ID = "maint_order_mobile_id";
    public static final String MAINT_ORDER_NECESSARY_MATERIAL_STATUS_ID = "maint_order_necessary_material_status_id";
    public static final String MAINT_ORDER_NUMBER = "maint_order_number";
    public static final String MAINT_ORDER_ORIGIN_ID = "maint_order_origin_id";
    public static final String MAINT_ORDER_ORIGIN_MOBILE_ID = "maint_order_origin_mobile_id";
    /**
     * The four MAINT_ORDER_PERMISSION_INSPECTION_ texts drop that long prefix. This one is
     * "group_permission_activity", and the next three are "list_id", "list_type_id" and
     * "permission_inspection_activity_id". Two of these equal texts declared elsewhere, LIST_ID
     * and PERMISSION_INSPECTION_ACTIVITY_ID, so either constant of such a pair reaches the same
     * key.
     */
    public static final String MAINT_ORDER_PERMISSION_INSPECTION_GROUP_PERMISSION_ACTIVITY = "group_permission_activity";
    public static final String MAINT_ORDER_PERMISSION_INSPECTION_LIST_ID = "list_id";
    public static final String MAINT_ORDER_PERMISSION_INSPECTION_LIST_TYPE_ID = "list_type_id";
    public static final String MAINT_ORDER_PERMISSION_INSPECTION_PERMISSION_INSPECTION_ACTIVITY_ID = "permission_inspection_activity_id";
    public static final String MAINT_ORDER_RATINGS = "maint_order_ratings";
    public static final String MAINT_ORDER_REWORK_TYPE = "maint_order_rework_type";
    /**
     * An int, 141, among String keys, and unrelated to the text of MAINT_ORDER_REWORK_TYPE
     * ("maint_order_rework_type") just above. It is one more than 140, the largest RECYCLER_VIEW_
     * code declared here. Like the other literal static final ints, it is inlined into callers.
     */
    public static final int MAINT_ORDER_REWORK_TYPES = 141;
    public static final String MAINT_ORDER_REWORK_TYPE_ID = "maint_order_rework_type_id";
    public static final String MAINT_ORDER_SERVICE_TYPE_COLOR = "maint_order_service_type_color";
    public static final String MAINT_ORDER_STATUS = "maint_order_status";
    public static final String MAINT_ORDER_STATUS_ID = "maint_order_status_id";
    public static final String MAINT_ORDER_TO_STRING = "maint_order_to_string";
    public static final String MAINT_PLAN_ACTIVITY_ID = "maint_plan_activity_id";
    public static final String MAINT_PLAN_ACTIVITY_PARAMETER_ID = "maint_plan_activity_parameter_id";
    public static final String MAINT_PLAN_ACTIVITY_PARAMETER_TYPE_ID = "maint_plan_activity_parameter_type_id";
    public static final String MAINT_PLAN_ID = "maint_plan_id";
    public static final String MAINT_PLAN_TYPE_ID = "maint_plan_type_id";
    public static final String MAINT_PLAN_USE_TYPE_ID = "maint_plan_use_type_id";
    public static final String MAINT_PUNCH_LIST = "maint_punch_list";
    public static final String MAINT_PUNCH_LIST_ACTION_ID = "maint_punch_list_action_id";
    public static final String MAINT_PUNCH_LIST_CATEGORY = "maint_punch_list_category";
    public static final String MAINT_PUNCH_LIST_CATEGORY_ID = "maint_punch_list_category_id";
    public static final String MAINT_PUNCH_LIST_ID = "maint_punch_list_id";
    public static final String MAINT_PUNCH_LIST_SPECIALTY_ID = "maint_punch_list_specialty_id";
    public static final String MAINT_REQ = "maint_req";
    public static final String MAINT_REQ_ACTION = "maint_req_action";
    public static final String MAINT_REQ_ACTION_ID = "maint_req_action_id";
    public static final String MAINT_REQ_ID = "maint_req_id";
    public static final String MAINT_REQ_ID_MOBILE = "maint_req_id_mobile";
    public static final String MAINT_REQ_MOBILE_ID = "maint_req_mobile_id";
    public static final String MAINT_REQ_NUMBER = "maint_req_number";
    public static final String MAINT_REQ_ORIGINAL_STATUS = "maint_req_original_status";
    public static final String MAINT_REQ_STATUS_ID = "maint_req_status_id";
    public static final String MAINT_REQ_TO_STRING = "maint_req_to_string";
    public static final String MAINT_SERVICE_NATURE = "maint_service_nature";
    public static final String MAINT_SERVICE_NATURE_ID = "maint_service_nature_id";
    public static final String MAINT_SERVICE_TYPE = "maint_service_type";
    public static final String MAINT_SERVICE_TYPE_ID = "maint_service_type_id";
    public static final String MAINT_SUBJECT = "maint_subject";
    public static final String MAINT_SUBJECT_CHILD_ID = "maint_subject_child_id";
    public static final String MAINT_SUBJECT_CHILD_QUESTION = "maint_subject_child_question";
    public static final String MAINT_SUBJECT_CHILD_SEQUENCE = "maint_subject_child_sequence";
    public static final String MAINT_SUBJECT_ID = "maint_subject_id";
    public static final String MAINT_SUBJECT_QUESTION = "maint_subject_question";
    public static final String MAINT_SUBJECT_SEQUENCE = "maint_subject_sequence";
    public static final String MANUFACTURER = "manufacturer";
    public static final String MANUFACTURER_ID = "manufacturer_id";
    public static final String MANUFACTURER_MODEL = "manufacturer_model";
    public static final String MANUFACTURER_MODEL_ID = "manufacturer_model_id";
    public static final String MIVIRIO = "Mivirio";
    public static final String MIVIRIO4_APPLICATION = "mivirio4_application";
    public static final String MIVIRIO4_USER_ID = "mivirio4_user_id";
    public static final String MIVIRIO_APP_VERSION = "mivirio_app_version";
    /**
     * The text starts with the com.mivirio.wert package prefix. If it is passed to FileProvider as
     * an authority, it must equal the authority declared for that provider character for
     * character, or getUriForFile fails.
     */
    public static final String MIVIRIO_FILEPROVIDER = "com.mivirio.wert.fileprovider";
    /**
     * File.listFiles and other Java file calls still return names that start with a dot. The dot
     * only hides the entry from default listings in shells and many file managers; it does not
     * stop code from reading the folder.
     */
    public static final String MIVIRIO_FOLDER_HIDDEN = ".MivirioHidden";
    public static final String MIVIRIO_MOBILE_PLATFORM_ID = "mivirio_mobile_platform_id";
    public static final String MIVIRIO_MOBILE_PLATFORM_VERSION = "mivirio_mobile_platform_version";
    public static final String MATERIAL = "material";
    public static final String MATERIAL_ID = "material_id";
    /**
     * MATERIAL_QTD and MATERIAL_QTD_USED keep the short form qtd in their texts, while QUANTITY
     * holds the full word "quantity". These are three separate keys.
     */
    public static final String MATERIAL_QTD = "material_qtd";
    public static final String MATERIAL_QTD_USED = "material_qtd_used";
    public static final String MATERIAL_RECORD_IDENT = "material_record_ident";
    public static final String MATERIAL_RESERVATION_NUMBER = "material_reservation_number";
    public static final String MATERIAL_RESERVATION_STATUS_ID = "material_reservation_status_id";
    public static final String MAXIMUM_GROOVE_LIMIT = "maximum_groove_limit";
    public static final String MAXIMUM_STOCK = "maximum_stock";
    public static final String MAX_VALUE = "max_value";
    public static final String MEASURE_INDEX = "measure_index";
    public static final String MEASURE_POINT_TYPE_ID = "measure_point_type_id";
    public static final String MEASURE_UNIT = "measure_unit";
    public static final String MEASURE_UNIT_ID = "measure_unit_id";
    public static final String MEASURE_UNIT_RECORD_IDENT = "measure_unit_record_ident";
    public static final String MEASURE_VALUE = "measure_value";
    public static final String MECHANIC_RESPONSIBLE_ID = "mechanic_responsible_id";
    /**
     * Named MENSURE_UNITY, it holds "measure_unity", which differs from MEASURE_UNIT
     * ("measure_unit") only by the final y. A prefix test on "measure_unit" matches both texts, so
     * only equals tells them apart.
     */
    public static final String MENSURE_UNITY = "measure_unity";
    public static final String MESSAGE = "message";
    public static final String MESSAGE_ID = "message_id";
    public static final String MESSAGE_IDS = "message_ids";
    public static final String MESSAGE_TYPE = "message_type";
    public static final String META_ERRORS = "meta_errors";
    /**
     * MIME_TYPES is the int 1234, not a list of media types. With REQUEST_SELECT_IMAGE (1232) and
     * REQUEST_IMAGE_CAPTURE (1233) it forms three consecutive, distinct ints. If these serve as
     * Android activity request codes, androidx activities accept only values that fit in the lower
     * 16 bits, up to 65535, and all three do.
     */
    public static final int MIME_TYPES = 1234;
    public static final String MINIMUM_GROOVE_LIMIT = "minimum_groove_limit";
    public static final String MINIMUM_STOCK = "minimum_stock";
    public static final String MIN_VALUE = "min_value";
    public static final String MOBILE_CLIENT_ID = "mobile_client_id";
    public static final String MOBILE_CONNECTION_TYPE_ID = "mobile_connection_type_id";
    public static final String MOBILE_UUID = "mobile_uuid";
    /**
     * MODEL_ texts are PascalCase names such as "Asset" and "MaintOrder", while ASSET and
     * MAINT_ORDER hold "asset" and "maint_order". equals is case-sensitive, so
     * "Asset".equals(ASSET) is false, and a comparison must use the form its data uses. MODEL_ID,
     * MODEL_NAME and MODEL_TYPE break the pattern and hold lower-case snake_case texts.
     */
    public static final String MODEL_ASSEMBLY = "Assembly";
    public static final String MODEL_ASSET = "Asset";
    public static final String MODEL_COMPONENT = "Component";
    public static final String MODEL_DOCUMENT = "Document";
    public static final String MODEL_GENERAL_REQ = "GeneralReq";
    public static final String MODEL_ID = "model_id";
    public static final String MODEL_ID_MOBILE = "model_id_mobile";
    public static final String MODEL_MAINT_ORDER = "MaintOrder";
    public static final String MODEL_MAINT_REQ = "MaintReq";
    public static final String MODEL_NAME = "model_name";
    public static final String MODEL_TYPE = "model_type";
    public static final String MODEL_VEHICLE = "Vehicle";
    public static final String MONTH_YEAR_SCHEDULED_TO = "month_year_scheduled_to";
    public static final String NAME = "name";
    public static final String NEEDED_AT = "needed_at";
    public static final String NEEDS_MATERIAL = "needs_material";
    public static final String NEEDS_SERVICE = "needs_service";
    public static final String NEED_ASSET_STOP = "need_asset_stop";
    public static final String NEED_QR_CODE = "need_qr_code";
    /**
     * NEED_SYNC and its three variants add _executed, _photo and _signature to need_sync. A prefix
     * test on NEED_SYNC's text matches all four, so equals is needed to tell the plain flag from
     * the others.
     */
    public static final String NEED_SYNC = "need_sync";
    public static final String NEED_SYNC_EXECUTED = "need_sync_executed";
    public static final String NEED_SYNC_PHOTO = "need_sync_photo";
    public static final String NEED_SYNC_SIGNATURE = "need_sync_signature";
    public static final String NEED_TO_ACCEPT = "need_to_accept";
    public static final String NEW_PASSWORD = "new_password";
    public static final String NEW_PASSWORD_CONFIRMATION = "new_password_confirmation";
    public static final String NEW_STATUS_ID = "new_status_id";
    public static final String NEXT_CHECKLIST_ACTIVITY_ID = "next_checklist_activity_id";
    public static final String NONCONFORMING_QUANTITY = "nonconforming_quantity";
    public static final String NOTE = "note";
    /**
     * Holds the four-character text "null", not the null reference. "null".equals(NULL) is true,
     * and String.valueOf((Object) null) or "" + null produces exactly this text. So a null that
     * has been turned into a string matches it, while a field that really is null does not, and
     * calling equals on such a field throws NullPointerException.
     */
    public static final String NULL = "null";
    public static final String NUMBER = "number";
    public static final String NUMBER_LABEL = "number_label";
    /**
     * OAUTH2_TOKEN holds "oauth2_token". The related texts CLIENT_ID ("client_id") and
     * REDIRECT_URI ("redirect_uri") are spelled the same as the OAuth 2.0 request parameters of
     * those names. AUTHORIZATION_TOKEN and AUTHORITY_URL are separate keys with their own texts.
     */
    public static final String OAUTH2_TOKEN = "oauth2_token";
    public static final String OBSERVATION = "observation";
    public static final String OBSERVATIONS = "observations";
    public static final String OEE = "oee";
    public static final String OEE_ANOMALY_ID = "oee_anomaly_id";
    /**
     * The name says APPOINTMENT_STATUS, but the text is "oee_count_by_status". That is
     * GET_OEE_COUNT_BY_STATUS's text without the get_ prefix, and the two are separate keys.
     */
    public static final String OEE_APPOINTMENT_STATUS = "oee_count_by_status";
    public static final String OEE_CAUSAL_OR_RESULTANT_ID = "oee_causal_or_resultant_id";
    public static final String OEE_CAUSE_ACTION_ID = "oee_cause_action_id";
    public static final String OEE_CAUSE_ACTION_TEXT = "oee_cause_action_text";
    public static final String OEE_CAUSE_ID = "oee_cause_id";
    public static final String OEE_CAUSE_TEXT = "oee_cause_text";
    /**
     * The name is singular, but the text is "oee_classifications_id": the plural text of
     * TABLE_OEE_CLASSIFICATION, "oee_classifications", followed by _id.
     */
    public static final String OEE_CLASSIFICATION_ID = "oee_classifications_id";
    /**
     * The OEE_DAILY_REGISTRY_ keys append a field word to "oee_daily_registry", which
     * OEE_DAILY_REGISTRY holds alone. TABLE_OEE_DAILY_REGISTRIES holds the plural
     * "oee_daily_registries". OEE_DAILY_REGISTRY_ID and OEE_DAILY_REGISTRY_ID_FILTER are distinct,
     * the second adding _filter, and the four _LOC keys reuse the first-to-fourth location words.
     */
    public static final String OEE_DAILY_REGISTRY = "oee_daily_registry";
    public static final String OEE_DAILY_REGISTRY_ANOMALY_CODE = "oee_daily_registry_anomaly_code";
    public static final String OEE_DAILY_REGISTRY_ANOMALY_PROGRESS = "oee_daily_registry_anomaly_progress";
    public static final String OEE_DAILY_REGISTRY_ANOMALY_RESPONSABLE = "oee_daily_registry_anomaly_responsable";
    public static final String OEE_DAILY_REGISTRY_AREA = "oee_daily_registry_area";
    public static final String OEE_DAILY_REGISTRY_FINISH_TIME = "oee_daily_registry_finish_time";
    public static final String OEE_DAILY_REGISTRY_FIRST_LOC = "oee_daily_registry_first_loc";
    public static final String OEE_DAILY_REGISTRY_FOURTH_LOC = "oee_daily_registry_fourth_loc";
    public static final String OEE_DAILY_REGISTRY_ID = "oee_daily_registry_id";
    public static final String OEE_DAILY_REGISTRY_ID_FILTER = "oee_daily_registry_id_filter";
    public static final String OEE_DAILY_REGISTRY_NUMBER = "oee_daily_registry_number";
    public static final String OEE_DAILY_REGISTRY_SECOND_LOC = "oee_daily_registry_second_loc";
    public static final String OEE_DAILY_REGISTRY_START_TIME = "oee_daily_registry_start_time";
    public static final String OEE_DAILY_REGISTRY_STATUS_ID = "oee_daily_registry_status_id";
    public static final String OEE_DAILY_REGISTRY_THIRD_LOC = "oee_daily_registry_third_loc";
    public static final String OEE_EFFECT_ACTION_ID = "oee_effect_action_id";
    public static final String OEE_EFFECT_ACTION_TEXT = "oee_effect_action_text";
    public static final String OEE_FOUR_M_ID = "oee_four_m_id";
    public static final String OEE_ID = "oee_id";
    public static final String OEE_LOSS_ID = "oee_loss_id";
    public static final String OEE_LOSS_TYPE = "oee_loss_type";
    public static final String OEE_LOSS_TYPE_ID = "oee_loss_type_id";
    public static final String OEE_LOT_NUMBER = "oee_lot_number";
    public static final String OEE_TYPE_OF_LOSS_ID = "oee_type_of_loss_id";
    public static final String OLD_STATUS_ID = "old_status_id";
    public static final String OPENED_AT = "opened_at";
    public static final String OPENED_AT_GROUP = "opened_at_group";
    public static final String OPENING_EMPLOYEE_ID = "opening_employee_id";
    public static final String OPERATOR = "operator";
    public static final String OPERATOR_ID = "operator_id";
    public static final String OPERATOR_TEAM = "operator_team";
    public static final String OPERATOR_TEAM_ID = "operator_team_id";
    public static final String ORDER_NUMBER = "order_number";
    public static final String ORIGINAL_CHECKLIST_ACTIVITY_ID = "original_checklist_activity_id";
    public static final String ORIGIN_DOC = "origin_doc";
    public static final String ORIGIN_DOC_QUESTION = "origin_doc_question";
    public static final String ORIGIN_DOC_SEQUENCE = "origin_doc_sequence";
    public static final String PARAMETER = "parameter";
    /**
     * The name is PASSWORD, but the key is "encrypted_password". CURRENT_PASSWORD, NEW_PASSWORD
     * and NEW_PASSWORD_CONFIRMATION hold texts without "encrypted", so this is the only password
     * key with that word.
     */
    public static final String PASSWORD = "encrypted_password";
    /**
     * PATH_IMAGE and URL_IMAGE, like WASTE, hold upper-case copies of their own names rather than
     * snake_case. A lower-case spelling such as path_image is a different key.
     */
    public static final String PATH_IMAGE = "PATH_IMAGE";
    public static final String PATH_LOCAL = "path_local";
    public static final String PERCENT = "percent";
    public static final String PERFORMED_WORKTIME = "performed_worktime";
    public static final String PERIODICITY = "periodicity";
    public static final String PERIODICITY_DAY = "periodicity_day";
    public static final String PERIODICITY_HOUR = "periodicity_hour";
    public static final String PERMISSION_DEVICE_ID = "permission_device_id";
    public static final String PERMISSION_INSPECTION_ACTIVITIES_SOP_EPIS = "permission_inspection_activities_sop_epis";
    public static final String PERMISSION_INSPECTION_ACTIVITIES_TOOL_METHODS = "permission_inspection_activities_tool_methods";
    public static final String PERMISSION_INSPECTION_ACTIVITY_ID = "permission_inspection_activity_id";
    public static final String PHONE = "phone";
    public static final String PHOTO = "photo";
    public static final String PHOTO_CONTENT_TYPE = "photo_content_type";
    public static final String PHOTO_FILE_NAME = "photo_file_name";
    public static final String PHOTO_FILE_SIZE = "photo_file_size";
    public static final String PHOTO_THUMBNAIL = "photo_thumbnail";
    public static final String PHYSICAL_LOCATION = "physical_location";
    public static final String PILLAR = "pillar";
    public static final String PILLAR_ID = "pillar_id";
    public static final String PLAN_NUMBER = "plan_number";
    public static final String PLAN_STATUS = "plan_status";
    public static final String PLAN_TYPE_ID = "plan_type_id";
    public static final String POINT = "point";
    public static final String POINT_DESCRIPTION = "point_description";
    public static final String POWER = "power";
    public static final String PREDICTED_TIME = "predicted_time";
    public static final String PREDICTED_TIME_SECONDS = "predicted_time_seconds";
    public static final String PREDICTED_TIME_STRING = "predicted_time_string";
    public static final String PREDICTIVE_POINT_MAX_VALUE = "predictive_point_max_value";
    public static final String PREDICTIVE_POINT_MIN_VALUE = "predictive_point_min_value";
    public static final String PRESSURE = "pressure";
    public static final String PREVIOUS_CHECKLIST_ACTIVITY_ID = "previous_checklist_activity_id";
    public static final String PRIMARY_COLOR = "primary_color";
    public static final String PRIMARY_FUNCTION = "primary_function";
    public static final String PRIORITY = "priority";
    public static final String PRIORITY_CALCULATED = "priority_calculated";
    public static final String PRIORITY_ID = "priority_id";
    public static final String PRIORITY_QUESTION = "priority_question";
    public static final String PRIORITY_SEQUENCE = "priority_sequence";
    public static final String PROBABILITY_OF_FAILURE_ID = "probability_of_failure_id";
    public static final String PROCESS = "process";
    public static final String PRODUCED_QUANTITY = "produced_quantity";
    public static final String PRODUCTIVE_TIME = "productive_time";
    public static final String PRODUCTIVITY = "productivity";
    public static final String PRODUCTIVITY_SCHEDULE = "productivity_schedule";
    public static final String PRODUCT_ID = "product_id";
    public static final String PROGRESS = "progress";
    public static final String PROVIDER = "provider";
    public static final String PUNCH_LIST_DESCRIPTION = "punch_list_description";
    public static final String PUNCH_LIST_NUMBER = "punch_list_number";
    public static final String PUNCH_LIST_STATUS_ID = "punch_list_status_id";
    public static final String PURCHASE_ORDER_NUMBER = "purchase_order_number";
    public static final String QUANTITY = "quantity";
    public static final String QUESTIONS_AND_ANSWERS_QUESTION = "questions_and_answers_question";
    public static final String QUESTIONS_AND_ANSWERS_SEQUENCE = "questions_and_answers_sequence";
    public static final String QUOTATION_ID = "quotation_id";
    public static final String QUOTATION_MATERIAL_TYPE = "quotation_material_type";
    public static final String QUOTATION_MATERIAL_TYPE_ID = "quotation_material_type_id";
    public static final String RATED_ITEM = "rated_item";
    public static final String RATING_ANSWER_GROUP_ID = "rating_answer_group_id";
    public static final String RATING_ANSWER_ID = "rating_answer_id";
    public static final String RATING_ANSWER_TEXT = "rating_answer_text";
    public static final String RATING_ID = "rating_id";
    public static final String RATING_ID_MOBILE = "rating_id_mobile";
    public static final String RATING_QUESTION_ID = "rating_question_id";
    public static final String RATING_QUESTION_TEXT = "rating_question_text";
    public static final String RATING_USAGE_TYPE_ID = "rating_usage_type_id";
    public static final String REAL_TIME = "real_time";
    /**
     * The name is REASON, but the text is "title_reason". REASON_ID holds "reason_id" and
     * REASON_ABSENCES_ID holds the singular "reason_absence_id", so none of the three texts can be
     * built from another.
     */
    public static final String REASON = "title_reason";
    public static final String REASON_ABSENCES_ID = "reason_absence_id";
    public static final String REASON_ID = "reason_id";
    public static final String RECEIVE_WARNING = "receive_warning";
    public static final String RECIPIENT_ID = "recipient_id";
    public static final String RECORD_IDENT = "record_ident";
    public static final String RECORD_MODEL_NAME = "record_model_name";
    /**
     * RECYCLER_FCA_OBJECT_PART and the RECYCLER_VIEW_ constants after it are int codes from 1
     * (RECYCLER_VIEW_AREA) to 140 (RECYCLER_VIEW_MAINT_REQ_DISAPPROVED), declared by name, not by
     * value. This first one has no VIEW_ in its name but uses the same kind of code, 42. Nothing
     * here checks the codes for uniqueness, and a switch with two case labels of one value does
     * not compile, so compare any new code with the whole set.
     */
    public static final int RECYCLER_FCA_OBJECT_PART = 42;
    public static final int RECYCLER_VIEW_ACCOUNT_ITEM = 117;
    public static final int RECYCLER_VIEW_AREA = 1;
    public static final int RECYCLER_VIEW_AREA_DESTINATION = 84;
    public static final int RECYCLER_VIEW_AREA_ONLINE = 54;
    public static final int RECYCLER_VIEW_ASSEMBLY = 73;
    public static final int RECYCLER_VIEW_ASSEMBLY_DESTINATION = 97;
    public static final int RECYCLER_VIEW_ASSEMBLY_ONLINE = 68;
    public static final int RECYCLER_VIEW_ASSET = 5;
    public static final int RECYCLER_VIEW_ASSET_CLASSIFICATION_TYPE = 114;
    public static final int RECYCLER_VIEW_ASSET_DESTINATION = 95;
    public static final int RECYCLER_VIEW_ASSET_GROUP = 118;
    public static final int RECYCLER_VIEW_ASSET_ONLINE = 59;
    public static final int RECYCLER_VIEW_ASSET_PART = 6;
    public static final int RECYCLER_VIEW_ASSET_PART_CHILD = 7;
    public static final int RECYCLER_VIEW_ASSET_PART_CHILD_ONLINE = 61;
    public static final int RECYCLER_VIEW_ASSET_PART_DESTINATION = 98;
    public static final int RECYCLER_VIEW_ASSET_PART_ONLINE = 60;
    public static final int RECYCLER_VIEW_ASSET_PREDICTIVE_POINT_ONLINE = 50;
    public static final int RECYCLER_VIEW_ASSET_SENSORS = 25;
    public static final int RECYCLER_VIEW_ASSET_VEHICLE_AXIS = 63;
    public static final int RECYCLER_VIEW_ASSET_VEHICLE_AXIS_ONLINE = 64;
    public static final int RECYCLER_VIEW_BREAKDOWN_TYPOLOGY_ONLINE = 131;
    public static final int RECYCLER_VIEW_CALENDAR = 69;
    public static final int RECYCLER_VIEW_COMPONENT = 8;
    public static final int RECYCLER_VIEW_COMPONENT_ONLINE = 62;
    public static final int RECYCLER_VIEW_COST_ACCOUNT = 116;
    public static final int RECYCLER_VIEW_COST_CENTER = 94;
    public static final int RECYCLER_VIEW_COST_CENTER_ONLINE = 93;
    public static final int RECYCLER_VIEW_COUNTRY = 112;
    public static final int RECYCLER_VIEW_CUSTOM_FORM_COMBO_ONLINE = 101;
    public static final int RECYCLER_VIEW_CUSTOM_FORM_COMBO_TABLE_ONLINE = 102;
    public static final int RECYCLER_VIEW_DAMAGE_TYPE_ONLINE = 130;
    public static final int RECYCLER_VIEW_DETECTION_OF_FAILURE_ONLINE = 133;
    public static final int RECYCLER_VIEW_ELECTRICIAN_RESPONSIBLE = 120;
    public static final int RECYCLER_VIEW_EMPLOYEE = 11;
    public static final int RECYCLER_VIEW_EMPLOYEE_TEAM = 12;
    public static final int RECYCLER_VIEW_EXECUTION_EMPLOYEE = 29;
    public static final int RECYCLER_VIEW_FREE_AXLE_POSITION_ONLINE = 138;
    public static final int RECYCLER_VIEW_FUEL_TYPE = 24;
    public static final int RECYCLER_VIEW_GENERAL_PRIORITY_ONLINE = 44;
    public static final int RECYCLER_VIEW_GENERAL_REQ_ACTION_ONLINE = 48;
    public static final int RECYCLER_VIEW_GENERAL_REQ_EST_SERVICES = 122;
    public static final int RECYCLER_VIEW_GENERAL_REQ_TYPE_ONLINE = 43;
    /**
     * For AREA and LOC_1 to LOC_3, the _ONLINE code is the base plus 53 and the _DESTINATION code
     * is the base plus 83: LOC_1 is 2, with 55 and 85. LOC_4 breaks that pattern, being 37 with 58
     * and 88. Each code must therefore be read from its constant, not computed from the base.
     */
    public static final int RECYCLER_VIEW_LOC_1 = 2;
    public static final int RECYCLER_VIEW_LOC_1_DESTINATION = 85;
    public static final int RECYCLER_VIEW_LOC_1_ONLINE = 55;
    public static final int RECYCLER_VIEW_LOC_2 = 3;
    public static final int RECYCLER_VIEW_LOC_2_DESTINATION = 86;
    public static final int RECYCLER_VIEW_LOC_2_ONLINE = 56;
    public static final int RECYCLER_VIEW_LOC_3 = 4;
    public static final int RECYCLER_VIEW_LOC_3_DESTINATION = 87;
    public static final int RECYCLER_VIEW_LOC_3_ONLINE = 57;
    public static final int RECYCLER_VIEW_LOC_4 = 37;
    public static final int RECYCLER_VIEW_LOC_4_DESTINATION = 88;
    public static final int RECYCLER_VIEW_LOC_4_ONLINE = 58;
    public static final int RECYCLER_VIEW_MAINT_ACTION = 16;
    public static final int RECYCLER_VIEW_MAINT_ACTION_PLAN_CATEGORY = 70;
    public static final int RECYCLER_VIEW_MAINT_APPOINTMENT_TYPE = 15;
    public static final int RECYCLER_VIEW_MAINT_CAUSE = 18;
    public static final int RECYCLER_VIEW_MAINT_FAILURE = 17;
    public static final int RECYCLER_VIEW_MAINT_ORDER = 71;
    public static final int RECYCLER_VIEW_MAINT_ORDER_ACTIVITY = 39;
    public static final int RECYCLER_VIEW_MAINT_ORDER_ACTIVITY_NOT_DONE_REASON = 52;
    public static final int RECYCLER_VIEW_MAINT_ORDER_DEFAULT_ACTIVITY = 21;
    public static final int RECYCLER_VIEW_MAINT_PUNCH_LIST = 19;
    public static final int RECYCLER_VIEW_MAINT_PUNCH_LIST_CATEGORY = 20;
    public static final int RECYCLER_VIEW_MAINT_REQ_ACTION = 14;
    public static final int RECYCLER_VIEW_MAINT_REQ_DISAPPROVED = 140;
    public static final int RECYCLER_VIEW_MAINT_SERVICE_TYPE = 105;
    public static final int RECYCLER_VIEW_MAINT_SUBJECT = 13;
    public static final int RECYCLER_VIEW_MAINT_SUBJECT_CHILD = 79;
    public static final int RECYCLER_VIEW_MANUFACTURER = 113;
    public static final int RECYCLER_VIEW_MANUFACTURER_MODEL = 111;
    public static final int RECYCLER_VIEW_MATERIAL = 26;
    public static final int RECYCLER_VIEW_MATERIAL_ONLINE = 47;
    public static final int RECYCLER_VIEW_MEASURE_UNIT = 23;
    public static final int RECYCLER_VIEW_MECHANICAL_RESPONSIBLE = 119;
    public static final int RECYCLER_VIEW_MOTIVE = 110;
    public static final int RECYCLER_VIEW_NATURE_SERVICE = 10;
    public static final int RECYCLER_VIEW_OEE_ANOMALY = 124;
    public static final int RECYCLER_VIEW_OEE_CAUSE = 125;
    public static final int RECYCLER_VIEW_OEE_CAUSE_ACTIONS = 127;
    public static final int RECYCLER_VIEW_OEE_CLASSIFICATION = 128;
    public static final int RECYCLER_VIEW_OEE_EFFECT_ACTIONS = 126;
    public static final int RECYCLER_VIEW_OEE_RESPONSIBLE_BY_ACTIONS = 129;
    public static final int RECYCLER_VIEW_ORDER_RESOUCES_USAGE = 122;
    public static final int RECYCLER_VIEW_PILLAR = 139;
    public static final int RECYCLER_VIEW_PRIMARY_STATUS = 108;
    public static final int RECYCLER_VIEW_PROBABILITY_OF_FAILURE_ONLINE = 134;
    public static final int RECYCLER_VIEW_PRODUCT_ONLINE = 49;
    public static final int RECYCLER_VIEW_QUOTATION_MATERIAL_TYPE = 106;
    public static final int RECYCLER_VIEW_RESOURCE = 107;
    public static final int RECYCLER_VIEW_RESPONSIBLE_EMPLOYEE = 30;
    public static final int RECYCLER_VIEW_SECONDARY_STATUS = 109;
    public static final int RECYCLER_VIEW_SERVICE = 123;
    public static final int RECYCLER_VIEW_SERVICE_TYPE = 9;
    public static final int RECYCLER_VIEW_SEVERITY_OF_FAILURE_ONLINE = 132;
    public static final int RECYCLER_VIEW_SPECIALTY = 103;
    public static final int RECYCLER_VIEW_SUPPLIER = 83;
    public static final int RECYCLER_VIEW_SUPPLIER_ONLINE = 91;
    public static final int RECYCLER_VIEW_TAG_ANOMALY = 36;
    public static final int RECYCLER_VIEW_TAG_FONT = 34;
    public static final int RECYCLER_VIEW_TAG_PRIORITY = 32;
    public static final int RECYCLER_VIEW_TAG_RELATION = 31;
    public static final int RECYCLER_VIEW_TAG_TPM = 33;
    public static final int RECYCLER_VIEW_TAG_TYPE = 28;
    public static final int RECYCLER_VIEW_TAG_TYPIFICATION = 35;
    public static final int RECYCLER_VIEW_TAX_CODE_ONLINE = 92;
    public static final int RECYCLER_VIEW_TECHNICAL_SERVICE_CUSTOMER = 115;
    public static final int RECYCLER_VIEW_TIRE = 65;
    public static final int RECYCLER_VIEW_TIRE_MOVIMENTATION_HISTORY_TYPE_ONLINE = 137;
    public static final int RECYCLER_VIEW_TIRE_ONLINE = 66;
    public static final int RECYCLER_VIEW_TIRE_PREDICTIVE_POINT_ONLINE = 67;
    public static final int RECYCLER_VIEW_TIRE_REMOVAL_REASON_ONLINE = 136;
    public static final int RECYCLER_VIEW_USER = 72;
    public static final int RECYCLER_VIEW_USER_ONLINE = 45;
    public static final int RECYCLER_VIEW_VEHICLE = 53;
    public static final int RECYCLER_VIEW_VEHICLE_DESTINATION = 96;
    public static final int RECYCLER_VIEW_WAREHOUSE = 27;
    public static final int RECYCLER_VIEW_WAREHOUSES_MATERIAL = 135;
    public static final int RECYCLER_VIEW_WAREHOUSE_ONLINE = 46;
    public static final int RECYCLER_VIEW_WASTE = 100;
    public static final int RECYCLER_VIEW_WORKING_SHIFT = 22;
    public static final int RECYCLER_VIEW_WORK_CENTER = 99;
    public static final String REDIRECT_URI = "redirect_uri";
    public static final String REGISTRATION = "registration";
    public static final String RELATION_ID = "relation_id";
    public static final String RELATION_TYPE = "relation_type";
    /**
     * REQUESTER_ and REQUESTOR_ are two spellings with two sets of texts, including
     * "requester_question" and "requestor_question". Both IS_REQUESTER_MANDATORY and
     * IS_REQUESTOR_MANDATORY are declared. The spellings never match each other, so each check
     * must use the same spelling as the key it pairs with.
     */
    public static final String REQUESTER_QUESTION = "requester_question";
    public static final String REQUESTER_SEQUENCE = "requester_sequence";
    public static final String REQUESTOR = "requestor";
    public static final String REQUESTOR_BRANCH_LINE = "requestor_branch_line";
    public static final String REQUESTOR_BRANCH_LINE_QUESTION = "requestor_branch_line_question";
    public static final String REQUESTOR_BRANCH_LINE_SEQUENCE = "requestor_branch_line_sequence";
    public static final String REQUESTOR_QUESTION = "requestor_question";
    public static final String REQUESTOR_REGISTRATION = "requestor_registration";
    public static final String REQUESTOR_SEQUENCE = "requestor_sequence";
    public static final String REQUESTOR_USER_ID = "requestor_user_id";
    public static final int REQUEST_IMAGE_CAPTURE = 1233;
    public static final String REQUEST_NUMBER = "request_number";
    public static final int REQUEST_SELECT_IMAGE = 1232;
    public static final String REQ_NUMBER = "req_number";
    public static final String RESERVATION_NUMBER = "reservation_number";
    public static final String RESOLUTION_DATE = "resolution_date";
    public static final String RESOURCE = "resource";
    public static final String RESOURCE_GROUP_ID = "resource_group_id";
    public static final String RESOURCE_ID = "resource_id";
    public static final String RESPONSIBLE_EMPLOYEE_ID = "responsible_employee_id";
    public static final String RESPONSIBLE_ID = "responsible_id";
    public static final String RESPONSIBLE_USER_ID = "responsible_user_id";
    public static final String RESP_USER_ID = "resp_user_id";
    public static final String RESTART_AT = "restart_at";
    public static final String RESTRICT_BY_HOST = "restrict_by_host";
    public static final String REVIEW_REASON = "review_reason";
    public static final String REWORK_REASON = "rework_reason";
    public static final String REWORK_STARTED_AT = "rework_started_at";
    public static final String REWORK_USER_ID = "rework_user_id";
    public static final String ROLE_ID = "role_id";
    /**
     * Holds "saveLogin" in camelCase, like LOGIN_PREFS's "loginPrefs", while its neighbours here
     * are snake_case. save_login is a different string and would not find the same entry.
     */
    public static final String SAVE_LOGIN = "saveLogin";
    public static final String SCHEDULED_TO = "scheduled_to";
    public static final String SCHEDULED_TO_GROUP = "scheduled_to_group";
    public static final String SECONDARY_COLOR = "secondary_color";
    public static final String SECONDARY_FUNCTION = "secondary_function";
    public static final String SECONDARY_TIRE_REMOVAL_REASON = "secondary_tire_removal_reason";
    public static final String SECOND_LOC = "second_loc";
    public static final String SECOND_LOC_ID = "second_loc_id";
    public static final String SECOND_LOC_QUESTION = "second_loc_question";
    public static final String SECOND_LOC_RECORD_IDENT = "second_loc_record_ident";
    public static final String SECOND_LOC_SEQUENCE = "second_loc_sequence";
    /**
     * SEC_DEVICE_ID ("sec_device_id") shares the device_id ending with DEVICE_ID,
     * APPLICATION_DEVICE_ID and PERMISSION_DEVICE_ID. An endsWith test cannot tell the four apart,
     * so equals must be used.
     */
    public static final String SEC_DEVICE_ID = "sec_device_id";
    public static final String SENDER_ID = "sender_id";
    public static final String SEQUENCE = "sequence";
    public static final String SERIAL_NUMBER = "serial_number";
    public static final String SERVICE = "service";
    public static final String SERVICE_ID = "service_id";
    public static final String SESSION_ID = "session_id";
    public static final String SETTING_GROUPING = "setting_grouping";
    public static final String SETTING_KEY_ID = "setting_key_id";
    public static final String SETTING_VALUE = "setting_value";
    public static final String SEVERITY_OF_FAILURE_ID = "severity_of_failure_id";
    public static final String SHARE_GEOLOCATION = "share_geolocation";
    /**
     * This begins with a dot, like MIVIRIO_FOLDER_HIDDEN, so it is a hidden name on Unix-like file
     * systems. It is a different key from SIGNATURE_USER and SIGNATURE_APPROVER.
     */
    public static final String SIGNATURE = ".Signature";
    /**
     * The SIGNATURE_APPROVER_ keys take the attachment suffixes _content_type, _file_name and
     * _file_size on the base "signature_approver". SIGNATURE_EMPLOYEE_APPROVAL
     * ("signature_employee_approval") shares the signature_ prefix but belongs to neither the
     * approver nor the user set. IS_SIGNATURE_APPROVER is a separate is_ key.
     */
    public static final String SIGNATURE_APPROVER = "signature_approver";
    public static final String SIGNATURE_APPROVER_CONTENT_TYPE = "signature_approver_content_type";
    public static final String SIGNATURE_APPROVER_FILE_NAME = "signature_approver_file_name";
    public static final String SIGNATURE_APPROVER_FILE_SIZE = "signature_approver_file_size";
    public static final String SIGNATURE_EMPLOYEE_APPROVAL = "signature_employee_approval";
    public static final String SIGNATURE_USER = "signature_user";
    public static final String SIGNATURE_USER_CONTENT_TYPE = "signature_user_content_type";
    public static final String SIGNATURE_USER_FILE_NAME = "signature_user_file_name";
    public static final String SIGNATURE_USER_FILE_SIZE = "signature_user_file_size";
    public static final String SIGNATURE_USER_UPDATED_AT = "signature_user_updated_at";
    /**
     * An int code, 38, declared apart from the FRAGMENT_ and RECYCLER_VIEW_ groups. 38 is not
     * among the values of either group here, so comparing against those codes will not mistake it
     * for one of them.
     */
    public static final int SIGNATURE_VIEW = 38;
    public static final String SIMPLE_CHECKLIST_ACTIVITY_ID = "simple_checklist_activity_id";
    public static final String SIMPLE_CHECKLIST_ID = "simple_checklist_id";
    public static final String SIMPLE_CHECKLIST_TYPE_ID = "simple_checklist_type_id";
    public static final String SKIP_FIRST_MAINT_ORDER = "skip_first_maint_order";
    public static final String SLA_EST_FINISHED_AT = "sla_est_finished_at";
    public static final String SOLICITATION = "solicitation";
    public static final String SOP_EPI_ID = "sop_epi_id";
    public static final String SOP_NUMBER = "sop_number";
    public static final String SPECIALTY = "specialty";
    public static final String SPECIALTY_ID = "specialty_id";
    public static final String SPOT_CODE = "spot_code";
    public static final String SSID = "ssid";
    public static final String STANDARD_TIME = "standard_time";
    public static final String STARTED_AT = "started_at";
    public static final String START_ASSET_STOPPED = "start_asset_stopped";
    public static final String START_AT = "start_at";
    public static final String START_DATE = "start_date";
    public static final String START_TIME = "start_time";
    /**
     * The fourteen START_TIME_ day keys follow the FINISH_TIME_ pattern, so "start_time_" +
     * "sunday" + "_" + 1 equals START_TIME_SUNDAY_1. Plain START_TIME ("start_time") is a prefix
     * of every day key, so only equals tells it from them.
     */
    public static final String START_TIME_FRIDAY_1 = "start_time_friday_1";
    public static final String START_TIME_FRIDAY_2 = "start_time_friday_2";
    public static final String START_TIME_MONDAY_1 = "start_time_monday_1";
    public static final String START_TIME_MONDAY_2 = "start_time_monday_2";
    public static final String START_TIME_SATURDAY_1 = "start_time_saturday_1";
    public static final String START_TIME_SATURDAY_2 = "start_time_saturday_2";
    public static final String START_TIME_SUNDAY_1 = "start_time_sunday_1";
    public static final String START_TIME_SUNDAY_2 = "start_time_sunday_2";
    public static final String START_TIME_THURSDAY_1 = "start_time_thursday_1";
    public static final String START_TIME_THURSDAY_2 = "start_time_thursday_2";
    public static final String START_TIME_TUESDAY_1 = "start_time_tuesday_1";
    public static final String START_TIME_TUESDAY_2 = "start_time_tuesday_2";
    public static final String START_TIME_WEDNESDAY_1 = "start_time_wednesday_1";
    public static final String START_TIME_WEDNESDAY_2 = "start_time_wednesday_2";
    public static final String STATUS = "status";
    public static final String STATUS_ID = "status_id";
    public static final String STRATIFY_ASSET_STOP = "stratify_asset_stop";
    /**
     * SUCCESS_SYNC ("success_sync") and SYNC ("sync") are separate from the is_sync family. SYNC's
     * text appears inside every is_sync_ text, so contains("sync") matches far more keys than this
     * one.
     */
    public static final String SUCCESS_SYNC = "success_sync";
    public static final String SUM_TIME_ASSET_STOP = "sum_time_asset_stop";
    public static final String SUM_VALUE_MATERIALS = "sum_value_materials";
    public static final String SUM_VALUE_RESOURCES = "sum_value_resources";
    public static final String SUM_VALUE_WORKTIME = "sum_value_worktime";
    public static final String SUM_WORKTIME = "sum_worktime";
    public static final String SUPERVISOR_ID = "supervisor_id";
    public static final String SUPPLIER = "supplier";
    public static final String SUPPLIER_CODE = "supplier_code";
    public static final String SUPPLIER_ID = "supplier_id";
    public static final String SYNC = "sync";
    /**
     * From here, each TABLE_ constant holds a table name, usually in the plural; TABLE_AREA holds
     * "areas" and TABLE_ASSET holds "assets", though their names are singular. The TABLE_ texts
     * are the keys of getTablesCount, but only tables with a put there are found. The rest, such
     * as TABLE_TAGS, get null from that map.
     */
    public static final String TABLE_ACCOUNT_ITEMS = "account_items";
    public static final String TABLE_ACTIVITY_ENVIRONMENTAL_CONDITIONS = "activity_environmental_conditions";
    /**
     * Holds "activity_grouper", the same text as ACTIVITY_GROUPER, so the two constants are
     * interchangeable wherever only the text is compared. Most TABLE_ texts are plural, but this
     * one and a few others, such as TABLE_INFO_CLICK ("info_click"), are not.
     */
    public static final String TABLE_ACTIVITY_GROUPER = "activity_grouper";
    public static final String TABLE_ACTIVITY_MEASUREMENTS = "activity_measurements";
    public static final String TABLE_APPLICATION_CONFIGURATION = "application_configuration";
    public static final String TABLE_APPLICATION_DEVICES = "application_devices";
    public static final String TABLE_AREA = "areas";
    public static final String TABLE_AREAS_COST_CENTERS = "areas_cost_centers";
    public static final String TABLE_AREAS_EMPLOYEES = "areas_employees";
    public static final String TABLE_AREAS_EMPLOYEE_TEAMS = "areas_employee_teams";
    public static final String TABLE_AREAS_MAINT_ACTION = "areas_maint_actions";
    public static final String TABLE_AREAS_MAINT_APPOINTMENT_TYPES = "areas_maint_appointment_types";
    public static final String TABLE_AREAS_MAINT_CAUSE = "areas_maint_causes";
    public static final String TABLE_AREAS_MAINT_FAILURE = "areas_maint_failures";
    public static final String TABLE_AREAS_MAINT_ORDER_STATUSES = "areas_maint_order_statuses";
    public static final String TABLE_AREAS_MAINT_PUNCH_LIST_CATEGORIES = "areas_maint_punch_list_categories";
    public static final String TABLE_AREAS_MAINT_SERVICE_NATURES = "areas_maint_service_natures";
    public static final String TABLE_AREAS_MAINT_SERVICE_TYPES = "areas_maint_service_types";
    public static final String TABLE_AREAS_MAINT_SUBJECTS = "areas_maint_subjects";
    public static final String TABLE_AREAS_SPECIALTIES = "areas_specialties";
    public static final String TABLE_AREAS_WORK_CENTERS = "areas_work_centers";
    public static final String TABLE_AREA_USERS = "area_users";
    public static final String TABLE_ASSEMBLIES = "assemblies";
    public static final String TABLE_ASSET = "assets";
    public static final String TABLE_ASSET_CLASSIFICATION_TYPES = "asset_classification_types";
    public static final String TABLE_ASSET_DATASHEETS = "asset_datasheets";
    public static final String TABLE_ASSET_GEOLOCATIONS = "asset_geolocations";
    public static final String TABLE_ASSET_GROUPS = "asset_groups";
    public static final String TABLE_ASSET_LUB_POINTS = "asset_lub_points";
    public static final String TABLE_ASSET_NOTES = "asset_notes";
    public static final String TABLE_ASSET_OPERATORS = "asset_operators";
    public static final String TABLE_ASSET_PARTS = "asset_parts";
    public static final String TABLE_ASSET_PART_CHILDS = "asset_part_childs";
    public static final String TABLE_ASSET_POINTS = "asset_points";
    public static final String TABLE_ASSET_PREDICTIVE_POINTS = "asset_predictive_points";
    public static final String TABLE_ASSET_PREDICTIVE_POINT_ENTRIES = "asset_predictive_point_entries";
    public static final String TABLE_ASSET_PRODUCTS = "asset_products";
    public static final String TABLE_ASSET_SENSORS = "asset_sensors";
    public static final String TABLE_ASSET_TREE_MOVIMENTATION_REQUESTS = "asset_tree_movimentation_requests";
    public static final String TABLE_ASSET_TREE_MOVIMENTATION_REQUEST_REASONS = "asset_tree_movimentation_request_reasons";
    public static final String TABLE_ASSET_VEHICLE_AXIS = "asset_vehicle_axes";
    public static final String TABLE_AUTO_MAINT_PLANS = "auto_maint_plans";
    public static final String TABLE_AUTO_MAINT_PLAN_ACTIVITIES = "auto_maint_plan_activities";
    public static final String TABLE_BREAKDOWN_TYPOLOGY = "breakdown_typologies";
    public static final String TABLE_BREAKDOWN_TYPOLOGY_TRANSLATION = "breakdown_typology_translations";
    public static final String TABLE_CALENDARS = "calendars";
    public static final String TABLE_CALENDAR_USES_CALENDARS = "calendar_uses_calendars";
    public static final String TABLE_CALIBRATION_LIST_STANDARDS = "calibration_list_standards";
    public static final String TABLE_CALIBRATION_STANDARDS = "calibration_standards";
    public static final String TABLE_CAUSE_OF_NON_ADHERENCES = "cause_of_non_adherences";
    public static final String TABLE_CHAT_USERS = "chat_users";
    public static final String TABLE_CHECKLISTS = "checklists";
    public static final String TABLE_CHECKLIST_ACTIVITIES = "checklist_activities";
    public static final String TABLE_CHECKLIST_ACTIVITY_APPOINTMENTS = "checklist_activity_appointments";
    public static final String TABLE_CHECKLIST_ACTIVITY_APPOINTMENT_INVALIDS = "checklist_activity_appointment_invalids";
    public static final String TABLE_CHECKLIST_ACTIVITY_NEXT_WORKING_SHIFT = "checklist_activity_next_working_shifts";
    public static final String TABLE_CHECKLIST_ACTIVITY_PARAMETERS = "checklist_activity_parameters";
    public static final String TABLE_CHECKLIST_ACTIVITY_STATUSES = "checklist_activity_statuses";
    public static final String TABLE_CHECKLIST_APPOINTMENTS = "checklist_appointments";
    public static final String TABLE_CHECKLIST_APPOINTMENT_INVALIDS = "checklist_appointment_invalids";
    public static final String TABLE_CHECKLIST_STATUS = "checklist_statuses";
    public static final String TABLE_CHECKLIST_STATUS_CHANGES = "checklist_status_changes";
    public static final String TABLE_CHECKLIST_TAGS = "checklist_tags";
    public static final String TABLE_CHECKLIST_TAG_TYPES = "checklist_tag_types";
    public static final String TABLE_COMPANY = "companies";
    public static final String TABLE_COMPONENTS = "components";
    public static final String TABLE_COST_ACCOUNTS = "cost_accounts";
    public static final String TABLE_COST_CENTERS = "cost_centers";
    /**
     * The name says CENTERS_PERMISSIONS, but the text is "cost_center_permissions", with center
     * singular. getTablesCount uses it as the key for IS_SYNC_COST_CENTER_PERMISSION.
     */
    public static final String TABLE_COST_CENTERS_PERMISSIONS = "cost_center_permissions";
    public static final String TABLE_COUNTER_ENTRIES = "counter_entries";
    public static final String TABLE_COUNTER_ENTRY_APPOINTMENTS = "counter_entry_appointments";
    public static final String TABLE_COUNTER_FUELS = "counter_fuels";
    public static final String TABLE_COUNTER_FUEL_APPOINTMENTS = "counter_fuel_appointments";
    public static final String TABLE_COUNTER_METHODS = "counter_methods";
    public static final String TABLE_COUNTRIES = "countries";
    public static final String TABLE_CUSTOM_FORMS = "custom_forms";
    public static final String TABLE_CUSTOM_FORM_FIELDS = "custom_form_fields";
    public static final String TABLE_CUSTOM_FORM_VALUES = "custom_form_values";
    public static final String TABLE_DAMAGE_TYPE = "damage_types";
    public static final String TABLE_DATASHEETS = "datasheets";
    public static final String TABLE_DETECTION_OF_FAILURE = "detection_of_failures";
    public static final String TABLE_DOCUMENTS = "documents";
    /**
     * Most _COPY texts are the base text plus _copy: "users" gives "users_copy" and "maint_orders"
     * gives "maint_orders_copy". TABLE_DOCUMENTS_MODEL_COPY is the exception. "documents_models" +
     * "_copy" yields "documents_models_copy", but the stored text is "documents_model_copy", so
     * copy names must come from their constants, not from concatenation.
     */
    public static final String TABLE_DOCUMENTS_COPY = "documents_copy";
    public static final String TABLE_DOCUMENTS_MODELS = "documents_models";
    public static final String TABLE_DOCUMENTS_MODEL_COPY = "documents_model_copy";
    public static final String TABLE_DOCUMENTS_USERS_SHARES = "documents_users_shares";
    public static final String TABLE_DOCUMENT_CATEGORIES = "document_categories";
    public static final String TABLE_DOCUMENT_CATEGORY_PERMISSIONS = "document_category_permissions";
    public static final String TABLE_DOCUMENT_CATEGORY_USER_GROUPS = "document_category_user_groups";
    public static final String TABLE_DOCUMENT_DOWNLOADS = "document_downloads";
    public static final String TABLE_EMPLOYEES = "employees";
    public static final String TABLE_EMPLOYEES_WORKING_RANGES = "employees_working_ranges";
    public static final String TABLE_EMPLOYEE_ABSENCES = "employee_absences";
    public static final String TABLE_EMPLOYEE_GEOLOCATIONS = "employee_geolocations";
    public static final String TABLE_EMPLOYEE_PRODUCTIVITY = "employee_productivity";
    public static final String TABLE_EMPLOYEE_PROTECTION_MATERIALS = "employee_protection_materials";
    public static final String TABLE_EMPLOYEE_TEAMS = "employee_teams";
    public static final String TABLE_EMPLOYEE_UNIFORMS = "employee_uniforms";
    public static final String TABLE_EXECUTE_SIMPLE_CHECKLISTS = "execute_simple_checklists";
    public static final String TABLE_EXECUTE_SIMPLE_CHECKLIST_ACTIVITIES = "execute_simple_checklist_activities";
    public static final String TABLE_EXECUTE_SIMPLE_CHECKLIST_ACTIVITY_PARAMETERS = "execute_simple_checklist_activity_parameters";
    public static final String TABLE_EXECUTE_SIMPLE_CHECKLIST_APPOINTMENTS = "execute_simple_checklist_appointments";
    public static final String TABLE_EXECUTE_SIMPLE_CHECKLIST_APPOINTMENT_INVALIDS = "execute_simple_checklist_appointment_invalids";
    public static final String TABLE_FCA_GROUPS = "fca_groups";
    public static final String TABLE_FCA_GROUP_ACTIONS = "fca_group_actions";
    public static final String TABLE_FCA_GROUP_CAUSES = "fca_group_causes";
    public static final String TABLE_FCA_GROUP_FAILURES = "fca_group_failures";
    public static final String TABLE_FCA_GROUP_OBJECT_PARTS = "fca_group_object_parts";
    public static final String TABLE_FCA_OBJECT_PARTS = "fca_object_parts";
    public static final String TABLE_FUEL_TYPES = "fuel_types";
    public static final String TABLE_GENERAL_PRIORITIES = "general_priorities";
    public static final String TABLE_GENERAL_REQS = "general_reqs";
    public static final String TABLE_GENERAL_REQ_ACTIONS = "general_req_actions";
    public static final String TABLE_GENERAL_REQ_EST_MATERIALS = "general_req_est_materials";
    public static final String TABLE_GENERAL_REQ_EST_SERVICES = "general_req_est_services";
    public static final String TABLE_GENERAL_REQ_MATERIALS = "general_req_materials";
    public static final String TABLE_GENERAL_REQ_NOTES = "general_req_notes";
    public static final String TABLE_GENERAL_REQ_SERVICES = "general_req_services";
    public static final String TABLE_GENERAL_REQ_STATUS = "general_req_statuses";
    public static final String TABLE_GENERAL_REQ_TYPES = "general_req_types";
    public static final String TABLE_GENERAL_REQ_TYPES_SUPPLIERS = "general_req_types_suppliers";
    public static final String TABLE_INFO_CLICK = "info_click";
    public static final String TABLE_LINK_WORK_CENTERS = "link_work_centers";
    public static final String TABLE_LOCATION = "locations";
    public static final String TABLE_MAINT_ACTIONS = "maint_actions";
    public static final String TABLE_MAINT_ACTION_PLANS = "maint_action_plans";
    public static final String TABLE_MAINT_ACTION_PLAN_CATEGORIES = "maint_action_plan_categories";
    public static final String TABLE_MAINT_APPOINTMENT_TYPES = "maint_appointment_types";
    public static final String TABLE_MAINT_APPOINTMENT_TYPE_ICONS = "maint_appointment_type_icons";
    public static final String TABLE_MAINT_CAUSES = "maint_causes";
    public static final String TABLE_MAINT_FAILURES = "maint_failures";
    public static final String TABLE_MAINT_FAILURE_ANALYSIS = "maint_failure_analyses";
    public static final String TABLE_MAINT_ORDERS = "maint_orders";
    public static final String TABLE_MAINT_ORDERS_COPY = "maint_orders_copy";
    public static final String TABLE_MAINT_ORDER_ACTIVITIES = "maint_order_activities";
    public static final String TABLE_MAINT_ORDER_ACTIVITIES_COPY = "maint_order_activities_copy";
    /**
     * TABLE_MAINT_ORDER_ACTIVITIES has four variants whose texts append _copy, _invalids,
     * _read_only and _recopy to "maint_order_activities". Every variant starts with the base text,
     * so a startsWith test on TABLE_MAINT_ORDER_ACTIVITIES matches all five, and only equals picks
     * the base table. getTablesCount has an entry for the base table alone.
     */
    public static final String TABLE_MAINT_ORDER_ACTIVITIES_INVALIDS = "maint_order_activities_invalids";
    public static final String TABLE_MAINT_ORDER_ACTIVITIES_READ_ONLY = "maint_order_activities_read_only";
    public static final String TABLE_MAINT_ORDER_ACTIVITIES_RECOPY = "maint_order_activities_recopy";
    public static final String TABLE_MAINT_ORDER_ACTIVITY_APPROVALS = "maint_order_activity_approvals";
    public static final String TABLE_MAINT_ORDER_ACTIVITY_NOT_DONE_REASONS = "maint_order_activity_not_done_reasons";
    public static final String TABLE_MAINT_ORDER_ACTIVITY_PARAMETERS = "maint_order_activity_parameters";
    /**
     * Both name and text are singular, "maint_order_activity_status", like
     * TABLE_MAINT_ORDER_DEFAULT_ACTIVITY_STATUS. TABLE_CHECKLIST_ACTIVITY_STATUSES and
     * TABLE_MAINT_ORDER_STATUSES are plural. Each of the four is a key in getTablesCount under its
     * own spelling.
     */
    public static final String TABLE_MAINT_ORDER_ACTIVITY_STATUS = "maint_order_activity_status";
    public static final String TABLE_MAINT_ORDER_ALERTS = "maint_order_alerts";
    public static final String TABLE_MAINT_ORDER_APPOINTMENTS = "maint_order_appointments";
    public static final String TABLE_MAINT_ORDER_APPROVALS = "maint_order_approvals";
    public static final String TABLE_MAINT_ORDER_APPROVERS = "maint_order_approvers";
    public static final String TABLE_MAINT_ORDER_ASSET_DOWNTIMES = "maint_order_asset_downtimes";
    public static final String TABLE_MAINT_ORDER_ASSET_DOWNTIMES_TYPES = "maint_order_asset_downtimes_types";
    public static final String TABLE_MAINT_ORDER_ASSET_DOWNTIMES_TYPES_EXTRACTS = "maint_order_asset_downtimes_types_extracts";
    public static final String TABLE_MAINT_ORDER_CANCEL_REASON = "maint_order_cancel_reasons";
    public static final String TABLE_MAINT_ORDER_CAUSE_OF_NON_ADHERENCES = "maint_order_cause_of_non_adherences";
    public static final String TABLE_MAINT_ORDER_DEFAULT_ACTIVITIES = "maint_order_default_activities";
    public static final String TABLE_MAINT_ORDER_DEFAULT_ACTIVITY_OPERATIONS = "maint_order_default_activity_operations";
    public static final String TABLE_MAINT_ORDER_DEFAULT_ACTIVITY_STATUS = "maint_order_default_activity_status";
    public static final String TABLE_MAINT_ORDER_EST_MATERIALS_USAGES = "maint_order_est_materials_usages";
    public static final String TABLE_MAINT_ORDER_EST_MATERIALS_USAGES_COPY = "maint_order_est_materials_usages_copy";
    public static final String TABLE_MAINT_ORDER_EST_RESOURCES_USAGES = "maint_order_est_resources_usages";
    public static final String TABLE_MAINT_ORDER_EST_WORKTIMES = "maint_order_est_worktimes";
    public static final String TABLE_MAINT_ORDER_FCA_GROUPS = "maint_order_fca_groups";
    public static final String TABLE_MAINT_ORDER_MATERIALS_USAGES = "maint_order_materials_usages";
    public static final String TABLE_MAINT_ORDER_MATERIAL_USAGE_RETURNS = "maint_order_material_usage_returns";
    public static final String TABLE_MAINT_ORDER_NECESSARY_MATERIALS = "maint_order_necessary_materials";
    public static final String TABLE_MAINT_ORDER_NOTES = "maint_order_notes";
    public static final String TABLE_MAINT_ORDER_OTHER_COSTS = "maint_order_other_costs";
    public static final String TABLE_MAINT_ORDER_PERMISSION_INSPECTION_ACTIVITIES = "maint_order_permission_inspection_activities";
    public static final String TABLE_MAINT_ORDER_PHOTOGRAPH_REPORTS = "maint_order_photograph_reports";
    public static final String TABLE_MAINT_ORDER_QR_CODE_VALIDATIONS = "maint_order_qr_code_validations";
    public static final String TABLE_MAINT_ORDER_RESOURCES_USAGES = "maint_order_resources_usages";
    public static final String TABLE_MAINT_ORDER_REWORKS = "maint_order_reworks";
    public static final String TABLE_MAINT_ORDER_REWORK_TYPES = "maint_order_rework_types";
    public static final String TABLE_MAINT_ORDER_SIGNATURES = "maint_order_signatures";
    public static final String TABLE_MAINT_ORDER_STATUSES = "maint_order_statuses";
    public static final String TABLE_MAINT_ORDER_TRACEABLE = "maint_order_traceables";
    public static final String TABLE_MAINT_ORDER_WORKTIMES = "maint_order_worktimes";
    public static final String TABLE_MAINT_ORDER_WORKTIME_SCHEDULES = "maint_order_worktime_schedules";
    public static final String TABLE_MAINT_PLANS = "maint_plans";
    /**
     * TABLE_MAINT_PLANS_NOT_SYSTEMATIC, _PREVENTIVE and _ROUTE add a suffix to "maint_plans", so
     * all four texts begin with TABLE_MAINT_PLANS's text. None of the four has an entry in
     * getTablesCount.
     */
    public static final String TABLE_MAINT_PLANS_NOT_SYSTEMATIC = "maint_plans_not_systematic";
    public static final String TABLE_MAINT_PLANS_PREVENTIVE = "maint_plans_preventive";
    public static final String TABLE_MAINT_PLANS_ROUTE = "maint_plans_route";
    public static final String TABLE_MAINT_PLAN_ACTIVITIES = "maint_plan_activities";
    public static final String TABLE_MAINT_PLAN_TYPES = "maint_plan_types";
    public static final String TABLE_MAINT_PLAN_USE_TYPES = "maint_plan_use_types";
    public static final String TABLE_MAINT_PUNCH_LISTS = "maint_punch_lists";
    public static final String TABLE_MAINT_PUNCH_LIST_ATTACHED = "maint_punch_list_attached";
    public static final String TABLE_MAINT_PUNCH_LIST_ATTACHED_READ_ONLY = "maint_punch_list_attached_read_only";
    public static final String TABLE_MAINT_PUNCH_LIST_CATEGORIES = "maint_punch_list_categories";
    public static final String TABLE_MAINT_REQS = "maint_reqs";
    public static final String TABLE_MAINT_REQ_ACTIONS = "maint_req_actions";
    public static final String TABLE_MAINT_REQ_APPROVALS = "maint_req_approvals";
    public static final String TABLE_MAINT_REQ_NOTES = "maint_req_notes";
    public static final String TABLE_MAINT_REQ_STATUSES = "maint_req_statuses";
    public static final String TABLE_MAINT_SERVICE_NATURES = "maint_service_natures";
    public static final String TABLE_MAINT_SERVICE_TYPES = "maint_service_types";
    public static final String TABLE_MAINT_SERVICE_TYPES_MAINT_SERVICE_NATURES = "maint_service_types_maint_service_natures";
    public static final String TABLE_MAINT_SERVICE_TYPES_SUBJECTS = "maint_service_types_subjects";
    public static final String TABLE_MAINT_SUBJECTS = "maint_subjects";
    public static final String TABLE_MANUFACTURERS = "manufacturers";
    public static final String TABLE_MANUFACTURER_MODELS = "manufacturer_models";
    public static final String TABLE_MIVIRIO_MOBILE_SYNCS = "mivirio_mobile_syncs";
    public static final String TABLE_MATERIALS = "materials";
    public static final String TABLE_MATERIAL_ASSET_GROUPS = "material_asset_groups";
    public static final String TABLE_MATERIAL_RESERVATIONS = "material_reservations";
    public static final String TABLE_MEASURE_POINT_TYPES = "measure_point_types";
    public static final String TABLE_MEASURE_UNITS = "measure_units";
    public static final String TABLE_MESSAGES = "messages";
    public static final String TABLE_OEE_ANOMALIES = "oee_anomalies";
    public static final String TABLE_OEE_CAUSES = "oee_causes";
    public static final String TABLE_OEE_CAUSE_ACTIONS = "oee_cause_actions";
    public static final String TABLE_OEE_CLASSIFICATION = "oee_classifications";
    public static final String TABLE_OEE_DAILY_REGISTRIES = "oee_daily_registries";
    public static final String TABLE_OEE_DAILY_REGISTRY_NOTES = "oee_daily_registry_notes";
    public static final String TABLE_OEE_DAILY_REGISTRY_STATUS_TRANSLATIONS = "oee_daily_registry_status_translations";
    /**
     * The name says DAYLY, but the text is "oee_daily_registry_anomalies", spelled daily like
     * TABLE_OEE_DAILY_REGISTRIES. Search by text, not by name, to find every use of this table
     * name.
     */
    public static final String TABLE_OEE_DAYLY_REGISTRY_ANOMALIES = "oee_daily_registry_anomalies";
    public static final String TABLE_OEE_EFFECT_ACTIONS = "oee_effect_actions";
    public static final String TABLE_OEE_LOSSES = "oee_losses";
    public static final String TABLE_OEE_LOSS_NOTES = "oee_loss_notes";
    public static final String TABLE_OEE_PLAY_PAUSE_REGISTERS = "oee_play_pause_registers";
    public static final String TABLE_OEE_TYPE_OF_LOSSES = "oee_type_of_losses";
    public static final String TABLE_PERMISSION_USER_GROUP_DEVICE = "permission_user_group_devices";
    public static final String TABLE_PILLARS = "pillars";
    public static final String TABLE_PLAN_TYPES = "plan_types";
    public static final String TABLE_PROBABILITY_OF_FAILURE = "probability_of_failures";
    public static final String TABLE_PRODUCTS = "products";
    public static final String TABLE_PROG_EMPLOYEE_TEAMS = "prog_employee_teams";
    public static final String TABLE_QUOTATIONS = "quotations";
    public static final String TABLE_QUOTATION_EST_RESOURCES_USAGES = "quotation_est_resources_usages";
    public static final String TABLE_QUOTATION_MATERIALS = "quotation_materials";
    public static final String TABLE_QUOTATION_MATERIAL_TYPES = "quotation_material_types";
    public static final String TABLE_QUOTATION_PREDICTED_WORKTIMES = "quotation_predicted_worktimes";
    public static final String TABLE_QUOTATION_STATUS = "quotation_status";
    public static final String TABLE_RATINGS = "ratings";
    public static final String TABLE_RATING_ANSWERS = "rating_answers";
    public static final String TABLE_RATING_ANSWER_GROUPS = "rating_answer_groups";
    public static final String TABLE_RATING_QUESTIONS = "rating_questions";
    public static final String TABLE_RATING_USAGE_TYPES = "rating_usage_types";
    public static final String TABLE_RATING_USER_ANSWERS = "rating_user_answers";
    public static final String TABLE_REASON_ABSENCES = "reason_absences";
    public static final String TABLE_REGISTERED_DEVICES = "registered_devices";
    public static final String TABLE_RESOURCES = "resources";
    public static final String TABLE_SERVICES = "services";
    public static final String TABLE_SETTINGS = "settings";
    public static final String TABLE_SETTINGS_COPY = "settings_copy";
    public static final String TABLE_SETTING_ADFS = "setting_adfs";
    public static final String TABLE_SEVERITY_OF_FAILURE = "severity_of_failures";
    public static final String TABLE_SIMPLE_CHECKLISTS = "simple_checklists";
    public static final String TABLE_SIMPLE_CHECKLIST_ACTIVITIES = "simple_checklist_activities";
    public static final String TABLE_SIMPLE_CHECKLIST_ACTIVITY_REVIEW = "simple_checklist_activity_reviews";
    public static final String TABLE_SIMPLE_CHECKLIST_ITEMS = "simple_checklist_items";
    public static final String TABLE_SIMPLE_CHECKLIST_TYPES = "simple_checklist_types";
    public static final String TABLE_SPECIALTIES = "specialties";
    public static final String TABLE_SUPPLIERS = "suppliers";
    /**
     * The name says SYNC_TABLES, but the text is "sync_validate_tables". TABLE_SYNC_TABLES_COPY
     * holds that text plus _copy.
     */
    public static final String TABLE_SYNC_TABLES = "sync_validate_tables";
    public static final String TABLE_SYNC_TABLES_COPY = "sync_validate_tables_copy";
    public static final String TABLE_TAGS = "tags";
    public static final String TABLE_TAG_ANOMALY = "tag_anomalies";
    public static final String TABLE_TAG_FONTS = "tag_fonts";
    public static final String TABLE_TAG_NOTES = "tag_notes";
    public static final String TABLE_TAG_PRIORITIES = "tag_priorities";
    public static final String TABLE_TAG_RELATIONS = "tag_relations";
    public static final String TABLE_TAG_TPMS = "tag_tpms";
    public static final String TABLE_TAG_TYPES = "tag_types";
    public static final String TABLE_TAG_TYPIFICATION = "tag_typifications";
    /**
     * The name says TARGUET, but the text is "target_user_statuses", spelled like the TARGET_
     * keys. getTablesCount pairs it with IS_SYNC_TARGET_USER_STATUS.
     */
    public static final String TABLE_TARGUET_USER_STATUSES = "target_user_statuses";
    public static final String TABLE_TAX_CODES = "tax_codes";
    public static final String TABLE_TECHNICAL_CHARACTERISTICS_FIELDS = "technical_characteristic_fields";
    public static final String TABLE_TECHNICAL_CHARACTERISTICS_VALUES = "technical_characteristic_values";
    public static final String TABLE_TECHNICAL_SERVICE_CUSTOMERS = "technical_service_customers";
    public static final String TABLE_TIRES = "tires";
    public static final String TABLE_TIRE_MOVIMENTATION_HISTORIES = "tire_movimentation_histories";
    /**
     * Holds "tire_movimentation_history_type", singular and the same text as
     * TIRE_MOVIMENTATION_HISTORY_TYPE further down, while TABLE_TIRE_MOVIMENTATION_HISTORIES is
     * plural. Comparing with either of the first two constants reaches the same key.
     */
    public static final String TABLE_TIRE_MOVIMENTATION_HISTORY_TYPE = "tire_movimentation_history_type";
    public static final String TABLE_TIRE_PREDICTIVE_MEASUREMENT = "tire_predictive_measurements";
    public static final String TABLE_TIRE_PREDICTIVE_POINTS = "tire_predictive_points";
    public static final String TABLE_TIRE_PREDICTIVE_POINT_ENTRIES = "tire_predictive_point_entries";
    public static final String TABLE_TIRE_REMOVAL_REASONS = "tire_removal_reasons";
    public static final String TABLE_TYPE_OF_REQUESTS = "type_of_requests";
    public static final String TABLE_UNKNOWN_ONLINE = "unknown_online";
    public static final String TABLE_USERS = "users";
    public static final String TABLE_USERS_COPY = "users_copy";
    public static final String TABLE_USERS_LOGGED = "users_logged";
    public static final String TABLE_USERS_LOGGED_COPY = "users_logged_copy";
    public static final String TABLE_USER_GROUPS = "user_groups";
    public static final String TABLE_USER_SERVER = "user_server";
    public static final String TABLE_USER_STATUSES = "user_statuses";
    public static final String TABLE_USER_STATUSES_USER_STATUS_GROUPS = "user_statuses_user_status_groups";
    public static final String TABLE_USER_STATUS_GROUPS = "user_status_groups";
    public static final String TABLE_VEHICLES = "vehicles";
    public static final String TABLE_WAREHOUSES = "warehouses";
    /**
     * The name is WAREHOUSE_MATERIALS, but the text is "warehouses_materials". WAREHOUSES_MATERIAL
     * ("warehouses_material") and WAREHOUSES_MATERIAL_ID differ from it by the final s and by the
     * _id suffix.
     */
    public static final String TABLE_WAREHOUSE_MATERIALS = "warehouses_materials";
    public static final String TABLE_WASTES = "wastes";
    public static final String TABLE_WASTE_COLLECTIONS = "waste_collections";
    public static final String TABLE_WASTE_COLLECTION_APPOINTMENTS = "waste_collection_appointments";
    public static final String TABLE_WASTE_COLLECTION_ASSET_USES = "waste_collection_asset_uses";
    public static final String TABLE_WASTE_COLLECTION_GROUP_WASTES = "waste_collection_group_wastes";
    public static final String TABLE_WASTE_COLLECTION_SEALS = "waste_collection_seals";
    public static final String TABLE_WASTE_TYPES = "waste_types";
    public static final String TABLE_WORKING_RANGES = "working_ranges";
    public static final String TABLE_WORKING_RANGE_EXECUTIONS = "working_range_executions";
    public static final String TABLE_WORKING_SHIFTS = "working_shifts";
    public static final String TABLE_WORK_CENTERS = "work_centers";
    public static final String TAG = "tag";
    public static final String TAG_ANOMALY = "tag_anomaly";
    public static final String TAG_ANOMALY_ID = "tag_anomaly_id";
    public static final String TAG_FONT = "tag_font";
    public static final String TAG_FONT_ID = "tag_font_id";
    public static final String TAG_ID = "tag_id";
    public static final String TAG_NUMBER = "tag_number";
    public static final String TAG_PRIORITY = "tag_priority";
    public static final String TAG_PRIORITY_ID = "tag_priority_id";
    public static final String TAG_RELATION = "tag_relation";
    public static final String TAG_RELATION_ID = "tag_relation_id";
    public static final String TAG_STATUS_ID = "tag_status_id";
    public static final String TAG_TO_STRING = "tag_to_string";
    public static final String TAG_TPM = "tag_tpm";
    public static final String TAG_TPM_ID = "tag_tpm_id";
    public static final String TAG_TYPE = "tag_type";
    public static final String TAG_TYPE_ID = "tag_type_id";
    public static final String TAG_TYPIFICATION = "tag_typification";
    public static final String TAG_TYPIFICATION_ID = "tag_typification_id";
    public static final String TARGET_ID = "target_id";
    public static final String TARGET_PRIMARY_STRING = "target_primary_string";
    public static final String TARGET_SECONDARY_STRING = "target_secondary_string";
    public static final String TARGET_TYPE = "target_type";
    public static final String TARGET_USER_STATUS_ID = "target_user_status_id";
    public static final String TASK = "task";
    public static final String TAX_CODE_ID = "tax_code_id";
    public static final String TECHNICAL_CHARACTERISTIC_ID = "technical_characteristic_id";
    public static final String TECHNICAL_SERVICE_CUSTOMER = "technical_service_customer";
    public static final String TECHNICAL_SERVICE_CUSTOMER_ID = "technical_service_customer_id";
    public static final String TEMPLATE = "template";
    public static final String TEMPLATE_FINISH_TIME = "template_finish_time";
    public static final String TEMPLATE_NAME = "template_name";
    public static final String TEMPLATE_START_TIME = "template_start_time";
    /**
     * Holds "text", the same as CONTENT_TYPE_TEXT, so either constant matches the other's text.
     */
    public static final String TEXT = "text";
    public static final String THEORETICAL_PRODUCT = "theoretical_product";
    public static final String THIRD_LOC = "third_loc";
    public static final String THIRD_LOC_ID = "third_loc_id";
    public static final String THIRD_LOC_QUESTION = "third_loc_question";
    public static final String THIRD_LOC_RECORD_IDENT = "third_loc_record_ident";
    public static final String THIRD_LOC_SEQUENCE = "third_loc_sequence";
    public static final String TIMELINE_CREATED_IN = "timeline_created_in";
    public static final String TIME_PREDICTED = "time_predicted";
    public static final String TIME_SYNC = "time_sync";
    public static final String TIRE = "tire";
    public static final String TIRE_ID = "tire_id";
    public static final String TIRE_MOVIMENTATION_HISTORY_TYPE = "tire_movimentation_history_type";
    public static final String TIRE_PREDICTIVE_POINT_ID = "tire_predictive_point_id";
    public static final String TIRE_REMOVAL_REASON = "tire_removal_reason";
    public static final String TIRE_REMOVAL_REASON_ID = "tire_removal_reason_id";
    public static final String TITLE = "title";
    public static final String TOKEN_FCM = "token_fcm";
    public static final String TOOL_METHOD_ID = "tool_method_id";
    public static final String TOTAL = "total";
    public static final String TOTAL_ABSENCE = "total_absence";
    public static final String TOTAL_COST = "total_cost";
    /**
     * These day keys put the weekday in the middle, "total_" + day + "_time"; TOTAL_MONDAY_TIME,
     * for example, holds "total_monday_time". In the START_TIME_ and FINISH_TIME_ keys, by
     * contrast, the day comes after the prefix and a slot number follows. TOTAL_WEEKLY_TIME uses
     * the same form with weekly in place of a day, and TOTAL_TIME has no middle word.
     */
    public static final String TOTAL_FRIDAY_TIME = "total_friday_time";
    public static final String TOTAL_MAINT_ORDER_MATERIAL_USAGE_RETURNS = "total_maint_order_material_usage_returns";
    public static final String TOTAL_MONDAY_TIME = "total_monday_time";
    public static final String TOTAL_PENDING_MAINT_ORDER_MATERIAL_USAGE_RETURNS = "total_pending_maint_order_material_usage_returns";
    public static final String TOTAL_SATURDAY_TIME = "total_saturday_time";
    public static final String TOTAL_SUNDAY_TIME = "total_sunday_time";
    public static final String TOTAL_THURSDAY_TIME = "total_thursday_time";
    public static final String TOTAL_TIME = "total_time";
    public static final String TOTAL_TUESDAY_TIME = "total_tuesday_time";
    public static final String TOTAL_WEDNESDAY_TIME = "total_wednesday_time";
    public static final String TOTAL_WEEKLY_TIME = "total_weekly_time";
    public static final String TRACKSIS_COOKIE = "tracksis_cookie";
    public static final String TRAPHICLIGHT_SLUG = "traphiclight_slug";
    public static final String TRIGGER_VALUE = "trigger_value";
    public static final String TYPE = "type";
    public static final String UNITARY_COST = "unitary_cost";
    public static final String UNITARY_PRICE = "unitary_price";
    public static final String UNITY = "unity";
    public static final String UNIT_COST = "unit_cost";
    public static final String UPDATED_AT = "updated_at";
    public static final String UPDATED_AT_TIMESTAMP = "updated_at_timestamp";
    public static final String URL = "url";
    public static final String URL_IMAGE = "URL_IMAGE";
    public static final String USED_AT = "used_at";
    public static final String USER = "user";
    public static final String USERNAME = "username";
    /**
     * Hyphenated like CONTENT_TYPE, not underscored. HTTP header names match without regard to
     * case, so as a header name this text stands for User-Agent; as a map key it matches only
     * itself. USER_AGENT_OKHTTP holds the bare lower-case word okhttp, with no slash or version.
     */
    public static final String USER_AGENT = "user-agent";
    public static final String USER_AGENT_OKHTTP = "okhttp";
    public static final String USER_GROUP_ID = "user_group_id";
    public static final String USER_ID = "user_id";
    /**
     * USER_NAME holds "user_name" and USERNAME holds "username". The underscore makes them two
     * different keys, so code must use whichever one its data carries.
     */
    public static final String USER_NAME = "user_name";
    public static final String USER_STATUS_GROUP_ID = "user_status_group_id";
    public static final String USER_STATUS_ID = "user_status_id";
    /**
     * Both texts run longer than their names: USE_IN_AUTONOMOUS holds
     * "use_in_autonomous_maint_plan", and USE_NEXT_BUTTON_MAINT_PLAN holds
     * "use_next_button_autonomous_maint_plan", with "autonomous" added.
     */
    public static final String USE_IN_AUTONOMOUS = "use_in_autonomous_maint_plan";
    public static final String USE_NEXT_BUTTON_MAINT_PLAN = "use_next_button_autonomous_maint_plan";
    public static final String UTILIZATION = "utilization";
    public static final String UUID = "uuid";
    public static final String VALIDATE = "validate";
    public static final String VALUE = "value";
    public static final String VALUE_CALCULED = "value_calculed";
    public static final String VEHICLE = "vehicle";
    public static final String VEHICLE_ID = "vehicle_id";
    public static final String VEHICLE_RECORD_IDENT = "vehicle_record_ident";
    public static final String VERSION = "version";
    public static final String VIEW_ALL_CONTACTS = "view_all_contacts";
    public static final String VISUALIZED = "visualized";
    public static final String VOLTAGE = "voltage";
    public static final String WAREHOUSE = "warehouse";
    public static final String WAREHOUSES_MATERIAL = "warehouses_material";
    public static final String WAREHOUSES_MATERIAL_ID = "warehouses_material_id";
    public static final String WAREHOUSE_ID = "warehouse_id";
    public static final String WAREHOUSE_LOCATION = "warehouse_location";
    public static final String WARNING_DAYS = "warning_days";
    /**
     * Holds the upper-case "WASTE", unlike WASTE_ID ("waste_id") and TABLE_WASTES ("wastes").
     * equals is case-sensitive, so "waste" does not match it.
     */
    public static final String WASTE = "WASTE";
    public static final String WASTE_COLLECTION_ASSET_USE_ID = "waste_collection_asset_use_id";
    public static final String WASTE_COLLECTION_GROUP_ID = "waste_collection_group_id";
    public static final String WASTE_COLLECTION_ID = "waste_collection_id";
    public static final String WASTE_COLLECTION_STATUS_ID = "waste_collection_status_id";
    public static final String WASTE_ID = "waste_id";
    public static final String WASTE_TYPE_ID = "waste_type_id";
    public static final String WAS_GENERATED = "was_generated";
    public static final String WEIGHT = "weight";
    public static final String WITH_WORK_CENTER = "with_work_center";
    public static final String WORKING_RANGE_ID = "working_range_id";
    public static final String WORKING_SHIFT = "working_shift";
    public static final String WORKING_SHIFT_ID = "working_shift_id";
    public static final String WORKTIME = "worktime";
    public static final String WORKTIME_SCHEDULE = "worktime_schedule";
    public static final String WORK_CENTER = "work_center";
    public static final String WORK_CENTER_ID = "work_center_id";
    public static final String WORK_DATE = "work_date";
    /**
     * Java identifiers cannot begin with a digit, so these three names start with an underscore.
     * Their texts keep the plain forms 2G, 3G and 4G, with an upper-case G.
     */
    public static final String _2G = "2G";
    public static final String _3G = "3G";
    public static final String _4G = "4G";
    /**
     * Differs from ID only by the leading underscore, so the two are separate keys. The text
     * equals the column name that Android's BaseColumns._ID defines.
     */
    public static final String _ID = "_id";

    // Maps each local table to the sync flag key used when counting its records.
    public static Map<String, String> getTablesCount() {
        // A new HashMap is built on every call, so each caller gets its own mutable map. Adding or
        // removing entries affects only that caller, and nothing is cached between calls. The cost
        // is repeating all the puts each time, so a caller that looks up many tables should call
        // once and keep the result. HashMap iteration order does not follow the order of the puts
        // below.
        Map<String, String> TABLES_COUNT = new HashMap<>();
        // Keys are TABLE_ texts and values are IS_SYNC_ texts. For example,
        // get(TABLE_MAINT_ORDERS), that is get("maint_orders"), returns "is_sync_maint_order". A
        // table with no put here, such as TABLE_MATERIALS ("materials"), gets null from get, so
        // callers must handle a null result.
        TABLES_COUNT.put(TABLE_MAINT_ORDERS, IS_SYNC_MAINT_ORDER);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_CANCEL_REASON, IS_SYNC_MAINT_ORDER_CANCEL_REASONS);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_ASSET_DOWNTIMES, IS_SYNC_ASSET_DOWNTIMES);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_ACTIVITIES, IS_SYNC_MAINT_ORDER_ACTIVITY);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_DEFAULT_ACTIVITIES, IS_SYNC_MAINT_ORDER_DEFAULT_ACTIVITY);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_DEFAULT_ACTIVITY_OPERATIONS, IS_SYNC_MAINT_ORDER_DEFAULT_ACTIVITY_OPERATION);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_ACTIVITY_STATUS, IS_SYNC_MAINT_ORDER_ACTIVITY_STATUS);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_DEFAULT_ACTIVITY_STATUS, IS_SYNC_MAINT_ORDER_DEFAULT_ACTIVITY_STATUS);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_EST_WORKTIMES, IS_SYNC_EST_WORKTIMES);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_WORKTIMES, IS_SYNC_WORKTIMES);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_WORKTIME_SCHEDULES, IS_SYNC_MAINT_ORDER_WORKTIME_SCHEDULES);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_EST_MATERIALS_USAGES, IS_SYNC_EST_MATERIAL_USAGE);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_EST_RESOURCES_USAGES, IS_SYNC_RESOURCE_USAGE);
        // TABLE_MAINT_ORDER_NOTES has no put of its own, so get("maint_order_notes") returns null,
        // even though IS_SYNC_MAINT_ORDER_NOTES is declared. The appointments table on this line
        // is the only key paired with IS_SYNC_MAINT_ORDER_APPOINTMENTS.
        TABLES_COUNT.put(TABLE_MAINT_ORDER_APPOINTMENTS, IS_SYNC_MAINT_ORDER_APPOINTMENTS);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_ACTIVITY_NOT_DONE_REASONS, IS_SYNC_MAINT_ORDER_ACTIVITY_NOT_DONE_REASON);
        TABLES_COUNT.put(TABLE_EMPLOYEE_TEAMS, IS_SYNC_EMPLOYEE_TEAM);
        TABLES_COUNT.put(TABLE_EMPLOYEES, IS_SYNC_EMPLOYEE);
        TABLES_COUNT.put(TABLE_EMPLOYEE_ABSENCES, IS_SYNC_EMPLOYEE_ABSENCES);
        TABLES_COUNT.put(TABLE_ASSET, IS_SYNC_ASSET);
        TABLES_COUNT.put(TABLE_ASSET_OPERATORS, IS_SYNC_ASSET_OPERATORS);
        TABLES_COUNT.put(TABLE_ASSET_POINTS, IS_SYNC_ASSET_POINTS);
        TABLES_COUNT.put(TABLE_ASSET_SENSORS, IS_SYNC_ASSET_SENSOR);
        TABLES_COUNT.put(TABLE_ASSET_LUB_POINTS, IS_SYNC_ASSET_LUB_POINT);
        TABLES_COUNT.put(TABLE_ASSET_GROUPS, IS_SYNC_ASSET_GROUP);
        TABLES_COUNT.put(TABLE_WORKING_SHIFTS, IS_SYNC_WORKING_SHIFT);
        TABLES_COUNT.put(TABLE_MAINT_PLAN_TYPES, IS_SYNC_MAINT_PLAN_TYPE);
        TABLES_COUNT.put(TABLE_MAINT_PLAN_USE_TYPES, IS_SYNC_MAINT_PLAN_USE_TYPE);
        TABLES_COUNT.put(TABLE_AUTO_MAINT_PLANS, IS_SYNC_AUTO_MAINT_PLAN);
        TABLES_COUNT.put(TABLE_MAINT_REQS, IS_SYNC_MAINT_REQ);
        TABLES_COUNT.put(TABLE_MAINT_REQ_ACTIONS, IS_SYNC_MAINT_REQ_ACTION);
        TABLES_COUNT.put(TABLE_MAINT_REQ_STATUSES, IS_SYNC_MAINT_REQ_STATUS);
        TABLES_COUNT.put(TABLE_DOCUMENT_CATEGORIES, IS_SYNC_DOCUMENT_CATEGORY);
        // TABLE_DOCUMENTS_MODELS ("documents_models") gets no put. So get of that text returns
        // null, although the two keys here, "documents_models_maint_orders" and
        // "documents_models_maint_reqs", both begin with it.
        TABLES_COUNT.put(DOCUMENTS_MODELS_MAINT_ORDERS, IS_SYNC_DOCUMENTS_MODELS_MAINT_ORDER);
        TABLES_COUNT.put(DOCUMENTS_MODELS_MAINT_REQS, IS_SYNC_DOCUMENTS_MODELS_MAINT_REQ);
        TABLES_COUNT.put(TABLE_DOCUMENTS_USERS_SHARES, IS_SYNC_DOCUMENTS_USERS_SHARE);
        // TABLE_DOCUMENT_CATEGORY_PERMISSIONS is paired with IS_SYNC_DOCUMENT_CATEGORY_USER_GROUP,
        // not with a flag named after permissions. TABLE_DOCUMENT_CATEGORY_USER_GROUPS has no
        // entry of its own, so get("document_category_user_groups") returns null.
        TABLES_COUNT.put(TABLE_DOCUMENT_CATEGORY_PERMISSIONS, IS_SYNC_DOCUMENT_CATEGORY_USER_GROUP);
        TABLES_COUNT.put(TABLE_RATINGS, IS_SYNC_RATING);
        TABLES_COUNT.put(TABLE_RATING_ANSWERS, IS_SYNC_RATING_ANSWER);
        TABLES_COUNT.put(TABLE_RATING_QUESTIONS, IS_SYNC_RATING_QUESTION);
        TABLES_COUNT.put(TABLE_MAINT_SUBJECTS, IS_SYNC_MAINT_SUBJECT);
        TABLES_COUNT.put(TABLE_MAINT_SERVICE_TYPES, IS_SYNC_SERVICE_TYPE);
        TABLES_COUNT.put(TABLE_MAINT_APPOINTMENT_TYPES, IS_SYNC_MAINT_APPOINTMENT_TYPE);
        TABLES_COUNT.put(TABLE_MAINT_PUNCH_LIST_CATEGORIES, IS_SYNC_MAINT_PUNCH_LIST_CATEGORIES);
        TABLES_COUNT.put(TABLE_MAINT_PUNCH_LISTS, IS_SYNC_MAINT_PUNCH_LISTS);
        TABLES_COUNT.put(TABLE_MAINT_SERVICE_NATURES, IS_SYNC_MAINT_SERVICE_NATURES);
        TABLES_COUNT.put(TABLE_MAINT_ACTIONS, IS_SYNC_MAINT_ACTION);
        TABLES_COUNT.put(TABLE_MAINT_CAUSES, IS_SYNC_MAINT_CAUSE);
        TABLES_COUNT.put(TABLE_MAINT_FAILURES, IS_SYNC_MAINT_FAILURE);
        TABLES_COUNT.put(TABLE_CHECKLISTS, IS_SYNC_CHECKLIST);
        TABLES_COUNT.put(TABLE_CHECKLIST_ACTIVITIES, IS_SYNC_CHECKLIST_ACTIVITY);
        TABLES_COUNT.put(TABLE_CHECKLIST_ACTIVITY_PARAMETERS, IS_SYNC_CHECKLIST_ACTIVITY_PARAMETER);
        TABLES_COUNT.put(TABLE_CHECKLIST_STATUS, IS_SYNC_CHECKLIST_STATUS);
        // The eight tag reference tables from here down are keys, but TABLE_TAGS ("tags") is not,
        // so get("tags") returns null. IS_SYNC_AUTO_MAINT_PLAN_TAG ("is_sync_auto_maint_plan_tag")
        // is paired with no table.
        TABLES_COUNT.put(TABLE_TAG_TYPES, IS_SYNC_AUTO_MAINT_PLAN_TAG_STATUS);
        TABLES_COUNT.put(TABLE_TAG_TPMS, IS_SYNC_TAG_TPM);
        TABLES_COUNT.put(TABLE_TAG_RELATIONS, IS_SYNC_TAG_RELATION);
        TABLES_COUNT.put(TABLE_TAG_PRIORITIES, IS_SYNC_TAG_PRIORITY);
        TABLES_COUNT.put(TABLE_TAG_NOTES, IS_SYNC_TAG_NOTE);
        TABLES_COUNT.put(TABLE_TAG_FONTS, IS_SYNC_TAG_FONT);
        TABLES_COUNT.put(TABLE_TAG_TYPIFICATION, IS_SYNC_TAG_TYPIFICATION);
        TABLES_COUNT.put(TABLE_TAG_ANOMALY, IS_SYNC_TAG_ANOMALY);
        TABLES_COUNT.put(TABLE_COMPANY, IS_SYNC_COMPANY);
        TABLES_COUNT.put(TABLE_AREA, IS_SYNC_AREA);
        TABLES_COUNT.put(TABLE_COST_CENTERS, IS_SYNC_COST_CENTER);
        TABLES_COUNT.put(TABLE_COST_CENTERS_PERMISSIONS, IS_SYNC_COST_CENTER_PERMISSION);
        TABLES_COUNT.put(TABLE_LOCATION, IS_SYNC_LOCATION);
        TABLES_COUNT.put(TABLE_SPECIALTIES, IS_SYNC_SPECIALTY);
        TABLES_COUNT.put(TABLE_REASON_ABSENCES, IS_SYNC_REASON_ABSENCES);
        TABLES_COUNT.put(TABLE_PROG_EMPLOYEE_TEAMS, IS_SYNC_PROG_EMPLOYEE_TEAMS);
        TABLES_COUNT.put(TABLE_PLAN_TYPES, IS_SYNC_PLAN_TYPE);
        TABLES_COUNT.put(TABLE_MEASURE_POINT_TYPES, IS_SYNC_MEASURE_POINT_TYPE);
        TABLES_COUNT.put(TABLE_MEASURE_UNITS, IS_SYNC_MEASURE_UNIT);
        TABLES_COUNT.put(TABLE_FCA_OBJECT_PARTS, IS_SYNC_FCA_OBJECT_PART);
        TABLES_COUNT.put(TABLE_FCA_GROUP_OBJECT_PARTS, IS_SYNC_FCA_GROUP_OBJECT_PART);
        TABLES_COUNT.put(TABLE_FCA_GROUP_FAILURES, IS_SYNC_FCA_GROUP_FAILURE);
        TABLES_COUNT.put(TABLE_FCA_GROUP_CAUSES, IS_SYNC_FCA_GROUP_CAUSE);
        TABLES_COUNT.put(TABLE_FCA_GROUP_ACTIONS, IS_SYNC_FCA_GROUP_ACTION);
        TABLES_COUNT.put(TABLE_FCA_GROUPS, IS_SYNC_FCA_GROUP);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_FCA_GROUPS, IS_SYNC_MAINT_ORDER_FCA_GROUP);
        TABLES_COUNT.put(TABLE_PERMISSION_USER_GROUP_DEVICE, IS_SYNC_PERMISSION_USER_GROUP_DEVICE);
        // TABLE_SETTINGS maps to IS_SYNC_SETTING_KEY ("is_sync_setting_key"). TABLE_SETTINGS_COPY
        // and TABLE_SETTING_ADFS have no entry and return null.
        TABLES_COUNT.put(TABLE_SETTINGS, IS_SYNC_SETTING_KEY);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_ACTIVITY_APPROVALS, IS_SYNC_MAINT_ORDER_ACTIVITY_APPROVAL);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_APPROVALS, IS_SYNC_MAINT_ORDER_APPROVAL);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_APPROVERS, IS_SYNC_MAINT_ORDER_APPROVER);
        TABLES_COUNT.put(TABLE_SIMPLE_CHECKLIST_ACTIVITIES, IS_SYNC_SIMPLE_CHECKLIST_ACTIVITY);
        TABLES_COUNT.put(TABLE_SIMPLE_CHECKLIST_ACTIVITY_REVIEW, IS_SYNC_SIMPLE_CHECKLIST_ACTIVITY_REVIEW);
        TABLES_COUNT.put(TABLE_SIMPLE_CHECKLISTS, IS_SYNC_SIMPLE_CHECKLIST);
        TABLES_COUNT.put(TABLE_SIMPLE_CHECKLIST_ITEMS, IS_SYNC_SIMPLE_CHECKLIST_ITEM);
        TABLES_COUNT.put(TABLE_SIMPLE_CHECKLIST_TYPES, IS_SYNC_SIMPLE_CHECKLIST_TYPE);
        TABLES_COUNT.put(TABLE_EXECUTE_SIMPLE_CHECKLISTS, IS_SYNC_EXECUTE_SIMPLE_CHECKLIST);
        TABLES_COUNT.put(TABLE_EXECUTE_SIMPLE_CHECKLIST_ACTIVITIES, IS_SYNC_EXECUTE_SIMPLE_CHECKLIST_ACTIVITY);
        TABLES_COUNT.put(TABLE_EXECUTE_SIMPLE_CHECKLIST_ACTIVITY_PARAMETERS, IS_SYNC_SIMPLE_CHECKLIST_ACTIVITY_PARAMETERS);
        TABLES_COUNT.put(TABLE_EXECUTE_SIMPLE_CHECKLIST_APPOINTMENTS, IS_SYNC_EXECUTE_SIMPLE_CHECKLIST_APPOINTMENT);
        TABLES_COUNT.put(TABLE_MAINT_ACTION_PLAN_CATEGORIES, IS_SYNC_MAINT_ACTION_PLAN_CATEGORIES);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_NECESSARY_MATERIALS, IS_SYNC_MAINT_ORDER_NECESSARY_MATERIALS);
        // TABLE_USERS is a key, but TABLE_USERS_COPY, TABLE_USERS_LOGGED and
        // TABLE_USERS_LOGGED_COPY are not, so get on any of those texts returns null.
        TABLES_COUNT.put(TABLE_USERS, IS_SYNC_USER);
        TABLES_COUNT.put(TABLE_CALENDARS, IS_SYNC_CALENDAR);
        TABLES_COUNT.put(TABLE_SUPPLIERS, IS_SYNC_SUPPLIERS);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_OTHER_COSTS, IS_SYNC_MAINT_ORDER_OTHER_COSTS);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_ACTIVITY_PARAMETERS, IS_SYNC_MAINT_ORDER_ACTIVITY_PARAMETERS);
        TABLES_COUNT.put(TABLE_AUTO_MAINT_PLAN_ACTIVITIES, IS_SYNC_AUTO_MAINT_PLAN_ACTIVITY);
        TABLES_COUNT.put(TABLE_CHECKLIST_ACTIVITY_STATUSES, IS_SYNC_CHECKLIST_ACTIVITY_STATUS);
        TABLES_COUNT.put(TABLE_CHECKLIST_ACTIVITY_NEXT_WORKING_SHIFT, IS_SYNC_CHECKLIST_ACTIVITY_NEXT_WORKING_SHIFT);
        TABLES_COUNT.put(TABLE_CHECKLIST_ACTIVITY_APPOINTMENTS, IS_SYNC_CHECKLIST_ACTIVITY_APPOINTMENT);
        TABLES_COUNT.put(TABLE_CHECKLIST_ACTIVITY_APPOINTMENT_INVALIDS, IS_SYNC_CHECKLIST_ACTIVITY_APPOINTMENT_INVALID);
        TABLES_COUNT.put(TABLE_CHECKLIST_APPOINTMENTS, IS_SYNC_CHECKLIST_APPOINTMENT);
        TABLES_COUNT.put(TABLE_MAINT_SERVICE_TYPES_SUBJECTS, IS_SYNC_MAINT_SERVICE_TYPES_SUBJECT);
        TABLES_COUNT.put(TABLE_MAINT_SERVICE_TYPES_MAINT_SERVICE_NATURES, IS_SYNC_SERVICE_TYPE_SERVICE_NATURE);
        TABLES_COUNT.put(TABLE_CALENDAR_USES_CALENDARS, IS_SYNC_CALENDAR_USES_CALENDAR);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_ASSET_DOWNTIMES_TYPES_EXTRACTS, IS_SYNC_MAINT_ORDER_ASSET_DOWNTIMES_TYPES_EXTRACT);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_ASSET_DOWNTIMES_TYPES, IS_SYNC_MAINT_ORDER_ASSET_DOWNTIMES_TYPE);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_STATUSES, IS_SYNC_MAINT_ORDER_STATUS);
        TABLES_COUNT.put(TABLE_WORK_CENTERS, IS_SYNC_WORK_CENTER);
        TABLES_COUNT.put(TABLE_LINK_WORK_CENTERS, IS_SYNC_LINK_WORK_CENTER);
        TABLES_COUNT.put(TABLE_MAINT_ORDER_PERMISSION_INSPECTION_ACTIVITIES, IS_SYNC_MAINT_ORDER_PERMISSION_INSPECTION);
        TABLES_COUNT.put(TABLE_USER_STATUSES, IS_SYNC_USER_STATUS);
        TABLES_COUNT.put(TABLE_USER_STATUS_GROUPS, IS_SYNC_USER_STATUS_GROUP);
        TABLES_COUNT.put(TABLE_USER_STATUSES_USER_STATUS_GROUPS, IS_SYNC_USER_STATUSES_USER_STATUS_GROUP);
        TABLES_COUNT.put(TABLE_TARGUET_USER_STATUSES, IS_SYNC_TARGET_USER_STATUS);
        TABLES_COUNT.put(TABLE_TYPE_OF_REQUESTS, IS_SYNC_TYPE_OF_REQUEST);
        TABLES_COUNT.put(TABLE_AREAS_MAINT_SUBJECTS, IS_SYNC_AREAS_MAINT_SUBJECT);
        TABLES_COUNT.put(TABLE_AREAS_MAINT_APPOINTMENT_TYPES, IS_SYNC_AREAS_MAINT_APPOINTMENT_TYPE);
        TABLES_COUNT.put(TABLE_AREAS_MAINT_SERVICE_TYPES, IS_SYNC_AREAS_MAINT_SERVICE_TYPE);
        TABLES_COUNT.put(TABLE_AREAS_MAINT_SERVICE_NATURES, IS_SYNC_AREAS_MAINT_SERVICE_NATURE);
        TABLES_COUNT.put(TABLE_AREAS_MAINT_ACTION, IS_SYNC_AREAS_MAINT_ACTIONS);
        TABLES_COUNT.put(TABLE_AREAS_MAINT_CAUSE, IS_SYNC_AREAS_MAINT_CAUSES);
        TABLES_COUNT.put(TABLE_AREAS_MAINT_FAILURE, IS_SYNC_AREAS_MAINT_FAILURES);
        TABLES_COUNT.put(TABLE_AREAS_SPECIALTIES, IS_SYNC_AREAS_SPECIALTIES);
        TABLES_COUNT.put(TABLE_AREAS_MAINT_PUNCH_LIST_CATEGORIES, IS_SYNC_AREAS_MAINT_PUNCH_LIST_CATEGORIES);
        TABLES_COUNT.put(TABLE_AREAS_EMPLOYEE_TEAMS, IS_SYNC_AREAS_EMPLOYEE_TEAMS);
        // HashMap.put replaces the value of a key already present, so a second put for a listed
        // table would silently overwrite its earlier flag; the last put for a key wins. The
        // entries from TABLE_AREAS_MAINT_SUBJECTS to here pair each areas_ link table with its
        // IS_SYNC_AREAS_ flag. TABLE_AREAS_COST_CENTERS, TABLE_AREAS_EMPLOYEES and
        // TABLE_AREAS_WORK_CENTERS are declared but have no put.
        TABLES_COUNT.put(TABLE_AREAS_MAINT_ORDER_STATUSES, IS_SYNC_AREAS_MAINT_ORDER_STATUSES);
        // Returned through the Map interface, so callers should not depend on HashMap-specific
        // behaviour. The map accepts put and remove, and because it is new on each call, those
        // changes never reach the next caller.
        return TABLES_COUNT;
    }
}
