/*
 * Carries a Gson-mapped summary from the JSON keys has_maint_punch_lists_pending and count,
 * telling whether pending punch lists exist and how many. A missing count stays null, while a
 * missing flag reads as false.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.SerializedName;

public class MaintPunchListAnnexed {
    @SerializedName("has_maint_punch_lists_pending")
    private boolean hasMaintPunchListsPending;

    @SerializedName("count")
    private Integer count;

    public boolean hasMaintPunchListsPending() {
        return hasMaintPunchListsPending;
    }

    public void setHasMaintPunchListsPending(boolean hasMaintPunchListsPending) {
        this.hasMaintPunchListsPending = hasMaintPunchListsPending;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
