/*
 * Shows maintenance request notes as simple list rows, turning each note into HTML with
 * Template.convertMaintReqNote and setting it on the row's description view. Counting and item
 * lookup use the list passed to the constructor directly. A new row is inflated for each position
 * on every call.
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
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.views.templates.Template;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AdapterListViewTabMaintReqNote extends BaseAdapter {

    protected static final String TAG = "AdapterListViewTabMaintReqNote";
    public Context context;

    private List<MaintReqNote> itens;
    private ArrayList<MaintReqNote> arraylist;

    public AdapterListViewTabMaintReqNote(Context context, List<MaintReqNote> itens) {
        this.itens = itens;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<MaintReqNote>();
        this.arraylist.addAll(itens);

        databaseHelper = DatabaseHelper.getHelper(context);
    }

    @Override
    public int getCount() {
        // Size of the referenced list, so notes added to it appear once the list view refreshes.
        return itens.size();
    }

    @Override
    public MaintReqNote getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    DatabaseHelper databaseHelper;
    private LayoutInflater mInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Position must be within the caller's list, or get throws IndexOutOfBoundsException.
        final MaintReqNote itemReqNote = itens.get(position);
        View rowView = mInflater.inflate(R.layout.row_tab_listview, null);
        TextView txtDescription = (TextView) rowView.findViewById(R.id.txt_description);

        // Formatting and setText share one try block, so a ParseException leaves the description
        // as the layout defines it and the row is still returned.
        try {
            txtDescription.setText(Html.fromHtml(Template.convertMaintReqNote(context, itemReqNote)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return rowView;
    }
}
