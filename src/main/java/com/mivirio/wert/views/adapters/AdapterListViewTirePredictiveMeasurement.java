/*
 * Builds one row per tire predictive measurement, showing the measurement's index description and
 * a number field whose edits are parsed and stored straight back onto the item. getView wires a
 * text watcher and a focus listener to each field. The focus listener records the position of the
 * last focused field in positionEdt, and the no-argument getItemId returns that position.
 * getViewByPosition gives a caller the row for any position, using the on-screen child when it is
 * visible and building a detached row otherwise.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.TirePredictiveMeasurement;
import com.mivirio.wert.models.configs.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTirePredictiveMeasurement extends BaseAdapter {

    protected static final String TAG = "AdapterListViewTirePredictiveMeasurement";
    public Context context;

    private List<TirePredictiveMeasurement> items;
    private ArrayList<TirePredictiveMeasurement> arraylist;

    public AdapterListViewTirePredictiveMeasurement(Context context, List<TirePredictiveMeasurement> items) {
        this.items = items;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(items);

        databaseHelper = DatabaseHelper.getHelper(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TirePredictiveMeasurement getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    DatabaseHelper databaseHelper;
    private LayoutInflater mInflater;

    /**
     * Position of the field that last gained focus; it stays 0 until some field is focused.
     */
    int positionEdt = 0;

    public int getItemId() {
        return positionEdt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TirePredictiveMeasurement item = items.get(position);
        final View rowView = mInflater.inflate(R.layout.row_listview_type_number, null);

        final TextView txtDescription = rowView.findViewById(R.id.txt_description);
        final EditText edit_value = rowView.findViewById(R.id.edit_value);

        txtDescription.setText(item.getIndexDescription());
        edit_value.setError(null);

        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Every change is mapped onto the item. Text starting with a dot is cleared, which
                // runs this method again with empty text. Empty text stores 0.0. Anything else is
                // parsed as a float, so 12.5 stores 12.5f, while .5 ends up as 0.0.
                try {
                    String strValue = edit_value.getText().toString();
                    if(!TextUtils.isEmpty(strValue) && strValue.substring(0, 1).equals(".")) {
                        edit_value.setText("");
                    } else if(TextUtils.isEmpty(strValue)) {
                        item.setMeasureValue(0.0f);
                    } else {
                        item.setMeasureValue(Float.valueOf(edit_value.getText().toString()));
                    }
                } catch (Exception e) {
                    // If parsing throws, for example on a lone minus sign, the error is logged and
                    // the field is reset to 0, which re-enters this method and stores 0.0.
                    MivirioLog.e(TAG, e.getMessage());
                    edit_value.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        edit_value.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus) {
                positionEdt = position;
            }
        });

        // The watcher is added before the stored value is written, so the initial setText also
        // passes through it and sets the item's measure value from that text.
        edit_value.addTextChangedListener(tw);

        if(item.getValue() != null) {
            edit_value.setText(item.getValue());
        }
        
        return rowView;
    }

    public View getViewByPosition(int pos, ListView listView) {
        // With first visible position 10 and 5 children, positions 10 to 14 are on screen.
        // Position 12 maps to child index 2, while position 20 gets a newly inflated row that is
        // not part of the list.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }
}
