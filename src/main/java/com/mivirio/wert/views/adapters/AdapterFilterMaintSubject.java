package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivirio.wert.models.MaintSubject;

import java.util.List;

/**
 * Drop-down of the filter field: the MaintSubject records, narrowed as the user types.
 */
public class AdapterFilterMaintSubject extends ArrayAdapter<MaintSubject> {

    public AdapterFilterMaintSubject(Context context, List<MaintSubject> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
    }
}
