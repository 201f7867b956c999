/*
 * Lists fuel counter records as one HTML text block per row. The lines run in this order: counter,
 * entry date, value, operator team, operator, working shift, fuel type, consumption measure unit,
 * fuel consumption and fuel unit cost. Names are looked up by id through the database helper's
 * DAOs, each in its own try block, so one null id, missing record or failing query removes only
 * its line. The counter value gets two decimals, while consumption and unit cost are appended
 * unformatted. The rows are display-only.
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
import com.mivirio.wert.models.CounterFuel;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.FuelType;
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.WorkingShift;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTabCounterFuel extends BaseAdapter {
    protected static final String TAG = "AdapterListViewTabCounterFuel";
    DatabaseHelper databaseHelper;
    public Context context;
    private List<CounterFuel> itens;
    private ArrayList<CounterFuel> arraylist;
    private LayoutInflater mInflater;

    /**
     * results is kept by reference, and arraylist is a copy taken at construction.
     */
    public AdapterListViewTabCounterFuel(Context context, List<CounterFuel> results) {
        this.itens = results;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<CounterFuel>();
        this.arraylist.addAll(itens);
        databaseHelper = DatabaseHelper.getHelper(context);
    }

    public int getCount() {
        return itens.size();
    }

    public CounterFuel getItem(int position) {
        return itens.get(position);
    }

    /**
     * Row ids are positions, not record ids.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        CounterFuel item = itens.get(position);
        // A new row is inflated on every call; the passed view is not reused.
        view = mInflater.inflate(R.layout.row_tab_listview, null);
        TextView txt_description = (TextView) view.findViewById(R.id.txt_description);

        // Only the counter line lacks a leading <br>. Without a found sensor, the block opens with
        // a break before the entry date.
        String textViewDescription = "";
        AssetSensor assetSensor;
        try {
            if(item.getAssetSensorId() != null) {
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
        // The value uses two decimals in the default locale, so 87.456 shows as 87.46, or as 87,46
        // with a decimal comma.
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

        // Fuel type and unit are resolved by id like the records above. The unit comes from the
        // record's fuel consumption measure unit id.
        FuelType fuelType;
        try {
            if(item.getFuelTypeId() != null){
                fuelType = databaseHelper.getFuelTypeDao().queryForId(item.getFuelTypeId());
                if(fuelType != null){
                    textViewDescription += "<br><b>" + context.getString(R.string.wert_title_fuel_type) + "</b> " + fuelType.toString();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        MeasureUnit measureUnit;
        try {
            if(item.getFuelConsumptionMeasureUnitId() != null){
                measureUnit = databaseHelper.getMeasureUnitDao().queryForId(item.getFuelConsumptionMeasureUnitId());
                if(measureUnit != null){
                    textViewDescription += "<br><b>" + context.getString(R.string.wert_title_unit_measure) + "</b> " + measureUnit.toString();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // Consumption and unit cost come straight from the item without a lookup. A null value
        // omits the line, and any other value is appended by plain string concatenation, without
        // the two-decimal formatting used for the counter value.
        try {
            if(item.getFuelConsumption() != null){
                textViewDescription += "<br><b>" + context.getString(R.string.wert_title_fuel_consumption) + "</b> " + item.getFuelConsumption();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        try {
            if(item.getFuelUnitCost() != null){
                textViewDescription += "<br><b>" + context.getString(R.string.wert_title_fuel_value) + "</b> " + item.getFuelUnitCost();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // Html.fromHtml turns the <b> titles and <br> breaks into styled, multi-line text.
        txt_description.setText(Html.fromHtml(textViewDescription));
        return view;
    }

}
