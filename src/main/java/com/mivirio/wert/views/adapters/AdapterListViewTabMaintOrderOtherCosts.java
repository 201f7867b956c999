/*
 * Renders each extra cost of a maintenance order as a labelled HTML block: description, optional
 * supplier, date of use, quantity and unit price, plus total, invoice and entry type when present.
 * Labels come from string resources and are bolded, and each field after the first starts on a new
 * line.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTabMaintOrderOtherCosts extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<MaintOrderOtherCost> itens;
    public Context context;
    protected static final String TAG = "AdapterListViewTabMaintOrderOtherCosts";
    private ArrayList<MaintOrderOtherCost> arraylist;
    DatabaseHelper databaseHelper;

    public AdapterListViewTabMaintOrderOtherCosts(Context context, List<MaintOrderOtherCost> itens) {
        this.itens = itens;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(itens);
        this.databaseHelper = DatabaseHelper.getHelper(context);
    }

    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public MaintOrderOtherCost getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintOrderOtherCost item = itens.get(position);
        convertView = mInflater.inflate(R.layout.row_tab_listview, null);
        TextView textview = (TextView) convertView.findViewById(R.id.txt_description);
        String text = "";
        // A concatenation is assigned only after the whole expression evaluates. So if a getter
        // fails, for example on a null quantity, the error is reported and the row still shows
        // every field built before the failing one.
        try {
            text = "<b>" + context.getString(R.string.wert_title_description) + "</b> " + item.getDescription();
            // The supplier line needs both a supplier and a non-empty name.
            if (item.getSupplier() != null && !TextUtils.isEmpty(item.getSupplier().getName()))
                text += "<br><b>" + context.getString(R.string.wert_title_supplier) + "</b> " + item.getSupplier().getName();
            // The date of use goes through the date-only pattern, unlike the date-time pattern
            // used for notes.
            text += "<br><b>" + context.getString(R.string.wert_title_used_at) + "</b> " + Utils.formatDateFromString(item.getUsedAt(), null, context.getString(R.string.wert_date_formatter));
            text += "<br><b>" + context.getString(R.string.wert_title_quantity) + "</b> " + item.getQuantity().toString();
            text += "<br><b>" + context.getString(R.string.wert_title_unit_price) + "</b> " + item.getUnitPrice().toString();
            // The total cost is hidden when its float value is zero. A cost of 0.00 adds no line,
            // while any non-zero cost is shown through its toString.
            if (item.getCost().floatValue() != 0) text += "<br><b>" + context.getString(R.string.wert_title_total_cost) + "</b> " + item.getCost().toString();
            // Invoice and entry type lines are skipped when the value is null or empty, since
            // TextUtils.isEmpty treats both alike.
            if (!TextUtils.isEmpty(item.getInvoice()))
                text += "<br><b>" + context.getString(R.string.wert_title_invoice) + "</b> " + item.getInvoice();
            if (!TextUtils.isEmpty(item.getEntryType()))
                text += "<br><b>" + context.getString(R.string.wert_title_input_type) + "</b> " + item.getEntryType();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        textview.setText(Html.fromHtml(text));
        return convertView;
    }
}
