package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivirio.wert.models.GeneralReqType;

import java.util.List;

/**
 * Drop-down of the filter field: the GeneralReqType records, narrowed as the user types.
 */
public class AdapterFilterGeneralReqType extends ArrayAdapter<GeneralReqType> {

    public AdapterFilterGeneralReqType(Context context, List<GeneralReqType> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
    }
}
