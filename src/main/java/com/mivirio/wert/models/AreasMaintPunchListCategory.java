/*
 * ORMLite row of table areas_maint_punch_list_categories pairing an area id with a maint punch
 * list category id, with no accessors for either protected field.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_maint_punch_list_categories")
public class AreasMaintPunchListCategory extends BaseObjectSynchronize {

    @DatabaseField(columnName = "maint_punch_list_category_id")
    protected Integer maintPunchListCategoryId;
    @DatabaseField(columnName = "area_id")
    protected Integer areaId;
}
