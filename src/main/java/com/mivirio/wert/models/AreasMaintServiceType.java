/*
 * Maps each row of the areas_maint_service_types table through ORMLite, pairing an area id with a
 * maintenance service type id.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_maint_service_types")
public class AreasMaintServiceType extends BaseObjectSynchronize {

  /**
   * Boxed Integer, so a NULL column reads back as null, not zero.
   */
  @DatabaseField(columnName = "maint_service_type_id")
  protected Integer maintServiceTypeId;

  @DatabaseField(columnName = "area_id")
  protected Integer areaId;
}
