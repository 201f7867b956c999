/*
 * Feeds a ListView with one HTML text row per estimated worktime of a maintenance order, showing
 * the specialty and the hours taken from each item's own fields.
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
import com.mivirio.wert.models.MaintOrderEstWorktime;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

//  AdapterListViewTabMaintOrderEstWorktime
public class AdapterListViewTabMaintOrderEstWorktime extends BaseAdapter {
    protected static final String TAG = "AdapterListViewTabMaintOrderWorktime";
    public Context context;
    DatabaseHelper databaseHelper;
    private LayoutInflater mInflater;
    private List<MaintOrderEstWorktime> itens;
    private ArrayList<MaintOrderEstWorktime> arraylist;

    /**
     * itens is the caller's list itself and drives count and binding. arraylist gets a separate
     * copy of its elements at construction.
     */
    public AdapterListViewTabMaintOrderEstWorktime(Context context, List<MaintOrderEstWorktime> results) {
        itens = results;
        this.context = context;
        mInflater = LayoutInflater.from(context);

        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(results);
        databaseHelper = DatabaseHelper.getHelper(context);
    }

    public int getCount() {
        return itens.size();
    }

    public MaintOrderEstWorktime getItem(int position) {
        return itens.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on each call and writes two bold-labelled lines into txt_description.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintOrderEstWorktime item = itens.get(position);
        convertView = mInflater.inflate(R.layout.row_tab_listview, null);

        Specialty specialty = item.getSpecialty();
        // An item with no specialty still shows the specialty label, followed by an empty value.
        String specialtyDescription = "";

        if (specialty != null) {
            specialtyDescription = specialty.getDescription();
        }

        TextView txtDescription = (TextView) convertView.findViewById(R.id.txt_description);

        String informations;

        informations = "<b>"+context.getString(R.string.wert_specialty)+":</b> "
                + specialtyDescription;

        // The worktime is appended in its default string form with an h suffix. No rounding is
        // applied here.
        informations += "<br><b>"+context.getString(R.string.wert_time)+":</b> "
                + item.getWorktime() + "h";

        txtDescription.setText(Html.fromHtml(informations));

        return convertView;
    }
}
