/*
 * Wraps one MaintOrderActivity in a holder whose setter can point the same object at another
 * activity. Neither the constructor nor the setter rejects null.
 */
package com.mivirio.wert.models.dto;

import com.mivirio.wert.models.MaintOrderActivity;

public class TabMaintOrderActivitiesDTO {
    private MaintOrderActivity maintOrderActivity;

    public TabMaintOrderActivitiesDTO(MaintOrderActivity maintOrderActivity) {
        this.maintOrderActivity = maintOrderActivity;
    }

    public MaintOrderActivity getMaintOrderActivity() {
        return maintOrderActivity;
    }

    public void setMaintOrderActivity(MaintOrderActivity maintOrderActivity) {
        this.maintOrderActivity = maintOrderActivity;
    }

}
