/*
 * Maps one row of the settings table through ORMLite: a setting key id, its value and a grouping,
 * each stored as non-null text and scoped by optional company and area ids. The class also carries
 * a long list of public static int codes, one per named setting. ORMLite or the setters fill
 * instances, and the getters read them back. No method here looks up a setting or interprets its
 * value; toString only joins the key and value.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "settings")
public class Setting extends BaseObjectSynchronize {

    /**
     * Every code is static but not final, so each is one shared value that any code can reassign
     * at run time, and none can serve as a switch case label. The constants are ordered by name,
     * not by number, and nothing in the class checks that two codes differ, so a new code's number
     * has to be compared against the whole list.
     */
    public static int ACTIVATE_ASSET_DOWNTIME = 131;
    public static int ADD_POSTING_DATE_IN_MO_ACTIVITIES = 471;
    public static int ALLOW_BLANK_PARAMETER_IN_NOK_ACTIVITIES = 428;
    public static int ALLOW_CREATE_MAINT_ORDER_ACTIVITY_MOBILE = 306;
    public static int ALLOW_DEFINE_TIME_SESSION = 304;
    public static int ALLOW_MULTIPLE_FAILURE_CAUSE_ACTION = 252;
    public static int ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = 515;
    public static int ALLOW_TO_MOVE_MO_WITHOUT_WORKTIME = 183;
    public static int ALLOW_TO_TRANSFORM_PREVENTIVE_INTO_ML = 250;
    public static int ALLOW_USER_STATUS = 239;
    public static int ALLOW_WORKTIME_END_IN_FUTURE = 96;
    public static int ASSET_AS_MANDATORY_ON_MAINT_ORDER = 37;
    public static int ASSET_AS_MANDATORY_ON_MAINT_REQ = 36;
    public static int AUTOFILL_MAINT_SERVICE_TYPE_ON_MO = 462;
    public static int AUTOFILL_WAREHOUSE_ON_MO_MATERIALS_USAGE = 463;
    public static int BLOCK_CREATE_GENERAL_REQ = 226;
    public static int BLOCK_CREATE_GENERAL_REQ_MATERIAL_OR_SERVICE = 266;
    public static int CAUSE_OF_NON_ADHERENCE = 457;
    public static int CHANGE_THE_ENVIRONMENTAL_CONDITION_AND_CALIBRATION_STANDARD = 513;
    public static int COLLECT_SIGNATURE_BY_TYPE_OF_MAINTENANCE = 419;
    public static int CORRECTIVE_DOWNTIME_IS_MANDATORY = 105;
    public static int COST_CENTER_MANDATORY_AT_GENERAL_REQ = 168;
    public static int DEFAULT_OM_STATUS = 237;
    public static int DEFAULT_VALUE_DELIVERY_AT = 454;
    public static int DISABLE_MAINT_ORDER_MANDATORY_DESCRIPTION = 464;
    public static int DISPLAY_LOGIC_TREE_LEVEL = 344;
    public static int DISPLAY_THE_FIELD_CONTACT_THE_PRODUCT = 517;
    public static int DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM = 527;
    public static int DISPLAY_THE_REVERSAL_TAB_IN_THE_MATERIAL_MENU = 520;
    public static int DONT_CLOSE_MO_WITH_NECESSARY_MATERIALS = 385;
    public static int ENABLES_MANUFACTURER_IN_USER = 472;
    public static int ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG = 466;
    public static int ENABLE_CLEAR_ACTIVITIES = 455;
    public static int ENABLE_FIELD_EXPECTED_PRODUCTION_RECORD_DR = 501;
    public static int ENABLE_FIELD_IS_LOT_RECORD_DR = 500;
    public static int ENABLE_GENERAL_REQ_MISCELLANEOUS = 380;
    public static int ENABLE_MAINT_ORDER_PHOTOGRAPH_REPORTS = 545;
    public static int ENABLE_OPENING_MR_THROUGH_MO = 499;
    public static int FOURTH_LOCATION = 166;
    public static int GENERAL_REQ_EST_MATERIAL_ADD_MAINT_ORDER_EST_MATERIAL = 267;
    public static int GENERAL_REQ_RESPONSABLE = 220;
    public static int GENERAL_REQ_SHOW_MANDATORY_TAX_CODE = 343;
    public static int GENERAL_REQ_WITHOUT_RESSUPLY_MATERIALS = 433;
    public static int GROUP_ACTIVITIES_AND_SET_IF_IS_DONE = 264;
    public static int HAD_PROCESS_IMPACT_MANDATORY = 200;
    public static int HIDE_FORM_MATERIAL_USAGE = 400;
    public static int HIDE_NEXT_BUTTON_ON_CHK = 453;
    public static int HIDE_WORK_CENTER_FIELD = 180;
    public static int IS_PRIORITY_REQUIRED = 195;
    public static int IS_VALIDATE_CLOSED_MAINT_ORDER = 23;
    public static int IS_VALIDATE_EXECUTED_SERVICE_MAINT_ORDER = 130;
    public static int LIMIT_MAINT_REQ_TYPES_ON_MOBILE = 470;
    public static int LIMIT_ONE_MAINT_ORDER_BY_MAINT_REQ = 191;
    public static int LIMIT_TO_ONE_ASSET_DOWNTIME_BY_OM = 269;
    public static int MACHINE_LEDGER_ACTIVITY_WITHOUT_COMPONENT = 249;
    public static int MAINT_MAINTENANCE_TYPE_FOR_MAINT_SUBJECTS = 194;
    public static int MAINT_ORDER_ACTIVITIES_DEFAULT_VIEW_MODE = 486;
    public static int MAINT_ORDER_ACTIVITY_NOT_OK_SHOULD_GENERATE_WHAT = 248;
    public static int MAINT_ORDER_EST_MATERIAL_MANDATORY_ACTIVITY = 230;
    public static int MAINT_ORDER_EST_WORKTIME_MANDATORY_ACTIVITY = 232;
    public static int MAINT_ORDER_MANDATORY_EMPLOYEE = 151;
    public static int MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM = 152;
    public static int MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE = 153;
    public static int MAINT_ORDER_MATERIAL_MANDATORY_ACTIVITY = 231;
    public static int MAINT_ORDER_STATUS_ON_DONE = 184;
    public static int MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = 233;
    public static int MAINT_PLAN_DONT_OPEN_MAINT_ORDER = 241;
    public static int MAINT_PUNCH_LIST_MANDATORY_CATEGORY = 349;
    public static int MAINT_REQ_MANDATORY_REQUESTOR_BRANCH_LINE = 347;
    public static int MAINT_REQ_PRIORITY_MAXIMUM_VALUE = 240;
    public static int MAINT_REQ_PRIORITY_SHOWN = 256;
    public static int MAINT_REQ_REQUESTOR_MUST_BE_THE_LOGGED_USER = 70;
    public static int MANAGEMENT_OF_FLYING_TEAM = 319;
    public static int MANDATORY_DOCUMENT_CLOSE_MAINT_ORDER = 375;
    public static int MANDATORY_EMPTY_IS_ASSET_STOP = 372;
    public static int MANDATORY_GENERAL_REQ_MATERIAL_SUPPLIER = 533;
    public static int MANDATORY_MAINT_SUBJECT_CHILD = 366;
    public static int MANDATORY_WAREHOUSE_ON_EST_MATERIALS = 106;
    public static int MATERIAL_MOVEMENT_ON_OM = 33;
    public static int MOBILE_ASSET_WEIGHT_BY_INTEGRATION = 426;
    public static int MOBILE_BLOCK_CREATE_MAINT_ORDER_ASSET_DOWNTIMES = 261;
    public static int MOBILE_BLOCK_CREATE_MAINT_ORDER_WORKTIMES = 260;
    public static int MOBILE_CAN_DELETE_MAINT_ORDER_WORKTIME = 441;
    public static int MOBILE_FILTER_LIST_GENERAL_REQ = 497;
    public static int MOBILE_FILTER_LIST_MAINT_ORDER = 186;
    public static int MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE = 336;
    public static int MOBILE_USE_MAINT_APPOINTMENT_ICON = 411;
    public static int NA_OPTION_FROM_THE_RESPONSES = 482;
    public static int NEW_MO_AT_OEE = 414;
    public static int NOT_OPENING_OM_RETROACTIVE_DATE = 84;
    public static int OBJECT_PART_IN_FCA_GROUPS = 234;
    public static int PERMIT_CHANGE_MAINT_SUBJECTS = 365;
    /**
     * The names describe settings, not numbers: this is the code 196, not a maximum priority, and
     * PRIORITY_MINIMUM_VALUE is likewise a code.
     */
    public static int PRIORITY_MAXIMUM_VALUE = 196;
    public static int PRIORITY_MINIMUM_VALUE = 348;
    public static int SAVE_USER_PASSWORD_MOBILE = 116;
    public static int SET_DEFAULT_GENERAL_REQ_PRIORITY = 479;
    public static int SET_MAINT_ORDER_STATUS_BY_SERVICE_TYPE_ON_CREATE = 279;
    public static int SHOW_BLUETOOTH_ICON_AT_MOBILE = 544;
    public static int SHOW_DEFAULT_ACTIVITY_ITEMS = 98;
    public static int SHOW_FIELD_BLOCK_COMPONENTS_TO_MAINT_SUBJECTS = 271;
    public static int SHOW_MAINT_ORDER_MATERIAL_RETURN = 405;
    public static int SHOW_REASON_COMBO_TO_ASSET_TREE_MOVIMENTATION = 398;
    public static int SHOW_TAB_5W1H_FROM_MAINT_ORDER = 495;
    public static int SHOW_TAB_MAINT_ORDER_RATING = 526;
    public static int SHOW_VEHICLE_ITEMS = 160;
    public static int SSMA_PLUGIN = 407;
    public static int SYNCHRONIZATION_MATERIALS_MOBILE = 154;
    public static int THIRD_LOCATION = 54;
    public static int TIME_SYNC_APP_MOBILE = 352;
    /**
     * These two are codes, 170 and 169, not minute counts; any tolerance amount can only come from
     * a row's settingValue.
     */
    public static int TOLERANCE_MINUTES_AFTER_WORKING_SHIFT = 170;
    public static int TOLERANCE_MINUTES_BEFORE_WORKING_SHIFT = 169;
    /**
     * Like the others, these are int codes only; this class holds no URL or token text apart from
     * what a row's settingValue may contain.
     */
    public static int TRACKSIS_ADMIN_TOKEN = 355;
    public static int TRACKSIS_URL = 354;
    public static int TURN_ON_MIVIRIO_LITE = 443;
    public static int USER_LOGIN_BLOCK_WORKING_SHIFT = 145;
    public static int VALIDATE_ASSET_STOP_IN_ACTIVITY = 434;
    public static int VALIDATE_GENERAL_REQ_TYPES_WITH_SUPPLIER_CALENDAR = 478;
    public static int VALIDATE_MAINT_REQ_WITH_RATING_USER_ANSWERS = 432;
    public static int VALIDATE_SUPPORT_RESOURCE = 556;
    public static int VALUE_TO_CREATE_MATERIAL_RESERVATION_ON_MO_EST_MATERIAL = 273;
    public static int WAREHOUSE_AS_MANDATORY_ON_GENERAL_REQ = 188;
    /**
     * companyId and areaId are boxed and nullable, so a row may carry neither. They are plain
     * integer columns rather than ORMLite foreign links, so reading a setting loads no Company.
     */
    @DatabaseField(columnName = "company_id")
    protected Integer companyId;
    @DatabaseField(columnName = "area_id")
    protected Integer areaId;
    /**
     * The key is non-null text while the codes above are ints, so matching a row to a code needs a
     * conversion, e.g. code 352 against the string "352".
     */
    @DatabaseField(canBeNull = false, columnName = "setting_key_id")
    private String settingKeyId;
    @DatabaseField(canBeNull = false, columnName = "setting_value")
    private String settingValue;
    /**
     * The grouping is also required, so creating a row with it unset fails the not-null rule.
     */
    @DatabaseField(canBeNull = false, columnName = "setting_grouping")
    private String settingGrouping;

    /**
     * ORMLite builds each row object through a no-argument constructor before setting its fields,
     * so removing this one would stop rows from loading.
     */
    public Setting() {
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getSettingKeyId() {
        return settingKeyId;
    }

    public void setSettingKeyId(String settingKeyId) {
        this.settingKeyId = settingKeyId;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    public String getSettingGrouping() {
        return settingGrouping;
    }

    public void setSettingGrouping(String settingGrouping) {
        this.settingGrouping = settingGrouping;
    }

    @Override
    public String toString() {
        // Joins key and value with a hyphen, e.g. key "352" and value "1" give "352-1"; an unset
        // field prints as null.
        return settingKeyId + "-" + settingValue;
    }
}
