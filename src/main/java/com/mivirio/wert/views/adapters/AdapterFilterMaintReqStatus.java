package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivirio.wert.models.MaintReqStatus;

import java.util.List;

/**
 * Drop-down of the filter field: the MaintReqStatus records, narrowed as the user types.
 */
public class AdapterFilterMaintReqStatus extends ArrayAdapter<MaintReqStatus> {

    public AdapterFilterMaintReqStatus(Context context, List<MaintReqStatus> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
    }
}
