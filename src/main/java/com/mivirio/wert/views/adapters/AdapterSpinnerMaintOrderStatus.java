/*
 * Feeds a Spinner with MaintOrderStatus items, showing each item's toString text parsed as HTML in
 * the row_spinner layout. The closed spinner and its drop-down share initView; the drop-down
 * version also centers the text.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.utils.Utils;

import java.util.List;

public class AdapterSpinnerMaintOrderStatus extends ArrayAdapter<MaintOrderStatus> {

    public AdapterSpinnerMaintOrderStatus(Context context, List<MaintOrderStatus> list) {
        // Resource id 0 is passed because rows are inflated in initView rather than by
        // ArrayAdapter's default view creation.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        // ArrayAdapter returns the position itself as the id, so ids run 0, 1, 2 in list order.
        return super.getItemId(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = initView(position, convertView, parent);
        ((TextView) v.findViewById(R.id.txt_description)).setGravity(Gravity.CENTER);
        return v;
    }

    private View initView(int position, View convertView, ViewGroup parent){
        if (convertView == null) {
            // Inflates only when no recycled view is offered, otherwise reuses it.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_spinner, parent, false);
        }

        TextView txtDescription = (TextView) convertView.findViewById(R.id.txt_description);

        MaintOrderStatus item = getItem(position);
        // On an exception the error goes to Utils.errorShows and the row is still returned with
        // whatever text it already had.
        try {
            txtDescription.setText(Html.fromHtml(item.toString()));
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return convertView;
    }
}
