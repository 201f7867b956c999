/*
 * Maps each row of the areas_maint_subjects table through ORMLite, pairing an area id with a
 * maintenance subject id.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_maint_subjects")
public class AreasMaintSubject extends BaseObjectSynchronize {

  /**
   * Boxed Integer, so a NULL column reads back as null.
   */
  @DatabaseField(columnName = "maint_subject_id")
  protected Integer maintSubjectId;

  @DatabaseField(columnName = "area_id")
  protected Integer areaId;
}
