/*
 * Each constant carries a numeric code from 1 to 6, which getValue returns as text: SPARE_PART
 * gives "4".
 */
package com.mivirio.wert.models.staticsmodel;

public enum ListType {
    MAINT_ORDER(1), DEFAULT_ACTIVITY(2), CALIBRATION(3), SPARE_PART(4), PERMISSION(5), INSPECTION(6);

    private int value;

    private ListType(int value) {
        this.value = value;
    }

    public String getValue() {
        return String.valueOf(value);
    }
}
