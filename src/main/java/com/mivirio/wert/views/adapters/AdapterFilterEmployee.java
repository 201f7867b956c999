package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivirio.wert.models.Employee;

import java.util.List;

/**
 * Drop-down of the filter field: the Employee records, narrowed as the user types.
 */
public class AdapterFilterEmployee extends ArrayAdapter<Employee> {

    public AdapterFilterEmployee(Context context, List<Employee> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
    }
}
