/*
 * Maps each row of the areas_maint_service_natures table through ORMLite, pairing an area id with
 * a maintenance service nature id.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_maint_service_natures")
public class AreasMaintServiceNature extends BaseObjectSynchronize {

  /**
   * Boxed Integer, so a NULL column reads back as null, not zero.
   */
  @DatabaseField(columnName = "maint_service_nature_id")
  protected Integer maintServiceNatureId;

  @DatabaseField(columnName = "area_id")
  protected Integer areaId;
}
