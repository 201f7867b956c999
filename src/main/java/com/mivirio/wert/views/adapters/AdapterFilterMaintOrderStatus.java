package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivirio.wert.models.MaintOrderStatus;

import java.util.List;

/**
 * Drop-down of the filter field: the MaintOrderStatus records, narrowed as the user types.
 */
public class AdapterFilterMaintOrderStatus extends ArrayAdapter<MaintOrderStatus> {

    public AdapterFilterMaintOrderStatus(Context context, List<MaintOrderStatus> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
    }
}
