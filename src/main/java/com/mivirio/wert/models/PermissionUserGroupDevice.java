/*
 * Persists, through ORMLite, a link between a user group id and a device permission id, and
 * supplies the integer codes that tie those permissions to navigation menu entries. getHashMapMenu
 * turns the MENU_ codes into keys of a map whose values are Android menu item resource ids, so a
 * caller holding a permission code can look up the menu item it controls. The map lives in a
 * shared static field that every call rebuilds.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.R;

import java.util.HashMap;

@DatabaseTable(tableName = "permission_user_group_devices")
public class PermissionUserGroupDevice extends BaseObjectSynchronize {
    /**
     * Holds the map last built by getHashMapMenu. It is null until the first call, and each later
     * call replaces it rather than clearing it.
     */
    public static HashMap<Integer, Integer> hashMapMenu;

    /**
     * Declared NOT NULL, so the ORMLite-created table rejects a row whose group id is null;
     * permissionDeviceId below follows the same rule.
     */
    @DatabaseField(columnName = "user_group_id", canBeNull = false)
    private Integer userGroupId;

    @DatabaseField(columnName = "permission_device_id", canBeNull = false)
    private Integer permissionDeviceId;

    /**
     * Permission codes used as keys in getHashMapMenu. They are plain mutable statics read when
     * the map is built, so a reassigned value changes the key from the next call on. MENU_HOME (0)
     * gets no put, so looking up 0 returns null.
     */
    public static int MENU_HOME = 0;
    public static int MENU_MY_OM = 1;
    public static int MENU_OM = 2;
    public static int MENU_SS = 3;
    public static int MENU_NEW_OM = 4;
    public static int MENU_NEW_SS = 5;
    public static int MENU_HISTORIC_OM = 6;
    public static int MENU_HISTORIC_SS = 7;
    public static int MENU_ASSET_DOCUMENTS = 8;
    public static int MENU_CHECK_LIST_MA = 9;
    public static int MENU_COUNTER_ENTRY = 10;
    public static int MENU_COUNTER_FUEL = 11;
    public static int MENU_VEHICLE = 12;
    public static int MENU_SIGNATURE = 13;
    public static int MENU_ASSET_PREDICTIVE_POINT_ENTRY = 14;
    public static int MENU_CORRECTIVE_OM = 15;
    public static int MENU_VEHICLE_PREDICTIVE_POINT_ENTRY = 16;
    public static int MENU_TIRE_PREDICTIVE_MEASUREMENT = 17;
    public static int MENU_CHECKLIST = 18;
    public static int MENU_TRACKSIS = 19;
    /**
     * Codes are not in numeric order in this list: this one is 35 while its neighbours are 19 and
     * 20, and MENU_NEW_WASTE (23) comes before MENU_WASTE (22). Only the values matter, as map
     * keys.
     */
    public static int MENU_TIRE_MOVIMENTATION = 35;
    public static int MENU_ASSET_TREE_MOVIMENTATION = 20;
    public static int MENU_CHAT = 21;
    public static int MENU_NEW_WASTE = 23;
    public static int MENU_WASTE = 22;
    public static int MENU_LIST_RQ = 24;
    public static int MENU_NEW_RQ = 25;
    public static int MENU_NOTIFICATIONS = 26;
    public static int MENU_NEW_DOCUMENTS = 27;
    public static int MENU_EPI_UNIFORMS = 28;
    public static int MENU_DATASHEET = 29;
    public static int MENU_MY_RQ = 30;

    public static int MENU_INFOCLICK = 31;

    public static int MENU_OEE_DAILY_REGISTRY = 32;
    public static int MENU_OEE_HISTORIC = 33;
    public static int MENU_OEE_NEW_DR = 34;

    public static int MENU_SS_FOR_APPROVAL = 36;

    /**
     * Has no put in getHashMapMenu, so the map returns null for 37.
     */
    public static int MENU_HIVE_ARTIFICIAL_INTELLIGENCE = 37;

    /**
     * A second numbering that most often runs one above the matching MENU_ code. For example,
     * LIST_OM is 3 where MENU_OM is 2, so the two sets are not interchangeable as map keys. This
     * set has no tire movimentation code and skips 36.
     */
    public static int MY_OM = 2;
    public static int LIST_OM = 3;
    public static int LIST_SS = 4;
    public static int NEW_OM = 5;
    public static int NEW_SS = 6;
    public static int HISTORIC_OM = 7;
    public static int HISTORIC_SS = 8;
    public static int ASSET_DOCUMENTS = 9;
    public static int CHECK_LIST_MA = 10;
    public static int COUNTER_ENTRY = 11;
    public static int COUNTER_FUEL = 12;
    public static int VEHICLE = 13;
    public static int APPROVER = 14;
    public static int ASSET_PREDICTIVE_POINT_ENTRY = 15;
    public static int CORRECTIVE_LIST_OM = 16;
    public static int VEHICLE_PREDICTIVE = 17;
    public static int TIRE_PREDICTIVE_MEASUREMENT = 18;
    public static int SIMPLE_CHECKLIST = 19;
    public static int TRACKSIS = 20;
    public static int ASSET_TREE_MOVIMENTATION = 21;
    public static int CHAT = 22;
    public static int LIST_WASTE = 23;
    public static int NEW_WASTE = 24;
    public static int LIST_RQ = 25;
    public static int NEW_RQ = 26;
    public static int NOTIFICATIONS = 27;
    public static int NEW_DOCUMENTS = 28;
    public static int EPI_UNIFORMS = 29;
    public static int DATASHEET = 30;
    public static int MY_RQ = 31;

    public static int INFOCLICK = 32;

    public static int OEE_DAILY_REGISTRY = 33;
    public static int OEE_HISTORIC = 34;
    public static int OEE_NEW_DR = 35;

    public static int SS_FOR_APPROVAL = 37;

    public static int HIVE_ARTIFICIAL_INTELLIGENCE = 38;

    // hashmap ids menu (id de permissão, R.id do menu)
    public static HashMap<Integer, Integer> getHashMapMenu(){
        // Builds a new map on each call, stores it in hashMapMenu and returns it, so a caller that
        // kept an earlier map keeps the old instance. The 36 puts use distinct keys, so none
        // overwrites another. For example, get(MENU_OM), key 2, gives R.id.nav_list_maint_orders,
        // while get(0) gives null.
        hashMapMenu = new HashMap<Integer, Integer>();

        hashMapMenu.put(MENU_INFOCLICK, R.id.nav_infoclick);

        hashMapMenu.put(MENU_MY_OM, R.id.nav_my_maint_orders);
        hashMapMenu.put(MENU_OM, R.id.nav_list_maint_orders);
        hashMapMenu.put(MENU_SS, R.id.nav_list_maint_reqs);
        hashMapMenu.put(MENU_SS_FOR_APPROVAL, R.id.nav_ss_for_approval);
        hashMapMenu.put(MENU_NEW_OM, R.id.nav_new_maint_order);
        hashMapMenu.put(MENU_NEW_SS, R.id.nav_new_maint_req);
        hashMapMenu.put(MENU_HISTORIC_OM, R.id.nav_historic_om);
        hashMapMenu.put(MENU_HISTORIC_SS, R.id.nav_historic_ss);
        hashMapMenu.put(MENU_ASSET_DOCUMENTS, R.id.nav_asset_document);
        hashMapMenu.put(MENU_CHECK_LIST_MA, R.id.nav_check_list_ma);
        hashMapMenu.put(MENU_COUNTER_ENTRY, R.id.nav_counter_entry);
        hashMapMenu.put(MENU_COUNTER_FUEL, R.id.nav_counter_fuel);
        hashMapMenu.put(MENU_VEHICLE, R.id.nav_vehicle);
        hashMapMenu.put(MENU_SIGNATURE, R.id.nav_approver);
        hashMapMenu.put(MENU_ASSET_PREDICTIVE_POINT_ENTRY, R.id.nav_asset_predictive_point_entry);
        hashMapMenu.put(MENU_CORRECTIVE_OM, R.id.nav_corrective_list_maint_orders);
        hashMapMenu.put(MENU_VEHICLE_PREDICTIVE_POINT_ENTRY, R.id.nav_vehicle_predictive_point_entry);
        hashMapMenu.put(MENU_TIRE_PREDICTIVE_MEASUREMENT, R.id.nav_tire_measurement);
        hashMapMenu.put(MENU_TIRE_MOVIMENTATION, R.id.nav_tire_movimentation);
        hashMapMenu.put(MENU_CHECKLIST, R.id.nav_checklist);
        hashMapMenu.put(MENU_TRACKSIS, R.id.nav_tracksis);
        hashMapMenu.put(MENU_ASSET_TREE_MOVIMENTATION, R.id.nav_tree_movimentation);
        hashMapMenu.put(MENU_CHAT, R.id.nav_chat);
        hashMapMenu.put(MENU_WASTE, R.id.nav_waste);
        hashMapMenu.put(MENU_NEW_WASTE, R.id.nav_new_waste);
        hashMapMenu.put(MENU_LIST_RQ, R.id.nav_list_rqs);
        hashMapMenu.put(MENU_NEW_RQ, R.id.nav_new_general_req);
        hashMapMenu.put(MENU_NOTIFICATIONS, R.id.nav_notifications);
        hashMapMenu.put(MENU_NEW_DOCUMENTS, R.id.nav_documents);
        hashMapMenu.put(MENU_EPI_UNIFORMS, R.id.nav_epi_uniforms);
        hashMapMenu.put(MENU_DATASHEET, R.id.nav_datasheet);
        hashMapMenu.put(MENU_MY_RQ, R.id.nav_my_rqs);

        hashMapMenu.put(MENU_OEE_DAILY_REGISTRY, R.id.nav_appointments_rd);
        hashMapMenu.put(MENU_OEE_HISTORIC, R.id.nav_historic_oee_rd);
        hashMapMenu.put(MENU_OEE_NEW_DR, R.id.nav_oee_new_dr);

        return hashMapMenu;
    }

    public Integer getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(Integer userGroupId) {
        this.userGroupId = userGroupId;
    }

    public Integer getPermissionDeviceId() {
        return permissionDeviceId;
    }

    public void setPermissionDeviceId(Integer permissionDeviceId) {
        this.permissionDeviceId = permissionDeviceId;
    }

    /**
     * Joins both ids with a dash, permission first: permission 14 in group 3 gives "14-3", and an
     * unset id prints as "null".
     */
    public String toString(){
        return permissionDeviceId + "-" + userGroupId;
    }

}
