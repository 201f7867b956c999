package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.CalibrationListStandard;
import com.mivirio.wert.utils.Utils;

import java.util.List;

/**
 * Drop-down of the calibration standards of a measurement's list. A row shows the standard with its
 * validity date, as the field shows the chosen one. The list comes from the server on every tap of
 * the field, so the filter always publishes the whole list, whatever text the field holds.
 */
public class AdapterFilterCalibrationListStandard extends BaseAdapter implements Filterable {

    public Context context;

    private List<CalibrationListStandard> standards;
    private LayoutInflater mInflater;
    private ItemFilter mFilter = new ItemFilter();

    public AdapterFilterCalibrationListStandard(Context context, List<CalibrationListStandard> standards) {
        this.context = context;
        if (context != null)
            this.mInflater = LayoutInflater.from(context);
        this.standards = standards;
    }

    @Override
    public int getCount() {
        return standards == null ? 0 : standards.size();
    }

    @Override
    public Object getItem(int position) {
        return standards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView != null ? convertView : mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        TextView txtDescription = (TextView) rowView.findViewById(android.R.id.text1);
        try {
            txtDescription.setText(Html.fromHtml(describe(standards.get(position))));
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return rowView;
    }

    private String describe(CalibrationListStandard item) {
        if (item.getCalibrationStandard() == null) {
            return "";
        }
        String text = item.getCalibrationStandard().toString();
        if (!TextUtils.isEmpty(item.getLastValidUntil())) {
            text += " (" + context.getString(R.string.wert_valid_until) + " "
                    + Utils.formatDateFromStringUTC(item.getLastValidUntil(), null, context.getString(R.string.wert_date_formatter)) + ")";
        }
        return text;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            results.values = standards;
            results.count = getCount();
            return results;
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return Html.fromHtml(describe((CalibrationListStandard) resultValue));
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
