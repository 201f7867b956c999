/*
 * Lists asset downtime types for a maintenance order, each with a field where the user types a
 * duration such as "2h" or "90m". Every text change is checked against a pattern. Matching text is
 * stored on the item as a string, while non-matching text only shows an error on the field and
 * leaves the item's last valid text as it was. No database write happens here.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.MaintOrderAssetDowntimesType;
import com.mivirio.wert.models.configs.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterListViewMaintOrderAssetDowntimesTypesExtract extends BaseAdapter {
    protected static final String TAG = "AdapterListViewMaintOrderAssetDowntimesTypesExtract";
    public Context context;
    DatabaseHelper databaseHelper;
    private List<MaintOrderAssetDowntimesType> itens;
    private ArrayList<MaintOrderAssetDowntimesType> arraylist;
    private LayoutInflater mInflater;

    /**
     * results is kept by reference, so the row count follows that list, while arraylist is a copy
     * made at construction.
     */
    public AdapterListViewMaintOrderAssetDowntimesTypesExtract(Context context, List<MaintOrderAssetDowntimesType> results) {
        this.itens = results;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<MaintOrderAssetDowntimesType>();
        this.arraylist.addAll(itens);
        databaseHelper = DatabaseHelper.getHelper(context);
    }

    public int getCount() {
        return itens.size();
    }

    public MaintOrderAssetDowntimesType getItem(int position) {
        return itens.get(position);
    }

    /**
     * Row ids are positions, not item ids.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        final MaintOrderAssetDowntimesType item = itens.get(position);
        // A new row is inflated on every call, ignoring the passed view, so the watcher below is
        // attached once to each fresh row.
        view = mInflater.inflate(R.layout.row_listview_type_extract, null);
        final TextView txt_description = (TextView) view.findViewById(R.id.txt_description);
        final EditText edit_value = (EditText) view.findViewById(R.id.edit_value);
        // The label is the item's toString.
        txt_description.setText(item.toString());

        edit_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matches a number with an optional decimal point or comma, then one character from
                // the set h H m M. For example, "1.5h", "1,5h", "90m" and "2h" match, while "1.5"
                // and "12" do not.
                Pattern pattern = Pattern.compile("^([0-9]+[.,]?[0-9]*|[.,][0-9]+)[hHmM]");
                // matches() requires the whole text to fit the pattern, so trailing text such as
                // "2hx" or "2 h" is rejected.
                Matcher matcher = pattern.matcher(s.toString());
                if (matcher.matches()) {
                    edit_value.setError(null);
                    item.setDowntimeTypeExtractS(s.toString());
                } else {
                    edit_value.setError(context.getString(R.string.wert_invalid_value));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

}
