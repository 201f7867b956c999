package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "locations")
public class Location extends BaseObjectSynchronize {
    public static final int FIRST_LOC = 1;
    public static final int SECOND_LOC = 2;
    public static final int THIRD_LOC = 3;
    public static final int FOURTH_LOC = 4;

    @DatabaseField(columnName = "code")
    protected String code;

    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "address")
    protected String address;

    @DatabaseField(columnName = "loc_type")
    protected Integer locType;

    @DatabaseField(columnName = "lat")
    protected Double lat;

    @DatabaseField(columnName = "lng")
    protected Double lng;

    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    protected Area area;

    @DatabaseField(columnName = "location_id")
    protected Integer locationId;

    protected Location location;

    protected Location locationLocation;

    protected Location firstLoc;

    @DatabaseField(columnName = "cost_center_id")
    protected Integer costCenterId;

    @DatabaseField(columnName = "is_active")
    protected boolean isActive;

    @DatabaseField(columnName = "has_work_center")
    protected boolean hasWorkCenter;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public Integer getLocType() {
        return locType;
    }

    public void setLocType(Integer locType) {
        this.locType = locType;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public Area getArea() {
        return area;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public Location getLocation() {
        return location;
    }

    public Location getLocationLocation() {
        return locationLocation;
    }

    public Location getFirstLoc() {
        return firstLoc;
    }

    public Integer getCostCenterId() {
        return costCenterId;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean hasWorkCenter() {
        return hasWorkCenter;
    }

    @Override
    public String toString() {
        return code + "-" + description;
    }
}
