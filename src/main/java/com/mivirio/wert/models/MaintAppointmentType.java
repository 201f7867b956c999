/*
 * Maps one row of maint_appointment_types through ORMLite, with its area and its icon loaded as
 * foreign objects. Besides the text fields it holds flags for productive time, QR code need and
 * active state. Only accessors are defined, and toString returns the description for display.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_appointment_types")
public class MaintAppointmentType extends BaseObjectSynchronize {

    @DatabaseField(canBeNull = false, columnName = "description")
    private String description;

    /**
     * Kept as text exactly as stored; nothing here parses or checks the color value.
     */
    @DatabaseField(canBeNull = false, columnName = "color")
    private String color;

    @DatabaseField(canBeNull = false, columnName = "productive_time")
    private boolean productiveTime;

    /**
     * Required column like productiveTime; a primitive, so it reads false when never set.
     */
    @DatabaseField(canBeNull = false, columnName = "need_qr_code")
    private boolean needQrCode;

    /**
     * Lacks canBeNull = false, unlike the other flags, yet the field is a primitive and cannot
     * hold null in memory.
     */
    @DatabaseField(columnName = "is_active")
    private boolean isActive;

    @DatabaseField(columnName = "area_id", foreign = true, foreignAutoRefresh = true)
    private Area area;

    /**
     * foreignAutoRefresh makes ORMLite fetch the icon record each time an appointment type is
     * read.
     */
    @DatabaseField(columnName = "maint_appointment_type_icon_id", foreign = true, foreignAutoRefresh = true)
    private MaintAppointmentTypeIcon maintAppointmentTypeIcon;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isProductiveTime() {
        return productiveTime;
    }

    public void setProductiveTime(boolean productiveTime) {
        this.productiveTime = productiveTime;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public MaintAppointmentTypeIcon getMaintAppointmentTypeIcon() {
        return maintAppointmentTypeIcon;
    }

    public void setMaintAppointmentTypeIcon(MaintAppointmentTypeIcon maintAppointmentTypeIcon) {
        this.maintAppointmentTypeIcon = maintAppointmentTypeIcon;
    }

    /**
     * Getter for needQrCode, named with get rather than is, unlike isProductiveTime and isActive.
     */
    public boolean getNeedQrCode() {
        return needQrCode;
    }

    public void setNeedQrCode(boolean needQrCode) {
        this.needQrCode = needQrCode;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Returns description, so adapters that render items by toString show it; null if no
     * description was set.
     */
    @Override
    public String toString() {
        return description;
    }
}
