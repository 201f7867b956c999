/*
 * Presents OEE appointment statuses as single-line rows in a filterable list adapter. The adapter
 * keeps a full list and a displayed list, which start as the same object. getCount, getItem and
 * getView read the displayed list, and the filter can replace it. Whatever text is passed to the
 * filter, performFiltering returns the full list, so filtering restores every status rather than
 * narrowing them.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.OeeAppointmentStatus;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterOeeAppointmentsStatus extends BaseAdapter implements Filterable {

    protected static final String TAG = "AdapterOeeAppointmentsStatus";
    public Context context;

    private List<OeeAppointmentStatus> statusList; // Full List
    private List<OeeAppointmentStatus> filteredData; // Filtered List
    private ItemFilter mFilter = new ItemFilter();

    public AdapterOeeAppointmentsStatus(Context context, List<OeeAppointmentStatus> statusList) {
        this.context = context;

        // The inflater is created only when the context is non-null, and getView relies on it.
        if(context != null)
            this.mInflater = LayoutInflater.from(context);

        this.statusList = statusList;
        this.filteredData = statusList;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater mInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final OeeAppointmentStatus status = filteredData.get(position);
        View rowView = mInflater.inflate(R.layout.row_tab_listview, null);
        TextView txtDescription = (TextView) rowView.findViewById(R.id.txt_description);

        // Any failure while setting the description is passed to Utils.errorShows, and the row is
        // still returned.
        try {
            txtDescription.setText(status.getDescription());
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return rowView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence function) {
            FilterResults results = new FilterResults();
            results.values = statusList;
            results.count = statusList.size();
            return results;
        }
        @Override
        protected void publishResults(CharSequence function, FilterResults results) {

            // An empty result marks the data invalid. Otherwise the displayed list is replaced by
            // the result, cast to ArrayList, and the list view is told to redraw.
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                filteredData = (ArrayList<OeeAppointmentStatus>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
