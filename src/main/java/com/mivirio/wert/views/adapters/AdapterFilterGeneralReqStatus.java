package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivirio.wert.models.GeneralReqStatus;

import java.util.List;

/**
 * Drop-down of the filter field: the GeneralReqStatus records, narrowed as the user types.
 */
public class AdapterFilterGeneralReqStatus extends ArrayAdapter<GeneralReqStatus> {

    public AdapterFilterGeneralReqStatus(Context context, List<GeneralReqStatus> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
    }
}
