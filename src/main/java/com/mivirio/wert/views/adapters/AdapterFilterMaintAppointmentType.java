package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivirio.wert.models.MaintAppointmentType;

import java.util.List;

/**
 * Drop-down of the filter field: the MaintAppointmentType records, narrowed as the user types.
 */
public class AdapterFilterMaintAppointmentType extends ArrayAdapter<MaintAppointmentType> {

    public AdapterFilterMaintAppointmentType(Context context, List<MaintAppointmentType> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
    }
}
