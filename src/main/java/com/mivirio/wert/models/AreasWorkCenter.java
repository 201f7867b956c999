/*
 * Maps each row of the areas_work_centers table through ORMLite, pairing an area id with a work
 * center id, both readable and writable through plain accessors.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_work_centers")
public class AreasWorkCenter extends BaseObjectSynchronize {

  @DatabaseField(columnName = "work_center_id")
  protected Integer workCenterId;

  @DatabaseField(columnName = "area_id")
  protected Integer areaId;

  public Integer getWorkCenterId() {
    return workCenterId;
  }

  /**
   * Only changes the in-memory object; the row changes once it is saved through an ORMLite DAO.
   */
  public void setWorkCenterId(Integer workCenterId) {
    this.workCenterId = workCenterId;
  }

  public Integer getAreaId() {
    return areaId;
  }

  public void setAreaId(Integer areaId) {
    this.areaId = areaId;
  }

}
