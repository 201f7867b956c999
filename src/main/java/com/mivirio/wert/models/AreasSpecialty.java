/*
 * Maps each row of the areas_specialties table through ORMLite, pairing an area id with a
 * specialty id.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_specialties")
public class AreasSpecialty extends BaseObjectSynchronize {

  /**
   * Boxed Integer, so a NULL column stays null.
   */
  @DatabaseField(columnName = "specialty_id")
  protected Integer specialtyId;

  @DatabaseField(columnName = "area_id")
  protected Integer areaId;
}
