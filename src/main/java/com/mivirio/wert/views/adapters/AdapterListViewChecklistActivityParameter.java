/*
 * Supplies list rows for checklist activity parameters. Each row shows the parameter name with its
 * unit, the min, max and average, and a field for the measured value. Each edit that parses to a
 * positive number is written onto the item itself and flags it for sync. Online, the item is sent
 * through sign-in and a PUT; offline, or when either call fails, it is saved with createOrUpdate
 * in the local database. Because items are changed in place, the list passed in holds the typed
 * values.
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

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewChecklistActivityParameter extends BaseAdapter {

    protected  static  final  String TAG = "AdapterListViewTabMaintReqNote";

    public Context context;
    private List<ChecklistActivityParameter> itens;
    private LayoutInflater mInflater;
    private ArrayList<ChecklistActivityParameter> arraylist;
    DatabaseHelper databaseHelper;

    public AdapterListViewChecklistActivityParameter(Context context, List<ChecklistActivityParameter> itens) {
        this.itens = itens;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<ChecklistActivityParameter>();
        // Filled once from itens at construction; rows are built from itens itself.
        this.arraylist.addAll(this.itens);
        databaseHelper = (DatabaseHelper.getHelper(context));
    }

    @Override
    public int getCount() {
        return this.itens.size();
    }

    @Override
    public ChecklistActivityParameter getItem(int position) {
        return this.itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ChecklistActivityParameter item = this.itens.get(position);
        // A new row and a new EditText are inflated for every call, so each row view gets exactly
        // one text watcher.
        View v = mInflater.inflate(R.layout.row_listview_parameters, null);

        TextView txt_argument = (TextView) v.findViewById(R.id.txt_description);
        TextView txt_max_min = (TextView) v.findViewById(R.id.txt_max_min);
        EditText edit_value = (EditText) v.findViewById(R.id.edit_value);

        if (item.getValue() != null){
            // The prefill runs before the watcher is attached below, so showing a stored value
            // does not trigger a save or send.
            edit_value.setText(String.valueOf(item.getValue()));
        }


        txt_max_min.setText(Html.fromHtml(String.format(context.getString(R.string.wert_template_checklist_parameter), String.valueOf(item.getMinValue()), String.valueOf(item.getMaxValue()), String.valueOf(item.getAverage()))));
        // The label starts as the parameter name, and the unit abbreviation is added when the unit
        // is found: "Pressure" with unit "bar" becomes "Pressure (bar)". If the lookup throws, the
        // plain name stays.
        String measureUnit = item.getParameter();
        try {


            MeasureUnit unit = databaseHelper.getMeasureUnitDao().queryForId(item.getMeasureUnitId());
            if (unit != null) {
                measureUnit = measureUnit + " ("+unit.getAbbreviation()+")";
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }

        txt_argument.setText(measureUnit);

        edit_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty field is skipped, so clearing it keeps the old value. Text that
                    // does not parse, such as "-", is caught and reported. Zero and negative
                    // numbers are ignored. Typing "12.5" fires on "1", "12", "12." and "12.5",
                    // which parse to 1, 12, 12 and 12.5, so four saves or sends happen.
                    if (!s.toString().equals("")){
                        Float value = Float.parseFloat(s.toString());
                        if(value > 0){
                            item.setNeedSync(true);
                            item.setValue(value);
                            // Online, the value goes to the server and is written to the local
                            // database only when sending it fails.
                            if (MivirioApplication.isOnline()){
                                sendChecklistActivityParameterUpdate(item);
                            }else{
                                databaseHelper.getChecklistActivityParameterDao().createOrUpdate(item);

                            }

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
        return v;
    }

    /**
     * Signs in first and sends the PUT only when sign-in succeeds. If either call fails, the value
     * is stored as the offline path stores it, flagged for the next sync.
     */
    public static void sendChecklistActivityParameterUpdate(final ChecklistActivityParameter param){
        // Sign-in runs before every PUT, so each keystroke that passes the checks costs two calls.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendChecklistActivityParameterPut(param, new MivirioCallbacksClass<ChecklistActivityParameter>() {
                        @Override
                        public void onResponse(ChecklistActivityParameter response) {

                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            keepForSync(param);
                        }
                    });
                } else {
                    keepForSync(param);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                keepForSync(param);
            }
        });
    }

    /**
     * Writes the flagged item to the local table through the application-context helper; a failure
     * is reported, and the value then lives only in memory.
     */
    private static void keepForSync(ChecklistActivityParameter param) {
        try {
            DatabaseHelper.getHelper(MivirioApplication.getContext()).getChecklistActivityParameterDao().createOrUpdate(param);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }
}
