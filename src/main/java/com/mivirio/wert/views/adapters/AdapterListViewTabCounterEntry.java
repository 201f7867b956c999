/*
 * Lists counter entries as one HTML text block per row, built from the entry's own date and value
 * plus names looked up by id. Those names are the counter, operator team, operator and working
 * shift. Each lookup runs in its own try block, so a null id, a missing record or a failing query
 * drops only that line and the rest of the block still shows. The rows are display-only; no
 * listeners are attached.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.AssetSensor;
import com.mivirio.wert.models.CounterEntry;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.WorkingShift;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTabCounterEntry extends BaseAdapter {
    protected static final String TAG = "AdapterListViewTabCounterEntry";
    DatabaseHelper databaseHelper;
    public Context context;
    private List<CounterEntry> itens;
    private ArrayList<CounterEntry> arraylist;
    private LayoutInflater mInflater;

    /**
     * results is kept by reference, and arraylist is a copy taken at construction.
     */
    public AdapterListViewTabCounterEntry( Context context, List<CounterEntry> results) {
        this.itens = results;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<CounterEntry>();
        this.arraylist.addAll(itens);
        databaseHelper = DatabaseHelper.getHelper(context);
    }

    public int getCount() {
        return itens.size();
    }

    public CounterEntry getItem(int position) {
        return itens.get(position);
    }

    /**
     * Row ids are positions, not entry ids.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        CounterEntry item = itens.get(position);
        // A new row is inflated on every call; the passed view is not reused.
        view = mInflater.inflate(R.layout.row_tab_listview, null);
        TextView txt_description = (TextView) view.findViewById(R.id.txt_description);

        // Only the counter line lacks a leading <br>. If the sensor id is null or the sensor isn't
        // found, the block opens with a break before the entry date.
        String textViewDescription = "";
        AssetSensor assetSensor;
        try {
            if(item.getAssetSensorId() != null){
                assetSensor = databaseHelper.getAssetSensorDao().queryForId(item.getAssetSensorId());
                if(assetSensor != null){
                    textViewDescription += "<b>" + context.getString(R.string.wert_title_counter) + "</b> " + assetSensor.toString();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // The stored date is read as yyyy-MM-dd and shown in the pattern given by
        // wert_date_formatter.
        textViewDescription += "<br><b>" + context.getString(R.string.wert_title_entry_date) + "</b> " + Utils.formatDateFromString(item.getEntryDate(), "yyyy-MM-dd", context.getString(R.string.wert_date_formatter));
        // The value is formatted with two decimals in the default locale. For example, 1234.5
        // shows as 1234.50, or as 1234,50 where the locale uses a decimal comma.
        textViewDescription += "<br><b>" + context.getString(R.string.wert_title_counter_value) + "</b> " + String.format("%.2f", item.getValue());

        // Team, operator and shift follow in this fixed order. Each is appended only when its id
        // is set and its record exists, using the record's toString.
        EmployeeTeam employeeTeam;
        try {
            if(item.getOperatorTeamId() != null){
                employeeTeam = databaseHelper.getEmployeeTeamDao().queryForId(item.getOperatorTeamId());
                if(employeeTeam != null){
                    textViewDescription += "<br><b>" + context.getString(R.string.wert_title_operator_responsible_team) + "</b> " + employeeTeam.toString();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        Employee employee;
        try {
            if(item.getOperatorId() != null){
                employee = databaseHelper.getEmployeeDao().queryForId(item.getOperatorId());
                if(employee != null){
                    textViewDescription += "<br><b>" + context.getString(R.string.wert_title_operator) + "</b> " + employee.toString();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        WorkingShift workingShift;
        try {
            if(item.getWorkingShiftId() != null){
                workingShift = databaseHelper.getWorkingShiftDao().queryForId(item.getWorkingShiftId());
                if(workingShift != null){
                    textViewDescription += "<br><b>" + context.getString(R.string.wert_title_working_shift) + "</b> " + workingShift.toString();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // Html.fromHtml turns the <b> titles and <br> breaks into styled, multi-line text.
        txt_description.setText(Html.fromHtml(textViewDescription));
        return view;
    }

}
