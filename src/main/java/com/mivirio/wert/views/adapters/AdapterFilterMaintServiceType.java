package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivirio.wert.models.MaintServiceType;

import java.util.List;

/**
 * Drop-down of the filter field: the MaintServiceType records, narrowed as the user types.
 */
public class AdapterFilterMaintServiceType extends ArrayAdapter<MaintServiceType> {

    public AdapterFilterMaintServiceType(Context context, List<MaintServiceType> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
    }
}
