/*
 * Binds maintenance-order activity parameters to rows, each with a label, a reference line and a
 * numeric input, and writes what the user types straight back into the bound item objects. getView
 * builds each row from scratch and fills the input from the item's value. For types other than 3,
 * it locks a prefilled input unless the shared changedValue flag is set. The text watcher sets
 * that flag on a non-empty edit, so rows drawn after any edit stay editable. No database write
 * happens here; edited values live only in the item objects.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewMaintOrderActivityParameter extends BaseAdapter {
    protected static final String TAG = "AdapterListViewMaintOrderActivityParameter";
    DatabaseHelper databaseHelper;
    public Context context;
    private List<MaintOrderActivityParameter> itens;
    private ArrayList<MaintOrderActivityParameter> arraylist;
    private LayoutInflater mInflater;
    /**
     * Shared by every row. It becomes true after any row receives non-empty text, including text
     * that fails to parse, through the "0" reset below. Nothing in this adapter sets it back to
     * false.
     */
    private boolean changedValue = false;

    /**
     * results is kept by reference, so getCount and getView follow later changes to that list,
     * while arraylist is a copy taken at construction.
     */
    public AdapterListViewMaintOrderActivityParameter(Context context, List<MaintOrderActivityParameter> results) {
        this.itens = results;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<MaintOrderActivityParameter>();
        this.arraylist.addAll(itens);
        databaseHelper = DatabaseHelper.getHelper(context);
    }

    public int getCount() {
        return itens.size();
    }

    public MaintOrderActivityParameter getItem(int position) {
        return itens.get(position);
    }

    /**
     * Row ids are positions, so an id names a row slot rather than a stable item.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        final MaintOrderActivityParameter item = itens.get(position);
        // The passed view is ignored and a new row is inflated on every call, so each row gets
        // exactly one fresh TextWatcher and touch listener.
        view = mInflater.inflate(R.layout.row_listview_parameters, null);
        final TextView txt_description = (TextView) view.findViewById(R.id.txt_description);
        TextView txt_max_min = (TextView) view.findViewById(R.id.txt_max_min);
        final EditText edit_value = (EditText) view.findViewById(R.id.edit_value);
        if (item.getValue() != null) {
            edit_value.setText(String.valueOf(item.getValue()));
            edit_value.setSelection(edit_value.getText().length());
            // Type 3 inputs stay editable even when they hold a value. Other types with a stored
            // value are greyed out and disabled until changedValue turns true.
            if (item.getMaintPlanActivityParameterTypeId() != 3 && !changedValue) {
                edit_value.setEnabled(false);
                edit_value.setBackgroundColor(context.getResources().getColor(R.color.super_light_gray));
            }
        }
        // Types 2 and 3 get a min/max/average line, with null limits printed as 0. For example,
        // min null, max 10 and average 5 fill the template with "0.0", "10.0" and "5.0".
        if (item.getMaintPlanActivityParameterTypeId() == 2 || item.getMaintPlanActivityParameterTypeId() == 3) {
            Float min = (item.getMinValue() != null) ? item.getMinValue() : 0;
            Float max = (item.getMaxValue() != null) ? item.getMaxValue() : 0;
            Float average = (item.getAverage() != null) ? item.getAverage() : 0;
            String max_min_value = context.getString(R.string.wert_template_checklist_parameter);
            txt_max_min.setText(Html.fromHtml(String.format(max_min_value, String.valueOf(min), String.valueOf(max), String.valueOf(average))));
        }
        // The description is HTML: the parameter name, then the unit in parentheses. For type 1
        // the counter identification follows on a new line with a bold title, and for type 2 the
        // predictive point description does.
        String valueDescription = "";
        if (!TextUtils.isEmpty(item.getParameter())) valueDescription += item.getParameter();
        if (!TextUtils.isEmpty(item.getMeasureUnitRecordIdent()))
            valueDescription += " (" + item.getMeasureUnitRecordIdent() + ")";
        switch (item.getMaintPlanActivityParameterTypeId()) {
            // COUNTER
            case 1:
                if (item.getAssetSensor() != null && !TextUtils.isEmpty(item.getAssetSensor().getIdentification())) {
                    String strCounter = "<br><b>" + context.getString(R.string.wert_title_counter) + "</b> ";
                    strCounter += item.getAssetSensor().getIdentification();
                    valueDescription += strCounter;
                }
                break;
            // PREDICTIVE
            case 2:
                if (item.getAssetPredictivePoint() != null && !TextUtils.isEmpty(item.getAssetPredictivePoint().getDescription())) {
                    String strCounter = "<br><b>" + context.getString(R.string.wert_title_asset_predictive_point) + "</b> ";
                    strCounter += item.getAssetPredictivePoint().getDescription();
                    valueDescription += strCounter;
                }
                break;
        }
        txt_description.setText(Html.fromHtml(valueDescription));

        edit_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty text changes nothing. A parsed value is stored only when above zero,
                    // so "0" or "-3" leaves the item's earlier value in place but still sets
                    // changedValue.
                    if (!TextUtils.isEmpty(s.toString())) {
                        Float value = Float.valueOf(s.toString());
                        if (value > 0) {
                            item.setValue(value);
                        }
                        changedValue = true;
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                    edit_value.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // An enabled field takes focus and opens the soft keyboard on touch. Returning false lets
        // the EditText go on handling the touch as usual.
        edit_value.setOnTouchListener((View v, MotionEvent motionEvent) -> {
            if(edit_value.isEnabled()) {
                edit_value.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit_value, InputMethodManager.SHOW_IMPLICIT);
            }
            return false;
        });

        return view;
    }

}
