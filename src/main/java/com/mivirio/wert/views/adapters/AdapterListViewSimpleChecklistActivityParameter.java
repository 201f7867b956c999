/*
 * Shows simple checklist activity parameters as rows with a reference line, a label and a numeric
 * input, and persists each positive value as it is typed. getView looks up the measure unit for
 * the label. The text watcher marks the item for sync and updates its database row. When the
 * device is connected, it then calls MivirioServicePOST.sendSimpleChecklistActivityParameter with
 * the database helper. The watcher fires on every change, so typing "12" saves 1 and then 12, each
 * with its own update.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewSimpleChecklistActivityParameter extends BaseAdapter {
    protected static final String TAG = "AdapterListViewSimpleChecklistActivityParameter";
    DatabaseHelper databaseHelper;
    public Context context;
    private List<ExecuteSimpleChecklistActivityParameter> itens;
    private ArrayList<ExecuteSimpleChecklistActivityParameter> arraylist;
    private LayoutInflater mInflater;

    /**
     * results is kept by reference, and arraylist is a copy taken at construction.
     */
    public AdapterListViewSimpleChecklistActivityParameter( Context context, List<ExecuteSimpleChecklistActivityParameter> results) {
        this.itens = results;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<ExecuteSimpleChecklistActivityParameter>();
        this.arraylist.addAll(itens);
        databaseHelper = DatabaseHelper.getHelper(context);
    }

    public int getCount() {
        return itens.size();
    }

    public ExecuteSimpleChecklistActivityParameter getItem(int position) {
        return itens.get(position);
    }

    /**
     * Row ids are positions, not item ids.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        final ExecuteSimpleChecklistActivityParameter item = itens.get(position);
        // The passed view is ignored and a new row is inflated each call, so every row gets one
        // fresh watcher.
        view = mInflater.inflate(R.layout.row_listview_parameters, null);
        final TextView txt_description = (TextView) view.findViewById(R.id.txt_description);
        TextView txt_max_min = (TextView) view.findViewById(R.id.txt_max_min);
        final EditText edit_value = (EditText) view.findViewById(R.id.edit_value);
        // Every input here stays editable; there is no type check or disabling.
        if(item.getValue() != null) edit_value.setText(String.valueOf(item.getValue()));

        // Every row gets the reference line, filled with the item's min, max and average in the
        // template's order.
        String max_min_value = context.getString(R.string.wert_template_checklist_parameter);
        txt_max_min.setText(Html.fromHtml(String.format(max_min_value, String.valueOf(item.getMinValue()), String.valueOf(item.getMaxValue()), String.valueOf(item.getAverage()))));

        String valueDescription = item.getParameter();
        // If the unit lookup throws or finds no record, the label stays as the parameter name
        // alone.
        try {
            MeasureUnit measureUnit = databaseHelper.getMeasureUnitDao().queryForId(item.getMeasureUnitId());
            if (measureUnit != null) valueDescription += " (" + measureUnit.getAbbreviation() + ")";
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // The label is set as plain text rather than HTML, so any markup in the name is shown
        // literally.
        txt_description.setText(valueDescription);

        edit_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty text and values of zero or below are ignored. Text that Float cannot
                    // parse is reported through errorShows, and nothing is saved.
                    if(!s.toString().equals("")) {
                        Float value = Float.parseFloat(s.toString());
                        if (value > 0) {
                            MivirioLog.i(TAG, "Salvando o parametro checklist");
                            // needSync goes into the same update as the value, so the stored row
                            // carries the flag whether or not a send follows.
                            item.setNeedSync(true);
                            item.setValue(value);
                            databaseHelper.getSimpleChecklistActivityParameterDao().update(item);
                            if (Utils.isConnected(context)) MivirioServicePOST.sendSimpleChecklistActivityParameter(databaseHelper);
                        }
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

}
